package com.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ads.config.AdCreative;

/** Counts the app's started and resumed activities, and holds the creative about to be shown. */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleTracker instance;
    private int started;
    private int resumed;
    private AdCreative pendingAd;

    public static synchronized ActivityLifecycleTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
            Context app = context.getApplicationContext();
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public void setPendingAd(AdCreative ad) {
        pendingAd = ad;
    }

    public AdCreative getPendingAd() {
        return pendingAd;
    }

    public boolean hasStartedActivity() {
        return started > 0;
    }

    public boolean isResumed() {
        return resumed > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = Math.max(0, resumed - 1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
