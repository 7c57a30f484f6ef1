/*
 * Turns a book's chapter records into TxtChapter entries and keeps the page callback supplied with
 * a small window of chapters around the current index. setBookData or setChapters converts the
 * chapter list and announces it through onPageListReady. Turn starts, position changes and page
 * checks then rebuild the window, and bookmark changes report it through a separate callback.
 * Chapter pages are read from per-chapter cache files whose path is built from the book id and the
 * localized title. The chapters list, chapterIndex, turnState and progressChanged are state shared
 * with the PageController base class.
 */
package com.web.ibook.widget.page;

import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.util.Logger;
import com.web.ibook.util.TextHelper;
import com.web.ibook.constant.AppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 小说章节类型加载器
 */
public class ChapterPageLoader extends PageController {

    public ChapterPageLoader(PageView pageView) {
        super(pageView);
    }

    /**
     * Clears progressChanged on every new book. When the book has no chapter list it stops there,
     * sending no callbacks and leaving chapters as the base class has it. Otherwise the full list
     * is announced before the first window is built.
     */
    @Override
    public void setBookData(Book2 bookData) {
        super.setBookData(bookData);
        progressChanged = false;
        if (bookData.getChapters() == null) return;
        chapters = convertChapters(bookData.getChapters());
        if(pageCallback != null) {
            pageCallback.onPageListReady(chapters);
        }
        loadPageWindow();
    }

    /**
     * Marks a turn in progress with turnState 1 and refreshes the window before the base class
     * starts the backward turn. The forward turn below sets the same state but does not refresh.
     */
    @Override
    public void onPrevTurnStart() {
        turnState = 1;
        loadPageWindow();
        super.onPrevTurnStart();
    }

    @Override
    public void onNextTurnStart() {
        turnState = 1;
        super.onNextTurnStart();
    }

    /**
     * 转换章节列表
     */
    private List<TxtChapter> convertChapters(List<BookChapterBean> bookChapters) {
        // Indices follow list order from 0, so three records get 0, 1 and 2 whatever ids they
        // carry. Titles are localized here, and that localized title is also the cache file name
        // used by loadPageList.
        List<TxtChapter> chapters = new ArrayList<>(bookChapters.size());
        int index = 0;
        for (BookChapterBean bean : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.chapterUrl = bean.getChapterUrl();
            chapter.title = TextHelper.localizeText(bean.getTitle());
            chapter.chapterLabel = bean.getChapterLabel();
            chapter.chapterId = bean.getChapterId();
            chapter.index = index;
            chapter.loaded = bean.isLoaded();
            chapters.add(chapter);
            index++;
        }
        return chapters;
    }

    /**
     * 加载指定章节的分页
     */
    @Override
    protected List<TxtPage> loadPageList(int chapterIndex) {
        // 章节列表为空
        if (chapters == null) {
            throw new IllegalArgumentException("chapter list must not null");
        }
        // 加载章节
        Logger.info("ReaderLoad", "loadPageList:" + chapterIndex);
        TxtChapter chapter = chapters.get(chapterIndex);
        // The cache file is bookCacheDir + bookId + separator + localized title, as ChapterCache writes it.
        File file = new File(AppConstants.bookCacheDir + bookData.getBookId() + File.separator + chapters.get(chapterIndex).title);
        Logger.info("ReaderFile", "load file:" + file.getAbsolutePath() + "--file.exists():" + file.exists());
        // A chapter with no cache file yet yields null rather than an empty list, so callers must
        // handle null.
        if (!file.exists()) {
            return null;
        }
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(fileReader);
        // Pagination itself is done by the inherited loadPages, which gets the chapter and a
        // reader over the cached text.
        return loadPages(chapter, reader);
    }

    /**
     * When the base check passes, turnState decides the outcome. A value of 2 rebuilds the window
     * and reports true, 1 rebuilds it but reports false, and any other value reports false without
     * rebuilding.
     */
    @Override
    boolean checkNextPage() {
        if(!super.checkNextPage()){
            return false;
        }
        if (turnState == 2) {
            loadPageWindow();
            return true;
        } else if (turnState == 1) {
            loadPageWindow();
        }
        return false;
    }

    /**
     * Same shape as checkNextPage, except that turnState 2 sends only the chapters after the
     * current one, through loadNextPages.
     */
    @Override
    boolean checkPrevPage(){
        if(!super.checkPrevPage()){
            return false;
        }
        if (turnState == 2) {
            loadNextPages();
            return true;
        } else if (turnState == 1) {
            loadPageWindow();
        }
        return false;
    }

    @Override
    public void onPositionChanged(int pos) {
        super.onPositionChanged(pos);
        loadPageWindow();
    }

    /**
     * Bookmark changes go through updatePageWindow, so the window arrives at
     * onMarkChaptersPrepared instead of onChaptersPrepared.
     */
    @Override
    public void onBookmarkChanged(BookMarkBean bookmark) {
        super.onBookmarkChanged(bookmark);
        updatePageWindow();
    }

