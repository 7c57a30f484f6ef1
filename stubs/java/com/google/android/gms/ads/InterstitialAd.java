// Stand-in for play-services-ads' InterstitialAd (no SDK is linked): an interstitial; a load is ready at once, a show reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;

import standin.ads.FullScreenAd;

public class InterstitialAd {
    private final FullScreenAd ad = new FullScreenAd();
    private AdListener listener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ad.load(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return ad.isReady();
    }

    public void show() {
        ad.show(() -> {
            AdListener l = listener;
            if (l != null) {
                l.onAdOpened();
                l.onAdImpression();
                l.onAdClosed();
            }
        });
    }
}
