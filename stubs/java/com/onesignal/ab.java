// Stand-in for the OneSignal SDK 3.x (com.onesignal; its pushes come from OneSignal's server, not here): OSNotificationOpenResult,
// under the obfuscated name ab the code calls; a = notification, b = action.
package com.onesignal;

public class ab {
    public OSNotification a;
    public aa b;
}
