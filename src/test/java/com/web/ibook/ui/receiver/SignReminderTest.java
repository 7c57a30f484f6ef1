package com.web.ibook.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.novel.hongdou.free.R;
import com.web.ibook.AppHost;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.DatabaseManager;
import com.web.ibook.db.dao.SignManager;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.ui.activity.SettingActivity;
import com.web.ibook.ui.activity.SignDialogActivity;
import com.web.ibook.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

/** The daily sign reminder, fired by the alarm manager and received through the manifest's AlarmReceiver, and its switch in Settings. */
@RunWith(RobolectricTestRunner.class)
public class SignReminderTest {

    @Test
    public void theDailyAlarmRemindsOnlyWhileTodayIsUnsigned() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AlarmReceiver.scheduleDailyAlarm(app);
        // It fires while a screen of the app is open.
        Robolectric.buildActivity(SettingActivity.class).setup();

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(SignDialogActivity.class.getName(), reminder.getComponent().getClassName());
        // Started from the receiver's context, it needs a task of its own.
        assertTrue((reminder.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The host shows it with its sound; 稍后 closes it.
        AppHost host = new AppHost(null, false);
        host.launch(reminder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(100);
        assertNull(host.top());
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
            // Settings' reminder switch (shown with the coins open) takes the booked alarm back, and books it again.
            CommonUtils.saveBoolean(app, "close_coin_function", false);
            View toggle = host.launch(new Intent(app, SettingActivity.class)).findViewById(R.id.sign_toggle_btn);
            toggle.performClick();
            assertNull(alarms.peekNextScheduledAlarm());
            toggle.performClick();
            assertNotNull(alarms.peekNextScheduledAlarm());
        } finally {
            DatabaseManager.getInstance().getDaoSession().getSignBeanDao().delete(signed);
        }
    }
}
