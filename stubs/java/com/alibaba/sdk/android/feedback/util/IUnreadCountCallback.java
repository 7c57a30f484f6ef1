// Stand-in for the Alibaba Cloud feedback SDK (com.alibaba.sdk.android.feedback; its page and server cannot be had here):
// IUnreadCountCallback.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String message);
}
