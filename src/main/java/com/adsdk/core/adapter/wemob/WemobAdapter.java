/*
 * Connects the banner, interstitial and native ad formats of the com.wemob.ads SDK to the BaseAd
 * contract. Sdk.instance() is initialised only in setPlacementId. setRefreshInterval, pause and
 * setAdData then request a banner, an interstitial and a native ad. All three use the same gate: a
 * config check, reuse of a ready ad, handling of a request already in flight, and finally a new
 * load whose listener moves the result into a ready field and reports to the callback and
 * statsReporter. attachToContainer and attachWithData display the ready banner or native, isPaused
 * shows the interstitial, and hide destroys what was displayed.
 */
package com.adsdk.core.adapter.wemob;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.d.a.a.f.BaseAd;
import com.ads.manager.ViewPlacement;
import com.ads.log.LogUtil;
import com.appub.ads.util.StringResolver;
import com.wemob.ads.AdError;
import com.wemob.ads.AdListener;
import com.wemob.ads.BannerAdView;
import com.wemob.ads.InterstitialAd;
import com.wemob.ads.NativeAd;
import com.wemob.ads.Sdk;

import org.json.JSONObject;

public class WemobAdapter extends BaseAd {

    /**
     * Interstitial currently requested or loaded; isPaused sets it to null once shown, which makes
     * isVisible fall back to the base class answer and makes the next pause() build a fresh
     * request.
     */
    private InterstitialAd interstitialAd;
    /**
     * bannerAd holds the loaded banner ready to attach, loadingBanner the one whose request is in
     * flight, and shownBanner the one last attached to a container, which hide() destroys.
     */
    private BannerAdView bannerAd, loadingBanner, shownBanner;
    /**
     * The same three roles for native ads: ready to render, in flight, and rendered by
     * attachWithData and later destroyed by hide().
     */
    private NativeAd nativeAd, loadingNative, shownNative;
    /**
     * Callback saved by setAdData and replaced by attachWithData only when a non-null one is
     * passed; attachWithData hands it to the native renderer.
     */
    private ViewPlacement callback;

