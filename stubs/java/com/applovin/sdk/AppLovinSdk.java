// Stand-in for AppLovin's AppLovinSdk (no SDK is linked): the SDK.
package com.applovin.sdk;

import android.content.Context;

/**
 * initializeSdk does nothing here; AppLovin's starts the SDK.
 */
public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final AppLovinAdService service = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return service;
    }
}
