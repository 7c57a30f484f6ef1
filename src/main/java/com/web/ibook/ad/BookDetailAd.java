/*
 * Shows one full-screen ad for the "book_I_detail" placement through the shared ad manager, using
 * a single instance that is created on first use. Callers call preloadAd early and showAd later,
 * and both return at once while the user is locally ad-free. Closing a shown ad starts the next
 * load, so the caller does not have to reload.
 */
package com.web.ibook.ad;

import com.ads.sdk.AdViewManager;
import com.adsdk.core.Reward;
import com.d.a.listener.AdEventListener;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdFreeManager;

public class BookDetailAd {

    private static BookDetailAd instance;
    private String placementId;

    /**
     * Creates the instance on first use with the placement "book_I_detail"; later calls return
     * that same object, whatever placement other code passes to the public constructor.
     */
    public static BookDetailAd getInstance() {
        synchronized (WheelGiftAdManager.class) {
            if (instance == null) {
                initInstance("book_I_detail");
            }
        }
        return instance;
    }

    private static void initInstance(String placementId) {
        synchronized (BookDetailAd.class) {
            if (instance == null) {
                instance = new BookDetailAd(placementId);
            }
        }
    }


    /**
     * The constructor is public, so other code can still build separate instances for other
     * placements.
     */
    public BookDetailAd(String placementId) {
        this.placementId = placementId;
    }

    public void preloadAd() {
        if (AdFreeManager.get().checkLocalIsFree()) {
            return;
        }

        // Loading is skipped while an ad is already ready, so repeated calls do not start
        // duplicate requests.
        if (!AdViewManager.getInstance(BaseApplication.getAppContext()).isReady(placementId)) {
            AdViewManager.getInstance(BaseApplication.getAppContext()).load(placementId, new AdEventListener() {
                @Override
                public void onLoadWithError(String s, String s1, String s2, Reward reward) {

                }

                @Override
                public void onShow(String s, String s1, String s2) {

                }

                @Override
                public void onLoadWithCode(String s, String s1, String s2, int i) {

                }

                @Override
                public void onClick(String s, String s1, String s2) {

                }

                @Override
                public void onReward(String s, String s1, String s2) {

                }

                @Override
                public void onFail(String s, String s1, String s2) {

                }

                @Override
                public void onComplete(String s, String s1, String s2) {

                }

                @Override
                public void onSkip(String s, String s1, String s2) {

                }

                @Override
                public void onLoad(String s, String s1, String s2) {

                }

                // Only the close event has a body; every other callback, including a failed load,
                // is ignored, so a failed load is not retried here.
                @Override
                public void onClose(String s, String s1, String s2) {
                    // Reloads as soon as a shown ad is dismissed, so the next showAd can find one
                    // ready.
                    preloadAd();
                }
            });
        }
    }

    public void showAd() {
        if (AdFreeManager.get().checkLocalIsFree()) {
            return;
        }
        if (AdViewManager.getInstance(BaseApplication.getAppContext()).isReady(placementId)) {
            AdViewManager.getInstance(BaseApplication.getAppContext()).show(placementId);
        } else {
            // When nothing is ready, a show request displays nothing and only starts a load; the
            // caller has to call showAd again later.
            preloadAd();
        }
    }
}
