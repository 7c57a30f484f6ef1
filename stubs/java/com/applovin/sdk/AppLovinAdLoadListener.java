package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinAdLoadListener (no SDK is linked): load events. */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
