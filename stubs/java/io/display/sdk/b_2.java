// Stand-in for display.io's b_2 (obfuscated name; no SDK is linked): an ad request; a(listener) then a() requests (always filled), b() gives the response, c() its id.
package io.display.sdk;

import standin.ads.Placeholder;

public class b_2 {
    private final String id;
    private io.display.sdk.d.c_2 listener;
    private a_2 response;

    b_2(String id) {
        this.id = id;
    }

    public void a(io.display.sdk.d.c_2 listener) {
        this.listener = listener;
    }

    public void a() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                response = new a_2();
                if (listener != null) {
                    listener.a(response);
                }
            }
        });
    }

    public a_2 b() {
        return response;
    }

    public String c() {
        return id;
    }
}
