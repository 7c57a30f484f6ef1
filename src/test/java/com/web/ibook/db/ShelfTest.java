/*
 * Takes books through CollBookManager and ChapterManager. One book is stored with its chapters,
 * and a second book is saved twice with a changed title. The shelf list is then checked for order
 * by last-read time. Finally the first book is removed, which takes its chapter rows and cached
 * chapter file with it.
 */
package com.web.ibook.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.ChapterManager;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.entity.BookChapterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The shelf: a book stored with its chapters, listed most recently read first, and removed with its
 * chapters and cached files.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @Test
    public void aShelfBookIsStoredWithItsChaptersListedByLastReadAndRemovedWithThem() throws Exception {
        Book2 older = book("shelf-1", "2024-05-01T10:00:00");
        Book2 newer = book("shelf-2", "2024-05-02T10:00:00");
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            BookChapterBean c = new BookChapterBean();
            c.setChapterId("shelf-1-" + i);
            c.setBookId("shelf-1");
            c.setTitle("Chapter " + i);
            chapters.add(c);
        }
        older.setChapters(chapters);
        // The chapters travel on the Book2 through setChapters, so this one call stores the book
        // and its chapters.
        CollBookManager.getInstance().saveCollBookWithChapters(older);
        // The write runs on greenDAO's async executor: wait (bounded) until the book is there.
        for (int i = 0; i < 100 && CollBookManager.getInstance().queryCollBook("shelf-1") == null; i++) {
            // At most 100 tries of 20 ms each, about two seconds. If the book never appears, the
            // later assertions fail instead of the test hanging.
            Thread.sleep(20);
        }
        // newer is saved twice, the second time with a new title. The second save must update the
        // row rather than add one: shelf-2 is listed once and carries the new title.
        CollBookManager.getInstance().saveCollBook(newer);
        newer.setTitle("Renamed");
        CollBookManager.getInstance().saveCollBook(newer);

        List<String> order = new ArrayList<>();
        for (Book2 b : CollBookManager.getInstance().queryAllCollBooks()) {
            order.add(b.getBookId());
        }
        assertEquals(1, order.stream().filter("shelf-2"::equals).count());
        // shelf-2 was last read a day after shelf-1, so it is listed first.
        assertTrue(order.indexOf("shelf-2") < order.indexOf("shelf-1"));
        assertEquals("Renamed", CollBookManager.getInstance().queryCollBook("shelf-2").getTitle());
        assertEquals(2, ChapterManager.getInstance().queryChaptersRx("shelf-1").blockingFirst().size());

        // The cache path is bookCacheDir, then the book id, then the chapter title. Removing the
        // book is expected to delete this file.
        File cached = new File(AppConstants.bookCacheDir + "shelf-1/Chapter 1");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        // removeCollBook returns a stream, and its first value on success is expected to be an
        // empty string.
        assertEquals("", CollBookManager.getInstance().removeCollBook(older).blockingFirst());
        assertNull(CollBookManager.getInstance().queryCollBook("shelf-1"));
        assertTrue(ChapterManager.getInstance().queryChaptersRx("shelf-1").blockingFirst().isEmpty());
        assertFalse(cached.exists());
    }

    private static Book2 book(String id, String lastRead) {
        Book2 b = new Book2();
        b.setBookId(id);
        b.setTitle(id);
        b.setLastRead(lastRead);
        return b;
    }
}
