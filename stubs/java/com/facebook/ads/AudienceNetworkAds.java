// Stand-in for Audience Network's AudienceNetworkAds (no SDK is linked): SDK set-up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
