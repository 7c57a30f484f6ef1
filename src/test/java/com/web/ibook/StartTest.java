/*
 * Drives the app's launch paths under Robolectric against a shared local book server. These are
 * Splash routing a new user to the first-run picker and a returning one to MainActivity, deep
 * links that name a book, restoring a subscription from the billing client's purchases, and
 * leaving through the exit screen. Setup repoints the hosts and HTTP base URL at the server,
 * empties the category data that Splash and the picker fill, clears the test purchases and the
 * database, and builds a fresh AppHost whose process is ended after each test. Saved preferences
 * such as is_first, sp_sex and the hot-tag list are read back to check what each path stored.
 */
package com.web.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.model.HttpManager;
import com.web.ibook.ui.activity.ExitActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.ui.activity.NavigationHotTagActivity;
import com.web.ibook.ui.activity.SplashActivity;
import com.web.ibook.util.CommonUtils;

import bookserver.BookServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The start: Splash's routes, the first-run picker, the subscription restore and the exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * One server for the whole class; setup repoints the app at its port before every test.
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
    public void startTheAppOnTheServer() {
        StartApp.pointHostsAt(server.port());
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        // A new process: the categories that Splash and the picker load are not there yet.
        AppConstants.classifyLoaded = false;
        // These are static, so without the reset a category load from an earlier test in the same
        // JVM would carry over and classifyLoaded would already be true.
        AppConstants.classifyList.clear();
        AppConstants.classifyListCache.clear();
        // Starts each test with no test purchases set; only the subscription test installs one.
        BillingClient.setPurchasesForTest(null);
        context = BaseApplication.getAppContext();
        host = new AppHost(null, false);
        AppHost.clearAppDatabase();
    }

    @After
    public void endTheAppsProcess() {
        host.endProcess();
    }

    @Test
    public void firstRunPicksGenderAndTagsBehindThePrivacyBoxThenOpensMain() {
        host.launch();
        // With no is_first saved the launch must land on the picker within 5000; the extra run
        // lets its categories arrive from the server.
        NavigationHotTagActivity picker = host.runUntil(NavigationHotTagActivity.class, 5000);
        host.run(1000);
        host.tap(R.id.male_l);
        ViewGroup tags = picker.findViewById(R.id.male_flowlayout);
        assertTrue("the server's male categories are offered", tags.getChildCount() > 0);
        host.tap(tags.getChildAt(0));
        host.tap(R.id.sign_button);
        // Signing before the box is ticked must change nothing: the picker stays on top and
        // is_first, read with true as fallback, has not been written as false.
        assertSame("nothing goes on before the privacy box is ticked", picker, host.top());
        assertTrue(CommonUtils.getBoolean2(context, "is_first", true));

        host.tap(R.id.awSetting_basic_check_checkBox);
        host.tap(R.id.sign_button);
        host.runUntil(MainActivity.class, 5000);
        // The male choice is checked as the stored sp_sex value 2.
        assertEquals(2, CommonUtils.getInt2(context, "sp_sex", 0));
        assertFalse(CommonUtils.getBoolean2(context, "is_first", true));
        // Only the first tag was tapped, so the saved hot-tag list must be exactly that category's
        // name, the first entry of classifyListCache.
        List<?> saved = CommonUtils.getObject(context, AppConstants.hotTagKey, List.class);
        assertEquals(Collections.singletonList(AppConstants.classifyListCache.get(0).getName()), saved);
    }

    @Test
    public void laterRunGoesStraightToMain() {
        CommonUtils.saveBoolean(context, "is_first", false);
        host.launch();
        host.runUntil(MainActivity.class, 5000);
        // classifyLoaded was reset in setup, so true here shows the categories were fetched during
        // this launch on the way to main.
        assertTrue("Splash preloads the categories", AppConstants.classifyLoaded);
    }

    @Test
    public void linkWithABookStoresItAndOpensItInTheReader() {
        // A link to the app's site, as a browser hands it to Android: it resolves to Splash.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://s.reader.example/open?book_id=b201&sex=2"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest routes this browsable
        // link to Splash; the intent is then launched at that component explicitly.
        ActivityInfo splash = context.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(SplashActivity.class.getName(), splash.name);
        host.launch(link.setClassName(splash.packageName, splash.name));
        host.run(3000);
        assertEquals("ReadActivity", host.top().getClass().getSimpleName());
        // The book id from the link's query reaches the reader as the auto_deep_link_key extra,
        // and the book must also be stored in the database.
        assertEquals("b201", host.top().getIntent().getStringExtra("auto_deep_link_key"));
        assertNotNull(CollBookManager.getInstance().queryCollBook("b201"));
    }

    @Test
    public void linkWithABookTheServerLacksMovesOnToTheApp() {
        CommonUtils.saveBoolean(context, "is_first", false);
        // The server is expected to have no book with id nope, so the launch must fall through to
        // the usual route; with is_first false that is MainActivity.
        host.launch(launcher().setData(Uri.parse("https://link.example/open?book_id=nope")));
        host.runUntil(MainActivity.class, 5000);
    }

    @Test
    public void subscriptionIsRestoredOnlyWhenTheStoreHoldsOne() {
        CommonUtils.saveBoolean(context, "is_first", false);
        host.launch();
        host.run(500);
        // The fallback of true means only a stored false passes, so this shows the launch wrote
        // false when the store held no purchase.
        assertFalse(CommonUtils.getBoolean2(context, AppConstants.subscriptionKey, true));

        // One subscription purchase in the store; the second launch in the same process must turn
        // the stored flag to true.
        BillingClient.setPurchasesForTest(Collections.singletonList(
                new Purchase("hongdou_noval_new_sub_3_99", BillingClient.SkuType.SUBS)));
        host.launch();
        host.run(500);
        assertTrue(CommonUtils.getBoolean2(context, AppConstants.subscriptionKey, false));
    }

    @Test
    public void doubleBackLeavesThroughTheExitScreen() {
        CommonUtils.saveBoolean(context, "is_first", false);
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        // The first back must leave main on top; the second must reach ExitActivity within 1000,
        // which then closes, leaving no activity on top.
        host.back();
        assertSame("one back only warns", main, host.top());
        host.back();
        host.runUntil(ExitActivity.class, 1000);
        host.run(3000);
        assertNull("the exit screen closes the app", host.top());
    }

    /**
     * The package's launch intent, used so the deep-link test enters through the same component as
     * a normal start.
     */
    private Intent launcher() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
