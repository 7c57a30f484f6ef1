/*
 * Wraps Google Mobile Ads behind the BaseAd contract for four formats: banners, interstitials,
 * rewarded video and native ads. Each format has a request method. It checks the config and skips
 * the request when a ready ad is held or a request is still running. Otherwise it builds a fresh
 * SDK object, attaches a listener and calls loadAd. The listeners update the requesting state,
 * time-stamp loaded objects with markTime, and forward events to getCallback() and statsReporter.
 * A readiness method per format combines the held object with isTimedOut, a display method
 * consumes the ready object, and hide() destroys whatever is on screen.
 */
package com.ads.sdk.render.admob;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.adsdk.core.Reward;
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps separate fields for the in-flight, ready and shown object of each format, so a new request
 * can start while an earlier ad is still displayed.
 */
public class AdMobAdapter extends BaseAd {


    /**
     * Static table shared by all instances and filled once by the static block below. Keys 1000 to
     * 1006 select SDK sizes, for example 1004 gives MEDIUM_RECTANGLE. Any other key misses the
     * table, and setRefreshInterval then falls back to BANNER.
     */
    protected static final Map<Integer, AdSize> adSizes = new HashMap<>();

    static {
        adSizes.put(1000, AdSize.BANNER);
        adSizes.put(1001, AdSize.FULL_BANNER);
        adSizes.put(1002, AdSize.LARGE_BANNER);
        adSizes.put(1003, AdSize.LEADERBOARD);
        adSizes.put(1004, AdSize.MEDIUM_RECTANGLE);
        adSizes.put(1005, AdSize.WIDE_SKYSCRAPER);
        adSizes.put(1006, AdSize.SMART_BANNER);
    }

    /**
     * Ready banner. It is only assigned from loadingBanner in onAdLoaded, and attachToContainer
     * clears it after display unless isExpired2() is true.
     */
    private AdView banner;
    /**
     * AdView of the current banner request. Each new request replaces it, and a stale one is
     * detached and destroyed first.
     */
    private AdView loadingBanner;
    /**
     * Used for both the in-flight and the loaded interstitial. It is set to null when the ad is
     * shown by isPaused or when onAdClosed fires.
     */
    private InterstitialAd interstitial;
    /**
     * Instance used for the current rewarded request. Readiness and display use readyRewardedVideo
     * instead, which is only set once a load succeeds.
     */
    private RewardedVideoAd rewardedVideo;
    private RewardedVideoAd readyRewardedVideo;
    /**
     * Banner currently placed in a container, kept so hide() can destroy it after banner itself
     * has been cleared.
     */
    private AdView shownBanner;

    /**
     * Builder of the latest native request, kept so that a later request can clear its listeners.
     */
    private AdLoader.Builder nativeLoaderBuilder;
    /**
     * Ready native ad, set when the loader delivers one and cleared by attachWithData or after a
     * click depending on isExpired2().
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Native ad last rendered by attachWithData, destroyed and cleared by hide().
     */
    private UnifiedNativeAd shownNativeAd;

    /**
     * Placement handed to NativeAdRenderer. setAdData always overwrites it, while attachWithData
     * replaces it only with a non-null value.
     */
    private ViewPlacement listener;

    /**
     * Initializes MobileAds with the given id. When that id is empty it falls back to
     * getBundleId(), and when both are empty it does not initialize at all.
     */
    @Override
    public void setPlacementId(String id) {
        if (!TextUtils.isEmpty(id)) {
            MobileAds.initialize(context, id);
        } else if (!TextUtils.isEmpty(getBundleId())) {
            MobileAds.initialize(context, getBundleId());
        }
    }

    @Override
    public String getPlacement() {
        return StringResolver.resolve("");
    }

