// Stand-in for the OneSignal SDK 3.x (com.onesignal; its pushes come from OneSignal's server, not here): OneSignal.
// startInit(..).setNotificationOpenedHandler(..).init() registers the handler; handleNotificationOpen is
// where an opened push enters, as OneSignal's own open screen hands it on.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    /** An opened push: its additional data and, when one of its buttons was pressed, that button's id. */
    public static void handleNotificationOpen(JSONObject additionalData, String actionId) {
        if (openedHandler == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.additionalData = additionalData;
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        OSNotificationAction action = new OSNotificationAction();
        action.type = actionId == null ? OSNotificationAction.ActionType.Opened : OSNotificationAction.ActionType.ActionTaken;
        action.actionID = actionId;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        result.action = action;
        openedHandler.notificationOpened(result);
    }
}
