/*
 * Manages the native ad for the "gold_N_end" placement as a single shared instance that also
 * listens to its own ad events. Creating the instance starts the first load. showAd puts a ready
 * ad into the caller's container and logs to analytics whether it could. The show event requests
 * the next ad straight away, so one stays loaded.
 */
package com.web.ibook.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.sdk.AdType;
import com.ads.sdk.AdRequest2;
import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.novel.hongdou.free.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.StatKeys;

public class GoldEndAd extends EmptyAdEventListener {

    private static GoldEndAd instance;
    private Context context;

    /**
     * Only the application context of the first caller's context is kept, so holding the shared
     * instance does not keep an activity alive.
     */
    public static GoldEndAd getInstance(Context context) {
        synchronized (GoldEndAd.class) {
            if (instance == null) {
                initInstance(context);
            }
        }
        return instance;
    }

    private static void initInstance(Context context) {
        synchronized (GoldEndAd.class) {
            if (instance == null) {
                instance = new GoldEndAd(context);
            }
        }
    }

    private GoldEndAd(Context context) {
        this.context = context.getApplicationContext();

        loadAd("gold_N_end");
    }

    /**
     * Builds a request from template 1004 for the interstitial type, plus the custom native layout
     * and the ids of its title, subtitle, icon, button, image, media and ad-choices views, and
     * registers this object as the listener.
     */
    private void loadAd(String placementId) {
        AdRequest2.Builder builder = new AdRequest2.Builder();

        builder.setTemplate(AdType.INTERSTITIAL, 1004);

        // 设置控件id
        builder.setLayoutId(AdType.CUSTOM, R.layout.ad_common_native_card_small);
        builder.setTitleId(AdType.CUSTOM, R.id.common_title);
        builder.setSubTitleId(AdType.CUSTOM, R.id.common_sub_title);
        builder.setIconId(AdType.CUSTOM, R.id.common_icon);
        builder.setActionButtonId(AdType.CUSTOM, R.id.common_action_btn);
        builder.setImageCoverId(AdType.CUSTOM, R.id.common_image_cover);
        builder.setAdChoicesContainerId(AdType.CUSTOM, R.id.common_ad_choices_container);
        builder.setMediaCoverId(AdType.CUSTOM, R.id.common_media_cover);

        AdRequest2 adRequest = builder.build();

        AdViewManager.getInstance(context).load(placementId, adRequest, this);
    }

    /**
     * Returns true only when an ad was ready and handed to the container. Otherwise it logs the
     * miss, starts a new load and returns false, leaving the container untouched.
     */
    public boolean showAd(ViewGroup viewGroup) {
        if (AdViewManager.getInstance(context).isReady("gold_N_end")) {
            AnalyticsTracker.getInstance(context).logEventWithValue(StatKeys.goldNativeAdKey, "显示");

            AdViewManager.getInstance(context).show("gold_N_end", viewGroup);
            return true;
        }
        AnalyticsTracker.getInstance(context).logEventWithValue(StatKeys.goldNativeAdKey, "未显示");

        loadAd("gold_N_end");
        return false;
    }

    @Override
    public void onClose(String s, String s1, String s2) {
        // Nothing is done on close, because the reload already starts when the ad is shown.
        super.onClose(s, s1, s2);
    }

    @Override
    public void onShow(String s, String s1, String s2) {
        super.onShow(s, s1, s2);
        // The placement name is checked so that events for other placements do not start a load.
        if ("gold_N_end".equals(s)) {
            loadAd("gold_N_end");
        }
    }

}
