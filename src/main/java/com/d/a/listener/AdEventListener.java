package com.d.a.listener;

import com.adsdk.core.Reward;

/**
 * A slot's events, as AdListenerGroup sends them (id, network, format): onLoad = loaded,
 * onReward = shown, onShow = clicked, onClick = load in progress, onClose = closed,
 * onSkip + onLoadWithCode = failed, onLoadWithError = rewarded, onComplete = video completed,
 * onFail = video playable.
 */
public interface AdEventListener {
    void onLoad(String id, String placement, String title);

    void onReward(String id, String placement, String title);

    void onShow(String id, String placement, String title);

    void onClick(String id, String placement, String title);

    void onClose(String id, String placement, String title);

    void onSkip(String id, String placement, String title);

    void onLoadWithCode(String id, String placement, String title, int code);

    void onLoadWithError(String id, String placement, String title, Reward reward);

    void onComplete(String id, String placement, String title);

    void onFail(String id, String placement, String title);
}
