// Stand-in for play-services-ads' UnifiedNativeAdView (no SDK is linked): the native ad's frame, holding the views it registers.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View imageView;
    private View starRatingView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    /**
     * The headline, body, call-to-action and icon views are dropped here, while the SDK's view
     * keeps each one as a registered asset view.
     */
    public void setHeadlineView(View v) {
    }

    public void setBodyView(View v) {
    }

    public void setCallToActionView(View v) {
    }

    public void setIconView(View v) {
    }

    public void setImageView(View v) {
        imageView = v;
    }

    public View getImageView() {
        return imageView;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setMediaView(MediaView v) {
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
    }
}
