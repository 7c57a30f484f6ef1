/*
 * Holds the payload of a book-detail reply and turns it into the shelf's book record. DataBean
 * exposes the reply's fields through getters only, so nothing here changes them after the reply is
 * read. getCollBookBean copies the part that the shelf keeps into a new Book2.
 */
package com.web.ibook.entity;

import com.web.ibook.db.entity.Book2;
import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * One book's details, as the detail screen shows them.
 */
public class BookDetailEntity extends BaseEntity<BookDetailEntity.DataBean> {

    public static class DataBean {
        private String id;
        private String name;
        private String author;
        private String cover;
        private String description;
        private int word_count;
        private String last_chapter;
        /**
         * Read as a flag: getCollBookBean treats only 1 as finished.
         */
        private int finished;
        private int copyright;
        private String provider;
        private List<CategoriesBean> categories;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public int getWord_count() {
            return word_count;
        }

        public String getLast_chapter() {
            return last_chapter;
        }

        public int getFinished() {
            return finished;
        }

        public int getCopyright() {
            return copyright;
        }

        public String getProvider() {
            return provider;
        }

        public List<CategoriesBean> getCategories() {
            return categories;
        }

        /**
         * The book as the shelf stores it, not yet stored.
         */
        public Book2 getCollBookBean() {
            Book2 book = new Book2();
            book.setBookId(id);
            book.setTitle(name);
            book.setAuthor(author);
            book.setCover(cover);
            // Any value other than 1, such as 0 or 2, gives false.
            book.setFinished(finished == 1);
            return book;
        }

        public static class CategoriesBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
