/*
 * Runs the shelf's periodic update worker through WorkManager against a local HTTP book server
 * started once for the class. Each test first points the app's API host and HTTP client at that
 * server and initializes a fresh WorkManager. The helper shelves one book, enqueues the work under
 * a unique name, then idles the main looper until the worker logs that the reply came. The test
 * then reads the push notification it did or did not post. Afterwards the book is removed and the
 * work is cancelled and pruned, so this test's work cannot keep the next test's KEEP enqueue from
 * running.
 */
package com.web.ibook.ui.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.model.HttpManager;
import com.web.ibook.util.NotificationHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import bookserver.BookServer;

/**
 * The shelf's update check as WorkManager runs it, scheduled as LibraryFragment schedules it, against the book
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateNotificationWorkTest {
    private static BookServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private Book2 shelved;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through port().
        server = BookServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServer() {
        AppConstants.apiHost = "http://127.0.0.1:" + server.port() + "/";
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        // The worker logs the reply's arrival only in test mode.
        AppConstants.testMode = true;
        // Clearing the delegate drops the instance a previous test initialized, so initialize does
        // not fail as a second call.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    @After
    public void unshelve() throws Exception {
        AppConstants.testMode = false;
        CollBookManager.getInstance().deleteCollBook(shelved);
        // Both futures are awaited: the cancel must finish before pruning can delete the work.
        WorkManager.getInstance().cancelUniqueWork("LibraryFragment").getResult().get();
        WorkManager.getInstance().pruneWork().getResult().get();
    }

    private ShadowNotificationManager runTheUpdateWorkFor(String bookId) throws Exception {
        shelved = new Book2();
        shelved.setBookId(bookId);
        shelved.setTitle("shelved " + bookId);
        CollBookManager.getInstance().saveCollBook(shelved);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UpdateNotificationWork.class, 2, TimeUnit.HOURS)
                .addTag("LibraryFragment").build();
        WorkManager.getInstance().enqueueUniquePeriodicWork("LibraryFragment", ExistingPeriodicWorkPolicy.KEEP, request);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The period's first run is due at once; the server's reply comes back on the main thread.
        for (int i = 0; i < 500 && !replied(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(replied());
        return notifications;
    }

    private static boolean replied() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpdateNotificationWork")) {
            if (item.msg.contains("update success!")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aShelfBookWithChaptersOnTheServerIsNotified() throws Exception {
        Notification update = runTheUpdateWorkFor("b102").getNotification(NotificationHelper.PUSH_NOTIFY_ID);
        assertEquals("Iron Road North", shadowOf(update).getContentTitle().toString());
        assertTrue(shadowOf(update).getContentText().length() > 0);
        // The saved intent is read from the pending intent without sending it.
        Intent open = shadowOf(update.contentIntent).getSavedIntent();
        assertEquals("b102", open.getStringExtra("push_pull_id"));
    }

    @Test
    public void aBookTheServerHasNoChaptersForIsNotNotified() throws Exception {
        // The reply still arrives, as the helper asserts, but no notification is posted.
        assertNull(runTheUpdateWorkFor("b999").getNotification(NotificationHelper.PUSH_NOTIFY_ID));
    }
}
