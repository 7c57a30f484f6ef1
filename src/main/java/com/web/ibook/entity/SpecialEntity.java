/*
 * Payload of a special-topic reply, read through getters only. bgcolor arrives as a string, so it
 * must be parsed into a colour before use. book_list reuses BookList.BookSummary through
 * DetailBean, so each topic book carries the same id, name, author, cover, description and
 * categories.
 */
package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * A special topic: its banner, background colour ("#RRGGBB"), text and books.
 */
public class SpecialEntity extends BaseEntity<SpecialEntity.DataBean> {

    public static class DataBean {
        private String banner;
        private String bgcolor;
        private String description;
        private List<DetailBean> book_list;

        public String getBanner() {
            return banner;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public String getDescription() {
            return description;
        }

        public List<DetailBean> getBook_list() {
            return book_list;
        }

        public static class DetailBean extends BookList.BookSummary {
        }
    }
}
