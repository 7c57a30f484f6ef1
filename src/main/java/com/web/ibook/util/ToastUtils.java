/*
 * Shows short toasts through the application context and cancels the previous toast first, so
 * quick repeated calls replace each other instead of queueing.
 */
package com.web.ibook.util;

import android.content.Context;
import android.widget.Toast;

import com.web.ibook.base.BaseApplication;

/**
 * 顯示Toast
 */
public class ToastUtils {
    private static Toast currentToast = null;
    /**
     * Read once when the class loads, so BaseApplication must already hold its context before the
     * first toast.
     */
    private static Context appContext=BaseApplication.getAppContext();

    public static void showToast(int resId) {
        String text = appContext.getResources().getString(resId);
        showToast(text);
    }

    public static void showToast(CharSequence text) {
        // Exceptions from cancel, creation or show are all swallowed, so a failed toast is silent.
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(appContext, text,
                Toast.LENGTH_SHORT);
            currentToast.show();
        }catch (Exception e){}
    }
}
