package com.web.ibook.entity;

/**
 * The signed-in user as the app keeps it (JSON under the user-info preference).
 */
public class UserInfoBean {
    private String user_name;
    private String pic_url;
    private String login_type;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
