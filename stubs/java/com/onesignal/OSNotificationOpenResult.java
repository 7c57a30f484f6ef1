// Stand-in for the OneSignal SDK 3.x (com.onesignal; its pushes come from OneSignal's server, not here): OSNotificationOpenResult.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
