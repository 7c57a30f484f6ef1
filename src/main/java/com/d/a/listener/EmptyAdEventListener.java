/*
 * Gives every AdEventListener callback an empty body, so a caller can subclass it and override
 * only the events it handles; any event left alone is dropped without effect.
 */
package com.d.a.listener;

import com.adsdk.core.Reward;

/** An AdEventListener that does nothing; subclasses override the events they need. */
public class EmptyAdEventListener implements AdEventListener {
    @Override
    public void onLoad(String id, String placement, String title) {
    }

    @Override
    public void onReward(String id, String placement, String title) {
    }

    @Override
    public void onShow(String id, String placement, String title) {
    }

    @Override
    public void onClick(String id, String placement, String title) {
    }

    @Override
    public void onClose(String id, String placement, String title) {
    }

    @Override
    public void onSkip(String id, String placement, String title) {
    }

    /**
     * The failure code is discarded here; override this to learn why a slot failed.
     */
    @Override
    public void onLoadWithCode(String id, String placement, String title, int code) {
    }

    /**
     * The Reward argument is ignored too; an override receives it as passed.
     */
    @Override
    public void onLoadWithError(String id, String placement, String title, Reward reward) {
    }

    @Override
    public void onComplete(String id, String placement, String title) {
    }

    @Override
    public void onFail(String id, String placement, String title) {
    }
}
