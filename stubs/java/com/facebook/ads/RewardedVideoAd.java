// Stand-in for Audience Network's RewardedVideoAd (no SDK is linked): a rewarded video; a load is ready at once, a show reports the impression, then on closing the completed video (the reward) and closed.
package com.facebook.ads;

import android.content.Context;

import standin.ads.FullScreenAd;

public class RewardedVideoAd implements Ad {
    private final FullScreenAd ad = new FullScreenAd();
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return ad.show(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onLoggingImpression(this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        ad.destroy();
    }
}
