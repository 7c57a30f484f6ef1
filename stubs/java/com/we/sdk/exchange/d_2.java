// Stand-in for the exchange SDK's d_2 (obfuscated name; no SDK is linked): the ad events.
package com.we.sdk.exchange;

public interface d_2 {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(c_2 error);
}
