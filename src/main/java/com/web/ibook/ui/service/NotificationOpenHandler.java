/*
 * Handles taps on OneSignal notifications by opening MainActivity with the book named in the
 * payload's additional data. It holds the application so it can start an activity without an
 * activity context. When the payload has no book_id, nothing is opened, and a button press is only
 * logged.
 */
package com.web.ibook.ui.service;

import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.ui.activity.MainActivity;

import org.json.JSONObject;

public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

    private BaseApplication application;

    public NotificationOpenHandler(BaseApplication baseApplication) {
        application = baseApplication;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType action = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            // optString with a null fallback yields null for a missing key, so the book_id check
            // below skips payloads without a book. book_title may still be null and is passed on
            // as it is.
            String book_id = data.optString("book_id", null);
            String book_title = data.optString("book_title", null);
            if (book_id != null) {
                Intent intent = new Intent(application, MainActivity.class);
                intent.putExtra("push_pull_title", book_title);
                intent.putExtra("push_pull_id", book_id);
                intent.putExtra("push_pull_from", "推送");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        }
        if (action == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
    }
}
