// Stand-in for the OneSignal SDK 3.x (com.onesignal; its pushes come from OneSignal's server, not here): OSNotificationAction.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
