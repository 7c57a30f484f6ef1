/*
 * Retry settings that add only a toString to BaseSettings, reporting enabled, both intervals,
 * priority, retry count, the three string lists and the last-shown time formatted by
 * AdStatus.DATE_FORMAT.
 */
package com.ads.config;

import com.appub.ads.util.StringResolver;
import com.ads.sdk.common.AdStatus;

import java.util.Date;

public class RetryConfig extends BaseSettings {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(isEnabled());
        sb.append(StringResolver.resolve(""));
        sb.append(getMinInterval());
        sb.append(StringResolver.resolve(""));
        sb.append(getMaxInterval());
        sb.append(StringResolver.resolve(""));
        sb.append(getPriority());
        sb.append(StringResolver.resolve(""));
        sb.append(getRetryCount());
        sb.append(StringResolver.resolve(""));
        sb.append(getTags());
        sb.append(StringResolver.resolve(""));
        sb.append(getExcludes());
        sb.append(StringResolver.resolve(""));
        sb.append(getIncludes());
        sb.append(StringResolver.resolve(""));
        // lastShown is read as epoch milliseconds; an untouched instance therefore shows the epoch
        // instant, not an empty value.
        sb.append(AdStatus.DATE_FORMAT.format(new Date(getLastShown())));
        sb.append('}');
        return sb.toString();
    }
}
