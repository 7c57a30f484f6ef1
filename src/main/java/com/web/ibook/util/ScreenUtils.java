/*
 * Converts dp and sp to pixels and reports screen, status-bar and navigation-bar sizes, mostly
 * through application-context resources. The tall-screen check and the real screen size are each
 * computed once and kept in static fields, so later calls reuse the first result.
 * getAdaptiveScreenHeight returns the real full-display height on screens whose long-to-short side
 * ratio is at least 1.97, and the metrics height otherwise.
 */
package com.web.ibook.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.web.ibook.base.BaseApplication;

import java.lang.reflect.Method;

public class ScreenUtils {

    /**
     * foldChecked records that the check has run; foldScreen holds its answer.
     */
    private static volatile boolean foldChecked = false;
    private static volatile boolean foldScreen = false;

    //缓存屏幕尺寸
    private static volatile Point[] sizeCache = new Point[2];

    public static float dipToPx(Context context, float dipValue) {
        // Uses the application's display metrics, not those of the context passed in.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getDisplayMetrics2());
    }

    public static int dipToPx(int value) {
        // The cast truncates toward zero: 10 dp at density 2.75 is 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getDisplayMetrics2());
    }

    public static int spToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getDisplayMetrics2());
    }

    public static float spToPx(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getDisplayMetrics2());
    }

    public static int getStatusBarHeight() {
        Resources resources = BaseApplication.getAppContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getNavigationBarHeight() {
        Resources resources = BaseApplication.getAppContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        // Height is 0 when the platform resource is missing or no bar is shown.
        if (resourceId > 0 && hasNavigationBar())
            height = resources.getDimensionPixelSize(resourceId);
        return height;
    }


    private static boolean hasNavigationBar() {
        Resources resources = BaseApplication.getAppContext().getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0)
            hasNavigationBar = resources.getBoolean(id);
        // Reads the "qemu.hw.mainkeys" system property through reflection: "1" forces false, "0"
        // forces true, and any other value or any failure keeps the resource value.
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride))
                hasNavigationBar = false;
            else if ("0".equals(navBarOverride))
                hasNavigationBar = true;
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Activity mActivity) {
        // Uses the deprecated Display size, which covers the area available to the app and can
        // leave out system bars.
        return mActivity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Activity mActivity) {
        return mActivity.getWindowManager().getDefaultDisplay().getHeight();
    }

    @SuppressWarnings("deprecation")
    public static int getAdaptiveScreenHeight(Context context) {
        // getDisplayHeight uses display metrics, which can leave out system bars, while
        // getRealScreenHeight measures the full display.
        if (!isFoldScreen())
            return getDisplayHeight(context);
        else
            return getRealScreenHeight(context);
    }
    //全面屏手機
    public static int getRealScreenHeight(Context context) {
        // getRealSize exists only from API 17, so older devices fall back to the metrics height.
        if (Build.VERSION.SDK_INT < 17)
            return getDisplayHeight(context);
        else {
            int orientation;
            if (context != null)
                orientation = context.getResources().getConfiguration().orientation;
            else
                orientation = BaseApplication.getAppContext().getResources().getConfiguration().orientation;
            // Configuration.ORIENTATION_PORTRAIT is 1, so portrait uses slot 0 and landscape or
            // undefined uses slot 1.
            int index = orientation == 1 ? 0 : 1;
            if (sizeCache[index] == null) {
                WindowManager wm;
                if (context != null)
                    wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                else
                    wm = (WindowManager) BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                // This fallback leaves the slot empty, so a later call tries to measure again.
                if (wm == null)
                    return getDisplayHeight(context);

                Display d = wm.getDefaultDisplay();
                Point point = new Point();
                d.getRealSize(point);
                sizeCache[index] = point;
            }
            // The y value of the cached real size, which includes system bars.
            return sizeCache[index].y;
        }
    }

    public static int getDisplayHeight(Context context){
        if(context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            return dm.heightPixels;
        }
        // A null context gives 0 here, whereas getRealScreenHeight falls back to the app context.
        return 0;
    }


    //是否摺疊螢幕 (長寬比 >= 1.97)
    public static boolean isFoldScreen() {
        if (foldChecked)
            return foldScreen;
        // foldChecked is set first so that the API < 21 early return also caches false.
        foldChecked = true;
        foldScreen = false;

        if (Build.VERSION.SDK_INT < 21)
            return false;

        WindowManager wm = (WindowManager) BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display dList = wm.getDefaultDisplay();
            Point pr = new Point();

            float height, width, ratio, ratioMax = 1.97f;
            dList.getRealSize(pr);
            // The ratio is long side over short side, so orientation does not matter. Example:
            // 1080×2340 gives 2340/1080 ≈ 2.17, which is ≥ 1.97, so the result is true; 1080×1920
            // gives about 1.78, so the result is false.
            if (pr.x < pr.y) {
                width = pr.x;
                height = pr.y;
            } else {
                width = pr.y;
                height = pr.x;
            }
            ratio = height / width;
            if (ratio >= ratioMax)
                foldScreen = true;
        }

        return foldScreen;
    }
}