    @Override
    public void setPlacementId(String placementId) {
        // A non-empty placementId is read as a JSON object holding the app key and channel id
        // under keys from StringResolver. A non-JSON string or a missing key throws, and that is
        // only logged; it does not fall back to the bundle id path below.
        if (!TextUtils.isEmpty(placementId)) {
            try {
                JSONObject json = new JSONObject(placementId);
                String appKey = json.getString(StringResolver.resolve(""));
                String channelId = json.getString(StringResolver.resolve(""));
                Sdk.instance().setAppKey(appKey);
                Sdk.instance().setChannelId(channelId);
                Sdk.instance().init(context);
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + appKey + StringResolver.resolve("") + channelId);
            } catch (Exception e) {
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + e);
            }
        } else if (!TextUtils.isEmpty(getBundleId()) && !TextUtils.isEmpty(getAdType())) {
            // Any exception from this fallback initialisation is ignored without a log entry.
            try {
                Sdk.instance().setAppKey(getBundleId());
                Sdk.instance().setChannelId(getAdType());
                Sdk.instance().init(context);
                LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getBundleId() + StringResolver.resolve("") + getAdType());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getPlacement() {
        // The returned value is passed as the placement in every stats and log call in this class.
        return StringResolver.resolve("");
    }

    /**
     * Requests a banner ad; index is stored with setIndex just before the load starts, and a
     * rejected or reused call leaves it unchanged.
     */
    @Override
    public void setRefreshInterval(int index) {
        // A failed config check reports code 1 to the callback and starts no request.
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onAdRequestFailed(1);
            }
        } else if (isLoaded()) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            scheduleRefresh(true);
        } else {
            // For example, with two calls in a row, the first finds nothing loaded and starts a
            // load. The second sees isRequesting() true; if isAdAllowed() is true it reports code
            // 3 and leaves the pending load alone. Otherwise it detaches and destroys the pending
            // banner so its late callbacks no longer reach this adapter, then starts a new one.
            if (isRequesting()) {
                if (isAdAllowed()) {
                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    if (getCallback() != null) {
                        getCallback().onAdRequestFailed(3);
                    }
                    return;
                } else {
                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    if (loadingBanner != null) {
                        loadingBanner.setAdListener(null);
                        loadingBanner.destroy();
                        clearTime(loadingBanner);
                    }
                }
            }
            // The request flag is raised before the SDK call and lowered with 2 in onAdLoaded or
            // with 3 in onAdFailedToLoad.
            updateRequesting(true, 1);
            setIndex(index);
            loadingBanner = new BannerAdView(context, config.getLandingUrl());
            loadingBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(int type) {
                    LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    updateRequesting(false, 2);
                    // Only a successful load promotes loadingBanner to the ready bannerAd, timed
                    // with markTime; scheduleRefresh(false) follows, unlike the true passed when a
                    // ready banner is reused.
                    markTime(loadingBanner);
                    bannerAd = loadingBanner;
                    if (statsReporter != null) {
                        statsReporter.trackLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    scheduleRefresh(false);
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + describeError(error) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey());
                    // A failed load lowers the request flag, reports code 4 to the callback and
                    // sends the formatted SDK error to stats; bannerAd keeps whatever it held
                    // before.
                    updateRequesting(false, 3);
                    if (getCallback() != null) {
                        getCallback().onAdRequestFailed(4);
                    }
                    if (statsReporter != null) {
                        statsReporter.trackFailure(context, describeError(error), getPlacement(), getTitle(), null);
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    if (getCallback() != null) {
                        getCallback().onAdClosed();
                    }
                }

                @Override
                public void onAdShown() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    if (getCallback() != null) {
                        getCallback().onBannerShown();
                    }
                }

                @Override
                public void onAdClicked() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    if (statsReporter != null) {
                        statsReporter.trackClick(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        // Clicks are reported twice to statsReporter, once with the unit id and
                        // once with the placement key and getMinHeight() as a string.
                        statsReporter.reportClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }
                    if (getCallback() != null) {
                        getCallback().onAdClicked();
                    }
                    // After a click the ready banner is dropped when isExpired2() is true, the
                    // opposite condition from the one attachToContainer uses, so isLoaded() turns
                    // false until a new load.
                    if (isExpired2()) {
                        bannerAd = null;
                    }
                }
            });
            // The request is counted in stats only after loadAd() has been called on the new
            // banner.
            loadingBanner.loadAd();
            if (statsReporter != null) {
                statsReporter.trackRequest(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            LogUtil.verbose(StringResolver.resolve(""), "");
        }
    }

    @Override
    public boolean isLoaded() {
        // Ready means a banner exists and isTimedOut has not flagged it; the debug log is written
        // only in the true case.
        boolean isLoaded = bannerAd != null && !isTimedOut(bannerAd);
        if (isLoaded) {
            LogUtil.debug(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + isLoaded);
        }
        return isLoaded;
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        // The whole attach sequence is inside one try block, so any exception is logged and the
        // remaining steps, including the impression stats, are skipped.
        try {
            clearTime(bannerAd);
            // remove all
            container.removeAllViews();
            // The banner is detached from any previous parent first, because an Android View can
            // have only one parent and addView throws otherwise.
            ViewParent parentView = bannerAd.getParent();
            if (parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).removeView(bannerAd);
            }
            // add to container
            container.addView(bannerAd);
            // set visibility
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            // shownBanner keeps the attached banner so hide() can destroy it. When isExpired2() is
            // false, bannerAd is cleared, so isLoaded() reports false until the next load.
            shownBanner = bannerAd;
            if (!isExpired2()) {
                bannerAd = null;
            }
            if (statsReporter != null) {
                statsReporter.trackImpression(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            if (statsReporter != null) {
                statsReporter.reportImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    /**
     * Requests an interstitial, following the same gate as the banner path but reporting through
     * the interstitial callbacks; a ready interstitial is announced at once with markLoaded and
     * onInterstitialReady.
     */
    @Override
    public void pause() {
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onInterstitialRequestFailed(1);
            }
        } else if (isVisible()) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                markLoaded();
                getCallback().onInterstitialReady(this);
            }
        } else {
            if (isRequesting()) {
                if (isAdAllowed()) {
                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    if (getCallback() != null) {
                        getCallback().onInterstitialRequestFailed(3);
                    }
                    return;
                } else {
                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    // The superseded interstitial loses its listener and timing before the field
                    // is overwritten by the new instance below.
                    if (interstitialAd != null) {
                        interstitialAd.setAdListener(null);
                        clearTime(interstitialAd);
                    }
                }
            }
            updateRequesting(true, 1);
            interstitialAd = new InterstitialAd(context, config.getLandingUrl());
            // requestedAd pins the instance this listener belongs to, so onAdClosed destroys that
            // ad even after isPaused has set interstitialAd to null or a later pause() has
            // replaced it.
            final InterstitialAd requestedAd = interstitialAd;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(int type) {
                    LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    updateRequesting(false, 2);
                    markTime(interstitialAd);
                    if (statsReporter != null) {
                        statsReporter.trackLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (getCallback() != null) {
                        // markLoaded precedes onInterstitialReady here as in the ready branch, so
                        // both paths leave the same state before notifying.
                        markLoaded();
                        getCallback().onInterstitialReady(WemobAdapter.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + describeError(error) + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getPlacementKey());
                    updateRequesting(false, 3);
                    if (getCallback() != null) {
                        getCallback().onInterstitialRequestFailed(4);
                    }
                    if (statsReporter != null) {
                        statsReporter.trackFailure(context, describeError(error), getPlacement(), getTitle(), null);
                    }
                }

                @Override
                public void onAdShown() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    // Interstitial impressions are counted from the SDK's shown event, whereas
                    // banner impressions are counted in attachToContainer.
                    if (statsReporter != null) {
                        statsReporter.trackImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        statsReporter.reportImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }
                    if (getCallback() != null) {
                        getCallback().onInterstitialShown();
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    requestedAd.destroy();
                    if (getCallback() != null) {
                        getCallback().onInterstitialClosed();
                    }
                }

                @Override
                public void onAdClicked() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    if (getCallback() != null) {
                        getCallback().onInterstitialClicked();
                    }
                    if (statsReporter != null) {
                        statsReporter.trackClick(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        statsReporter.reportClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }
                }
            });
            interstitialAd.loadAd();
            if (statsReporter != null) {
                statsReporter.trackRequest(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            LogUtil.verbose(StringResolver.resolve(""), "");
        }
    }

    @Override
    public boolean isVisible() {
        // Starts from the base class answer and, while an interstitial object exists, replaces it
        // with that ad's loaded state combined with the timeout check. For example, a loaded but
        // timed-out interstitial gives false even if super.isVisible() is true.
        boolean isVisible = super.isVisible();
        if (interstitialAd != null) {
            isVisible = interstitialAd.isLoaded() && !isTimedOut(interstitialAd);
        }
        if (isVisible) {
            LogUtil.debug(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + isVisible);
        }
        return isVisible;
    }

    @Override
    public boolean isPaused() {
        // Shows the interstitial whenever the SDK reports it loaded, without the timeout check
        // used by isVisible. The field is then cleared so the next pause() builds a fresh request,
        // and true means show() was called.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            clearTime(interstitialAd);
            interstitialAd = null;
            if (statsReporter != null) {
                statsReporter.trackShowCall(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            if (statsReporter != null) {
                statsReporter.reportShow(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
            }
            return true;
        }
        return false;
    }

    /**
     * Requests a native ad; the callback is stored before any check, so attachWithData can later
     * render with it even when this request is rejected.
     */
    @Override
    public void setAdData(ViewPlacement callback) {
        this.callback = callback;
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onAdRequestFailed(1);
            }
        } else if (!isRefreshDue()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onAdRequestFailed(2);
            }
        } else if (isClickable()) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            scheduleRefresh(true);
        } else {
            if (isRequesting()) {
                if (isAdAllowed()) {
                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    if (getCallback() != null) {
                        getCallback().onAdRequestFailed(3);
                    }
                    return;
                } else {
                    LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    if (loadingNative != null) {
                        loadingNative.setAdListener(null);
                        loadingNative.destroy();
                        clearTime(loadingNative);
                    }
                }
            }
            updateRequesting(true, 1);
            loadingNative = new NativeAd(context, config.getLandingUrl());
            loadingNative.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(int type) {
                    LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                    updateRequesting(false, 2);
                    // The loaded native becomes the ready one and is timed, and the refresh is
                    // scheduled before the load is counted in stats.
                    nativeAd = loadingNative;
                    markTime(nativeAd);
                    scheduleRefresh(false);
                    if (statsReporter != null) {
                        statsReporter.trackLoaded(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    // A null error skips logging and saveLoadTime but still lowers the flag and
                    // reports code 4; an error with code 3 also calls saveLoadTime().
                    if (error != null) {
                        LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + describeError(error) + StringResolver.resolve("") + getPlacementKey());
                        if (error.errorCode == 3) {
                            saveLoadTime();
                        }
                    }
                    updateRequesting(false, 3);
                    if (getCallback() != null) {
                        getCallback().onAdRequestFailed(4);
                    }
                    if (statsReporter != null) {
                        statsReporter.trackFailure(context, describeError(error), getPlacement(), getTitle(), null);
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    if (getCallback() != null) {
                        getCallback().onAdClosed();
                    }
                }

                @Override
                public void onAdShown() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    if (getCallback() != null) {
                        getCallback().onNativeShown();
                    }
                    if (statsReporter != null) {
                        statsReporter.trackImpression(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        statsReporter.reportImpression(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }
                }

                @Override
                public void onAdClicked() {
                    LogUtil.verbose(StringResolver.resolve(""), "");
                    if (getCallback() != null) {
                        getCallback().onAdClicked();
                    }
                    if (statsReporter != null) {
                        statsReporter.trackClick(context, getUnitId(), getPlacement(), getTitle(), null);
                    }
                    if (statsReporter != null) {
                        statsReporter.reportClick(context, getPlacement(), getPlacementKey(), String.valueOf(getMinHeight()));
                    }
                    // As with banners, a click drops the ready native when isExpired2() is true,
                    // so isClickable() is false until the next load.
                    if (isExpired2()) {
                        nativeAd = null;
                    }
                }
            });
            loadingNative.loadAd();
            if (statsReporter != null) {
                statsReporter.trackRequest(context, getUnitId(), getPlacement(), getTitle(), null);
            }
            LogUtil.verbose(StringResolver.resolve(""), "");
        }
    }

    @Override
    public boolean isClickable() {
        boolean isClickable;
        // Ready when a native exists and isTimedOut has not flagged it; with no native the answer
        // is false.
        if (nativeAd != null) {
            isClickable = !isTimedOut(nativeAd);
        } else {
            isClickable = false;
        }
        if (isClickable) {
            LogUtil.debug(StringResolver.resolve(""), getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + isClickable);
        }
        return isClickable;
    }

    @Override
    public void attachWithData(ViewGroup container, ViewPlacement callback) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        // A null argument keeps the callback saved by setAdData.
        if (callback != null) {
            this.callback = callback;
        }
        NativeAdRenderer mRender = new NativeAdRenderer();
        // Timing is cleared before a new NativeAdRenderer renders the ad, and the rendered ad is
        // kept in shownNative for hide(); when isExpired2() is false, nativeAd is then released.
        clearTime(nativeAd);
        mRender.renderNativeAd(this.callback, container, nativeAd, config);
        shownNative = nativeAd;
        if (!isExpired2()) {
            nativeAd = null;
        }
    }

    /**
     * Destroys only what was displayed: the attached banner and the rendered native. Ready,
     * in-flight and interstitial ads are left alone, and each field is set to null, so a second
     * call does nothing.
     */
    @Override
    public void hide() {
        if (shownBanner != null) {
            shownBanner.destroy();
            shownBanner = null;
        }
        if (shownNative != null) {
            shownNative.destroy();
            shownNative = null;
        }
    }

    /**
     * Formats an SDK error into a message chosen by its code, with codes 0 to 5 each having their
     * own branch.
     */
    private String describeError(AdError error) {
        int errorCode = 0;
        if (error != null) {
            errorCode = error.errorCode;
            if (errorCode == 3) {
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");

            } else if (errorCode == 4) {
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");

            } else if (errorCode == 0) {
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");

            } else if (errorCode == 5) {
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");

            } else if (errorCode == 2) {
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");

            } else if (errorCode == 1) {
                return StringResolver.resolve("") + errorCode + StringResolver.resolve("");

            }
        }
        // A null error leaves errorCode at 0 and lands here, not in the code-0 branch; any code
        // outside 0 to 5, such as 7, also lands here and keeps its own number in the message.
        return StringResolver.resolve("") + errorCode + StringResolver.resolve("");
    }
}
