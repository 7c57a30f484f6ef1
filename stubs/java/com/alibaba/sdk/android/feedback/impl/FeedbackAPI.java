// Stand-in for the Alibaba Cloud feedback SDK (com.alibaba.sdk.android.feedback; its page and server cannot be had here):
// FeedbackAPI. There is no feedback page to open, and no replies, so the unread count is 0.
package com.alibaba.sdk.android.feedback.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public final class FeedbackAPI {
    private FeedbackAPI() {
    }

    public static void openFeedbackActivity() {
        Log.d("FeedbackAPI", "no feedback page here");
    }

    public static void getFeedbackUnreadCount(final IUnreadCountCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(0));
    }
}
