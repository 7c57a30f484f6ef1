/*
 * Lays out a chapter's text into pages that fit the view and draws them, with the chapter title as
 * header and battery, clock and page number as footer. A subclass supplies each chapter's pages
 * through loadPageList, and loadPages is the layout routine available to it. openChapter picks the
 * page to show from restorePos or a pending bookmark, and waits in STATE_LOADING while the text is
 * absent. Page turns run in two steps driven by PageView: next or prev records a pending target
 * and draws it into the turn bitmap. onPageChanged then commits it, switching chapters when the
 * target lies in a neighbouring chapter.
 */
package com.web.ibook.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;

import com.novel.hongdou.free.R;
import com.web.ibook.config.ReadConfig;
import com.web.ibook.db.dao.BookRecordManager;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.login.ReadPreferences;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.TextHelper;
import com.web.ibook.widget.dialog.ReadBgTheme;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 分页与绘制引擎：把章节正文按视图尺寸、字号、边距和行距排成页，画出页眉（章节名）、页脚（电量、时间、页码），
 * 并处理翻页、跳转、书签与阅读记录。子类决定章节从哪里读。
 */
public abstract class PageController {
    /**
     * Page states: LOADING while a chapter's text or the view size is missing; FINISH when pages
     * are laid out and turns are allowed (see canTurn); ERROR after showLoadError, which swaps the
     * loading tip for the error text.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_ERROR = 3;

    protected final PageView pageView;
    protected final Context context;
    /**
     * Chapter list kept by subclasses. While it is null or empty, openChapter and the chapter and
     * bookmark jumps do nothing.
     */
    protected List<TxtChapter> chapters;
    protected int chapterIndex = 0;
    /** 0 无；1 跨章翻页开始、新章未排好；2 跨章翻页已排好。 */
    protected int turnState = 0;
    protected boolean progressChanged = false;
    protected Book2 bookData;
    protected PageControllerListener pageCallback;

    private List<TxtPage> pages;
    private TxtPage curPage;
    /**
     * Target of a page turn: the chapter index (-1 when no turn is pending), that chapter's pages,
     * and the page itself. pendingPages differs from pages only when the turn crosses into a
     * neighbouring chapter, and pendingPage is null when that chapter had no text yet.
     */
    private TxtPage pendingPage;
    private List<TxtPage> pendingPages;
    private int pendingChapter = -1;
    /** 章节排好后要停的页：-1 为末页。 */
    private int restorePos = 0;
    /**
     * Bookmark used to find the page after layout by its text offset. When set, it takes
     * precedence over restorePos, and openChapter clears both once a page is shown.
     */
    private BookMarkBean pendingMark;
    private List<BookMarkBean> bookmarks = new ArrayList<>();
    private int pageState = STATE_LOADING;
    /**
     * False until the first successful openChapter, which then reports onFirstOpenPage instead of
     * the chapter-turn or jump callbacks.
     */
    private boolean firstOpened = false;
    /** A jump whose chapter is still waiting for its text. */
    private boolean jumpPending = false;
    private boolean collected = false;
    private boolean released = false;
    /**
     * True only during prepare's drawPage call, so drawPage renders the pending target before the
     * turn animation has started.
     */
    private boolean preparing = false;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    /**
     * displayWidth stays 0 until setDisplaySize; openChapter and drawPage treat 0 as "size
     * unknown".
     */
    private int displayWidth, displayHeight;
    private final int marginWidth, marginTop, marginBottom;
    /**
     * The text area is the view size minus marginWidth on each side and minus marginTop plus
     * marginBottom vertically.
     */
    private int visibleWidth, visibleHeight;
    private int textSize, titleSize, lineSpace, paraSpace, titleInterval, titlePara;
    private int batteryLevel = 100;
    private ReadBgTheme readTheme;
    private boolean nightMode;
    private Bitmap coverBitmap;
    private Bitmap themeImage;
    private ReadConfig config;
    private FrameLayout bannerContainer;
    /**
     * Ad overlay that moveLeftView slides on and off screen.
     */
    private View leftView;

    public PageController(PageView pageView) {
        this.pageView = pageView;
        this.context = pageView.getContext();
        marginWidth = ScreenUtils.dipToPx(15);
        marginTop = ScreenUtils.dipToPx(34);
        marginBottom = ScreenUtils.dipToPx(34);
        nightMode = ReadPreferences.isNightMode();
        int bg = ReadPreferences.getReadBackground();
        // A saved index outside the enum's range falls back to ReadBgTheme.values()[1].
        readTheme = ReadBgTheme.values()[bg >= 0 && bg < ReadBgTheme.values().length ? bg : 1];
        tipPaint.setTextSize(ScreenUtils.spToPx(12));
        titlePaint.setFakeBoldText(true);
        // Text and title paints and all spacings come from the saved pixel size; tipPaint keeps
        // its own fixed size.
        setTextSize(ReadPreferences.getTextSize());
        applyColors();
        pageView.setPageMode(ReadPreferences.getReadMode());
    }

