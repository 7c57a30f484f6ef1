package com.ads.pacing;

import android.content.Context;

import java.util.List;
import java.util.Locale;

/**
 * The list rules of a limiter: the device's country ("primary") against the exclude and include
 * lists, and the app's installer ("channel") against the tag list. An empty list passes.
 */
public class PolicyChecker {
    private final Context context;

    public PolicyChecker(Context context) {
        this.context = context;
    }

    private String country() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }

    private String channel() {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer != null ? installer : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean contains(List<String> list, String value) {
        for (String s : list) {
            if (s != null && s.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** True unless the device's country is in the exclude list. */
    public boolean matchesPrimary(List<String> excludes) {
        return excludes == null || excludes.isEmpty() || !contains(excludes, country());
    }

    /** True when the tag list is empty or names the app's installer. */
    public boolean isChannelAllowed(List<String> tags) {
        return tags == null || tags.isEmpty() || contains(tags, channel());
    }

    /** True when the include list is empty or names the device's country. */
    public boolean isPrimaryAllowed(List<String> includes) {
        return includes == null || includes.isEmpty() || contains(includes, country());
    }
}
