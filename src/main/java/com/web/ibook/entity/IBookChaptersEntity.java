/*
 * Payload of the catalogue reply: the book id and a list of ChaptersBean, each an id and a name,
 * read through getters only. A chapter's index in that list is its place in the book.
 */
package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * A book's catalogue: its chapters in reading order.
 */
public class IBookChaptersEntity extends BaseEntity<IBookChaptersEntity.DataBean> {

    public static class DataBean {
        private String book_id;
        private List<ChaptersBean> chapters;

        public String getBook_id() {
            return book_id;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public static class ChaptersBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
