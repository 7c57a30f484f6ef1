package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinAd (no SDK is linked): a delivered ad. */
public interface AppLovinAd {
}
