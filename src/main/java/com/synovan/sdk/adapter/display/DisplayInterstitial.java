/*
 * Wraps a third-party display ad SDK in the BaseAd lifecycle through two parallel request flows.
 * setRefreshInterval requests an ad, keeps an SDK-built view in cachedView, and attachToContainer
 * later places that view in a container. pause requests an ad object into cachedAd and raises
 * onShow, and isPaused later presents and drops it. Both flows check the config, then the cache,
 * then any in-flight request, then the SDK entry point's d() result before requesting. Each
 * outcome is mirrored to statsReporter. setAdOptions registers a listener on the SDK entry point
 * and initializes it with the context and ad tag; show and hide act on the unit found again
 * through adUnitId.
 */
package com.synovan.sdk.adapter.display;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.appub.ads.util.StringResolver;
import com.d.a.a.f.BaseAd;
import com.ads.config.AdCreative;
import com.ads.log.LogUtil;

import io.display.sdk.d.c_2;
import io.display.sdk.d.d_2;
import io.display.sdk.g;

public class DisplayInterstitial extends BaseAd {
    /**
     * Overwritten from adUnit.c() after every request in either flow, so it always holds the most
     * recent request's unit, whichever flow made it; attachToContainer, show and hide use it to
     * look that unit up again.
     */
    private String adUnitId;
    
    /**
     * View produced by the refresh flow. isLoaded is true only while this is non-null and not
     * timed out, and attachToContainer nulls it after placing it, so each loaded view is attached
     * at most once.
     */
    private RelativeLayout cachedView;
    /**
     * Ad object from the pause flow. isVisible prefers its state over the base class's, and
     * isPaused nulls it after presenting it.
     */
    private io.display.sdk.a.a_2 cachedAd;
    

    @Override
    public String getPlacement() {
        // The resolved placement string goes into every log line and every statsReporter call in
        // both flows.
        return StringResolver.resolve("");
    }