    /**
     * Requests a banner, with the branches checked in this order. An invalid config reports
     * onAdLoadFailed(1). A ready banner only calls scheduleRefresh(true). A running request
     * reports onAdLoadFailed(3) when isAdAllowed() is true; otherwise the old request is dropped
     * and a new one starts. The argument selects the size through adSizes and is stored with
     * setIndex.
     */
    @Override
    public void setRefreshInterval(int placementId) {
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onAdLoadFailed(1);
            }
            return;
        } else if (isLoaded()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            scheduleRefresh(true);
            return;
        } else if (isRequesting()) {
            if (isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onAdLoadFailed(3);
                }
                return;
            } else {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                // The listener is removed before destroy so that callbacks from the abandoned
                // request cannot overwrite banner or the requesting state of the new one.
                if (this.loadingBanner != null) {
                    this.loadingBanner.setAdListener(null);
                    this.loadingBanner.destroy();
                    clearTime(loadingBanner);
                }
            }
        }
        // The code passes 1 here when a request starts, 2 from load callbacks and 3 from failure
        // callbacks. This is the state that isRequesting checks on the next call.
        updateRequesting(true, 1);
        setIndex(placementId);
        // Example: placementId 1002 gives LARGE_BANNER, while 7 is not in the table and becomes
        // BANNER.
        AdSize adSize = adSizes.get(placementId);
        if (adSize == null) {
            adSize = AdSize.BANNER;
        }

        loadingBanner = new AdView(context);
        // All four formats take the ad unit id from config.getLandingUrl().
        loadingBanner.setAdUnitId(config.getLandingUrl());
        loadingBanner.setAdSize(adSize);
        // The listener is attached before loadAd further down, so no load or failure event fires
        // without it.
        loadingBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    getCallback().onBannerClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + describeErrorCode(errorCode) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey());
                updateRequesting(false, 3);
                if (getCallback() != null) {
                    // The AdMob code is translated with trackDuration before reaching the
                    // callback, for example network error 2 becomes 9.
                    getCallback().onAdLoadFailed(trackDuration(errorCode));
                }

                if (statsReporter != null) {
                    statsReporter.reportFailed(context, describeErrorCode(errorCode), getPlacement(), getTitle(), null);
                }
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.verbose(StringResolver.resolve(""), "");
            }

            @Override
            public void onAdOpened() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                // Opening a banner counts as a click. Both reportClicked and reportOpened are sent
                // before the callback hears onAdClicked.
                if (statsReporter != null) {
                    statsReporter.reportClicked(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                if (statsReporter != null) {
                    statsReporter.reportOpened(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }

                if (getCallback() != null) {
                    getCallback().onAdClicked();
                }

                // attachToContainer keeps banner when isExpired2() is true, so in that case a
                // clicked banner is released here instead.
                if (isExpired2()) {
                    banner = null;
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                // Unlike interstitial and rewarded loads, a banner load notifies no callback. It
                // only makes the ad visible to isLoaded through banner and calls
                // scheduleRefresh(false).
                updateRequesting(false, 2);
                // The time stamp goes on before the view becomes banner, so isLoaded never sees it
                // without a stamp.
                markTime(loadingBanner);
                banner = loadingBanner;
                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                scheduleRefresh(false);
            }

            @Override
            public void onAdClicked() {
                LogUtil.verbose(StringResolver.resolve(""), "");

            }

            @Override
            public void onAdImpression() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    getCallback().onAdImpression();
                }
            }
        });

        loadingBanner.loadAd(new AdRequest.Builder().build());

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }

        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    /**
     * True only when a banner is held and isTimedOut rejects it not. A timed-out banner stays in
     * the field but counts as not ready, so setRefreshInterval then requests a new one.
     */
    @Override
    public boolean isLoaded() {
        boolean isLoaded = banner != null && !isTimedOut(banner);
        if (isLoaded) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + isLoaded);
        }
        return isLoaded;
    }

    /**
     * Puts the ready banner into the container, replacing everything already there. Any exception
     * is logged and swallowed, including the failure when no banner is held, so the caller gets no
     * signal of a failed display.
     */
    @Override
    public void attachToContainer(ViewGroup container) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        try {
            clearTime(banner);
            // removeAllViews empties the container, and the parent check below then handles a
            // banner that still sits in another container.
            container.removeAllViews();
            ViewParent viewParent = banner.getParent();
            // Android throws when addView receives a view that already has a parent, so the banner
            // is first removed from any earlier container.
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(banner);
            }
            container.addView(this.banner);
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            // shownBanner takes over the displayed view for hide(), so clearing banner afterwards
            // does not lose the reference needed to destroy it.
            shownBanner = banner;
            if (!isExpired2()) {
                banner = null;
            }

            if (statsReporter != null) {
                statsReporter.reportShown(context, getUnitId(), getPlacement(), getTitle(), null);
            }

            if (statsReporter != null) {
                statsReporter.reportImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    /**
     * Interstitial readiness. When no interstitial is held the BaseAd result is returned
     * unchanged. Otherwise the result is whether it has loaded and is not timed out.
     */
    @Override
    public boolean isVisible() {
        boolean isVisible = super.isVisible();
        if (interstitial != null) {
            isVisible = interstitial.isLoaded() && !isTimedOut(interstitial);
        }
        if (isVisible) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + isVisible);
        }
        return isVisible;
    }

    /**
     * Requests an interstitial using the same order of checks as the banner request. Failures go
     * to onFullScreenAdLoadFailed. A ready interstitial calls markLoaded and onInterstitialLoaded
     * right away, but only when a callback is set.
     */
    @Override
    public void pause() {
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onFullScreenAdLoadFailed(1);
            }
            return;
        } else if (isVisible()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                markLoaded();
                getCallback().onInterstitialLoaded(this);
            }
            return;
        } else if (isRequesting()) {
            if (isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onFullScreenAdLoadFailed(3);
                }
                return;
            } else {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                // The stale interstitial loses its listener and time stamp; the field is then
                // overwritten by a new object.
                if (this.interstitial != null) {
                    interstitial.setAdListener((AdListener) null);
                    clearTime(interstitial);
                }
            }
        }
        updateRequesting(true, 1);
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(config.getLandingUrl());

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                // Nulling the field on close makes isVisible fall back to the BaseAd result until
                // the next request.
                interstitial = null;
                if (getCallback() != null) {
                    getCallback().onInterstitialClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + describeErrorCode(errorCode) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey());
                updateRequesting(false, 3);
                if (getCallback() != null) {
                    getCallback().onFullScreenAdLoadFailed(trackDuration(errorCode));
                }

                if (statsReporter != null) {
                    statsReporter.reportFailed(context, describeErrorCode(errorCode), getPlacement(), getTitle(), null);
                }
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                // Leaving the app is the interstitial's click signal, so the clicked and opened
                // reports are sent from here.
                if (getCallback() != null) {
                    getCallback().onInterstitialLeftApplication();
                }
                if (statsReporter != null) {
                    statsReporter.reportClicked(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.reportOpened(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }

            }

            @Override
            public void onAdOpened() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                // Opening is counted as both shown and impression for the interstitial.
                if (statsReporter != null) {
                    statsReporter.reportShown(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.reportImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }

                if (getCallback() != null) {
                    getCallback().onInterstitialOpened();
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                updateRequesting(false, 2);
                markTime(interstitial);
                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                // markLoaded runs only together with the callback, so a load with no callback set
                // leaves that state untouched.
                if (getCallback() != null) {
                    markLoaded();
                    getCallback().onInterstitialLoaded(AdMobAdapter.this);
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.verbose(StringResolver.resolve(""), "");

            }

            @Override
            public void onAdImpression() {
                LogUtil.verbose(StringResolver.resolve(""), "");

            }
        });

        interstitial.loadAd(new AdRequest.Builder().build());

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }

        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    /**
     * Shows the interstitial if one has loaded and returns true; otherwise it does nothing and
     * returns false. The closed and dismissed reports are sent right after show() returns, not
     * from onAdClosed.
     */
    @Override
    public boolean isPaused() {
        boolean isPaused = false;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            clearTime(interstitial);
            // Clearing the field after show means a second call returns false until a new
            // interstitial is requested.
            interstitial = null;
            if (statsReporter != null) {
                statsReporter.reportClosed(context, getUnitId(), getPlacement(), getTitle(), null);
            }

            if (statsReporter != null) {
                statsReporter.reportDismissed(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
            isPaused = true;
        }
        return isPaused;
    }

    /**
     * Requests a rewarded video. The order of checks matches the other request methods, and
     * isExpired serves as the ready test.
     */
    @Override
    public void load() {
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onFullScreenAdLoadFailed(1);
            }
            return;
        } else if (isExpired()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                markLoaded();
                getCallback().onRewardedVideoLoaded(this);
            }
            return;
        } else if (isRequesting()) {
            if (isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onFullScreenAdLoadFailed(3);
                }
                return;
            } else {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                // The stale rewarded request loses its listener and time stamp before a new
                // instance is fetched.
                if (this.rewardedVideo != null) {
                    rewardedVideo.setRewardedVideoAdListener((RewardedVideoAdListener) null);
                    clearTime(rewardedVideo);
                }
            }
        }
        updateRequesting(true, 1);
        // The unit id is not set on this object; it is passed to loadAd below.
        rewardedVideo = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                updateRequesting(false, 2);
                // The instance is copied into readyRewardedVideo before markTime, so isExpired and
                // isFailed only see stamped, loaded instances.
                readyRewardedVideo = rewardedVideo;
                markTime(readyRewardedVideo);
                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (getCallback() != null) {
                    markLoaded();
                    getCallback().onRewardedVideoLoaded(AdMobAdapter.this);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("")  + describeErrorCode(errorCode) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey());
                updateRequesting(false, 3);
                if (getCallback() != null) {
                    getCallback().onFullScreenAdLoadFailed(trackDuration(errorCode));
                }
                if (statsReporter != null) {
                    statsReporter.reportFailed(context, describeErrorCode(errorCode), getPlacement(), getTitle(), null);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    getCallback().onRewardedVideoOpened();
                }

                if (statsReporter != null) {
                    statsReporter.reportShown(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.reportImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    getCallback().onRewardedVideoStarted();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    getCallback().onRewardedVideoClosed();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    // A Reward is delivered even when rewardItem is null, with amount and type
                    // left unset. The amount is turned into text, so 10 becomes "10".
                    Reward reward = new Reward();
                    if (rewardItem != null) {
                        reward.setAmount(String.valueOf(rewardItem.getAmount()));
                        reward.setType(rewardItem.getType());
                    }
                    getCallback().onRewarded(reward);
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    // For rewarded video, leaving the app is counted as a click and an open in the
                    // reports.
                    getCallback().onRewardedVideoLeftApplication();
                }
                if (statsReporter != null) {
                    statsReporter.reportClicked(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.reportOpened(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    getCallback().onRewardedVideoCompleted();
                }
            }
        });
        rewardedVideo.loadAd(config.getLandingUrl(), new AdRequest.Builder().build());
        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }
        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    /**
     * Rewarded readiness. When nothing has loaded the BaseAd result is returned; otherwise it is
     * whether readyRewardedVideo is still loaded and not timed out.
     */
    @Override
    public boolean isExpired() {
        boolean isExpired = super.isExpired();
        if (readyRewardedVideo != null) {
            isExpired = readyRewardedVideo.isLoaded() && !isTimedOut(readyRewardedVideo);
        }
        if (isExpired) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + isExpired);
        }
        return isExpired;
    }

    /**
     * Shows the loaded rewarded video and returns true; returns false when none has loaded. The
     * closed and dismissed reports follow the show() call immediately.
     */
    @Override
    public boolean isFailed() {
        boolean isFailed = false;
        if (readyRewardedVideo != null && readyRewardedVideo.isLoaded()) {
            readyRewardedVideo.show();
            clearTime(readyRewardedVideo);
            // Clearing readyRewardedVideo makes isExpired fall back to the BaseAd result until the
            // next rewarded load.
            readyRewardedVideo = null;
            if (statsReporter != null) {
                statsReporter.reportClosed(context, getUnitId(), getPlacement(), getTitle(), null);
            }

            if (statsReporter != null) {
                statsReporter.reportDismissed(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
            isFailed = true;
        }
        return isFailed;
    }

    /**
     * Native readiness checks only the time-out. A UnifiedNativeAd is assigned only by the loaded
     * callback, so no separate loaded flag is needed.
     */
    @Override
    public boolean isClickable() {
        boolean isClickable = super.isClickable();
        if (nativeAd != null) {
            isClickable = !isTimedOut(nativeAd);
        }

        if (isClickable) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + isClickable);
        }
        return isClickable;
    }

    /**
     * Requests a native ad. The placement is stored first, so it is kept even when the method
     * returns early. A ready native ad only triggers scheduleRefresh(true), as with banners.
     */
    @Override
    public void setAdData(ViewPlacement listener) {
        this.listener = listener;
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onAdLoadFailed(1);
            }
            return;
        } else if (isClickable()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            scheduleRefresh(true);
            return;
        } else if (isRequesting()) {
            if (isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onAdLoadFailed(3);
                }
                return;
            } else {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (this.nativeLoaderBuilder != null) {
                    // For a running request that is being replaced, both listener slots of the old
                    // builder are set to null. A held nativeAd loses its time stamp but stays
                    // assigned.
                    nativeLoaderBuilder.forUnifiedNativeAd((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) null).withAdListener((AdListener) null);
                    if (nativeAd != null) {
                        clearTime(nativeAd);
                    }
                }

            }
        }


        updateRequesting(true, 1);
        nativeLoaderBuilder = new AdLoader.Builder(context, config.getLandingUrl());
        nativeLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                // The ad is stored before updateRequesting and markTime, and, like banners, no
                // load callback is sent; scheduleRefresh(false) follows instead.
                nativeAd = unifiedNativeAd;
                updateRequesting(false, 2);
                markTime(nativeAd);
                scheduleRefresh(false);
                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdClicked() {
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    getCallback().onAdClicked();
                }
                if (statsReporter != null) {
                    statsReporter.reportClicked(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.reportOpened(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }

                // attachWithData keeps nativeAd when isExpired2() is true, so such an ad is
                // released here after a click.
                if (isExpired2()) {
                    nativeAd = null;
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdImpression() {
                // For native ads the impression, not the open, produces the shown and impression
                // reports.
                LogUtil.verbose(StringResolver.resolve(""), "");
                if (getCallback() != null) {
                    getCallback().onNativeImpression();
                }

                if (statsReporter != null) {
                    statsReporter.reportShown(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.reportImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.verbose(StringResolver.resolve(""),
                        StringResolver.resolve("")  + describeErrorCode(errorCode) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                // Only the native path calls saveLoadTime, and only for error 3, which AdMob uses
                // for no fill.
                if (errorCode == 3) {
                    saveLoadTime();
                }
                updateRequesting(false, 3);
                if (getCallback() != null) {
                    getCallback().onAdLoadFailed(trackDuration(errorCode));
                }

                if (statsReporter != null) {
                    statsReporter.reportFailed(context, describeErrorCode(errorCode), getPlacement(), getTitle(), null);
                }
            }
        });

        // Default video options are attached so the loader accepts native ads that carry video.
        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        nativeLoaderBuilder.withNativeAdOptions(adOptions);

        AdLoader adLoader = nativeLoaderBuilder.build();
        // The load runs only when build returns a loader, while reportRequest below is sent in
        // either case.
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }
        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    /**
     * Renders nativeAd into the container through a new NativeAdRenderer with the stored placement
     * and config. The time stamp is cleared first, and shownNativeAd takes the rendered ad for
     * hide().
     */
    @Override
    public void attachWithData(ViewGroup container, ViewPlacement listener) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        if (listener != null) {
            this.listener = listener;
        }
        NativeAdRenderer nativeRenderer = new NativeAdRenderer();
        clearTime(nativeAd);
        nativeRenderer.render(this.listener, container, nativeAd, config);
        shownNativeAd = nativeAd;
        // Unless isExpired2() is true, the rendered ad is released here so isClickable falls back
        // to the BaseAd result and the next setAdData requests a fresh one.
        if (!isExpired2()) {
            nativeAd = null;
        }
    }

    /**
     * Resumes the ready banner, not shownBanner, and the rewarded instance of the last request. A
     * field that is null is skipped.
     */
    @Override
    public void show() {
        if (banner != null) {
            banner.resume();
        }

        if (rewardedVideo != null) {
            rewardedVideo.resume(context);
        }
    }

    /**
     * Destroys only the displayed banner and native ad. Interstitial and rewarded objects are not
     * touched here.
     */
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
     * Builds the log and report text for codes 0 to 3 plus a fallback branch. It feeds both the
     * log lines and reportFailed.
     */
    private String describeErrorCode(int errorCode) {
        if (errorCode == 0) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else if (errorCode == 1) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else if (errorCode == 2) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else if (errorCode == 3) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        }
    }

    // Maps an AdMob load error code to the SDK's own error code.
    protected int trackDuration(int errorCode) {
        // Example: a no-fill error 3 becomes 12, and any code outside 0 to 3, such as 7, becomes
        // 0.
        if (errorCode == 0) {
            return 11;
        } else if (errorCode == 1) {
            return 10;
        } else if (errorCode == 2) {
            return 9;
        } else if (errorCode == 3) {
            return 12;
        } else {
            return 0;
        }
    }

}
