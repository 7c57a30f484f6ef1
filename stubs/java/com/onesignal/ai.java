// Stand-in for the OneSignal SDK 3.x (com.onesignal; its pushes come from OneSignal's server, not here): OneSignal,
// under the obfuscated name ai the code calls; j = NotificationOpenedHandler with a(ab) = notificationOpened.
// startInit(..).setNotificationOpenedHandler(..).init() registers the handler; handleNotificationOpen is
// where an opened push enters, as OneSignal's own open screen hands it on.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class ai {
    private static j openedHandler;

    public interface j {
        void a(ab result);
    }

    private ai() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private j handler;

        public Builder setNotificationOpenedHandler(j handler) {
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
        payload.f = additionalData;
        OSNotification notification = new OSNotification();
        notification.d = payload;
        aa action = new aa();
        action.a = actionId == null ? aa.a_2.Opened : aa.a_2.ActionTaken;
        action.b = actionId;
        ab result = new ab();
        result.a = notification;
        result.b = action;
        openedHandler.a(result);
    }
}
