/*
 * Renders a third-party native ad into a host container, choosing the layout from a ViewPlacement
 * whose getters and setters are reused to carry a custom view, a layout id, a card size and the
 * child view ids. renderNativeAd picks the layout, fillAndRegisterAd binds the ad's text and
 * images into it and registers it for clicks, and the card path first loads the built-in card ids
 * into the shared binder through applyBinder. The binder field is kept between calls, so the id
 * lookups in fillAndRegisterAd depend on whatever the last caller set on it.
 */
package com.adsdk.core.adapter.wemob;

import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;
import com.mopub.nativeads.NativeImageHelper;
import com.d.a.a.f.AdViewHelper;
import com.ads.manager.ViewPlacement;
import com.ads.log.LogUtil;
import com.ads.config.AdCreative;
import com.wemob.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeAdRenderer extends AdViewHelper {

    private ViewPlacement binder;

    /**
     * Precedence is a ready custom view, then a layout id taken from getWidth, then a card level
     * taken from getHeight; only the card path fills in the child view ids, so the other two paths
     * expect the caller to have set them on the binder already.
     */
    public void renderNativeAd(ViewPlacement binder, ViewGroup container, NativeAd nativeAd, AdCreative ad) {
        this.binder = binder;
        if (this.binder == null) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (container == null) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        int layoutId = this.binder.getWidth();
        View custom = this.binder.getView();
        int cardLevel = this.binder.getHeight();
        if (custom != null) {
            fitCoverLayouts(custom, ad);
            fillAndRegisterAd(container, custom, nativeAd, ad);
            applyCoverHeight(custom, ad);
        } else if (layoutId > 0) {
            // container was already checked above, so this only stops when it has no Context to
            // inflate with.
            if (container == null || container.getContext() == null) {
                return;
            }
            // Inflated with a null parent, so the layout's root layout params are dropped and the
            // view is sized by the params given when it is added to the container.
            custom = LayoutInflater.from(container.getContext()).inflate(layoutId, null);
            fitCoverLayouts(custom, ad);
            fillAndRegisterAd(container, custom, nativeAd, ad);
            applyCoverHeight(custom, ad);
        } else if (cardLevel > 0) {
            inflateCardLayout(container, cardLevel, nativeAd, ad);
        } else {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    /**
     * Levels 1 to 4 pick small, medium, large and full cards; any other positive level, such as 7,
     * falls back to the large card.
     */
    private void inflateCardLayout(ViewGroup container, int cardLevel, NativeAd nativeAd, AdCreative ad) {
        int layoutId = ResourceIds.LayoutIds.native_card_large;
        if (cardLevel == 1) {
            layoutId = ResourceIds.LayoutIds.native_card_small;
        } else if (cardLevel == 2) {
            layoutId = ResourceIds.LayoutIds.native_card_medium;
        } else if (cardLevel == 3) {
            layoutId = ResourceIds.LayoutIds.native_card_large;
        } else if (cardLevel == 4) {
            layoutId = ResourceIds.LayoutIds.native_card_full;
        }
        View card = LayoutInflater.from(container.getContext()).inflate(layoutId, null);
        fitCoverLayouts(card, ad);
        applyBinder(container, card, nativeAd, ad);
        try {
            container.removeAllViews();
            // fillAndRegisterAd has already attached the card, so this clears the container and
            // attaches it again with plain ViewGroup params.
            container.addView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
        applyCoverHeight(card, ad);
    }

    /**
     * The setters are used only as slots for view ids: left holds the title, top the subtitle,
     * right the icon, bottom the cover image, paddingTop the detail, paddingRight the
     * call-to-action button, and the rest are set but not read in this class.
     */
    private void applyBinder(ViewGroup container, View view, NativeAd nativeAd, AdCreative ad) {
        binder.setLeft(ResourceIds.ViewIds.native_title);
        binder.setTop(ResourceIds.ViewIds.native_sub_title);
        binder.setOffsetY(ResourceIds.ViewIds.native_social);
        binder.setPaddingTop(ResourceIds.ViewIds.native_detail);
        binder.setRight(ResourceIds.ViewIds.native_icon);
        binder.setPaddingRight(ResourceIds.ViewIds.native_action_btn);
        binder.setBottom(ResourceIds.ViewIds.native_image_cover);
        binder.setPaddingBottom(ResourceIds.ViewIds.native_ad_choices_container);
        binder.setPaddingLeft(ResourceIds.ViewIds.native_media_cover);
        fillAndRegisterAd(container, view, nativeAd, ad);
    }

    /**
     * Each missing input only logs and returns, leaving the container unchanged.
     */
    private void fillAndRegisterAd(ViewGroup container, View view, NativeAd nativeAd, AdCreative ad) {
        if (view == null) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (nativeAd == null) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (ad == null) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (binder == null) {
            LogUtil.debug(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        try {
            // A failure here is logged and binding goes on with whatever icon view the layout has.
            ensureImageView(view, ad.getImageUrl(), binder.getRight());
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        TextView tvTitle = view.findViewById(binder.getLeft());
        TextView tvSubtitle = view.findViewById(binder.getTop());
        ImageView ivIcon = view.findViewById(binder.getRight());
        ImageView ivBanner = view.findViewById(binder.getBottom());
        TextView tvDetail = view.findViewById(binder.getPaddingTop());
        AppCompatButton btnCta = view.findViewById(binder.getPaddingRight());
        if (ivBanner != null) {
            ivBanner.setVisibility(View.VISIBLE);
        }
        List<View> clickableViews = new ArrayList<>();
        if (nativeAd != null) {
            String ivIconUrl = nativeAd.getIconUrl();
            String ivBannerUrl = nativeAd.getCoverUrl();
            if (ivIcon != null) {
                try {
                    // A view joins the clickable list only if its image load does not throw,
                    // because the add comes after the load; Exception and Error are both
                    // swallowed.
                    NativeImageHelper.loadImageView(ivIconUrl, ivIcon);
                    clickableViews.add(ivIcon);
                    // An empty URL or text never hides a view; it just leaves the view at the
                    // visibility set in its layout.
                    if (!TextUtils.isEmpty(ivIconUrl)) ivIcon.setVisibility(View.VISIBLE);
                } catch (Exception | Error e) {
                }
            }
            if (ivBanner != null) {
                try {
                    NativeImageHelper.loadImageView(ivBannerUrl, ivBanner);
                    clickableViews.add(ivBanner);
                    if (!TextUtils.isEmpty(ivBannerUrl)) ivBanner.setVisibility(View.VISIBLE);
                } catch (Exception | Error e) {
                }
            }
            if (btnCta != null) {
                btnCta.setText(nativeAd.getCallToAction());
                clickableViews.add(btnCta);
                if (!TextUtils.isEmpty(nativeAd.getCallToAction()))
                    btnCta.setVisibility(View.VISIBLE);
            }
            if (tvTitle != null) {
                tvTitle.setText(nativeAd.getAdTitle());
                clickableViews.add(tvTitle);
                if (!TextUtils.isEmpty(nativeAd.getAdTitle()))
                    tvTitle.setVisibility(View.VISIBLE);
            }
            if (tvSubtitle != null) {
                tvSubtitle.setText(nativeAd.getAdSubtitle());
                clickableViews.add(tvSubtitle);
                if (!TextUtils.isEmpty(nativeAd.getAdSubtitle()))
                    tvSubtitle.setVisibility(View.VISIBLE);
            }
            if (tvDetail != null) {
                tvDetail.setText(nativeAd.getAdBody());
                clickableViews.add(tvDetail);
                if (!TextUtils.isEmpty(nativeAd.getAdBody()))
                    tvDetail.setVisibility(View.VISIBLE);
            }
            // Within the sample rate the whole view plus every bound child is registered for
            // clicks; otherwise only the call-to-action button is, which is null when the layout
            // has none.
            if (isInSampleRate(ad.getDuration()) && view != null) {
                nativeAd.registerViewForInteraction(view, clickableViews);
            } else {
                nativeAd.registerViewForInteraction(btnCta);
            }
        }
        try {
            container.removeAllViews();
            container.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
    }

    /**
     * nextInt(100) gives 0 to 99 and the test is inclusive, so a rate of 30 passes for 31 of the
     * 100 values and 100 always passes; rates outside 1 to 100 always fail.
     */
    public static boolean isInSampleRate(int sampleRate) {
        boolean isIn = false;
        if (sampleRate > 0 && sampleRate <= 100) {
            isIn = new Random().nextInt(100) <= sampleRate;
        }
        return isIn;
    }

}
