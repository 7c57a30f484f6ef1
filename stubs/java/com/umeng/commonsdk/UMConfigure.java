// Stand-in for the Umeng analytics SDK (com.umeng; it reports to Umeng's server, not here): UMConfigure.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static boolean logEnabled;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init " + context.getPackageName() + " device type " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
