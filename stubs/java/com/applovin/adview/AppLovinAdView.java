// Stand-in for AppLovin's AppLovinAdView (no SDK is linked): a banner; loadNextAd shows the placeholder and reports it received (displayed once on screen).
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import standin.ads.Placeholder;

/**
 * Size and zone are ignored and the click listener is dropped, so adClicked never fires;
 * AppLovin's view loads that zone's ad and reports clicks.
 */
public class AppLovinAdView extends FrameLayout {
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener l) {
        loadListener = l;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener l) {
        displayListener = l;
    }

    public void setAdClickListener(AppLovinAdClickListener l) {
    }

    public void loadNextAd() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                final AppLovinAd ad = new AppLovinAd() {
                };
                removeAllViews();
                addView(Placeholder.view(getContext()));
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                }
                Placeholder.whenShown(AppLovinAdView.this, new Runnable() {
                    @Override
                    public void run() {
                        if (displayListener != null) {
                            displayListener.adDisplayed(ad);
                        }
                    }
                });
            }
        });
    }

    public void destroy() {
        loadListener = null;
        displayListener = null;
        removeAllViews();
    }
}
