package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.BookMarkManager;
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
import java.util.List;

/** The reader opened on a shelf book, as LibraryFragment opens it: read, turn, bookmark, settings, leave and return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    private final String bookId = "reader-book";

    private Book2 book() throws IOException {
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int c = 0; c < 3; c++) {
            BookChapterBean bean = new BookChapterBean();
            bean.setBookId(bookId);
            bean.setChapterId(bookId + "-c" + c);
            bean.setTitle("第" + (c + 1) + "章");
            chapters.add(bean);
            StringBuilder sb = new StringBuilder();
            for (int p = 0; p < 40; p++) {
                sb.append("第").append(c + 1).append("章的第").append(p).append("段，夜色沉沉，灯火渐稀，书页在指间一页一页翻过去。\n");
            }
            File file = new File(AppConstants.bookCacheDir + bookId + File.separator + bean.getTitle());
            file.getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(file)) {
                w.write(sb.toString());
            }
        }
        ChapterManager.getInstance().insertOrReplaceChapters(chapters);
        Book2 book = new Book2();
        book.setBookId(bookId);
        book.setTitle("夜读");
        book.setAuthor("佚名");
        return book;
    }

    private ActivityController<ReadActivity> open(Book2 book) {
        ChapterCache.getInstance().setDatabase(book);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("extra_is_collected", true);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        for (int i = 0; i < 100 && !controller(controller).isLoaded(); i++) {
            idle();
        }
        return controller;
    }

    private static void idle() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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

        pages.jumpToPage(pages.getPages().size() - 1);
        assertTrue(view.hasNextPage());
        for (int i = 0; i < 20 && pages.getChapterIndex() == 0; i++) {
            idle();
            view.computeScroll();
        }
        assertEquals(1, pages.getChapterIndex());
        assertEquals(0, pages.getPageIndex());
        assertTrue(view.hasNextPage());
        for (int i = 0; i < 20 && pages.getPageIndex() == 0; i++) {
            idle();
            view.computeScroll();
        }
        assertEquals(1, pages.getPageIndex());

        first.get().findViewById(R.id.mark_btn).performClick();
        idle();
        List<BookMarkBean> marks = BookMarkManager.getInstance().queryBookMarks(bookId).blockingFirst();
        assertEquals(1, marks.size());
        assertEquals(1, marks.get(0).getChapterPos());

        first.get().findViewById(R.id.read_tv_setting).performClick();
        idle();
        int size = ReadPreferences.getTextSize();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.read_setting_tv_font_plus).performClick();
        assertTrue(ReadPreferences.getTextSize() > size);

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
}
