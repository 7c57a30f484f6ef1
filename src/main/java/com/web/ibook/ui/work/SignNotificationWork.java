/*
 * Background worker that opens the sign-in dialog when close_coin_function reads false, today has
 * no sign record, and the current hour equals AppConstants.textSizeDefault. Most non-matching
 * cases return retry, so WorkManager runs the worker again later. Success ends it, either after
 * the dialog is shown or when close_coin_function reads true.
 */
package com.web.ibook.ui.work;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.entity.SignBean;
import com.web.ibook.db.dao.SignManager;
import com.web.ibook.ui.activity.SignDialogActivity;
import com.web.ibook.util.CommonUtils;

import java.util.Calendar;

public class SignNotificationWork extends Worker {

    private Context context;

    public SignNotificationWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        if (!CommonUtils.getBoolean2(context, "close_coin_function", true)) {
            String datetime = AppConstants.dateFormat.format(System.currentTimeMillis());
            SignBean signBean = SignManager.getInstance().querySign(datetime);
            if (context == null) {
                Log.e("SignNotificationWork", "mContext == null");
                return ListenableWorker.Result.retry();
            }

            // While sign_notification_frist reads true, the run only clears that flag and retries.
            // This means the dialog can appear no earlier than the next run.
            if (CommonUtils.getBoolean2(context, "sign_notification_frist", true)) {
                Log.e("SignNotificationWork", "Constant.SIGN_NOTIFICATION_FRIST == true");
                CommonUtils.saveBoolean(context, "sign_notification_frist", false);
                return ListenableWorker.Result.retry();
            }
            Log.e("SignNotificationWork", "SignNotificationWork signBean == null datetime = " + datetime);
            // Outside that hour, or once a record exists for today, the worker retries rather than
            // succeeding.
            if (signBean == null && isCurrentHour(AppConstants.textSizeDefault)) {
                Log.e("SignNotificationWork", "signBean == null");
                Intent mIntent = new Intent(context, SignDialogActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mIntent);
                return ListenableWorker.Result.success();
            } else {
                return ListenableWorker.Result.retry();
            }
        } else {
            return ListenableWorker.Result.success();
        }
    }

    /**
     * Compares against the device's local hour of day (0-23) from the default Calendar, not the
     * GMT+8 time used by AlarmReceiver.
     */
    private boolean isCurrentHour(int hour) {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (currentHour == hour) {
            return true;
        }
        return false;
    }
}
