package com.ads.manager;

import com.renbezo.sdk.adapter.core.AdDisplayController;

/** The shared cache of loaded ads that a slot can show from. */
public final class AdDispatcher {

    private AdDispatcher() {
    }

    /** Takes each ad that has loaded, for the shared ready cache. */
    public interface AdCollector {
        void addAd(AdDisplayController ad);
    }
}
