/*
 * Singleton holding the s2t switch. The switch is read from ReadPreferences once, when the
 * instance is built, and then kept in memory. setEnabled writes the preference and the cached
 * value together.
 */
package com.web.ibook.login;

/**
 * 简繁转化配置
 */

public class S2tConfig {
    private boolean enabled = false;
    private static volatile S2tConfig sInstance;
    private boolean loaded = false;

    public S2tConfig() {
        enabled = ReadPreferences.isS2t();
        loaded = true;
    }

    public static S2tConfig getInstance(){
        if(sInstance == null){
            synchronized (S2tConfig.class){
                if(sInstance == null){
                    sInstance = new S2tConfig();
                }
            }
        }
        return sInstance;
    }

    public boolean isEnabled() {
        if(!loaded){
            enabled = ReadPreferences.isS2t();
        }
        return enabled;
    }

    /**
     * Writes the preference first and then the field, so both agree once the call returns.
     */
    public void setEnabled(boolean enabled) {
        ReadPreferences.setS2t(enabled);
        this.enabled = enabled;
    }
}
