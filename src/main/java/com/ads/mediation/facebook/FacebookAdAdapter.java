/*
 * Connects the Facebook Audience Network SDK to the BaseAd contract for four formats: banner
 * (AdView), interstitial, native and rewarded video. Each format has a load method, a readiness
 * check and, for full-screen formats, a show method. Every load method runs the same gates in
 * order: checkConfig, isRefreshDue, an early return when a usable ad is already held, and a check
 * on an in-flight request that either destroys the old SDK object or fails with code 3. Each SDK
 * object is built with config.getLandingUrl() as its placement id and given a listener that
 * updates the requesting state, timestamps, callback and statsReporter. Banners move pendingBanner
 * → loadedBanner → shownBanner, native ads move nativeAd → shownNativeAd, and hide() destroys the
 * shown ones.
 */
package com.ads.mediation.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ads.log.LogUtil;
import com.ads.manager.ViewPlacement;
import com.appub.ads.util.StringResolver;
import com.adsdk.core.Reward;
import com.d.a.a.f.BaseAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.HashMap;

public class FacebookAdAdapter extends BaseAd {
    /**
     * Maps the integer size key given to setRefreshInterval onto an SDK banner size. Keys that are
     * not in the map fall back to BANNER_HEIGHT_50 at request time.
     */
    private static final HashMap<Integer, AdSize> adSizeMap;
    static {
        adSizeMap = new HashMap<>();
        adSizeMap.put(1000, AdSize.BANNER_HEIGHT_50);
        adSizeMap.put(1002, AdSize.BANNER_HEIGHT_90);
        adSizeMap.put(1004, AdSize.RECTANGLE_HEIGHT_250);
    }

    /**
     * Interstitial being loaded or waiting to be shown. isPaused sets it to null right after show,
     * so showing again needs a new pause() load.
     */
    private InterstitialAd interstitialAd;

    private NativeAd nativeAd;

    /**
     * pendingBanner is the AdView whose request is in flight. onAdLoaded copies it into
     * loadedBanner, where it waits for attachToContainer. shownBanner is the one last placed in a
     * container, kept so hide() can destroy it.
     */
    private AdView pendingBanner;
    private AdView loadedBanner;
    private AdView shownBanner;

    private RewardedVideoAd rewardedVideoAd;

    /**
     * Set by setAdData and replaced in attachWithData only when a non-null ViewPlacement is
     * passed. It is handed to the native renderer.
     */
    private ViewPlacement eventListener;

    /**
     * Native ad last rendered by attachWithData. hide() destroys it.
     */
    private NativeAd shownNativeAd;

    @Override
    public void bindContext(Context context) {
        super.bindContext(context);
        // Initializes the Audience Network SDK with the bound context. The load methods later pass
        // this same context to every ad constructor.
        AudienceNetworkAds.initialize(context);
    }

    @Override
    public String getPlacement() {
        // The resolved value is appended to every log line and stats report in this class.
        return StringResolver.resolve("");
    }

