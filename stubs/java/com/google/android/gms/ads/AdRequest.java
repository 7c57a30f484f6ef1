// Stand-in for play-services-ads' AdRequest (no SDK is linked): an ad request (nothing to set).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
