// Stand-in for AppLovin's AppLovinInterstitialAdDialog (no SDK is linked): the interstitial; showAndRender reports displayed then hidden.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

import standin.ads.Placeholder;

/**
 * Clicks go unreported; hidden comes straight after displayed, not when the user closes it.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    public void setAdClickListener(AppLovinAdClickListener l) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener l) {
        displayListener = l;
    }

    public void showAndRender(final AppLovinAd ad) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
