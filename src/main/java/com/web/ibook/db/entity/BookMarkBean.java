/*
 * Stores a page bookmark as a greenDAO entity, written and read by BookMarkBeanDao, with an
 * auto-assigned numeric key and a selection flag that lives only in memory.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A bookmark on a page: the chapter, the page and the first lines it shows.
 */
@Entity
public class BookMarkBean {
    /**
     * Null until the bookmark is inserted; BookMarkBeanDao then copies the new row id into it, so
     * a bookmark saved with a null id gets one from SQLite.
     */
    @Id(autoincrement = true)
    private Long id;
    private String bookId;
    private String chapterId;
    /**
     * The chapter position is an int while the start position is a long; both map to NOT NULL
     * INTEGER columns, so an unset value is stored as 0 rather than null.
     */
    private int chapterPos;
    private long startPos;
    private int position;
    private String title;
    private String content;
    private String createTime;
    /**
     * Transient, so it is not stored and is false on every bookmark read from the database,
     * whatever it was when saved.
     */
    @Transient
    private boolean selected;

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

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
