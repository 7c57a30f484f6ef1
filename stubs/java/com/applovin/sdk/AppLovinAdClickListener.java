package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinAdClickListener (no SDK is linked): click events. */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
