// Stand-in for MoPub's MoPubNative (no SDK is linked): the native loader, holding the renderers registered with it.
package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }
}
