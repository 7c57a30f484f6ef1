/*
 * Groups eight boolean consent and privacy switches (GDPR, CCPA, personalisation, tracking,
 * location, analytics, marketing and third-party) as a mutable bean. Each starts false through the
 * Java default, so a new instance has every switch off until a setter turns it on. Nothing here
 * links the flags: setting one never changes another, and no combination is checked.
 */
package com.ads.config;

import com.appub.ads.util.StringResolver;

public class FeatureFlags {
    /**
     * Unset booleans default to false, so a configuration that omits a flag leaves it off.
     */
    private boolean gdpr;
    private boolean ccpa;
    private boolean personalized;
    private boolean tracking;
    private boolean location;
    private boolean analytics;
    private boolean marketing;
    private boolean thirdParty;

    public boolean isGdpr() {
        return gdpr;
    }

    public void setGdpr(boolean gdpr) {
        this.gdpr = gdpr;
    }

    public boolean isCcpa() {
        return ccpa;
    }

    public void setCcpa(boolean ccpa) {
        this.ccpa = ccpa;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean isAnalytics() {
        return analytics;
    }

    public void setAnalytics(boolean analytics) {
        this.analytics = analytics;
    }

    public boolean isMarketing() {
        return marketing;
    }

    public void setMarketing(boolean marketing) {
        this.marketing = marketing;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    @Override
    public String toString() {
        // Appends the first seven flags in declaration order, each after a label from
        // StringResolver.resolve, then a closing brace; thirdParty is not printed.
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(gdpr);
        sb.append(StringResolver.resolve(""));
        sb.append(ccpa);
        sb.append(StringResolver.resolve(""));
        sb.append(personalized);
        sb.append(StringResolver.resolve(""));
        sb.append(tracking);
        sb.append(StringResolver.resolve(""));
        sb.append(location);
        sb.append(StringResolver.resolve(""));
        sb.append(analytics);
        sb.append(StringResolver.resolve(""));
        sb.append(marketing);
        sb.append('}');
        return sb.toString();
    }
}
