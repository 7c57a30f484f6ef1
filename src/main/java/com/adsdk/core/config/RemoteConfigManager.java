/*
 * Supplies configuration strings, preferring a value read through DeviceUtils.readAssetAsString
 * and falling back to Firebase Remote Config when that value is empty. The Remote Config singleton
 * is obtained lazily. fetchIfStale, also reached through refresh, starts a fetch only when a
 * timestamp kept in preferences is old enough. onComplete activates the fetched values on success.
 */
package com.adsdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.ads.sdk.common.AdStatus;
import com.ads.log.LogUtil;
import com.ads.core.util.DeviceUtils;
import com.appub.ads.util.StringResolver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Date;

public class RemoteConfigManager implements ConfigSource, OnCompleteListener {
    private Context context;
    private FirebaseRemoteConfig remoteConfig;

    public RemoteConfigManager(Context context) {
        this.context = context;
        // If the singleton lookup throws, the field stays null and fetchIfStale retries it; until
        // then getString returns only the stored value.
        ensureRemoteConfig();
    }

    @Override // com.adsdk.core.config.ConfigSource
    public void refresh() {
        fetchIfStale();
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        if (task == null) {
            LogUtil.error(StringResolver.decode(""), StringResolver.decode(""));
            return;
        }
        if (task.isSuccessful()) {
            LogUtil.devVerbose(StringResolver.decode(""), StringResolver.decode(""));
            // Activation makes the fetched values the ones getString falls back to; a failed task
            // leaves the earlier values active.
            this.remoteConfig.activateFetched();
            return;
        }
        LogUtil.error(StringResolver.decode(""), StringResolver.decode("") + task.getException());
    }

    @Override // com.adsdk.core.config.ConfigSource
    public void fetchIfStale() {
        ensureRemoteConfig();
        if (this.remoteConfig != null) {
            // Locking the Remote Config object makes the timestamp check and update one step, so a
            // concurrent second caller sees the new time and skips its fetch.
            synchronized (this.remoteConfig) {
                long timeMillis = System.currentTimeMillis();
                long lastFetchTime = DeviceUtils.getLongPref(this.context, StringResolver.decode(""));
                long elapsed = timeMillis - lastFetchTime;
                // Fetch again only once 15 minutes have passed since the last fetch
                boolean stale = elapsed > 900000L;
                LogUtil.devVerbose(StringResolver.decode(""), StringResolver.decode("") + AdStatus.DATE_FORMAT.format(new Date(timeMillis)) + StringResolver.decode("") + AdStatus.DATE_FORMAT.format(new Date(lastFetchTime)) + StringResolver.decode("") + stale);
                // Example: a last fetch at 12:00:00.000 and a current time of 12:15:01.000 give an
                // elapsed of 901000, which is stale; exactly 900000 is not.
                if (stale) {
                    try {
                        // The 900 passed to fetch is the cache expiration in seconds, matching the
                        // 900000 ms gate above.
                        this.remoteConfig.fetch(900L).addOnCompleteListener(this);
                        // The time is saved when the fetch starts, so a fetch that later fails
                        // still defers the next attempt; if fetch itself throws, this line is
                        // skipped and the next call tries again.
                        DeviceUtils.setLongPref(this.context, StringResolver.decode(""), System.currentTimeMillis());
                        LogUtil.devVerbose(StringResolver.decode(""), StringResolver.decode(""));
                    } catch (Exception e) {
                        LogUtil.error(StringResolver.decode(""), StringResolver.decode("") + e);
                    }
                }
            }
        }
    }

    @Override // com.adsdk.core.config.ConfigSource
    public String getString(String key) {
        String storedValue = readStoredValue(key);
        LogUtil.verbose(StringResolver.decode(""), StringResolver.decode("") + key + StringResolver.decode("") + storedValue);
        // A null or empty stored value falls back to Remote Config when it exists; otherwise the
        // stored value is returned, even if it is empty or null.
        return (TextUtils.isEmpty(storedValue) && this.remoteConfig != null) ? this.remoteConfig.getString(key) : storedValue;
    }

    private void ensureRemoteConfig() {
        if (this.remoteConfig == null) {
            try {
                this.remoteConfig = FirebaseRemoteConfig.getInstance();
            } catch (Exception e) {
                LogUtil.error(StringResolver.decode(""), StringResolver.decode("") + e + StringResolver.decode(""));
            }
        }
    }

    private String readStoredValue(String key) {
        return DeviceUtils.readAssetAsString(this.context, key);
    }
}
