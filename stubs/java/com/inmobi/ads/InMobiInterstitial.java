// Stand-in for InMobi's InMobiInterstitial (no SDK is linked): an interstitial or rewarded ad; a load is ready at once, a show reports displayed, then the reward and dismissed.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

import standin.ads.FullScreenAd;
import standin.ads.Placeholder;

public class InMobiInterstitial {
    private final FullScreenAd ad = new FullScreenAd();
    private InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(() -> {
            if (listener != null) {
                listener.onAdLoadSucceeded(this);
            }
        });
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void show() {
        ad.show(() -> {
            InterstitialAdEventListener l = listener;
            if (l != null) {
                l.onAdDisplayed(this);
                Map<Object, Object> reward = new HashMap<>();
                reward.put(Placeholder.WORD, 1);
                l.onRewardsUnlocked(this, reward);
                l.onAdDismissed(this);
            }
        });
    }
}
