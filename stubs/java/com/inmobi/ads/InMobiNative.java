// Stand-in for InMobi's InMobiNative (no SDK is linked): a native ad; a load reports loaded, with the placeholder's word as its texts and the placeholder as its primary view.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

import standin.ads.Placeholder;

public class InMobiNative {
    private NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void setListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadSucceeded(InMobiNative.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return Placeholder.WORD;
    }

    public String getAdDescription() {
        return Placeholder.WORD;
    }

    public String getAdCtaText() {
        return Placeholder.WORD;
    }

    public String getAdIconUrl() {
        return null;
    }

    /** The placeholder view; its impression is reported once it is handed out. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdImpressed(InMobiNative.this);
                }
            }
        });
        return Placeholder.view(context);
    }

    public void reportAdClickAndOpenLandingPage() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
