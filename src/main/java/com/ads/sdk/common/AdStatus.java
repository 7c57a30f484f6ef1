package com.ads.sdk.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats of the ad layer's logs, and the banner size codes 1000..1006. */
public final class AdStatus {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DURATION_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private AdStatus() {
    }

    /** Banner sizes by the codes the requests and the AdMob AdSize mapping use. */
    public enum AdStatusText {
        BANNER(1000), FULL_BANNER(1001), LARGE_BANNER(1002), LEADERBOARD(1003),
        MEDIUM_RECTANGLE(1004), WIDE_SKYSCRAPER(1005), SMART_BANNER(1006);

        private final int value;

        AdStatusText(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static String nameOf(int value) {
            for (AdStatusText t : values()) {
                if (t.value == value) {
                    return t.name();
                }
            }
            return String.valueOf(value);
        }
    }
}
