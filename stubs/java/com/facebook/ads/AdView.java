package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ads.Placeholder;

/** Stand-in for Audience Network's AdView (no SDK is linked): a banner; a load puts the placeholder in it and reports loaded, then its impression. */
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
