/*
 * Reading-screen ad settings extending BaseConfig, with defaults of pageInterval 1000, showAdMode
 * 0, needExitIad 1 and usePageIAd 0. toString prints all four settings.
 */
package com.web.ibook.config;

public class ReadConfig extends BaseConfig {
    /**
     * Named position values 0, 1 and 2; nothing in this class ties showAdMode to them.
     */
    public static final int CENTER = 0;
    public static final int BOTTOM = 1;
    public static final int RANDOM = 2;

    @Override
    public String toString() {
        return "ReadConfig{" +
                "pageInterval=" + pageInterval +
                ", showAdMode=" + showAdMode +
                ", needExitIad=" + needExitIad +
                ", usePageIAd=" + usePageIAd +
                '}';
    }

    /**
     * Each field keeps its default until a setter replaces it.
     */
    private int pageInterval = 1 * 1000;
    private int showAdMode = 0;
    private int needExitIad = 1;
    private int usePageIAd = 0;

    public int getShowAdMode() {
        return showAdMode;
    }

    public void setShowAdMode(int showAdMode) {
        this.showAdMode = showAdMode;
    }

    public int getPageInterval() {
        return pageInterval;
    }

    public void setPageInterval(int pageInterval) {
        this.pageInterval = pageInterval;
    }

    public int getNeedExitIad() {
        return needExitIad;
    }

    public void setNeedExitIad(int needExitIad) {
        this.needExitIad = needExitIad;
    }

    public int getUsePageIAd() {
        return usePageIAd;
    }

    public void setUsePageIAd(int usePageIAd) {
        this.usePageIAd = usePageIAd;
    }
}
