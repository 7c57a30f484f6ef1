/*
 * Check-in response holding sign_bean, the continuous_sign_day count and a user summary with name,
 * invite code and bean count, on top of the BaseEntity fields.
 */
package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

public class CheckInEntity extends BaseEntity<CheckInEntity> {

    public int sign_bean;

    public int continuous_sign_day;

    public SummaryUserInfo user_info;

    public static class SummaryUserInfo {

        public String user_name;

        public String invite_code;

        public int bean;
    }
}
