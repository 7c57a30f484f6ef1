// Stand-in for Audience Network's NativeAd (no SDK is linked): a native ad; a load reports loaded with the placeholder's word as its texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.ads.Placeholder;

public class NativeAd extends NativeAdBase {
    private NativeAdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The cache flag is ignored and onError is never called, so every load succeeds; the real SDK
     * fetches from its server and can fail.
     */
    public void loadAd(NativeAdBase.MediaCacheFlag flag) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onMediaDownloaded(NativeAd.this);
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return Placeholder.WORD;
    }

    public String getAdBodyText() {
        return Placeholder.WORD;
    }

    public String getAdCallToAction() {
        return Placeholder.WORD;
    }

    public String getAdSocialContext() {
        // A fixed empty text here, where the real ad gives the social context its server sent.
        return "";
    }

    /** The ad's view is on screen: reports the impression. */
    public void registerViewForInteraction(View view, MediaView media, MediaView icon, List<View> clickable) {
        if (media != null) {
            media.removeAllViews();
            media.addView(Placeholder.view(media.getContext()));
        }
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
