// Stand-in for Audience Network's Ad (no SDK is linked): an ad the events name.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