    @Override
    public void setAdOptions(AdCreative adCreative) {
        super.setAdOptions(adCreative);
        // Registered ahead of the initialization call below. Both callbacks only log; the
        // one-argument variant appends the string it receives.
        io.display.sdk.d_2.c().a(new d_2() {
            @Override
            public void a() {
                LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
            }

            @Override
            public void a(String s) {
                LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + s);
            }
        });
        // context and config are inherited from BaseAd, so super.setAdOptions must run first for
        // config to hold the new creative's ad tag.
        io.display.sdk.d_2.c().a(context, config.getAdTag());
    }

    /**
     * Despite its name, runs the view-based load flow. Config failure gives error 1. A still-valid
     * cached view gives scheduleRefresh(true). An in-flight request that isAdAllowed accepts gives
     * error 3. A false SDK check gives error 4. Otherwise a request is started and index is stored
     * through setIndex.
     */
    @Override
    public void setRefreshInterval(int index) {
        // Step 1. 通用参数检查，通过checkConfig()验证
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onLoadError(1);
            }
            return;
        }
        
        // Step 2. 判断缓存数据是否可用，在对应状态下实现对应回调
        if (isLoaded()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            // The true argument marks the cached-view case, unlike the scheduleRefresh(false) made
            // after a fresh load completes.
            scheduleRefresh(true);
            return;
        }

        // Step 3. 判断当前是否满足基本条件，不满足则实现Callback回调，满足则进行后续操作
        if (isRequesting()) {
            // With a request already in flight, isAdAllowed decides the outcome: true rejects this
            // call with error 3, false discards any pending view and continues to a new request.
            if (isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onLoadError(3);
                }
                return;
            } else {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());

                if (cachedView != null) {
                    // Timing is cleared before the reference is dropped, so the base class stops
                    // tracking a view that will never be attached.
                    clearTime(cachedView);
                    cachedView = null;
                }
            }
        }
        // Returns before updateRequesting is touched, so a false result here leaves the requesting
        // state as it was.
        if (!io.display.sdk.d_2.c().d()) {
            if (getCallback() != null) {
                getCallback().onLoadError(4);
            }
            return;
        }

        // Step 4. 执行广告请求操作
        try {
            // Marks the request in flight before anything can throw. Every failure path below
            // resets it with (false, 3), including both catches and both failure callbacks, and
            // success resets it with (false, 2), so isRequesting cannot stay stuck.
            updateRequesting(true, 1);
            setIndex(index);

            g netWork = io.display.sdk.d_2.c().a(config.getLandingUrl());
            io.display.sdk.b_2 adUnit = null;
            // b() is tried first and any exception from it is swallowed. A null result falls back
            // to a(). If that is null too, adUnit.a(...) throws NullPointerException, and the
            // outer catch reports error 4.
            try {
                adUnit = netWork.b();
            } catch (Exception ignore) {
            }
            if (adUnit == null) {
                adUnit = netWork.a();
            }
            // Step 5. 实现广告请求回调
            adUnit.a(new c_2() {
                @Override
                public void a(io.display.sdk.a_2 response) {
                    // The listener is attached before response.a() is called below. If that call
                    // throws, the catch reports the same error 4 as this listener's failure
                    // callback.
                    response.a(new io.display.sdk.d.b_2() {
                        @Override
                        public void a() {
                            LogUtil.verbose(StringResolver.resolve(""), "");
                            updateRequesting(false, 3);
                            if (getCallback() != null) {
                                getCallback().onLoadError(4);
                            }
                            if (statsReporter != null) {
                                statsReporter.reportError(context,
                                        StringResolver.resolve(""),
                                        getPlacement(),
                                        getTitle(), null);
                            }
                        }

                        @Override
                        public void a(io.display.sdk.a.a_2 ad) {
                            LogUtil.verbose(StringResolver.resolve(""), "");
                            updateRequesting(false, 2);
                            if (ad != null) {
                                ad.a(new io.display.sdk.d.a_2() {
                                    @Override
                                    public void b(io.display.sdk.a.a_2 ad) {
                                    }
                                    
                                    // The first event posts message 123456 with a 2000 ms delay.
                                    // An event at 1500 ms finds it pending and is dropped; one at
                                    // 2500 ms passes because the message has fired. With a null
                                    // handler no impression is ever reported.
                                    @Override
                                    public void a(io.display.sdk.a.a_2 ad) {
                                        // Ignore repeated events within 2 seconds
                                        if (handler != null && !handler.hasMessages(123456)) {
                                            handler.sendEmptyMessageDelayed(123456, 2000L);

                                            LogUtil.verbose(StringResolver.resolve(""), "");
                                            if (getCallback() != null) {
                                                // In this flow onLoaded is raised from the ad's
                                                // impression event, not when the load completes
                                                // below.
                                                getCallback().onLoaded();
                                            }
                                            if (statsReporter != null) {
                                                statsReporter.reportImpression(context,
                                                        getUnitId(),
                                                        getPlacement(),
                                                        getTitle(), null);
                                            }
                                            if (statsReporter != null) {
                                                statsReporter.trackImpression(context,
                                                        getPlacement(),
                                                        getPlacementKey(),
                                                        String.valueOf(getMinHeight()));
                                            }
                                        }
                                    }

                                    @Override
                                    public void c(io.display.sdk.a.a_2 ad) {
                                        LogUtil.verbose(StringResolver.resolve(""), "");
                                        if (getCallback() != null) {
                                            getCallback().onClicked();
                                        }
                                        if (statsReporter != null) {
                                            statsReporter.reportClick(context,
                                                    getUnitId(),
                                                    getPlacement(),
                                                    getTitle(), null);
                                        }
                                        if (statsReporter != null) {
                                            statsReporter.trackClick(context,
                                                    getPlacement(),
                                                    getPlacementKey(),
                                                    String.valueOf(getMinHeight()));
                                        }
                                    }

                                    @Override
                                    public void d(io.display.sdk.a.a_2 ad) {
                                        LogUtil.verbose(StringResolver.resolve(""), "");
                                        if (getCallback() != null) {
                                            getCallback().onDismissed();
                                        }
                                    }

                                    @Override
                                    public void e(io.display.sdk.a.a_2 ad) {

                                    }
                                });
                            }
                            // The view comes from the SDK and the context alone, not from ad. It
                            // is timestamped so isTimedOut can later make isLoaded return false.
                            cachedView = io.display.sdk.a.d_2.a(context);
                            markTime(cachedView);
                            if (statsReporter != null) {
                                statsReporter.reportLoaded(context,
                                        getUnitId(),
                                        getPlacement(),
                                        getTitle(), null);
                            }
                            // Only reached on success, after cachedView is set, so the base class
                            // sees a fresh load.
                            scheduleRefresh(false);
                        }
                    });

                    try {
                        // An exception here means the inner listener may never fire, so the catch
                        // does the same reset, callback and stats work as the failure callback.
                        response.a();
                    } catch (Exception e1) {
                        LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e1);
                        updateRequesting(false, 3);
                        if (getCallback() != null) {
                            getCallback().onLoadError(4);
                        }
                        if (statsReporter != null) {
                            statsReporter.reportError(context,
                                    e1.getLocalizedMessage(),
                                    getPlacement(),
                                    getTitle(), null);
                        }
                    }
                }

                @Override
                public void a() {
                    updateRequesting(false, 3);
                    if (getCallback() != null) {
                        getCallback().onLoadError(4);
                    }
                    if (statsReporter != null) {
                        statsReporter.reportError(context,
                                StringResolver.resolve(""),
                                getPlacement(),
                                getTitle(), null);
                    }
                }
            });
            adUnit.a();//请求广告数据
            // Read only after the request call returns. If that call throws, adUnitId keeps its
            // previous value and no request is reported.
            adUnitId = adUnit.c();
            if (statsReporter != null) {
                statsReporter.reportRequest(context,
                        getUnitId(),
                        getPlacement(),
                        getTitle(), null);
            }

            LogUtil.verbose(StringResolver.resolve(""), "");
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
            updateRequesting(false, 3);
            if (getCallback() != null) {
                getCallback().onLoadError(4);
            }
            if (statsReporter != null) {
                statsReporter.reportError(context,
                        e.getLocalizedMessage(),
                        getPlacement(),
                        getTitle(), null);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // A null cachedView short-circuits, so isTimedOut is called only on a real view.
        boolean loaded = cachedView != null && !isTimedOut(cachedView);
        if (loaded) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("")
                    + getUnitId() + StringResolver.resolve("") + loaded);
        }
        return loaded;
    }

    @Override
    public void attachToContainer(ViewGroup viewContainer) {
        LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        try {
            clearTime(cachedView);
            viewContainer.removeAllViews();
            ViewParent parent = cachedView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(cachedView);
            }
            viewContainer.addView(cachedView);
            ((io.display.sdk.c_2) io.display.sdk.d_2.c().a(config.getLandingUrl())).a(context,
                    adUnitId).a(cachedView);
            if (viewContainer.getVisibility() != View.VISIBLE) {
                viewContainer.setVisibility(View.VISIBLE);
            }
            cachedView = null;
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
    }
    
    /**
     * Despite its name, runs the request-and-show flow for cachedAd. The guards mirror
     * setRefreshInterval but report through onShowError, and an already-visible ad goes straight
     * to onShow. Unlike the refresh flow it does not call setIndex, and a failed request reports
     * error 12 instead of 4.
     */
    @Override
    public void pause() {
        // Step 1. 通用参数检查，通过checkConfig()验证
        if (!checkConfig()) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                getCallback().onShowError(1);
            }
            return;
        }

        // Step 2. 判断缓存数据是否可用，在对应状态下实现对应回调
        if (isVisible()) {
            LogUtil.debug(StringResolver.resolve(""),
                    StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
            if (getCallback() != null) {
                // markLoaded runs only when a callback exists, so with no callback the loaded
                // state is not marked.
                markLoaded();
                getCallback().onShow(this);
            }
            return;
        }

        // Step 3. 判断当前是否满足基本条件，不满足则实现Callback回调，满足则进行后续操作
        if (isRequesting()) {
            if (isAdAllowed()) {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (getCallback() != null) {
                    getCallback().onShowError(3);
                }
                return;
            } else {
                LogUtil.debug(StringResolver.resolve(""),
                        StringResolver.resolve("") + getUnitId() + StringResolver.resolve("") + getPlacement() + StringResolver.resolve("") + getTitle());
                if (cachedAd != null) {
                    // Only the timing is cleared; cachedAd stays referenced, so isVisible and
                    // isPaused still consult it while the new request runs.
                    clearTime(cachedAd);
                }
            }
        }
        if (!io.display.sdk.d_2.c().d()) {
            if (getCallback() != null) {
                getCallback().onShowError(4);
            }
            return;
        }
        // Step 4. 执行广告请求操作
        try {
            updateRequesting(true, 1);

            g netWork = io.display.sdk.d_2.c().a(config.getLandingUrl());
            io.display.sdk.b_2 adUnit = null;
            try {
                adUnit = netWork.b();
            } catch (Exception ignore) {
            }
            if (adUnit == null) {
                adUnit = netWork.a();
            }
            // Step 5. 实现广告请求回调
            adUnit.a(new c_2() {
                @Override
                public void a(io.display.sdk.a_2 response) {
                    response.a(new io.display.sdk.d.b_2() {
                        @Override
                        public void a(io.display.sdk.a.a_2 ad) {
                            LogUtil.verbose(StringResolver.resolve(""), "");
                            updateRequesting(false, 2);
                            if (ad != null) {
                                ad.a(new io.display.sdk.d.a_2() {
                                    // No debounce and no onLoaded in this flow; impressions only
                                    // reach statsReporter.
                                    @Override
                                    public void a(io.display.sdk.a.a_2 ad) {
                                        if (statsReporter != null) {
                                            statsReporter.reportImpression(context,
                                                    getUnitId(),
                                                    getPlacement(),
                                                    getTitle(), null);
                                        }
                                        if (statsReporter != null) {
                                            statsReporter.trackImpression(context,
                                                    getPlacement(),
                                                    getPlacementKey(),
                                                    String.valueOf(getMinHeight()));
                                        }
                                        LogUtil.verbose(StringResolver.resolve(""), "");
                                    }

                                    @Override
                                    public void b(io.display.sdk.a.a_2 ad) {
                                        LogUtil.verbose(StringResolver.resolve(""), "");
                                    }

                                    @Override
                                    public void c(io.display.sdk.a.a_2 ad) {
                                        if (getCallback() != null) {
                                            getCallback().onClicked();
                                        }
                                        if (statsReporter != null) {
                                            statsReporter.reportClick(context,
                                                    getUnitId(),
                                                    getPlacement(),
                                                    getTitle(), null);
                                        }
                                        if (statsReporter != null) {
                                            statsReporter.trackClick(context,
                                                    getPlacement(),
                                                    getPlacementKey(),
                                                    String.valueOf(getMinHeight()));
                                        }
                                    }

                                    @Override
                                    public void d(io.display.sdk.a.a_2 ad) {
                                        LogUtil.verbose(StringResolver.resolve(""), "");
                                        if (getCallback() != null) {
                                            getCallback().onClosed();
                                        }
                                    }

                                    @Override
                                    public void e(io.display.sdk.a.a_2 ad) {
                                        LogUtil.verbose(StringResolver.resolve(""), "");
                                    }
                                });
                            }
                            // Stored even when null. In that case isVisible falls back to
                            // super.isVisible() and isPaused returns false.
                            cachedAd = ad;
                            markTime(cachedAd);
                            if (statsReporter != null) {
                                statsReporter.reportLoaded(context,
                                        getUnitId(),
                                        getPlacement(),
                                        getTitle(), null);
                            }
                            if (getCallback() != null) {
                                markLoaded();
                                // The qualified this is needed because a bare this here refers to
                                // the anonymous listener, not the adapter.
                                getCallback().onShow(DisplayInterstitial.this);
                            }
                        }

                        @Override
                        public void a() {
                            LogUtil.verbose(StringResolver.resolve(""), "");
                            updateRequesting(false, 3);
                            if (getCallback() != null) {
                                getCallback().onShowError(4);
                            }
                            if (statsReporter != null) {
                                statsReporter.reportError(context,
                                        StringResolver.resolve(""),
                                        getPlacement(),
                                        getTitle(), null);
                            }
                        }
                    });

                    try {
                        response.a();
                    } catch (Exception e) {
                        LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
                        updateRequesting(false, 3);
                        if (getCallback() != null) {
                            getCallback().onShowError(4);
                        }
                        if (statsReporter != null) {
                            statsReporter.reportError(context,
                                    e.getLocalizedMessage(),
                                    getPlacement(),
                                    getTitle(), null);
                        }
                    }
                }

                @Override
                public void a() {
                    updateRequesting(false, 3);
                    if (getCallback() != null) {
                        getCallback().onShowError(12);
                    }
                    if (statsReporter != null) {
                        statsReporter.reportError(context,
                                StringResolver.resolve(""),
                                getPlacement(),
                                getTitle(), null);
                    }
                }
            });
            adUnit.a();
            // As in the refresh flow, this replaces adUnitId, so show, hide and attachToContainer
            // act on whichever flow requested last.
            adUnitId = adUnit.c();
            if (statsReporter != null) {
                statsReporter.reportRequest(context,
                        getUnitId(),
                        getPlacement(),
                        getTitle(), null);
            }

            LogUtil.verbose(StringResolver.resolve(""), "");
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
            updateRequesting(false, 3);
            if (getCallback() != null) {
                getCallback().onShowError(4);
            }
            if (statsReporter != null) {
                statsReporter.reportError(context,
                        e.getLocalizedMessage(),
                        getPlacement(),
                        getTitle(), null);
            }
        }
    }

    @Override
    public boolean isVisible() {
        // The base result stands only while cachedAd is null. Otherwise it is replaced: for
        // example, aa_() true but timed out gives false even if the base said true.
        boolean isVisible = super.isVisible();
        if (cachedAd != null) {
            isVisible = cachedAd.aa_() && !isTimedOut(cachedAd);
        }
        if (isVisible) {
            LogUtil.debug(StringResolver.resolve(""),
                    getPlacement() + StringResolver.resolve("") + getTitle() + StringResolver.resolve("")
                            + getUnitId() + StringResolver.resolve("") + isVisible);
        }
        return isVisible;
    }

    @Override
    public boolean isPaused() {
        if (cachedAd != null && cachedAd.aa_()) {
            cachedAd.b(context);
            clearTime(cachedAd);
            cachedAd = null;
            if (statsReporter != null) {
                statsReporter.reportShow(context,
                        getUnitId(),
                        getPlacement(),
                        getTitle(), null);
            }
            if (statsReporter != null) {
                statsReporter.trackShow(context,
                        getPlacement(),
                        getPlacementKey(),
                        String.valueOf(getMinHeight()));
            }
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        try {
            // Any break in the chain, such as a null intermediate or an unknown adUnitId, ends up
            // in the catch and is only logged.
            io.display.sdk.d_2.c().a(config.getLandingUrl()).a(adUnitId).b().b().n();
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    @Override
    public void hide() {
        // The base hide runs before the SDK call, so it happens even if the chain below throws.
        super.hide();
        try {
            io.display.sdk.d_2.c().a(config.getLandingUrl()).a(adUnitId).b().b().k();
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        // Called outside the try, so an exception here propagates to the caller instead of being
        // logged.
        io.display.sdk.d_2.c().m();
    }
}
