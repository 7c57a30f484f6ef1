/*
 * Fills an InMobi native ad into a container view, taking the layout from the ViewPlacement. It
 * uses a ready view if there is one, else a layout resource id held in its width, else a built-in
 * card picked by a number held in its height. renderAd picks the path, and addAdView or
 * inflateAndAddAdView attach the layout. bindNativeAd copies title, description, call-to-action,
 * icon and primary view into views found by ids that the placement holds. The placement sits in a
 * field that bindNativeAd reads, so renderAd must store it before any binding. fitCoverLayouts,
 * applyCoverHeight and ensureImageView are inherited from AdViewHelper.
 */
package com.renbezo.sdk.adapter.inmobi;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.a.f.AdViewHelper;
import com.ads.config.AdCreative;
import com.ads.log.LogUtil;
import com.ads.manager.ViewPlacement;
import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;
import com.inmobi.ads.InMobiNative;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class InMobiNativeAdRenderer2 extends AdViewHelper {
    /**
     * Placement whose int fields serve as view ids for bindNativeAd and is replaced on each
     * renderAd call.
     */
    private ViewPlacement adData;

    public void renderAd(ViewPlacement ad,
                         final ViewGroup adView,
                         final InMobiNative nativeAd,
                         AdCreative config) {
        // Stored before the null check, so a null ad still overwrites the previous placement.
        this.adData = ad;

        if (ad == null) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }
        if (adView == null) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }

        // Width carries a layout resource id and height a card number, e.g. width 0 and height 2
        // selects native_card_medium.
        int type = ad.getWidth();
        View v = ad.getView();
        int size = ad.getHeight();

        // A supplied view wins over both numbers, and its ids must already be in the placement,
        // since only the card path rewrites them.
        if (v != null) {
            fitCoverLayouts(v, config);
            addAdView(adView, v, nativeAd, config);
            applyCoverHeight(v, config);
        }
        else if (type > 0) {
            if (adView != null && adView.getContext() != null) {
                LayoutInflater inflater = LayoutInflater.from(adView.getContext());

                // A null root drops the layout root's own layout params, and addAdView supplies
                // full width with content height instead.
                View layoutView = inflater.inflate(type, null);
                fitCoverLayouts(layoutView, config);
                addAdView(adView, layoutView, nativeAd, config);
                applyCoverHeight(layoutView, config);
            }
        }
        else if (size > 0) {
            inflateAndAddAdView(adView, size, nativeAd, config);
        }
        else {
            // With no view and no positive number the error is only logged and the container is
            // left as it was.
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve(""));
        }
    }

    /**
     * Binds the ad into the layout, then makes it the container's only child. A missing container
     * or layout throws, but a failed bind or attach is only logged, so a partly bound layout can
     * still be shown.
     */
    private void addAdView(ViewGroup adContainer, View fbNativeAdLayout,
                           InMobiNative nativeAd, AdCreative config) {
        if (adContainer == null) {
            throw new AndroidRuntimeException(
                    StringResolver.resolve(""));
        }

        if (fbNativeAdLayout == null) {
            throw new AndroidRuntimeException(
                    StringResolver.resolve(""));
        }

        try {
            bindNativeAd(fbNativeAdLayout, nativeAd, config);
        }
        catch (Exception ex) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + ex, ex);
        }

        try {
            // Clearing first keeps a single ad layout in the container across repeated renders.
            adContainer.removeAllViews();
            adContainer.addView(fbNativeAdLayout,
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            // Forces the container visible so the ad shows even if the container was hidden or
            // gone.
            if (adContainer.getVisibility() != View.VISIBLE) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + ex, ex);
        }
    }

    /**
     * Inflates a built-in card by number, points the placement at that card's view ids, then fits,
     * binds and attaches like addAdView, and applies the cover height last.
     */
    private void inflateAndAddAdView(ViewGroup adContainer,
                                     int adType,
                                     final InMobiNative nativeAd,
                                     AdCreative config) {
        if (adContainer == null) {
            throw new AndroidRuntimeException(
                    StringResolver.resolve(""));
        }

        // Values outside 1 to 4 keep the small card, so height 1 and height 9 give the same
        // layout.
        int layoutId = ResourceIds.LayoutIds.native_card_small;
        if (adType == 1) {
            layoutId = ResourceIds.LayoutIds.native_card_small;
        }
        else if (adType == 2) {
            layoutId = ResourceIds.LayoutIds.native_card_medium;
        }
        else if (adType == 3) {
            layoutId = ResourceIds.LayoutIds.native_card_large;
        }
        else if (adType == 4) {
            layoutId = ResourceIds.LayoutIds.native_card_full;
        }

        LayoutInflater inflater = LayoutInflater.from(adContainer.getContext());
        View fbNativeAdLayout = inflater.inflate(layoutId, null);

        if (fbNativeAdLayout == null) {
            throw new AndroidRuntimeException(
                    StringResolver.resolve(""));
        }
        // A card root other than a FrameLayout throws before the placement ids are changed.
        if (!(fbNativeAdLayout instanceof FrameLayout)) {
            throw new AndroidRuntimeException(
                    StringResolver.resolve(""));
        }

        // Point the placement at the view ids of the built-in card layout.
        adData.setLeft(ResourceIds.ViewIds.native_title);
        // bindNativeAd reads left as the title, right as the icon, paddingTop as the body,
        // paddingRight as the call-to-action, bottom as the cover image and paddingLeft as the
        // media container.
        adData.setTop(ResourceIds.ViewIds.native_sub_title);
        adData.setOffsetY(ResourceIds.ViewIds.native_social);
        adData.setPaddingTop(ResourceIds.ViewIds.native_detail);
        adData.setRight(ResourceIds.ViewIds.native_icon);
        adData.setPaddingRight(ResourceIds.ViewIds.native_action_btn);
        adData.setBottom(ResourceIds.ViewIds.native_image_cover);
        adData.setPaddingBottom(ResourceIds.ViewIds.native_ad_choices_container);
        adData.setPaddingLeft(ResourceIds.ViewIds.native_media_cover);

        fitCoverLayouts(fbNativeAdLayout, config);

        try {
            bindNativeAd(fbNativeAdLayout, nativeAd, config);
        }
        catch (Exception ex) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + ex, ex);
        }

        try {
            adContainer.removeAllViews();
            adContainer.addView(fbNativeAdLayout,
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            if (adContainer.getVisibility() != View.VISIBLE) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""),
                    StringResolver.resolve("") + ex, ex);
        }

        // Runs only after the card is attached, matching the order of the other two paths.
        applyCoverHeight(fbNativeAdLayout, config);
    }

    /**
     * Finds views by the placement's ids and fills them from the InMobi ad. Each call-to-action,
     * icon and media container it finds is made to report the click and open the landing page. A
     * view whose id is absent is skipped. A cast that meets another widget type throws
     * ClassCastException, which the callers catch and log.
     */
    private void bindNativeAd(View view,
                              final InMobiNative nativeAd,
                              AdCreative config) throws Exception {
        try {
            // Gets the creative's image url and the icon id. Any failure here, including a null
            // config, is logged and binding goes on.
            ensureImageView(view, config.getImageUrl(), adData.getRight());
        }
        catch (Exception ex) {
            LogUtil.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + ex);
        }

        // The layout root must be a ViewGroup, or this cast throws and the caller logs it.
        ViewGroup vg = (ViewGroup) view;
        TextView nativeAdTitle = (TextView) vg.findViewById(adData.getLeft());
        ImageView nativeAdIcon = (ImageView) vg.findViewById(adData.getRight());
        TextView nativeAdBody = (TextView) vg.findViewById(adData.getPaddingTop());
        TextView nativeAdCallToAction = (TextView) vg.findViewById(adData.getPaddingRight());

        List<View> clickableViews = new ArrayList<>();

        // Text is set even when empty, but visibility is only raised, so a view hidden in the
        // layout stays hidden when its text is empty.
        if (nativeAdTitle != null) {
            nativeAdTitle.setText(nativeAd.getAdTitle());
            if (!TextUtils.isEmpty(nativeAd.getAdTitle())) {
                nativeAdTitle.setVisibility(View.VISIBLE);
            }
        }

        if (nativeAdBody != null) {
            nativeAdBody.setText(nativeAd.getAdDescription());
            if (!TextUtils.isEmpty(nativeAd.getAdDescription())) {
                nativeAdBody.setVisibility(View.VISIBLE);
            }
        }

        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setText(nativeAd.getAdCtaText());
            if (!TextUtils.isEmpty(nativeAd.getAdCtaText())) {
                nativeAdCallToAction.setVisibility(View.VISIBLE);
            }
            // The call-to-action is clickable even when its text is empty.
            clickableViews.add(nativeAdCallToAction);
        }

        String images = nativeAd.getAdIconUrl();
        if (nativeAdIcon != null) {
            // Picasso loads the icon asynchronously only for a non-empty url, yet the icon is
            // clickable either way.
            if (!TextUtils.isEmpty(images)) {
                Picasso.get().load(images).into(nativeAdIcon);
            }
            clickableViews.add(nativeAdIcon);
            if (!TextUtils.isEmpty(images)) {
                nativeAdIcon.setVisibility(View.VISIBLE);
            }
        }

        ImageView fbCover = (ImageView) vg.findViewById(adData.getBottom());
        // The static cover image is always hidden, and the media container below shows the primary
        // view instead.
        if (fbCover != null) {
            fbCover.setVisibility(View.GONE);
        }

        ViewGroup videoContainer = (ViewGroup) vg.findViewById(adData.getPaddingLeft());
        if (videoContainer != null) {
            // Uses the root's current width, which is 0 if the layout has not been measured yet.
            View v = nativeAd.getPrimaryViewOfWidth(vg.getContext(), videoContainer, vg, vg.getWidth());
            videoContainer.setVisibility(View.VISIBLE);
            if (v != null) {
                videoContainer.addView(v);
            }
            clickableViews.add(videoContainer);
        }

        // Sets one listener on each collected view, replacing any it had. A click reports through
        // the ad captured when binding ran.
        for (View view2 : clickableViews) {
            if (view2 != null) {
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nativeAd != null) {
                            nativeAd.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }
        }
    }
}
