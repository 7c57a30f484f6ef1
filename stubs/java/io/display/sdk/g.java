// Stand-in for display.io's g (obfuscated name; no SDK is linked): a placement; a() and b() start requests, a(id) finds one.
package io.display.sdk;

import java.util.HashMap;
import java.util.Map;

public class g {
    private final String placementId;
    private final Map<String, b_2> requests = new HashMap<>();

    g(String placementId) {
        this.placementId = placementId;
    }

    public b_2 a() {
        b_2 request = new b_2(placementId + "#" + requests.size());
        requests.put(request.c(), request);
        return request;
    }

    public b_2 b() {
        return a();
    }

    public b_2 a(String requestId) {
        return requests.get(requestId);
    }
}
