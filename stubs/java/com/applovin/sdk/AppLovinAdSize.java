// Stand-in for AppLovin's AppLovinAdSize (no SDK is linked): ad sizes; a is BANNER.
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize a = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
