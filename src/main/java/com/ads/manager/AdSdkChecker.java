package com.ads.manager;

/** Whether a network's SDK is in this build: every network the adapters name is linked here. */
public final class AdSdkChecker {

    private AdSdkChecker() {
    }

    public static boolean isSdkAvailable(String network) {
        return true;
    }
}
