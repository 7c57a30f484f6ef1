/*
 * Connects an external SDK's banner and interstitial objects to the BaseAd interface, holding at
 * most one of each at a time. setRefreshInterval and pause each build a fresh object, set its bid
 * floor, attach a listener and fire it. The listeners set bannerReady or interstitialReady, update
 * the requesting state and forward events to the callback and statsReporter. isLoaded and
 * isVisible read those flags plus the base class's timing marks. attachToContainer places the
 * banner view, isPaused displays the interstitial, and hide releases both. SDK error codes are
 * turned into log text by describeError and into internal codes by mapErrorCode.
 */
package com.d.a.a.adapter;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.appub.ads.util.StringResolver;
import com.d.a.a.f.BaseAd;
import com.ads.log.LogUtil;
import com.we.sdk.exchange.a_2;
import com.we.sdk.exchange.b_2;
import com.we.sdk.exchange.c_2;
import com.we.sdk.exchange.d_2;
import com.we.sdk.exchange.e_2;
import com.we.sdk.exchange.f;

public class ExchangeAdapter extends BaseAd {

    private final String adSlotId;

    /**
     * Replaced on every banner request. The listener's onAdLoaded reads this field at callback
     * time, so markTime marks whichever object is current when the callback arrives.
     */
    private e_2 bannerAd;

    private f interstitialAd;

    /**
     * Set true only in the banner listener's onAdLoaded. attachToContainer or a click clears it,
     * depending on isExpired2.
     */
    private boolean bannerReady;

    /**
     * Set in the interstitial listener's onAdLoaded and cleared in its onAdClosed, so isVisible is
     * false again after the ad is dismissed.
     */
    private boolean interstitialReady;

    public ExchangeAdapter() {
        this.adSlotId = StringResolver.decode("");
    }

    @Override
    public String getPlacement() {
        return StringResolver.decode("");
    }

    @Override
    public void setPlacementId(String placementId) {
        super.setPlacementId(placementId);
        b_2.a(this.context);
    }

    @Override
    public boolean isLoaded() {
        // All three must hold: a load has completed, the object still exists, and the base class's
        // isTimedOut check on it fails. Only a positive result is logged.
        boolean val = this.bannerReady && this.bannerAd != null && !this.isTimedOut(this.bannerAd);
        if (val) {
            LogUtil.debug(StringResolver.decode(""), this.getPlacement() + StringResolver.decode("") + this.getTitle() + StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + val);
        }
        return val;
    }

