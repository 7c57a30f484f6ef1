/*
 * Describes one ad creative as a mutable bean that extends BaseSettings, adding media, timing,
 * placement, rating and source fields. Most members are plain get/set pairs; the refresh interval
 * is kept in its own field, the bid floor and reward amount have getters only, and a set of is...
 * checks compare imageUrl or format against strings from StringResolver.resolve.
 * AdUnit.setCreatives writes the unit's ID into each creative, so a creative's id is overwritten
 * when it is attached to a unit.
 */
package com.ads.config;

import android.text.TextUtils;

import com.appub.ads.util.StringResolver;

public class AdCreative extends BaseSettings {

    /**
     * Resolved once when the class is initialised and shared by every instance.
     */
    public static final String DEFAULT_VALUE = StringResolver.resolve("");

    private String id;
    private String imageUrl;
    private String landingUrl;
    /**
     * Stored as an int with no unit stated; toString prints it without quotes.
     */
    private int duration;

    private String format;
    private boolean skippable;

    /**
     * Defaults to 30000, thirty seconds if read as milliseconds as the name suggests; read and
     * written through getTimeout and setTimeout.
     */
    private long timeoutMs = 30000L;
    /**
     * Stays 0 until setStartedAt is called; nothing in this class fills it from a clock.
     */
    private long startedAt;
    /**
     * Starts at 0, so no delay applies unless one is set.
     */
    private long delayMs = 0L;

    private String category;
    private double rating;

    private int position;
    /**
     * Creatives start unmuted; clickable, by contrast, starts false only through the Java default.
     */
    private boolean muted = false;
    private boolean clickable;
    private long viewCount;

    private String adSource;
    private String adTag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public long getTimeout() {
        return timeoutMs;
    }

    /**
     * Any long is accepted, including zero or negative values; no range check is made.
     */
    public void setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    // Creatives keep their own refresh interval instead of the inherited one
    private long refreshInterval2;

    /**
     * Because both accessors are overridden, a new creative reports 0 rather than the 300000
     * default of BaseSettings, and values set through this class never reach the inherited field.
     */
    @Override
    public long getRefreshInterval() {
        return refreshInterval2;
    }

    @Override
    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval2 = refreshInterval;
    }

    public long getDelayMs() {
        return delayMs;
    }

    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The exchange's bid floor in cents; no configuration key sets it, so there is none. */
    private float bidFloor;
    /** The reward a network that names none gives; no configuration key sets it. */
    private int rewardAmount;

    /**
     * Only a getter is declared in this class, so the value read stays at its default 0.0f unless
     * something outside it assigns the field.
     */
    public float getBidFloor() {
        return bidFloor;
    }

    /**
     * Read-only here like bidFloor; returns 0 unless assigned elsewhere.
     */
    public int getRewardAmount() {
        return rewardAmount;
    }

    /**
     * TextUtils.equals is null-safe: it is true when both strings are null or both are equal, so a
     * null imageUrl compared with a non-null resolved string gives false instead of throwing.
     */
    public boolean isImageUrlBlank() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }

    public boolean isImageUrlUnset() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }

    public boolean isImageUrlDefault() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }

    public boolean isImageUrlPending() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }

    public boolean isImageUrlStale() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }

    public boolean isImageUrlMissing() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }

    public boolean isImageUrlCached() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }

    public boolean isImageUrlPlaceholder() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }

    public boolean isImageUrlExpired() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }
    public boolean isImageUrlRemote() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }
    public boolean isImageUrlLocal() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }
    public boolean isImageUrlFallback() {
        return TextUtils.equals(StringResolver.resolve(""), imageUrl);
    }
    /**
     * The format checks use the same null-safe comparison, so a format left null gives false
     * whenever the resolved string is non-null.
     */
    public boolean isFormatVideo() {
        return TextUtils.equals(StringResolver.resolve(""), format);
    }
    public boolean isFormatBanner() {
        return TextUtils.equals(StringResolver.resolve(""), format);
    }
    public boolean isFormatInterstitial() {
        return TextUtils.equals(StringResolver.resolve(""), format);
    }
    public boolean isFormatNative() {
        return TextUtils.equals(StringResolver.resolve(""), format);
    }
    @Override
    public String toString() {
        // Builds a one-line summary of id, imageUrl, landingUrl, duration, format, position and
        // clickable, each after a label from StringResolver.resolve, then a closing brace; the
        // other fields are not included.
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(id).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(imageUrl).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(landingUrl).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(duration);
        sb.append(StringResolver.resolve(""));
        sb.append(format).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(position).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(clickable).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
