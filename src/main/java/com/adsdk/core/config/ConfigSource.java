package com.adsdk.core.config;

/** Where the ad layer's remote settings come from. */
public interface ConfigSource {
    void refresh();

    void fetchIfStale();

    String getString(String key);
}
