package com.web.ibook.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 阅读页亮度：系统是否自动亮度、系统亮度值（0–255），以及只作用于本窗口的亮度。
 */
public class BrightnessUtil {

    public static boolean isAutoBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static int getBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /** brightness 为 0–255，换算成窗口亮度 0–1（最低留 1/255，免得全黑）。 */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
