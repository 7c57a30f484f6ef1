package com.ads.pacing;

import android.content.Context;

/** The limiter that paces BannerAdLoader's out-of-app ads. */
public class NativeAdHandler extends ImpressionLimiter {
    private static NativeAdHandler instance;

    private NativeAdHandler(Context context) {
        super(context, "banner_loader");
    }

    public static synchronized NativeAdHandler getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdHandler(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
