/*
 * Configures native ad views for a MoPubNative loader and registers one renderer per ad network on
 * it. renderNativeAd stores the placement config in the adConfig field. It then takes a view from
 * the config, inflates the config's width as a layout resource, or inflates a card layout chosen
 * by the config's height. That view goes through fitCoverLayouts, applyRenderers and
 * applyCoverHeight in that order. applyRenderers registers a MoPub video, a MoPub static, a Google
 * Play Services, a Facebook and an InMobi renderer, in that order, all built on the view held in
 * adConfig. The view ids that every binder reads come from adConfig's position and padding
 * getters, so adConfig must hold those ids and its view before applyRenderers runs.
 */
package com.d.a.a.nativeads;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;
import com.d.a.a.f.AdViewHelper;
import com.ads.config.AdCreative;
import com.ads.manager.ViewPlacement;
import com.ads.log.LogUtil;
import com.ads.core.util.DeviceUtils;
import com.facebook.ads.AdIconView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.InMobiNativeAdRenderer;
import com.mopub.nativeads.MediaLayout;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.ViewBinder;

/**
 * Render NativeAd
 */
public class NativeAdRenderBuilder extends AdViewHelper {

    // NativeAd config
    private ViewPlacement adConfig;

    /**
     * Every private method reads the adConfig field assigned here, so this method must run before
     * any of them. On a null config or context it logs and returns before touching any view.
     */
    public void renderNativeAd(ViewPlacement adConfig, Context context, MoPubNative moPubNative, AdCreative adCreative) {
        this.adConfig = adConfig;
        if (this.adConfig == null) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }

