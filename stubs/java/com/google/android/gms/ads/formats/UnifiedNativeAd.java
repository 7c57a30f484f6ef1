// Stand-in for play-services-ads' UnifiedNativeAd (no SDK is linked): a native ad: the placeholder's word as headline and button, its shape as icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import standin.ads.Placeholder;

public class UnifiedNativeAd extends NativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return Placeholder.WORD;
    }

    public String getBody() {
        return Placeholder.WORD;
    }

    public String getCallToAction() {
        return Placeholder.WORD;
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return Placeholder.drawable();
            }
        };
    }

    public Double getStarRating() {
        return null;
    }

    public void destroy() {
    }
}
