package com.ads.sdk.adapter.cached;

import com.d.a.a.f.BaseAd;

/**
 * The adapter of a network that this tree holds no code for. Its name is hidden like every
 * network's (""), and it takes BaseAd's answers: each load reports "format not supported" (7).
 */
public class CachedCreativeAdapter extends BaseAd {
    @Override
    public String getPlacement() {
        return "";
    }
}
