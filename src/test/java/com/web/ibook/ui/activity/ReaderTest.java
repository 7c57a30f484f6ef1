/*
 * Opens ReadActivity on a three-chapter book whose text is written straight into files and whose
 * chapters go into the chapter table. It then drives page turns, bookmarks, the night-mode mark
 * list, the settings dialog, the reward-video lock and the book end. Loading happens off the main
 * thread, so helpers sleep briefly and drain the main looper until the page controller reports it
 * has loaded. Two tests reassign bookId before calling book(), which gives their files, chapters,
 * records and unlocks ids of their own.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.ads.config.AdCreative;
import com.ads.config.AdUnit;
import com.ads.config2.ConfigManager;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.db.dao.BookMarkManager;
import com.web.ibook.db.dao.BookRecordManager;
import com.web.ibook.db.dao.ChapterVipManager;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.dao.ChapterManager;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.login.ChapterCache;
import com.web.ibook.login.ReadPreferences;
import com.web.ibook.widget.page.PageController;
import com.web.ibook.widget.page.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reader opened on a shelf book, as LibraryFragment opens it: read, turn, bookmark, settings, leave and return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    /**
     * The default id, used only by the first test; the other tests overwrite it before book()
     * runs.
     */
    private String bookId = "reader-book";

    /**
     * Writes three chapters with ids bookId plus "-c0", "-c1" and "-c2". Each chapter's text goes
     * into a file named by its title under bookCacheDir/bookId. The method returns a Book2 with
     * the same id and with a title the end-screen test checks.
     */
    private Book2 book() throws IOException {
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int c = 0; c < 3; c++) {
            BookChapterBean bean = new BookChapterBean();
            bean.setBookId(bookId);
            bean.setChapterId(bookId + "-c" + c);
            bean.setTitle("第" + (c + 1) + "章");
            // Only the third chapter (c == 2) is locked; the reward test reaches it through
            // catalogue position 2.
            bean.setLocked(c == 2);
            chapters.add(bean);
            StringBuilder sb = new StringBuilder();
            // Forty lines per chapter spread each chapter over several pages. That lets the first
            // test turn from a chapter's last page into the next chapter and then one page
            // further.
            for (int p = 0; p < 40; p++) {
                sb.append("第").append(c + 1).append("章的第").append(p).append("段，夜色沉沉，灯火渐稀，书页在指间一页一页翻过去。\n");
            }
            File file = new File(AppConstants.bookCacheDir + bookId + File.separator + bean.getTitle());
            // Creates the book's folder if it is missing, since FileWriter cannot create parent
            // folders.
            file.getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(file)) {
                w.write(sb.toString());
            }
        }
        // The chapter rows are stored before the activity opens, so the catalogue for this bookId
        // has three entries.
        ChapterManager.getInstance().insertOrReplaceChapters(chapters);
        Book2 book = new Book2();
        book.setBookId(bookId);
        book.setTitle("夜读");
        book.setAuthor("佚名");
        return book;
    }

    /**
     * The intent carries no book, only the collected flag, so the book is handed over through
     * ChapterCache first. The loop then polls at most 100 times, each after a 30 ms sleep and a
     * looper drain, until the controller is loaded. Callers assert isLoaded themselves, because
     * the loop can end without it.
     */
    private ActivityController<ReadActivity> open(Book2 book) {
        ChapterCache.getInstance().setDatabase(book);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("extra_is_collected", true);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        for (int i = 0; i < 100 && !controller(controller).isLoaded(); i++) {
            idle();
        }
        return controller;
    }

    /**
     * The sleep gives background work time to post its result before the main looper is drained.
     * An interrupt is ignored because the drain follows anyway.
     */
    private static void idle() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each activity has its own PageView, so the controller is read again after every open.
     */
    private static PageController controller(ActivityController<ReadActivity> c) {
        return ((PageView) c.get().findViewById(R.id.pv_read_page)).getPageLoader(false);
    }

    @Test
    public void readTurnBookmarkChangeSettingsLeaveAndComeBackToTheSamePage() throws IOException {
        ReadPreferences.setReadMode(1);
        Book2 book = book();
        ActivityController<ReadActivity> first = open(book);
        PageController pages = controller(first);
        assertTrue(pages.isLoaded());
        assertEquals(0, pages.getChapterIndex());
        PageView view = first.get().findViewById(R.id.pv_read_page);

        // Jumping to the last page of chapter 0 means the next turn crosses into chapter 1.
        // hasNextPage starts the turn and computeScroll advances it, for at most 20 rounds until
        // the chapter index changes.
        pages.jumpToPage(pages.getPages().size() - 1);
        assertTrue(view.hasNextPage());
        for (int i = 0; i < 20 && pages.getChapterIndex() == 0; i++) {
            idle();
            view.computeScroll();
        }
        assertEquals(1, pages.getChapterIndex());
        assertEquals(0, pages.getPageIndex());
        assertTrue(view.hasNextPage());
        // The second turn stays inside chapter 1, moving from page 0 to page 1.
        for (int i = 0; i < 20 && pages.getPageIndex() == 0; i++) {
            idle();
            view.computeScroll();
        }
        assertEquals(1, pages.getPageIndex());

        // The one stored mark must carry chapter position 1, the chapter on screen when the button
        // is tapped.
        first.get().findViewById(R.id.mark_btn).performClick();
        idle();
        List<BookMarkBean> marks = BookMarkManager.getInstance().queryBookMarks(bookId).blockingFirst();
        assertEquals(1, marks.size());
        assertEquals(1, marks.get(0).getChapterPos());

        // At night the bookmark list takes the night colours, and by day the day ones again.
        for (boolean night : new boolean[] {true, false}) {
            // Each round clicks the night-mode toggle, the category button and the mark tab, in
            // that order. The first round therefore runs at night and the second by day again.
            for (int id : new int[] {R.id.read_tv_night_mode, R.id.read_tv_category, R.id.txt_mark}) {
                first.get().findViewById(id).performClick();
                idle();
            }
            RecyclerView markList = first.get().findViewById(R.id.rv_read_mark);
            // Measure and layout create the view holder for mark row 0; without them
            // findViewHolderForAdapterPosition returns null.
            markList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            markList.layout(0, 0, 1080, 1920);
            TextView markTitle = markList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mark_tv_chapter);
            int colour = night ? R.color.category_night_unselect : R.color.category_unselect;
            assertEquals(first.get().getColor(colour), markTitle.getCurrentTextColor());
        }

        first.get().findViewById(R.id.read_tv_setting).performClick();
        idle();
        int size = ReadPreferences.getTextSize();
        // getLatestDialog is the settings dialog just opened by read_tv_setting; one tap on its
        // plus control must raise the stored text size.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.read_setting_tv_font_plus).performClick();
        assertTrue(ReadPreferences.getTextSize() > size);

        // The position is recorded before leaving. The idles around the pause, stop and destroy
        // chain let posted work finish. The reopened reader must then show the same chapter and
        // page, and that page must still carry the bookmark.
        int chapter = pages.getChapterIndex();
        int page = pages.getPageIndex();
        idle();
        first.pause().stop().destroy();
        idle();

        ActivityController<ReadActivity> again = open(book);
        PageController reopened = controller(again);
        assertEquals(chapter, reopened.getChapterIndex());
        assertEquals(page, reopened.getPageIndex());
        assertNotNull(reopened.getCurrentPage());
        assertTrue(reopened.getCurrentPage().hasMark());
    }

    @Test
    public void aLockedChapterStaysLockedUntilTheRewardVideoIsWatched() throws IOException {
        // Own id, so this test's chapters and VIP records cannot match the first test's.
        bookId = "reader-locked";
        AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication()).init();
        // Builds an ad config with one unit, "book_V_reward1", holding one unskippable creative.
        // The config is set on ConfigManager before the reader opens.
        AdCreative video = new AdCreative();
        video.setImageUrl("");
        video.setLandingUrl("unit-book_V_reward1");
        video.setFormat("");
        video.setSkippable(false);
        AdUnit unit = new AdUnit();
        unit.setId("book_V_reward1");
        unit.setCreatives(Arrays.asList(video));
        ConfigManager.getInstance(RuntimeEnvironment.getApplication()).getConfig().setUnits(Arrays.asList(unit));
        ActivityController<ReadActivity> reader = open(book());
        View rewardZone = reader.get().findViewById(R.id.reward_zone);
        // The zone stays hidden while unlocked chapter 0 is shown.
        assertEquals(View.GONE, rewardZone.getVisibility());
        // The catalogue's jump to the locked chapter shows the reward zone over its text.
        RecyclerView catalogue = reader.get().findViewById(R.id.rv_read_category);
        catalogue.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(2, controller(reader).getChapterIndex());
        assertEquals(View.VISIBLE, rewardZone.getVisibility());
        // While chapter 2 is locked, four things hold. The chapter progress bar is disabled. The
        // remove-ads button opens PayBillingActivity. onKeyDown returns false for volume-down. No
        // VIP row exists yet for "-c2".
        assertFalse(reader.get().findViewById(R.id.read_sb_chapter_progress).isEnabled());
        reader.get().findViewById(R.id.reward_btn_ad_remove).performClick();
        assertEquals(PayBillingActivity.class.getName(), shadowOf(reader.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(reader.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertNull(ChapterVipManager.getInstance().queryChapterVip(bookId + "-c2"));

        // After the reward button is tapped, up to 20 idles wait for the zone to hide. The locked
        // chapter must then have a VIP record.
        reader.get().findViewById(R.id.reward_btn).performClick();
        for (int i = 0; i < 20 && rewardZone.getVisibility() == View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.GONE, rewardZone.getVisibility());
        assertNotNull(ChapterVipManager.getInstance().queryChapterVip(bookId + "-c2"));
    }

    @Test
    public void theBookEndOpensTheReadEndScreenWhichLeadsToTheBookCity() throws IOException {
        bookId = "reader-end";
        Book2 book = book();
        // A saved record at chapter 1, page 0 exists for this book before open() runs.
        BookRecordBean record = new BookRecordBean();
        record.setBookId(bookId);
        record.setChapter(1);
        record.setPagePos(0);
        BookRecordManager.getInstance().saveBookRecord(record);
        ActivityController<ReadActivity> reader = open(book);
        PageController pages = controller(reader);
        // Chapter 2 is the last chapter. On its last page, hasNextPage returns false and instead
        // starts ReadEndActivity with the book's id and title as extras.
        pages.jumpToChapter(2);
        pages.jumpToPage(pages.getPages().size() - 1);
        assertFalse(((PageView) reader.get().findViewById(R.id.pv_read_page)).hasNextPage());
        Intent end = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(ReadEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(bookId, end.getStringExtra("BookId"));
        assertEquals("夜读", end.getStringExtra("BookName"));

        // The end screen is built from the very intent the reader sent, so it receives the same
        // extras.
        ActivityController<ReadEndActivity> endScreen = Robolectric.buildActivity(ReadEndActivity.class, end).setup();
        endScreen.get().findViewById(R.id.read_end_guide_to_book_city_btn).performClick();
        idle();
        Intent city = shadowOf(endScreen.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), city.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing showTab extra fails the check against 1.
        assertEquals(1, city.getIntExtra("showTab", 0));
    }
}
