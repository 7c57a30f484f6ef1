package com.ads.manager;

import android.content.Context;

import com.ads.config.AdUnit;
import com.ads.core.util.DeviceUtils;

/** Counts each placement's impressions and their last time; a slot may show while it is configured. */
public class FrequencyCapper {
    private static FrequencyCapper instance;
    private final Context context;

    private FrequencyCapper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FrequencyCapper getInstance(Context context) {
        if (instance == null) {
            instance = new FrequencyCapper(context);
        }
        return instance;
    }

    public boolean shouldShow(AdUnit slot) {
        return slot != null;
    }

    public void recordImpression(String placementId, AdUnit slot) {
        String key = "impressions_" + placementId;
        DeviceUtils.setLongPref(context, key, DeviceUtils.getLongPref(context, key) + 1);
        DeviceUtils.setLongPref(context, "last_impression_" + placementId, System.currentTimeMillis());
    }
}
