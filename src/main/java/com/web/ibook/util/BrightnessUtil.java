/*
 * Reads the system brightness settings and sets a per-window override, leaving the system setting
 * unchanged.
 */
package com.web.ibook.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * System brightness (0-255) and the reader window's own brightness on the same scale.
 */
public class BrightnessUtil {

    public static boolean isAutoBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            // A device without the mode setting counts as manual brightness.
            return false;
        }
    }

    public static int getBrightness(Context context) {
        // Falls back to 255, full brightness, when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamps to 1..255 and scales to the window's 0..1 range: 128 gives about 0.502, 0 gives
        // 1/255, and 300 gives 1.0.
        lp.screenBrightness = Math.max(1, Math.min(brightness, 255)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
