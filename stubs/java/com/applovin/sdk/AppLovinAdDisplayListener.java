// Stand-in for AppLovin's AppLovinAdDisplayListener (no SDK is linked): display events.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
