/*
 * Loads a list of configured interstitial entries, keeps those that pass field checks and are
 * neither installed nor marked debug, and later shows one chosen at random in a full-screen
 * activity. pause does the loading and reports loaded or failure code 4, isVisible reports whether
 * entries are waiting, and isPaused shows one and empties the list, so a second show needs another
 * load first. After launching, a broadcast receiver is registered for the activity's close signal;
 * on receipt it unregisters itself and forwards onAdClosed.
 */
package com.sdk.core.ads.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.appub.ads.a.FSA;
import com.appub.ads.util.StringResolver;
import com.d.a.a.f.BaseAd;
import com.ads.config2.ConfigManager;
import com.ads.log.LogUtil;
import com.ads.config.AdInfo;
import com.adsdk.core.analytics.EventReporter;
import com.ads.core.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 插屏广告
 */
public class InterstitialAdController extends BaseAd {

    private List<AdInfo> ads;

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means one close broadcast produces at most one callback, and a
            // later show can register again cleanly.
            refreshNow();
            if (getCallback() != null) {
                getCallback().onAdClosed();
            }
        }
    };

    @Override
    public String getPlacement() {
        return StringResolver.resolve("");
    }

    @Override
    public void pause() {
        // filterValidAds also writes the field itself; this assignment sets it to null when the
        // config list is null or empty.
        ads = filterValidAds(ConfigManager.getInstance(context).getConfigList());
        if (ads == null || ads.isEmpty()) {
            if (getCallback() != null) {
                getCallback().onFullScreenAdFailed(4);
            }
            return;
        }
        if (getCallback() != null) {
            // Marked loaded only when a callback is set, but the list is kept either way so
            // isVisible can still report true.
            markLoaded();
            getCallback().onAdLoaded(this);
        }
        EventReporter.getInstance().logUserEventWithParams(context, getUnitId(), getPlacement(), getTitle(), null);
    }

    private List<AdInfo> filterValidAds(List<AdInfo> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        this.ads = new ArrayList<>();
        for (AdInfo ad : ads) {
            if (!isValidAd(ad)) {
                continue;
            }
            // 是否已安装
            if (DeviceUtils.isPackageInstalled(context, ad.getVersionName())) {
                continue;
            }
            if (ad.isDebug()) {
                continue;
            }
            this.ads.add(ad);
        }
        return this.ads;
    }

    private boolean isValidAd(AdInfo ad) {
        if (ad == null) {
            return false;
        }
        // An empty carrier or the first named carrier needs all six app fields; two other carrier
        // values need only a country or only a user agent; any other carrier needs the same six
        // app fields as the first case.
        if (TextUtils.isEmpty(ad.getCarrier()) || TextUtils.equals(StringResolver.resolve(""), ad.getCarrier())) {
            if (TextUtils.isEmpty(ad.getAppId())
                    || TextUtils.isEmpty(ad.getAppName())
                    || TextUtils.isEmpty(ad.getBundleId())
                    || TextUtils.isEmpty(ad.getVersionName())
                    || TextUtils.isEmpty(ad.getOsVersion())
                    || TextUtils.isEmpty(ad.getLanguage())) {
                return false;
            }
        } else if (TextUtils.equals(StringResolver.resolve(""), ad.getCarrier())) {
            if (TextUtils.isEmpty(ad.getCountry())) {
                return false;
            }
        } else if (TextUtils.equals(StringResolver.resolve(""), ad.getCarrier())) {
            if (TextUtils.isEmpty(ad.getUserAgent())) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(ad.getAppId())
                    || TextUtils.isEmpty(ad.getAppName())
                    || TextUtils.isEmpty(ad.getBundleId())
                    || TextUtils.isEmpty(ad.getVersionName())
                    || TextUtils.isEmpty(ad.getOsVersion())
                    || TextUtils.isEmpty(ad.getLanguage())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isVisible() {
        return ads != null && !ads.isEmpty();
    }

    @Override
    public boolean isPaused() {
        if (ads != null && !ads.isEmpty()) {
            // Shows before clearing, because the show method reads a random entry from this list.
            getTimeoutMs();
            ads.clear();
            ads = null;
            return true;
        }
        return false;
    }

    private void getTimeoutMs() {
        try {
            AdInfo ad;
            int len = ads.size();
            if (len > 0) {
                // nextInt(len) with len at least 1 gives an index from 0 to len-1, so a
                // single-entry list always shows that entry.
                Random random = new Random(System.currentTimeMillis());
                ad = ads.get(random.nextInt(len));
                Intent intent = DeviceUtils.createActionIntent(context, context.getPackageName() + StringResolver.resolve(""));
                if (intent == null) {
                    // Falls back to an explicit FSA intent when no activity answers the
                    // package-prefixed action.
                    intent = new Intent(context, FSA.class);
                }
                intent.putExtra(StringResolver.resolve(""), ad);
                intent.putExtra(StringResolver.resolve(""), getUnitId());
                intent.putExtra(StringResolver.resolve(""), getPlacement());
                intent.putExtra(StringResolver.resolve(""), getTitle());
                // Required because the context may not be an Activity, and starting an activity
                // from a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                EventReporter.getInstance().logScreenWithParams(context, getUnitId(), getPlacement(), getTitle(), null);
                getRefreshIntervalMs();
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    private void getRefreshIntervalMs() {
        // Unregisters any earlier registration so the receiver is never registered twice across
        // repeated shows.
        refreshNow();
        try {
            IntentFilter filter = new IntentFilter(context.getPackageName() + StringResolver.resolve(""));
            // FSA sends the close to this package only; Android 14 requires a receiver to say so.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(closeReceiver, filter);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; the catch makes this safe to
     * call in any state.
     */
    private void refreshNow() {
        try {
            context.unregisterReceiver(closeReceiver);
        } catch (Exception ignored) {
        }
    }

}
