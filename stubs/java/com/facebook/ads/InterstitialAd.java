// Stand-in for Audience Network's InterstitialAd (no SDK is linked): an interstitial; a load is ready at once, a show reports displayed, impression, then dismissed.
package com.facebook.ads;

import android.content.Context;

import standin.ads.FullScreenAd;

public class InterstitialAd implements Ad {
    private final FullScreenAd ad = new FullScreenAd();
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return ad.isReady();
    }

    public boolean show() {
        return ad.show(() -> {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onInterstitialDisplayed(this);
                l.onLoggingImpression(this);
                l.onInterstitialDismissed(this);
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        ad.destroy();
    }
}
