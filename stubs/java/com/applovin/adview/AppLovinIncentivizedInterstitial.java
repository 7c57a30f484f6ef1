// Stand-in for AppLovin's AppLovinIncentivizedInterstitial (no SDK is linked): the rewarded ad; a preload is ready at once, a show reports displayed, playback, then the verified reward and hidden.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import standin.ads.Placeholder;

/**
 * Zone and SDK are ignored, clicks are never reported, and each show reports a 100% fully watched
 * video and a verified reward of amount 1; AppLovin's reports what was really watched and what its
 * server verifies.
 */
public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                ad = new AppLovinAd() {
                };
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, final AppLovinAdRewardListener reward, final AppLovinAdVideoPlaybackListener video,
                     final AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (display != null) {
                    display.adDisplayed(shown);
                }
                if (video != null) {
                    video.videoPlaybackBegan(shown);
                    video.videoPlaybackEnded(shown, 100, true);
                }
                if (reward != null) {
                    Map<String, String> response = new HashMap<>();
                    response.put("currency", Placeholder.WORD);
                    response.put("amount", "1");
                    reward.userRewardVerified(shown, response);
                }
                if (display != null) {
                    display.adHidden(shown);
                }
            }
        });
    }
}
