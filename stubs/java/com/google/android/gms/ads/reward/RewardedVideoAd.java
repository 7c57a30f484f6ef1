// Stand-in for play-services-ads' RewardedVideoAd (no SDK is linked): a rewarded video; a load is ready at once, a show reports opened, started, completed, then the reward and closed.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import standin.ads.FullScreenAd;
import standin.ads.Placeholder;

public class RewardedVideoAd {
    private final FullScreenAd ad = new FullScreenAd();
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        ad.load(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void loadAd(String adUnitId, PublisherAdRequest request) {
        loadAd(adUnitId, (AdRequest) null);
    }

    public boolean isLoaded() {
        return ad.isReady();
    }

    /**
     * Unlike the SDK, which plays a video and reports these events as it runs, this stub fires
     * every callback at once with a fixed reward of amount 1.
     */
    public void show() {
        ad.show(() -> {
            RewardedVideoAdListener l = listener;
            if (l != null) {
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewardedVideoCompleted();
                l.onRewarded(new RewardItem(Placeholder.WORD, 1));
                l.onRewardedVideoAdClosed();
            }
        });
    }


    public void resume(Context context) {
    }
}
