/*
 * Adapts the AppLovin SDK to the BaseAd contract for three formats: a banner loaded by
 * setRefreshInterval and placed by attachToContainer, an interstitial loaded by pause and shown by
 * isPaused, and a rewarded ad loaded by load and shown by isFailed. Every loader runs the same
 * guard sequence. It reports code 1 when checkConfig fails. It reports a cached ad as loaded when
 * isLoaded, isVisible or isExpired accepts it. It refuses with code 3 while a request is in flight
 * and isAdAllowed is true. Otherwise it starts a fresh request with updateRequesting(true, 1). SDK
 * listeners then close the request with updateRequesting(false, 2) on success or (false, 3) plus
 * code 4 on failure, stamp the cached object with markTime, and forward events to getCallback()
 * and statsReporter. The interstitial and rewarded show paths clear the stamp and drop their
 * reference, so each loaded ad is shown once; the banner keeps adView for reuse when isExpired2 is
 * true.
 */
package com.d.a.ads.applovin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ads.log.LogUtil;
import com.appub.ads.util.StringResolver;
import com.d.a.a.f.BaseAd;
import com.adsdk.core.Reward;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class AppLovinAdAdapter extends BaseAd {

    /**
     * Rewarded ad from the most recent load(); isExpired reads its readiness and timeout, and
     * isFailed sets it to null after calling show.
     */
    private AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Interstitial ad delivered to the zone load listener in pause(); it stays set until isPaused
     * shows it or the dialog's adHidden clears it.
     */
    private AppLovinAd cachedAd;
    /**
     * Dialog created on the first pause() call and reused afterwards, so its click and display
     * listeners are registered once.
     */
    private AppLovinInterstitialAdDialog interstitialAd;

    /**
     * Banner that has finished loading and can be attached; isLoaded and attachToContainer read
     * it.
     */
    private AppLovinAdView adView;
    /**
     * Banner whose load is in progress; adReceived promotes it to adView, and a stuck request
     * destroys it before a new one starts.
     */
    private AppLovinAdView pendingAdView;
    /**
     * Banner last placed in a container, kept separately so hide() can destroy it after adView has
     * been cleared.
     */
    private AppLovinAdView shownAdView;

    @Override
    public void bindContext(Context context) {
        super.bindContext(context);
        // The SDK is initialized after the base call and before any loader runs, because the
        // banner, interstitial and rewarded requests all obtain the SDK instance from context.
        AppLovinSdk.initializeSdk(context);
    }

    @Override
    public String getPlacement() {
        // The placement label comes from the resolver, not from config; it is fed into every log
        // line and stats report below.
        return StringResolver.resolve("");
    }

    @Override
    public boolean isLoaded() {
        // A banner counts as ready only when a loaded view exists and isTimedOut rejects neither
        // it nor its stamp. For example, a view stamped by markTime that has since timed out makes
        // this false even though adView is non-null.
        boolean visible = (adView != null) && (!isTimedOut(adView));
        if (visible) {
            LogUtil.debug(
                    StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle()
                            + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + visible
            );
        }
        return visible;
    }

    /**
     * Loads a banner. The refreshAfterSeconds argument is only handed to setIndex before the
     * request starts. Failures reach onBannerFailed with code 1 for bad config, 3 when a running
     * request is left to finish, or 4 for an SDK load failure.
     */
    @Override
    public void setRefreshInterval(int refreshAfterSeconds) {
        if (!checkConfig()) {
            LogUtil.verbose(
                    StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("")
                            + getPlacement() + StringResolver.resolve("") + getTitle()
            );
            // Notify the parent
            if (null != getCallback()) {
                getCallback().onBannerFailed(1);
            }
            return;
        }

        // A ready banner short-circuits this method: no request is made, and scheduleRefresh(true)
        // is called instead of the scheduleRefresh(false) that follows a fresh load.
        if (isLoaded()) {
            //排除超时，可以刷新
            LogUtil.debug(
                    StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("")
                            + getPlacement() + StringResolver.resolve("") + getTitle()
            );
            scheduleRefresh(true);
            return;
        }

        // With a request still in flight, isAdAllowed chooses between rejecting this call with
        // code 3 and abandoning the old request. In the second case the pending view is destroyed
        // and its stamp cleared, and a new load proceeds below.
        if (isRequesting()) {
            if (isAdAllowed()) {
                LogUtil.debug(
                        StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("")
                                + getPlacement() + StringResolver.resolve("") + getTitle()
                );
                // Notify the parent
                if (null != getCallback()) {
                    getCallback().onBannerFailed(3);
                }
                return;
            } else {
                LogUtil.debug(
                        StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle()
                );
                if (pendingAdView != null){
                    pendingAdView.destroy();
                    clearTime(pendingAdView);
                }
            }
        }
        // The request is marked as started before the view is built, so a second call that arrives
        // before the SDK answers takes the isRequesting branch above.
        updateRequesting(true, 1);

        // This is the only use of the interval argument in this method.
        setIndex(refreshAfterSeconds);

        // Begin fetching the Ad
        pendingAdView = new AppLovinAdView(AppLovinAdSize.BANNER, config.getLandingUrl(), context);

        // A successful load promotes the pending view to adView, so isLoaded sees a banner only
        // after the SDK has filled it. A failed load leaves any earlier adView untouched.
        pendingAdView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                LogUtil.verbose(
                        StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                                + StringResolver.resolve("") + getTitle()
                );

                //finished loading
                updateRequesting(false, 2);
                //marked as cached now
                markTime(pendingAdView);
                // The stamp was put on pendingAdView just before this swap. Afterwards adView and
                // pendingAdView refer to the same view, so isTimedOut(adView) in isLoaded sees
                // that stamp.
                adView = pendingAdView;


                if (null != statsReporter) {
                    statsReporter.reportFill(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                // This is the post-load counterpart of the scheduleRefresh(true) call made when a
                // ready banner was found.
                scheduleRefresh(false);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

                LogUtil.verbose(
                        StringResolver.resolve(""), StringResolver.resolve("") + describeError(errorCode) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("")
                                + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey()
                );

                // The requesting flag is cleared before the failure callback fires, so a caller
                // that retries from inside onBannerFailed is not stopped by the isRequesting
                // check.
                updateRequesting(false, 3);

                // Notify
                if (null != getCallback()) {
                    getCallback().onBannerFailed(4);
                }

                if (null != statsReporter) {
                    statsReporter.reportFailure(context, describeError(errorCode), getPlacement(), getTitle(), null);
                }
            }
        });

        // Display events on the view are forwarded only as shown and hidden callbacks; banner
        // impressions are reported in attachToContainer.
        pendingAdView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");

                //trigger callback to parent
                if (null != getCallback()) {
                    getCallback().onBannerShown();
                }
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");

                //trigger callback to parent
                if (null != getCallback()) {
                    getCallback().onBannerHidden();
                }
            }
        });

        pendingAdView.setAdClickListener(new AppLovinAdClickListener() {

            @Override
            public void adClicked(AppLovinAd ad) {
                LogUtil.verbose(StringResolver.resolve(""), "");

                // A click is recorded twice: once through reportClick and once through trackClick,
                // which receives the minimum height as text.
                if (statsReporter != null) {
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                if (statsReporter != null) {
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
                //user clicked on ad
                if (null != getCallback()) {
                    getCallback().onBannerClicked();
                }

                //drop the clicked banner so that the next request loads a new one
                if (isExpired2()) {
                    // This pairs with attachToContainer, which keeps adView only when isExpired2
                    // is true. In the other case adView is already null by the time a click
                    // arrives.
                    adView = null;
                }
            }
        });

        //start the load;
        pendingAdView.loadNextAd();

        //log start load
        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }

        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    /**
     * Moves the ready banner into container in this order: its stamp is cleared, the container is
     * emptied, the view is detached from any earlier parent and added, and the container is made
     * visible. Exceptions are caught and logged, including the one that follows when adView is
     * null because nothing was loaded.
     */
    @Override
    public void attachToContainer(ViewGroup container) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));

        try {
            clearTime(adView);
            // Clean up
            container.removeAllViews();
            //if has parent, try remove
            ViewParent parent = adView.getParent();
            // Android allows a view only one parent. A banner still attached elsewhere from an
            // earlier display must be removed first, or addView throws.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            //set to visible
            container.addView(adView);
            if (View.VISIBLE != container.getVisibility()) {
                container.setVisibility(View.VISIBLE);
            }
            // shownAdView is recorded before adView may be cleared, so hide() can still destroy
            // the banner on screen.
            shownAdView = adView;
            if (!isExpired2()) {//可以重复展示，不用设置null
                adView = null;
            }

            // Banner impressions are counted here, at attachment, and not in the view's
            // adDisplayed listener.
            if (statsReporter != null) {
                statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            if (statsReporter != null) {
                statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
        } catch (Exception thr) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + thr);
        }
    }

    /**
     * Reports interstitial readiness. It starts from the base answer, and once both a cached ad
     * and the dialog exist, the cached ad's timeout alone decides. For example, with cachedAd set
     * but timed out, this returns false even if the base returned true.
     */
    @Override
    public boolean isVisible() {
        boolean visible = super.isVisible();
        if (cachedAd != null && interstitialAd != null) {
            //有缓存的广告，排除超时，可以展示
            visible = !isTimedOut(cachedAd);
        }
        if (visible) {
            LogUtil.debug(
                    StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle()
                            + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + visible
            );
        }
        return visible;
    }

    /**
     * Loads an interstitial using the same guard sequence as the banner loader, but it reports
     * through onFullScreenAdFailed and onInterstitialLoaded.
     */
    @Override
    public void pause() {
        if (!checkConfig()) {
            LogUtil.verbose(
                    StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle()
            );
            // Notify the parent
            if (null != getCallback()) {
                getCallback().onFullScreenAdFailed(1);
            }
            return;
        }

        if (isVisible()) {
            //排除超时，可以展示
            LogUtil.debug(
                    StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle()
            );
            // Notify the parent
            if (null != getCallback()) {
                // markLoaded runs only when a callback is registered, both here and in adReceived.
                // With no callback, the ad stays cached but is not marked.
                markLoaded();
                getCallback().onInterstitialLoaded(this);
            }
            return;
        }

        if (isRequesting()) {
            if (isAdAllowed()) {
                LogUtil.debug(
                        StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                                + StringResolver.resolve("") + getTitle()
                );
                // Notify the parent
                if (null != getCallback()) {
                    getCallback().onFullScreenAdFailed(3);
                }
                return;
            } else {
                LogUtil.debug(
                        StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle()
                );
                // Abandoning a stuck request only clears the cached ad's stamp. cachedAd itself
                // stays set until the new load replaces it or the dialog closes.
                if (cachedAd != null){
                    clearTime(cachedAd);
                }
            }
        }
        updateRequesting(true, 1);

        // The dialog and its listeners survive later loads; each load only fetches a new
        // AppLovinAd into cachedAd.
        if (interstitialAd == null) {
            interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);

            interstitialAd.setAdClickListener(new AppLovinAdClickListener() {

                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    //fire callback to parents notifying the ad has been clicked
                    if (null != getCallback()) {
                        getCallback().onInterstitialClicked();
                    }

                    if (statsReporter != null) {
                        statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }
                }
            });

            interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    LogUtil.verbose(StringResolver.resolve(""), "");

                    if (statsReporter != null) {
                        statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }

                    //trigger callback to parent
                    if (null != getCallback()) {
                        getCallback().onInterstitialShown();
                    }
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    LogUtil.verbose(StringResolver.resolve(""), "");

                    // Clearing cachedAd on close stops isVisible and isPaused from treating a
                    // displayed ad as still available.
                    cachedAd = null;
                    //trigger callback to parent
                    if (null != getCallback()) {
                        getCallback().onInterstitialClosed();
                    }
                }
            });
        }

        try {
            // The zone load is started inside try. If starting it throws, the catch below applies
            // the same state change, code 4 callback and failure report as the listener's failure
            // path.
            AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(config.getLandingUrl(), new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    LogUtil.verbose(
                            StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle()
                    );

                    //cache
                    cachedAd = appLovinAd;
                    //finished loading
                    updateRequesting(false, 2);
                    //mark cached time
                    markTime(cachedAd);

                    //register load
                    if (null != statsReporter) {
                        statsReporter.reportFill(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    // cachedAd is assigned and stamped before this callback, so a caller that
                    // invokes isPaused from inside onInterstitialLoaded finds the ad.
                    if (null != getCallback()) {
                        markLoaded();
                        getCallback().onInterstitialLoaded(AppLovinAdAdapter.this);
                    }
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    LogUtil.verbose(
                            StringResolver.resolve(""), StringResolver.resolve("") + describeError(errorCode) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                                    + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey()
                    );

                    // The flag is cleared before notifying, for the same retry reason as in the
                    // banner loader.
                    updateRequesting(false, 3);

                    // Notify
                    if (null != getCallback()) {
                        getCallback().onFullScreenAdFailed(4);
                    }

                    if (null != statsReporter) {
                        statsReporter.reportFailure(context, describeError(errorCode), getPlacement(), getTitle(), null);
                    }
                }
            });
        } catch (Exception thr) {
            LogUtil.verbose(
                    StringResolver.resolve(""), StringResolver.resolve("") + thr + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey()
            );
            updateRequesting(false, 3);

            if (null != getCallback()) {
                getCallback().onFullScreenAdFailed(4);
            }

            if (null != statsReporter) {
                statsReporter.reportFailure(context, String.valueOf(thr), getPlacement(), getTitle(), null);
            }
        }
        // The request report runs whether or not the try block threw, so a catch-path failure
        // report is still paired with one request report.
        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }
        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    /**
     * Shows the cached interstitial and returns true. It returns false when nothing is cached or
     * the dialog was never created. The ad is consumed right after showAndRender is called, so a
     * second call returns false until pause() loads again. It does not consult isTimedOut itself;
     * only isVisible does.
     */
    @Override
    public boolean isPaused() {
        if (interstitialAd != null && cachedAd != null) {
            interstitialAd.showAndRender(cachedAd);

            clearTime(cachedAd);
            cachedAd = null;

            if (statsReporter != null) {
                statsReporter.reportShowCall(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            if (statsReporter != null) {
                statsReporter.trackShowCall(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
            return true;
        }
        return false;
    }

    /**
     * Reports rewarded readiness. While a rewarded object exists, the SDK's isAdReadyToDisplay and
     * the timeout check must both pass; with no object, the base class's isVisible answer is used.
     */
    @Override
    public boolean isExpired() {
        boolean visible = super.isVisible();
        if (rewardedAd != null) {
            visible = rewardedAd.isAdReadyToDisplay() && (!isTimedOut(rewardedAd));
        }
        if (visible) {
            LogUtil.debug(
                    StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle()
                            + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + visible
            );
        }
        return visible;
    }

    /**
     * Loads a rewarded ad using the same guard sequence as the other loaders. A new
     * AppLovinIncentivizedInterstitial is created for every request and replaces the previous one.
     */
    @Override
    public void load() {
        if (!checkConfig()) {
            LogUtil.verbose(
                    StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle()
            );

            // Notify the parent
            if (null != getCallback()) {
                getCallback().onFullScreenAdFailed(1);
            }
            return;
        }

        if (isExpired()) {
            LogUtil.debug(
                    StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                            + StringResolver.resolve("") + getTitle()
            );
            // Notify the parent
            if (null != getCallback()) {
                markLoaded();
                getCallback().onRewardedLoaded(this);
            }
            return;
        }
        if (isRequesting()) {
            if (isAdAllowed()) {
                LogUtil.debug(
                        StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                                + StringResolver.resolve("") + getTitle()
                );

                // Notify the parent
                if (null != getCallback()) {
                    getCallback().onFullScreenAdFailed(3);
                }
                return;
            } else {
                LogUtil.debug(
                        StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle()
                );
                // The old object's stamp is cleared because the object is replaced just below and
                // could not be reached afterwards.
                if (rewardedAd != null) {
                    clearTime(rewardedAd);
                }
            }
        }
        updateRequesting(true, 1);

        // The object is assigned before preload, so rewardedAd is non-null while loading and
        // isExpired bases its answer on isAdReadyToDisplay during that time.
        rewardedAd = AppLovinIncentivizedInterstitial.create(config.getLandingUrl(), AppLovinSdk.getInstance(context));

        rewardedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                LogUtil.verbose(
                        StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle()
                );

                //finished loading
                updateRequesting(false, 2);
                //mark cached time
                markTime(rewardedAd);

                //register load
                if (null != statsReporter) {
                    statsReporter.reportFill(context, getUnitId(), getPlacement(), getTitle(), null);
                }
                // Notify
                if (null != getCallback()) {
                    markLoaded();
                    getCallback().onRewardedLoaded(AppLovinAdAdapter.this);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                LogUtil.verbose(
                        StringResolver.resolve(""), StringResolver.resolve("") + describeError(errorCode) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement()
                                + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey()
                );

                // Failure clears the flag but keeps the unfilled rewardedAd object, so the next
                // load() replaces it.
                updateRequesting(false, 3);

                // Notify
                if (null != getCallback()) {
                    getCallback().onFullScreenAdFailed(4);
                }

                if (null != statsReporter) {
                    statsReporter.reportFailure(context, describeError(errorCode), getPlacement(), getTitle(), null);
                }
            }
        });

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }

        LogUtil.verbose(StringResolver.resolve(""), "");
    }

    /**
     * Shows the rewarded ad when the SDK reports it ready and returns true; otherwise returns
     * false. Unlike isExpired, it does not check isTimedOut. The four listeners passed to show
     * forward reward, video, display and click events to the callback and the stats reporter.
     */
    @Override
    public boolean isFailed() {
        if (rewardedAd != null && rewardedAd.isAdReadyToDisplay()) {
            rewardedAd.show(context, new AppLovinAdRewardListener() {

                @Override
                public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    // reward starts as null, so onRewarded still fires if reading the response
                    // throws. When a key is absent, Map.get returns null and that null is passed
                    // to the setter.
                    Reward reward = null;
                    try {
                        String amount = response.get(StringResolver.resolve(""));
                        String currency = response.get(StringResolver.resolve(""));
                        reward = new Reward();
                        reward.setCurrency(currency);
                        reward.setAmount(amount);
                    } catch (Exception ignore) {
                    }

                    // Notify
                    if (null != getCallback()) {
                        getCallback().onRewarded(reward);
                    }
                }

                // Validation failure, quota, rejection and decline are all ignored, so onRewarded
                // fires only for a verified reward.
                @Override
                public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                }

                @Override
                public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                }

                @Override
                public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd ad) {
                }
            }, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    // Notify
                    if (null != getCallback()) {
                        getCallback().onVideoStarted();
                    }
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    // onVideoCompleted fires on every playback end; percentViewed and fullyWatched
                    // are not consulted.
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    // Notify
                    if (null != getCallback()) {
                        getCallback().onVideoCompleted();
                    }
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    // Notify
                    if (null != getCallback()) {
                        // The shown callback fires before the impression reports, the reverse of
                        // the interstitial display listener's order.
                        getCallback().onRewardedShown();
                    }
                    if (statsReporter != null) {
                        statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    // Notify
                    if (null != getCallback()) {
                        getCallback().onRewardedClosed();
                    }
                }
            }, new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    // Notify
                    if (null != getCallback()) {
                        getCallback().onRewardedClicked();
                    }

                    if (statsReporter != null) {
                        statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }
                }
            });

            // The reference is dropped right after show is requested, not on close, so isExpired
            // and isFailed treat the ad as gone while it is still on screen.
            clearTime(rewardedAd);
            rewardedAd = null;

            if (statsReporter != null) {
                statsReporter.reportShowCall(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            if (statsReporter != null) {
                statsReporter.trackShowCall(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }

            return true;
        }
        return false;
    }

    /**
     * Destroys only the banner last attached. A banner still loading, or one kept in adView, is
     * unaffected, and a second call returns at the null check.
     */
    @Override
    public void hide() {
        if (shownAdView == null) return;

        shownAdView.destroy();
        shownAdView = null;
    }

    /**
     * Translate AppLovin error code to something more human readable
     *
     * @param errorCode AppLovin error code
     * @return Human readable error message
     */
    private String describeError(int errorCode) {
        // Each branch joins a resolved prefix, the numeric code and a resolved suffix. Codes 204
        // and -103 get their own pair of strings, and any other code, for example 500, takes the
        // final general branch.
        if (errorCode == 204) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else if (errorCode == -103) {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        } else {
            return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
        }
    }
}
