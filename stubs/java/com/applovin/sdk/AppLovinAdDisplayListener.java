package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinAdDisplayListener (no SDK is linked): display events. */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
