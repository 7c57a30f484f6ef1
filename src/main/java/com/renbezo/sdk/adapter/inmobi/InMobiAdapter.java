/*
 * Connects the InMobi SDK to the BaseAd lifecycle for banners, interstitials, rewarded
 * interstitials and native ads. Each request method follows the same path: check the config, reuse
 * an ad that is ready and not timed out, refuse or restart when a request is in flight, parse a
 * numeric placement id from config.getLandingUrl(), then build the InMobi object with a listener.
 * That listener updates the requesting state, stamps the load time, reports to statsReporter and
 * forwards events to getCallback(). Separate methods test readiness and show or attach the loaded
 * ad. InMobiSdk.init is called only from setPlacementId.
 */
package com.renbezo.sdk.adapter.inmobi;

import static com.appub.ads.util.StringResolver.resolve;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.adsdk.core.Reward;
import com.d.a.a.f.BaseAd;
import com.ads.manager.ViewPlacement;
import com.ads.log.LogUtil;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of Inmobi
 */
public class InMobiAdapter extends BaseAd {
    /**
     * The pending interstitial and the pending rewarded interstitial. Each is set when a request
     * starts and set to null once it is shown; interstitial is also cleared when it is dismissed.
     */
    private InMobiInterstitial interstitial, rewardedInterstitial;
    /**
     * Banner slots: bannerLoading holds the request in flight, bannerReady holds the banner that
     * finished loading and waits to be attached, and bannerShown holds the one currently placed in
     * a container.
     */
    private InMobiBanner bannerReady, bannerLoading, bannerShown;
    /**
     * Native slots with the same roles as the banner ones. nativeShown is the one that hide()
     * destroys.
     */
    private InMobiNative nativeReady, nativeLoading, nativeShown;

    /**
     * Placement used by attachWithData to render the native ad. setAdData stores it before any
     * check, so it is kept even when that request is refused.
     */
    private ViewPlacement adListener;

    /**
     * Records the placement and initializes the InMobi SDK with consent settings.
     * super.setPlacementId receives the original argument, even an empty one; only the local copy
     * is replaced by the fallback.
     */
    @Override
    public void setPlacementId(String placement) {
        super.setPlacementId(placement);
        // An empty or null placement falls back to getBundleId(), and if that is empty too, to a
        // resolved constant.
        if (TextUtils.isEmpty(placement)) {
            if (!TextUtils.isEmpty(getBundleId())) {
                placement = getBundleId();
            } else {
                placement = resolve("");
            }
        }

        // Consent settings for InMobiSdk.init: the first key is set to true and the second to a
        // resolved string.
        JSONObject consentObject = new JSONObject();
        // A JSONException is swallowed, so init still runs with whatever entries were put before
        // the failure.
        try {
            consentObject.put(resolve(""), true);
            consentObject.put(resolve(""), resolve(""));
        } catch (JSONException exception) {
        }
        // Initialization runs again on every call, with the placement value left after the
        // fallback.
        InMobiSdk.init(getContext(), placement, consentObject);
    }

    /**
     * Always returns the same resolved constant, whatever was given to setPlacementId. This value
     * tags every log line and stats report in the adapter.
     */
    @Override
    public String getPlacement() {
        return resolve("");
    }

    /**
     * Requests a banner. onDisplaySize chooses the banner size and is stored through setIndex.
     * Failures are reported through onAdFailed, and success is signalled only through
     * scheduleRefresh and statsReporter, not through a loaded callback.
     */
    @Override
    public void setRefreshInterval(final int onDisplaySize)
    {
        // A failed config check reports code 1 and makes no request.
        if(!checkConfig())
        {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onAdFailed(1);
            }
            return;
        }

        // A banner that is loaded and not timed out is reused. scheduleRefresh(true) runs and no
        // new request starts.
        if(isLoaded())
        {
            LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            scheduleRefresh(true);
            return;
        }

        // While a request is in flight, isAdAllowed() decides the outcome. If it returns true, the
        // call is refused with code 3. If it returns false, the ready banner's timestamp is
        // cleared and a fresh request goes ahead.
        if(isRequesting())
        {
            if(isAdAllowed())
            {
                LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                if(getCallback() != null)
                {
                    getCallback().onAdFailed(3);
                }
                return;
            }
            LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(bannerReady != null)
            {
                clearTime(bannerReady);
            }
        }

