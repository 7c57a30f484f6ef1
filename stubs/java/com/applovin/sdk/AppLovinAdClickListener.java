// Stand-in for AppLovin's AppLovinAdClickListener (no SDK is linked): click events.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
