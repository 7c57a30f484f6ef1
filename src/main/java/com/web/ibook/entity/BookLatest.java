/*
 * Payload of the latest-chapter reply: a list of Latest entries, each pairing a book id and name
 * with its newest chapter's title and its chapter count, read through getters only.
 */
package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * The newest chapter of each asked-for book.
 */
public class BookLatest extends BaseEntity<List<BookLatest.Latest>> {

    public static class Latest {
        private String id;
        private String name;
        private String last_chapter;
        private int chapter_count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLast_chapter() {
            return last_chapter;
        }

        public int getChapter_count() {
            return chapter_count;
        }
    }
}
