// Stand-in for the Facebook SDK (com.facebook; it needs Facebook's server, so it is not used here): FacebookCallback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
