/*
 * Holds one ad placement id and its load and display state, which starts at INIT; two items count
 * as equal whenever their pids are equal, so list removal matches by pid.
 */
package com.web.ibook.ad;

public class AdItem {
    private String pid;

    private AdState state = AdState.INIT;
    public enum AdState {
        INIT, LOADING, LOADED, ERROR, DISMISS, ToShow,SHOW
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        // A null pid on this item throws NullPointerException here.
        if (obj instanceof AdItem) {
            if(getPid().equals(((AdItem)obj).getPid())) {
                return true;
            }
        }

        return false;
    }
}
