// Stand-in for the OneSignal SDK 3.x (com.onesignal; its pushes come from OneSignal's server, not here): OSNotification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
