// Stand-in for Wemob's AdListener (no SDK is linked): the ad events, each empty until overridden.
package com.wemob.ads;

public abstract class AdListener {
    public void onAdLoaded(int type) {
    }

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdClosed() {
    }

    public void onAdShown() {
    }

    public void onAdClicked() {
    }
}
