// Stand-in for the OneSignal SDK 3.x (com.onesignal; its pushes come from OneSignal's server, not here): OSNotificationPayload.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