    @Override
    public void setRefreshInterval(int index) {
        // The checks run in a fixed order. Bad config fails with 1. An already loaded banner only
        // reschedules, without a new request. A pending request fails with 3 when isAdAllowed
        // holds, and is dropped otherwise. Only then is a new object built.
        if (!this.checkConfig()) {
            LogUtil.verbose(StringResolver.decode(""), StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + this.getPlacement() + StringResolver.decode("") + this.getTitle());
            if (this.getCallback() != null) {
                this.getCallback().onBannerFailed(1);
            }
            return;
        }
        if (this.isLoaded()) {
            LogUtil.debug(StringResolver.decode(""), StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + this.getPlacement() + StringResolver.decode("") + this.getTitle());
            // Passing true to scheduleRefresh here differs from the false passed after a fresh
            // load in onAdLoaded.
            this.scheduleRefresh(true);
            return;
        }
        if (this.isRequesting()) {
            if (this.isAdAllowed()) {
                LogUtil.debug(StringResolver.decode(""), StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + this.getPlacement() + StringResolver.decode("") + this.getTitle());
                if (this.getCallback() != null) {
                    this.getCallback().onBannerFailed(3);
                }
                return;
            }
            // A stale request is still pending: drop it and start over
            LogUtil.debug(StringResolver.decode(""), StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + this.getPlacement() + StringResolver.decode("") + this.getTitle());
            if (this.bannerAd != null) {
                this.bannerAd.b();
                this.clearTime(this.bannerAd);
            }
        }
        // Marked as requesting before the object is built. The listener later passes 2 on load and
        // 3 on failure, so each request ends in exactly one of those two states.
        this.updateRequesting(true, 1);
        // The index is stored before sizing, so the base class can read it back later.
        this.setIndex(index);
        this.bannerAd = new e_2(this.context);
        // Index 1000 gives 320x50 and 1004 gives 300x250. Any other value, for example 1002, falls
        // back to 320x50.
        if (index == 1000) {
            this.bannerAd.setAdSize(a_2.Banner_320_50);
        } else if (index == 1004) {
            this.bannerAd.setAdSize(a_2.Banner_300_250);
        } else {
            this.bannerAd.setAdSize(a_2.Banner_320_50);
        }
        // The floor is divided by 100 into a float, so a configured 150 becomes 1.5.
        this.bannerAd.setBidFloor(this.getAdOptions().getBidFloor() / 100.0f);
        this.bannerAd.setListener(new d_2() {

            @Override
            public void onAdLoaded() {
                LogUtil.verbose(StringResolver.decode(""), StringResolver.decode("") + ExchangeAdapter.this.getUnitId() + StringResolver.decode("") + ExchangeAdapter.this.getPlacement() + StringResolver.decode("") + ExchangeAdapter.this.getTitle());
                // The requesting state and the time mark are recorded before bannerReady is set
                // and the refresh is scheduled. A callback reaching isLoaded from scheduleRefresh
                // therefore already sees a completed, marked load.
                ExchangeAdapter.this.updateRequesting(false, 2);
                ExchangeAdapter.this.markTime(ExchangeAdapter.this.bannerAd);
                ExchangeAdapter.this.bannerReady = true;
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.reportLoaded(ExchangeAdapter.this.context, ExchangeAdapter.this.getUnitId(), ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getTitle(), null);
                }
                // Passing false to scheduleRefresh here differs from the already-loaded path in
                // setRefreshInterval, which passes true.
                ExchangeAdapter.this.scheduleRefresh(false);
            }

            @Override
            public void onAdShown() {
                LogUtil.verbose(StringResolver.decode(""), "");
                if (ExchangeAdapter.this.getCallback() != null) {
                    ExchangeAdapter.this.getCallback().onBannerShown();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.verbose(StringResolver.decode(""), "");
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.reportClick(ExchangeAdapter.this.context, ExchangeAdapter.this.getUnitId(), ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getTitle(), null);
                }
                if (ExchangeAdapter.this.statsReporter != null) {
                    // The click is sent twice to statsReporter, once through reportClick and once
                    // through trackClick with the minimum height as a string.
                    ExchangeAdapter.this.statsReporter.trackClick(ExchangeAdapter.this.context, ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getPlacementKey(), String.valueOf(ExchangeAdapter.this.getMinHeight()));
                }
                if (ExchangeAdapter.this.getCallback() != null) {
                    ExchangeAdapter.this.getCallback().onBannerClicked();
                }
                // When isExpired2 holds, a click consumes the loaded banner so the next isLoaded
                // returns false.
                if (ExchangeAdapter.this.isExpired2()) {
                    ExchangeAdapter.this.bannerReady = false;
                }
            }

            @Override
            public void onAdClosed() {
                LogUtil.verbose(StringResolver.decode(""), "");
                if (ExchangeAdapter.this.getCallback() != null) {
                    ExchangeAdapter.this.getCallback().onBannerClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(c_2 error) {
                LogUtil.verbose(StringResolver.decode(""), StringResolver.decode("") + ExchangeAdapter.this.describeError(error) + StringResolver.decode("") + ExchangeAdapter.this.getUnitId() + StringResolver.decode("") + ExchangeAdapter.this.getPlacement() + StringResolver.decode("") + ExchangeAdapter.this.getTitle() + StringResolver.decode("") + ExchangeAdapter.this.getPlacementKey());
                // The requesting state is cleared before the callback, so a retry from
                // onBannerFailed does not land in the pending-request branch.
                ExchangeAdapter.this.updateRequesting(false, 3);
                if (ExchangeAdapter.this.getCallback() != null) {
                    ExchangeAdapter.this.getCallback().onBannerFailed(ExchangeAdapter.this.mapErrorCode(error));
                }
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.reportLoadFailed(ExchangeAdapter.this.context, ExchangeAdapter.this.describeError(error), ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getTitle(), null);
                }
            }
        });
        // a() is called only after size, bid floor and listener are set. reportRequest is sent
        // right after, without waiting for the outcome.
        this.bannerAd.a();
        if (this.statsReporter != null) {
            this.statsReporter.reportRequest(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
        }
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        LogUtil.verbose(StringResolver.decode(""), StringResolver.decode(""));
        try {
            // The time mark is cleared as soon as the banner is taken for display.
            this.clearTime(this.bannerAd);
            // The container is emptied first, so only this banner's view ends up in it.
            container.removeAllViews();
            // Detach the ad view from any previous parent before re-adding it
            ViewParent parent = this.bannerAd.getAdView().getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.bannerAd.getAdView());
            }
            // Adding a view that still has a parent throws in Android, which is why the detach
            // step above must come first.
            container.addView(this.bannerAd.getAdView());
            // 0 is View.VISIBLE; a hidden or gone container is made visible so the banner can
            // appear.
            if (container.getVisibility() != 0) {
                container.setVisibility(0);
            }
            // This is the opposite condition from the click handler. When isExpired2 is false,
            // showing the banner consumes it, and when it is true, the banner stays ready until it
            // is clicked.
            if (!this.isExpired2()) {
                this.bannerReady = false;
            }
            if (this.statsReporter != null) {
                this.statsReporter.reportImpression(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
            }
            if (this.statsReporter != null) {
                this.statsReporter.trackImpression(this.context, this.getPlacement(), this.getPlacementKey(), String.valueOf(this.getMinHeight()));
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.decode(""), StringResolver.decode("") + e);
        }
    }

