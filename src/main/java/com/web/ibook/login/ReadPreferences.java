/*
 * Static getters and setters for reader settings. Each one is backed by a single key in the
 * default shared preferences through CommonUtils, and returns a built-in default when that key was
 * never written. The application context is captured once at class load, so BaseApplication must
 * be able to return its context before this class is first used. Brightness is stored under two
 * keys, and the current night-mode flag decides which one each call reads or writes.
 */
package com.web.ibook.login;

import android.content.Context;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.CommonUtils;

public class ReadPreferences {
    private static Context appContext = BaseApplication.getAppContext();

    public static void setReadBackground(int type){
        CommonUtils.saveInt(appContext, "shared_read_bg", type);
    }

    /**
     * Each mode keeps its own saved brightness. For example, setting 50 while night mode is on
     * leaves the day value unchanged, or at 98 if it was never saved. Toggling night mode does not
     * copy values between the two keys.
     */
    public static void setBrightness(int brightness){
        if(isNightMode()){
            CommonUtils.saveInt(appContext, "shared_read_brightness_night", brightness);
        }else{
            CommonUtils.saveInt(appContext, "shared_read_brightness", brightness);
        }
    }

    public static void setBrightnessAuto(boolean auto){
        CommonUtils.saveBoolean(appContext, "shared_read_is_brightness_auto", auto);
    }

    public static void setTextSize(int textSize){
        CommonUtils.saveInt(appContext, "shared_read_text_size", textSize);
    }

    public static void setReadMode(int type){
        CommonUtils.saveInt(appContext, "shared_read_mode", type);
    }

    public static void setNightMode(boolean on){
        CommonUtils.saveBoolean(appContext, "shared_night_mode", on);
    }

    /**
     * Defaults are 36 for night mode and 98 for day mode, used until the matching key is written.
     */
    public static int getBrightness(){
        if(isNightMode()){
            return CommonUtils.getInt2(appContext, "shared_read_brightness_night", 36);
        }else{
            return CommonUtils.getInt2(appContext, "shared_read_brightness", 98);
        }
    }

    public static boolean isBrightnessAuto(){
        return CommonUtils.getBoolean2(appContext, "shared_read_is_brightness_auto", false);
    }

    /**
     * The default is 18 dp converted to pixels for the current screen, so it depends on the device
     * density.
     */
    public static int getTextSize(){
        return CommonUtils.getInt2(appContext, "shared_read_text_size", ScreenUtils.dipToPx(18));
    }

    public static boolean isTextDefault(){
        return CommonUtils.getBoolean2(appContext, "shared_read_text_default", false);
    }

    /**
     * Returns 3 when no reading mode has been stored.
     */
    public static int getReadMode(){
        return CommonUtils.getInt2(appContext, "shared_read_mode", 3);
    }

    /**
     * Returns 1 when no background has been stored.
     */
    public static int getReadBackground(){
        return CommonUtils.getInt2(appContext, "shared_read_bg", 1);
    }

    public static boolean isNightMode(){
        return CommonUtils.getBoolean2(appContext, "shared_night_mode", false);
    }

    public static void setVolumeTurnPage(boolean value){
        CommonUtils.saveBoolean(appContext, "shared_read_volume_turn_page", value);
    }

    public static boolean isVolumeTurnPage(){
        return CommonUtils.getBoolean2(appContext, "shared_read_volume_turn_page", false);
    }

    public static boolean isFullScreen(){
        return CommonUtils.getBoolean2(appContext, "shared_read_full_screen", false);
    }

    public static void setEyeScreen(boolean value){
        CommonUtils.saveBoolean(appContext, "shared_read_eye_screen", value);
    }

    public static boolean isEyeScreen(){
        return CommonUtils.getBoolean2(appContext, "shared_read_eye_screen", false);
    }

    /**
     * S2tConfig keeps its own in-memory copy of this flag. Writes made here directly are not
     * reflected in it, whereas S2tConfig.setEnabled updates both.
     */
    public static void setS2t(boolean enabled){
        CommonUtils.saveBoolean(appContext, "shared_s2t", enabled);
    }

    public static boolean isS2t(){
        return CommonUtils.getBoolean2(appContext, "shared_s2t", false);
    }
}
