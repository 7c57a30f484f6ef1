/*
 * Adapts the Google Mobile Ads library to the SDK's BaseAd contract for four formats: banner,
 * interstitial, native and rewarded video. Each format follows the same cycle: check the config,
 * reuse a ready ad or abandon an in-flight request, call updateRequesting(true, 1), build and load
 * a new library object with a listener, and in the listener call updateRequesting(false, 2) on
 * load or (false, 3) on failure. The listeners move loaded objects into the "ready" fields, relay
 * events to getCallback(), and send request, fill, fail, click, impression and show events to
 * statsReporter. Readiness checks (isLoaded, isVisible, isClickable, isExpired) and the show
 * methods (attachToContainer, isPaused, attachWithData, isFailed) read those fields. hide destroys
 * only the views that were handed out.
 */
package com.renbezo.sdk.nativead.admob;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.appub.ads.util.StringResolver;
import com.adsdk.core.Reward;
import com.d.a.a.f.BaseAd;
import com.ads.log.LogUtil;
import com.ads.manager.ViewPlacement;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public class AdMobAdapter extends BaseAd {
    // Banner size codes mapped to AdMob sizes
    private static final Map<Integer, AdSize> adSizes = new HashMap();
    /**
     * Set by setAdData on every call and by attachWithData when it gets a non-null placement. Only
     * attachWithData reads it, passing it to the native renderer. Every other event goes through
     * getCallback() instead.
     */
    private ViewPlacement callback;
    /**
     * The banner view whose request is still in flight. onAdLoaded copies it into bannerAd. A new
     * banner request detaches and destroys it first.
     */
    private PublisherAdView loadingBannerAd;
    /**
     * The rewarded-video instance whose request is in flight. onRewardedVideoAdLoaded copies it
     * into rewardedVideoAd, which isExpired and isFailed then read.
     */
    private RewardedVideoAd loadingRewardedVideoAd;
    /**
     * The loaded banner that isLoaded checks and attachToContainer places on screen. Depending on
     * isExpired2, attaching it or opening it may set this field to null.
     */
    private PublisherAdView bannerAd;
    /**
     * The loaded rewarded video that isFailed shows. isFailed sets it to null after showing, so
     * each loaded video is shown at most once through this field.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Holds the banner most recently added to a container, so that hide can destroy it even after
     * bannerAd has been cleared or replaced.
     */
    private PublisherAdView shownBannerAd;
    /**
     * Holds the native ad most recently rendered by attachWithData, so that hide can destroy it
     * once it is no longer on screen.
     */
    private UnifiedNativeAd shownNativeAd;
    /**
     * The native ad delivered by the unified-native listener. isClickable checks it for timeout,
     * attachWithData renders it, and a click may set it to null when isExpired2 is true.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Builder for the current native request. It is kept so that a later request can replace the
     * app-install, content and ad listeners on it with null before building a new one.
     */
    private AdLoader.Builder nativeAdLoaderBuilder;
    /**
     * Unlike the banner and rewarded formats, the interstitial uses one field for both the
     * in-flight and the loaded ad. Starting a new request replaces it at once. The field is set to
     * null when the ad is shown by isPaused and again when it is closed.
     */
    private PublisherInterstitialAd interstitialAd;

    /**
     * Initializes MobileAds with placementId when it is non-empty. Otherwise it uses getBundleId()
     * when that is non-empty. When both are empty, nothing is initialized.
     */
    @Override
    public void setPlacementId(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            MobileAds.initialize(this.context, placementId);
        } else if (!TextUtils.isEmpty(this.getBundleId())) {
            MobileAds.initialize(this.context, this.getBundleId());
        }

    }

    /**
     * Returns StringResolver's result for a fixed argument. The result is passed to every stats
     * call and logged alongside unit id and title.
     */
    @Override
    public String getPlacement() {
        return StringResolver.resolve("");
    }

    /**
     * Despite its name, this method requests a banner ad. A failed config check reports code 1. A
     * ready banner is reused through scheduleRefresh(true) without a new request. An in-flight
     * request either blocks the call with code 3 when isAdAllowed() is true, or is abandoned so a
     * fresh one can start.
     */
    @Override
    public void setRefreshInterval(final int interval) {
        if (!this.checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
            if (this.getCallback() != null) {
                this.getCallback().onAdFailed(1);
            }

        } else {
            // No network request is made on this path. The already loaded banner is kept, and only
            // scheduleRefresh(true) runs, whereas a completed new load calls
            // scheduleRefresh(false).
            if (this.isLoaded()) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                this.scheduleRefresh(true);
            } else {
                if (this.isRequesting()) {
                    if (this.isAdAllowed()) {
                        LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                        if (this.getCallback() != null) {
                            this.getCallback().onAdFailed(3);
                        }

                        return;
                    }

                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                    // The listener is set to null before destroy so the abandoned view cannot
                    // later reach onAdLoaded, where it would overwrite bannerAd, or fire failure
                    // callbacks for the new request. clearTime is applied to it so its timing
                    // entry does not remain.
                    if (this.loadingBannerAd != null) {
                        this.loadingBannerAd.setAdListener(null);
                        this.loadingBannerAd.destroy();
                        this.clearTime(this.loadingBannerAd);
                    }
                }

                // The "true, 1" marks a request as in flight. Every listener outcome below resets
                // it, with (false, 2) on load and (false, 3) on failure, so isRequesting()
                // reflects the latest request.
                this.updateRequesting(true, 1);
                // The same interval value serves as the index and as the size key. For example, an
                // interval of 1004 selects MEDIUM_RECTANGLE, while 1005 or any other unmapped
                // value gets BANNER from the null check below.
                this.setIndex(interval);
                AdSize size = adSizes.get(interval);
                if (size == null) {
                    size = AdSize.BANNER;
                }

                this.loadingBannerAd = new PublisherAdView(this.context);
                // In every format the ad unit id is taken from config.getLandingUrl(). Here it is
                // set on the view before loadAd, which the library requires for banners.
                this.loadingBannerAd.setAdUnitId(this.config.getLandingUrl());
                this.loadingBannerAd.setAdSizes(size);
                // The listener's callbacks are tied to this adapter through AdMobAdapter.this, so
                // they read the adapter's current fields when they fire rather than the values at
                // request time.
                this.loadingBannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onAdClosed();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + AdMobAdapter.this.describeErrorCode(errorCode) + StringResolver.resolve("") + AdMobAdapter.this.getUnitId() + StringResolver.resolve("") + AdMobAdapter.this.getPlacement() + StringResolver.resolve("") + AdMobAdapter.this.getTitle() + StringResolver.resolve("") + AdMobAdapter.this.getPlacementKey());
                        // Clears the in-flight state with outcome 3, then reports to the callback
                        // a code translated by trackDuration. For example, AdMob error 2 reaches
                        // onAdFailed as 9. The stats report receives the text from
                        // describeErrorCode instead.
                        AdMobAdapter.this.updateRequesting(false, 3);
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onAdFailed(AdMobAdapter.this.trackDuration(errorCode));
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportFail(AdMobAdapter.this.context, AdMobAdapter.this.describeErrorCode(errorCode), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                    }

                    @Override
                    public void onAdOpened() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportClick(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.trackClick(AdMobAdapter.this.context, AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getPlacementKey(), String.valueOf(AdMobAdapter.this.getMinHeight()));
                        }

                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onAdClicked();
                        }

                        // When isExpired2() is true, an opened banner is dropped from bannerAd, so
                        // the next isLoaded() returns false and the next call requests a new
                        // banner. attachToContainer applies the reverse condition.
                        if (AdMobAdapter.this.isExpired2()) {
                            AdMobAdapter.this.bannerAd = null;
                        }

                    }

                    @Override
                    public void onAdLoaded() {

                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + AdMobAdapter.this.getUnitId() + StringResolver.resolve("") + AdMobAdapter.this.getPlacement() + StringResolver.resolve("") + AdMobAdapter.this.getTitle());
                        // The order of these steps is deliberate. The request flag is reset first,
                        // then markTime is applied to the view that just loaded, and only then is
                        // that view promoted to bannerAd, so isLoaded's timeout check has a
                        // recorded view to test against.
                        AdMobAdapter.this.updateRequesting(false, 2);
                        AdMobAdapter.this.markTime(AdMobAdapter.this.loadingBannerAd);
                        AdMobAdapter.this.bannerAd = AdMobAdapter.this.loadingBannerAd;
                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportFill(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        // Passes false here, while the path that reuses an already loaded banner
                        // passes true. This lets scheduleRefresh tell a fresh fill from a reuse.
                        AdMobAdapter.this.scheduleRefresh(false);
                    }

                    @Override
                    public void onAdClicked() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                    }

                    @Override
                    public void onAdImpression() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onAdImpression();
                        }

                    }
                });
                // The request is reported to statsReporter only after loadAd has been called. If
                // loadAd throws, no request is counted.
                this.loadingBannerAd.loadAd((new PublisherAdRequest.Builder()).build());
                if (this.statsReporter != null) {
                    this.statsReporter.reportRequest(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
                }

                LogUtil.verbose(StringResolver.resolve(""), "");
            }
        }

    }


    /**
     * Ready means a loaded banner exists and isTimedOut does not reject it. A banner that has been
     * cleared after attach or open counts as not loaded.
     */
    @Override
    public boolean isLoaded() {
        boolean result = this.bannerAd != null && !this.isTimedOut(this.bannerAd);
        if (result) {
            LogUtil.debug(StringResolver.resolve(""), this.getPlacement() + StringResolver.resolve("") + this.getTitle() + StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + result);
        }

        return result;
    }

    /**
     * Moves the ready banner into the given container. If bannerAd is null, the first call on it
     * throws, and the catch block only logs the error, so the container may be left emptied with
     * nothing added.
     */
    @Override
    public void attachToContainer(ViewGroup container) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));

        try {
            this.clearTime(this.bannerAd);
            // The container is cleared first, and the banner is then detached from any previous
            // parent. Android allows a view only one parent, so addView would throw if the banner
            // still sat in an earlier container.
            container.removeAllViews();

            ViewParent parent = this.bannerAd.getParent();
            if (parent instanceof ViewGroup) {

                ((ViewGroup) parent).removeView(this.bannerAd);
            }

            container.addView(this.bannerAd);
            // The container is made visible in case the host hid it while it was empty.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            // The reference is kept so hide can destroy the banner later. When isExpired2() is
            // false, bannerAd is cleared so the same view is not attached twice and the next load
            // call fetches a new one.
            this.shownBannerAd = this.bannerAd;
            if (!this.isExpired2()) {
                this.bannerAd = null;
            }

            // The impression is counted here, at attach time, in both stats channels. The banner
            // listener's onAdImpression only relays the event to the callback.
            if (this.statsReporter != null) {
                this.statsReporter.reportImpression(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
            }

            if (this.statsReporter != null) {
                this.statsReporter.trackImpression(this.context, this.getPlacement(), this.getPlacementKey(), String.valueOf(this.getMinHeight()));
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }

    }

    /**
     * Interstitial readiness. While an interstitial object exists, the result is true only if the
     * library reports it loaded and isTimedOut does not reject it. Without one, the result is
     * super.isVisible().
     */
    @Override
    public boolean isVisible() {
        boolean result = super.isVisible();
        if (this.interstitialAd != null) {
            result = this.interstitialAd.isLoaded() && !this.isTimedOut(this.interstitialAd);
        }

        if (result) {
            LogUtil.debug(StringResolver.resolve(""), this.getPlacement() + StringResolver.resolve("") + this.getTitle() + StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + result);
        }

        return result;
    }

    /**
     * Despite its name, this method requests an interstitial, using the same gates as the banner
     * path and the full-screen failure codes. An interstitial that is already ready is announced
     * through onInterstitialLoaded, with markLoaded called first, but only when a callback is
     * present.
     */
    @Override
    public void pause() {
        if (!this.checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
            if (this.getCallback() != null) {
                this.getCallback().onFullScreenAdFailed(1);
            }

        } else {
            if (this.isVisible()) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                if (this.getCallback() != null) {
                    this.markLoaded();
                    this.getCallback().onInterstitialLoaded(this);
                }

            } else {
                if (this.isRequesting()) {
                    if (this.isAdAllowed()) {
                        LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                        if (this.getCallback() != null) {
                            this.getCallback().onFullScreenAdFailed(3);
                        }

                        return;
                    }

                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                    // Only the listener is detached from the previous interstitial. The field is
                    // then overwritten, so a result for the old ad no longer reaches this adapter.
                    if (this.interstitialAd != null) {
                        this.interstitialAd.setAdListener((AdListener) null);
                        this.clearTime(this.interstitialAd);
                    }
                }

                this.updateRequesting(true, 1);
                // From this point isVisible() examines the new, unloaded instance, so it returns
                // false until onAdLoaded fires.
                this.interstitialAd = new PublisherInterstitialAd(this.context);
                this.interstitialAd.setAdUnitId(this.config.getLandingUrl());
                this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        LogUtil.verbose(StringResolver.resolve(""), "");
                        // The field is set to null on close so isVisible() falls back to
                        // super.isVisible(). isPaused normally cleared it already when showing, so
                        // this covers a close reached by another route.
                        AdMobAdapter.this.interstitialAd = null;
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onInterstitialClosed();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + AdMobAdapter.this.describeErrorCode(errorCode) + StringResolver.resolve("") + AdMobAdapter.this.getUnitId() + StringResolver.resolve("") + AdMobAdapter.this.getPlacement() + StringResolver.resolve("") + AdMobAdapter.this.getTitle() + StringResolver.resolve("") + AdMobAdapter.this.getPlacementKey());
                        // The failure path mirrors the banner's, except that the callback receives
                        // onFullScreenAdFailed with the code from trackDuration. For example,
                        // AdMob error 3 is reported as 12.
                        AdMobAdapter.this.updateRequesting(false, 3);
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onFullScreenAdFailed(AdMobAdapter.this.trackDuration(errorCode));
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportFail(AdMobAdapter.this.context, AdMobAdapter.this.describeErrorCode(errorCode), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                    }

                    // For interstitials, leaving the app is the event that counts as a click and
                    // is relayed as onInterstitialClicked. onAdClicked below only logs.
                    @Override
                    public void onAdLeftApplication() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onInterstitialClicked();
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportClick(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.trackClick(AdMobAdapter.this.context, AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getPlacementKey(), String.valueOf(AdMobAdapter.this.getMinHeight()));
                        }

                    }

                    // Opening the interstitial is counted as the impression in both stats channels
                    // before the callback hears onInterstitialOpened.
                    @Override
                    public void onAdOpened() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportImpression(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.trackImpression(AdMobAdapter.this.context, AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getPlacementKey(), String.valueOf(AdMobAdapter.this.getMinHeight()));
                        }

                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onInterstitialOpened();
                        }

                    }

                    // The ad stays in interstitialAd, since there is no separate loading field.
                    // markTime is applied to it so isVisible() can later time it out. markLoaded
                    // runs only together with a callback notification.
                    @Override
                    public void onAdLoaded() {
                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + AdMobAdapter.this.getUnitId() + StringResolver.resolve("") + AdMobAdapter.this.getPlacement() + StringResolver.resolve("") + AdMobAdapter.this.getTitle());
                        AdMobAdapter.this.updateRequesting(false, 2);
                        AdMobAdapter.this.markTime(AdMobAdapter.this.interstitialAd);
                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportFill(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.markLoaded();
                            AdMobAdapter.this.getCallback().onInterstitialLoaded(AdMobAdapter.this);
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
                this.interstitialAd.loadAd((new PublisherAdRequest.Builder()).build());
                if (this.statsReporter != null) {
                    this.statsReporter.reportRequest(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
                }

                LogUtil.verbose(StringResolver.resolve(""), "");
            }
        }

    }

    /**
     * Despite its name, this method shows a loaded interstitial and returns true. The field is
     * cleared right after show, so a second call returns false until pause() loads another. An
     * unloaded or absent interstitial returns false and reports nothing.
     */
    @Override
    public boolean isPaused() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            this.clearTime(this.interstitialAd);
            this.interstitialAd = null;
            if (this.statsReporter != null) {
                this.statsReporter.reportShow(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
            }

            if (this.statsReporter != null) {
                this.statsReporter.trackShow(this.context, this.getPlacement(), this.getPlacementKey(), String.valueOf(this.getMinHeight()));
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Native readiness. When a native ad is held, only isTimedOut decides the result, with no
     * separate loaded check, because the field is set only once a native ad has been delivered.
     * Without one, the result is super.isClickable().
     */
    @Override
    public boolean isClickable() {
        boolean result = super.isClickable();
        if (this.nativeAd != null) {
            result = !this.isTimedOut(this.nativeAd);
        }

        if (result) {
            LogUtil.debug(StringResolver.resolve(""), this.getPlacement() + StringResolver.resolve("") + this.getTitle() + StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + result);
        }

        return result;
    }

    /**
     * Despite its name, this method requests a native ad. The placement is stored first, even when
     * the config check then fails with code 1. A ready native ad leads only to
     * scheduleRefresh(true). The in-flight gates match the banner path.
     */
    @Override
    public void setAdData(final ViewPlacement placement) {
        this.callback = placement;
        if (!this.checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
            if (this.getCallback() != null) {
                this.getCallback().onAdFailed(1);
            }

        } else {
            if (this.isClickable()) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());

                this.scheduleRefresh(true);
            } else {
                if (this.isRequesting()) {
                    if (this.isAdAllowed()) {
                        LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                        if (this.getCallback() != null) {
                            this.getCallback().onAdFailed(3);
                        }

                        return;
                    }

                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                    // Replaces the app-install, content and ad listeners on the previous builder
                    // with null, and applies clearTime to any held native ad, before a new builder
                    // is created.
                    if (this.nativeAdLoaderBuilder != null) {
                        this.nativeAdLoaderBuilder.forAppInstallAd((NativeAppInstallAd.OnAppInstallAdLoadedListener) null).forContentAd((NativeContentAd.OnContentAdLoadedListener) null).withAdListener((AdListener) null);
                        if (this.nativeAd != null) {
                            this.clearTime(this.nativeAd);
                        }
                    }
                }

                this.updateRequesting(true, 1);
                // A new builder is made for every request, using config.getLandingUrl() as the ad
                // unit id, and is kept in the field so the next request can detach it.
                this.nativeAdLoaderBuilder = new AdLoader.Builder(this.context, this.config.getLandingUrl());
                this.nativeAdLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + AdMobAdapter.this.getUnitId() + StringResolver.resolve("") + AdMobAdapter.this.getPlacement() + StringResolver.resolve("") + AdMobAdapter.this.getTitle());
                        AdMobAdapter.this.nativeAd = unifiedNativeAd;
                        AdMobAdapter.this.updateRequesting(false, 2);
                        AdMobAdapter.this.markTime(AdMobAdapter.this.nativeAd);
                        AdMobAdapter.this.scheduleRefresh(false);
                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportFill(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                    }
                }).withAdListener(new AdListener() {
                    // Only calls the superclass method. Native clicks are handled in onAdClicked
                    // below.
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    // Relays the click and counts it in both stats channels. When isExpired2() is
                    // true, the native ad is then dropped so the next setAdData call loads a new
                    // one.
                    @Override
                    public void onAdClicked() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onAdClicked();
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportClick(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.trackClick(AdMobAdapter.this.context, AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getPlacementKey(), String.valueOf(AdMobAdapter.this.getMinHeight()));
                        }

                        if (AdMobAdapter.this.isExpired2()) {
                            AdMobAdapter.this.nativeAd = null;
                        }


                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    // Native impressions are counted here, when the library reports one, rather
                    // than when attachWithData renders the ad.
                    @Override
                    public void onAdImpression() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onNativeImpression();
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportImpression(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.trackImpression(AdMobAdapter.this.context, AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getPlacementKey(), String.valueOf(AdMobAdapter.this.getMinHeight()));
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + AdMobAdapter.this.describeErrorCode(errorCode) + StringResolver.resolve("") + AdMobAdapter.this.getUnitId() + StringResolver.resolve("") + AdMobAdapter.this.getPlacement() + StringResolver.resolve("") + AdMobAdapter.this.getTitle() + StringResolver.resolve("") + AdMobAdapter.this.getPlacementKey());
                        // Only the native path calls saveLoadTime, and only for AdMob error code
                        // 3. The common failure handling then follows as in the other formats.
                        if (errorCode == 3) {
                            AdMobAdapter.this.saveLoadTime();
                        }

                        AdMobAdapter.this.updateRequesting(false, 3);
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onAdFailed(AdMobAdapter.this.trackDuration(errorCode));
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportFail(AdMobAdapter.this.context, AdMobAdapter.this.describeErrorCode(errorCode), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                    }
                });
                // Default video and native options are attached before build(). This is the last
                // change to the builder before the loader is built.
                VideoOptions videoOptions = (new VideoOptions.Builder()).build();
                NativeAdOptions adOptions = (new NativeAdOptions.Builder()).setVideoOptions(videoOptions).build();
                this.nativeAdLoaderBuilder.withNativeAdOptions(adOptions);
                AdLoader adLoader = this.nativeAdLoaderBuilder.build();
                // loadAd is called only on a non-null loader. The request is reported to
                // statsReporter below either way.
                if (adLoader != null) {
                    adLoader.loadAd((new PublisherAdRequest.Builder()).build());
                }

                if (this.statsReporter != null) {
                    this.statsReporter.reportRequest(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
                }

                LogUtil.verbose(StringResolver.resolve(""), "");
            }
        }

    }

    /**
     * Renders the held native ad into the container using a new AdmobNativeRenderer. A non-null
     * placement replaces the stored callback, while null keeps the one from setAdData. clearTime
     * is applied to the ad before it is rendered.
     */
    @Override
    public void attachWithData(ViewGroup container, ViewPlacement placement) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        if (placement != null) {
            this.callback = placement;
        }

        AdmobNativeRenderer render = new AdmobNativeRenderer();
        this.clearTime(this.nativeAd);
        render.render(this.callback, container, this.nativeAd, this.config);
        // The rendered ad is kept for hide to destroy. As with banners, nativeAd is cleared only
        // when isExpired2() is false, so the same ad is not rendered again.
        this.shownNativeAd = this.nativeAd;
        if (!this.isExpired2()) {
            this.nativeAd = null;
        }

    }

    /**
     * Despite its name, this method requests a rewarded video. isExpired() serves as the readiness
     * check, and a ready video is announced through onRewardedVideoLoaded. The in-flight gates and
     * the full-screen failure codes 1 and 3 match the interstitial path.
     */
    @Override
    public void load() {
        if (!this.checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
            if (this.getCallback() != null) {
                this.getCallback().onFullScreenAdFailed(1);
            }

        } else {
            if (this.isExpired()) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                if (this.getCallback() != null) {
                    this.markLoaded();
                    this.getCallback().onRewardedVideoLoaded(this);
                }

            } else {
                if (this.isRequesting()) {
                    if (this.isAdAllowed()) {
                        LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                        if (this.getCallback() != null) {
                            this.getCallback().onFullScreenAdFailed(3);
                        }

                        return;
                    }

                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + this.getPlacement() + StringResolver.resolve("") + this.getTitle());
                    // Only the listener is detached from the previous loading instance, and
                    // clearTime is applied to it, before the library is asked for an instance
                    // again below.
                    if (this.loadingRewardedVideoAd != null) {
                        this.loadingRewardedVideoAd.setRewardedVideoAdListener((RewardedVideoAdListener) null);
                        this.clearTime(this.loadingRewardedVideoAd);
                    }
                }

                this.updateRequesting(true, 1);
                this.loadingRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
                this.loadingRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + AdMobAdapter.this.getUnitId() + StringResolver.resolve("") + AdMobAdapter.this.getPlacement() + StringResolver.resolve("") + AdMobAdapter.this.getTitle());
                        AdMobAdapter.this.updateRequesting(false, 2);
                        // The loaded instance is promoted to rewardedVideoAd before markTime is
                        // applied to it, so isExpired() tests the promoted object.
                        AdMobAdapter.this.rewardedVideoAd = AdMobAdapter.this.loadingRewardedVideoAd;
                        AdMobAdapter.this.markTime(AdMobAdapter.this.rewardedVideoAd);
                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportFill(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.markLoaded();
                            AdMobAdapter.this.getCallback().onRewardedVideoLoaded(AdMobAdapter.this);
                        }

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + AdMobAdapter.this.describeErrorCode(errorCode) + StringResolver.resolve("") + AdMobAdapter.this.getUnitId() + StringResolver.resolve("") + AdMobAdapter.this.getPlacement() + StringResolver.resolve("") + AdMobAdapter.this.getTitle() + StringResolver.resolve("") + AdMobAdapter.this.getPlacementKey());
                        // Same failure handling as the interstitial. For example, AdMob error 0
                        // reaches onFullScreenAdFailed as 11.
                        AdMobAdapter.this.updateRequesting(false, 3);
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onFullScreenAdFailed(AdMobAdapter.this.trackDuration(errorCode));
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportFail(AdMobAdapter.this.context, AdMobAdapter.this.describeErrorCode(errorCode), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                    }

                    // Opening the video counts as the impression. The callback hears
                    // onRewardedVideoOpened before the two stats reports are sent.
                    @Override
                    public void onRewardedVideoAdOpened() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onRewardedVideoOpened();
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportImpression(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.trackImpression(AdMobAdapter.this.context, AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getPlacementKey(), String.valueOf(AdMobAdapter.this.getMinHeight()));
                        }

                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onRewardedVideoStarted();
                        }

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onRewardedVideoClosed();
                        }

                    }

                    // The callback always receives a Reward object. With a non-null rewardItem,
                    // the amount is converted to text, so 10 becomes "10", and the type is copied.
                    // With a null rewardItem, an empty Reward is passed.
                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            Reward reward = new Reward();
                            if (rewardItem != null) {
                                reward.setAmount(String.valueOf(rewardItem.getAmount()));
                                reward.setType(rewardItem.getType());
                            }

                            AdMobAdapter.this.getCallback().onRewarded(reward);
                        }

                    }

                    // For rewarded videos, leaving the app counts as the click in both stats
                    // channels and is relayed as onRewardedVideoClicked.
                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onRewardedVideoClicked();
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.reportClick(AdMobAdapter.this.context, AdMobAdapter.this.getUnitId(), AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getTitle(), null);
                        }

                        if (AdMobAdapter.this.statsReporter != null) {
                            AdMobAdapter.this.statsReporter.trackClick(AdMobAdapter.this.context, AdMobAdapter.this.getPlacement(), AdMobAdapter.this.getPlacementKey(), String.valueOf(AdMobAdapter.this.getMinHeight()));
                        }

                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        LogUtil.verbose(StringResolver.resolve(""), "");
                        if (AdMobAdapter.this.getCallback() != null) {
                            AdMobAdapter.this.getCallback().onRewardedVideoCompleted();
                        }

                    }
                });
                // Unlike the other formats, the ad unit id is passed with loadAd instead of being
                // set on the object beforehand.
                this.loadingRewardedVideoAd.loadAd(this.config.getLandingUrl(), new PublisherAdRequest.Builder().build());
                if (this.statsReporter != null) {
                    this.statsReporter.reportRequest(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
                }

                LogUtil.verbose(StringResolver.resolve(""), "");
            }
        }

    }

    /**
     * Rewarded readiness. While a loaded-field instance exists, the result is true only if the
     * library reports it loaded and isTimedOut does not reject it. Without one, the result comes
     * from super.isVisible().
     */
    @Override
    public boolean isExpired() {
        boolean result = super.isVisible();
        if (this.rewardedVideoAd != null) {
            result = this.rewardedVideoAd.isLoaded() && !this.isTimedOut(this.rewardedVideoAd);
        }

        if (result) {
            LogUtil.debug(StringResolver.resolve(""), this.getPlacement() + StringResolver.resolve("") + this.getTitle() + StringResolver.resolve("") + this.getUnitId() + StringResolver.resolve("") + result);
        }

        return result;
    }

    /**
     * Despite its name, this method shows the loaded rewarded video and returns true, then clears
     * the field so the next call returns false until load() succeeds again. Show and stats events
     * are reported only on this path.
     */
    @Override
    public boolean isFailed() {
        if (this.rewardedVideoAd != null && this.rewardedVideoAd.isLoaded()) {
            this.rewardedVideoAd.show();
            this.clearTime(this.rewardedVideoAd);
            this.rewardedVideoAd = null;
            if (this.statsReporter != null) {
                this.statsReporter.reportShow(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
            }

            if (this.statsReporter != null) {
                this.statsReporter.trackShow(this.context, this.getPlacement(), this.getPlacementKey(), String.valueOf(this.getMinHeight()));
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Resumes only the ready banner in bannerAd. A banner already attached and cleared from that
     * field is not resumed here.
     */
    @Override
    public void show() {
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }

    }

    /**
     * Destroys only the banner and native ad that were handed out, and clears their fields so a
     * second call does nothing. Loaded ads that have not been shown are left alone.
     */
    @Override
    public void hide() {
        if (this.shownBannerAd != null) {
            this.shownBannerAd.destroy();
            this.shownBannerAd = null;
        }

        if (this.shownNativeAd != null) {
            this.shownNativeAd.destroy();
            this.shownNativeAd = null;
        }

    }

    /**
     * Builds log and stats text around the numeric code. Codes 0 to 3 each have their own wording,
     * and every other code shares the last one. The code itself is always included in the text.
     */
    private String describeErrorCode(int errorCode) {
        if (errorCode == 0) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else if (errorCode == 1) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else if (errorCode == 2) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else {
            return errorCode == 3 ? StringResolver.resolve("") + errorCode + StringResolver.resolve("") : StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        }
    }

    // Maps an AdMob error code to the SDK's own failure code
    protected int trackDuration(int errorCode) {
        // For example, 0 becomes 11, 1 becomes 10, 2 becomes 9 and 3 becomes 12. Any other code,
        // such as 5, becomes 0. The result is passed to onAdFailed or onFullScreenAdFailed.
        if (errorCode == 0) {
            return 11;
        } else if (errorCode == 1) {
            return 10;
        } else if (errorCode == 2) {
            return 9;
        } else {
            return errorCode == 3 ? 12 : 0;
        }
    }

    static {
        // Six of the seven codes from 1000 to 1006 are registered, and 1005 is absent. A banner
        // load called with 1005 therefore gets BANNER by the fallback, not a size of its own.
        adSizes.put(1000, AdSize.BANNER);
        adSizes.put(1001, AdSize.FULL_BANNER);
        adSizes.put(1002, AdSize.LARGE_BANNER);
        adSizes.put(1003, AdSize.LEADERBOARD);
        adSizes.put(1004, AdSize.MEDIUM_RECTANGLE);
        adSizes.put(1006, AdSize.SMART_BANNER);
    }
}