    @Override
    public void setRefreshInterval(final int minHeight) {
        // Codes sent to onViewAdFailed are 1 when checkConfig fails, 2 when no refresh is due, and
        // 3 when a request is in flight and isAdAllowed is true. SDK load errors go through
        // mapErrorCode instead.
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) getCallback().onViewAdFailed(1);
            return;
        }

        if (!isRefreshDue()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) getCallback().onViewAdFailed(2);
            return;
        }

        // A loaded banner that has not timed out is reused. Only scheduleRefresh(true) runs and no
        // new request is made.
        if (isLoaded()) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            scheduleRefresh(true);
            return;
        }

        // With a request in flight and isAdAllowed false, the old pendingBanner is stopped and
        // destroyed, and the code falls through to start a new request. With isAdAllowed true, the
        // call fails with code 3 and returns.
        if (isRequesting()) {
            if (!isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                if (pendingBanner != null) {
                    pendingBanner.disableAutoRefresh();
                    // Removing the listener before destroy keeps a late onAdLoaded from copying
                    // the destroyed view into loadedBanner.
                    pendingBanner.setAdListener(null);
                    pendingBanner.destroy();
                    clearTime(pendingBanner);
                }
            } else {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) getCallback().onViewAdFailed(3);
                return;
            }
        }

        // The requesting state is set before the AdView exists. The listener later clears it with
        // a second argument of 2 on load or 3 on error.
        updateRequesting(true, 1);

        // For minHeight 1004 the lookup gives RECTANGLE_HEIGHT_250. For 1001 it returns null and
        // the size becomes BANNER_HEIGHT_50 below, while setIndex still records 1001.
        AdSize adSize = adSizeMap.get(minHeight);
        setIndex(minHeight);

        if (adSize == null) {
            adSize = AdSize.BANNER_HEIGHT_50;
        }

        // The second AdView argument is the SDK placement id, taken here from
        // config.getLandingUrl().
        pendingBanner = new AdView(context, config.getLandingUrl(), adSize);
        pendingBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (adError != null) {
                    LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                            + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle()
                            + StringResolver.resolve("") + adError.getErrorCode()
                            + StringResolver.resolve("") + adError.getErrorMessage()
                            + StringResolver.resolve("") + getPlacementKey());
                    // Only error code 1001 calls saveLoadTime. Other codes and a null adError skip
                    // it but still clear the requesting state, notify the callback and report the
                    // failure.
                    if (adError.getErrorCode() == 1001) {
                        saveLoadTime();
                    }
                }
                updateRequesting(false, 3);
                // A null adError maps to 0, and getErrorReason builds its default text around 0.
                if (getCallback() != null) getCallback().onViewAdFailed(mapErrorCode(adError));
                if (statsReporter != null)
                    statsReporter.reportFailed(context, getErrorReason(adError), getPlacement(), getTitle(), null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                updateRequesting(false, 2);
                // The in-flight view becomes the displayable one. markTime stamps it, and isLoaded
                // later checks that stamp through isTimedOut.
                loadedBanner = pendingBanner;
                markTime(pendingBanner);
                if (statsReporter != null)
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                // A fresh load passes false to scheduleRefresh, while the reuse branch near the
                // top passes true.
                scheduleRefresh(false);
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (statsReporter != null)
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                if (statsReporter != null)
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                if (getCallback() != null) getCallback().onViewAdClicked();
                // When isExpired2 is true, the clicked banner is dropped from loadedBanner, so the
                // next setRefreshInterval requests a new one instead of reusing it.
                if (isExpired2()) {
                    loadedBanner = null;
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) getCallback().onBannerImpression();
            }
        });
        pendingBanner.loadAd();
        if (statsReporter != null)
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        LogUtil.debug(StringResolver.resolve(""), "");
    }

    @Override
    public boolean isLoaded() {
        // True only when a banner has loaded and its markTime stamp has not timed out. A banner
        // already moved to shownBanner counts only if loadedBanner still points to it.
        boolean b = loadedBanner != null && !isTimedOut(loadedBanner);

        if (b) {
            LogUtil.debug(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle()
                    + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + b);
        }

        return b;
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        try {
            // The load timestamp is cleared before display, so the view is no longer timed against
            // the loaded state.
            clearTime(loadedBanner);
            container.removeAllViews();
            // The view is first detached from any earlier parent, because addView throws when the
            // child already has one. This lets the same AdView move between containers.
            final ViewParent parent = loadedBanner.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(loadedBanner);
            }
            container.addView(loadedBanner);
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            // After display, loadedBanner is kept only when isExpired2 is true. Otherwise it is
            // cleared, and isLoaded reports false until a new load completes.
            shownBanner = loadedBanner;
            if (!isExpired2()) {
                loadedBanner = null;
            }
            if (statsReporter != null)
                statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
            if (statsReporter != null)
                statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    @Override
    public boolean isVisible() {
        // The base result is used only while no interstitial object exists. Once one exists,
        // readiness is its isAdLoaded flag combined with the markTime timeout.
        boolean b = super.isVisible();
        if (interstitialAd != null) {
            b = interstitialAd.isAdLoaded() && !isTimedOut(interstitialAd);
        }

        if (b) {
            LogUtil.debug(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle()
                    + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + b);
        }

        return b;
    }

    @Override
    public void pause() {
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) getCallback().onFullScreenAdFailed(1);
            return;
        }

        if (!isRefreshDue()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) getCallback().onFullScreenAdFailed(2);
            return;
        }


        // An interstitial that is already loaded is reported again through markLoaded and
        // onInterstitialLoaded without a new request. With no callback set, the method simply
        // returns.
        if (isVisible()) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                markLoaded();
                getCallback().onInterstitialLoaded(this);
            }
            return;
        }

        if (isRequesting()) {
            if (!isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(null);
                    interstitialAd.destroy();
                    clearTime(interstitialAd);
                }
            } else {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) getCallback().onFullScreenAdFailed(3);
                return;
            }
        }

        updateRequesting(true, 1);

        // A new InterstitialAd replaces the field on every request that passes the gates.
        interstitialAd = new InterstitialAd(context, config.getLandingUrl());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) getCallback().onInterstitialShown();
                if (statsReporter != null)
                    statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                if (statsReporter != null)
                    statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                // The dismissed SDK object is destroyed here. isPaused has already set the
                // interstitialAd field to null at show time.
                if (ad != null) {
                    ad.destroy();
                }
                if (getCallback() != null) getCallback().onInterstitialClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (adError != null) {
                    LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                            + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle()
                            + StringResolver.resolve("") + adError.getErrorCode()
                            + StringResolver.resolve("") + adError.getErrorMessage()
                            + StringResolver.resolve("") + getPlacementKey());
                    if (adError.getErrorCode() == 1001) {
                        saveLoadTime();
                    }
                }

                updateRequesting(false, 3);

                if (getCallback() != null) getCallback().onFullScreenAdFailed(mapErrorCode(adError));
                if (statsReporter != null)
                    statsReporter.reportFailed(context, getErrorReason(adError), getPlacement(), getTitle(), null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                updateRequesting(false, 2);
                markTime(interstitialAd);
                if (getCallback() != null) {
                    markLoaded();
                    // FacebookAdAdapter.this is required because a plain this would refer to the
                    // anonymous listener.
                    getCallback().onInterstitialLoaded(FacebookAdAdapter.this);
                }
                if (statsReporter != null)
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) getCallback().onInterstitialClicked();
                if (statsReporter != null)
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                if (statsReporter != null)
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
            }
        });
        // reportRequest is sent after loadAd returns, so a request that errors at once may report
        // its failure before its request.
        interstitialAd.loadAd();
        if (statsReporter != null)
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    @Override
    public boolean isPaused() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            clearTime(interstitialAd);
            interstitialAd = null;
            if (statsReporter != null)
                statsReporter.reportShow(context, getUnitId(), getPlacement(), getTitle(), null);
            if (statsReporter != null)
                statsReporter.trackShow(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            return true;
        }
        return false;
    }

    @Override
    public boolean isClickable() {
        boolean b = nativeAd != null && nativeAd.isAdLoaded() && !isTimedOut(nativeAd);

        if (b) {
            LogUtil.debug(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle()
                    + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + b);
        }
        return b;
    }

    @Override
    public void setAdData(ViewPlacement eventListener) {
        this.eventListener = eventListener;
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) getCallback().onViewAdFailed(1);
            return;
        }


        if (!isRefreshDue()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) getCallback().onViewAdFailed(2);
            return;
        }


        // A ready native ad is reused with scheduleRefresh(true) instead of requesting again.
        if (isClickable()) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            scheduleRefresh(true);
            return;
        }

        if (isRequesting()) {
            if (!isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                // As in the banner path, the old native ad loses its listener before destroy, so
                // its callbacks cannot touch the new request.
                if (nativeAd != null) {
                    nativeAd.setAdListener(null);
                    nativeAd.destroy();
                    clearTime(nativeAd);
                }
            } else {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) getCallback().onViewAdFailed(3);
                return;
            }
        }

        updateRequesting(true, 1);

        // The new NativeAd replaces the field, and attachWithData later renders from this field.
        nativeAd = new NativeAd(context, config.getLandingUrl());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (adError != null) {
                    LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                            + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle()
                            + StringResolver.resolve("") + adError.getErrorCode()
                            + StringResolver.resolve("") + adError.getErrorMessage()
                            + StringResolver.resolve("") + getPlacementKey());
                    if (adError.getErrorCode() == 1001) {
                        saveLoadTime();
                    }
                }
                updateRequesting(false, 3);
                if (getCallback() != null) getCallback().onViewAdFailed(mapErrorCode(adError));
                if (statsReporter != null)
                    statsReporter.reportFailed(context, getErrorReason(adError), getPlacement(), getTitle(), null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                updateRequesting(false, 2);
                markTime(nativeAd);
                // Unlike the interstitial and rewarded paths, no loaded callback fires here.
                // Callers learn of readiness through isClickable.
                scheduleRefresh(false);
                if (statsReporter != null)
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) getCallback().onViewAdClicked();
                if (statsReporter != null)
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                if (statsReporter != null)
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                // When isExpired2 is true, a clicked native ad is dropped so the next setAdData
                // requests a fresh one.
                if (isExpired2()) {
                    nativeAd = null;
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) getCallback().onNativeImpression();
                if (statsReporter != null)
                    statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                if (statsReporter != null)
                    statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
        });
        // MediaCacheFlag.ALL requests caching of all of the ad's media as part of the load.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        if (statsReporter != null)
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    @Override
    public void attachWithData(ViewGroup container, ViewPlacement frameLayout) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        if (frameLayout != null) {
            this.eventListener = frameLayout;
        }
        FacebookNativeRenderer fnr = new FacebookNativeRenderer();
        clearTime(nativeAd);
        fnr.render(this.eventListener, container, nativeAd, config);
        // The rendered ad is kept in shownNativeAd for hide(). nativeAd is cleared unless
        // isExpired2 is true, matching attachToContainer.
        shownNativeAd = nativeAd;
        if (!isExpired2()) {
            nativeAd = null;
        }
    }

    @Override
    public void load() {
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) getCallback().onFullScreenAdFailed(1);
            return;
        }


        if (!isRefreshDue()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) getCallback().onFullScreenAdFailed(2);
            return;
        }


        // isExpired here returns true when a rewarded ad is loaded and not invalidated, so this is
        // the reuse branch.
        if (isExpired()) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                    + StringResolver.resolve("") + getPlacement()
                    + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                markLoaded();
                getCallback().onRewardedLoaded(this);
            }
            return;
        }

        if (isRequesting()) {
            if (!isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.setAdListener(null);
                    rewardedVideoAd.destroy();
                    clearTime(rewardedVideoAd);
                }
            } else {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) getCallback().onFullScreenAdFailed(3);
                return;
            }
        }

        updateRequesting(true, 1);

        rewardedVideoAd = new RewardedVideoAd(context, config.getLandingUrl());
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                        + StringResolver.resolve("") + getPlacement()
                        + StringResolver.resolve("") + getTitle());
                updateRequesting(false, 2);
                // markTime stamps the rewarded ad, although isExpired and isFailed judge readiness
                // only by isAdLoaded and isAdInvalidated.
                markTime(rewardedVideoAd);
                if (statsReporter != null)
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                if (getCallback() != null) {
                    markLoaded();
                    getCallback().onRewardedLoaded(FacebookAdAdapter.this);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (adError != null) {
                    LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId()
                            + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle()
                            + StringResolver.resolve("") + adError.getErrorCode()
                            + StringResolver.resolve("") + adError.getErrorMessage()
                            + StringResolver.resolve("") + getPlacementKey());
                    if (adError.getErrorCode() == 1001) {
                        saveLoadTime();
                    }
                }
                updateRequesting(false, 3);
                if (getCallback() != null) getCallback().onFullScreenAdFailed(mapErrorCode(adError));
                if (statsReporter != null)
                    statsReporter.reportFailed(context, getErrorReason(adError), getPlacement(), getTitle(), null);
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) getCallback().onRewardedClicked();
                if (statsReporter != null)
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                if (statsReporter != null)
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) getCallback().onRewardedImpression();
                if (statsReporter != null)
                    statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                if (statsReporter != null)
                    statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                // Completion first fires onRewardedCompleted, then builds and delivers a Reward
                // through onRewarded.
                if (getCallback() != null) getCallback().onRewardedCompleted();
                if (getCallback() != null) {
                    Reward reward = new Reward();
                    reward.setType(StringResolver.resolve(""));
                    // The amount is the config reward amount as a string, or "0" when config is
                    // null.
                    reward.setAmount(String.valueOf(config != null ? config.getRewardAmount() : 0));
                    getCallback().onRewarded(reward);
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) getCallback().onRewardedClosed();
            }
        });
        rewardedVideoAd.loadAd();
        if (statsReporter != null)
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    @Override
    public boolean isExpired() {
        boolean b = super.isExpired();
        if (rewardedVideoAd != null) {
            b = rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
        }

        if (b) {
            LogUtil.debug(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle()
                    + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + b);
        }

        return b;
    }

    @Override
    public boolean isFailed() {
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
            rewardedVideoAd.show();
            clearTime(rewardedVideoAd);
            rewardedVideoAd = null;
            if (statsReporter != null)
                statsReporter.reportShow(context, getUnitId(), getPlacement(), getTitle(), null);
            if (statsReporter != null)
                statsReporter.trackShow(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        if (shownBanner != null) {
            shownBanner.destroy();
            shownBanner = null;
        }

        if (shownNativeAd != null) {
            shownNativeAd.destroy();
            shownNativeAd = null;
        }
    }

    /**
     * Builds the failure text for statsReporter.reportFailed. Codes 1001, 2000, 2001, 3001 and
     * 1000 each get their own resolved text around the number. Any other code, or 0 for a null
     * adError, uses the default pair.
     */
    private String getErrorReason(AdError adError) {
        int errorCode = 0;
        if (adError != null) {
            errorCode = adError.getErrorCode();
            if (errorCode == 1001)
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
            if (errorCode == 2000)
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
            if (errorCode == 2001)
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
            if (errorCode == 3001)
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
            if (errorCode == 1000)
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        }
        return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
    }

    /**
     * Translates an SDK error code into the number passed to onViewAdFailed or
     * onFullScreenAdFailed. For example, 2001 gives 11 and 1002 gives 8, while a null error or any
     * code outside the seven listed gives 0.
     */
    protected int mapErrorCode(AdError adError) {
        if (adError != null) {
            int errorCode = adError.getErrorCode();
            if (errorCode == 1001)
                return 12;
            if (errorCode == 2000)
                return 13;
            if (errorCode == 2001)
                return 11;
            if (errorCode == 3001)
                return 14;
            if (errorCode == 1000)
                return 9;
            if (errorCode == 1002)
                return 8;
            if (errorCode == 2009)
                return 5;
        }
        return 0;
    }
}