        if (context == null) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }

        // getWidth is passed to inflate, so it holds a layout resource id, not a size. getHeight
        // holds a card size code from 1 to 4, which renderCardLayout interprets.
        int adSize = this.adConfig.getWidth();
        View view = this.adConfig.getView();
        int cardSize = this.adConfig.getHeight();
        // A view already stored in the config wins over both the layout id and the card size.
        if (view != null) {
            // bind Layout and View
            fitCoverLayouts(view, adCreative);

            // render NativeAd
            applyRenderers(context, view, moPubNative, adCreative);

            // apply CoverHeight
            applyCoverHeight(view, adCreative);
        } else if (adSize > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null root gives a detached view whose root layout params are not
            // generated from any parent.
            view = inflater.inflate(adSize, null);
            // Storing the inflated view lets every register method pick it up through
            // adConfig.getView() instead of inflating its own copy.
            this.adConfig.setView(view);

            // bind Layout and View
            fitCoverLayouts(view, adCreative);

            // render NativeAd
            applyRenderers(context, view, moPubNative, adCreative);

            // apply CoverHeight
            applyCoverHeight(view, adCreative);
        } else if (cardSize > 0) {
            // Reached only when the config has neither a view nor a positive layout id.
            renderCardLayout(context, cardSize, moPubNative, adCreative);
        } else {
            // With no view, no layout id and no card size, nothing is inflated or registered, and
            // the error is only logged.
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }
    }

    /**
     * Maps the card size code to a layout. For example, 1 gives small, 2 medium, 3 large and 4
     * full, and any other value, such as 7, keeps the large default.
     */
    private void renderCardLayout(Context context, int cardSize, MoPubNative moPubNative, AdCreative adCreative) {
        // bind Layout
        int layoutId = ResourceIds.LayoutIds.native_card_large;

        if (cardSize == 1) {
            layoutId = ResourceIds.LayoutIds.native_card_small;
        } else if (cardSize == 2) {
            layoutId = ResourceIds.LayoutIds.native_card_medium;
        } else if (cardSize == 3) {
            layoutId = ResourceIds.LayoutIds.native_card_large;
        } else if (cardSize == 4) {
            layoutId = ResourceIds.LayoutIds.native_card_full;
        }

        // inflate View
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        // bind Layout and View
        fitCoverLayouts(view, adCreative);

        // render NativeAd
        bindNativeViews(context, view, moPubNative, adCreative);

        // apply CoverHeight
        applyCoverHeight(view, adCreative);
    }

    /**
     * Writes the card layout's fixed view ids into the config through its setters, and the binders
     * later read them back. Title goes through setLeft, detail text through setPaddingTop, icon
     * through setRight, main image through setBottom, choices container through setPaddingBottom
     * and media container through setPaddingLeft.
     */
    private void bindNativeViews(Context context, View view, MoPubNative moPubNative, AdCreative adCreative) {
        // nativeAdTitle
        adConfig.setLeft(ResourceIds.ViewIds.native_title);

        // nativeAdText
        adConfig.setTop(ResourceIds.ViewIds.native_sub_title);

        // nativeSocialContext
        adConfig.setOffsetY(ResourceIds.ViewIds.native_social);

        // nativeDetailText
        adConfig.setPaddingTop(ResourceIds.ViewIds.native_detail);

        // nativeAdIcon
        adConfig.setRight(ResourceIds.ViewIds.native_icon);
        // The call-to-action button id travels through setPaddingRight and is read back by every
        // binder's callToActionId.
        adConfig.setPaddingRight(ResourceIds.ViewIds.native_action_btn);

        // nativeImage1
        adConfig.setBottom(ResourceIds.ViewIds.native_image_cover);

        // nativeInfoContainer
        adConfig.setPaddingBottom(ResourceIds.ViewIds.native_ad_choices_container);

        // nativeMediaView
        adConfig.setPaddingLeft(ResourceIds.ViewIds.native_media_cover);

        // The card view is stored before applyRenderers so the register methods find it through
        // getView instead of trying to inflate getWidth.
        adConfig.setView(view);

        // render NativeAd
        applyRenderers(context, view, moPubNative, adCreative);
    }

    // Apply different NativeAd renderers

    private void applyRenderers(Context context, View view, MoPubNative moPubNative, AdCreative adCreative) {
        // Each guard logs at verbose level and returns, so no renderer is registered when any
        // input or the config is missing.
        if (view == null) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }

        if (moPubNative == null) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }

        if (adCreative == null) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }

        if (adConfig == null) {
            LogUtil.verbose(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }


    // [MPSDK] MoPubNative

    // * MoPubVideoViewRenderer

        try {
            // ensureImageView runs before the first registration and again after each one except
            // InMobi. Each time it gets the creative's image URL and the icon view id held in
            // getRight.
            ensureImageView(view, adCreative.getImageUrl(), adConfig.getRight());
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }

        try {
            // Each registration has its own try block catching both Exception and Error. A failing
            // network, or a NullPointerException from a missing view or container, is only logged
            // and the next renderers still get registered.
            registerMediaRenderer(context, moPubNative);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
        } catch (Error e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
            // Ignore error and continue
        }

        try {
            ensureImageView(view, adCreative.getImageUrl(), adConfig.getRight());
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }

    // * MoPubStaticNativeViewRenderer

        try {
            registerViewBinderRenderer(context, moPubNative);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
        } catch (Error e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
            // Ignore error and continue
        }

        try {
            ensureImageView(view, adCreative.getImageUrl(), adConfig.getRight());
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }

    // [GOOGLE] GooglePlayServices ads

    // * GooglePlayServicesAdRenderer

        try {
            registerGooglePlayRenderer(context, moPubNative);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
        } catch (Error e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
            // Ignore error and continue
        }

        try {
            ensureImageView(view, adCreative.getImageUrl(), adConfig.getRight());
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }

    // [FACEBOOK] Facebook ads


    // * FacebookAdRenderer

        try {
            registerFacebookRenderer(context, moPubNative);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
        } catch (Error e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
            // Ignore error and continue
        }

        try {
            ensureImageView(view, adCreative.getImageUrl(), adConfig.getRight());
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }

    // [InMobi] InMobi ads

    // * InMobiNativeAdRenderer

        try {
            // InMobi is registered last, with no ensureImageView call after it.
            registerInMobiRenderer(context, moPubNative);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
        } catch (Error e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + e, e);
            // Ignore error and continue
        }

    }

    // MoPubNative

    private void registerMediaRenderer(Context context, MoPubNative moPubNative) {
        // A stored view is used as is. Otherwise the config's layout id is inflated. If neither
        // exists, mmView stays null, buildMediaBinder throws, and applyRenderers catches and logs
        // the exception.
        View mmView = null;
        View view = adConfig.getView();
        if (view != null) {
            mmView = adConfig.getView();
        } else if (adConfig.getWidth() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A view inflated here is not stored back into the config, so it is a separate copy
            // owned only by this renderer.
            mmView = inflater.inflate(adConfig.getWidth(), null);
        } else {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }

        MediaViewBinder mediaViewBinder = buildMediaBinder(context, mmView);
        // The renderer receives both the binder and the view whose children the binder's ids point
        // at.
        MoPubVideoViewRenderer mediaAdRenderer = new MoPubVideoViewRenderer(mediaViewBinder, mmView);
        moPubNative.registerAdRenderer(mediaAdRenderer);
    }

    private MediaViewBinder buildMediaBinder(Context context, View mmView) {
        // The media container id comes from getPaddingLeft and must name a ViewGroup in mmView. A
        // missing id gives null and a NullPointerException on addView, and a non-group view gives
        // a ClassCastException.
        ViewGroup mediaViewLayout = (ViewGroup) mmView.findViewById(adConfig.getPaddingLeft());
        // A fresh MediaLayout with a generated id is appended to the container, and the binder
        // refers to it by that id. If createMediaLayout returned null, setId throws and
        // applyRenderers logs it.
        MediaLayout mediaViewCover = createMediaLayout(context);
        mediaViewCover.setId(generateLayoutId());
        mediaViewLayout.addView(mediaViewCover);

        // The choices container from getPaddingBottom is forced visible, and a new privacy icon
        // ImageView is added to it on every call.
        ViewGroup choicesLayout = (ViewGroup)mmView.findViewById(adConfig.getPaddingBottom());
        choicesLayout.setVisibility(View.VISIBLE);
        ImageView privacyInformationIconImageView = createImageView(context);
        privacyInformationIconImageView.setId(generatePrivacyIconId());

        // The same 20 dp value converted to pixels is used for width and height, so the privacy
        // icon is square.
        final int resolution = DeviceUtils.dp2px(context, 20.0F);
        choicesLayout.addView(privacyInformationIconImageView, resolution, resolution);

        // The builder takes getWidth as the layout id. When the card path supplied the view,
        // getWidth is not a positive id.
        MediaViewBinder mediaViewBinder = new MediaViewBinder.Builder(adConfig.getWidth())
                .mediaLayoutId(mediaViewCover.getId())
                .iconImageId(adConfig.getRight())
                .titleId(adConfig.getLeft())
                .textId(adConfig.getPaddingTop())
                .callToActionId(adConfig.getPaddingRight())
                .privacyInformationIconImageId(privacyInformationIconImageView.getId())
                .build();
        return mediaViewBinder;
    }

    private void registerViewBinderRenderer(Context context, MoPubNative moPubNative) {
        View smView = null;
        View view = adConfig.getView();
        if (view != null) {
            smView = adConfig.getView();
        } else if (adConfig.getWidth() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            smView = inflater.inflate(adConfig.getWidth(), null);
        } else {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }

        // The static renderer uses a ViewBinder instead of a MediaViewBinder, so no MediaLayout is
        // added for it.
        ViewBinder viewBinder = buildViewBinder(context, smView);
        MoPubStaticNativeViewRenderer staticAdRenderer = new MoPubStaticNativeViewRenderer(viewBinder, smView);
        moPubNative.registerAdRenderer(staticAdRenderer);
    }

    private ViewBinder buildViewBinder(Context context, View smView) {
        // Like buildMediaBinder, this appends another privacy icon with a new id to the same
        // choices container each time it is called.
        ViewGroup choicesLayout = (ViewGroup)smView.findViewById(adConfig.getPaddingBottom());
        choicesLayout.setVisibility(View.VISIBLE);
        ImageView privacyInformationIconImageView = createImageView(context);
        privacyInformationIconImageView.setId(generatePrivacyIconId());
        final int resolution = DeviceUtils.dp2px(context, 20.0F);
        choicesLayout.addView(privacyInformationIconImageView, resolution, resolution);

        // The main image comes from getBottom. The media container id from getPaddingLeft is
        // passed as an extra under a resolved key rather than as a dedicated binder slot.
        ViewBinder viewBinder = new ViewBinder.Builder(adConfig.getWidth())
                .mainImageId(adConfig.getBottom())
                .iconImageId(adConfig.getRight())
                .titleId(adConfig.getLeft())
                .textId(adConfig.getPaddingTop())
                .callToActionId(adConfig.getPaddingRight())
                .privacyInformationIconImageId(privacyInformationIconImageView.getId())
                .addExtra(StringResolver.resolve(""),
                        adConfig.getPaddingLeft())
                .build();
        return  viewBinder;
    }

    // GooglePlayServices

    private void registerGooglePlayRenderer(Context context, MoPubNative moPubNative) {
        View gpView = null;
        View view = adConfig.getView();
        if (view != null) {
            gpView = adConfig.getView();
        } else if (adConfig.getWidth() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            gpView = inflater.inflate(adConfig.getWidth(), null);
        } else {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }

        // Google reuses buildMediaBinder. When the view is shared, this appends a second
        // MediaLayout and privacy icon next to the ones added for the MoPub video renderer.
        MediaViewBinder mediaViewBinder = buildMediaBinder(context, gpView);
        GooglePlayServicesAdRenderer googlePlayServicesAdRenderer =
                new GooglePlayServicesAdRenderer(mediaViewBinder, gpView);
        moPubNative.registerAdRenderer(googlePlayServicesAdRenderer);
    }

    // Facebook Audience Network

    private void registerFacebookRenderer(Context context, MoPubNative moPubNative) {
        View fbView = null;
        View view = adConfig.getView();
        if (view != null) {
            fbView = adConfig.getView();
        } else if (adConfig.getWidth() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            fbView = inflater.inflate(adConfig.getWidth(), null);
        } else {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }

        // Facebook needs its own MediaView, not MoPub's MediaLayout. A fresh one with a generated
        // id is added to the media container.
        ViewGroup mediaViewLayout = (ViewGroup) fbView.findViewById(adConfig.getPaddingLeft());
        com.facebook.ads.MediaView mediaView = createMediaView(context);
        mediaView.setId(generateMediaViewId());
        mediaViewLayout.addView(mediaView);

        ViewGroup choicesLayout = (ViewGroup)fbView.findViewById(adConfig.getPaddingBottom());
        choicesLayout.setVisibility(View.VISIBLE);

        // The choices slot for Facebook is an empty RelativeLayout with a generated id, added to
        // the choices container, instead of an ImageView.
        RelativeLayout relativeLayout = new RelativeLayout(fbView.getContext());
        relativeLayout.setId(generateChoicesLayoutId());

        choicesLayout.addView(relativeLayout);

        // The icon ImageView found by getRight is swapped in place for an AdIconView that keeps
        // the same id.
        AdIconView adIconView = replaceWithAdIconView(fbView.getContext(),
                (ImageView)fbView.findViewById(adConfig.getRight()));

        // The advertiser name id comes from getOffsetX, which bindNativeViews does not set, while
        // the remaining ids come from the same getters the other binders use.
        FacebookAdRenderer.FacebookViewBinder facebookViewBinder =
                new FacebookAdRenderer.FacebookViewBinder.Builder(adConfig.getWidth())
                        .titleId(adConfig.getLeft())
                        .textId(adConfig.getPaddingTop())
                        .advertiserNameId(adConfig.getOffsetX())
                        .callToActionId(adConfig.getPaddingRight())
                        .mediaViewId(mediaView.getId())
                        .adIconViewId(adIconView.getId())
                        .adChoicesRelativeLayoutId(relativeLayout.getId())
                        .build();

        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(facebookViewBinder, fbView);
        moPubNative.registerAdRenderer(facebookAdRenderer);
    }

    /**
     * Builds an AdIconView and, when both it and the old icon exist, gives it the old icon's id,
     * size, margins and RelativeLayout rules. If the old icon has a parent, the new view takes its
     * place.
     */
    private AdIconView replaceWithAdIconView(Context context, ImageView adIconImage) {
        final AdIconView adIconView = createAdIconView(context);

        if (adIconImage != null && adIconView != null) {
            adIconView.setId(adIconImage.getId());

            ViewGroup.LayoutParams layoutParams = adIconImage.getLayoutParams();
            // New RelativeLayout params are built whatever the parent's type, copying only the
            // width and height first.
            RelativeLayout.LayoutParams rlp= new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                rlp.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                        marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            }

            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rules = (RelativeLayout.LayoutParams) layoutParams;
                // getRules returns an array indexed by rule verb, holding an anchor id or a flag.
                // Copying every entry with addRule(i, rule[i]) reproduces all the positioning
                // rules, including unset ones.
                int[] rule = rules.getRules();
                for (int i = 0; i < rule.length; i++) {
                    rlp.addRule(i, rule[i]);
                }
            }

            ViewGroup parent = (ViewGroup) adIconImage.getParent();
            if (parent != null) {
                // Reinserting at the old child index keeps the drawing order. Because the id was
                // copied, siblings whose rules anchor to the icon still resolve to the new view.
                int index = parent.indexOfChild(adIconImage);
                parent.removeView(adIconImage);
                parent.addView(adIconView, index, rlp);
            }
        }
        // The view is returned even when the old icon was null or had no parent, and then it is
        // not in the layout. It is null when construction failed, which makes the caller's getId
        // throw.
        return adIconView;
    }

    // InMobi

    private void registerInMobiRenderer(Context context, MoPubNative moPubNative) {
        View imView = null;
        View view = adConfig.getView();
        if (view != null) {
            imView = adConfig.getView();
        } else if (adConfig.getWidth() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            imView = inflater.inflate(adConfig.getWidth(), null);
        } else {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }

        // InMobi reuses buildViewBinder, so on a shared view it adds a second privacy icon to the
        // choices container.
        ViewBinder viewBinder = buildViewBinder(context, imView);
        InMobiNativeAdRenderer inMobiNativeAdRenderer = new InMobiNativeAdRenderer(viewBinder, imView);
        moPubNative.registerAdRenderer(inMobiNativeAdRenderer);
    }

    /**
     * Catching Error as well as Exception also covers linkage errors such as NoClassDefFoundError.
     * On any failure this logs and returns null.
     */
    private MediaLayout createMediaLayout(Context context) {
        MediaLayout mediaLayout = null;
        try {
            mediaLayout = new MediaLayout(context);
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        } catch (Error e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }
        return mediaLayout;
    }

    /**
     * Returns null after logging when the Facebook MediaView cannot be constructed.
     */
    private com.facebook.ads.MediaView createMediaView(Context context) {
        com.facebook.ads.MediaView mediaView = null;
        try {
            mediaView = new com.facebook.ads.MediaView(context);
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        } catch (Error e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }
        return mediaView;
    }

    /**
     * Returns null after logging when the AdIconView cannot be constructed.
     */
    private AdIconView createAdIconView(Context context) {
        AdIconView adIconView = null;

        try {
            adIconView = new AdIconView(context);
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        } catch (Error e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }
        return adIconView;
    }

    /**
     * Returns null after logging if constructing the ImageView fails, which the callers' setId
     * would then turn into a NullPointerException.
     */
    private ImageView createImageView(Context context) {
        ImageView imageView = null;

        try {
            imageView = new ImageView(context);
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        } catch (Error e) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
        }
        return imageView;
    }

    /**
     * View.generateViewId exists from API 17 on and returns a new id on every call. On older
     * devices this returns the same fixed constant each time, so repeated calls share one id.
     */
    private int generateLayoutId() {
        int viewId = 0x1000001;
        if (Build.VERSION.SDK_INT >= 17) {
            viewId = View.generateViewId();
        }
        return viewId;
    }

    /**
     * Same scheme as generateLayoutId, with its own fixed fallback constant for devices below API
     * 17.
     */
    private int generatePrivacyIconId() {
        int viewId = 0x1000002;
        if (Build.VERSION.SDK_INT >= 17) {
            viewId = View.generateViewId();
        }
        return viewId;
    }

    /**
     * Same scheme, used for the Facebook choices RelativeLayout.
     */
    private int generateChoicesLayoutId() {
        int viewId = 0x1000003;
        if (Build.VERSION.SDK_INT >= 17) {
            viewId = View.generateViewId();
        }
        return viewId;
    }

    /**
     * Same scheme, used for the Facebook MediaView.
     */
    private int generateMediaViewId() {
        int viewId = 0x1000004;
        if (Build.VERSION.SDK_INT >= 17) {
            viewId = View.generateViewId();
        }
        return viewId;
    }
}
