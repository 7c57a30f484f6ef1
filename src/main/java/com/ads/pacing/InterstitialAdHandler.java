package com.ads.pacing;

import android.content.Context;

/** The limiter that paces SplashAdLoader's out-of-app ads. */
public class InterstitialAdHandler extends ImpressionLimiter {
    private static InterstitialAdHandler instance;

    private InterstitialAdHandler(Context context) {
        super(context, "splash_loader");
    }

    public static synchronized InterstitialAdHandler getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdHandler(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
