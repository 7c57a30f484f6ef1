/*
 * Makes designWidth dp span the full screen width on every device. init stores the application's
 * display metrics and the design width, records the original density values once, and registers
 * lifecycle callbacks. Each activity then has its resource DisplayMetrics rewritten as it is
 * created. A font-scale change refreshes baseScaledDensity, so activities created afterwards keep
 * the user's font-size ratio. init must run before the activities it should affect are created.
 */
package com.web.ibook.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 按宽度方案屏幕适配
 */
public class ScreenAdapter {
	/**
	 * Original density and scaledDensity, used to preserve the user's font scale relative to
	 * layout scale.
	 */
	private static float baseDensity;
	private static float baseScaledDensity;
	private static float designWidth;
	private static DisplayMetrics displayMetrics;

	/**
	 * 初始化时调用即可
	 *
	 * @param application Application
	 * @param designWidth 设计图的宽度
	 */
	public static void init(final Application application, float designWidth) {
		displayMetrics = application.getResources().getDisplayMetrics();//获取系统默认的结构信息
		ScreenAdapter.designWidth = designWidth;

		registerLifecycleCallbacks(application);

		// The base values are captured only on the first init, while baseDensity is still 0.
		if (baseDensity == 0) {
			baseDensity = displayMetrics.density;
			baseScaledDensity = displayMetrics.scaledDensity;
			application.registerComponentCallbacks(new ComponentCallbacks() {
				@Override
				public void onConfigurationChanged(Configuration newConfig) {
					if (newConfig != null && newConfig.fontScale > 0) {
						// Only the scaled density is re-read after a configuration change, because
						// the font scale is what changes.
						baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
					}
				}

				@Override
				public void onLowMemory() {

				}
			});
		}
	}

	private static void adaptActivity(final Activity activity) {
		applyDensity(activity);
	}

	private static void applyDensity(Activity activity) {
		float targetDensity;//最终要适配成哪个density
		final float targetScaledDensity;
		try {
			// Float division. For example, 1080 px across a 360-wide design gives density 3.0.
			final float targetDensity1 = displayMetrics.widthPixels / designWidth;
			//代码关键！在长度单位dpi和长度单位像素点数密度系数之间建立联系
			targetDensity = targetDensity1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			targetDensity = 0;
		}
		// Keeps the user's font scale. For example, base 2.75 and 3.025 (font scale 1.1) with
		// target 3.0 give 3.0 × 1.1 = 3.3.
		targetScaledDensity = (targetDensity * (baseScaledDensity / baseDensity));//修正字体大小适配

		final DisplayMetrics appDisplayMetrics = activity.getResources().getDisplayMetrics();
		appDisplayMetrics.density = targetDensity;//目标放大系数
		appDisplayMetrics.scaledDensity = targetScaledDensity;//目标字体放大系数
		// 160 dpi corresponds to density 1.0, so density 3.0 yields densityDpi 480.
		appDisplayMetrics.densityDpi = (int) (160 * targetDensity);//目标像素密度
	}

	private static void registerLifecycleCallbacks(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Adaptation happens only when an activity is created; the other lifecycle events
				// do nothing.
				adaptActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
