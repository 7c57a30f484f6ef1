/*
 * Drives the book detail screen in Robolectric against a local book server that is started once
 * for the class and stopped after it. Before each test, the app's API, static and image hosts and
 * the HTTP client's base URL are pointed at that server's port, so the screen's requests reach it.
 * Replies come back on other threads, so the tests poll with idleUntil, which alternates short
 * real sleeps with draining the main looper. One test follows a known book from its loaded title
 * through the shelf into the reader. The other checks that an unknown book's error page takes taps
 * meant for the view beneath.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.login.ChapterCache;
import com.web.ibook.model.HttpManager;

import bookserver.BookServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Book detail against the book server: the book's info, add to shelf, and the book opened in the reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailTest {
    private static BookServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose a free port, which is why every host below is built from
        // server.port() and not from a fixed number.
        server = BookServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServer() {
        // Set before every test so each starts from this run's port; the trailing slash lets the
        // image host be formed by appending a path.
        AppConstants.apiHost = "http://127.0.0.1:" + server.port() + "/";
        AppConstants.staticHost = AppConstants.apiHost;
        AppConstants.imageHost = AppConstants.apiHost + "images/";
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication()).init();
    }

    /**
     * Polls at most 150 rounds of a 30 ms sleep plus a looper drain, so at most about 4.5 seconds.
     * It returns as soon as the condition holds and never fails on timeout, leaving the caller's
     * assertion to report a load that never came.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            try {
                // The real sleep gives the network threads time to deliver before the looper is
                // drained.
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
            // Robolectric's paused main looper does not run posted callbacks by itself; idle()
            // runs everything queued, so replies reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheBookAddsItToTheShelfAndOpensItInTheReader() {
        // book_id picks the server's book: b101 is the one whose title the assertion below
        // expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("book_id", "b101").putExtra("book_from", "test");
        ActivityController<BookDetailActivity> detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
        TextView name = detail.get().findViewById(R.id.BookDetail_bookName_textView);
        // The title view starts empty and is filled when the reply lands, so non-empty text marks
        // the load as done.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("The Lighthouse Keeper", name.getText().toString());

        detail.get().findViewById(R.id.BookDetail_join_bookShelf_layout).performClick();
        // The wait is on the local collection in the database, not on the view, since the save is
        // what the next step depends on.
        idleUntil(() -> CollBookManager.getInstance().queryCollBook("b101") != null);
        assertNotNull(CollBookManager.getInstance().queryCollBook("b101"));

        detail.get().findViewById(R.id.BookDetail_openBook_textView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only records the intent the screen launched; the reader itself is not started.
        Intent opened = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
        // The reader is told the book is collected because the shelf step above already stored it.
        assertTrue(opened.getBooleanExtra("extra_is_collected", false));
        assertEquals("b101", ChapterCache.getInstance().getDatabase().getBookId());
    }

    @Test
    public void anUnknownBookShowsTheErrorPageWhichTakesTheTapsOverThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("book_id", "no-such-book").putExtra("book_from", "test");
        // visible() attaches the window, so the touch events below are routed through a laid-out
        // view tree.
        ActivityController<BookDetailActivity> detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().visible();
        View error = detail.get().findViewById(R.id.rl_net_error_view);
        // An unknown id makes the load fail, and the error view turning visible marks that
        // outcome.
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());

        // A tap where 加入书架 sits under the error page.
        View join = detail.get().findViewById(R.id.BookDetail_join_bookShelf_layout);
        // Window coordinates of the join control's centre: a control at (0, 1800) sized 540x150
        // gives x=270, y=1875.
        int[] at = new int[2];
        join.getLocationInWindow(at);
        float x = at[0] + join.getWidth() / 2f;
        float y = at[1] + join.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = detail.get().getWindow().getDecorView();
        // Both events go through the decor view, so the error page drawn on top gets the first
        // chance to consume them.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was stored for the unknown id, so the tap never reached the join control.
        assertNull(CollBookManager.getInstance().queryCollBook("no-such-book"));
    }
}
