package com.facebook.ads;

/** Stand-in for Audience Network's NativeAdListener (no SDK is linked): the native events. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
