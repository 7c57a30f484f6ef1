/*
 * Runs the coin features through their screens against a local book server: signing, the rewarded
 * video, tasks, daily recommendations, buying ad-free time, coin history, the wheel, reading
 * history and settings. Each test starts with no coin, sign or reading records and with the coin
 * function switched on, and gets a fresh AppHost to launch and drive screens. The helpers
 * signedDaysAgo and coins write sign days and coin records directly, so a test can set up a streak
 * or a balance before a screen opens. Assertions then read back through the managers what the
 * screens stored.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ads.config.AdCreative;
import com.ads.config.AdUnit;
import com.ads.config2.ConfigManager;
import com.novel.hongdou.free.R;
import com.web.ibook.AppHost;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.BookRecordManager;
import com.web.ibook.db.dao.DatabaseManager;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.db.dao.SignManager;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.greendao.BookDaoSession;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.model.HttpManager;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.ui.adapter.BookDetailAdapter2;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.TextHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import bookserver.BookServer;

/**
 * The coin jobs as the screens run them, with close_coin_function stored as false and the book
 * server stand-in answering on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    private static BookServer server;
    private Application app;
    /**
     * Built anew in setUp, so no test sees another's launched screens.
     */
    private AppHost host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose a free port; setUp builds the hosts from server.port().
        server = BookServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConstants.apiHost = "http://127.0.0.1:" + server.port() + "/";
        AppConstants.staticHost = AppConstants.apiHost;
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        // The database is shared by the tests of a run: each of these starts from no coins, signs or history.
        BookDaoSession db = DatabaseManager.getInstance().getDaoSession();
        db.getGoldRecordBeanDao().deleteAll();
        db.getSignBeanDao().deleteAll();
        db.getBookRecordBeanDao().deleteAll();
        // Written before each test, so the coin screens always run with the function on, whatever
        // an earlier test stored.
        CommonUtils.saveBoolean(app, "close_coin_function", false);
        host = new AppHost(null, false);
        // The device's part: androidx.work's start-up provider.
        try {
            // getInstance throws IllegalStateException while WorkManager is not initialised. The
            // catch then initialises it with a default configuration; in later tests getInstance
            // succeeds and nothing is redone.
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
    }

    @After
    public void tearDown() {
        // The database outlives this class: today's sign must not reach the sign reminder's test.
        DatabaseManager.getInstance().getDaoSession().getSignBeanDao().deleteAll();
    }

    /**
     * Stores a signed day counted back from today: 0 is today, 1 is yesterday. The date goes
     * through AppConstants.dateFormat, the same format querySign is called with below, so the two
     * match.
     */
    private static void signedDaysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        SignBean sign = new SignBean();
        sign.setDate(AppConstants.dateFormat.format(day.getTime()));
        sign.setSign(true);
        SignManager.getInstance().saveSign(sign);
    }

    /**
     * Saves one coin record with the given type, amount and status, stamped with the current time.
     */
    private static void coins(int type, long gold, int status) {
        CoinRecord record = new CoinRecord();
        record.setType(type);
        record.setGold(gold);
        record.setStatus(status);
        record.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordManager.getInstance().saveGoldRecord(record);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void openingSignsTodayOncePaysTheStreaksCoinsAndListsThem() {
        // Yesterday and the day before, plus the sign the screen makes today, give the 3-day
        // streak the button text shows.
        signedDaysAgo(1);
        signedDaysAgo(2);
        SignActivity sign = (SignActivity) host.launch(new Intent(app, SignActivity.class));

        // The screen itself stored today's sign on opening.
        assertNotNull(SignManager.getInstance().querySign(AppConstants.dateFormat.format(new Date())));
        assertEquals("连续签到3天", text(sign, R.id.sign_button));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<CoinRecord> history = GoldRecordManager.getInstance().queryGoldRecords(0, 50);
        // The streak is paid as one record: type 2, 80 coins.
        assertEquals(1, history.size());
        assertEquals(2, history.get(0).getType());
        assertEquals(80, history.get(0).getGold());

        // A second opening the same day pays nothing more.
        host.launch(new Intent(app, SignActivity.class));
        // The total stays at 80, so the second opening added no record.
        assertEquals(80, GoldRecordManager.getInstance().sumGold());
    }

    @Test
    public void aRewardedVideoFromTheSignDialogDoublesTheSignCoins() {
        // The hidden ad strings name no slot here, so the test hands the ad config the sign slot.
        AdCreative network = new AdCreative();
        network.setImageUrl("");
        network.setLandingUrl("unit-sign");
        network.setFormat("");
        network.setSkippable(false);
        AdUnit slot = new AdUnit();
        // The slot id the sign dialog's rewarded video is looked up by.
        slot.setId("book_V_singal_coin_1");
        slot.setCreatives(Arrays.asList(network));
        ConfigManager.getInstance(app).getConfig().setUnits(Arrays.asList(slot));
        SignActivity sign = (SignActivity) host.launch(new Intent(app, SignActivity.class));
        // With no earlier sign days, the first sign pays 50.
        assertEquals(50, GoldRecordManager.getInstance().sumGold());

        ShadowDialog.getLatestDialog().findViewById(R.id.reward_double).performClick();
        host.run(1000);

        List<CoinRecord> history = GoldRecordManager.getInstance().queryGoldRecords(0, 50);
        assertEquals(2, history.size());
        // Both records may fall in the same second, so the video's record is picked by its type.
        CoinRecord bonus = history.get(0).getType() == 3 ? history.get(0) : history.get(1);
        assertEquals(3, bonus.getType());
        assertEquals(50, bonus.getGold());
        // 50 for the sign plus the 50 bonus makes 100.
        assertEquals(100, GoldRecordManager.getInstance().sumGold());
        assertEquals("获取到翻倍奖励", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the reward.
        assertFalse(sign.isFinishing());
    }

    @Test
    public void aFullWeekStartsTheCoinTableAgain() {
        // Seven signed days before today make today the eighth; the button and the 50-coin payment
        // show the count starting again from 1, the same as a first sign.
        for (int d = 1; d <= 7; d++) {
            signedDaysAgo(d);
        }
        SignActivity sign = (SignActivity) host.launch(new Intent(app, SignActivity.class));

        assertEquals("连续签到1天", text(sign, R.id.sign_button));
        assertEquals(50, GoldRecordManager.getInstance().sumGold());
    }

    @Test
    public void aShareMadeFromTheTaskIsClaimedOnceOnReturn() {
        // Already signed today, so the opening pays no sign coins and only the share flag is acted
        // on.
        signedDaysAgo(0);
        // One record with status 0 exists before the screen opens.
        coins(4, 25, 0);
        CommonUtils.saveBoolean(app, "share_in_task", true);
        host.launch(new Intent(app, SignActivity.class));

        // Still a single record and none dated today, so no new record was written by the return.
        assertEquals(1, GoldRecordManager.getInstance().queryGoldRecords(0, 50).size());
        assertTrue(GoldRecordManager.getInstance().queryTodayGoldRecords().isEmpty());
        // A default of true would be read back if the key were missing, so false shows the flag
        // was stored cleared.
        assertFalse(CommonUtils.getBoolean2(app, "share_in_task", true));
    }

    @Test
    public void theCoinsPageTaskPaysOnReturnAndHidesItsRow() {
        signedDaysAgo(0);
        // Built directly so that shadowOf can see the startActivityForResult call the task makes.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        sign.findViewById(R.id.task_coin_textView).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(GoldActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Even a cancelled result pays the 100 coins, hides the row and stores conf_new_task_coin.
        shadowOf(sign).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);

        assertEquals(View.GONE, sign.findViewById(R.id.look_coin).getVisibility());
        assertEquals(100, GoldRecordManager.getInstance().sumGold());
        assertTrue(CommonUtils.getBoolean2(app, "conf_new_task_coin", false));
    }

    /**
     * Collects the grid's book ids from the adapter data, in display order.
     */
    private static List<String> shownIds(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (BookBatchDetailList.Detail book : ((BookDetailAdapter2) grid.getAdapter()).getData()) {
            ids.add(book.id);
        }
        return ids;
    }

    @Test
    public void theDailyRecommendationsFillRefreshAndOpenABook() {
        signedDaysAgo(0);
        // The male feed from its first page, with no stored scene: the server pages it two books at a time.
        DatabaseManager.getInstance().getDaoSession().getParadigmSceneBeanDao().deleteAll();
        // Paging is reset so the first request asks for the first page.
        RecommendManager.getInstance().reset();
        SignActivity sign = (SignActivity) host.launch(new Intent(app, SignActivity.class));
        host.run(1500);
        RecyclerView grid = sign.findViewById(R.id.recommod_RecyclerView);
        assertEquals(Arrays.asList("b101", "b102"), shownIds(grid));

        host.tap(R.id.recommend_refresh_tv);
        host.run(1500);
        List<String> next = shownIds(grid);
        // The refresh adds b103 after the first two books.
        assertEquals(Arrays.asList("b101", "b102", "b103"), next);
        // The refresh control is enabled again once the load ends.
        assertTrue(sign.findViewById(R.id.recommend_refresh_tv).isEnabled());

        // Laid out so the grid has child views; child 2 is b103 in the order above.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(2).findViewById(R.id.item_book_detail_imageView).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b103", detail.getStringExtra("book_id"));
    }

    @Test
    public void theSignPageShortcutsOpenTheWheelTheManualAndTheBookCity() {
        signedDaysAgo(0);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        sign.findViewById(R.id.task_viewNow_wheel_textView).performClick();
        assertEquals(WheelActivity.class.getName(),
                shadowOf(sign).getNextStartedActivity().getComponent().getClassName());

        sign.findViewById(R.id.task_user_manual_textView).performClick();
        ShadowActivity.IntentForResult manual = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(UserManualActivity.class.getName(), manual.intent.getComponent().getClassName());
        // The manual is started for a result with request code 1.
        assertEquals(1, manual.requestCode);

        sign.findViewById(R.id.task_viewNow_book_textView).performClick();
        Intent city = shadowOf(sign).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), city.getComponent().getClassName());
        // The book city is the main screen opened on tab 1.
        assertEquals(1, city.getIntExtra("showTab", 0));
    }

    @Test
    public void theSignReminderLeadsToTheSignPage() {
        signedDaysAgo(0);
        host.launch(new Intent(app, SignDialogActivity.class));
        // Launching the reminder screen shows an AlertDialog, and its positive button is pressed.
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);

        host.top(SignActivity.class);
    }

    @Test
    public void coinsBuyAnAdFreeDayAtTheServersTimeAndTooFewSendToSign() {
        // One record holds a balance of 10000 coins.
        coins(2, 10000, 1);
        GoldActivity gold = (GoldActivity) host.launch(new Intent(app, GoldActivity.class));
        assertEquals("10000", text(gold, R.id.mineGold_myGold_textView));
        host.tap(R.id.mineGold_free_day_textView);
        host.run(1500);

        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AdFreeManager.get().checkLocalIsFree());
        // The day's exchange spent all 10000, leaving 0 both stored and shown.
        assertEquals(0, GoldRecordManager.getInstance().sumGold());
        assertEquals("0", text(gold, R.id.mineGold_myGold_textView));

        // With no coins left, the week option leads to the sign page.
        host.tap(R.id.mineGold_free_week_textView);
        host.top(SignActivity.class);
    }

    @Test
    public void theCoinHistoryComesInPagesNewestFirst() {
        // With no records, the empty view's action says where it leads: the sign page.
        CoinDetailActivity empty = (CoinDetailActivity) host.launch(new Intent(app, CoinDetailActivity.class));
        assertTrue(text(empty, R.id.tv_empty_data).toLowerCase().contains("sign"));
        // A pull and a load-more on the empty history leave it empty.
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) empty.findViewById(R.id.coin_SmartRefreshLayout)).autoRefresh();
        host.run(100);
        empty.onLoadMore(null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty_data_view).getVisibility());
        host.tap(R.id.tv_empty_data);
        host.top(SignActivity.class);
        // Opening it signed today: the history below starts from no records again.
        DatabaseManager.getInstance().getDaoSession().getGoldRecordBeanDao().deleteAll();

        // 60 records, more than the first page holds.
        for (int i = 0; i < 60; i++) {
            coins(6, 25, 1);
        }
        CoinDetailActivity detail = (CoinDetailActivity) host.launch(new Intent(app, CoinDetailActivity.class));
        RecyclerView list = detail.findViewById(R.id.coin_recyclerView);
        // The first page shows 50; one load-more adds the remaining 10.
        assertEquals(50, list.getAdapter().getItemCount());

        detail.onLoadMore(null);
        host.run(100);
        assertEquals(60, list.getAdapter().getItemCount());
    }

    @Test
    public void theWheelStopsAtTheDailyLimit() {
        OneDayTimesManager days = OneDayTimesManager.get();
        // Called before the loop; the loop then adds uses until exactly one spin is left, and adds
        // none if the count is already 1 or less.
        days.isOutTimes(OneDayTimesManager.TYPE.BIG_TURN);
        while (days.getLeftBigTurnTimes() > 1) {
            days.addTimes(OneDayTimesManager.TYPE.BIG_TURN);
        }
        WheelActivity wheel = (WheelActivity) host.launch(new Intent(app, WheelActivity.class));
        assertEquals(app.getString(R.string.wheel_count, 1), text(wheel, R.id.text_num));

        // The wheel view's second child is the control tapped to spin.
        View go = ((android.view.ViewGroup) wheel.findViewById(R.id.wheelSurfView)).getChildAt(1);
        host.tap(go);
        // A long run gives the spin time to finish and store its result.
        host.run(8000);
        assertEquals(app.getString(R.string.wheel_count, 0), text(wheel, R.id.text_num));
        // One spin is now counted under WHEEL_TIMES_ONEDAY.
        assertEquals(1L, CommonUtils.getLong2(app, "WHEEL_TIMES_ONEDAY", 0L));

        host.tap(go);
        host.run(8000);
        // The second tap, at the limit, counts no further spin.
        assertEquals(1L, CommonUtils.getLong2(app, "WHEEL_TIMES_ONEDAY", 0L));

        host.back();
        // Back closes and destroys the wheel screen.
        assertTrue(wheel.isDestroyed());
    }

    @Test
    public void readingHistoryDeletesByLongPressAndEmptyLeadsToTheBookCity() {
        BookRecordBean record = new BookRecordBean();
        record.setBookId("b101");
        record.setBookName("Book");
        BookRecordManager.getInstance().saveBookRecord(record);
        BookRecordBean other = new BookRecordBean();
        other.setBookId("b102");
        other.setBookName("Other");
        BookRecordManager.getInstance().saveBookRecord(other);
        ReadingRecordActivity history = (ReadingRecordActivity) host.launch(new Intent(app, ReadingRecordActivity.class));
        RecyclerView list = history.findViewById(R.id.ReadingRecord_RecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // The long-press handler is called directly for row 0, and the confirm button of the
        // dialog it shows deletes that record.
        history.onItemChildLongClick((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter(), null, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertEquals(1, BookRecordManager.getInstance().queryAllBookRecords().size());
        // The last one goes by its row's delete button.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertTrue(BookRecordManager.getInstance().queryAllBookRecords().isEmpty());
        // With no records left, the empty view is shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.rl_empty_data_view).getVisibility());

        history.findViewById(R.id.tv_empty_data).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The empty view's action opens the main screen on tab 1.
        assertEquals(1, next.getIntExtra("showTab", 0));
    }

    @Test
    public void settingsKeepTheSwitchesAndLogOut() {
        // A stored user makes settings show the sign row and a logout control.
        CommonUtils.saveString(app, AppConstants.userInfoKey, "{\"user_name\":\"Reader\"}");
        SettingActivity setting = (SettingActivity) host.launch(new Intent(app, SettingActivity.class));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.sign_layout).getVisibility());

        setting.findViewById(R.id.sign_toggle_btn).performClick();
        // Each read uses a default of true, so false shows the toggle wrote a value.
        assertFalse(CommonUtils.getBoolean2(app, "sign_notification_switch", true));
        setting.findViewById(R.id.toggle_btn).performClick();
        assertFalse(CommonUtils.getBoolean2(app, "notification_switch", true));

        host.tap(R.id.setting_login_out);
        // Logout stores an empty string; had the key been removed, the default "x" would be read
        // instead.
        assertEquals("", CommonUtils.getStringWithDefault(app, AppConstants.userInfoKey, "x"));
        // The settings screen closes after logging out.
        assertTrue(setting.isFinishing());
    }
}
