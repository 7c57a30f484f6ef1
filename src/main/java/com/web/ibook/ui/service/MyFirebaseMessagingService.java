/*
 * Receives Firebase Cloud Messaging events: each incoming message's data map goes to
 * NotificationHelper to build a notification, and each new registration token is saved through
 * CommonUtils under FIREBASE_TOKEN.
 */
package com.web.ibook.ui.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug("MyFirebaseMessagingServ", "From: " + remoteMessage.getFrom());
        NotificationHelper.showPushNotification(this, remoteMessage.getData());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        CommonUtils.saveString(MyFirebaseMessagingService.this, "FIREBASE_TOKEN", s);
    }
}
