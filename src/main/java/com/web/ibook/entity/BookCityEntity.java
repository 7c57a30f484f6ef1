/*
 * Response model whose payload, typed through BaseEntity, is a list of DataBean cards. Each card
 * holds a list of DetailBean entries. DetailBean inherits the book summary fields of
 * BookList.BookSummary and adds display values of its own.
 */
package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * The cards of the book city (and of the topic list): each card has a type that picks the row
 * that draws it, a label, and the books or topics it shows.
 */
public class BookCityEntity extends BaseEntity<List<BookCityEntity.DataBean>> {

    public static class DataBean {
        private String id;
        private String name;
        private int type;
        private String label;
        private int is_special;
        private String banner;
        private List<DetailBean> detail;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        /**
         * Type, label and detail are the only card fields with setters, so they can be changed
         * after the card is built. id, name, is_special and banner can only be read.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getIs_special() {
            return is_special;
        }

        public String getBanner() {
            return banner;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Because DetailBean extends BookList.BookSummary, each entry carries the summary's fields
         * as well as the extra display values declared here.
         */
        public static class DetailBean extends BookList.BookSummary {
            private String subtitle;
            private String image;
            private String banner;
            private int word_count;
            /**
             * finished is stored as an int rather than a boolean.
             */
            private int finished;
            private int is_special;

            public String getSubtitle() {
                return subtitle;
            }

            public String getImage() {
                return image;
            }

            public String getBanner() {
                return banner;
            }

            public int getWord_count() {
                return word_count;
            }

            public int getFinished() {
                return finished;
            }

            public int getIs_special() {
                return is_special;
            }
        }
    }
}
