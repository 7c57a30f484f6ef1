/*
 * Funnels the many callback names that ad networks use into nineteen abstract events. Each default
 * method forwards its argument, if any, unchanged to one abstract member, so an implementer writes
 * only the abstract ones while an adapter calls whichever name its network has. Several names can
 * reach the same event, and one network callback leads to exactly one abstract call.
 */
package com.renbezo.sdk.adapter.core;

import com.adsdk.core.Reward;

/**
 * What an adapter reports to its slot. AdListenerGroup implements the abstract members; the
 * adapters call the networks' own event names, each a default that hands on to one of them.
 */
public interface AdListener2 {
    /**
     * The six load defaults hand their controller through as is.
     */
    void onLoaded(AdDisplayController controller);
    void onFailed(AdDisplayController controller);
    /**
     * No default here reaches onFailed, onCached, onReward, onVideoStart, onVideoEnd, onVideoSkip,
     * onImpression, onDismiss, onStart or onError; these arrive only when an adapter calls them by
     * name.
     */
    void onCached(AdDisplayController controller);
    void onShown();
    void onClicked();
    void onClosed();
    void onReward();
    void onVideoStart();
    void onVideoEnd();
    void onVideoSkip();
    void onImpression();
    void onDismiss();
    void onStart();
    void onComplete();
    void onPlayable();
    void onError(int code);
    void onErrorCode(int code);
    void onViewError(int code);
    void onAdFailure(Reward reward);

    // a network has loaded an ad
    default void onInterstitialLoaded(AdDisplayController controller) {
        onLoaded(controller);
    }

    default void onInterstitialReady(AdDisplayController controller) {
        onLoaded(controller);
    }

    default void onRewardedLoaded(AdDisplayController controller) {
        onLoaded(controller);
    }

    default void onRewardedVideoLoaded(AdDisplayController controller) {
        onLoaded(controller);
    }

    /**
     * Despite its name, onShow(controller) is a load callback: it forwards to onLoaded with the
     * controller.
     */
    default void onShow(AdDisplayController controller) {
        onLoaded(controller);
    }

    default void onAdLoaded(AdDisplayController controller) {
        onLoaded(controller);
    }

    // a banner or native ad failed to load
    default void onBannerFailed(int code) {
        // Banner and native load failures go to onViewError with the network's code, apart from
        // the full-screen failures below.
        onViewError(code);
    }

    default void onAdFailed(int code) {
        onViewError(code);
    }

    default void onAdRequestFailed(int code) {
        onViewError(code);
    }

    default void onLoadError(int code) {
        onViewError(code);
    }

    default void onViewAdFailed(int code) {
        onViewError(code);
    }

    default void onLoadFailed(int code) {
        onViewError(code);
    }

    default void onAdLoadFailed(int code) {
        onViewError(code);
    }

    // a full-screen ad failed to load or show
    default void onInterstitialFailed(int code) {
        // Full-screen load failures and show errors share onErrorCode.
        onErrorCode(code);
    }

    default void onFullScreenAdFailed(int code) {
        onErrorCode(code);
    }

    default void onFullAdFailed(int code) {
        onErrorCode(code);
    }

    default void onInterstitialRequestFailed(int code) {
        onErrorCode(code);
    }

    default void onShowError(int code) {
        onErrorCode(code);
    }

    default void onFullScreenAdLoadFailed(int code) {
        onErrorCode(code);
    }

    default void onInterstitialLoadFailed(int code) {
        onErrorCode(code);
    }

    // an ad is shown
    default void onBannerShown() {
        // Impressions, displays and opens of any format all collapse into onShown.
        onShown();
    }

    default void onNativeShown() {
        onShown();
    }

    default void onAdDisplayed() {
        onShown();
    }

    default void onAdImpression() {
        onShown();
    }

    default void onNativeImpression() {
        onShown();
    }

    default void onInterstitialShown() {
        onShown();
    }

    default void onInterstitialOpened() {
        onShown();
    }

    default void onInterstitialDisplayed() {
        onShown();
    }

    default void onRewardedShown() {
        onShown();
    }

    default void onRewardedDisplayed() {
        onShown();
    }

    default void onRewardedVideoOpened() {
        onShown();
    }

    /**
     * This no-argument onLoaded is a separate overload from the abstract onLoaded(controller): it
     * reports an ad shown, not loaded.
     */
    default void onLoaded() {
        onShown();
    }

    default void onBannerImpression() {
        onShown();
    }

    default void onRewardedImpression() {
        onShown();
    }

    // an ad is clicked
    default void onBannerClicked() {
        onClicked();
    }

    default void onAdClicked() {
        onClicked();
    }

    default void onInterstitialClicked() {
        onClicked();
    }

    default void onRewardedClicked() {
        onClicked();
    }

    default void onRewardedVideoClicked() {
        onClicked();
    }

    default void onViewAdClicked() {
        onClicked();
    }

    /**
     * Leaving the application counts as a click; a network that sends both a click and a leave
     * callback yields two onClicked calls.
     */
    default void onInterstitialLeftApplication() {
        onClicked();
    }

    default void onRewardedVideoLeftApplication() {
        onClicked();
    }

    // an ad is closed
    default void onBannerClosed() {
        // Hiding a banner is reported the same as closing any ad.
        onClosed();
    }

    default void onBannerHidden() {
        onClosed();
    }

    default void onAdClosed() {
        onClosed();
    }

    default void onAdDismissed() {
        onClosed();
    }

    default void onDismissed() {
        onClosed();
    }

    default void onInterstitialClosed() {
        onClosed();
    }

    default void onInterstitialDismissed() {
        onClosed();
    }

    default void onRewardedClosed() {
        onClosed();
    }

    default void onRewardedDismissed() {
        onClosed();
    }

    default void onRewardedVideoClosed() {
        onClosed();
    }

    // a video starts
    default void onVideoStarted() {
        // Video starts go to onPlayable, not to the abstract onVideoStart.
        onPlayable();
    }

    default void onRewardedVideoStarted() {
        onPlayable();
    }

    // a video completes
    default void onRewardedCompleted() {
        // Completion callbacks reach onComplete, not onVideoEnd.
        onComplete();
    }

    default void onRewardedVideoCompleted() {
        onComplete();
    }

    default void onVideoCompleted() {
        onComplete();
    }

    // a reward is earned
    default void onRewarded(Reward reward) {
        // The earned reward passes unchanged to onAdFailure, the only abstract member that takes a
        // Reward.
        onAdFailure(reward);
    }
}
