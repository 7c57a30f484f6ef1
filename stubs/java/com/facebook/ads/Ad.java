package com.facebook.ads;

/** Stand-in for Audience Network's Ad (no SDK is linked): an ad the events name. */
public interface Ad {
    void destroy();
}
