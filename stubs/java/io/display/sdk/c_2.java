// Stand-in for display.io's c_2 (obfuscated name; no SDK is linked): a banner placement; a(ctx, id) gives the container filler.
package io.display.sdk;

import android.content.Context;

public class c_2 extends g {
    c_2(String placementId) {
        super(placementId);
    }

    public io.display.sdk.a.d_2 a(Context context, String requestId) {
        return new io.display.sdk.a.d_2();
    }
}
