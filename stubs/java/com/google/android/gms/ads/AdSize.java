// Stand-in for play-services-ads' AdSize (no SDK is linked): a banner size; a..g are the obfuscated names of BANNER, FULL_BANNER, LARGE_BANNER, LEADERBOARD, MEDIUM_RECTANGLE, WIDE_SKYSCRAPER, SMART_BANNER.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize a = new AdSize(320, 50);
    public static final AdSize b = new AdSize(468, 60);
    public static final AdSize c = new AdSize(320, 100);
    public static final AdSize d = new AdSize(728, 90);
    public static final AdSize e = new AdSize(300, 250);
    public static final AdSize f = new AdSize(160, 600);
    public static final AdSize g = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
