// Stand-in for display.io's a_2 (obfuscated name; no SDK is linked): an ad; aa_() tells it ready, b(ctx) shows it (shown, completed, closed), n() resumes, k() stops.
package io.display.sdk.a;

import android.content.Context;

import standin.ads.Placeholder;

public class a_2 {
    private io.display.sdk.d.a_2 listener;
    private boolean ready = true;

    public void a(io.display.sdk.d.a_2 listener) {
        this.listener = listener;
    }

    public boolean aa_() {
        return ready;
    }

    public void b(Context context) {
        if (!ready) {
            return;
        }
        ready = false;
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                io.display.sdk.d.a_2 l = listener;
                if (l != null) {
                    l.a(a_2.this);
                    l.e(a_2.this);
                    l.d(a_2.this);
                }
            }
        });
    }

    public void n() {
    }

    public void k() {
        listener = null;
        ready = false;
    }
}
