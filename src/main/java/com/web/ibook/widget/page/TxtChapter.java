/*
 * Holds one chapter's identity, title, list index, start and end offsets, and loaded and cached
 * flags; ChapterPageLoader fills most fields.
 */
package com.web.ibook.widget.page;

/**
 * 章节内容
 */

public class TxtChapter {
    String chapterUrl;
    String chapterLabel;
    /**
     * Zero-based position in the converted chapter list.
     */
    int index;
    String chapterId;
    String title;   //标题
    long start; //起始点
    long end;   //终点
    boolean loaded;
    boolean cached;

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterId() {
        return chapterId;
    }

    @Override
    public String toString() {
        return "TxtChapter{" +
                "chapterId='" + chapterId + '\'' +
                "title='" + title + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
