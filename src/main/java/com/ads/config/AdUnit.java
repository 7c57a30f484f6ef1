/*
 * Describes one ad unit: its ID and name, its list of AdCreative objects, size, state flags,
 * counters and the signature and checksum strings. Most members are plain accessors; setCreatives
 * also copies the unit's ID into every non-null creative in the list it receives. Because that
 * copy happens only then, setId must be called before setCreatives for the creatives to carry the
 * right ID, and a later setId leaves them unchanged.
 */
package com.ads.config;

import android.text.TextUtils;

import com.appub.ads.util.StringResolver;

import java.util.List;

public class AdUnit {

    private String id;
    private String name;
    private List<AdCreative> creatives;

    /**
     * Width and height both default to 100 until set; no unit is stated.
     */
    private int width = 100;
    private int height = 100;

    private boolean active;

    private long timestamp;

    private String url;

    /**
     * autoplay starts true, while every other boolean here starts false through the Java default.
     */
    private boolean autoplay = true;
    private int clickCount;

    private boolean tested;
    private long lifetime;
    private boolean paused;

    private boolean locked;
    private String signature;

    private boolean verified;
    private String checksum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AdCreative> getCreatives() {
        return creatives;
    }

    /**
     * The list is stored as given, not copied, so the caller's later changes show through here,
     * and creatives added to it afterwards do not receive the ID.
     */
    public void setCreatives(List<AdCreative> creatives) {
        this.creatives = creatives;
        propagateId();
    }
    
    /**
     * Overwrites each creative's own id with this unit's id, which is null if setId has not run;
     * null entries are skipped and a null or empty list does nothing. A creative object shared by
     * two units ends up with the ID of whichever unit received it last.
     */
    private void propagateId() {
        if (creatives != null && !creatives.isEmpty()) {
            for (AdCreative creative : creatives) {
                if (creative != null) {
                    creative.setId(id);
                }
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * Compares getName with a resolved string through TextUtils.equals, which avoids a
     * NullPointerException when the name is null.
     */
    public boolean isPrimaryName() {
        return TextUtils.equals(StringResolver.resolve(""), getName());
    }

    public boolean isSecondaryName() {
        return TextUtils.equals(StringResolver.resolve(""), getName());
    }

    public boolean isTertiaryName() {
        return TextUtils.equals(StringResolver.resolve(""), getName());
    }

    public boolean isTested() {
        return tested;
    }

    public void setTested(boolean tested) {
        this.tested = tested;
    }

    public long getLifetime() {
        return lifetime;
    }

    public void setLifetime(long lifetime) {
        this.lifetime = lifetime;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public String toString() {
        // Lists id, name, the creatives (through each creative's toString), width, height, active,
        // timestamp, signature, url and autoplay, each after a resolved label.
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(id).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(name).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(creatives);
        sb.append(StringResolver.resolve(""));
        sb.append(width);
        sb.append(StringResolver.resolve(""));
        sb.append(height);
        sb.append(StringResolver.resolve(""));
        sb.append(active);
        sb.append(StringResolver.resolve(""));
        sb.append(timestamp);
        sb.append(StringResolver.resolve(""));
        sb.append(signature);
        sb.append(StringResolver.resolve(""));
        sb.append(url).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(autoplay);
        sb.append('}');
        return sb.toString();
    }
}
