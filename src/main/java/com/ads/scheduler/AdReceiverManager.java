package com.ads.scheduler;

import android.content.Context;
import android.content.Intent;

import com.ads.core.util.DeviceUtils;

/** The app's install time for the limiters, and the listener of the out-of-app ad events. */
public class AdReceiverManager {
    private static final String KEY_FIRST_SEEN = "receiver_first_seen";
    private static AdReceiverManager instance;
    private final Context context;

    private AdReceiverManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdReceiverManager(context);
        }
        return instance;
    }

    /** When the app was installed; the first time this was asked where the system does not say. */
    public long getInstallTime() {
        try {
            long t = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            if (t > 0) {
                return t;
            }
        } catch (Exception ignored) {
        }
        long seen = DeviceUtils.getLongPref(context, KEY_FIRST_SEEN);
        if (seen <= 0) {
            seen = System.currentTimeMillis();
            DeviceUtils.setLongPref(context, KEY_FIRST_SEEN, seen);
        }
        return seen;
    }

    public interface ReceiverListener {
        void onStart(Context context);

        void onStartIntent(Context context, Intent data);

        void onShow(Context context);

        void onShowIntent(Context context, Intent data);

        void onClose(Context context);

        void onCloseIntent(Context context, Intent data);

        void onFail(Context context);

        void onFailIntent(Context context, Intent data);

        void onComplete(Context context);

        void onCompleteIntent(Context context, Intent data);

        void onResultIntent(Context context, Intent data);
    }
}
