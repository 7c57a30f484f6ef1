package com.ads.core.parser;

import com.ads.config.AdConfig;
import com.ads.config.AdInfo;
import com.ads.config.AdUnit;
import com.ads.config.BannerConfig;
import com.ads.config.CacheConfig;
import com.ads.config.FeatureFlags;
import com.ads.config.FilterConfig;
import com.ads.config.LoadConfig;
import com.ads.config.RetryConfig;
import com.ads.config.TimingConfig;

import java.util.List;
import java.util.Map;

/** Parses the ad configuration text (JSON, or hex-encrypted JSON) into its parts. */
public interface ConfigParser {
    AdConfig resolveResult(String str);

    Map<String, String> getHeaders(String str);

    Map<String, String> getExtras(String str);

    List<AdInfo> getItems(String str);

    AdUnit getPolicy(String str);

    FeatureFlags getChannel(String str);

    TimingConfig getGroup(String str);

    BannerConfig getLabel(String str);

    FilterConfig getFilter(String str);

    LoadConfig getPlugin(String str);

    RetryConfig getRule(String str);

    CacheConfig getProvider(String str);
}
