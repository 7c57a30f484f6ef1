/*
 * Filter settings: BaseSettings plus a list of allowed hosts and a strict switch that starts
 * false. toString reports strict, the max interval and the three inherited string lists.
 */
package com.ads.config;

import com.appub.ads.util.StringResolver;

import java.util.List;

public class FilterConfig extends BaseSettings {
    /**
     * Stored by reference and null until set; nothing in this class matches hosts against it.
     */
    private List<String> allowedHosts;
    private boolean strict;

    public List<String> getAllowedHosts() {
        return allowedHosts;
    }

    public void setAllowedHosts(List<String> allowedHosts) {
        this.allowedHosts = allowedHosts;
    }

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    @Override
    public String toString() {
        // allowedHosts is not part of this string, so a host list cannot be checked from it.
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(isStrict());
        sb.append(StringResolver.resolve(""));
        sb.append(getMaxInterval());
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
