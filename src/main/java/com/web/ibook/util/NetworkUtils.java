/*
 * Reports whether the device has a usable network by asking the system connectivity service,
 * reached through the application context, for its active network.
 */
package com.web.ibook.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.web.ibook.base.BaseApplication;

public class NetworkUtils {
    public static NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo active = getActiveNetworkInfo2();
        // No active network (null) counts as unavailable.
        return active != null && active.isAvailable();
    }
}
