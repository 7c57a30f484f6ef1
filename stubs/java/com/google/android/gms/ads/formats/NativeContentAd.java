// Stand-in for play-services-ads' NativeContentAd (no SDK is linked): the old content format (only its listener type is named).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
