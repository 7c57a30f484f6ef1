// Stand-in for Wemob's BannerAdView (no SDK is linked): a banner; a load puts the placeholder in it and reports loaded; shown once it is on screen.
package com.wemob.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.Placeholder;

public class BannerAdView extends FrameLayout {
    private AdListener listener;

    public BannerAdView(Context context, String placementId) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(Placeholder.view(getContext()));
                if (listener != null) {
                    listener.onAdLoaded(0);
                }
            }
        });
        Placeholder.whenShown(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
