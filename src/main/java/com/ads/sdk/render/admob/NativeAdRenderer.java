/*
 * Wraps a loaded UnifiedNativeAd and its AdCreative in a UnifiedNativeAdView and puts it inside a
 * caller's container. render picks the content view from the ViewPlacement in a fixed order: a
 * supplied view, then a layout id, then a built-in card style. It passes that choice to
 * buildAndAttach or attachLayoutStyle. Both run fitCoverLayouts, build the ad view with
 * buildNativeAdView, replace the container's children with it, and call applyCoverHeight last.
 * render stores the placement in the holder field and buildNativeAdView reads view ids from it, so
 * render must run first; attachLayoutStyle also rewrites those ids.
 */
package com.ads.sdk.render.admob;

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

import com.ads.config.AdCreative;
import com.ads.log.LogUtil;
import com.ads.manager.ViewPlacement;
import com.d.a.a.f.AdViewHelper;
import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Renders an admob {@link com.google.android.gms.ads.formats.UnifiedNativeAd} to view
 **/
public class NativeAdRenderer extends AdViewHelper {

    /**
     * Placement for the current render call. Its getters supply the layout choice and the view id
     * of each ad asset. render sets it and the private methods read it, so two overlapping renders
     * on one instance would overwrite each other's placement.
     */
    private ViewPlacement holder;

    /**
     * Chooses the content source by priority: getView(), then getWidth() as a layout resource id,
     * then getHeight() as a card style. For example, a placement with no view, width 0 and height
     * 2 skips the first two branches and renders the medium built-in card. A null holder or
     * container is only logged. AndroidRuntimeExceptions thrown by the helpers, for example for a
     * null inflated view, are not caught here.
     */
    public void render(ViewPlacement couldBeNull, ViewGroup container, UnifiedNativeAd nAd, AdCreative creative) {
        // Assigned before the null check so the private methods read the placement of this call.
        holder = couldBeNull;
        // holder must be set
        if (holder == null) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // container must be not null
        if (container == null) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // layout id, layout view and layout style from the holder
        int layoutId = holder.getWidth();
        View layoutView = holder.getView();
        int style = holder.getHeight();
        if (layoutView != null) {
            // if layout instance not null
            buildAndAttach(container, layoutView, nAd, creative);

        } else if (layoutId > 0) {
            // if layout id > 0
            if (container != null && container.getContext() != null) {
                // Inflating with a null root gives a detached view whose root layout attributes
                // are not applied; buildAndAttach later gives it RelativeLayout params.
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                // inflate the layout to view
                View inflatedView = inflater.inflate(layoutId, null);
                // attach view and ad
                buildAndAttach(container, inflatedView, nAd, creative);
            }

        } else if (style > 0) {
            // if layout style > 0 (in case they don't provide any resources)
            attachLayoutStyle(container, style, nAd, creative);

        } else {
            // they give us nothing, just log error
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
        }

    }

