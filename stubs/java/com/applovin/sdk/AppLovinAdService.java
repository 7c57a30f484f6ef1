// Stand-in for AppLovin's AppLovinAdService (no SDK is linked): the ad service; a(zone, listener) is loadNextAdForZoneId, which delivers a placeholder ad.
package com.applovin.sdk;

import standin.ads.Placeholder;

public class AppLovinAdService {
    public void loadNextAdForZoneId(String zoneId, final AppLovinAdLoadListener listener) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.adReceived(new AppLovinAd() {
                    });
                }
            }
        });
    }
}
