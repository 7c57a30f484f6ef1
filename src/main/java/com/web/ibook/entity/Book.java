/*
 * Holds one book's listing details. It exposes getters only, so nothing in the class itself sets
 * the fields.
 */
package com.web.ibook.entity;

/**
 * A book card: title, author, major category, cover, long introduction, followers and retention.
 */
public class Book {
    private String title;
    private String author;
    private String majorCate;
    private String cover;
    private String longIntro;
    /**
     * The follower count is numeric, but the retention ratio is held as text rather than as a
     * number.
     */
    private int latelyFollower;
    private String retentionRatio;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getMajorCate() {
        return majorCate;
    }

    public String getCover() {
        return cover;
    }

    public String getLongIntro() {
        return longIntro;
    }

    public int getLatelyFollower() {
        return latelyFollower;
    }

    public String getRetentionRatio() {
        return retentionRatio;
    }
}
