/*
 * Shows the settings screen with a local-notification switch, a sign-in reminder switch and a
 * log-out button. initData restores each switch from stored flags and hides the reminder row when
 * close_coin_function is set, which is also its default. Flipping a switch logs an analytics
 * event, stores the new flag, then starts or stops its notification. The notification switch shows
 * or cancels a local notification. The reminder switch enqueues or cancels hourly unique work
 * along with a daily alarm.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.constant.StatKeys;
import com.web.ibook.login.LoginHelper;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.NotificationHelper;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.ui.receiver.AlarmReceiver;
import com.web.ibook.ui.work.SignNotificationWork;

import java.util.concurrent.TimeUnit;

/**
 * 阅读设置界面
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.toggle_btn)
    SwitchCompat toggleBtn;//本地推送switch
    @BindView(R.id.sign_toggle_btn)
    SwitchCompat signToggleBtn;//签到提醒switch
    @BindView(R.id.sign_layout)
    RelativeLayout signLayout;

    @BindView(R.id.setting_login_out)
    TextView loginOut;//退出登录按钮

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void initToolbar() {
        // Sets the screen title and the back icon, whose taps arrive in onOptionsItemSelected.
        toolbar.setTitle(R.string.read_setting);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow reports android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        // The listener is set before setChecked, so restoring a stored value that differs from the
        // switch's state runs the listener, which saves the flag again and reshows or cancels the
        // notification.
        toggleBtn.setOnCheckedChangeListener(this::onNotificationSwitchChanged);
        toggleBtn.setChecked(CommonUtils.getBoolean2(SettingActivity.this, "notification_switch", true));
        // Defaults to true, so unless the flag is stored as false the reminder row is hidden and
        // its listener is never attached.
        if(CommonUtils.getBoolean2(SettingActivity.this, "close_coin_function", true)){
            signLayout.setVisibility(View.GONE);
        }else{
            signToggleBtn.setOnCheckedChangeListener(this::onSignSwitchChanged);
            signToggleBtn.setChecked(CommonUtils.getBoolean2(SettingActivity.this, "sign_notification_switch", true));
        }
        // The button is shown and wired only for a logged-in user.
        if (!LoginHelper.getInstance().isLoggedOut()) {
            loginOut.setVisibility(View.VISIBLE);
            loginOut.setOnClickListener(this::onLoginOutClick);
        } else {
            loginOut.setVisibility(View.GONE);
        }
    }

    private void onNotificationSwitchChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            //switch打开
            AnalyticsTracker.getInstance(SettingActivity.this).logEventWithValue(StatKeys.notificationSwitchKey, "打开");
            //保存标志位 是否选中
            CommonUtils.saveBoolean(SettingActivity.this, "notification_switch", true);
            NotificationHelper.showLocalNotification(SettingActivity.this);
        } else {
            //switch关闭
            AnalyticsTracker.getInstance(SettingActivity.this).logEventWithValue(StatKeys.notificationSwitchKey, "关闭");
            //保存标志位 是否选中
            CommonUtils.saveBoolean(SettingActivity.this, "notification_switch" , false);
            NotificationHelper.cancelLocalNotification(SettingActivity.this);
        }
    }

    private void onSignSwitchChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            //switch打开
            AnalyticsTracker.getInstance(SettingActivity.this).logEventWithValue(StatKeys.signNotificationSwitchKey, "打开");
            //保存标志位 是否选中
            CommonUtils.saveBoolean(SettingActivity.this, "sign_notification_switch", true);
            scheduleSignWork();
        } else {
            //switch关闭
            AnalyticsTracker.getInstance(SettingActivity.this).logEventWithValue(StatKeys.signNotificationSwitchKey, "关闭");
            //保存标志位 是否选中
            CommonUtils.saveBoolean(SettingActivity.this, "sign_notification_switch" , false);
            cancelSignWork();
        }
    }

    private void onLoginOutClick(View v) {
        // Clears user info and token by saving empty strings rather than removing the keys, then
        // shows a toast and closes the screen.
        CommonUtils.saveString(this, AppConstants.userInfoKey, "");
        CommonUtils.saveString(this, AppConstants.loginTokenKey, "");
        ToastUtils.showToast("退出登录成功！");
        this.finish();
    }

    /**
     * KEEP leaves an already queued SignNotificationWork in place, so turning the switch on again
     * does not restart its hourly period. The unique name must match the one cancelSignWork uses.
     */
    private void scheduleSignWork() {
        PeriodicWorkRequest signWork = new PeriodicWorkRequest.Builder(SignNotificationWork.class, 1, TimeUnit.HOURS)
                .addTag("SignNotificationWork")
                .build();
        WorkManager workManager = WorkManager.getInstance();
        if (workManager != null) {
            workManager.enqueueUniquePeriodicWork("SignNotificationWork", ExistingPeriodicWorkPolicy.KEEP, signWork);
        }
        AlarmReceiver.scheduleDailyAlarm(this);
    }

    /**
     * Cancels the periodic work by the same unique name, and the daily alarm set by
     * scheduleSignWork.
     */
    private void cancelSignWork() {
        WorkManager.getInstance().cancelUniqueWork("SignNotificationWork");
        AlarmReceiver.cancelDailyAlarm(this);
    }
}
