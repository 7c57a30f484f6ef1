// Stand-in for display.io's d_2 (obfuscated name; no SDK is linked): the controller; c() is the instance, a(listener) and a(ctx, app) set it up, d() tells it set up, a(id) gives a placement, m() stops.
package io.display.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final Map<String, g> placements = new HashMap<>();
    private io.display.sdk.d.d_2 listener;
    private boolean ready;

    private d_2() {
    }

    public static d_2 c() {
        return INSTANCE;
    }

    public void a(io.display.sdk.d.d_2 listener) {
        this.listener = listener;
    }

    public void a(Context context, String appId) {
        ready = true;
        if (listener != null) {
            listener.a();
        }
    }

    public boolean d() {
        return ready;
    }

    public g a(String placementId) {
        g p = placements.get(placementId);
        if (p == null) {
            p = new c_2(placementId);
            placements.put(placementId, p);
        }
        return p;
    }

    public void m() {
    }
}