    @Override
    public boolean isVisible() {
        // Unlike isLoaded, this also needs interstitialAd.a() to return true at the moment of the
        // call, on top of the flag and the timing check.
        boolean val = this.interstitialReady && this.interstitialAd != null && this.interstitialAd.a() && !this.isTimedOut(this.interstitialAd);
        if (val) {
            LogUtil.debug(StringResolver.decode(""), this.getPlacement() + StringResolver.decode("") + this.getTitle() + StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + val);
        }
        return val;
    }

    @Override
    public boolean isPaused() {
        // Checks only the object and its a() result, not interstitialReady. It returns true after
        // calling c(), clearing the time mark and reporting the show, and false when there is
        // nothing to show.
        if (this.interstitialAd != null && this.interstitialAd.a()) {
            this.interstitialAd.c();
            this.clearTime(this.interstitialAd);
            if (this.statsReporter != null) {
                this.statsReporter.reportShow(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
            }
            if (this.statsReporter != null) {
                this.statsReporter.trackShow(this.context, this.getPlacement(), this.getPlacementKey(), String.valueOf(this.getMinHeight()));
            }
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        // Same order of checks as setRefreshInterval. When the interstitial is already usable,
        // however, this marks it loaded and reports onInterstitialLoaded at once, instead of
        // rescheduling.
        if (!this.checkConfig()) {
            LogUtil.verbose(StringResolver.decode(""), StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + this.getPlacement() + StringResolver.decode("") + this.getTitle());
            if (this.getCallback() != null) {
                this.getCallback().onInterstitialFailed(1);
            }
            return;
        }
        if (this.isVisible()) {
            LogUtil.debug(StringResolver.decode(""), StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + this.getPlacement() + StringResolver.decode("") + this.getTitle());
            if (this.getCallback() != null) {
                this.markLoaded();
                this.getCallback().onInterstitialLoaded(this);
            }
            return;
        }
        if (this.isRequesting()) {
            if (this.isAdAllowed()) {
                LogUtil.debug(StringResolver.decode(""), StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + this.getPlacement() + StringResolver.decode("") + this.getTitle());
                if (this.getCallback() != null) {
                    this.getCallback().onInterstitialFailed(3);
                }
                return;
            }
            // A stale request is still pending: drop it and start over
            LogUtil.debug(StringResolver.decode(""), StringResolver.decode("") + this.getUnitId() + StringResolver.decode("") + this.getPlacement() + StringResolver.decode("") + this.getTitle());
            if (this.interstitialAd != null) {
                this.interstitialAd.d();
                this.clearTime(this.interstitialAd);
            }
        }
        this.updateRequesting(true, 1);
        // A fresh object is built for each request. Its bid floor uses the same scale as the
        // banner, so 150 becomes 1.5.
        this.interstitialAd = new f(this.context);
        this.interstitialAd.a(this.getAdOptions().getBidFloor() / 100.0f);
        this.interstitialAd.a(new d_2() {

            @Override
            public void onAdLoaded() {
                // The flag is set before the requesting state and the time mark, so all three are
                // in place when onInterstitialLoaded runs. A caller checking isVisible from the
                // callback then sees a ready ad.
                ExchangeAdapter.this.interstitialReady = true;
                ExchangeAdapter.this.updateRequesting(false, 2);
                ExchangeAdapter.this.markTime(ExchangeAdapter.this.interstitialAd);
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.reportLoaded(ExchangeAdapter.this.context, ExchangeAdapter.this.getUnitId(), ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getTitle(), null);
                }
                if (ExchangeAdapter.this.getCallback() != null) {
                    // markLoaded is called only when a callback exists, matching the
                    // already-loaded path in pause.
                    ExchangeAdapter.this.markLoaded();
                    ExchangeAdapter.this.getCallback().onInterstitialLoaded(ExchangeAdapter.this);
                }
            }

            @Override
            public void onAdShown() {
                LogUtil.info(StringResolver.decode(""), StringResolver.decode(""));
                LogUtil.verbose(StringResolver.decode(""), "");
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.reportImpression(ExchangeAdapter.this.context, ExchangeAdapter.this.getUnitId(), ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getTitle(), null);
                }
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.trackImpression(ExchangeAdapter.this.context, ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getPlacementKey(), String.valueOf(ExchangeAdapter.this.getMinHeight()));
                }
                if (ExchangeAdapter.this.getCallback() != null) {
                    ExchangeAdapter.this.getCallback().onInterstitialShown();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtil.info(StringResolver.decode(""), StringResolver.decode(""));
                LogUtil.verbose(StringResolver.decode(""), "");
                if (ExchangeAdapter.this.getCallback() != null) {
                    ExchangeAdapter.this.getCallback().onInterstitialClicked();
                }
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.reportClick(ExchangeAdapter.this.context, ExchangeAdapter.this.getUnitId(), ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getTitle(), null);
                }
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.trackClick(ExchangeAdapter.this.context, ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getPlacementKey(), String.valueOf(ExchangeAdapter.this.getMinHeight()));
                }
            }

            @Override
            public void onAdClosed() {
                LogUtil.info(StringResolver.decode(""), StringResolver.decode(""));
                // Dropping the object here means isPaused returns false and pause builds a new one
                // on its next call.
                ExchangeAdapter.this.interstitialAd = null;
                ExchangeAdapter.this.interstitialReady = false;
                if (ExchangeAdapter.this.getCallback() != null) {
                    ExchangeAdapter.this.getCallback().onInterstitialClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(c_2 error) {
                LogUtil.verbose(StringResolver.decode(""), StringResolver.decode("") + ExchangeAdapter.this.describeError(error) + StringResolver.decode("") + ExchangeAdapter.this.getUnitId() + StringResolver.decode("") + ExchangeAdapter.this.getPlacement() + StringResolver.decode("") + ExchangeAdapter.this.getTitle() + StringResolver.decode("") + ExchangeAdapter.this.getPlacementKey());
                // As with the banner, the requesting state is cleared before the failure callback,
                // so a retry starts a new request rather than failing with 3.
                ExchangeAdapter.this.updateRequesting(false, 3);
                if (ExchangeAdapter.this.getCallback() != null) {
                    ExchangeAdapter.this.getCallback().onInterstitialFailed(ExchangeAdapter.this.mapErrorCode(error));
                }
                if (ExchangeAdapter.this.statsReporter != null) {
                    ExchangeAdapter.this.statsReporter.reportLoadFailed(ExchangeAdapter.this.context, ExchangeAdapter.this.describeError(error), ExchangeAdapter.this.getPlacement(), ExchangeAdapter.this.getTitle(), null);
                }
            }
        });
        this.interstitialAd.b();
        if (this.statsReporter != null) {
            this.statsReporter.reportRequest(this.context, this.getUnitId(), this.getPlacement(), this.getTitle(), null);
        }
    }

