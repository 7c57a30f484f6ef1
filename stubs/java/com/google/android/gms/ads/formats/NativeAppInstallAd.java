// Stand-in for play-services-ads' NativeAppInstallAd (no SDK is linked): the old app-install format (only its listener type is named).
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
