/*
 * Holds one chapter row as a greenDAO entity, mapped column for column by BookChapterBeanDao; the
 * book id ties it to its book but is an ordinary nullable column, not a foreign key.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One chapter of a book's catalogue, keyed by the server's chapter id.
 */
@Entity
public class BookChapterBean {
    /**
     * Stored as the TEXT primary key, so it must be set before insert;
     * BookChapterBeanDao.updateKeyAfterInsert returns it unchanged.
     */
    @Id
    private String chapterId;
    private String bookId;
    private String title;
    private String chapterLabel;
    private String chapterUrl;
    /**
     * Both flags start false and are stored as INTEGER 1 or 0, read back as true for any non-zero
     * value.
     */
    private boolean loaded;
    private boolean locked;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterLabel() {
        return chapterLabel;
    }

    public void setChapterLabel(String chapterLabel) {
        this.chapterLabel = chapterLabel;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
