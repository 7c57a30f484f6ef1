package com.web.ibook.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.DatabaseManager;
import com.web.ibook.db.dao.SignManager;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.ui.activity.SignDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

/** The daily sign reminder, fired by the alarm manager and received through the manifest's AlarmReceiver. */
@RunWith(RobolectricTestRunner.class)
public class SignReminderTest {

    @Test
    public void theDailyAlarmRemindsOnlyWhileTodayIsUnsigned() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AlarmReceiver.scheduleDailyAlarm(app);

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(SignDialogActivity.class.getName(), reminder.getComponent().getClassName());
        // It books the next one: tomorrow at the sign hour, China time.
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(AppConstants.textSizeDefault, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());

        SignBean signed = new SignBean();
        signed.setDate(AppConstants.dateFormat.format(System.currentTimeMillis()));
        signed.setSign(true);
        SignManager.getInstance().saveSign(signed);
        try {
            alarms.fireAlarm(next);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            DatabaseManager.getInstance().getDaoSession().getSignBeanDao().delete(signed);
        }
    }
}
