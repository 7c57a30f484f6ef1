package com.ads.sdk;

/**
 * The keys of an ad request: network names. A size key maps a network to a banner size code
 * (1000..1006); the layout key names the network whose native card takes the app's own layout.
 * The networks' names are hidden in this tree (each adapter's getPlacement() gives ""), so
 * every key is "" too and a request holds one entry per kind.
 */
public final class AdType {
    public static final String BANNER = "";
    public static final String NATIVE = "";
    public static final String INTERSTITIAL = "";
    public static final String CUSTOM = "";

    private AdType() {
    }
}
