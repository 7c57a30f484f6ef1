// Stand-in for play-services-ads' VideoOptions (no SDK is linked): video options.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
