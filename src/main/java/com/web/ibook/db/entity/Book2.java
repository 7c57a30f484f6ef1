/*
 * Models one shelf book as a greenDAO entity whose String book id is the primary key. Every other
 * field is a plain value behind a getter and setter pair, with no checks or derived values, and
 * the chapter list is held only in memory alongside the stored columns.
 */
package com.web.ibook.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import java.util.List;

/**
 * A book on the shelf. The chapter list is not stored in this table: the chapters have their own.
 */
@Entity
public class Book2 {
    /**
     * The key is a String, so it is never generated: a book needs its id set before it is stored,
     * and two books with the same id cannot be kept as separate rows.
     */
    @Id
    private String bookId;
    private String title;
    private String author;
    private String cover;
    /**
     * The int fields start at 0 and are never checked, so a negative or out-of-range chapter count
     * or last chapter is kept as given.
     */
    private int chapterCount;
    private int lastChapter;
    /**
     * Each boolean flag starts false, so a new Book2 is uncollected, not local and unfinished
     * until a setter says otherwise.
     */
    private boolean collected;
    private boolean local;
    private boolean finished;
    private boolean update;
    private boolean newTag;
    private boolean recommended;
    private String lastRead;
    /**
     * Being transient, this list is not filled when a book is read from the database and stays
     * null until setChapters is called.
     */
    @Transient
    private List<BookChapterBean> chapters;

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

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isNewTag() {
        return newTag;
    }

    public void setNewTag(boolean newTag) {
        this.newTag = newTag;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show up in this book.
     */
    public List<BookChapterBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<BookChapterBean> chapters) {
        this.chapters = chapters;
    }
}
