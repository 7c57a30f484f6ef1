// Stand-in for Audience Network's AdView (no SDK is linked): a banner; a load puts the placeholder in it and reports loaded; its impression once it is on screen.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.Placeholder;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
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
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
        Placeholder.whenShown(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(AdView.this);
                }
            }
        });
    }

    public void disableAutoRefresh() {
    }

    @Override
    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
