/*
 * Decides whether to show update hints by comparing the installed versionCode with the one in the
 * parsed updateConfig, which is re-parsed on every query. A saved boolean records that the
 * optional dialog was shown, so a non-forced update prompts once while a forced update prompts
 * every time.
 */
package com.web.ibook.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.util.CommonUtils;

/**
 * 属性管理器——更新
 */
public class UpdateConfigManage {

    private static UpdateConfigManage sUpdateConfigManage;

    /**
     * Creates the instance lazily under the class lock.
     */
    public static UpdateConfigManage get() {
        synchronized (UpdateConfigManage.class) {
            if (sUpdateConfigManage == null) {
                sUpdateConfigManage = new UpdateConfigManage();
            }
        }
        return sUpdateConfigManage;
    }

    /**
     * 判断是否显示更新提示
     */
    public boolean isShowAboutTips(Context context) {
        // Ignores enable and force; for example, installed 120 against a target of 121 gives true.
        int versionCode = ConfigParser.get().parseUpdateConfig(context, "updateConfig").getVersioncode();
        return (getCurrentVersionCode(context) < versionCode);
    }

    public boolean isShowUpDateDialog(Context context) {
        UpdateConfig updateConfig = ConfigParser.get().parseUpdateConfig(context, "updateConfig");
        // A force value of 1 with an older install always shows the dialog. A force value of 0
        // with an older install shows it only if enable is 1 and the shown flag is unset. Any
        // other force value, or an install at or above the target, gives false.
        int forceNum = updateConfig.getForce();
        int versionCode = updateConfig.getVersioncode();//最新的版本号
        int currentVersionCode = getCurrentVersionCode(context);//本机的版本号

        int enable = updateConfig.getEnable(); //开关
        boolean dialogHasShowed = CommonUtils.getBoolean2(context, AppConstants.updateDialogShownKey, false);
        // 强制更新
        if (1 == forceNum && currentVersionCode < versionCode) {
            return true;
            //不是强制更新开关，并且第一次加载该版本才提示弹框
        } else if (0 == forceNum && currentVersionCode < versionCode) {
            if (1 == enable && !dialogHasShowed) {
                return true;
            }
        }

        return false;
    }

    public void hasShowedUpDateDialog(Context context)
    {
        // The flag is not tied to a version, so once set it also suppresses non-forced dialogs for
        // later targets.
        CommonUtils.saveBoolean(context, AppConstants.updateDialogShownKey, true);
    }

    public String getUpdateImg(Context context){
        UpdateConfig updateConfig = ConfigParser.get().parseUpdateConfig(context, "updateConfig");
        return updateConfig.getPic_url();
    }

    /**
     * @return 当前版本号
     */
    public int getCurrentVersionCode(Context context) {
        // Returns 0 when the package lookup fails, so any positive target then compares as newer.
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
