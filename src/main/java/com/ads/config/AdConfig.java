/*
 * Holds a whole ad configuration as a mutable bean: string maps for params and extras, a
 * TimingConfig summary, a list of AdUnit entries, FeatureFlags, and one BaseSettings subclass each
 * for banner, filter, load, retry and cache. Setters store the given references as they are and
 * getters return them, so a caller that changes a returned map or list changes this object too.
 * findUnit is the only lookup and scans units in order; toString joins the summary and the units
 * through their own toString methods.
 */
package com.ads.config;

import android.text.TextUtils;

import com.appub.ads.util.StringResolver;

import java.util.List;
import java.util.Map;

public class AdConfig {

    private Map<String, String> params;
    private TimingConfig summary;
    private List<AdUnit> units;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public TimingConfig getSummary() {
        return summary;
    }

    public void setSummary(TimingConfig summary) {
        this.summary = summary;
    }

    public List<AdUnit> getUnits() {
        return units;
    }

    public void setUnits(List<AdUnit> units) {
        this.units = units;
    }

    private FeatureFlags flags;

    public FeatureFlags getFlags() {
        return flags;
    }

    public void setFlags(FeatureFlags flags) {
        this.flags = flags;
    }

    private java.util.Map<String, String> extras;

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    private BannerConfig banner;
    private FilterConfig filter;
    private LoadConfig load;
    private RetryConfig retry;
    private CacheConfig cache;

    public BannerConfig getBanner() {
        return banner;
    }

    public void setBanner(BannerConfig banner) {
        this.banner = banner;
    }

    public FilterConfig getFilter() {
        return filter;
    }

    public void setFilter(FilterConfig filter) {
        this.filter = filter;
    }

    public LoadConfig getLoad() {
        return load;
    }

    public void setLoad(LoadConfig load) {
        this.load = load;
    }

    public RetryConfig getRetry() {
        return retry;
    }

    public void setRetry(RetryConfig retry) {
        this.retry = retry;
    }

    public CacheConfig getCache() {
        return cache;
    }

    public void setCache(CacheConfig cache) {
        this.cache = cache;
    }
    
    /**
     * Finds an ad unit by its ID.
     * @param unitId The ID of the ad unit.
     * @return The AdUnit object, or null if not found.
     */
    public AdUnit findUnit(String unitId) {
        // TextUtils.isEmpty treats a null ID and a zero-length ID alike, so both return null
        // before any scan, as does a null or empty units list.
        if (units == null || units.isEmpty() || TextUtils.isEmpty(unitId)) {
            return null;
        }
        // Linear scan in list order: with duplicate IDs the first matching unit wins, and null
        // entries or units whose getId is null are skipped because equals is called on unitId, not
        // on the unit's ID.
        for (AdUnit unit : units) {
            if (unit != null && unitId.equals(unit.getId())) {
                return unit;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Labels come from StringResolver.resolve; a null summary or units list is appended by
        // StringBuilder as the text null rather than throwing.
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(summary);
        sb.append(StringResolver.resolve(""));
        sb.append(units);
        sb.append('}');
        return sb.toString();
    }
}