        long appId;
        try {
            // The placement id comes from config.getLandingUrl(). For example, "1234" gives 1234,
            // while text or null throws NumberFormatException and fails with code 1. A negative
            // number parses and is used as is.
            appId = Long.valueOf(config.getLandingUrl());
        } catch (NumberFormatException e) {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onAdFailed(1);
            }
            return;
        }
        // Marks the request as in flight before the SDK call, so another call arriving before any
        // callback takes the isRequesting branch above.
        updateRequesting(true, 1);
        setIndex(onDisplaySize);

        // A new banner object is built for every request.
        bannerLoading = new InMobiBanner(getContext(), appId);

        // 1000 gives a 320x50 banner and 1004 gives a 300x250 one. Any other value leaves the size
        // unset here.
        if(onDisplaySize == 1000)
        {
            bannerLoading.setBannerSize(320, 50);
        }
        else if(onDisplaySize == 1004)
        {
            bannerLoading.setBannerSize(300, 250);
        }

        bannerLoading.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner)
            {
                super.onAdLoadSucceeded(inMobiBanner);
                LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                // Clears the requesting flag with code 2. The failure handler uses code 3, and the
                // request start set code 1.
                updateRequesting(false, 2);

                // Stamps the load time that isTimedOut checks in isLoaded. attachToContainer
                // clears this stamp when it places the banner.
                markTime(inMobiBanner);

                // The ready slot takes the instance passed to the callback, which is the banner
                // built for this request.
                bannerReady = inMobiBanner;

                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                // Passes false here, while reuse of an already-ready banner passes true.
                scheduleRefresh(false);
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus)
            {
                super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
                // A null status gives an empty message, and toErrorCode then maps null to 0.
                String message = (inMobiAdRequestStatus == null ? "" : inMobiAdRequestStatus.getMessage());
                LogUtil.verbose(resolve(""), resolve("") + message + resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                updateRequesting(false, 3);
                if(getCallback() != null)
                {
                    getCallback().onAdFailed(toErrorCode(inMobiAdRequestStatus));
                }
                if (statsReporter != null) {
                    statsReporter.reportFailed(context, message, getPlacement(), getTitle(), null);
                }
            }

            @Override
            public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onAdClicked(inMobiBanner, map);
                LogUtil.verbose(resolve(""), "");

                if (statsReporter != null) {
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    // Each click is recorded twice: reportClick with the unit id, then trackClick
                    // with the placement key and the minimum height as text.
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }

                if(getCallback() != null)
                {
                    getCallback().onAdClicked();
                }

                // When isExpired2() is true, the ready banner survives attachToContainer, so a
                // click is what drops it. Otherwise it was already cleared when it was attached.
                if(isExpired2())
                {
                    bannerReady = null;
                }
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                super.onAdDisplayed(inMobiBanner);
                LogUtil.verbose(resolve(""), "");
                if(getCallback() != null)
                {
                    getCallback().onAdDisplayed();
                }
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                super.onAdDismissed(inMobiBanner);
                LogUtil.verbose(resolve(""), "");
                if(getCallback() != null)
                {
                    getCallback().onAdDismissed();
                }
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                super.onUserLeftApplication(inMobiBanner);
            }
        });

        // The request is reported to statsReporter after load() is called, whatever the load's
        // outcome.
        bannerLoading.load();

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }

        LogUtil.verbose(resolve(""), "");
    }

    /**
     * True only when a banner has finished loading and isTimedOut has not expired it. Only a
     * positive result is logged.
     */
    @Override
    public boolean isLoaded()
    {
        boolean bResult = (bannerReady != null && !isTimedOut(bannerReady));
        if(bResult)
        {
            LogUtil.debug(resolve(""), getPlacement() + resolve("") +
                    getTitle() + resolve("") + getUnitId() + resolve("") +
                    bResult);
        }
        return bResult;
    }

    /**
     * Moves the ready banner into the container. It clears the timeout stamp, empties the
     * container, detaches the banner from any earlier parent (Android refuses to add a view that
     * already has one), adds it and makes the container visible. The banner becomes bannerShown,
     * and bannerReady is cleared unless isExpired2() is true. Banner impressions are reported
     * here, not in onAdDisplayed.
     */
    @Override
    public void attachToContainer(ViewGroup container)
    {
        LogUtil.verbose(resolve(""), resolve(""));
        try
        {
            clearTime(bannerReady);
            container.removeAllViews();
            ViewParent pr = bannerReady.getParent();
            if(pr instanceof  ViewGroup)
            {
                ((ViewGroup) pr).removeView(bannerReady);
            }
            container.addView(bannerReady);

            if(container.getVisibility() != View.VISIBLE)
            {
                container.setVisibility(View.VISIBLE);
            }

            bannerShown = bannerReady;
            if(!isExpired2())
            {
                bannerReady = null;
            }

            if (statsReporter != null) {
                statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
            }

            if (statsReporter != null) {
                statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
        }
        catch (Exception e)
        {
            // Any exception, such as one raised when no banner is ready, is logged and not
            // rethrown. The impression reports after the failing step are then skipped.
            LogUtil.error(resolve(""), resolve("") + e);
        }
    }

    /**
     * Requests an interstitial. It uses the same steps as the banner request but reports through
     * onFullAdFailed and the onInterstitial callbacks.
     */
    @Override
    public void pause()
    {
        if(!checkConfig())
        {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onFullAdFailed(1);
            }
            return;
        }

        // A ready interstitial is not reloaded. markLoaded and onInterstitialLoaded run only when
        // a callback is set, and in either case no request starts.
        if(isVisible())
        {
            LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());

            if(getCallback() != null)
            {
                markLoaded();
                getCallback().onInterstitialLoaded(this);
            }
            return;
        }

        if(isRequesting())
        {
            if(isAdAllowed())
            {
                LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                if(getCallback() != null)
                {
                    getCallback().onFullAdFailed(3);
                }
                return;
            }
            LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            // Before a pending interstitial is replaced, its listener is removed, so its late
            // callbacks no longer reach this adapter, and its timestamp is cleared.
            if(interstitial != null)
            {
                interstitial.setListener(null);
                clearTime(interstitial);
            }

        }

        // Starts at -1 so that both a parse failure and a negative id such as "-5" are rejected by
        // the check below with code 1.
        long appId = -1;
        try {
            appId = Long.valueOf(config.getLandingUrl());
        } catch (NumberFormatException e) { }

        if(appId < 0)
        {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onFullAdFailed(1);
            }
            return;
        }

        updateRequesting(true, 1);

        // The listener's callbacks read the interstitial field rather than their argument, so
        // markTime stamps whichever instance the field holds when the callback runs.
        interstitial = new InMobiInterstitial(getContext(), appId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial)
            {
                super.onAdLoadSucceeded(inMobiInterstitial);
                LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                updateRequesting(false, 2);
                markTime(interstitial);

                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if(getCallback() != null)
                {
                    markLoaded();
                    // InMobiAdapter.this is needed because, inside the anonymous listener, this
                    // refers to the listener.
                    getCallback().onInterstitialLoaded(InMobiAdapter.this);
                }

            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus)
            {
                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                String message = (inMobiAdRequestStatus == null ? "" : inMobiAdRequestStatus.getMessage());
                LogUtil.verbose(resolve(""), resolve("") + message + resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                updateRequesting(false, 3);
                if(getCallback() != null)
                {
                    getCallback().onFullAdFailed(toErrorCode(inMobiAdRequestStatus));
                }
                if (statsReporter != null) {
                    statsReporter.reportFailed(context, message, getPlacement(), getTitle(), null);
                }
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map)
            {
                super.onAdClicked(inMobiInterstitial, map);
                LogUtil.verbose(resolve(""), "");
                if(getCallback() != null)
                {
                    getCallback().onInterstitialClicked();
                }

                if (statsReporter != null) {
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
            }

            // Interstitial impressions are counted when the SDK reports the ad as displayed, and
            // are reported before the callback is told.
            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial)
            {
                super.onAdDisplayed(inMobiInterstitial);
                LogUtil.verbose(resolve(""), "");

                if (statsReporter != null) {
                    statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }

                if(getCallback() != null)
                {
                    getCallback().onInterstitialDisplayed();
                }
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial)
            {
                super.onAdDismissed(inMobiInterstitial);
                LogUtil.verbose(resolve(""), "");
                // After dismissal the reference is dropped, so isVisible falls back to
                // super.isVisible().
                interstitial = null;
                if(getCallback() != null)
                {
                    getCallback().onInterstitialDismissed();
                }
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial)
            {
                super.onUserLeftApplication(inMobiInterstitial);
            }
        });

        interstitial.load();

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }

        LogUtil.verbose(resolve(""), "");
    }

    /**
     * Tells whether the interstitial can be shown. When an instance exists, the answer is
     * isReady() and not timed out; when there is none, the base class decides.
     */
    @Override
    public boolean isVisible()
    {
        boolean bResult = super.isVisible();
        if(interstitial != null)
        {
            bResult = interstitial.isReady() && !isTimedOut(interstitial);
        }
        if(bResult)
        {
            LogUtil.debug(resolve(""), getPlacement() + resolve("") +
                    getTitle() + resolve("") + getUnitId() + resolve("") +
                    bResult);
        }
        return bResult;
    }

    /**
     * Shows the interstitial when isReady() is true, then clears its stamp and the field so it
     * cannot be shown twice, and reports the show. isTimedOut is not consulted here. Returns
     * false, and shows nothing, when no interstitial is ready.
     */
    @Override
    public boolean isPaused()
    {
        if(interstitial != null && interstitial.isReady())
        {
            interstitial.show();
            clearTime(interstitial);
            interstitial = null;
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

    /**
     * Applies the same readiness test as isVisible to the rewarded instance. When there is no
     * rewarded instance, it falls back to super.isVisible().
     */
    @Override
    public boolean isExpired()
    {
        boolean bResult = super.isVisible();
        if(rewardedInterstitial != null)
        {
            bResult = rewardedInterstitial.isReady() && !isTimedOut(rewardedInterstitial);
        }
        if(bResult)
        {
            LogUtil.debug(resolve(""), getPlacement() + resolve("") +
                    getTitle() + resolve("") + getUnitId() + resolve("") +
                    bResult);
        }
        return bResult;
    }

    /**
     * Requests a rewarded interstitial. It follows the steps of pause(), with the onRewarded
     * callbacks, and leaves the older pending rewarded instance untouched when a request restarts.
     */
    @Override
    public void load()
    {
        if(!checkConfig())
        {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onFullAdFailed(1);
            }
            return;
        }

        if(isExpired())
        {
            LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                markLoaded();
                getCallback().onRewardedLoaded(this);
            }
            return;
        }

        if(isRequesting())
        {
            if(isAdAllowed())
            {
                LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                if(getCallback() != null)
                {
                    getCallback().onFullAdFailed(3);
                }
                return;
            }
            LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
        }

        // As in pause(), a parse failure and a negative id both end in code 1.
        long appId = -1;
        try {
            appId = Long.valueOf(config.getLandingUrl());
        } catch (NumberFormatException e) { }

        if(appId < 0)
        {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onFullAdFailed(1);
            }
            return;
        }

        updateRequesting(true, 1);

        // This listener does not call the super methods and does not stamp a load time.
        rewardedInterstitial = new InMobiInterstitial(getContext(), appId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial)
            {
                LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                updateRequesting(false, 2);

                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if(getCallback() != null)
                {
                    markLoaded();
                    // Both markLoaded and onRewardedLoaded run only when a callback is set.
                    getCallback().onRewardedLoaded(InMobiAdapter.this);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus)
            {
                String message = (inMobiAdRequestStatus == null ? "" : inMobiAdRequestStatus.getMessage());
                LogUtil.verbose(resolve(""), resolve("") + message + resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                updateRequesting(false, 3);
                if(getCallback() != null)
                {
                    getCallback().onFullAdFailed(toErrorCode(inMobiAdRequestStatus));
                }
                if (statsReporter != null) {
                    statsReporter.reportFailed(context, message, getPlacement(), getTitle(), null);
                }
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map)
            {
                LogUtil.verbose(resolve(""), "");
                if(getCallback() != null)
                {
                    getCallback().onRewardedClicked();
                }
                if (statsReporter != null) {
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial)
            {
                LogUtil.verbose(resolve(""), "");
                if(getCallback() != null)
                {
                    getCallback().onRewardedDisplayed();
                }
                if (statsReporter != null) {
                    statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }

            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial)
            {
                LogUtil.verbose(resolve(""), "");
                if(getCallback() != null)
                {
                    getCallback().onRewardedDismissed();
                }
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial)
            {
                LogUtil.verbose(resolve(""), "");
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                LogUtil.verbose(resolve(""), "");
                // A reward is forwarded only when there is a callback and a non-empty map.
                if(getCallback() != null && map != null && map.size() > 0)
                {
                    try {
                        Reward reward = new Reward();
                        Object one;
                        // Each entry overwrites the same Reward, so only the last key and value
                        // iterated remain. For example, a one-entry map {"coins"=5} gives key
                        // "coins" and value "5".
                        for (Object i : map.keySet())
                        {
                            one = map.get(i);
                            reward.setKey(String.valueOf(i));
                            reward.setValue(String.valueOf(one));
                        }
                        LogUtil.verbose(resolve(""), resolve("") + reward.toString());
                        // An exception while building or forwarding the reward is ignored, and
                        // completion below is still reported.
                        getCallback().onRewarded(reward);
                    }
                    catch (Exception ignore) { }
                }
                // Completion is reported whenever a callback exists, even when the map was null or
                // empty.
                if(getCallback() != null)
                {
                    getCallback().onRewardedCompleted();
                }
            }
        });
        rewardedInterstitial.load();

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }

        LogUtil.verbose(resolve(""), "");
    }

    /**
     * Shows the rewarded ad when isReady() is true, clears its stamp and reference, and reports
     * the show. Returns false when nothing is ready.
     */
    @Override
    public boolean isFailed()
    {
        if(rewardedInterstitial != null && rewardedInterstitial.isReady())
        {
            rewardedInterstitial.show();
            clearTime(rewardedInterstitial);
            rewardedInterstitial = null;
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

    /**
     * Tests native readiness. A held native ad counts as ready until isTimedOut says otherwise;
     * when none is held, the base class decides.
     */
    @Override
    public boolean isClickable()
    {
        boolean bResult =  super.isClickable();
        if(nativeReady != null)
        {
            bResult = !isTimedOut(nativeReady);
        }

        if(bResult)
        {
            LogUtil.debug(resolve(""), getPlacement() + resolve("") +
                    getTitle() + resolve("") + getUnitId() + resolve("") +
                    bResult);
        }
        return bResult;
    }

    /**
     * Requests a native ad. Besides the shared checks, it refuses with code 2 when isRefreshDue()
     * is false, and it reuses a ready native ad through scheduleRefresh(true) instead of loading.
     */
    @Override
    public void setAdData(ViewPlacement data)
    {
        adListener = data;
        if(!checkConfig())
        {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onAdFailed(1);
            }
            return;
        }

        if(!isRefreshDue())
        {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onAdFailed(2);
            }
            return;
        }

        if(isClickable())
        {
            LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            scheduleRefresh(true);
            return;
        }

        if(isRequesting())
        {
            if(isAdAllowed())
            {
                LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                if(getCallback() != null)
                {
                    getCallback().onAdFailed(3);
                }
                return;
            }
            LogUtil.debug(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            // A native request in flight is abandoned. Its listener is removed first so no later
            // callback from it reaches this adapter, and then it is destroyed.
            if(nativeLoading != null)
            {
                nativeLoading.setListener(null);
                nativeLoading.destroy();
                clearTime(nativeReady);
            }
        }

        long appId = -1;
        try
        {
            appId = Long.valueOf(config.getLandingUrl());
        }
        catch (NumberFormatException e)
        {
        }

        if(appId < 0)
        {
            LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                    resolve("") + getPlacement() + resolve("") +
                    getTitle());
            if(getCallback() != null)
            {
                getCallback().onFullAdFailed(1);
            }
            return;
        }

        updateRequesting(true, 1);

        // Built with the inherited context field rather than getContext().
        nativeLoading = new InMobiNative(context, appId, new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                super.onAdLoadSucceeded(inMobiNative);
                LogUtil.verbose(resolve(""), resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle());
                updateRequesting(false, 2);

                // The ready slot takes the loaded instance, and its load time is stamped for
                // isClickable.
                nativeReady = inMobiNative;
                markTime(nativeReady);
                scheduleRefresh(false);
                if (statsReporter != null) {
                    statsReporter.reportLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
                LogUtil.verbose(resolve(""), resolve("") + inMobiAdRequestStatus.getMessage() +
                        resolve("") + getUnitId() +
                        resolve("") + getPlacement() + resolve("") +
                        getTitle() + resolve("") +
                        getPlacementKey());
                updateRequesting(false, 3);
                if(getCallback() != null)
                {
                    getCallback().onAdFailed(toErrorCode(inMobiAdRequestStatus));
                }
                if (statsReporter != null) {
                    statsReporter.reportFailed(context, inMobiAdRequestStatus.getMessage(), getPlacement(), getTitle(), null);
                }
            }

            // Native impressions are reported from the SDK's impression callback rather than from
            // attachWithData.
            @Override
            public void onAdImpressed(InMobiNative inMobiNative) {
                super.onAdImpressed(inMobiNative);
                LogUtil.verbose(resolve(""), "");
                if(getCallback() != null)
                {
                    getCallback().onAdImpression();
                }

                if (statsReporter != null) {
                    statsReporter.reportImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.trackImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }
            }

            @Override
            public void onAdClicked(InMobiNative inMobiNative) {
                super.onAdClicked(inMobiNative);
                LogUtil.verbose(resolve(""), "");
                if(getCallback() != null)
                {
                    getCallback().onAdClicked();
                }

                if (statsReporter != null) {
                    statsReporter.reportClick(context, getUnitId(), getPlacement(), getTitle(), null);
                }

                if (statsReporter != null) {
                    statsReporter.trackClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                }

                // As with banners, a native ad kept past attachWithData because isExpired2() is
                // true is dropped on click.
                if(isExpired2())
                {
                    nativeReady = null;
                }
            }
        });

        nativeLoading.load();

        if (statsReporter != null) {
            statsReporter.reportRequest(context, getUnitId(), getPlacement(), getTitle(), null);
        }

        LogUtil.verbose(resolve(""), "");
    }


    /**
     * Renders the ready native ad into bannerContainer through InMobiNativeAdRenderer2. It uses
     * the placement from data, or, when data is null, the one last stored by setAdData. The
     * rendered ad becomes nativeShown, which hide() later destroys, and nativeReady is cleared
     * unless isExpired2() is true.
     */
    @Override
    public void attachWithData(ViewGroup bannerContainer, ViewPlacement data) {

        LogUtil.verbose(resolve(""), resolve(""));
        if(data != null)
        {
            adListener = data;
        }
        InMobiNativeAdRenderer2 adRenderer = new InMobiNativeAdRenderer2();
        clearTime(nativeReady);
        adRenderer.renderAd(adListener, bannerContainer, nativeReady, config);

        nativeShown = nativeReady;
        if (!isExpired2()) {
            nativeReady = null;
        }

    }

    /**
     * Destroys the native ad last rendered and forgets the shown banner. The banner view stays in
     * its container, because no view is removed here.
     */
    @Override
    public void hide()
    {
        if(nativeShown != null)
        {
            nativeShown.destroy();
            nativeShown = null;
        }
        if(bannerShown != null)
        {
            bannerShown = null;
        }
    }

    /**
     * Maps an InMobi status to the adapter's numeric failure codes: INTERNAL_ERROR gives 11,
     * INVALID_RESPONSE_IN_LOAD 10, NETWORK_UNREACHABLE 9, NO_FILL 12, REQUEST_TIMED_OUT 5 and
     * SERVER_ERROR 13. A null status, or any other status code, returns 0. The NO_FILL default is
     * overwritten before any comparison, so a null status gives 0, not 12.
     */
    protected int toErrorCode(InMobiAdRequestStatus inMobiAdRequestStatus) {
        InMobiAdRequestStatus.StatusCode statusCode = InMobiAdRequestStatus.StatusCode.NO_FILL;
        if (inMobiAdRequestStatus != null) {
            statusCode = inMobiAdRequestStatus.getStatusCode();
            if (statusCode == InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR) {
                return 11;
            }
            if (statusCode == InMobiAdRequestStatus.StatusCode.INVALID_RESPONSE_IN_LOAD) {
                return 10;
            }
            if (statusCode == InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE) {
                return 9;
            }
            if (statusCode == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                return 12;
            }
            if (statusCode == InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT) {
                return 5;
            }
            if (statusCode == InMobiAdRequestStatus.StatusCode.SERVER_ERROR) {
                return 13;
            }
        }
        return 0;
    }
}
