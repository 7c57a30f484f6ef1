// Stand-in for Wemob's InterstitialAd (no SDK is linked): an interstitial; a load is ready at once, a show reports shown then closed.
package com.wemob.ads;

import android.content.Context;

import standin.ads.FullScreenAd;

public class InterstitialAd {
    private final FullScreenAd ad = new FullScreenAd();
    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(() -> {
            if (listener != null) {
                listener.onAdLoaded(1);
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
                l.onAdShown();
                l.onAdClosed();
            }
        });
    }

    public void destroy() {
        listener = null;
        ad.destroy();
    }
}
