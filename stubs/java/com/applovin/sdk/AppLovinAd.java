// Stand-in for AppLovin's AppLovinAd (no SDK is linked): a delivered ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
