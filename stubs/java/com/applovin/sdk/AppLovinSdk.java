// Stand-in for AppLovin's AppLovinSdk (no SDK is linked): the SDK; b(ctx) is initializeSdk, c(ctx) getInstance, N() getAdService.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final AppLovinAdService service = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static void b(Context context) {
    }

    public static AppLovinSdk c(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService N() {
        return service;
    }
}
