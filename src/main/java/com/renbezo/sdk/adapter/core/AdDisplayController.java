/*
 * Declares what an ad display controller must offer. It binds to a context and attaches to a
 * container. It loads, shows, hides and pauses an ad. It answers state queries from valid to
 * rewarded, gives size limits and ids, and takes setters for its host, creative, placement data,
 * placement id and refresh interval.
 */
package com.renbezo.sdk.adapter.core;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.config.AdCreative;
import com.ads.manager.ViewPlacement;

public interface AdDisplayController {

    /****************************************************************
     * Global basic functions.
     ****************************************************************/
    void bindContext(Context context);
    void attachToContainer(ViewGroup container);
    /**
     * Attaches to a container and also hands over the placement data, the same type that setAdData
     * takes.
     */
    void attachWithData(ViewGroup container, ViewPlacement adData);
    void load();
    void show();
    void hide();
    void pause();

    /****************************************************************
     * Property api.
     ****************************************************************/
    boolean isValid();
    boolean isDestroyed();
    boolean isVisible();
    boolean isClickable();

    boolean isEnabled();
    boolean isFailed();
    boolean isPaused();
    boolean isLoaded();
    boolean isExpired();
    boolean isPreloaded();

    boolean isFullscreen();
    boolean isMuted();
    boolean isSkippable();
    boolean isRewarded();

    /****************************************************************
     * Ad item methods.
     ****************************************************************/
    int getMinWidth();
    int getMinHeight();

    String getPlacement();
    String getTitle();
    AdCreative getAdOptions();
    String getUnitId();

    /**
     * Links the controller to an AdHost, whose own setController lets each side refer to the
     * other.
     */
    void setAdHost(AdHost adHost);
    void setAdOptions(AdCreative config);
    void setAdData(ViewPlacement adData);
    void setPlacementId(String placementId);
    void setRefreshInterval(int interval);
}
