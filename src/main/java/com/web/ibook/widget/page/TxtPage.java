/*
 * Holds one laid-out page: its title and text lines, its chapter, its start and end offsets, its
 * bookmark state and its page type. Fields are package-private for the page classes, and getters
 * expose them elsewhere.
 */
package com.web.ibook.widget.page;

import com.web.ibook.db.entity.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

public class TxtPage {
    int position; //当前页的位置
    String title;
    int titleLines; // 当前页标题所占行数
    List<String> lines; // 当前页内容的每一行
    int chapterPos;
    String chapterId;
    long startPos;
    long endPos;
    boolean hasMark;
    boolean cover; // 封面页

    int remainHeight = 0;

    /**
     * Holds each bookmark at most once, using BookMarkBean equality. getBookmarks hands out this
     * same list, so changes made through it affect the page.
     */
    private ArrayList<BookMarkBean> bookmarks = new ArrayList<>();
    /**
     * New pages start as Normall until setPageType changes them.
     */
    private PageType pageType = PageType.Normall;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    // 页面类型，AD 为广告页
    public enum PageType {
        First, Normall, AD
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getLines() {
        return lines;
    }

    public long getStartPos() {
        return startPos;
    }

    public boolean hasMark() {
        return hasMark;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public void setHasMark(boolean hasMark) {
        this.hasMark = hasMark;
    }

    /**
     * Skips a bookmark already in the list, so repeated calls keep one entry. hasMark is a
     * separate flag and is not set here.
     */
    public void addBookmark(BookMarkBean bookmark){
        if(!bookmarks.contains(bookmark)) {
            bookmarks.add(bookmark);
        }
    }

    public ArrayList<BookMarkBean> getBookmarks() {
        return bookmarks;
    }

    public int getRemainHeight() {
        return remainHeight;
    }


    @Override
    public String toString() {
        return "TxtPage{" +
                "position=" + position +
                ", title='" + title + '\'' +
                ", titleLines=" + titleLines +
                ", lines=" + lines +
                ", chapterPos=" + chapterPos +
                ", chapterId='" + chapterId + '\'' +
                ", start=" + startPos +
                ", end=" + endPos +
                ", hasMark=" + hasMark +
                ", remainHeight=" + remainHeight +
                ", bookMarkBeans=" + bookmarks +
                ", mType=" + pageType +
                '}';
    }
}
