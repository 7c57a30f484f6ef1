// Stand-in for InMobi's InMobiSdk (no SDK is linked): SDK set-up.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent) {
    }
}