    // ---------------------------------------------------------------- 子类

    /** 读出并排好第 chapterIndex 章；章节正文还没有时返回 null。 */
    protected abstract List<TxtPage> loadPageList(int chapterIndex);

    public void setBookData(Book2 bookData) {
        this.bookData = bookData;
        pageState = STATE_LOADING;
        firstOpened = false;
        jumpPending = false;
        pages = null;
        curPage = null;
        // Restores the saved chapter and page index when a record exists for this book id; a null
        // id or no record starts at chapter 0, page 0. Nothing is laid out here: the page stays in
        // STATE_LOADING until openChapter runs, for example from setDisplaySize or reloadPage.
        BookRecordBean record = bookData.getBookId() == null ? null
                : BookRecordManager.getInstance().queryBookRecord(bookData.getBookId());
        if (record != null) {
            chapterIndex = record.getChapter();
            restorePos = record.getPagePos();
        } else {
            chapterIndex = 0;
            restorePos = 0;
        }
        drawCurrent();
    }

    public void loadBook(Book2 book) {
        setBookData(book);
    }

    public void setChapters(List<BookChapterBean> bookChapters) {
    }

    /** 跨到下一章：换上已排好的页（或等待正文），再由 checkNextPage 预取相邻章节。 */
    public void onNextTurnStart() {
        // A forward chapter turn lands on page 0 of the new chapter if that chapter has to be laid
        // out later.
        restorePos = 0;
        switchChapter();
        checkNextPage();
    }

    public void onPrevTurnStart() {
        // -1 makes pagePosFor pick the last page when the previous chapter's text arrives later.
        restorePos = -1;
        switchChapter();
        checkPrevPage();
    }

    /**
     * Swaps in the pages prepared for pendingChapter. Without them the turn waits with turnState 1
     * and STATE_LOADING; a later openChapter then reports onChangeChapterOnLoaded for this case.
     */
    private void switchChapter() {
        chapterIndex = pendingChapter;
        pages = pendingPages;
        pendingPages = null;
        if (pages == null) {
            turnState = 1;
            pageState = STATE_LOADING;
        } else {
            turnState = 2;
            pageState = STATE_FINISH;
        }
    }

    /** 有章节可预取时为 true。 */
    boolean checkNextPage() {
        return chapters != null && !chapters.isEmpty();
    }

    boolean checkPrevPage() {
        return chapters != null && !chapters.isEmpty();
    }

    /** 跳到某章第一页。 */
    public void onPositionChanged(int pos) {
        chapterIndex = pos;
        restorePos = 0;
        // Clears any pending bookmark so it cannot override page 0. skip=true makes openChapter
        // report the jump through onSkipToPage.
        pendingMark = null;
        openChapter(true);
    }

    /** 跳到书签所在的页。 */
    public void onBookmarkChanged(BookMarkBean bookmark) {
        pendingMark = bookmark;
        chapterIndex = bookmark.getChapterPos();
        // The bookmark's page index is only a fallback: pagePosFor first looks for the page whose
        // text range contains the bookmark's start offset.
        restorePos = bookmark.getPosition();
        openChapter(true);
    }

    /** 保存阅读记录；forced 时子类另存书架上的书。 */
    public void saveProgress(boolean forced) {
        // Nothing is saved without a current page or a book id. The stored page index counts cover
        // and ad pages, not a text offset.
        if (bookData == null || curPage == null || bookData.getBookId() == null) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(bookData.getBookId());
        record.setBookName(bookData.getTitle());
        record.setAuthor(bookData.getAuthor());
        record.setCover(bookData.getCover());
        record.setChapter(chapterIndex);
        record.setChapterTitle(curPage.getTitle());
        record.setPagePos(curPage.getPosition());
        record.setUpdateTime(System.currentTimeMillis());
        BookRecordManager.getInstance().saveBookRecord(record);
    }

    // ---------------------------------------------------------------- 分页

