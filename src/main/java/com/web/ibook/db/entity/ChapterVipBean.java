/*
 * Records one unlocked chapter as a greenDAO entity read and written by ChapterVipBeanDao, with
 * the chapter id as its key.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A locked chapter the user has unlocked (status 1).
 */
@Entity
public class ChapterVipBean {
    /**
     * As the TEXT primary key, each chapter id can have only one row, and it must be set before
     * insert.
     */
    @Id
    private String chapterId;
    private String bookId;
    private int status;
    private String createTime;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
