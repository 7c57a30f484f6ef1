/*
 * Shows the sign-in dialog when the daily alarm fires and no sign record exists for today, then
 * books the next alarm. onReceive looks up today's record through SignManager, starts
 * SignDialogActivity when none is found, and on KITKAT and later calls scheduleDailyAlarm.
 * cancelDailyAlarm withdraws that alarm by building a matching broadcast PendingIntent.
 */
package com.web.ibook.ui.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.dao.SignManager;
import com.web.ibook.ui.activity.SignDialogActivity;
import com.web.ibook.util.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The formatted current date is the lookup key, so a record saved earlier today suppresses
        // the dialog, and on a new day the key changes.
        String datetime = AppConstants.dateFormat.format(System.currentTimeMillis());
        SignBean signBean = SignManager.getInstance().querySign(datetime);
        Log.e("AlarmReceiver","AlarmReceiver signBean == null datetime = " +datetime);
        if (signBean == null){
            // Both branches start the same activity, and NEW_TASK is needed because a receiver's
            // context is not an activity. The else branch adds CLEAR_TOP, so an existing
            // SignDialogActivity in the task is brought forward with the activities above it
            // closed.
            if (CommonUtils.hasCount(BaseApplication.getInstance())){
                context.startActivity(new Intent(context, SignDialogActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }else{
                Intent mIntent = new Intent(context, SignDialogActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
            }
        }
        // Rescheduling runs whether or not the dialog was shown, which keeps the daily chain
        // going. Below KITKAT no next alarm is booked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            scheduleDailyAlarm(context);
        }
    }
    /**
    * 每天自动发送一个定时闹钟的通知
    */
    public static void scheduleDailyAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(System.currentTimeMillis());//设定当前时间
        // The zone is set before the fields below, so the hour and minute are taken as GMT+8
        // wall-clock time, not device local time.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.HOUR_OF_DAY, AppConstants.textSizeDefault);//设定闹钟响起的时间
        calendar.set(Calendar.MINUTE, AppConstants.readOffset);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // This always targets tomorrow, even if today's time is still ahead. For example, run at
        // 08:00 with an hour of 20, the alarm is booked for 20:00 the next day.
        calendar.add(Calendar.DATE, 1);//设定天数+1，即明天
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 gives the same PendingIntent on every call, so the new alarm replaces the
        // pending one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The third argument is a window length, so delivery may fall anywhere within one day
        // after the start, and RTC alarms do not wake a sleeping device.
        manager.setWindow(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    /** Takes back the booked alarm: the reminder is switched off. */
    public static void cancelDailyAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
    }
}
