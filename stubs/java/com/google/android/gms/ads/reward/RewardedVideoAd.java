package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import standin.ads.Placeholder;

/** Stand-in for play-services-ads' RewardedVideoAd (no SDK is linked): a rewarded video; a load is ready at once, a show reports opened, started, completed, then the reward and closed. a() is isLoaded(), b() show(), b(Context) resume(). */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void loadAd(String adUnitId, PublisherAdRequest request) {
        loadAd(adUnitId, (AdRequest) null);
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
                RewardedVideoAdListener l = listener;
                if (l == null) {
                    return;
                }
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewardedVideoCompleted();
                l.onRewarded(new RewardItem(Placeholder.WORD, 1));
                l.onRewardedVideoAdClosed();
            }
        });
    }

    public boolean a() {
        return isLoaded();
    }

    public void b() {
        show();
    }

    public void b(Context context) {
    }
}
