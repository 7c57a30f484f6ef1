// Stand-in for display.io's a_2 (obfuscated name; no SDK is linked): a filled response; a(listener) then a() loads its ad, b() gives it.
package io.display.sdk;

import standin.ads.Placeholder;

public class a_2 {
    private io.display.sdk.d.b_2 listener;
    private io.display.sdk.a.a_2 ad;

    public void a(io.display.sdk.d.b_2 listener) {
        this.listener = listener;
    }

    public void a() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                ad = new io.display.sdk.a.a_2();
                if (listener != null) {
                    listener.a(ad);
                }
            }
        });
    }

    public io.display.sdk.a.a_2 b() {
        return ad;
    }
}
