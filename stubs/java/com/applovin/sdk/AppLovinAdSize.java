package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinAdSize (no SDK is linked): ad sizes; a is BANNER. */
public final class AppLovinAdSize {
    public static final AppLovinAdSize a = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
