// Stand-in for play-services-ads' PublisherAdRequest (no SDK is linked): a request; a() is build().
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest a() {
            return new PublisherAdRequest();
        }
    }
}
