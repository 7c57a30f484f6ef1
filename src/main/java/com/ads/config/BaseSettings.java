/*
 * Shared base for the banner, filter, load, retry, timing and cache settings and for AdCreative:
 * intervals, retry count, priority, expiry, three string lists, weight, refresh interval, limit,
 * last-shown time and two switches. Members are plain fields with accessors; subclasses read them
 * back through the getters in their toString methods, and AdCreative replaces the refresh interval
 * accessors with its own field. Lists are stored by reference, not copied.
 */
package com.ads.config;

import java.util.List;

public abstract class BaseSettings {
    /**
     * enabled starts false and active starts true, so a fresh instance is active but not enabled.
     */
    private boolean enabled = false;
    private long minInterval;
    private long maxInterval;
    private int retryCount;
    private int priority;
    private long expiry;
    private List<String> tags;
    private List<String> excludes;
    private List<String> includes;
    private int weight;
    /**
     * 5 * 60 * 1000 = 300000, five minutes if read as milliseconds; the L suffix makes the product
     * a long.
     */
    private long refreshInterval = 5 * 60 * 1000L;
    private int limit;
    /**
     * Starts at 0; the load, retry and timing toString methods format it as a Date, so an unset
     * value shows the epoch instant.
     */
    private long lastShown;
    private boolean active = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public void setMinInterval(long minInterval) {
        this.minInterval = minInterval;
    }

    public long getMaxInterval() {
        return maxInterval;
    }

    public void setMaxInterval(long maxInterval) {
        this.maxInterval = maxInterval;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public long getLastShown() {
        return lastShown;
    }

    public void setLastShown(long lastShown) {
        this.lastShown = lastShown;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * No check keeps the value positive or between minInterval and maxInterval; those bounds are
     * separate fields.
     */
    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getExcludes() {
        return excludes;
    }

    public void setExcludes(List<String> excludes) {
        this.excludes = excludes;
    }

    public List<String> getIncludes() {
        return includes;
    }

    public void setIncludes(List<String> includes) {
        this.includes = includes;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    
    // Additional metadata fields
    private String title;
    private String description;
    /**
     * Starts at 0 until setLastUpdated is called.
     */
    private long lastUpdated;
    
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public long getLastUpdated() { return lastUpdated; }
    public void setLastUpdated(long lastUpdated) { this.lastUpdated = lastUpdated; }
}
