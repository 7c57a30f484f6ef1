// Stand-in for Audience Network's NativeAdListener (no SDK is linked): the native events.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
