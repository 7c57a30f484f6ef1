/*
 * Shows a sign-in reminder dialog that can appear over the lock screen, wake the display and play
 * a looping notification sound while it is open. onCreate sets the window to show when locked and
 * turn the screen on, and initView opens the dialog. onResume and onPause hold a screen wake lock
 * only while the activity is in the foreground. Closing the dialog stops the sound and finishes
 * the activity; accepting it first logs an event and opens SignActivity.
 */
package com.web.ibook.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.listener.DialogListener;
import com.web.ibook.util.SoundPlayer;
import com.web.ibook.widget.SignRemindDialog;

public class SignDialogActivity extends BaseActivity {

    private PowerManager.WakeLock wakeLock;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate runs, so they are already on the window
        // when the superclass sets up the content.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_alarm_dialog;
    }

    @Override public void initData() {

    }

    @Override public void initToolbar() {

    }

    @Override public void initView() {
        showSignDialog();
    }

    @Override protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    @Override protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    /**
     * Because of the null check, a second onResume without an onPause in between does not create
     * another lock. The lock is taken without a timeout, so it stays held until releaseWakeLock
     * runs.
     */
    @SuppressLint("WakelockTimeout") private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            //noinspection deprecation
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Clearing the field after release lets the next onResume create and acquire a new lock.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void showSignDialog() {
        SignRemindDialog signDialog = new SignRemindDialog(this);
        signDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                // On the dismiss path the sound must be stopped here, or the looping sound started
                // below would outlive the dialog.
                SoundPlayer.getInstance(SignDialogActivity.this).stop();
                SignDialogActivity.this.finish();
            }
        });
        signDialog.setDialogListener(new DialogListener() {
            // On the accept path the event is logged, SignActivity is started, the sound is
            // stopped and then the dialog is dismissed.
            @Override public void onDialogResult(AlertDialog dialog) {
                AnalyticsTracker.getInstance(SignDialogActivity.this)
                    .logEventWithValue("enter_sign", "签到提醒");
                Intent intent = new Intent(SignDialogActivity.this, SignActivity.class);
                startActivity(intent);
                SoundPlayer.getInstance(SignDialogActivity.this).stop();
                dialog.dismiss();
            }
        });
        signDialog.showDialog();
        SoundPlayer.getInstance(this).play(R.raw.notification_sound, true, false, false);
    }
}
