package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

import standin.ads.Placeholder;

/** Stand-in for InMobi's InMobiInterstitial (no SDK is linked): an interstitial or rewarded ad; a load is ready at once, a show reports displayed, then the reward and dismissed. */
public class InMobiInterstitial {
    private InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdEventListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdDisplayed(InMobiInterstitial.this);
                Map<Object, Object> reward = new HashMap<>();
                reward.put(Placeholder.WORD, 1);
                l.onRewardsUnlocked(InMobiInterstitial.this, reward);
                l.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
