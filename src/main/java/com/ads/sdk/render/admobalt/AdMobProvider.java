/*
 * Adapts the Google Mobile Ads SDK to the BaseAd contract and handles three ad formats: banners
 * through setRefreshInterval and attachToContainer, interstitials through pause and isPaused, and
 * unified native ads through setAdData and attachWithData. Each load method runs the same steps:
 * the checkConfig gate, reuse of a cached ad that has not timed out, a guard for a request still
 * in flight, then updateRequesting(true, 1), an SDK object keyed on config.getLandingUrl(), a
 * listener, and a request report. The SDK listeners clear the requesting state and stamp loaded
 * ads with markTime so that isTimedOut can age them. They also forward results to the
 * ViewPlacement callback and statsReporter. Ads placed in a container are kept in shownBanner or
 * shownNative so that hide can destroy them.
 */
package com.ads.sdk.render.admobalt;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.d.a.a.f.BaseAd;
import com.ads.log.LogUtil;
import com.ads.manager.ViewPlacement;
import com.appub.ads.util.StringResolver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.HashMap;
import java.util.Map;

public class AdMobProvider extends BaseAd {
    /**
     * Maps the idx passed to setRefreshInterval to a banner size. A key that is not in the map
     * falls back to AdSize.BANNER, so 1004 gives MEDIUM_RECTANGLE and 5 gives BANNER.
     */
    private static final Map<Integer, AdSize> SIZES = new HashMap<>();

    static {
        SIZES.put(1000, AdSize.BANNER);
        SIZES.put(1001, AdSize.FULL_BANNER);
        SIZES.put(1002, AdSize.LARGE_BANNER);
        SIZES.put(1003, AdSize.LEADERBOARD);
        SIZES.put(1004, AdSize.MEDIUM_RECTANGLE);
        SIZES.put(1005, AdSize.WIDE_SKYSCRAPER);
        SIZES.put(1006, AdSize.SMART_BANNER);
    }

    /**
     * The interstitial being loaded or waiting to be shown. isPaused sets it to null when the ad
     * is shown, and onAdClosed sets it to null when the ad is closed, so isVisible then falls back
     * to the superclass result.
     */
    private InterstitialAd interstitialAd;
    /**
     * The latest unified native ad, assigned in the loader callback. isClickable checks it and
     * attachWithData renders it.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Set by setAdData before any early return. attachWithData replaces it only with a non-null
     * value and passes it to the renderer.
     */
    private ViewPlacement callback;
    /**
     * The loaded banner that is ready to attach. It is assigned from pendingBanner only in
     * onAdLoaded, so a failed request keeps whatever was cached before.
     */
    private AdView bannerAd;
    /**
     * The banner most recently placed in a container. hide destroys it.
     */
    private AdView shownBanner;
    /**
     * The banner whose request is in flight. A superseding request detaches its listener and
     * destroys it before creating a new one.
     */
    private AdView pendingBanner;
    /**
     * Kept between calls so that a stale native request can have its listeners replaced when a new
     * request supersedes it.
     */
    private AdLoader.Builder nativeLoaderBuilder;
    /**
     * The native ad most recently rendered. hide destroys it.
     */
    private UnifiedNativeAd shownNative;

    @Override
    public void setPlacementId(String placementId) {
        // admob 只能app level，如果没有，取 bundleId
        if (!TextUtils.isEmpty(placementId)) {
            // context is inherited because this class does not declare it. If both the placement
            // id and getBundleId() are empty, the SDK is not initialised here.
            MobileAds.initialize(context, placementId);
        } else if (!TextUtils.isEmpty(getBundleId())) {
            MobileAds.initialize(context, getBundleId());
        }

    }

    @Override
    public String getPlacement() {
        // Every log and statsReporter call in this class passes the value returned here as the
        // placement.
        return StringResolver.resolve("");
    }

