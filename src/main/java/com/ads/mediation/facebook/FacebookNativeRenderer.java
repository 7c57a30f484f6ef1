/*
 * Binds a loaded Facebook Audience Network NativeAd into a host ViewGroup. render stores the
 * ViewPlacement in the config field and takes the ad view from one of three sources, in priority
 * order: a ready view, a layout resource id from getWidth, or a preset card chosen by getHeight.
 * Each path runs the inherited fitCoverLayouts, then registration (directly or through
 * applyFieldMappings), then applyCoverHeight. Registration reads asset view ids from the config
 * slots, fills the views, registers click targets with the SDK, and replaces the container's
 * children with the wrapped layout.
 */
package com.ads.mediation.facebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.manager.ViewPlacement;
import com.ads.log.LogUtil;
import com.ads.config.AdCreative;
import com.d.a.a.f.AdViewHelper;
import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeRenderer extends AdViewHelper {
    /**
     * Overwritten on every render call and read afterwards by applyFieldMappings and
     * registerAdViews, so an instance holds the slots of only the most recent placement; its
     * position and padding setters and getters are used as view-id slots, not as sizes.
     */
    private ViewPlacement config;

    /**
     * Every failure ends in a log line and a plain return; nothing is thrown and the container is
     * left untouched.
     */
    public void render(ViewPlacement viewPlacement, ViewGroup container, final NativeAd nativeAd, AdCreative ad) {
        this.config = viewPlacement;
        if (this.config == null) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (container == null) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // getWidth is read as a layout resource id and getHeight as a preset card type; each is
        // used only when positive.
        int layout = viewPlacement.getWidth();
        View view = viewPlacement.getView();
        int type = viewPlacement.getHeight();
        // A ready view wins over both ids; for it and for a custom layout the caller must have
        // filled the view-id slots already, because only the preset path sets them.
        if (view != null) {
            fitCoverLayouts(view, ad);
            registerAdViews(container, view, nativeAd, ad);
            applyCoverHeight(view, ad);
            return;
        }
        if (layout > 0) {
            if (null != container && null != container.getContext()) {
                // Inflating with a null root means no parent layout params are applied; the view
                // is re-parented into a NativeAdLayout later anyway.
                view = LayoutInflater.from(container.getContext()).inflate(layout, null);
                fitCoverLayouts(view, ad);
                registerAdViews(container, view, nativeAd, ad);
                applyCoverHeight(view, ad);
                return;
            }
            // A container without a context renders nothing and logs nothing.
            return;
        } else if (type > 0) {
            inflatePresetLayout(container, type, nativeAd, ad);
            return;
        } else {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
    }

    /**
     * Maps the type to a bundled card: 1 small, 2 medium, 3 large, 4 full, and any other positive
     * value, for example 7, falls back to the large card.
     */
    private void inflatePresetLayout(ViewGroup container, int type, NativeAd nativeAd, AdCreative creative) {
        int r = ResourceIds.LayoutIds.native_card_large;
        if (type == 1) {
            r = ResourceIds.LayoutIds.native_card_small;
        } else if (type == 2) {
            r = ResourceIds.LayoutIds.native_card_medium;
        } else if (type == 3) {
            /* LargeNativeCard */
            r = ResourceIds.LayoutIds.native_card_large;
        } else if (type == 4) {
            // full size card
            r = ResourceIds.LayoutIds.native_card_full;
        }
        View v = LayoutInflater.from(container.getContext()).inflate(r, null);
        fitCoverLayouts(v, creative);
        // Must run before registration, since it fills the config slots that registerAdViews
        // reads.
        applyFieldMappings(container, v, nativeAd, creative);
        applyCoverHeight(v, creative);
    }

    /**
     * Points the slots at the bundled card ids: left title, top subtitle, offsetY social,
     * paddingTop detail, right icon, paddingRight action button, bottom image cover, paddingBottom
     * ad choices container, paddingLeft media cover container.
     */
    private void applyFieldMappings(ViewGroup container, View v, NativeAd nativeAd, AdCreative creative) {
        this.config.setLeft(ResourceIds.ViewIds.native_title);
        this.config.setTop(ResourceIds.ViewIds.native_sub_title);
        this.config.setOffsetY(ResourceIds.ViewIds.native_social);
        this.config.setPaddingTop(ResourceIds.ViewIds.native_detail);
        this.config.setRight(ResourceIds.ViewIds.native_icon);
        this.config.setPaddingRight(ResourceIds.ViewIds.native_action_btn);
        this.config.setBottom(ResourceIds.ViewIds.native_image_cover);
        this.config.setPaddingBottom(ResourceIds.ViewIds.native_ad_choices_container);
        this.config.setPaddingLeft(ResourceIds.ViewIds.native_media_cover);
        registerAdViews(container, v, nativeAd, creative);
    }

    /**
     * Needs a view, a loaded ad, a creative and the config; if any is missing it logs at verbose
     * level and leaves the container as it was.
     */
    private void registerAdViews(ViewGroup container, View v, NativeAd nativeAd, AdCreative creative) {
        if (v == null) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (creative == null) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        } else if (this.config == null) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        } else {
            NativeAdLayout nativeAdLayout = new NativeAdLayout(v.getContext());
            try {
                // A view can have only one parent, so it is detached first; otherwise addView into
                // the NativeAdLayout below would throw.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            } catch (Exception e) {
                LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
            }
            nativeAdLayout.addView(v);
            TextView nativeAdTitle = v.findViewById(this.config.getLeft());
            TextView nativeAdSubTitle = v.findViewById(this.config.getTop());
            ImageView nativeAdIcon = v.findViewById(this.config.getRight());
            ImageView nativeAdMedia = v.findViewById(this.config.getBottom());
            TextView nativeAdSocialContext = v.findViewById(this.config.getOffsetY());
            TextView nativeAdBody = v.findViewById(this.config.getPaddingTop());
            TextView nativeAdCallToAction = v.findViewById(this.config.getPaddingRight());
            ViewGroup adChoicesContainer = v.findViewById(this.config.getPaddingBottom());
            // The SDK media view fills the media cover container, and the static image cover is
            // hidden so the two do not both show.
            final MediaView adMedia = createMediaView(v.getContext());
            ViewGroup mediaContainer = v.findViewById(this.config.getPaddingLeft());
            if (null != mediaContainer && null != adMedia) {
                mediaContainer.addView(adMedia, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mediaContainer.setVisibility(View.VISIBLE);
            }
            if (adMedia != null) {
                adMedia.setVisibility(View.VISIBLE);
            }
            if (nativeAdMedia != null) {
                nativeAdMedia.setVisibility(View.GONE);
            }
            // Collects the views that become click targets when the full-registration branch is
            // taken.
            List<View> clickableViewsList = new ArrayList<>();
            if (nativeAd != null) {
                if (nativeAd.isAdLoaded()) {
                    // the icon ImageView is swapped for a MediaView in the same place
                    MediaView nativeAdMedia1 = createMediaViewFor(v.getContext(), nativeAdIcon);
                    // Null when the layout has no icon view or the MediaView could not be built;
                    // the SDK call below receives whatever value results.
                    if (nativeAdMedia1 != null) {
                        nativeAdMedia1.setVisibility(View.VISIBLE);
                    }
                    if (adMedia != null) {
                        clickableViewsList.add(adMedia);
                    }
                    // The SDK options view goes first in the container, whose padding is cleared
                    // and whose background is set from a resolved color string.
                    if (adChoicesContainer != null) {
                        AdOptionsView adOptionsView = new AdOptionsView(v.getContext(), nativeAd, nativeAdLayout);
                        adChoicesContainer.addView(adOptionsView, 0);
                        adChoicesContainer.setPadding(0, 0, 0, 0);
                        adChoicesContainer.setBackgroundColor(Color.parseColor(StringResolver.resolve("")));
                    }
                    // Text is set even when empty, but visibility is only raised when there is
                    // text, so an empty field keeps the visibility the layout gave it.
                    if (nativeAdTitle != null) {
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        clickableViewsList.add(nativeAdTitle);
                        if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())) {
                            nativeAdTitle.setVisibility(View.VISIBLE);
                        }
                    }
                    if (nativeAdBody != null) {
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        clickableViewsList.add(nativeAdBody);
                        if (!TextUtils.isEmpty(nativeAd.getAdBodyText())) {
                            nativeAdBody.setVisibility(View.VISIBLE);
                        }
                    }
                    if (nativeAdCallToAction != null) {
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        clickableViewsList.add(nativeAdCallToAction);
                        if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                            nativeAdCallToAction.setVisibility(View.VISIBLE);
                        }
                    }
                    // Social context is filled like the other texts but is never added to the
                    // click targets.
                    if (nativeAdSocialContext != null) {
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        if (!TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
                            nativeAdSocialContext.setVisibility(View.VISIBLE);
                        }
                    }
                    // The inherited helper turns the creative's duration value into a flag: true
                    // registers media, title, body and call-to-action as clickable, false
                    // registers only the call-to-action view.
                    final boolean inverted = shouldShowByPercent(creative.getDuration());
                    LogUtil.devVerbose(StringResolver.resolve(""), StringResolver.resolve("") + inverted + StringResolver.resolve("") + creative.getDuration());
                    if (v != null) {
                        if (inverted) {
                            nativeAd.registerViewForInteraction(v, adMedia, nativeAdMedia1, clickableViewsList);
                        } else {
                            List<View> modeButtonView = new ArrayList<>(1);
                            modeButtonView.add(nativeAdCallToAction);
                            nativeAd.registerViewForInteraction(v, adMedia, nativeAdMedia1, modeButtonView);
                        }
                    }
                }
            }
            try {
                // Any previous ad or placeholder is cleared before the wrapper is added at full
                // width and content height, and a hidden container is made visible.
                container.removeAllViews();
                container.addView(nativeAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
            } catch (Exception e2) {
                LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e2, e2);
            }
        }
    }

    /**
     * Catches Errors as well as Exceptions, so a failure inside the SDK view constructor yields
     * null instead of crashing; every caller checks for null.
     */
    private MediaView createMediaView(Context context) {
        MediaView mediaView = null;
        try {
            mediaView = new MediaView(context);
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        } catch (Error e2) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e2);
        }
        return mediaView;
    }

    /**
     * Swaps an ImageView for a MediaView in the same spot: the new view takes the old id,
     * visibility, width, height, margins and RelativeLayout rules, then is inserted at the old
     * child index, so siblings laid out relative to that id still resolve.
     */
    private MediaView createMediaViewFor(Context context, ImageView area) {
        MediaView mediaView;
        if (area != null) {
            mediaView = createMediaView(context);
            if (mediaView != null) {
                mediaView.setId(area.getId());
                mediaView.setVisibility(area.getVisibility());
                ViewGroup.LayoutParams oldLp = area.getLayoutParams();
                RelativeLayout.LayoutParams nnLp = new RelativeLayout.LayoutParams(oldLp.width, oldLp.height);
                if (oldLp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams oldMlp = (ViewGroup.MarginLayoutParams) oldLp;
                    nnLp.setMargins(oldMlp.leftMargin, oldMlp.topMargin, oldMlp.rightMargin, oldMlp.bottomMargin);
                }
                if (oldLp instanceof RelativeLayout.LayoutParams) {
                    // The rules array is indexed by rule verb, each entry holding an anchor id or
                    // a true flag, so copying index by index through addRule keeps every rule; for
                    // example an entry of the old id at the below rule stays a below rule.
                    int[] oldNLp = ((RelativeLayout.LayoutParams) oldLp).getRules();
                    int count = oldNLp.length;
                    for (int i = 0; i < count; i++) {
                        nnLp.addRule(i, oldNLp[i]);
                    }
                }
                ViewGroup parentView = (ViewGroup) area.getParent();
                // With no parent the MediaView is still returned but is not attached anywhere.
                if (parentView != null) {
                    int index = parentView.indexOfChild(area);
                    parentView.removeView(area);
                    parentView.addView(mediaView, index, nnLp);
                }
            }
        } else {
            mediaView = null;
        }
        return mediaView;
    }
}
