/*
 * Keeps two wheel gift ad placements loaded, as a single shared instance that listens to its own
 * events. consumeGiftAd shows whichever placement is ready, trying "wheel_i_gift_1" first. Closing
 * either ad reloads that same placement, so the pair refills itself after use.
 */
package com.web.ibook.ad;

import android.content.Context;

import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;

public class WheelGiftAdManager extends EmptyAdEventListener {

    private static WheelGiftAdManager instance;
    private Context context;

    public static WheelGiftAdManager getInstance(Context context) {
        synchronized (WheelGiftAdManager.class) {
            if (instance == null) {
                initInstance(context);
            }
        }
        return instance;
    }

    private static void initInstance(Context context) {
        synchronized (WheelGiftAdManager.class) {
            if (instance == null) {
                instance = new WheelGiftAdManager(context);
            }
        }
    }

    /**
     * Both placements start loading at once, using the application context.
     */
    private WheelGiftAdManager(Context context) {
        this.context = context.getApplicationContext();

        AdViewManager.getInstance(this.context).load("wheel_i_gift_1", this);
        AdViewManager.getInstance(this.context).load("wheel_i_gift_2", this);
    }

    public boolean consumeGiftAd() {
        if (AdViewManager.getInstance(context).isReady("wheel_i_gift_1")) {
            AdViewManager.getInstance(context).show("wheel_i_gift_1");
        } else if (AdViewManager.getInstance(context).isReady("wheel_i_gift_2")) {
            AdViewManager.getInstance(context).load("wheel_i_gift_1", this);

            AdViewManager.getInstance(context).show("wheel_i_gift_2");
        } else {
            // With neither placement ready, only the second is reloaded, and false tells the
            // caller that nothing was shown.
            AdViewManager.getInstance(context).load("wheel_i_gift_2", this);
            return false;
        }
        return true;
    }


    @Override
    public void onClose(String s, String s1, String s2) {
        super.onClose(s, s1, s2);
        // The placement name in the close event picks which ad is reloaded, so only the one that
        // closed loads again.
        if ("wheel_i_gift_1".equals(s)) {
            AdViewManager.getInstance(context).load("wheel_i_gift_1", this);
        }
        if ("wheel_i_gift_2".equals(s)) {
            AdViewManager.getInstance(context).load("wheel_i_gift_2", this);
        }

    }


}
