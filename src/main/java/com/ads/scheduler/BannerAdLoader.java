package com.ads.scheduler;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ads.sdk.AdViewManager;
import com.ads.config.AdConfig;
import com.ads.config.RetryConfig;
import com.d.a.listener.EmptyAdEventListener;
import com.ads.log.LogUtil;
import com.ads.pacing.NativeAdHandler;
import com.adsdk.core.analytics.EventReporter;
import com.ads.config2.ConfigManager;
import com.appub.ads.util.StringResolver;

public class BannerAdLoader extends ReceiverBase {
    private static BannerAdLoader instance;
    private Context appContext;
    private AdViewManager callback;

    private BannerAdLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    public static BannerAdLoader getInstance(Context context) {
        if (instance == null) createInstance(context);
        return instance;
    }

    private static void createInstance(Context context) {
        synchronized (BannerAdLoader.class) {
            if (instance == null) {
                instance = new BannerAdLoader(context);
            }
        }
    }

    public void setCallback(AdViewManager callback) {
        this.callback = callback;
        if (this.callback == null) return;
        NativeAdHandler.getInstance(appContext).isGdpr();
        loadConfig();
    }

    @Override
    protected Context getContext() {
        return appContext;
    }

    private void loadConfig() {
        AdConfig config = ConfigManager.getInstance(appContext).getConfig();
        RetryConfig retryConfig = ConfigManager.getInstance(appContext).getRetryConfig();
        if (retryConfig == null && config != null) retryConfig = config.getRetry();
        NativeAdHandler.getInstance(appContext).setConfig(retryConfig);
    }

    public void start() {
        if (callback == null) return;
        loadConfig();
        if (!NativeAdHandler.getInstance(appContext).canShowAd()) return;
        if (NativeAdHandler.getInstance(appContext).isTracking()) {
            LogUtil.devVerbose(StringResolver.resolve(""),StringResolver.resolve(""));
            return;
        }
        LogUtil.devVerbose(StringResolver.resolve(""),"");
        NativeAdHandler.getInstance(appContext).setGdpr(true);
        EventReporter.getInstance().reportPlain(appContext, NativeAdHandler.getInstance(appContext).isPersonalized(), StringResolver.resolve(""));
        callback.load(StringResolver.resolve(""), buildAdRequest(), new EmptyAdEventListener() {
            @Override
            public void onLoad(String pkg, String type, String data) {
                LogUtil.devVerbose(StringResolver.resolve(""),
                        StringResolver.resolve("")+pkg
                        +StringResolver.resolve("")+type+StringResolver.resolve("")+data);
                EventReporter.getInstance().reportPlainStandard(appContext, NativeAdHandler.getInstance(appContext).isPersonalized(), pkg);
                NativeAdHandler.getInstance(appContext).setGdpr(false);
                if (NativeAdHandler.getInstance(appContext).canShowAd()) {
                    if (TextUtils.equals(type, StringResolver.resolve(""))) {
                        AdViewManager.getInstance(appContext).show(pkg, (ViewGroup) null);
                    } else if (!NativeAdHandler.getInstance(appContext).isAllowed()
                            && !StringResolver.resolve("").equals(data)
                            && !StringResolver.resolve("").equals(data)) {
                        AdViewManager.getInstance(appContext).show(pkg, (ViewGroup) null);
                    } else {
                        startAdActivity(pkg, type, data);
                    }
                    EventReporter.getInstance().reportPlainFull(appContext, NativeAdHandler.getInstance(appContext).isPersonalized(), pkg);
                } else {
                    EventReporter.getInstance().reportPlainComplete(appContext, NativeAdHandler.getInstance(appContext).isPersonalized(), pkg);
                }
            }

            @Override
            public void onClose(String pkg, String type, String data) {
                LogUtil.devVerbose(StringResolver.resolve(""),
                        StringResolver.resolve("")+pkg
                        +StringResolver.resolve("")+type+StringResolver.resolve("")+data);
                NativeAdHandler.getInstance(appContext).setCcpa(false);
                if (!TextUtils.equals(type, StringResolver.resolve(""))
                        && NativeAdHandler.getInstance(appContext).isAllowed()
                        && !StringResolver.resolve("").equals(data)
                        && !StringResolver.resolve("").equals(data)) {
                    sendRefreshBroadcast();
                }
            }

            @Override
            public void onReward(String pkg, String type, String data) {
                LogUtil.devVerbose(StringResolver.resolve(""),
                        StringResolver.resolve("")+pkg
                        +StringResolver.resolve("")+type+StringResolver.resolve("")+data);
                NativeAdHandler.getInstance(appContext).setCcpa(true);
                EventReporter.getInstance().reportPlainExtended(appContext, NativeAdHandler.getInstance(appContext).isPersonalized(), pkg);
            }

            @Override
            public void onSkip(String pkg, String type, String data) {
                LogUtil.devVerbose(StringResolver.resolve(""),
                        StringResolver.resolve("")+pkg
                        +StringResolver.resolve("")+type+StringResolver.resolve("")+data);
                NativeAdHandler.getInstance(appContext).setGdpr(false);
            }
        });
    }
}
