// Stand-in for Wemob's Sdk (no SDK is linked): SDK set-up.
package com.wemob.ads;

import android.content.Context;

public final class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    private Sdk() {
    }

    public static Sdk instance() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
    }

    public void setChannelId(String channelId) {
    }

    public void init(Context context) {
    }
}
