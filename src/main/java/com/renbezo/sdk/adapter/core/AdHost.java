/*
 * Declares the host side of an ad slot, which gives event listeners and the Activity, holds a
 * controller, builds an AdListener2 presenter for it, and checks slot ids.
 */
package com.renbezo.sdk.adapter.core;

import android.app.Activity;

import com.d.a.listener.AdEventListener;

public interface AdHost {
    AdEventListener getAdResponse();
    AdEventListener getPendingAdResponse();

    void setController(AdDisplayController controller);

    String getPlacementId();
    boolean isReady();
    void release();

    Activity getActivity();

    AdListener2 createPresenter(AdDisplayController controller);
    boolean isValidSlot(String sdkSlotId, String serverId, String adUnitId);
}
