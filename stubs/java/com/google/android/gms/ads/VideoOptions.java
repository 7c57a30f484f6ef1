package com.google.android.gms.ads;

/** Stand-in for play-services-ads' VideoOptions (no SDK is linked): video options; a() is build(). */
public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }

        public VideoOptions a() {
            return build();
        }
    }
}
