package com.google.android.gms.ads;

/** Stand-in for play-services-ads' AdRequest (no SDK is linked): an ad request (nothing to set). */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
