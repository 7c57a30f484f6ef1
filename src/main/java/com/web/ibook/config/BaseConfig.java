package com.web.ibook.config;

/**
 * What every remote config section has: whether it is switched on.
 */
public class BaseConfig {
    private boolean enable;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
