/*
 * Wraps the Facebook app-events logger in a lazily created singleton that keeps the first caller's
 * application context. init activates app event tracking and builds the logger. logEvent relies on
 * init having run first, because logger stays null until then.
 */
package com.web.ibook.analytics;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.web.ibook.base.BaseApplication;

public class FacebookLogger {

    private static FacebookLogger instance;
    private Context context;
    private AppEventsLogger logger;

    public FacebookLogger(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Once the instance exists, later calls ignore their context argument.
     */
    public static synchronized FacebookLogger getInstance(Context context) {
        if(instance == null) {
            synchronized(FacebookLogger.class) {
                if(instance == null) {
                    instance = new FacebookLogger(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        AppEventsLogger.activateApp(BaseApplication.getAppContext());
        logger = AppEventsLogger.newLogger(context);
    }

    public void logEvent(String eventName)  {
        logger.logEvent(eventName);
    }
}
