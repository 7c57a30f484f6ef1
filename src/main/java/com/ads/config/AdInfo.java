/*
 * Carries app and device details (app ID and name, bundle ID, version, device model, OS version,
 * country, language, carrier, user agent and a debug flag) as a mutable bean. Its instance fields
 * are all Strings or a boolean, so they serialise with the object, while the three KEY_ constants
 * are static and stay out of the serialised state. toString summarises the app and device fields
 * but leaves out version, carrier, user agent and debug.
 */
package com.ads.config;

import com.appub.ads.util.StringResolver;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it and older serialised forms then fail to read.
 */
public class AdInfo implements Serializable {

    /**
     * Resolved once at class initialisation; being static, none of the three is written when an
     * instance is serialised.
     */
    public static final String KEY_PRIMARY = StringResolver.resolve("");
    public static final String KEY_SECONDARY = StringResolver.resolve("");
    public static final String KEY_TERTIARY = StringResolver.resolve("");

    private String appId;
    private String appName;
    private String bundleId;
    private String versionName;
    private String deviceModel;
    private String osVersion;
    private String country;
    private String language;

    private String carrier;
    private String userAgent;
    private boolean debug;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * deviceModel is written here and, in this class, read back only inside toString.
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public String toString() {
        // Appends appId, appName, bundleId, deviceModel, osVersion, country and language in that
        // order, each after a resolved label and followed by a quote, then a closing brace; null
        // fields print as null.
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(appId).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(appName).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(bundleId).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(deviceModel).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(osVersion).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(country).append('\'');
        sb.append(StringResolver.resolve(""));
        sb.append(language).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
