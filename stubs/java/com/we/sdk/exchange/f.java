package com.we.sdk.exchange;

import android.content.Context;

import standin.ads.Placeholder;

/** Stand-in for the exchange SDK's f (obfuscated name; no SDK is linked): the interstitial; a(float) sets the bid floor, a(d_2) the listener, b() loads (ready at once), a() tells ready, c() shows (shown then closed), d() destroys. */
public class f {
    private d_2 listener;
    private boolean ready;

    public f(Context context) {
    }

    public void a(float floor) {
    }

    public void a(d_2 listener) {
        this.listener = listener;
    }

    public void b() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean a() {
        return ready;
    }

    public void c() {
        if (!ready) {
            return;
        }
        ready = false;
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                d_2 l = listener;
                if (l != null) {
                    l.onAdShown();
                    l.onAdClosed();
                }
            }
        });
    }

    public void d() {
        listener = null;
        ready = false;
    }
}
