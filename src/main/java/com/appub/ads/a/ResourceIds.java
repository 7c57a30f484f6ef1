/*
 * Repeats the app's generated R identifiers under short holders grouped by resource kind, so the
 * ad renderers and panels name layouts, views, strings and styles through this one class. Each
 * constant equals its R entry, so a renamed or removed resource fails the build here rather than
 * at run time.
 */
package com.appub.ads.a;

import com.novel.hongdou.free.R;

/** The ad layer's resources, by the names its renderers and panels use. */
public final class ResourceIds {

    /**
     * Private constructor: the class and its holders only group constants.
     */
    private ResourceIds() {
    }

    /**
     * One native card layout per variant: small, medium, large, full, mix and cm.
     */
    public static final class LayoutIds {
        public static final int native_card_small = R.layout.native_card_small;
        public static final int native_card_medium = R.layout.native_card_medium;
        public static final int native_card_large = R.layout.native_card_large;
        public static final int native_card_full = R.layout.native_card_full;
        public static final int native_card_mix = R.layout.native_card_mix;
        public static final int native_card_cm = R.layout.native_card_cm;
    }

    /**
     * The native_ ids name the parts of a native card: title, subtitle, social, detail, icon,
     * cover image or media, cover info, action button and the AdChoices container.
     */
    public static final class ViewIds {
        public static final int native_title = R.id.native_title;
        public static final int native_sub_title = R.id.native_sub_title;
        public static final int native_social = R.id.native_social;
        public static final int native_detail = R.id.native_detail;
        public static final int native_icon = R.id.native_icon;
        public static final int native_image_cover = R.id.native_image_cover;
        public static final int native_action_btn = R.id.native_action_btn;
        public static final int native_ad_choices_container = R.id.native_ad_choices_container;
        public static final int native_media_cover = R.id.native_media_cover;
        public static final int native_cover_info = R.id.native_cover_info;
        /**
         * The ad_cm_ ids belong to the panel: cancel and more buttons, the ad's layout, two dot
         * progress views, three stage indicators each with a text, and battery time info and
         * level.
         */
        public static final int ad_cm_view_cancel = R.id.ad_cm_view_cancel;
        public static final int ad_cm_view_more = R.id.ad_cm_view_more;
        public static final int ad_cm_ad_layout = R.id.ad_cm_ad_layout;
        public static final int ad_cm_dot_progress_1 = R.id.ad_cm_dot_progress_1;
        public static final int ad_cm_dot_progress_2 = R.id.ad_cm_dot_progress_2;
        public static final int ad_cm_speed_indicator = R.id.ad_cm_speed_indicator;
        public static final int ad_cm_continuous_indicator = R.id.ad_cm_continuous_indicator;
        public static final int ad_cm_trickle_indicator = R.id.ad_cm_trickle_indicator;
        public static final int ad_cm_text_speed = R.id.ad_cm_text_speed;
        public static final int ad_cm_text_continuous = R.id.ad_cm_text_continuous;
        public static final int ad_cm_text_trickle = R.id.ad_cm_text_trickle;
        public static final int ad_cm_battery_time_info = R.id.ad_cm_battery_time_info;
        public static final int ad_cm_battery_level = R.id.ad_cm_battery_level;
    }

    /**
     * Lowercase repeat of the three cover-related ViewIds entries, named like R's own nested
     * class; both holders give the same values.
     */
    public static final class id {
        public static final int native_cover_info = R.id.native_cover_info;
        public static final int native_image_cover = R.id.native_image_cover;
        public static final int native_media_cover = R.id.native_media_cover;
    }

    /**
     * Panel strings: two stage labels, completion text, the two span units, and a dialog's title,
     * message and two buttons.
     */
    public static final class StringIds {
        public static final int ad_cm_label_charging = R.string.ad_cm_label_charging;
        public static final int ad_cm_label_standby = R.string.ad_cm_label_standby;
        public static final int ad_cm_complete = R.string.ad_cm_complete;
        public static final int ad_cm_span_h = R.string.ad_cm_span_h;
        public static final int ad_cm_span_m = R.string.ad_cm_span_m;
        public static final int ad_cm_dialog_title = R.string.ad_cm_dialog_title;
        public static final int ad_cm_dialog_message = R.string.ad_cm_dialog_message;
        public static final int ad_cm_dialog_cancel = R.string.ad_cm_dialog_cancel;
        public static final int ad_cm_dialog_disable = R.string.ad_cm_dialog_disable;
    }

    /**
     * Text styles for the panel's completion text, stage labels, time, units and the two battery
     * percent parts.
     */
    public static final class StyleIds {
        public static final int AdCMCompleteStyle = R.style.AdCMCompleteStyle;
        public static final int AdCMStageLabelStyle = R.style.AdCMStageLabelStyle;
        public static final int AdCMTimeStyle = R.style.AdCMTimeStyle;
        public static final int AdCMUnitStyle = R.style.AdCMUnitStyle;
        public static final int AdCMBatteryPercentNum = R.style.AdCMBatteryPercentNum;
        public static final int AdCMBatteryPercent = R.style.AdCMBatteryPercent;
    }
}
