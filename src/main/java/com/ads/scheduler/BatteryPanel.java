package com.ads.scheduler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.AdRequest2;
import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.ads.pacing.AdStats;
import com.ads.pacing.ExposureLimiter;
import com.ads.core.util.DeviceUtils;
import com.appub.ads.a.FSA;
import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryPanel implements View.OnClickListener {

    private Activity activity;
    private ImageView cancelView;
    private ImageView moreView;
    private ViewGroup adLayout;
    private FSA.DotProgress dotProgress1;
    private FSA.DotProgress dotProgress2;
    private FSA.BlinkImageView speedIndicator;
    private FSA.BlinkImageView continuousIndicator;
    private FSA.BlinkImageView trickleIndicator;
    private TextView speedText;
    private TextView continuousText;
    private TextView trickleText;
    private TextView batteryTimeInfo;
    private TextView batteryLevel;

    private Timer refreshTimer;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshBatteryStatus();
        }
    };

    public BatteryPanel(Activity activity) {
        this.activity = activity;
    }

    public void setUpView() {
        if (activity == null) {
            return;
        }
        if (DeviceUtils.isDeviceLocked(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        activity.setContentView(ResourceIds.LayoutIds.native_card_cm);
        cancelView = (ImageView) activity.findViewById(ResourceIds.ViewIds.ad_cm_view_cancel);
        cancelView.setOnClickListener(this);
        moreView = (ImageView) activity.findViewById(ResourceIds.ViewIds.ad_cm_view_more);
        moreView.setOnClickListener(this);
        adLayout = (ViewGroup) activity.findViewById(ResourceIds.ViewIds.ad_cm_ad_layout);
        dotProgress1 = (FSA.DotProgress) activity.findViewById(ResourceIds.ViewIds.ad_cm_dot_progress_1);
        dotProgress2 = (FSA.DotProgress) activity.findViewById(ResourceIds.ViewIds.ad_cm_dot_progress_2);
        speedIndicator = (FSA.BlinkImageView) activity.findViewById(ResourceIds.ViewIds.ad_cm_speed_indicator);
        continuousIndicator = (FSA.BlinkImageView) activity.findViewById(ResourceIds.ViewIds.ad_cm_continuous_indicator);
        trickleIndicator = (FSA.BlinkImageView) activity.findViewById(ResourceIds.ViewIds.ad_cm_trickle_indicator);
        speedText = (TextView) activity.findViewById(ResourceIds.ViewIds.ad_cm_text_speed);
        continuousText = (TextView) activity.findViewById(ResourceIds.ViewIds.ad_cm_text_continuous);
        trickleText = (TextView) activity.findViewById(ResourceIds.ViewIds.ad_cm_text_trickle);
        batteryTimeInfo = (TextView) activity.findViewById(ResourceIds.ViewIds.ad_cm_battery_time_info);
        batteryLevel = (TextView) activity.findViewById(ResourceIds.ViewIds.ad_cm_battery_level);
        adLayout.setVisibility(View.INVISIBLE);
        refreshBatteryStatus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 500);
        if (ExposureLimiter.getInstance(activity).canShowAd()) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    private AdRequest2 loadAdRequest() {
        AdRequest2 request = null;
        try {
            request = ((FSA) activity).getAdRequest();
        } catch (Exception e) {
        } catch (Error e) {
        }
        if (request == null) {
            AdRequest2.Builder builder = new AdRequest2.Builder();
            builder.setTemplate(StringResolver.resolve(""), 1004);
            builder.setTemplate(StringResolver.resolve(""), 1004);
            builder.setTemplate(StringResolver.resolve(""), 1004);
            builder.setTemplate(StringResolver.resolve(""), 1004);
            builder.setPriority(StringResolver.resolve(""), 1);
            request = builder.build();
        }
        return request;
    }

    private void loadAd() {
        AdRequest2 request = loadAdRequest();
        AdViewManager.getInstance(activity).load(StringResolver.resolve(""), request, new EmptyAdEventListener() {

            @Override
            public void onLoad(String adSource, String adType, String adId) {
                if (activity != null && !activity.isFinishing()) {
                    AdViewManager.getInstance(activity).show(adSource, loadAdRequest(), adLayout);
                    notifyShowing(adLayout);
                }
            }
        });
    }

    private void notifyShowing(View showingView) {
        try {
            ((FSA) activity).onCtShowing(showingView);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    private void refreshBatteryStatus() {
        AdStats strategy = AdStats.getInstance();
        if (null == strategy) {
            return;
        }
        int batteryPercent = strategy.getHitPercent();
        this.showBatteryPercent(batteryPercent);
        boolean isFull = strategy.isReady();
        if (isFull) {
            // 充电状态
            if (batteryPercent < 80) {
                // 正在快速充电
                speedIndicator.startBlink();
                continuousIndicator.showIdle();
                continuousIndicator.stopBlink();
                trickleIndicator.showIdle();
                trickleIndicator.stopBlink();
                speedText.setEnabled(true);
                continuousText.setEnabled(false);
                trickleText.setEnabled(false);
                int remainSeconds = strategy.getBackoff();
                int hour = remainSeconds / 3600;
                int minute = (remainSeconds - 3600 * hour) / 60;
                String text = activity.getString(ResourceIds.StringIds.ad_cm_label_charging);
                showChargingTime(text, hour, minute);
            } else if (batteryPercent >= 80 && batteryPercent < 100) {
                // 正在续航充电
                speedIndicator.stopBlink();
                speedIndicator.showDone();
                continuousIndicator.startBlink();
                trickleIndicator.stopBlink();
                trickleIndicator.showIdle();
                speedText.setEnabled(false);
                continuousText.setEnabled(true);
                trickleText.setEnabled(false);
                int remainSeconds = strategy.getBackoff();
                int hour = remainSeconds / 3600;
                int minute = (remainSeconds - 3600 * hour) / 60;
                String text = activity.getString(ResourceIds.StringIds.ad_cm_label_charging);
                showChargingTime(text, hour, minute);
            } else {
                // 正在涓流充电
                speedIndicator.stopBlink();
                speedIndicator.showDone();
                continuousIndicator.stopBlink();
                continuousIndicator.showDone();
                speedText.setEnabled(false);
                continuousText.setEnabled(false);
                trickleIndicator.stopBlink();
                trickleIndicator.showDone();
                trickleText.setEnabled(true);
                String text = activity.getString(ResourceIds.StringIds.ad_cm_complete);
                showCompleteText(text);
            }
            updateDots(batteryPercent);
        } else {
            // 待机
            speedIndicator.stopBlink();
            speedIndicator.showIdle();
            continuousIndicator.stopBlink();
            continuousIndicator.showIdle();
            trickleIndicator.stopBlink();
            trickleIndicator.showIdle();
            dotProgress1.setStep(-1);
            dotProgress2.setStep(-1);
            speedText.setEnabled(false);
            continuousText.setEnabled(false);
            trickleText.setEnabled(false);
            // 显示待机时间
            int avaMinutes = strategy.getWeightedScore();
            int batteryHour = avaMinutes / 60;
            int batteryMinute = avaMinutes % 60;
            String text = activity.getString(ResourceIds.StringIds.ad_cm_label_standby);
            showChargingTime(text, batteryHour, batteryMinute);
        }
    }

    private void updateDots(int batteryPercent) {
        if (batteryPercent < 80) {
            if (0 <= batteryPercent && batteryPercent < 27) {
                dotProgress1.setStep(0);
            } else if (27 <= batteryPercent && batteryPercent < 54) {
                dotProgress1.setStep(1);
            } else {
                dotProgress1.setStep(2);
            }
            dotProgress2.setStep(-1);
        } else {
            dotProgress1.setStep(2);
            if (80 <= batteryPercent && batteryPercent < 87) {
                dotProgress2.setStep(0);
            } else if (87 <= batteryPercent && batteryPercent < 94) {
                dotProgress2.setStep(1);
            } else {
                dotProgress2.setStep(2);
            }
        }
    }

    private void showCompleteText(String text) {
        TextAppearanceSpan typefaceSpan = new TextAppearanceSpan(activity, ResourceIds.StyleIds.AdCMCompleteStyle);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int startIndex = spannable.length();
        spannable.append(text);
        spannable.setSpan(typefaceSpan, startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        batteryTimeInfo.setText(spannable);
    }

    private void showChargingTime(String prefix, int hour, int minute) {
        TextAppearanceSpan labelSpan = new TextAppearanceSpan(activity, ResourceIds.StyleIds.AdCMStageLabelStyle);
        TextAppearanceSpan hourSpan = new TextAppearanceSpan(activity, ResourceIds.StyleIds.AdCMTimeStyle);
        TextAppearanceSpan minuteSpan = new TextAppearanceSpan(activity, ResourceIds.StyleIds.AdCMTimeStyle);
        TextAppearanceSpan hourUnitSpan = new TextAppearanceSpan(activity, ResourceIds.StyleIds.AdCMUnitStyle);
        TextAppearanceSpan minuteUnitSpan = new TextAppearanceSpan(activity, ResourceIds.StyleIds.AdCMUnitStyle);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int startIndex = spannable.length();
        spannable.append(prefix);
        spannable.setSpan(labelSpan, startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (hour > 0) {
            startIndex = spannable.length();
            spannable.append(String.valueOf(hour));
            spannable.setSpan(hourSpan, startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = spannable.length();
            spannable.append(activity.getResources().getString(ResourceIds.StringIds.ad_cm_span_h));
            spannable.setSpan(hourUnitSpan, startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        startIndex = spannable.length();
        spannable.append(String.valueOf(minute));
        spannable.setSpan(minuteSpan, startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = spannable.length();
        spannable.append(activity.getResources().getString(ResourceIds.StringIds.ad_cm_span_m));
        spannable.setSpan(minuteUnitSpan, startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        batteryTimeInfo.setText(spannable);
    }

    private void showBatteryPercent(int batteryPercent) {
        TextAppearanceSpan percentNumSpan = new TextAppearanceSpan(activity, ResourceIds.StyleIds.AdCMBatteryPercentNum);
        TextAppearanceSpan percentTagSpan = new TextAppearanceSpan(activity, ResourceIds.StyleIds.AdCMBatteryPercent);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int startIndex = spannable.length();
        spannable.append(String.valueOf(batteryPercent));
        spannable.setSpan(percentNumSpan, startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = spannable.length();
        spannable.append(StringResolver.resolve(""));
        spannable.setSpan(percentTagSpan, startIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        batteryLevel.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ViewIds.ad_cm_view_cancel) {
            if (activity != null) {
                activity.finish();
            }
        } else if (id == ResourceIds.ViewIds.ad_cm_view_more) {
            showExitDialog();
        }
    }

    private void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(ResourceIds.StringIds.ad_cm_dialog_title);
        builder.setMessage(ResourceIds.StringIds.ad_cm_dialog_message);
        builder.setPositiveButton(ResourceIds.StringIds.ad_cm_dialog_cancel, null);
        builder.setNegativeButton(ResourceIds.StringIds.ad_cm_dialog_disable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExposureLimiter limiter = ExposureLimiter.getInstance(activity);
                limiter.disable();
                finishActivity();
            }
        });
        builder.show();
    }

    private void finishActivity() {
        if (null != handler) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }, 500);
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void release() {
    }

    public void startRefresh() {
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (null != handler) {
                    handler.post(refreshTask);
                }
            }
        }, 0, 1000);
    }

    public void stopRefresh() {
        if (null != refreshTimer) {
            refreshTimer.cancel();
        }
        if (null != handler) {
            handler.removeCallbacks(refreshTask);
        }
    }
}