    @Override
    public void setRefreshInterval(int idx) {
        // If the config check fails, no request is made and the callback receives code 1 through
        // onLoadFailed.
        if (!checkConfig()) {
            LogUtil.verbose(
                    StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() +
                            StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onLoadFailed(1);
            }
            return;
        }

        // A cached banner that has not timed out is reused through scheduleRefresh(true) and no
        // new request is made. A fresh load calls scheduleRefresh(false) instead.
        if (isLoaded()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() +
                            StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            // 如果有可用广告，直接用
            scheduleRefresh(true);
            return;
        }

        // When a request is already running and isAdAllowed() is true, the caller receives code 3
        // and the running request is left alone. Otherwise the pending banner is torn down and a
        // new request starts below.
        if (isRequesting()) {
            // 如果正在加载广告
            if (isAdAllowed()) {
                // 如果在间隔内，返回
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") +
                                getUnitId() + StringResolver.resolve("") + getPlacement() +
                                StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onLoadFailed(3);
                }
                return;
            } else {
                // 不在间隔内，重置，准备下面重新加载
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() +
                                StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                // The listener is removed before destroy so that callbacks from the abandoned
                // banner cannot change bannerAd or the requesting state. clearTime drops its load
                // timestamp.
                if (pendingBanner != null) {
                    pendingBanner.setAdListener(null);
                    pendingBanner.destroy();
                    clearTime(pendingBanner);
                }
            }
        }

        // Marks a request in flight with stage 1. The listener later calls updateRequesting(false,
        // 2) on success or updateRequesting(false, 3) on failure.
        updateRequesting(true, 1);

        setIndex(idx);

        // For example, idx 1003 gives LEADERBOARD, and an unmapped idx such as 0 gets the null
        // check below and becomes BANNER.
        AdSize size = SIZES.get(idx);
        if (size == null) {
            size = AdSize.BANNER;
        }
        // A new AdView is created for every request. The previous pendingBanner is never reused
        // for a second load.
        pendingBanner = new AdView(context);

        // The AdMob ad unit id is read from config.getLandingUrl().
        pendingBanner.setAdUnitId(config.getLandingUrl());
        pendingBanner.setAdSize(size);

        pendingBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
                if (getCallback() != null) {
                    getCallback().onClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + errorMessage(error) +
                                StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                                + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey());
                // The in-flight state is cleared before the callback runs, so a retry started from
                // onLoadFailed is not rejected as a duplicate by the isRequesting guard.
                updateRequesting(false, 3);
                if (getCallback() != null) {
                    // The SDK error code is translated through trackDuration. For example, SDK
                    // code 2 reaches the callback as 9.
                    getCallback().onLoadFailed(trackDuration(error));
                }
                if (statsReporter != null) {
                    statsReporter.reportFailed(context, errorMessage(error), getPlacement(), getTitle(), null);
                }
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
            }

            @Override
            public void onAdOpened() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
                if (statsReporter != null) {
                    // For banners, opening the ad is what is reported as a click, both to
                    // statsReporter and to the callback.
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                if (statsReporter != null) {
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
                if (getCallback() != null) {
                    getCallback().onClicked();
                }
                // When isExpired2() is true, the cached banner is dropped after a click, so the
                // next isLoaded call returns false.
                if (isExpired2()) {
                    bannerAd = null;
                }

            }

            @Override
            public void onAdLoaded() {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() +
                                StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                updateRequesting(false, 2);
                // The timestamp set here is what isTimedOut later compares against. The load is
                // stamped before pendingBanner is published as bannerAd.
                markTime(pendingBanner);
                bannerAd = pendingBanner;
                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                // false marks a fresh load, in contrast to scheduleRefresh(true) on the
                // cached-banner path.
                scheduleRefresh(false);
            }

            @Override
            public void onAdClicked() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
            }

            @Override
            public void onAdImpression() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
                if (getCallback() != null) {
                    getCallback().onBannerImpression();
                }
            }
        });
        // Loading is asynchronous. The request is reported below straight away, and the outcome
        // arrives through the listener above.
        pendingBanner.loadAd(new AdRequest.Builder().build());
        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }
        LogUtil.verbose(StringResolver.resolve(""),
                "");
    }

    @Override
    public boolean isLoaded() {
        // The result is true only when a banner is cached and isTimedOut reports it as still
        // fresh.
        boolean result = bannerAd != null && !isTimedOut(bannerAd);
        if (result) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + result);
        }
        return result;
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        try {
            // The timestamp is cleared once the banner is handed to a container.
            clearTime(bannerAd);
            container.removeAllViews();
            // An Android view can have only one parent, so the banner is detached from any earlier
            // container before addView.
            ViewParent parent = bannerAd.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerAd);
            }
            container.addView(bannerAd);
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            // The attached banner is remembered so that hide can destroy it later.
            shownBanner = bannerAd;
            // Unless isExpired2() is true, the cache is emptied so that the next
            // setRefreshInterval call requests a new banner.
            if (!isExpired2()) {
                bannerAd = null;
            }
            if (statsReporter != null) {
                statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            if (statsReporter != null) {
                statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
        } catch (Exception ex) {
            // Any exception during attachment is logged and swallowed, so the caller is not told
            // that the attach failed.
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + ex);
        }
    }

    //////////////////// INTERSTITIAL AD ////////////////////
    @Override
    public boolean isVisible() {
        // The superclass result is used only while no interstitial object exists. Once one exists,
        // it must be loaded and not timed out.
        boolean result = super.isVisible();
        if (interstitialAd != null) {
            result = interstitialAd.isLoaded() && !isTimedOut(interstitialAd);
        }

        if (result) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + result);
        }
        return result;
    }

    @Override
    public void pause() {
        // The interstitial path uses the same gate as banners but reports through
        // onInterstitialLoadFailed with code 1.
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() +
                            StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onInterstitialLoadFailed(1);
            }
            return;
        }
        // An interstitial that is ready is reported as loaded at once, and markLoaded runs only
        // when a callback is present.
        if (isVisible()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle());
            // 如果有可用广告，直接用
            if (getCallback() != null) {
                markLoaded();
                getCallback().onInterstitialLoaded(this);
            }
            return;
        }

        // A running request is rejected with code 3 when isAdAllowed() is true. Otherwise the old
        // interstitial's listener is detached and a new object replaces it.
        if (isRequesting()) {
            // 如果正在加载广告
            if (isAdAllowed()) {
                // 如果在间隔内，返回
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId()
                                + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onInterstitialLoadFailed(3);
                }
                return;
            } else {
                // 不在间隔内，重置，准备下面重新加载
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId()
                                + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (interstitialAd != null) {
                    interstitialAd.setAdListener((AdListener) null);
                    clearTime(interstitialAd);
                }
            }
        }

        updateRequesting(true, 1);
        // A new InterstitialAd is created per request. Its listener below drives every later state
        // change.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(config.getLandingUrl());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
                // Setting the field to null on close makes isVisible fall back to the superclass,
                // so the next pause call loads again.
                interstitialAd = null;
                if (getCallback() != null) {
                    getCallback().onInterstitialClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + errorMessage(error) +
                                StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey());
                // The requesting state is cleared before the callback, as on the banner path.
                updateRequesting(false, 3);
                if (getCallback() != null) {
                    getCallback().onInterstitialLoadFailed(trackDuration(error));
                }
                if (statsReporter != null) {
                    statsReporter.reportFailed(context, errorMessage(error), getPlacement(), getTitle(), null);
                }

            }

            // For interstitials, leaving the app is what counts as a click. For banners, the click
            // is counted on onAdOpened instead.
            @Override
            public void onAdLeftApplication() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
                if (getCallback() != null) {
                    getCallback().onInterstitialClicked();
                }
                if (statsReporter != null) {
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                if (statsReporter != null) {
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
            }

            // Opening the interstitial is recorded as an impression.
            @Override
            public void onAdOpened() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (statsReporter != null) {
                    statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                if (statsReporter != null) {
                    statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
                if (getCallback() != null) {
                    getCallback().onInterstitialOpened();
                }
            }

            @Override
            public void onAdLoaded() {

                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() +
                                StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                updateRequesting(false, 2);
                // The stamp lets isVisible reject the ad after isTimedOut reports it as stale.
                markTime(interstitialAd);
                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                if (getCallback() != null) {
                    markLoaded();
                    // AdMobProvider.this is needed here because a bare this inside the anonymous
                    // listener would refer to the listener itself.
                    getCallback().onInterstitialLoaded(AdMobProvider.this);
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
            }

            @Override
            public void onAdImpression() {
                LogUtil.verbose(StringResolver.resolve(""),
                        "");
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }
        LogUtil.verbose(StringResolver.resolve(""),
                "");
    }

    @Override
    public boolean isPaused() {
        // The interstitial is shown only if it has finished loading. Otherwise the method returns
        // false with no side effects.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The timestamp and the reference are dropped right after show, so a second call
            // returns false instead of showing the same ad again.
            clearTime(interstitialAd);
            interstitialAd = null;
            if (statsReporter != null) {
                statsReporter.reportShow(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            if (statsReporter != null) {
                statsReporter.trackShow(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isClickable() {
        // The superclass result stands while no native ad is held. Once nativeAd is set, the
        // result depends only on whether it has timed out.
        boolean result =  super.isClickable();
        if (nativeAd != null) {
            result = !isTimedOut(nativeAd);
        }
        if (result) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + result);
        }
        return result;
    }

    @Override
    public void setAdData(ViewPlacement callback) {
        this.callback = callback;
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId()
                            + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onLoadFailed(1);
            }
            return;
        }


        // A native ad that has not timed out is reused through scheduleRefresh(true) without a new
        // request.
        if (isClickable()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle());
            scheduleRefresh(true);
            return;
        }

        // A running native request is rejected with code 3 when isAdAllowed() is true. Otherwise
        // the stale builder's listeners are replaced and the cached ad's timestamp is cleared.
        if (isRequesting()) {
            // 如果正在加载广告
            if (isAdAllowed()) {
                // 如果在间隔内，返回
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId()
                                + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onLoadFailed(3);
                }
                return;
            } else {
                // 不在间隔内，重置，准备下面重新加载
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId()
                                + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (nativeLoaderBuilder != null) {
                    nativeLoaderBuilder
                            .forAppInstallAd((NativeAppInstallAd.OnAppInstallAdLoadedListener) null)
                            .forContentAd((NativeContentAd.OnContentAdLoadedListener) null)
                            .withAdListener((AdListener) null);
                    if (nativeAd != null) {
                        clearTime(nativeAd);
                    }
                }
            }
        }

        updateRequesting(true, 1);
        // A new builder is created for each request, keyed on the same config.getLandingUrl() unit
        // id that the other formats use.
        nativeLoaderBuilder = new AdLoader.Builder(context, config.getLandingUrl());
        nativeLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() +
                                StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                        // nativeAd is assigned before updateRequesting and markTime, so the ad is
                        // already stored by the time the request is marked finished and stamped.
                        nativeAd = unifiedNativeAd;
                        updateRequesting(false, 2);
                        markTime(nativeAd);
                        scheduleRefresh(false);
                        if (statsReporter != null) {
                            statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                        }
                    }
                }).withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                LogUtil.verbose(StringResolver.resolve(""),
                                        StringResolver.resolve("") + errorMessage(errorCode) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("")
                                                + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey());
                                // Error code 3 additionally triggers saveLoadTime(). Other codes
                                // only clear the requesting state and report the failure.
                                if(errorCode == 3){
                                    saveLoadTime();
                                }
                                updateRequesting(false, 3);

                                if (getCallback() != null) {
                                    getCallback().onLoadFailed(trackDuration(errorCode));
                                }
                                if (statsReporter != null) {
                                    statsReporter.reportFailed(context, errorMessage(errorCode), getPlacement(), getTitle(), null);
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                // Code to be executed when the ad is displayed.
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdClicked() {
                                LogUtil.verbose(StringResolver.resolve(""), "");
                                if (getCallback() != null) {
                                    getCallback().onClicked();
                                }

                                if (statsReporter != null) {
                                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                                }
                                if (statsReporter != null) {
                                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                                }
                                // As with banners, when isExpired2() is true a click drops the
                                // cached native ad.
                                if (isExpired2()) {
                                    nativeAd = null;
                                }
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdImpression() {
                                LogUtil.verbose(StringResolver.resolve(""), "");
                                if (getCallback() != null) {
                                    // Native impressions come from the SDK's onAdImpression.
                                    // Banner impressions are reported in attachToContainer
                                    // instead.
                                    getCallback().onNativeImpression();
                                }

                                if (statsReporter != null) {
                                    if (statsReporter != null) {
                                        statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                                    }
                                    if (statsReporter != null) {
                                        statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                                    }
                                }
                            }

                        });

        // Video options are the SDK defaults, because the builder sets no fields.
        NativeAdOptions nativeAdOptions =
                new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().build()).build();

        nativeLoaderBuilder.withNativeAdOptions(nativeAdOptions);
        AdLoader adLoader = nativeLoaderBuilder.build();
        // The load starts only if the builder produced a loader. The request is still reported
        // below either way.
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }
        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    @Override
    public void attachWithData(ViewGroup container, ViewPlacement callback) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        // A null argument keeps the callback stored earlier by setAdData.
        if (callback != null) {
            this.callback = callback;
        }

        // A new renderer is created for each attach. It receives the stored callback, the
        // container, the cached native ad and config.
        NativeAdRendererAlt render = new NativeAdRendererAlt();
        clearTime(nativeAd);
        render.render(this.callback, container, nativeAd, config);
        // The rendered ad is remembered so that hide can destroy it.
        shownNative = nativeAd;
        // Unless isExpired2() is true, the cache is emptied so that the next setAdData call
        // requests a new ad.
        if (!isExpired2()) {
            nativeAd = null;
        }
    }

    @Override
    public void show() {
        // This resumes the cached bannerAd, not shownBanner, and does nothing when no banner is
        // cached.
        if (bannerAd != null) {
            bannerAd.resume();
        }

    }

    @Override
    public void hide() {
        // Each displayed ad is destroyed and its field set to null, so calling hide again does
        // nothing.
        if (shownBanner != null) {
            shownBanner.destroy();
            shownBanner = null;
        }
        if (shownNative != null) {
            shownNative.destroy();
            shownNative = null;
        }
    }


    //////////////////// UTILITY FUNCTIONS FOR ERROR CODE AND MESSAGE ////////////////////
    private String errorMessage(int error) {
        // Builds the log and stats text for a failure. Codes 0 to 3 each have their own branch and
        // any other code takes the last one, and every branch embeds the numeric code.
        String errorMessage;
        if (error == 0) {
            errorMessage = StringResolver.resolve("") + error + StringResolver.resolve("");
        } else if (error == 1) {
            errorMessage = StringResolver.resolve("") + error + StringResolver.resolve("");
        } else if (error == 2) {
            errorMessage = StringResolver.resolve("") + error + StringResolver.resolve("");
        } else if (error == 3) {
            errorMessage = StringResolver.resolve("") + error + StringResolver.resolve("");
        } else {
            errorMessage = StringResolver.resolve("") + error + StringResolver.resolve("");
        }
        return errorMessage;
    }

    protected int trackDuration(int error) {
        // Translates an SDK error code into the code passed to onLoadFailed and
        // onInterstitialLoadFailed: 0 gives 11, 1 gives 10, 2 gives 9 and 3 gives 12. Any other
        // code, such as 7, keeps the initial 0.
        int result = 0;
        if(error == 0) { result = 11; }
        if(error == 1) { result = 10; }
        if(error == 2) { result = 9; }
        if(error == 3) { result = 12; }
        return result;
    }
}
