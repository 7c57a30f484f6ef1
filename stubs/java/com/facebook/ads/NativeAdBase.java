// Stand-in for Audience Network's NativeAdBase (no SDK is linked): the native ad base with its cache flag.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }
}
