// Stand-in for AppLovin's AppLovinAdLoadListener (no SDK is linked): load events.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
