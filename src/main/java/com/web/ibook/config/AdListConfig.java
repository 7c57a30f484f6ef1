/*
 * Mutable holder for ad-list settings, with a getter and setter per field and no logic of its own.
 * The timing and exponent values are stored as strings, so readers must parse them. Each field
 * keeps its default until a setter replaces it.
 */
package com.web.ibook.config;

import java.util.List;

public class AdListConfig {
    /**
     * Starts at 0, the int default, until set.
     */
    private int enable;

    /**
     * First group: DISTIME1 and DISTIME2 default to "10000", MAXTIME1 and MAXTIME2 default to
     * "300000", and they pair with POW.
     */
    private String DISTIME1 = "10000";
    private String DISTIME2 = "10000";
    private String MAXTIME1 = "300000";
    private String MAXTIME2 = "300000";
    private String POW = "1.8";//指数

    /**
     * Second group, mirroring the first with the same defaults, paired with POW2.
     */
    private String DISTIME3 = "10000";
    private String DISTIME4 = "10000";
    private String MAXTIME3 = "300000";
    private String MAXTIME4 = "300000";
    private String POW2 = "1.8";//指数

    /**
     * Both lists stay null until set, so readers must handle null as well as empty.
     */
    private List<Integer> ad_read_list;
    private List<Integer> ad_read_reward;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getDISTIME1() {
        return DISTIME1;
    }

    public void setDISTIME1(String DISTIME1) {
        this.DISTIME1 = DISTIME1;
    }

    public String getDISTIME2() {
        return DISTIME2;
    }

    public void setDISTIME2(String DISTIME2) {
        this.DISTIME2 = DISTIME2;
    }

    public String getMAXTIME1() {
        return MAXTIME1;
    }

    public void setMAXTIME1(String MAXTIME) {
        this.MAXTIME1 = MAXTIME;
    }

    public String getMAXTIME2() {
        return MAXTIME2;
    }

    public void setMAXTIME2(String MAXTIME) {
        this.MAXTIME2 = MAXTIME;
    }

    public String getPOW() {
        return POW;
    }

    public void setPOW(String POW) {
        this.POW = POW;
    }

    public String getDISTIME3() {
        return DISTIME3;
    }

    public void setDISTIME3(String DISTIME3) {
        this.DISTIME3 = DISTIME3;
    }

    public String getDISTIME4() {
        return DISTIME4;
    }

    public void setDISTIME4(String DISTIME4) {
        this.DISTIME4 = DISTIME4;
    }

    public String getMAXTIME3() {
        return MAXTIME3;
    }

    public void setMAXTIME3(String MAXTIME3) {
        this.MAXTIME3 = MAXTIME3;
    }

    public String getMAXTIME4() {
        return MAXTIME4;
    }

    public void setMAXTIME4(String MAXTIME4) {
        this.MAXTIME4 = MAXTIME4;
    }

    public String getPOW2() {
        return POW2;
    }

    public void setPOW2(String POW2) {
        this.POW2 = POW2;
    }

    public List<Integer> getAd_read_list() {
        return ad_read_list;
    }

    public void setAd_read_list(List<Integer> ad_read_list) {
        this.ad_read_list = ad_read_list;
    }

    public List<Integer> getAd_read_reward() {
        return ad_read_reward;
    }

    public void setAd_read_reward(List<Integer> ad_read_reward) {
        this.ad_read_reward = ad_read_reward;
    }
}
