/*
 * Payload shared by the book-list replies: a list of BookSummary entries with id, name, author,
 * cover, description and categories. BookSummary is also the base of the shelf's and the special
 * topic's DetailBean, which add nothing to it.
 */
package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * A list of books: search results, ranks, finished books, a category's books.
 */
public class BookList extends BaseEntity<List<BookList.BookSummary>> {

    public static class BookSummary {
        private String id;
        private String name;
        private String author;
        private String cover;
        private String description;
        private List<Category> categories;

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

        public List<Category> getCategories() {
            return categories;
        }
    }

    /**
     * Only the category's name is kept, the same shape as the detail reply's CategoriesBean.
     */
    public static class Category {
        private String name;

        public String getName() {
            return name;
        }
    }
}
