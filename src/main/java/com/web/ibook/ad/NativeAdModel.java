/*
 * Wraps one native ad placement per instance: it loads on construction and draws the ad into a
 * container the caller supplies. The last view the SDK drew is kept in adView, so it can be moved
 * into a new container when no fresh ad is ready. Loading is skipped while the user is ad-free or
 * while an ad is already waiting in the SDK. The event overrides only write to the log.
 */
package com.web.ibook.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ads.sdk.AdType;
import com.ads.sdk.AdRequest2;
import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.util.Logger;

public class NativeAdModel extends EmptyAdEventListener {

    private Context context;
    private View adView;
    private String placementId;

    /**
     * This request is built once in initAdSpec and reused for every load of this placement.
     */
    private AdRequest2 Spec;
    /**
     * The context is stored as given, so passing an activity keeps that activity alive as long as
     * this model.
     */
    public NativeAdModel(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;

        initAdSpec();
    }

    private void initAdSpec() {
        AdRequest2.Builder builder = new AdRequest2.Builder();
        builder.setTemplate(AdType.INTERSTITIAL, 1004);

        // 设置控件id
        builder.setLayoutId(AdType.CUSTOM, com.novel.hongdou.free.R.layout.ad_common_native_card_medium3);
        builder.setTitleId(AdType.CUSTOM, com.novel.hongdou.free.R.id.common_title);
        builder.setSubTitleId(AdType.CUSTOM, com.novel.hongdou.free.R.id.common_sub_title);
        builder.setIconId(AdType.CUSTOM, com.novel.hongdou.free.R.id.common_icon);
        builder.setActionButtonId(AdType.CUSTOM, com.novel.hongdou.free.R.id.common_action_btn);
        builder.setImageCoverId(AdType.CUSTOM, com.novel.hongdou.free.R.id.common_image_cover);
        builder.setAdChoicesContainerId(AdType.CUSTOM, com.novel.hongdou.free.R.id.common_ad_choices_container);
        builder.setMediaCoverId(AdType.CUSTOM, com.novel.hongdou.free.R.id.common_media_cover);

        Spec = builder.build();

        loadNative();
    }

    /**
     * True when either a fresh SDK ad or a previously drawn view exists, so it can be true while
     * the SDK has nothing ready.
     */
    public boolean hasAd() {
        return isLoadedInSdk() || hasNativeView();
    }

    private boolean isLoadedInSdk() {
        return AdViewManager.getInstance(context).isReady(placementId);
    }

    private boolean hasNativeView() {
        return adView != null;
    }

    public boolean showNative(ViewGroup container) {
        Logger.info("NativeModel", "to showNative");
        if (isLoadedInSdk()) {
            AdViewManager.getInstance(context).show(placementId, container);

            // Takes the container's first child as the ad view the SDK just added, and keeps it
            // for reuse on later calls.
            adView = container.getChildAt(0);

            return true;
        } else if (adView != null) {
            // An Android view can have only one parent and addView throws if it already has one,
            // so the cached view is first removed from its old container.
            ViewParent parent = adView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(adView);
            }
            container.removeAllViews();
            container.addView(adView);
        }

        // This is also reached after a cached view was shown, so in that case the method returns
        // false and still asks for a fresh ad.
        loadNative();
        return false;
    }

    private void loadNative() {
        Logger.info("NativeModel", "to loadNative");
        // The ad-free check applies only to loading; showNative still displays an ad that is
        // already ready or cached.
        if (AdFreeManager.get().checkLocalIsFree()) {
            return;
        }
        if (isLoadedInSdk()) {
            return;
        }

        AdViewManager.getInstance(context).load(placementId, Spec, this);
    }

    @Override
    public void onLoad(String s, String s1, String s2) {
        super.onLoad(s, s1, s2);
        Logger.info("NativeModel", "onLoaded");
    }

    @Override
    public void onClose(String s, String s1, String s2) {
        super.onClose(s, s1, s2);
    }

    @Override
    public void onShow(String s, String s1, String s2) {
        super.onShow(s, s1, s2);
        Logger.info("NativeModel", "onShow");
    }

    @Override
    public void onFail(String s, String s1, String s2) {
        super.onFail(s, s1, s2);
        Logger.info("NativeModel", "onError");
    }
}