    /** 把一章正文排成页：每页的行宽不超过可见宽度，行高之和不超过可见高度；首页先排章节名。 */
    protected List<TxtPage> loadPages(TxtChapter chapter, BufferedReader reader) {
        List<TxtPage> result = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        // remain is the height still free on the page being filled. pos counts the body characters
        // consumed so far, with title characters excluded, and pageStart is the pos at which the
        // current page began.
        int remain = visibleHeight;
        int titleLines = 0;
        long pos = 0;
        long pageStart = 0;
        // The first pass lays out the chapter title: while showTitle is true, the ||
        // short-circuits and no line is read.
        boolean showTitle = true;
        String para = chapter.title == null ? "" : chapter.title;
        try {
            while (showTitle || (para = reader.readLine()) != null) {
                if (!showTitle) {
                    // All whitespace, including the ideographic space U+3000, is stripped before
                    // TextHelper.localizeText, and paragraphs left empty are dropped.
                    para = TextHelper.localizeText(para.replaceAll("[\\s\u3000]", ""));
                    if (para.isEmpty()) {
                        continue;
                    }
                    // Two U+3000 characters indent each paragraph. drawContent relies on this
                    // prefix to tell paragraph starts from wrapped lines, and the indent counts
                    // toward pos.
                    para = "\u3000\u3000" + para;
                }
                boolean firstLine = true;
                while (para.length() > 0) {
                    int lineHeight = showTitle ? titleSize : textSize;
                    // Gap above the line: none at the top of a page; titleInterval between title
                    // lines; titlePara before the first body line after the title; paraSpace
                    // before a new paragraph; lineSpace within a paragraph.
                    int gap;
                    if (lines.isEmpty()) {
                        gap = 0;
                    } else if (showTitle) {
                        gap = titleInterval;
                    } else if (lines.size() == titleLines) {
                        gap = titlePara;
                    } else {
                        gap = firstLine ? paraSpace : lineSpace;
                    }
                    // If the line does not fit, the page is closed and the same text is retried on
                    // a fresh page, where its gap is 0. A page with no lines accepts the line even
                    // if it is taller than visibleHeight, so the loop always advances. Example:
                    // visibleHeight 1000, textSize 40 and lineSpace 20 within one paragraph. The
                    // first line leaves 960, sixteen more lines at 60 each leave 0, and the
                    // eighteenth line starts a new page.
                    if (remain - gap - lineHeight < 0 && !lines.isEmpty()) {
                        result.add(newPage(chapter, lines, titleLines, pageStart, pos));
                        lines = new ArrayList<>();
                        titleLines = 0;
                        pageStart = pos;
                        remain = visibleHeight;
                        continue;
                    }
                    remain -= gap + lineHeight;
                    TextPaint paint = showTitle ? titlePaint : textPaint;
                    // breakText returns how many characters fit in visibleWidth. At least one is
                    // taken, so a width too narrow for any character still makes progress.
                    int count = Math.max(1, paint.breakText(para, true, visibleWidth, null));
                    lines.add(para.substring(0, count));
                    if (showTitle) {
                        titleLines++;
                    } else {
                        pos += count;
                    }
                    para = para.substring(count);
                    firstLine = false;
                }
                showTitle = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        // Adds the last, partly filled page; a chapter that produced no lines at all still gets
        // one empty page.
        if (!lines.isEmpty() || result.isEmpty()) {
            result.add(newPage(chapter, lines, titleLines, pageStart, pos));
        }
        // remainHeight is the free height left on the last text page. That page stays last because
        // ads are inserted only before existing pages and the cover goes first.
        result.get(result.size() - 1).remainHeight = remain;
        // Ads are inserted before the cover is added, so the cover does not count toward the ad
        // interval.
        insertAdPages(chapter, result);
        if (coverBitmap != null && chapter.index == 0) {
            result.add(0, newPage(chapter, new ArrayList<String>(), 0, 0, 0));
            result.get(0).cover = true;
        }
        // Positions are renumbered after ad and cover insertion, so each page's position equals
        // its list index; next, prev and jumpToPage rely on this.
        for (int i = 0; i < result.size(); i++) {
            TxtPage page = result.get(i);
            page.position = i;
            if (i == 0) {
                page.setPageType(TxtPage.PageType.First);
            }
        }
        applyMarks(result);
        return result;
    }

    /**
     * The lines list is kept by reference; loadPages starts a new list after each page, so no two
     * pages share one.
     */
    private TxtPage newPage(TxtChapter chapter, List<String> lines, int titleLines, long start, long end) {
        TxtPage page = new TxtPage();
        page.title = chapter.title;
        page.chapterPos = chapter.index;
        page.chapterId = chapter.chapterId;
        page.lines = lines;
        page.titleLines = titleLines;
        page.startPos = start;
        page.endPos = end;
        return page;
    }

    /** 每 pageInterval 页正文后插一页广告（末页之后不插）。 */
    private void insertAdPages(TxtChapter chapter, List<TxtPage> result) {
        // With no config, or an interval of 0 or less, no ads are inserted. Example with interval
        // 2 and text pages T0..T4: an ad goes in at index 2, giving T0 T1 A T2 T3 T4. The next
        // goes in at index 5, giving T0 T1 A T2 T3 A T4, and i then reaches 8 and stops. Each ad
        // takes the following page's startPos as both its start and its end.
        int interval = config == null ? 0 : config.getPageInterval();
        if (interval <= 0) {
            return;
        }
        for (int i = interval; i < result.size(); i += interval + 1) {
            TxtPage ad = newPage(chapter, new ArrayList<String>(), 0, result.get(i).startPos, result.get(i).startPos);
            ad.setPageType(TxtPage.PageType.AD);
            result.add(i, ad);
        }
    }

    /** 书签落在页的 [startPos, endPos) 内（或就是该页的起点）时，该页带书签。 */
    private void applyMarks(List<TxtPage> list) {
        if (list == null) {
            return;
        }
        for (TxtPage page : list) {
            // Marks are cleared first, so calling this again after the bookmarks change does not
            // duplicate them. Example: a page covering [120, 260) takes marks starting at 120 or
            // 259 but not 260. The startPos equality also lets a page with an empty range, such as
            // a title-only page, hold a mark at its start.
            page.getBookmarks().clear();
            page.setHasMark(false);
            if (page.getPageType() == TxtPage.PageType.AD || page.cover) {
                continue;
            }
            for (BookMarkBean mark : bookmarks) {
                if (mark.getChapterPos() == page.chapterPos && mark.getStartPos() >= page.startPos
                        && (mark.getStartPos() < page.endPos || mark.getStartPos() == page.startPos)) {
                    page.addBookmark(mark);
                    page.setHasMark(true);
                }
            }
        }
    }

    // ---------------------------------------------------------------- 打开与跳转

    /** 排当前章并停在 restorePos（或待跳书签）；正文没到就进入等待。 */
    private void openChapter(boolean skip) {
        if (released || chapters == null || chapters.isEmpty()) {
            return;
        }
        // An out-of-range chapter index is clamped to the first or last chapter.
        if (chapterIndex < 0 || chapterIndex >= chapters.size()) {
            chapterIndex = Math.max(0, Math.min(chapterIndex, chapters.size() - 1));
        }
        pendingPage = null;
        if (displayWidth == 0) {
            // 尺寸未知时不分页，setDisplaySize 再排
            pageState = STATE_LOADING;
            return;
        }
        List<TxtPage> list = loadPageList(chapterIndex);
        // No text yet: the page is cleared and STATE_LOADING is shown. jumpPending remembers a
        // jump so that the later reloadPage call, which passes skip=false, still reports it.
        if (list == null) {
            jumpPending |= skip;
            pages = null;
            curPage = null;
            pageState = STATE_LOADING;
            if (pageCallback != null) {
                pageCallback.onLoadingStart();
            }
            drawCurrent();
            return;
        }
        pages = list;
        pageState = STATE_FINISH;
        // pagePosFor reads pendingMark and restorePos, and both are reset just below so later
        // opens start fresh.
        curPage = pages.get(pagePosFor());
        pendingMark = null;
        restorePos = 0;
        progressChanged = true;
        if (pageCallback != null) {
            pageCallback.onLoadingEnd();
            pageCallback.onPageCountChange(pages.size());
            pageCallback.onPageChange(curPage.position);
            // At most one of these branches runs per open, in this priority: first open, then a
            // chapter turn that waited for its text, then a jump.
            if (!firstOpened) {
                pageCallback.onFirstOpenPage(curPage);
            } else if (turnState == 1) {
                pageCallback.onChangeChapterOnLoaded();
            } else if (skip || jumpPending) {
                // A jump shows its page as a first open does: lock, reward zone and seek bar.
                pageCallback.onFirstOpenPage(curPage);
                pageCallback.onSkipToPage(curPage);
            }
        }
        jumpPending = false;
        firstOpened = true;
        turnState = 0;
        moveLeftView();
        drawCurrent();
    }

    /**
     * Looks for the text page whose [startPos, endPos) holds the mark's offset. Without a match,
     * restorePos is used, and -1 or any index past the end means the last page. Example: 12 pages
     * and restorePos 15 give page 11.
     */
    private int pagePosFor() {
        if (pendingMark != null) {
            for (TxtPage page : pages) {
                if (page.getPageType() != TxtPage.PageType.AD && !page.cover
                        && pendingMark.getStartPos() >= page.startPos && pendingMark.getStartPos() < page.endPos) {
                    return page.position;
                }
            }
        }
        return restorePos < 0 || restorePos >= pages.size() ? pages.size() - 1 : restorePos;
    }

    /**
     * Moves within the current chapter only; an index outside the laid-out pages is ignored.
     * resetScroll drops any pending turn target so that drawPage shows the new current page.
     */
    public void jumpToPage(int pos) {
        if (pages == null || pos < 0 || pos >= pages.size()) {
            return;
        }
        curPage = pages.get(pos);
        progressChanged = true;
        if (pageCallback != null) {
            pageCallback.onPageChange(pos);
            pageCallback.onSkipToPage(curPage);
        }
        moveLeftView();
        resetScroll();
        drawCurrent();
    }

    public void jumpToChapter(int index) {
        if (chapters == null || index < 0 || index >= chapters.size()) {
            return;
        }
        // onChapterChange is sent right after the open, even when the chapter is still waiting for
        // its text.
        resetScroll();
        onPositionChanged(index);
        if (pageCallback != null) {
            pageCallback.onChapterChange(chapterIndex);
        }
    }

    public void jumpToMark(BookMarkBean mark) {
        if (chapters == null || mark.getChapterPos() < 0 || mark.getChapterPos() >= chapters.size()) {
            return;
        }
        resetScroll();
        onBookmarkChanged(mark);
    }

    /** 正文到了：等待中的章排出来。 */
    public void reloadPage() {
        if (pageState != STATE_FINISH) {
            openChapter(false);
        }
    }

    /** 书签跳转的正文到了：再跳一次；否则只重算书签。 */
    public void refreshMarks() {
        if (pageState != STATE_FINISH) {
            openChapter(true);
        } else {
            applyMarks(pages);
            drawCurrent();
        }
    }

    /** 字号、简繁等变了：按当前位置重排当前章。 */
    public void refreshContent(boolean collected) {
        this.collected = collected;
        if (pages == null || curPage == null) {
            return;
        }
        // A temporary bookmark at the current page's start offset lets pagePosFor find the page
        // holding the same text after relayout, with the old index as a fallback. Example: if the
        // current page starts at offset 800, the new page whose range contains 800 is shown. Turns
        // stay blocked if the text cannot be laid out.
        BookMarkBean here = new BookMarkBean();
        here.setChapterPos(chapterIndex);
        here.setStartPos(curPage.startPos);
        here.setPosition(curPage.position);
        pendingMark = here;
        restorePos = curPage.position;
        pageState = STATE_LOADING;
        openChapter(false);
    }

    /** 出错后重新排当前章。 */
    public void resumeChapters() {
        pageState = STATE_LOADING;
        drawCurrent();
        openChapter(false);
    }

    public void waitForChapters() {
        pageState = STATE_LOADING;
        drawCurrent();
    }

    public void showLoadError() {
        // drawContent shows the error text only while no turn is pending.
        pageState = STATE_ERROR;
        drawCurrent();
    }

    // ---------------------------------------------------------------- 翻页（由 PageView 调用）

    /** 把下一页画进翻页位图；到书末时通知并返回 false。 */
    public boolean next() {
        if (!canTurn()) {
            return false;
        }
        // Within the chapter the target is simply the next list index; past the end, the next
        // chapter is laid out synchronously through loadPageList.
        int pos = curPage.position + 1;
        if (pos < pages.size()) {
            prepare(chapterIndex, pages, pages.get(pos));
            return true;
        }
        // On the last chapter, the end is reported through onNoPageAndChapter and no turn starts.
        if (chapterIndex + 1 >= chapters.size()) {
            if (pageCallback != null) {
                pageCallback.onNoPageAndChapter();
            }
            return false;
        }
        List<TxtPage> list = loadPageList(chapterIndex + 1);
        // true is returned even without text, so the turn runs and its target draws as loading;
        // otherwise the target is the new chapter's first page.
        prepare(chapterIndex + 1, list, list == null ? null : list.get(0));
        return true;
    }

    public boolean prev() {
        if (!canTurn()) {
            return false;
        }
        int pos = curPage.position - 1;
        if (pos >= 0) {
            prepare(chapterIndex, pages, pages.get(pos));
            return true;
        }
        // Unlike next, reaching the first chapter sends no callback.
        if (chapterIndex <= 0) {
            return false;
        }
        List<TxtPage> list = loadPageList(chapterIndex - 1);
        // Going back lands on the previous chapter's last page.
        prepare(chapterIndex - 1, list, list == null ? null : list.get(list.size() - 1));
        return true;
    }

    private boolean canTurn() {
        // Turns are refused after release, while loading or in error, or without a current page.
        return !released && pageState == STATE_FINISH && pages != null && curPage != null;
    }

    private void prepare(int chapter, List<TxtPage> list, TxtPage page) {
        pendingChapter = chapter;
        pendingPages = list;
        pendingPage = page;
        // The pending fields must be set before drawing. preparing makes drawPage render the
        // target into PageView's next-page bitmap although no animation is running yet.
        preparing = true;
        drawPage(pageView.getNextPage(), false);
        preparing = false;
    }

    /** 翻页动画完成：提交目标页。 */
    public void onPageChanged() {
        // pendingChapter -1 means no turn is pending: either none started or resetScroll dropped
        // it.
        if (pendingChapter < 0) {
            return;
        }
        boolean crossed = pendingChapter != chapterIndex;
        // A crossing turn swaps chapters through onNextTurnStart or onPrevTurnStart before curPage
        // is set.
        if (crossed) {
            if (pendingChapter > chapterIndex) {
                onNextTurnStart();
            } else {
                onPrevTurnStart();
            }
        }
        // pendingPage is null when the target chapter had no text. In that case the page callbacks
        // and saveProgress are skipped and turnState stays 1 until openChapter shows the page
        // chosen from restorePos.
        curPage = pendingPage;
        pendingPage = null;
        pendingChapter = -1;
        progressChanged = true;
        if (pageCallback != null) {
            if (crossed) {
                pageCallback.onChapterChange(chapterIndex);
                pageCallback.onChapterSelected(chapterIndex);
            }
            if (curPage != null) {
                if (crossed) {
                    pageCallback.onPageCountChange(pages.size());
                }
                pageCallback.onPageChange(curPage.position);
                if (crossed) {
                    pageCallback.onChangeChapterOnLoaded();
                    turnState = 0;
                }
            }
        }
        moveLeftView();
        saveProgress(false);
    }

    /** 广告页上把广告浮层移进屏幕，其余页移出。 */
    private void moveLeftView() {
        // translationX 0 shows the overlay, and -displayWidth moves it one view width to the left.
        // Ad pages are also reported through onSkipToPage.
        if (leftView == null) {
            return;
        }
        boolean ad = curPage != null && curPage.getPageType() == TxtPage.PageType.AD;
        leftView.setTranslationX(ad ? 0 : -displayWidth);
        if (ad && pageCallback != null) {
            pageCallback.onSkipToPage(curPage);
        }
    }

    private void resetScroll() {
        pendingPage = null;
        pendingChapter = -1;
    }

    // ---------------------------------------------------------------- 绘制

    public void setDisplaySize(int w, int h) {
        // Margins are fixed, so the text area follows the view: a 1080x1920 view with marginWidth
        // 45 and top and bottom margins of 102 gives 990x1716. Existing pages are laid out again
        // at the same text position, and a first open that was waiting only for the size starts
        // here.
        displayWidth = w;
        displayHeight = h;
        visibleWidth = w - marginWidth * 2;
        visibleHeight = h - marginTop - marginBottom;
        if (pages != null && curPage != null) {
            refreshContent(collected);
        } else if (chapters != null && pageState == STATE_LOADING) {
            openChapter(false);
        } else {
            drawCurrent();
        }
    }

    private void drawCurrent() {
        // Redraws only once a size is known, either from PageView's isSizeReady or from
        // setDisplaySize.
        if (pageView.isSizeReady() || displayWidth > 0) {
            pageView.drawPage(false);
        }
    }

    /** 画当前页（翻页中为目标页）；sync 只刷新页脚。 */
    public void drawPage(Bitmap bitmap, boolean sync) {
        if (bitmap == null || released || displayWidth == 0) {
            return;
        }
        // During a turn, whether from prepare or while PageView animates, the pending target is
        // drawn, and it counts as waiting when its chapter had no text. Otherwise the current page
        // is drawn, waiting until STATE_FINISH.
        boolean turning = pendingChapter >= 0 && (preparing || pageView.isAnimating());
        TxtPage page = turning ? pendingPage : curPage;
        boolean waiting = turning ? pendingPage == null : pageState != STATE_FINISH;
        List<TxtPage> owner = turning ? pendingPages : pages;
        Bitmap bg = pageView.getBgBitmap();
        // With a separate background bitmap, the header and footer go there, and the text bitmap
        // is cleared to transparent with the text block starting at y 0. A sync call then redraws
        // only the background.
        if (bg != null && bg != bitmap) {
            drawBackground(bg, page, owner);
            if (!sync) {
                bitmap.eraseColor(0);
                drawContent(new Canvas(bitmap), page, waiting, 0);
            }
        } else if (sync) {
            // On a single bitmap, sync repaints just the footer strip. A full draw paints
            // background, header, footer and text, with the text starting below marginTop.
            drawFooter(new Canvas(bitmap), page, owner, true);
        } else {
            drawBackground(bitmap, page, owner);
            drawContent(new Canvas(bitmap), page, waiting, marginTop);
        }
        pageView.postInvalidate();
    }

    private void drawBackground(Bitmap bitmap, TxtPage page, List<TxtPage> owner) {
        Canvas canvas = new Canvas(bitmap);
        if (themeImage != null) {
            canvas.drawBitmap(themeImage, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        } else {
            canvas.drawColor(bgPaint.getColor());
        }
        // The header title falls back from the page's title to the current chapter's title, then
        // to the book title, then to an empty string.
        String title = page != null ? page.title : chapters != null && chapterIndex < chapters.size()
                ? chapters.get(chapterIndex).title : bookData != null ? bookData.getTitle() : "";
        if (title != null) {
            float y = marginTop / 2f + tipPaint.getTextSize() / 2f;
            // breakText cuts the title to what fits in visibleWidth.
            String shown = title.substring(0, tipPaint.breakText(title, true, visibleWidth, null));
            canvas.drawText(shown, marginWidth, y, tipPaint);
        }
        drawFooter(canvas, page, owner, false);
    }

    /** 页脚：左边电量图与电量，随后时间；右边页码。 */
    private void drawFooter(Canvas canvas, TxtPage page, List<TxtPage> owner, boolean clear) {
        float top = displayHeight - marginBottom;
        // clear repaints only the strip below the text area, using the theme image scaled to the
        // whole view or the page colour, so the old battery and time are covered.
        if (clear) {
            canvas.save();
            canvas.clipRect(0, top, displayWidth, displayHeight);
            if (themeImage != null) {
                canvas.drawBitmap(themeImage, null, new Rect(0, 0, displayWidth, displayHeight), null);
            } else {
                canvas.drawColor(bgPaint.getColor());
            }
            canvas.restore();
        }
        float base = top + marginBottom / 2f + tipPaint.getTextSize() / 2f;
        int w = ScreenUtils.dipToPx(20);
        int h = ScreenUtils.dipToPx(10);
        float x = marginWidth;
        float y = base - h;
        Paint stroke = new Paint(tipPaint);
        stroke.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new RectF(x, y, x + w, y + h), stroke);
        canvas.drawRect(new RectF(x + w, y + h / 3f, x + w + 3, y + h * 2 / 3f), tipPaint);
        // The battery fill width scales with the level clamped to 0..100: with w 60 and level 50,
        // the fill is 56 * 50 / 100 = 28 px.
        canvas.drawRect(new RectF(x + 2, y + 2, x + 2 + (w - 4) * Math.max(0, Math.min(100, batteryLevel)) / 100f, y + h - 2), tipPaint);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(batteryLevel + "%  " + time, x + w + ScreenUtils.dipToPx(8), base, tipPaint);
        if (page != null && owner != null) {
            // The page number is position + 1 over the owning chapter's page count, which includes
            // cover and ad pages.
            String tip = (page.position + 1) + "/" + owner.size();
            canvas.drawText(tip, displayWidth - marginWidth - tipPaint.measureText(tip), base, tipPaint);
        }
    }

    private void drawContent(Canvas canvas, TxtPage page, boolean waiting, int top) {
        if (waiting || page == null) {
            // The error text is shown only in STATE_ERROR with no turn pending; otherwise the
            // loading text is shown, centred in the text area.
            String tip = context.getString(pageState == STATE_ERROR && pendingChapter < 0 ? R.string.reader_load_error : R.string.reader_loading);
            canvas.drawText(tip, (displayWidth - textPaint.measureText(tip)) / 2, top + visibleHeight / 2f, textPaint);
            return;
        }
        if (page.cover && coverBitmap != null) {
            // top - marginTop maps back to the view's top, so the cover fills the whole view in
            // either bitmap layout.
            canvas.drawBitmap(coverBitmap, null, new Rect(0, top - marginTop, displayWidth, top - marginTop + displayHeight), null);
            return;
        }
        // Ad pages draw no text; their content is the leftView overlay that moveLeftView brings
        // in.
        if (page.getPageType() == TxtPage.PageType.AD) {
            return;
        }
        float y = top;
        for (int i = 0; i < page.lines.size(); i++) {
            boolean title = i < page.titleLines;
            TextPaint paint = title ? titlePaint : textPaint;
            if (i > 0) {
                // Spacing repeats the gaps loadPages used, telling paragraph starts by the
                // two-U+3000 indent. Each line adds its text size, and the baseline sits one
                // descent above the line's bottom.
                boolean paraStart = !title && page.lines.get(i).startsWith("\u3000\u3000");
                y += i == page.titleLines ? titlePara : title ? titleInterval : paraStart ? paraSpace : lineSpace;
            }
            y += paint.getTextSize();
            canvas.drawText(page.lines.get(i), marginWidth, y - paint.descent(), paint);
        }
        // A marked page gets a small filled tab in the text colour at its top right corner.
        if (page.hasMark()) {
            Paint mark = new Paint(textPaint);
            float mx = displayWidth - marginWidth;
            canvas.drawRect(mx - ScreenUtils.dipToPx(8), top - marginTop, mx, top - marginTop + ScreenUtils.dipToPx(16), mark);
        }
    }

    private void applyColors() {
        ReadBgTheme theme = nightMode ? ReadBgTheme.NIGHT : readTheme;
        int textColor = ContextCompat.getColor(context, theme.getTextColor());
        textPaint.setColor(textColor);
        titlePaint.setColor(textColor);
        tipPaint.setColor(textColor);
        // setAlpha must follow setColor, because setColor replaces the alpha as well.
        tipPaint.setAlpha(160);
        // The theme image replaces the flat colour when present; the colour is still passed to
        // PageView.
        if (theme.hasBgImage() && theme.getBgImage() != 0) {
            themeImage = BitmapFactory.decodeResource(context.getResources(), theme.getBgImage());
        } else {
            themeImage = null;
        }
        bgPaint.setColor(ContextCompat.getColor(context, theme.getPageBackground()));
        pageView.setBgColor(bgPaint.getColor());
    }

    /**
     * Spacings derive from the size: textSize 40 gives lineSpace 20 and paraSpace 40. The title
     * gets titleSize / 2 between its lines and titleSize before the body. Existing pages keep
     * their layout until refreshContent runs.
     */
    private void setTextSize(int size) {
        textSize = size;
        titleSize = size + ScreenUtils.spToPx(4);
        lineSpace = textSize / 2;
        paraSpace = textSize;
        titleInterval = titleSize / 2;
        titlePara = titleSize;
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(titleSize);
    }

    // ---------------------------------------------------------------- 设置

    /** 字号改变后按当前位置重排。 */
    public void setTextSizeAndRefresh(int size) {
        setTextSize(size);
        refreshContent(collected);
    }

    public void setPageMode(int mode) {
        pageView.setPageMode(mode);
        drawCurrent();
    }

    /**
     * Night mode is saved here and overrides the reading theme in applyColors and getReadTheme.
     */
    public void setNightMode(boolean night) {
        nightMode = night;
        ReadPreferences.setNightMode(night);
        applyColors();
        drawCurrent();
        if (pageCallback != null) {
            pageCallback.onBackgroundChanged();
        }
    }

    /**
     * The theme is not saved here; ReadSettingDialog stores its index before calling this.
     */
    public void setReadTheme(ReadBgTheme theme) {
        readTheme = theme;
        applyColors();
        drawCurrent();
        if (pageCallback != null) {
            pageCallback.onBackgroundChanged();
        }
    }

    public ReadBgTheme getReadTheme() {
        return nightMode ? ReadBgTheme.NIGHT : readTheme;
    }

    public boolean isImageTheme() {
        return getReadTheme().hasBgImage();
    }

    public void setConfig(ReadConfig config) {
        this.config = config;
    }

    public void setBannerContainer(FrameLayout bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    public void setListener(PageControllerListener listener) {
        this.pageCallback = listener;
        // If chapters are already known, the new listener receives onPageListReady at once, so it
        // must not be null then.
        if (chapters != null) {
            listener.onPageListReady(chapters);
        }
    }

    /** 封面作为第一章的第一页；已排好的第一章重排。 */
    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
        if (bitmap != null && chapterIndex == 0 && pages != null && !pages.get(0).cover) {
            // Keeps the same text page after the cover is added at index 0: a reader on page 3
            // lands on page 4 after the reopen. A null bitmap triggers no relayout.
            restorePos = curPage == null ? 0 : curPage.position + 1;
            pageState = STATE_LOADING;
            openChapter(false);
        }
    }

    public void setBatteryLevel(int level) {
        batteryLevel = level;
        // Footer-only redraw, skipped during an animation and before a size is known.
        if (displayWidth > 0 && !pageView.isAnimating()) {
            pageView.drawPage(true);
        }
    }

    public void updateTime() {
        if (displayWidth > 0 && !pageView.isAnimating()) {
            pageView.drawPage(true);
        }
    }

    public void setBookmarks(List<BookMarkBean> marks) {
        // The list is kept by reference, and only the current chapter's pages are re-marked; other
        // chapters get their marks when they are laid out.
        bookmarks = marks == null ? new ArrayList<BookMarkBean>() : marks;
        applyMarks(pages);
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        // Passes collected on as saveProgress's forced flag.
        saveProgress(collected);
    }

    public void release() {
        // After release, openChapter, drawPage and canTurn all do nothing.
        released = true;
        pages = null;
        pendingPages = null;
        curPage = null;
        pendingPage = null;
    }

    // ---------------------------------------------------------------- 状态

    public List<TxtPage> getPages() {
        return pages;
    }

    public TxtPage getCurrentPage() {
        return curPage;
    }

    public int getPageIndex() {
        return curPage == null ? 0 : curPage.position;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    /** 跳到上一章并返回它的序号（已在第一章则不动）。 */
    public int getPrevChapterIndex() {
        if (chapters != null && chapterIndex > 0) {
            jumpToChapter(chapterIndex - 1);
        }
        return chapterIndex;
    }

    /** 跳到下一章并返回它的序号（已在末章则不动）。 */
    public int getNextChapterIndex() {
        if (chapters != null && chapterIndex + 1 < chapters.size()) {
            jumpToChapter(chapterIndex + 1);
        }
        return chapterIndex;
    }

    public int getPageState() {
        return pageState;
    }

    public boolean isLoaded() {
        return pageState == STATE_FINISH;
    }

    /**
     * In this class, an open that lays out pages sends onLoadingEnd, onPageCountChange and
     * onPageChange, then at most one of onFirstOpenPage, onChangeChapterOnLoaded, or
     * onFirstOpenPage followed by onSkipToPage. A committed turn with a known page sends
     * onPageChange, with the chapter callbacks around it when the turn crossed chapters.
     */
    public interface PageControllerListener {
        void onChapterChange(int pos);

        void onChapterSelected(int pos);

        void onChaptersPrepared(List<TxtChapter> chapters, int chapterIndex);

        void onPageListReady(List<TxtChapter> chapters);

        void onMarkChaptersPrepared(List<TxtChapter> chapters, int chapterIndex);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        void onFirstOpenPage(TxtPage page);

        void onSkipToPage(TxtPage page);

        void onChangeChapterOnLoaded();

        void onBackgroundChanged();

        void onLoadingStart();

        void onLoadingEnd();

        void onNoPageAndChapter();
    }
}
