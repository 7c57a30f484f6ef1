/*
 * Binds a Google AdMob UnifiedNativeAd into a host ViewGroup using the same source rules as the
 * Facebook renderer: a ready view, a layout id from getWidth, or a preset card type from
 * getHeight. The chosen view is passed through fitCoverLayouts and bindNativeAd, which wraps it in
 * a UnifiedNativeAdView, fills headline, body, call-to-action, icon and rating, and registers
 * asset views on the wrapper. The wrapper then replaces the container's children and
 * applyCoverHeight runs on the inner view. The config field carries the view-id slots from render
 * into the binding step.
 */
package com.renbezo.sdk.nativead.admob;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.manager.ViewPlacement;
import com.ads.log.LogUtil;
import com.ads.config.AdCreative;
import com.d.a.a.f.AdViewHelper;
import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeRenderer extends AdViewHelper {

    /**
     * Set on each render call; bindNativeAd reads every asset view id from its slots, so it must
     * be set before binding.
     */
    private ViewPlacement config;

    /**
     * Unlike the Facebook renderer, the branches fall through instead of returning, and a
     * container without a context silently renders nothing.
     */
    public void render(ViewPlacement viewPlacement, ViewGroup container, UnifiedNativeAd nativeAd, AdCreative ad) {
        this.config = viewPlacement;
        if (this.config == null) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (container == null) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        int layout = viewPlacement.getWidth();
        View view = viewPlacement.getView();
        int type = viewPlacement.getHeight();
        if (view != null) {
            attachView(container, view, nativeAd, ad);
        } else if (layout > 0) {
            // 设置view自定义好的layout
            if (null != container && null != container.getContext()) {
                view = LayoutInflater.from(container.getContext()).inflate(layout, null);
                attachView(container, view, nativeAd, ad);
            }
        } else if (type > 0) {
            inflatePresetLayout(container, type, nativeAd, ad);
        } else {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    /**
     * Null arguments throw AndroidRuntimeException, while failures while binding or attaching are
     * only logged.
     */
    private void attachView(ViewGroup container, View view, UnifiedNativeAd nativeAd, AdCreative ad) {
        if (null == container) {
            throw new AndroidRuntimeException(StringResolver.resolve(""));
        }
        if (view == null) {
            throw new AndroidRuntimeException(StringResolver.resolve(""));
        }

        fitCoverLayouts(view, ad);

        // Stays null if binding throws, because the exception is logged and not rethrown.
        View v = null;
        try {
            v = bindNativeAd(view, nativeAd, ad);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
        try {
            // The bound wrapper replaces all children at full width and content height; a hidden
            // container is made visible.
            container.removeAllViews();

            container.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            if (null != container && container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            // Runs on the inner view, not on the wrapper that was added to the container.
            applyCoverHeight(view, ad);

        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
    }

    private void inflatePresetLayout(ViewGroup view, int type, UnifiedNativeAd nativeAd, AdCreative ad) {
        if (null == view) {
            throw new AndroidRuntimeException(StringResolver.resolve(""));
        }
        View v = null;

        // The default differs from the Facebook renderer: types 1 and 2 pick small and medium, 3
        // large, 4 full, and any other positive value, for example 7, keeps the small card.
        int r = ResourceIds.LayoutIds.native_card_small;

        if (type == 1) {
            r = ResourceIds.LayoutIds.native_card_small;
        } else if (type == 2) {
            r = ResourceIds.LayoutIds.native_card_medium;
        } else if (type == 3) {
            //LargeNativeCard
            r = ResourceIds.LayoutIds.native_card_large;
        } else if (type == 4) {
            //full size card
            r = ResourceIds.LayoutIds.native_card_full;
        }

        // 设置view
        v = LayoutInflater.from(view.getContext()).inflate(r, null);
        if (v == null) {
            throw new AndroidRuntimeException(StringResolver.resolve(""));
        }
        // The slots are filled after inflation and before bindNativeAd, which reads them; the
        // mapping matches the Facebook renderer's preset ids.
        config.setLeft(ResourceIds.ViewIds.native_title);
        config.setTop(ResourceIds.ViewIds.native_sub_title);
        config.setOffsetY(ResourceIds.ViewIds.native_social);
        config.setPaddingTop(ResourceIds.ViewIds.native_detail);
        config.setRight(ResourceIds.ViewIds.native_icon);
        config.setPaddingRight(ResourceIds.ViewIds.native_action_btn);
        config.setBottom(ResourceIds.ViewIds.native_image_cover);
        config.setPaddingBottom(ResourceIds.ViewIds.native_ad_choices_container);
        config.setPaddingLeft(ResourceIds.ViewIds.native_media_cover);

        fitCoverLayouts(v, ad);

        View _v = null;
        try {
            _v = bindNativeAd(v, nativeAd, ad);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }

        try {
            view.removeAllViews();
            view.addView(_v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            if (null != view && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }

            applyCoverHeight(v, ad);

        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }

    }

    /**
     * Returns the UnifiedNativeAdView wrapper; it throws if the creative is null because of the
     * direct getDuration call.
     */
    private View bindNativeAd(View adView, UnifiedNativeAd unifiedNativeAd, AdCreative creative) throws Exception {

        UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(adView.getContext());

        // Detaches the view from any earlier parent so it can be added to the new wrapper.
        try {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        try {
            // Passes the creative's image URL and the icon slot id to the inherited helper; a
            // failure there is logged and binding continues.
            ensureImageView(adView, creative.getImageUrl(), config.getRight());
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        nativeAdView.addView(adView);

        View headlineView = adView.findViewById(config.getLeft());
        View imageView = nativeAdView.findViewById(config.getBottom());
        View bodyView = nativeAdView.findViewById(config.getPaddingTop());
        View postAs = nativeAdView.findViewById(config.getTop());
        // Layouts without a detail view use the subtitle view for the body text.
        if (null == bodyView) {
            bodyView = postAs;
        }
        View buttonView = nativeAdView.findViewById(config.getPaddingRight());
        View iconView = nativeAdView.findViewById(config.getRight());
        View rateageView = nativeAdView.getStarRatingView();

        // The inherited helper turns the creative's duration value into a flag: true registers
        // headline, image, body, call-to-action and icon as asset views, false registers only the
        // call-to-action.
        final boolean inverted = shouldShowByPercent(creative.getDuration());

        LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve("") + inverted + StringResolver.resolve("") + creative.getDuration());

        if (inverted) {
            if (headlineView != null) {
                nativeAdView.setHeadlineView(headlineView);
            }
            if (imageView != null) {
                nativeAdView.setImageView(imageView);
            }
            if (bodyView != null) {
                nativeAdView.setBodyView(bodyView);
            }
            if (buttonView != null) {
                nativeAdView.setCallToActionView(buttonView);
            }
            if (iconView != null) {
                nativeAdView.setIconView(iconView);
            }
        } else {
            if (buttonView != null) {
                nativeAdView.setCallToActionView(buttonView);
            }
        }

        // Texts and the icon are filled whichever branch ran, but only when the ad supplies a
        // value and the view has the matching type; otherwise the view keeps its layout state.
        if (!TextUtils.isEmpty(unifiedNativeAd.getHeadline()) && headlineView instanceof TextView) {
            ((TextView) headlineView).setText(unifiedNativeAd.getHeadline());
            headlineView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(unifiedNativeAd.getBody()) && bodyView instanceof TextView) {
            ((TextView) bodyView).setText(unifiedNativeAd.getBody());
            bodyView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(unifiedNativeAd.getCallToAction()) && buttonView instanceof TextView) {
            ((TextView) buttonView).setText(unifiedNativeAd.getCallToAction());
            buttonView.setVisibility(View.VISIBLE);
        }
        if (null != unifiedNativeAd.getIcon() && null != unifiedNativeAd.getIcon().getDrawable() && iconView instanceof ImageView) {
            ((ImageView) iconView).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        // Despite its name, this is the container found through the paddingLeft slot, which the
        // preset path maps to the media cover id; the media view fills it.
        ViewGroup ad_choices_container = (ViewGroup) adView.findViewById(config.getPaddingLeft());
        final MediaView mediaView = createMediaView(adView.getContext());

        if (null != ad_choices_container && null != mediaView) {
            ad_choices_container.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Hides the static cover if it was registered as the image asset above, so the media view
        // takes its place.
        final ImageView imageView1 = (ImageView) nativeAdView.getImageView();
        if (imageView1 != null) {
            imageView1.setVisibility(View.GONE);
        }
        if (ad_choices_container != null) {
            ad_choices_container.setVisibility(View.VISIBLE);
        }

        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView);
        }

        // An ad without a star rating hides the rating view but keeps its space; a rating view
        // that is not a RatingBar causes a cast exception that is logged.
        if (rateageView != null) {
            try {
                if (null == unifiedNativeAd.getStarRating()) {
                    rateageView.setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) rateageView).setRating(unifiedNativeAd.getStarRating().floatValue());
                    rateageView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
            }
        }
        // Called last so the ad is attached after every asset view has been registered on the
        // wrapper.
        nativeAdView.setNativeAd(unifiedNativeAd);
        return nativeAdView;
    }

    /**
     * Catches Errors as well as Exceptions and returns null on failure; both callers skip the
     * media steps when it is null.
     */
    private MediaView createMediaView(Context context) {
        MediaView mediaView = null;

        try {
            mediaView = new MediaView(context);
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        } catch (Error e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }

        return mediaView;
    }
}
