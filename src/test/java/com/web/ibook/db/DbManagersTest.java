/*
 * Exercises the greenDAO-backed managers: reading records, coin records, bookmarks, sign days,
 * unlocked chapters and paradigm scenes. Each test writes rows under its own keys, so its
 * assertions hold whatever earlier tests left behind. The last test builds a bare in-memory
 * database with an old BOOK_RECORD_BEAN schema and runs only DatabaseOpenHelper2's upgrade step on
 * it.
 */
package com.web.ibook.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.dao.BookMarkManager;
import com.web.ibook.db.dao.BookRecordManager;
import com.web.ibook.db.dao.ChapterVipManager;
import com.web.ibook.db.dao.DatabaseOpenHelper2;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.db.dao.ParadigmSceneManager;
import com.web.ibook.db.dao.SignManager;
import com.web.ibook.db.entity.BookMarkBean;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.ChapterVipBean;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.greendao.BookDaoMaster;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.util.TextHelper;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The managers' rules on Robolectric's SQLite. The database is one per process, so every test uses
 * its own keys and measures the coin sum as a difference.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagersTest {

    @Test
    public void readingRecordsAreOnePerBookNewestFirstAndDeletedByBook() {
        BookRecordManager records = BookRecordManager.getInstance();
        records.saveBookRecord(record("rec-a", 1, 100L));
        records.saveBookRecord(record("rec-b", 0, 200L));
        // Saving rec-a again replaces its row. The query then sees chapter 5, and rec-a appears
        // only once in the full list.
        records.saveBookRecord(record("rec-a", 5, 300L));

        assertEquals(5, records.queryBookRecord("rec-a").getChapter());
        List<String> order = new ArrayList<>();
        for (BookRecordBean r : records.queryAllBookRecords()) {
            order.add(r.getBookId());
        }
        // rec-a was last saved with time 300, later than rec-b's 200, so it must come first.
        assertTrue(order.indexOf("rec-a") < order.indexOf("rec-b"));
        assertEquals(1, order.stream().filter("rec-a"::equals).count());

        records.deleteBookRecord("rec-a");
        assertNull(records.queryBookRecord("rec-a"));
        assertEquals("rec-b", records.queryBookRecord("rec-b").getBookId());
    }

    @Test
    public void coinSumLeavesOutReadingTicksAndTodaysShareRecordsAreTheUnclaimedOnes() {
        GoldRecordManager gold = GoldRecordManager.getInstance();
        // The sum and the unclaimed count are taken as baselines, and all later checks compare
        // against them.
        long before = gold.sumGold();
        int unclaimedBefore = gold.queryTodayGoldRecords().size();
        String now = TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        // The coin helper's arguments are type, gold, status and create time.
        gold.saveGoldRecord(coin(2, 20, 0, now));
        gold.saveGoldRecord(coin(0, 1, 1, "2001-01-01 10:00:00"));
        CoinRecord spend = coin(8, -15, 1, "2002-01-01 10:00:00");
        gold.saveGoldRecord(spend);
        CoinRecord share = coin(4, 25, 0, now);
        gold.saveGoldRecord(share);
        gold.saveGoldRecord(coin(4, 25, 0, "2000-01-01 10:00:00"));

        // The expected change is 20 - 15 + 25 + 25 = 55. The type 0 record worth 1 is left out of
        // the sum. The type 2 record, the spend and both share records count, including the share
        // dated 2000.
        assertEquals(20 - 15 + 25 + 25, gold.sumGold() - before);
        List<CoinRecord> today = gold.queryTodayGoldRecords();
        // Two records are dated now with status 0. Only the type 4 share adds to today's unclaimed
        // list; the type 2 record does not.
        assertEquals(unclaimedBefore + 1, today.size());

        // share now carries the id it was given on insert. Saving it with status 1 updates that
        // row, which takes it off the unclaimed list.
        share.setStatus(1);
        gold.saveGoldRecord(share);
        assertEquals(unclaimedBefore, gold.queryTodayGoldRecords().size());
        // Offset 0 with a limit of 1000 covers every row. The claimed share must be in the list
        // and come before the spend dated 2002.
        List<Long> uploaded = toIds(gold.queryGoldRecords(0, 1000));
        assertTrue(uploaded.indexOf(share.getId()) >= 0);
        assertTrue(uploaded.indexOf(share.getId()) < uploaded.indexOf(spend.getId()));
        // Paging check: offset 1 with limit 1 returns exactly the second element of the full list.
        assertEquals(uploaded.subList(1, 2), toIds(gold.queryGoldRecords(1, 1)));
    }

    /**
     * Maps records to their ids, so lists can be compared by value and positions found with
     * indexOf.
     */
    private static List<Long> toIds(List<CoinRecord> records) {
        List<Long> ids = new ArrayList<>();
        for (CoinRecord r : records) {
            ids.add(r.getId());
        }
        return ids;
    }

    @Test
    public void bookmarksComeNewestFirstAndGoByTheirKey() {
        BookMarkManager marks = BookMarkManager.getInstance();
        // Both bookmarks belong to mark-book and differ only in create time, which sets their
        // order.
        BookMarkBean older = mark("2024-05-01T10:00:00");
        BookMarkBean newer = mark("2024-05-02T10:00:00");
        marks.saveBookMark(older);
        marks.saveBookMark(newer);

        // queryBookMarks returns an Rx stream, and blockingFirst takes the first list it emits.
        List<BookMarkBean> list = marks.queryBookMarks("mark-book").blockingFirst();
        assertEquals(2, list.size());
        assertEquals(newer.getCreateTime(), list.get(0).getCreateTime());

        // Deleting by the bean removes only the newer mark, which leaves the older one at the head
        // of the list.
        marks.deleteBookMark(newer);
        assertEquals(older.getCreateTime(), marks.queryBookMarks("mark-book").blockingFirst().get(0).getCreateTime());
        // A book with no marks still emits, and what it emits is an empty list.
        assertTrue(marks.queryBookMarks("no-marks").blockingFirst().isEmpty());
    }

    @Test
    public void signDaysAndUnlockedChaptersAreFoundByTheirKey() {
        SignBean sign = new SignBean();
        sign.setDate("20240501");
        sign.setSign(true);
        SignManager.getInstance().saveSign(sign);
        // The date string is the lookup key: the saved day is found, and a day never saved gives
        // null.
        assertTrue(SignManager.getInstance().querySign("20240501").isSign());
        assertNull(SignManager.getInstance().querySign("20240502"));

        ChapterVipBean vip = new ChapterVipBean();
        vip.setBookId("vip-book");
        vip.setChapterId("vip-1");
        // With status 0 the lookup for the chapter returns null. Saving the same chapter again
        // with status 1 makes it found.
        vip.setStatus(0);
        ChapterVipManager.getInstance().saveChapterVip(vip);
        assertNull(ChapterVipManager.getInstance().queryChapterVip("vip-1"));
        vip.setStatus(1);
        ChapterVipManager.getInstance().saveChapterVip(vip);
        assertEquals("vip-book", ChapterVipManager.getInstance().queryChapterVip("vip-1").getBookId());
    }

    @Test
    public void aSceneIsStoredOncePerPathAndKeepsItsItemsWhenOnlyTouched() {
        ParadigmSceneManager scenes = ParadigmSceneManager.getInstance();
        scenes.saveParadigmScene("[{\"item_id\":\"b1\"}]", "scene-1", 0);
        // A second save for the same path passes null items and data 3. It must leave the stored
        // JSON and data 0 in place while the update time gets set.
        scenes.saveParadigmScene(null, "scene-1", 3);

        assertEquals("[{\"item_id\":\"b1\"}]", scenes.queryParadigmScene("scene-1").jsonStr);
        assertEquals(0, scenes.queryParadigmScene("scene-1").paradigmData);
        assertFalse(scenes.queryParadigmScene("scene-1").updateTime.isEmpty());
    }

    @Test
    public void anUpgradeKeepsTheRowsOfAMigratedTableUnderTheNewSchema() {
        // create(null) gives an in-memory database. Its table has only the two old columns.
        SQLiteDatabase raw = SQLiteDatabase.create(null);
        raw.execSQL("CREATE TABLE \"BOOK_RECORD_BEAN\" (\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL, \"BOOK_NAME\" TEXT)");
        raw.execSQL("INSERT INTO \"BOOK_RECORD_BEAN\" VALUES (?, ?)", new Object[]{"old-book", "Old Book"});

        // Only the upgrade from version 1 to 2 runs, on the raw database wrapped as a greenDAO
        // StandardDatabase.
        new DatabaseOpenHelper2(BaseApplication.getAppContext(), null, null).onUpgrade(new StandardDatabase(raw), 1, 2);

        BookDaoSession session = new BookDaoMaster(raw).newSession();
        BookRecordBean kept = session.getBookRecordBeanDao().load("old-book");
        assertEquals("Old Book", kept.getBookName());
        // PAGE_POS was not in the old table, so after migration the kept row reads it back as 0.
        assertEquals(0, kept.getPagePos());
    }

    private static BookRecordBean record(String bookId, int chapter, long time) {
        BookRecordBean r = new BookRecordBean();
        r.setBookId(bookId);
        r.setChapter(chapter);
        r.setUpdateTime(time);
        return r;
    }

    private static CoinRecord coin(int type, long gold, int status, String time) {
        CoinRecord r = new CoinRecord();
        r.setType(type);
        r.setGold(gold);
        r.setStatus(status);
        r.setCreateTime(time);
        return r;
    }

    private static BookMarkBean mark(String time) {
        BookMarkBean m = new BookMarkBean();
        m.setBookId("mark-book");
        m.setTitle("Chapter 1");
        m.setCreateTime(time);
        return m;
    }
}
