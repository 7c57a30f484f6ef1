/*
 * Follows a book id from a push to the screens it opens. A Firebase messaging intent is started in
 * the app's messaging service. The notification it posts under the push id is then fired, and the
 * main screen must start with the id as "push_pull_id". That screen is built from the same intent
 * and must go on to the book detail screen. A OneSignal notification open with a second id must
 * start the main screen the same way. Each step reads the application's queue of started
 * activities, so every read consumes what the step before it started.
 */
package com.web.ibook.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.onesignal.OneSignal;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.activity.MainActivity;
import com.web.ibook.util.NotificationHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push, from Firebase's messaging or from OneSignal, opens the main screen on its book. */
@RunWith(RobolectricTestRunner.class)
public class PushOpensBookTest {

    @Test
    public void aPushedBookIsOpenedFromItsNotificationOrFromOneSignal() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // "book_id" is the value that must come back as "push_pull_id" and as the detail screen's
        // "book_id".
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender").putExtra("book_id", "b103").putExtra("book_title", "The Clockmaker's Debt")
                .putExtra("title", "The Clockmaker's Debt").putExtra("content", "Chapter 3");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationHelper.PUSH_NOTIFY_ID);
        assertEquals("Chapter 3", shadowOf(shown).getContentText().toString());
        // Under Robolectric the started activity is recorded on the shadow application, not
        // launched.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("b103", opened.getStringExtra("push_pull_id"));
        // The main screen, so opened, goes on to the book. It schedules its work, so WorkManager is started first,
        // as the manifest's startup provider starts it on a device.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        Intent detail = shadowOf(app).getNextStartedActivity();
        // Other starts made by the main screen are skipped; if no detail screen comes, detail ends
        // null and the next line fails.
        while (detail != null && !BookDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("b103", detail.getStringExtra("book_id"));

        OneSignal.handleNotificationOpen(new JSONObject().put("book_id", "b201").put("book_title", "Tea at the Willow Inn"), null);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("b201", opened.getStringExtra("push_pull_id"));
    }
}
