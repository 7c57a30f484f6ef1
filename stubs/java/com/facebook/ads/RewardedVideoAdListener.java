package com.facebook.ads;

/** Stand-in for Audience Network's RewardedVideoAdListener (no SDK is linked): the rewarded video events. */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
