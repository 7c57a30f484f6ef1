package com.ads.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.config.AdUnit;
import com.ads.sdk.AdRequest2;
import com.d.a.listener.AdEventListener;

import java.util.Map;

/** One slot's mediation: the members the facade drives. */
public abstract class BaseAdManager {
    /** (Re)builds the slot's network adapters from its creatives. */
    public abstract void onAdExpired();

    public abstract void setSlot(AdUnit slot);

    /** Sets the placement id reported with every event. */
    public abstract void onAdClicked(String placementId);

    /** Per-network unit ids that override the configured ones. */
    public abstract void onExtrasReceived(Map<String, String> params);

    public abstract boolean isUrlChanged(AdUnit slot);

    public abstract void setListener(AdEventListener listener);

    /** A full-screen ad is ready. */
    public abstract boolean isReady2();

    /** A banner or native ad is ready. */
    public abstract boolean isLoading();

    public abstract boolean isCached();

    public abstract String getNetworkName();

    /** Loads the full-screen ads. */
    public abstract void onActivityShown(Activity activity);

    /** Shows a ready full-screen ad. */
    public abstract void onAdDismissed();

    public abstract void loadViewAds(AdRequest2 request);

    public abstract void loadAllAds(AdRequest2 request);

    public abstract void showInContainer(ViewGroup container, AdRequest2 request);

    public abstract void showMatching(ViewGroup container, AdRequest2 request, String placement, String title);

    public abstract void onAdReleased();

    public abstract void onAdPaused();
}
