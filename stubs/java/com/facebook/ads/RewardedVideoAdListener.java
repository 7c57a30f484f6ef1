// Stand-in for Audience Network's RewardedVideoAdListener (no SDK is linked): the rewarded video events.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
