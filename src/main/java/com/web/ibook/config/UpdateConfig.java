/*
 * Update-prompt settings read by UpdateConfigManage. enable and force act as 0/1 switches,
 * versioncode is the target compared with the installed version, and pic_url is returned by
 * getUpdateImg.
 */
package com.web.ibook.config;

public class UpdateConfig {
    //　更新开关
    private int enable = 0;
    // 要更新的versioncode
    private int versioncode = 100001;
    private int type;
    //强制更新开关
    private int force = 0;
    /**
     * Null until set; getUpdateImg returns it as is.
     */
    private String pic_url;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