    private String describeError(c_2 error) {
        // Starts at -1, so a null error reaches the fallback text with code -1. Codes 0 to 4 each
        // get their own text, and any other code, for example 7, also uses the fallback.
        int code = -1;
        if (error != null) {
            code = error.a();
            if (code == 3) {
                return StringResolver.decode("") + code + StringResolver.decode("");
            }
            if (code == 0) {
                return StringResolver.decode("") + code + StringResolver.decode("");
            }
            if (code == 1) {
                return StringResolver.decode("") + code + StringResolver.decode("");
            }
            if (code == 2) {
                return StringResolver.decode("") + code + StringResolver.decode("");
            }
            if (code == 4) {
                return StringResolver.decode("") + code + StringResolver.decode("");
            }
        }
        return StringResolver.decode("") + code + StringResolver.decode("");
    }

    // Maps the exchange SDK's error codes to the internal error codes
    protected int mapErrorCode(c_2 error) {
        // 3 maps to 12, 0 to 11, 1 to 10, 2 to 9 and 4 to 5. A null error or any other code, such
        // as 6, yields 0.
        if (error != null) {
            int code = error.a();
            if (code == 3) {
                return 12;
            }
            if (code == 0) {
                return 11;
            }
            if (code == 1) {
                return 10;
            }
            if (code == 2) {
                return 9;
            }
            if (code == 4) {
                return 5;
            }
        }
        return 0;
    }

    @Override
    public void hide() {
        // The base class runs first. Then each object gets its release call (b() for the banner,
        // d() for the interstitial) and is set to null, so later ready checks fail until a new
        // request is made.
        super.hide();
        if (this.bannerAd != null) {
            this.bannerAd.b();
            this.bannerAd = null;
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.d();
            this.interstitialAd = null;
        }
    }
}
