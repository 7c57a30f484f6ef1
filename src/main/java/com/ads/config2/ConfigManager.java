package com.ads.config2;

import android.content.Context;
import android.text.TextUtils;

import com.ads.config.AdConfig;
import com.ads.config.AdInfo;
import com.ads.config.FeatureFlags;
import com.ads.config.RetryConfig;
import com.ads.config.TimingConfig;
import com.ads.core.parser.AdConfigParser;
import com.adsdk.core.config.RemoteConfigManager;

import java.util.List;

/**
 * The ad configuration: read from remote config (key {@link #KEY_AD_CONFIG}, the house-ad list
 * under {@link #KEY_HOUSE_ADS}) and parsed once by AdConfigParser. With nothing to parse it is an
 * empty AdConfig, so every placement answers "no ad".
 */
public class ConfigManager {
    public static final String KEY_AD_CONFIG = "ad_config";
    public static final String KEY_HOUSE_ADS = "ad_house_list";

    private static ConfigManager instance;
    private final Context context;
    private AdConfig config;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public synchronized AdConfig getConfig() {
        if (config == null) {
            RemoteConfigManager source = new RemoteConfigManager(context);
            source.fetchIfStale();
            String text = source.getString(KEY_AD_CONFIG);
            AdConfig parsed = TextUtils.isEmpty(text) ? null : new AdConfigParser().resolveResult(text);
            config = parsed != null ? parsed : new AdConfig();
        }
        return config;
    }

    public RetryConfig getRetryConfig() {
        return getConfig().getRetry();
    }

    public TimingConfig getDefaultConfig() {
        return getConfig().getSummary();
    }

    public FeatureFlags getDeviceInfo() {
        return getConfig().getFlags();
    }

    /** The house ads to offer, from their own remote key; null when there are none. */
    public List<AdInfo> getConfigList() {
        String text = new RemoteConfigManager(context).getString(KEY_HOUSE_ADS);
        return TextUtils.isEmpty(text) ? null : new AdConfigParser().getItems(text);
    }

    /** Drops the parsed configuration, so the next read takes the current remote value. */
    public synchronized void stop() {
        config = null;
    }
}
