/*
 * Exercises the reading engine behind PageView on a three-chapter book whose text setUp writes
 * into the app's chapter cache directory, one file per chapter title. open() sizes a PageView to
 * 720 by 640 and installs a touch listener that allows every turn. It also installs a Recorder
 * that reloads the page once chapters are prepared, then loads the book. The tests jump, turn,
 * save progress and set bookmarks, then read the controller's chapter index, page list and current
 * page. Recorder's events list shows when the engine reports that no page follows. setUp fixes the
 * read mode before any view is built.
 */
package com.web.ibook.widget.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.login.ReadPreferences;
import com.web.ibook.util.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The engine's rules: pagination, turning across chapters, bookmark and record positions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageControllerTest {
    private static final int W = 720, H = 640;
    private final String bookId = "engine-book";
    private final List<String> texts = new ArrayList<>();
    private Book2 book;
    /**
     * Filled by the Recorder of every open() in a test, so a reopened book adds to the same list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        ReadPreferences.setReadMode(3);
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int c = 0; c < 3; c++) {
            StringBuilder sb = new StringBuilder();
            // Each chapter gets 30 paragraphs: a two-space indent, a heading naming chapter and
            // paragraph, 60 filler characters and a blank line.
            for (int p = 0; p < 30; p++) {
                sb.append("  第").append(c).append("章第").append(p).append("段。");
                for (int k = 0; k < 60; k++) {
                    // The filler cycles through 40 consecutive code points from '甲'; for chapter
                    // 1, paragraph 2, k 5 the offset is 7 + 6 + 5 = 18.
                    sb.append((char) ('甲' + (c * 7 + p * 3 + k) % 40));
                }
                sb.append("\n\n");
            }
            texts.add(sb.toString());
            BookChapterBean bean = new BookChapterBean();
            bean.setBookId(bookId);
            bean.setChapterId("c" + c);
            bean.setTitle("第" + (c + 1) + "章");
            chapters.add(bean);
            File file = new File(AppConstants.bookCacheDir + bookId + File.separator + bean.getTitle());
            file.getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(file)) {
                w.write(sb.toString());
            }
        }
        book = new Book2();
        book.setBookId(bookId);
        book.setTitle("Engine");
        book.setChapters(chapters);
    }

    /** Opens the book as the reader does: the listener reloads when the chapters it asked for are cached. */
    private PageView open() {
        final PageView view = new PageView(RuntimeEnvironment.getApplication());
        final PageController controller = view.getPageLoader(false);
        view.setTouchListener(new PageView.TouchListener() {
            @Override public boolean isTouchable() { return true; }
            @Override public boolean canMoveNext() { return true; }
            @Override public boolean canMovePrev() { return true; }
            @Override public void onCenterClick() { }
            @Override public void onPageChanged() { }
        });
        controller.setListener(new Recorder() {
            @Override public void onChaptersPrepared(List<TxtChapter> list, int index) { controller.reloadPage(); }
            @Override public void onMarkChaptersPrepared(List<TxtChapter> list, int index) { controller.refreshMarks(); }
        });
        // The view is sized before loadBook, and the overflow test checks pages against this same
        // W and H.
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
        controller.loadBook(book);
        return view;
    }

    /**
     * The first titleLines lines of a page hold the chapter title, so only the lines after them
     * are joined.
     */
    private static String body(TxtPage page) {
        StringBuilder sb = new StringBuilder();
        for (int i = page.titleLines; i < page.lines.size(); i++) {
            sb.append(page.lines.get(i));
        }
        return sb.toString();
    }

    /** A book whose catalogue has not arrived yet opens with nothing to show. */
    @Test
    public void aBookWithAnEmptyChapterListOpens() {
        // There is no assertion: the test passes if open() throws nothing.
        book.setChapters(new ArrayList<>());
        open();
    }

    @Test
    public void chapterSplitsIntoPagesHoldingAllTextInOrderWithoutOverflow() {
        PageController controller = open().getPageLoader(false);
        List<TxtPage> pages = controller.getPages();
        assertNotNull(pages);
        assertTrue(pages.size() > 1);
        int size = ReadPreferences.getTextSize();
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        // The expected text area: 15 dp off each side and 34 dp off top and bottom.
        int width = W - 2 * ScreenUtils.dipToPx(15);
        int height = H - 2 * ScreenUtils.dipToPx(34);
        StringBuilder all = new StringBuilder();
        for (TxtPage page : pages) {
            int n = page.lines.size() - page.titleLines;
            // n lines of size px with half-size gaps between them; for size 40 and n 10 that is
            // 400 + 9 × 20 = 580, which must fit in height.
            assertTrue("page " + page.position + " overflows", n * size + Math.max(0, n - 1) * (size / 2) <= height);
            for (String line : page.lines) {
                // One pixel of slack for rounding in the measured width.
                assertTrue(paint.measureText(line) <= width + 1);
            }
            all.append(body(page));
        }
        assertEquals("第1章", pages.get(0).lines.get(0));
        // Whitespace and ideographic spaces are dropped on both sides, so indents and line breaks
        // may differ but every character must appear in order.
        assertEquals(texts.get(0).replaceAll("[\\s\u3000]", ""), all.toString().replace("\u3000", ""));
    }

    @Test
    public void nextPageAfterChapterEndIsNextChapterFirstAndBookEndIsReported() {
        PageView view = open();
        PageController controller = view.getPageLoader(false);
        // From chapter 0's last page, hasNextPage moves to page 0 of chapter 1, and hasPrevPage
        // goes back to the last page of chapter 0; getPages follows the current chapter.
        controller.jumpToPage(controller.getPages().size() - 1);
        assertTrue(view.hasNextPage());
        assertEquals(1, controller.getChapterIndex());
        assertEquals(0, controller.getCurrentPage().getPosition());
        assertEquals(1, controller.getCurrentPage().getChapterPos());
        assertTrue(view.hasPrevPage());
        assertEquals(0, controller.getChapterIndex());
        assertEquals(controller.getPages().size() - 1, controller.getCurrentPage().getPosition());

        controller.jumpToChapter(2);
        controller.jumpToPage(controller.getPages().size() - 1);
        // On the last page of the last chapter no turn happens, the engine reports
        // onNoPageAndChapter, and the chapter stays 2.
        assertFalse(view.hasNextPage());
        assertTrue(events.contains("end"));
        assertEquals(2, controller.getChapterIndex());
    }

    @Test
    public void bookmarkAndReadingRecordRestoreTheSamePosition() {
        PageController controller = open().getPageLoader(false);
        controller.jumpToChapter(1);
        controller.jumpToPage(2);
        TxtPage page = controller.getCurrentPage();
        // The mark is taken from the page itself: chapter position and id, start offset and page
        // index.
        BookMarkBean mark = new BookMarkBean();
        mark.setBookId(bookId);
        mark.setChapterPos(page.getChapterPos());
        mark.setChapterId(page.getChapterId());
        mark.setStartPos(page.getStartPos());
        mark.setPosition(page.getPosition());
        controller.saveProgress(false);

        // A new view and controller on the same book must restore chapter 1, page 2 from the saved
        // record alone.
        PageController reopened = open().getPageLoader(false);
        assertEquals(1, reopened.getChapterIndex());
        assertEquals(2, reopened.getCurrentPage().getPosition());

        // Leaving chapter 1 first makes jumpToMark cross back into it.
        reopened.jumpToChapter(0);
        reopened.setBookmarks(java.util.Collections.singletonList(mark));
        reopened.jumpToMark(mark);
        assertEquals(1, reopened.getChapterIndex());
        assertEquals(2, reopened.getCurrentPage().getPosition());
        assertTrue(reopened.getCurrentPage().hasMark());
    }

    /**
     * Two seconds on the clock let a turn's scroll run its course; computeScroll then lets the
     * view act on where it ended.
     */
    private static void settle(PageView view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.computeScroll();
    }

    /**
     * Down and up 50 ms apart at one point form a tap, after which the turn is settled.
     */
    private static void tap(PageView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(view);
    }

    @Test
    public void everyPageModeTurnsByTapByDragAndByTheKeyPath() {
        PageView view = open();
        PageController controller = view.getPageLoader(false);
        for (int mode = 0; mode < 5; mode++) {
            view.setPageMode(mode);
            controller.jumpToPage(1);
            // A tap near the bottom-right corner turns forward and one near the top-left turns
            // back.
            tap(view, W - 10, H - 10);
            assertEquals("tap, mode " + mode, 2, controller.getPageIndex());
            tap(view, 10, 10);
            assertEquals("tap back, mode " + mode, 1, controller.getPageIndex());
            // hasNextPage and hasPrevPage start a turn with no touch, the path the test name calls
            // the key path; settle completes it.
            assertTrue(view.hasNextPage());
            settle(view);
            assertEquals("key, mode " + mode, 2, controller.getPageIndex());
            assertTrue(view.hasPrevPage());
            settle(view);
            assertEquals("key back, mode " + mode, 1, controller.getPageIndex());
            long t = SystemClock.uptimeMillis();
            boolean vertical = mode == 4;
            // Five moves of 60 px drag 300 px left, or up in mode 4, and the finger lifts at that
            // same 300 px offset.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, W - 20, H - 20, 0));
            for (int i = 1; i <= 5; i++) {
                float d = i * 60;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                        vertical ? W - 20 : W - 20 - d, vertical ? H - 20 - d : H - 20, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP,
                    vertical ? W - 20 : W - 320, vertical ? H - 320 : H - 20, 0));
            settle(view);
            assertEquals("drag, mode " + mode, 2, controller.getPageIndex());
        }
    }

    /** Records what the engine reports. */
    private class Recorder implements PageController.PageControllerListener {
        @Override public void onChapterChange(int pos) { events.add("chapter" + pos); }
        @Override public void onChapterSelected(int pos) { }
        @Override public void onChaptersPrepared(List<TxtChapter> chapters, int chapterIndex) { }
        @Override public void onPageListReady(List<TxtChapter> chapters) { }
        @Override public void onMarkChaptersPrepared(List<TxtChapter> chapters, int chapterIndex) { }
        @Override public void onPageCountChange(int count) { }
        @Override public void onPageChange(int pos) { }
        @Override public void onFirstOpenPage(TxtPage page) { }
        @Override public void onSkipToPage(TxtPage page) { }
        @Override public void onChangeChapterOnLoaded() { }
        @Override public void onBackgroundChanged() { }
        @Override public void onLoadingStart() { }
        @Override public void onLoadingEnd() { }
        /**
         * The only event a test reads, as "end", when no page or chapter follows.
         */
        @Override public void onNoPageAndChapter() { events.add("end"); }
    }
}
