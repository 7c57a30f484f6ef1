/*
 * Keeps a book's reading position as a greenDAO entity handled by BookRecordBeanDao: the book's
 * title, author and cover alongside the chapter int, page position and update time.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Where the user stopped reading a book: one record per book.
 */
@Entity
public class BookRecordBean {
    /**
     * The book id is the TEXT primary key, so a second row with the same book id cannot be added.
     */
    @Id
    private String bookId;
    private String bookName;
    private String author;
    private String cover;
    private String chapterTitle;
    /**
     * The int and long fields map to NOT NULL columns, so an unset value is stored as 0 rather
     * than null.
     */
    private int chapter;
    private int pagePos;
    private long updateTime;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
