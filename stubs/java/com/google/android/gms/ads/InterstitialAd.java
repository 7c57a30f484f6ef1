package com.google.android.gms.ads;

import android.content.Context;

import standin.ads.Placeholder;

/** Stand-in for play-services-ads' InterstitialAd (no SDK is linked): an interstitial; a load is ready at once, a show reports opened then closed. a() is isLoaded(), b() show(). */
public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdImpression();
                }
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public boolean a() {
        return isLoaded();
    }

    public void b() {
        show();
    }
}
