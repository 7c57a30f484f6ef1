// Stand-in for the exchange SDK's f (obfuscated name; no SDK is linked): the interstitial; a(float) sets the bid floor, a(d_2) the listener, b() loads (ready at once), a() tells ready, c() shows (shown then closed), d() destroys.
package com.we.sdk.exchange;

import android.content.Context;

import standin.ads.FullScreenAd;

public class f {
    private final FullScreenAd ad = new FullScreenAd();
    private d_2 listener;

    public f(Context context) {
    }

    public void a(float floor) {
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public void b() {
        ad.load(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean a() {
        return ad.isReady();
    }

    public void c() {
        ad.show(() -> {
            d_2 l = listener;
            if (l != null) {
                l.onAdShown();
                l.onAdClosed();
            }
        });
    }

    public void d() {
        listener = null;
        ad.destroy();
    }
}
