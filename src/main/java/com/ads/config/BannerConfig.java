/*
 * Banner settings that add nothing to BaseSettings except a toString listing the enabled flag and
 * the tags, excludes and includes lists.
 */
package com.ads.config;

import com.appub.ads.util.StringResolver;

public class BannerConfig extends BaseSettings {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(isEnabled());
        sb.append(StringResolver.resolve(""));
        sb.append(getTags());
        sb.append(StringResolver.resolve(""));
        sb.append(getExcludes());
        sb.append(StringResolver.resolve(""));
        sb.append(getIncludes());
        sb.append('}');
        return sb.toString();
    }
}