    /**
     * 加载章节列表
     */
    private void loadPageWindow() {
        if (pageCallback != null) {
            List<TxtChapter> chapterList = new ArrayList<>(5);
            int curIndex = chapterIndex;
            // A negative index is raised to 0 and written back to chapterIndex, so the index
            // reported to the callback matches the window built here.
            if(curIndex < 0){
                curIndex = 0;
                chapterIndex = 0;
            }

            if (chapters.isEmpty()) {
                return;
            }

            //加载当前章节
            try {
                // An index past the end falls back to the last chapter and is written back. With
                // 10 chapters and chapterIndex 12, the window is built around index 9.
                chapterList.add(chapters.get(curIndex));
            } catch (IndexOutOfBoundsException e) {
                // 当前章节索引越界时，回退到最后一章
                chapterList.add(chapters.get(chapters.size() - 1));
                curIndex = chapters.size() - 1;
                chapterIndex = curIndex;
            }

            //加载后两章
            if (curIndex != chapters.size()) {
                // end is capped at the list size so subList never runs past the last chapter.
                int end = curIndex + 1 + 2;
                if (end > chapters.size()) {
                    end = chapters.size();
                }
                List<TxtChapter> subList = chapters.subList(curIndex + 1, end);
                chapterList.addAll(subList);
            }

            //如果当前正在阅读第一章则不装载上一章
            if (curIndex != 0) {
                int begin = curIndex - 2;
                if (begin < 0) {
                    begin = 0;
                }
                //加载前两章
                List<TxtChapter> preSubList = chapters.subList(begin, curIndex);
                chapterList.addAll(preSubList);
            }

            // The window lists the current chapter first, then up to two following chapters, then
            // up to two preceding ones in ascending order. With 10 chapters, index 0 gives
            // [0,1,2], index 5 gives [5,6,7,3,4] and index 9 gives [9,7,8].
            pageCallback.onChaptersPrepared(chapterList, chapterIndex);
        }
    }

    /**
     * Builds the same window as loadPageWindow without clamping chapterIndex, and reports it
     * through onMarkChaptersPrepared.
     */
    private void updatePageWindow() {
        if (pageCallback != null) {
            List<TxtChapter> chapterList = new ArrayList<>(5);
            // chapterIndex is used as is, so it must lie within the list; an out-of-range value
            // makes chapters.get throw instead of falling back.
            int curIndex = chapterIndex;
            //加载当前章节
            chapterList.add(chapters.get(curIndex));

            //加载后两章
            if (curIndex != chapters.size()) {
                int end = curIndex + 1 + 2;
                if (end > chapters.size()) {
                    end = chapters.size();
                }
                List<TxtChapter> subList = chapters.subList(curIndex + 1, end);
                chapterList.addAll(subList);
            }

            //如果当前正在阅读第一章则不装载上一章
            if (curIndex != 0) {
                int begin = curIndex - 2;
                if (begin < 0) {
                    begin = 0;
                }
                //加载前两章
                List<TxtChapter> preSubList = chapters.subList(begin, curIndex);
                chapterList.addAll(preSubList);
            }

            pageCallback.onMarkChaptersPrepared(chapterList, chapterIndex);
        }
    }

    private void loadNextPages() {
        if(pageCallback != null) {
            // Reports at most the two chapters after the current one. With 6 chapters and index 4
            // that is [5], and at the last index subList(size, size) gives an empty list.
            int begin = chapterIndex + 1;
            int end = chapterIndex + 3;
            if(end > chapters.size()) {
                end = chapters.size();
            }
            List<TxtChapter> pages = chapters.subList(begin, end);
            pageCallback.onChaptersPrepared(pages, chapterIndex);
        }
    }

    /**
     * 更新书籍目录
     *
     * @param bookChapters 目录列表
     */
    @Override
    public void setChapters(List<BookChapterBean> bookChapters) {
        // A null list is ignored and the previous chapters stay. Unlike setBookData, this only
        // announces the list and does not rebuild the window.
        if (bookChapters == null) {
            return;
        }

        chapters = convertChapters(bookChapters);
        if (pageCallback != null) {
            pageCallback.onPageListReady(chapters);
        }
    }

    @Override
    public void saveProgress(boolean forced){
        super.saveProgress(forced);
        // After the base save, nothing is written unless a book is loaded and progressChanged is
        // set. Even then only a forced save stores the read time, formatted with the pattern
        // shown, and the current chapter index through CollBookManager.
        if(bookData == null || !progressChanged) {
            return;
        }
        if(forced){
            bookData.setLastRead(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
            bookData.setLastChapter(chapterIndex);
            CollBookManager.getInstance().saveCollBook(bookData);
        }
    }
}
