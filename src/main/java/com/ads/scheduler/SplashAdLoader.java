package com.ads.scheduler;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ads.sdk.AdViewManager;
import com.ads.config.AdConfig;
import com.ads.config.TimingConfig;
import com.d.a.listener.EmptyAdEventListener;
import com.ads.log.LogUtil;
import com.ads.pacing.InterstitialAdHandler;
import com.adsdk.core.analytics.EventReporter;
import com.ads.config2.ConfigManager;
import com.appub.ads.util.StringResolver;

import java.util.Random;

public class SplashAdLoader extends ReceiverBase {
    private static SplashAdLoader instance;
    private Context appContext;
    private AdViewManager callback;

    private SplashAdLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SplashAdLoader getInstance(Context context) {
        if (instance == null) createInstance(context);
        return instance;
    }

    private static void createInstance(Context context) {
        synchronized (SplashAdLoader.class) {
            if (instance == null) {
                instance = new SplashAdLoader(context);
            }
        }
    }

    public void setCallback(AdViewManager callback) {
        this.callback = callback;
        if (this.callback == null) return;
        InterstitialAdHandler.getInstance(appContext).isGdpr();
        loadConfig();
    }

    @Override
    protected Context getContext() {
        return appContext;
    }

    private void loadConfig() {
        AdConfig config = ConfigManager.getInstance(appContext).getConfig();
        TimingConfig timingConfig = ConfigManager.getInstance(appContext).getDefaultConfig();
        if (timingConfig == null && config != null) timingConfig = config.getSummary();
        InterstitialAdHandler.getInstance(appContext).setConfig(timingConfig);
    }

    public void start() {
        ConfigManager.getInstance(appContext).stop();
        requestAd();
    }

    private void requestAd() {
        if (callback == null) return;
        loadConfig();
        if (!InterstitialAdHandler.getInstance(appContext).canShowAd()) return;
        if (!InterstitialAdHandler.getInstance(appContext).isAnalytics()) {
            LogUtil.devVerbose(StringResolver.resolve(""),StringResolver.resolve(""));
            return;
        }
        if (InterstitialAdHandler.getInstance(appContext).isTracking()) {
            LogUtil.devVerbose(StringResolver.resolve(""),StringResolver.resolve(""));
            return;
        }
        LogUtil.devVerbose(StringResolver.resolve(""),"");
        String pkg = chooseAdType();
        EventReporter.getInstance().reportPlain(appContext, InterstitialAdHandler.getInstance(appContext).isPersonalized(), pkg);
        InterstitialAdHandler.getInstance(appContext).isLocation();
        InterstitialAdHandler.getInstance(appContext).setGdpr(true);
        callback.load(pkg, buildAdRequest(), new EmptyAdEventListener() {
            @Override
            public void onLoad(String pkg, String type, String data) {
                LogUtil.devVerbose(StringResolver.resolve(""),
                        StringResolver.resolve("")+pkg
                        +StringResolver.resolve("")+type+StringResolver.resolve("")+data);
                InterstitialAdHandler.getInstance(appContext).setGdpr(false);
                EventReporter.getInstance().reportPlainStandard(appContext, InterstitialAdHandler.getInstance(appContext).isPersonalized(), pkg);
                if (InterstitialAdHandler.getInstance(appContext).canShowAd()) {
                    if (TextUtils.equals(type, StringResolver.resolve(""))) {
                        AdViewManager.getInstance(appContext).show(pkg, (ViewGroup) null);
                    } else if (!InterstitialAdHandler.getInstance(appContext).isAllowed()
                            && !StringResolver.resolve("").equals(data)
                            && !StringResolver.resolve("").equals(data)) {
                        AdViewManager.getInstance(appContext).show(pkg, (ViewGroup) null);
                    } else {
                        startAdActivity(pkg, type, data);
                    }
                    EventReporter.getInstance().reportPlainFull(appContext, InterstitialAdHandler.getInstance(appContext).isPersonalized(), pkg);
                } else {
                    EventReporter.getInstance().reportPlainComplete(appContext, InterstitialAdHandler.getInstance(appContext).isPersonalized(), pkg);
                }
            }

            @Override
            public void onClose(String pkg, String type, String data) {
                LogUtil.devVerbose(StringResolver.resolve(""),
                        StringResolver.resolve("")+pkg
                        +StringResolver.resolve("")+type+StringResolver.resolve("")+data);
                InterstitialAdHandler.getInstance(appContext).setCcpa(false);
                if ((!TextUtils.equals(type, StringResolver.resolve("")))
                        && InterstitialAdHandler.getInstance(appContext).isAllowed()
                        && !StringResolver.resolve("").equals(data)
                        && !StringResolver.resolve("").equals(data)
                        || StringResolver.resolve("").equals(type)) {
                    sendRefreshBroadcast();
                }
            }

            @Override
            public void onReward(String pkg, String type, String data) {
                LogUtil.devVerbose(StringResolver.resolve(""),
                        StringResolver.resolve("")+pkg
                        +StringResolver.resolve("")+type+StringResolver.resolve("")+data);
                InterstitialAdHandler.getInstance(appContext).setCcpa(true);
                EventReporter.getInstance().reportPlainExtended(appContext, InterstitialAdHandler.getInstance(appContext).isPersonalized(), pkg);
            }

            @Override
            public void onSkip(String pkg, String type, String data) {
                LogUtil.devVerbose(StringResolver.resolve(""),
                        StringResolver.resolve("")+pkg
                        +StringResolver.resolve("")+type+StringResolver.resolve("")+data);
                InterstitialAdHandler.getInstance(appContext).setGdpr(false);
            }
        });
    }

    // Picks one of two ad types, the first with the configured percentage.
    private String chooseAdType() {
        int rate = InterstitialAdHandler.getInstance(appContext).isMarketing();
        boolean interstitial = new Random(System.currentTimeMillis()).nextInt(100) < rate;
        if (interstitial) {
            return StringResolver.resolve("");
        } else {
            return StringResolver.resolve("");
        }
    }
}
