package com.d.a.listener;

/** The events of one queued request, as AdQueueManager forwards them. */
public interface AdStatusListener {
    void onShow();

    void onResult(boolean success);

    void onClose();

    void onClick();

    void onLoad();

    void onError();
}
