/*
 * String keys used for statistics and setting lookups, plus three process-wide counters that
 * callers read and change directly.
 */
package com.web.ibook.constant;

public class StatKeys {
    public static String pageviewAdKey = "pageview_I_ad";
    public static String pageviewShowCountKey = "pageview_I_show_count";
    public static String goldNativeAdKey = "gold_native_ad";
    public static String notificationSwitchKey = "notification_switch";
    public static String signNotificationSwitchKey = "sign_notification_switch";
    public static String freeAdKey = "free_ad";
    public static String statNotSupportGooglePlayKey = "stat_not_support_google_play";
    public static String statEnterLoginKey = "stat_enter_login";
    public static String statLoginTypeKey = "stat_login_type";
    public static String statLoginSuccessKey = "stat_login_success";
    public static String statLoginFailKey = "stat_login_fail";

    public static String rewardErrorTypeKey = "reward_error_type";

    /**
     * Static int fields start at 0 and are not persisted here, so these counts begin again at zero
     * each time the process starts.
     */
    public static int statCounterA;
    public static int statCounterB;
    public static int readPageCountForTimeTask;
}
