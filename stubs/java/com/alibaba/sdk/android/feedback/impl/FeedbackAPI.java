// Replacement for the Alibaba Cloud feedback SDK (com.alibaba.sdk.android.feedback; its server cannot be had here):
// FeedbackAPI. init takes the application as the SDK's set-up call does; openFeedbackActivity shows the SDK's
// page (FeedbackActivity here), which keeps each sent message in this replacement's own store; the unread count
// is computed from the replies that store holds, and no reply arrives here.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public final class FeedbackAPI {
    /** The store: message_count and "message_N" for the sent messages, reply_count and "reply_N_read" for the replies. */
    static final String STORE = "feedback_sdk_store";
    private static Application application;

    private FeedbackAPI() {
    }

    /** The keys belong to the SDK's server, which this replacement does not reach. */
    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void openFeedbackActivity() {
        application.startActivity(new Intent(application, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void getFeedbackUnreadCount(final IUnreadCountCallback callback) {
        SharedPreferences store = store(application);
        int unread = 0;
        for (int i = 0; i < store.getInt("reply_count", 0); i++) {
            if (!store.getBoolean("reply_" + i + "_read", false)) {
                unread++;
            }
        }
        final int count = unread;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(count));
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** Keeps a sent message in the store. */
    static void send(Context context, String message) {
        SharedPreferences store = store(context);
        int n = store.getInt("message_count", 0);
        store.edit().putString("message_" + n, message).putInt("message_count", n + 1).apply();
    }
}
