package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in for play-services-ads' NativeAd (no SDK is linked): the native ad base with its image type. */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
