// Stand-in for the OneSignal SDK 3.x (com.onesignal; its pushes come from OneSignal's server, not here): OSNotificationAction,
// under the obfuscated name aa the code calls; a = type (a_2 = ActionType), b = actionID.
package com.onesignal;

public class aa {
    public enum a_2 {
        Opened, ActionTaken
    }

    public a_2 a;
    public String b;
}