    /**
     * Shared path for a content view that the caller supplied or that render inflated. Null
     * arguments throw, and the exception escapes render. The order matters: fitCoverLayouts runs
     * on the bare content, the ad view is built around it, the container is cleared and shown, and
     * applyCoverHeight runs last, once the content sits in the container.
     */
    private void buildAndAttach(ViewGroup adContainer, View adContent, UnifiedNativeAd nativeAd, AdCreative creative) {
        if (adContainer == null) {
            throw new AndroidRuntimeException(StringResolver.resolve(""));
        }
        if (adContent == null) {
            throw new AndroidRuntimeException(StringResolver.resolve(""));
        }
        // setup the cover holders
        fitCoverLayouts(adContent, creative);
        // build native ad view
        View adView = null;
        // A build failure is only logged and leaves adView null. The next block still clears the
        // container, then adding the null child throws and is logged there, so the container ends
        // up empty.
        try {
            adView = buildNativeAdView(adContent, nativeAd, creative);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
        try {
            // remove all
            adContainer.removeAllViews();
            // show
            adContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The container is made visible only after the new child was added, so this path never
            // shows it empty.
            if (adContainer.getVisibility() != View.VISIBLE) {
                adContainer.setVisibility(View.VISIBLE);
            }

            // apply cover height
            applyCoverHeight(adContent, creative);

        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
    }

    /**
     * Fallback used when the placement gives neither a view nor a layout id. Styles 1 to 4 map to
     * the small, medium, large and full cards. Any other positive style, such as 9, keeps the
     * small card set as the default.
     */
    private void attachLayoutStyle(ViewGroup adContainer, int style, UnifiedNativeAd nativeAd, AdCreative creative) {
        if (adContainer == null) {
            throw new AndroidRuntimeException(StringResolver.resolve(""));
        }
        int layoutId = ResourceIds.LayoutIds.native_card_small;
        if (style == 1) {
            layoutId = ResourceIds.LayoutIds.native_card_small;
        } else if (style == 2) {
            layoutId = ResourceIds.LayoutIds.native_card_medium;
        } else if (style == 3) {
            layoutId = ResourceIds.LayoutIds.native_card_large;
        } else if (style == 4) {
            layoutId = ResourceIds.LayoutIds.native_card_full;
        }
        // inflate the layout
        LayoutInflater inflater = LayoutInflater.from(adContainer.getContext());
        View adContent = inflater.inflate(layoutId, null);
        if (adContent == null) {
            throw new AndroidRuntimeException(StringResolver.resolve(""));
        }
        // update the view ids
        holder.setLeft(ResourceIds.ViewIds.native_title);
        holder.setTop(ResourceIds.ViewIds.native_sub_title);
        holder.setOffsetY(ResourceIds.ViewIds.native_social);
        holder.setPaddingTop(ResourceIds.ViewIds.native_detail);
        holder.setRight(ResourceIds.ViewIds.native_icon);
        holder.setPaddingRight(ResourceIds.ViewIds.native_action_btn);
        holder.setBottom(ResourceIds.ViewIds.native_image_cover);
        holder.setPaddingBottom(ResourceIds.ViewIds.native_ad_choices_container);
        holder.setPaddingLeft(ResourceIds.ViewIds.native_media_cover);
        // setup the cover holders
        fitCoverLayouts(adContent, creative);
        // build native ad view
        View adView = null;
        // Runs the same build, clear, add, show and cover-height sequence as buildAndAttach, with
        // the same empty-container outcome if building fails.
        try {
            adView = buildNativeAdView(adContent, nativeAd, creative);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
        try {
            // remove all
            adContainer.removeAllViews();
            // show
            adContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            if (adContainer.getVisibility() != View.VISIBLE) {
                adContainer.setVisibility(View.VISIBLE);
            }
            // apply cover height
            applyCoverHeight(adContent, creative);

        } catch (Exception e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
        }
    }

    /**
     * Wraps the content in a new UnifiedNativeAdView, finds each asset view by the holder's ids,
     * registers them, fills them from the ad and binds the ad with setNativeAd last, after every
     * asset view is registered. Exceptions not caught inside, such as a media holder that is not a
     * ViewGroup, propagate to the caller, which logs them.
     */
    private View buildNativeAdView(View layout, final UnifiedNativeAd nativeAd, AdCreative creative) throws Exception {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(layout.getContext());

        // First remove the original content from its parent, but only if it is a child (might not have a parent)
        try {
            // A view that still has a parent cannot be added to another ViewGroup, so a
            // caller-supplied view that is in a hierarchy is detached first.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }

        // try to do the cover image
        try {
            // Runs before the content is wrapped. It passes holder.getRight(), the same id used
            // below to find the icon view.
            ensureImageView(layout, creative.getImageUrl(), holder.getRight());
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }

        // The content is the ad view's only child, so lookups through adView or through layout
        // reach the same views.
        adView.addView(layout);

        // headline
        View title = layout.findViewById(holder.getLeft());
        // image cover
        View imageCover = adView.findViewById(holder.getBottom());
        // details
        View detail = adView.findViewById(holder.getPaddingTop());
        // if detail is null we will show sub-title instead
        View subTitle = adView.findViewById(holder.getTop());
        // Layouts without a detail view show the body text in the sub-title view instead.
        if (detail == null) {
            detail = subTitle;
        }
        // action
        View action = adView.findViewById(holder.getPaddingRight());
        // icon
        View icon = adView.findViewById(holder.getRight());
        // star
        View star = adView.getStarRatingView();

        // Decides how much of the layout is registered with the ad. When false, only the
        // call-to-action view is registered. When true, the headline, image, body, call-to-action
        // and icon views are registered too. The text and images below are filled in either case.
        boolean overOne = shouldShowByPercent(creative.getDuration());
        LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve("") + overOne + StringResolver.resolve("") + creative.getDuration());

        if (!overOne) {
            // only the call-to-action is registered
            if (action != null) {
                adView.setCallToActionView(action);
            }
        } else {
            // register all asset views
            if (title != null) {
                adView.setHeadlineView(title);
            }
            if (imageCover != null) {
                adView.setImageView(imageCover);
            }
            if (detail != null) {
                adView.setBodyView(detail);
            }
            if (action != null) {
                adView.setCallToActionView(action);
            }
            if (icon != null) {
                adView.setIconView(icon);
            }
        }


        // Each text asset is written only when it is non-empty and its target is a TextView;
        // otherwise the view keeps the text and visibility its layout gave it.
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            if (title instanceof TextView) {
                ((TextView) title).setText(nativeAd.getHeadline());
                title.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            if (detail instanceof TextView) {
                ((TextView) detail).setText(nativeAd.getBody());
                detail.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            if (action instanceof TextView) {
                ((TextView) action).setText(nativeAd.getCallToAction());
                action.setVisibility(View.VISIBLE);
            }
        }

        // The icon is set only when the ad provides an image with a drawable.
        NativeAd.Image iconLoaded = nativeAd.getIcon();
        if (iconLoaded != null && iconLoaded.getDrawable() != null) {
            if (icon instanceof ImageView) {
                ((ImageView) icon).setImageDrawable(iconLoaded.getDrawable());
                icon.setVisibility(View.VISIBLE);
            }
        }

        // The cast throws ClassCastException if the view with this id is not a ViewGroup. A
        // missing view gives null, and the media view is then not inserted.
        ViewGroup mediaHolder = (ViewGroup) layout.findViewById(holder.getPaddingLeft());

        // Null when construction failed; the insertion and the setMediaView call below are then
        // skipped.
        MediaView mediaView = createMediaView(layout.getContext());
        if (mediaHolder != null && mediaView != null) {
            mediaHolder.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // hide the registered image view
        ImageView registeredImage = (ImageView) adView.getImageView();
        if (registeredImage != null) {
            registeredImage.setVisibility(View.GONE);
        }

        if (mediaHolder != null) {
            mediaHolder.setVisibility(View.VISIBLE);
        }
        if (mediaView != null) {
            adView.setMediaView(mediaView);
        }

        // The RatingBar cast and the rating read are guarded, so a failure is logged and binding
        // continues. A null rating makes the view INVISIBLE, which keeps its space in the layout.
        if (star != null) {
            try {
                // show the star rating if the ad has one
                if (nativeAd.getStarRating() == null) {
                    star.setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) star).setRating(nativeAd.getStarRating().floatValue());
                    star.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
            }
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        return adView;
    }


    /**
     * Returns a new MediaView, or null when the constructor throws any Exception or Error. The
     * failure is logged, and callers treat null as no media.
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
