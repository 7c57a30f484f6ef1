/*
 * Drives the main screen's four tabs under Robolectric against a local book server that is started
 * once for the class. Each test checks what a tab shows and what its actions leave in the app's
 * database and preferences. Before each test the app's hosts are repointed at the server and the
 * preferences mark a returning reader with a gender set, so launch skips the first-run picker. The
 * database is cleared, so each test sees only the books and coin records it seeds itself. openTab
 * launches the app, waits for MainActivity, taps one bottom-bar title and lets the tab load; texts
 * and collectAll then read text back out of the view tree.
 */
package com.web.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.model.HttpManager;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.util.CommonUtils;

import bookserver.BookServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen's four tabs, each filled from the book server or the database. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MainTabsTest {
    /**
     * Shared by every test in the class; it is started with 0 as the port, and the port actually
     * used is read back through server.port() wherever a host URL is built.
     */
    private static BookServer server;
    private AppHost host;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BookServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void aReturningReader() {
        // Order matters: the host constants must name this server before the next line hands
        // apiHost to the HTTP manager as its base URL, or requests would keep going to the earlier
        // host.
        StartApp.pointHostsAt(server.port());
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        context = BaseApplication.getAppContext();
        // With is_first false and sp_sex already set, launch takes the returning-reader route to
        // MainActivity instead of the picker.
        CommonUtils.saveBoolean(context, "is_first", false);
        CommonUtils.saveInt(context, "sp_sex", 1);
        host = new AppHost(null, false);
        // Cleared here so shelf and coin rows from an earlier test cannot leak in; tests save
        // their own rows before calling openTab.
        AppHost.clearAppDatabase();
    }

    @After
    public void endTheAppsProcess() {
        host.endProcess();
    }

    /**
     * Index follows the bottom bar's order as the tests use it: 0 shelf, 1 book city, 2 hot list,
     * 3 mine. The wait for MainActivity allows up to 5000, and the run of 2500 afterwards lets the
     * tab's server requests and list binding finish before any assertion reads the views.
     */
    private MainActivity openTab(int index) {
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        host.tap(host.all(R.id.naigationview_textView).get(index));
        host.run(2500);
        return main;
    }

    /**
     * Collects, depth first, the text of each visible TextView under root whose id equals id; an
     * empty list means none is showing, not that the layout lacks the view.
     */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Only the view's own visibility is tested, not its parents', so hidden or gone cells add
        // no stale titles.
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    @Test
    public void shelfShowsStoredBooksWithTheServersRecommendationsAndMarksNewChapters() {
        // b102 is saved with a chapter count of 1; the checks below expect the shelf refresh to
        // raise that count from the server and set the update flag.
        Book2 own = new Book2();
        own.setBookId("b102");
        own.setTitle("Iron Road North");
        own.setCover("cover/b102.png");
        own.setChapterCount(1);
        CollBookManager.getInstance().saveCollBook(own);

        MainActivity main = openTab(0);
        List<String> titles = texts(main.getWindow().getDecorView(), R.id.book_title);
        assertTrue(titles.toString(), titles.contains("Iron Road North"));
        assertTrue("the server's recommendations join the shelf", titles.contains("The Clockmaker's Debt"));
        // Read back from the database after the tab has loaded, so these checks see what the
        // refresh wrote rather than the object saved above.
        Book2 stored = CollBookManager.getInstance().queryCollBook("b102");
        assertTrue("a book with more chapters on the server is marked", stored.isUpdate());
        assertTrue(stored.getChapterCount() > 1);
        // b103 is never saved by this test, so finding it in the database marked recommended shows
        // the server's recommendations were written to the shelf table.
        assertTrue(CollBookManager.getInstance().queryCollBook("b103").isRecommended());
    }

    @Test
    public void shelfDeletesABookOnALongPress() {
        Book2 own = new Book2();
        own.setBookId("b101");
        own.setTitle("The Lighthouse Keeper");
        own.setCover("cover/b101.png");
        CollBookManager.getInstance().saveCollBook(own);
        MainActivity main = openTab(0);
        RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
        View cell = null;
        // Only cells currently laid out in the RecyclerView are searched, and the last one
        // carrying the title wins.
        for (int i = 0; i < shelf.getChildCount(); i++) {
            View c = shelf.getChildAt(i);
            if (texts(c, R.id.book_title).contains("The Lighthouse Keeper")) cell = c;
        }
        cell.performLongClick();
        // The long press is expected to open a confirmation AlertDialog; its positive button
        // confirms the delete, and the short run lets the removal reach the database before the
        // query.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(500);
        assertNull(CollBookManager.getInstance().queryCollBook("b101"));
    }

    @Test
    public void bookCityDrawsEachCardRowTheServerSends() {
        MainActivity main = openTab(1);
        RecyclerView city = main.findViewById(R.id.ChoicenessFragment_RecyclerView);
        // More than two items are required because the adapter holds header rows as well as card
        // rows.
        assertTrue("header and card rows", city.getAdapter().getItemCount() > 2);
        List<String> names = new ArrayList<>();
        // Unlike texts, collectAll takes every TextView whatever its id or visibility.
        collectAll(city, names);
        assertTrue(names.toString(), names.contains("The Clockmaker's Debt"));
    }

    @Test
    public void hotListShowsTheRecommendationFeed() {
        MainActivity main = openTab(2);
        RecyclerView feed = main.findViewById(R.id.book_list_recycler_view);
        assertTrue(feed.getAdapter().getItemCount() > 0);
        // Only the first card slot's name is read; it must exist and be non-empty, showing the
        // feed was bound with data.
        List<String> names = texts(feed, R.id.book_rec_card_1_name);
        assertFalse(names.isEmpty());
        assertFalse(names.get(0).isEmpty());
    }

    @Test
    public void mineShowsTheCoinsAndTodaysReadingTime() {
        CoinRecord record = new CoinRecord();
        record.setType(2);
        record.setGold(300L);
        record.setStatus(1);
        // In the cleared database this is the only coin record, so the tab is expected to show
        // exactly "300".
        GoldRecordManager.getInstance().saveGoldRecord(record);
        CommonUtils.saveString(context, "today_time",
                com.web.ibook.util.TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        // 5 * 60000 = 300000 is saved with today's date beside it, and the tab is expected to
        // render it as "5.0".
        CommonUtils.saveLong(context, "today_total_read_time", 5 * 60000L);

        MainActivity main = openTab(3);
        assertEquals("300", ((TextView) main.findViewById(R.id.mine_myGold_textView)).getText().toString());
        assertEquals("5.0", ((TextView) main.findViewById(R.id.mine_readTime_textView)).getText().toString());
        // As shipped the coins are closed: the welfare entry, which pays coins, goes with them.
        assertFalse(main.findViewById(R.id.welfare_layout).isShown());
    }

    @Test
    public void feedbackFromMineKeepsASentMessageAndRefusesAnEmptyOne() {
        openTab(3);
        host.tap(R.id.mine_feedBack_layout);
        FeedbackActivity page = host.top(FeedbackActivity.class);
        // The feedback form is found by position, not by id: the first child under the content
        // view's root is the message field and the second is the send control.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        TextView message = (TextView) form.getChildAt(0);
        View send = form.getChildAt(1);

        // Sending with an empty message must only toast and leave the feedback page on top.
        host.tap(send);
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
        assertSame(page, host.top());
        message.setText("More books like this, please");
        host.tap(send);
        // Waiting for MainActivity to be on top shows the page closed after the send; the text is
        // then expected under message_0 in the feedback store's preferences.
        host.top(MainActivity.class);
        assertEquals("More books like this, please",
                context.getSharedPreferences("feedback_sdk_store", Context.MODE_PRIVATE).getString("message_0", null));
    }

    /**
     * Depth-first text of every TextView under v, visible or not and whatever its id.
     */
    private static void collectAll(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectAll(g.getChildAt(i), out);
        }
    }
}
