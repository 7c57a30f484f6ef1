/*
 * Cache settings: BaseSettings plus a maxSize long. toString lists enabled, min and max interval,
 * retry count, priority and the three string lists, each after a label from
 * StringResolver.resolve; maxSize itself is not in that string.
 */
package com.ads.config;

import com.appub.ads.util.StringResolver;

public class CacheConfig extends BaseSettings {
    /**
     * No unit or bound is given; stays 0 until setMaxSize is called, and any long is accepted.
     */
    private long maxSize;

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(isEnabled());
        sb.append(StringResolver.resolve(""));
        sb.append(getMinInterval());
        sb.append(StringResolver.resolve(""));
        sb.append(getMaxInterval());
        sb.append(StringResolver.resolve(""));
        sb.append(getRetryCount());
        sb.append(StringResolver.resolve(""));
        sb.append(getPriority());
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
