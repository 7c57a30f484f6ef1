/*
 * Stores a download task as a greenDAO entity: just an auto-assigned id and the id of the book it
 * belongs to.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A chapter download task of a book.
 */
@Entity
public class DownloadTaskBean {
    /**
     * Null until the task is inserted.
     */
    @Id(autoincrement = true)
    private Long id;
    private String bookId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
