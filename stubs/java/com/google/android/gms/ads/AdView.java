// Stand-in for play-services-ads' AdView (no SDK is linked): a banner; a load puts the placeholder in it and reports loaded; its impression once it is on screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.Placeholder;

public class AdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and the load never fails, with no check that the unit id and size
     * were set, which the real AdView requires first.
     */
    public void loadAd(AdRequest request) {
        deliver();
    }

    void deliver() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(Placeholder.view(getContext()));
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        Placeholder.whenShown(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpression();
                }
            }
        });
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
