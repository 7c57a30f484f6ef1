// Stand-in for the exchange SDK's b_2 (obfuscated name; no SDK is linked): SDK set-up; a(ctx) initialises.
package com.we.sdk.exchange;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    public static void a(Context context) {
    }
}
