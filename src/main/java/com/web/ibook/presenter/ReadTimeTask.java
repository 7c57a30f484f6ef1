/*
 * Measures today's reading time and drives a per-minute progress listener plus a 30-minute reading
 * milestone. The day's total and its date live in preferences under "today_total_read_time" and
 * "today_time". start resumes partway into the current minute and 30-minute segment from that
 * total, and timerHandler then ticks every 500 ms. stop adds the session's elapsed time back to
 * the total. pageCheckHandler ends the task once the StatKeys page counter stops growing for two
 * minutes. The listener is held weakly, and both handlers bind to the constructing thread's
 * Looper.
 */
package com.web.ibook.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.analytics.FacebookLogger;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.StatKeys;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.TextHelper;
import com.web.ibook.view.ListenerContainer;

import java.lang.ref.WeakReference;

public class ReadTimeTask implements ListenerContainer {
    private int timerWhat = 0;
    private boolean stopped = false;
    private long startTime = 0;
    private long segmentStart = 0;
    private long endTime = 0;
    private long todayReadTime = 0;
    private long minuteCheckTime = 0;

    // Ticks every 500 ms; a segment ends after 30 minutes of reading, progress is reported per minute
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!stopped) {
                long now = System.currentTimeMillis();
                if (now >= endTime) {
                    // The one-time event fires while this flag is unset or true, and the flag is
                    // then cleared, so it fires at most once.
                    if (CommonUtils.getBoolean2(BaseApplication.getAppContext(), "is_first_30_read", true)) {
                        FacebookLogger.getInstance(BaseApplication.getAppContext()).logEvent("read_timesup_one_time");
                        CommonUtils.saveBoolean(BaseApplication.getAppContext(), "is_first_30_read", false);
                    }
                    FacebookLogger.getInstance(BaseApplication.getAppContext()).logEvent("read_timesup");
                    AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEvent("read_timesup");
                    if (callback != null && callback.get() != null) {
                        Logger.error("ReadTimeTask", " times30Up");
                        // Defaults to true, so the progress callbacks stay silent unless
                        // close_coin_function has been saved as false.
                        boolean closeCoin = CommonUtils.getBoolean2(BaseApplication.getAppContext(), "close_coin_function", true);
                        if (!closeCoin) {
                            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("read_timesup_value", "2");
                            callback.get().onProgress(100);
                            callback.get().onComplete();
                            callback.get().onStart();
                        }
                        // A new segment starts whether or not the coin callbacks fired. If the
                        // listener is gone, this branch is skipped and no tick is posted, so the
                        // timer stays idle until start runs again.
                        restartSegment();
                    } else {
                        Logger.error("ReadTimeTask", " callback :" + callback + "--mCallback.get():" + callback.get());
                    }
                } else {
                    long remaining = minuteCheckTime - now;
                    // A minute boundary has passed, so a full minute is reported and the next
                    // boundary is set 60 s from now.
                    if (remaining <= 0) {
                        if (!CommonUtils.getBoolean2(BaseApplication.getAppContext(), "close_coin_function", true) && callback != null && callback.get() != null) {
                            callback.get().onProgress(100);
                            callback.get().onComplete();
                        }
                        resetMinuteTimer();
                    } else {
                        boolean closeCoin = CommonUtils.getBoolean2(BaseApplication.getAppContext(), "close_coin_function", true);
                        if (!closeCoin && callback != null && callback.get() != null) {
                            // Gives the elapsed share of the current minute: with 15,000 ms
                            // remaining, (60,000 - 15,000) * 100 / 60,000 = 75.
                            int progress = (int) ((60000 - remaining) * 100 / 60000);
                            callback.get().onProgress(progress);
                        }
                    }
                    Logger.info("ReadTimeTask", " has read time: :" + (1800000L - (endTime - now)) / 1000);
                    timerHandler.sendEmptyMessageDelayed(timerWhat, 500L);
                }
            }
        }
    };

    private int lastReadCount = 0;
    private int pageCheckWhat = 0;
    private int pageCheckDelay = 1000 * 120;

    // Stops the task when no page was turned within the check delay
    @SuppressLint("HandlerLeak")
    private Handler pageCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageCheckWhat == msg.what) {
                // A new page turn since the last snapshot re-arms the check. An unchanged counter,
                // or one still at zero, stops the task.
                if (StatKeys.readPageCountForTimeTask > 0 && StatKeys.readPageCountForTimeTask > lastReadCount) {
                    Logger.info("ReadTimeTask", "checkpage handleMessage  mReadPageCountForTimeTask:" + StatKeys.readPageCountForTimeTask + "---mlastReadCount:" + lastReadCount);
                    lastReadCount = StatKeys.readPageCountForTimeTask;
                    startPageCheck();
                } else {
                    Logger.error("ReadTimeTask", "checkpage toEndTask  mReadPageCountForTimeTask:" + StatKeys.readPageCountForTimeTask);
                    if (!isStopped()) {
                        Logger.error("ReadTimeTask", "checkpage endTask");
                        stop();
                    }
                }
            }
        }
    };

    private WeakReference<ProgressListener> callback;

    public ReadTimeTask(ProgressListener callback) {
        this.callback = new WeakReference<>(callback);
    }

    public void start() {
        startPageCheck();
        stopped = false;
        todayReadTime = loadTodayReadTime();
        // Time already read in the current 30-minute segment. For example, a stored 2,700,000 ms
        // (45 min) leaves 900,000 ms, so endTime is 15 minutes away.
        long oncePart = todayReadTime % 1800000L;
        startTime = System.currentTimeMillis();
        segmentStart = startTime;
        endTime = startTime + (1800000L - oncePart);
        Logger.info("ReadTimeTask", "startTask startTime:" + TextHelper.formatDate(startTime, "HH:mm:ss") + "  endTime:" + TextHelper.formatDate(endTime, "HH:mm:ss") + "  hasReadTime:" + (oncePart / 1000));

        // A stored total of 2,710,000 ms gives 10,000 ms, so the first minute boundary comes after
        // 50 seconds.
        long minutePart = todayReadTime % 60000L;
        minuteCheckTime = startTime + (60000L - minutePart);
        Logger.info("ReadTimeTask", "checkpage startTime:" + TextHelper.formatDate(startTime, "HH:mm:ss") + "  m5EndTime:" + TextHelper.formatDate(minuteCheckTime, "HH:mm:ss") + "  has5ReadTime:" + (minutePart / 1000));

        timerHandler.sendEmptyMessage(timerWhat);
    }

    public static long loadTodayReadTime() {
        String today = CommonUtils.getStringWithDefault(BaseApplication.getAppContext(), "today_time", "null");
        long result = 0L;
        // A missing date reads as "null", which never matches a formatted date. So a first run or
        // a new day resets the stored total to 0 and returns 0.
        if (!today.equals(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            CommonUtils.saveString(BaseApplication.getAppContext(), "today_time", TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
            CommonUtils.saveLong(BaseApplication.getAppContext(), "today_total_read_time", 0L);
        } else {
            result = CommonUtils.getLong2(BaseApplication.getAppContext(), "today_total_read_time", 0L);
        }
        return result;
    }

    public void stop() {
        stopPageCheck();
        stopped = true;
        timerHandler.removeCallbacksAndMessages(null);
        long now = System.currentTimeMillis();
        // restartSegment never moves startTime, so the whole session is added once. The date saved
        // is the stop time's date, so a session crossing midnight counts toward the new day.
        todayReadTime += (now - startTime);
        Logger.info("ReadTimeTask", "endTask mTodayTotalTime:" + (todayReadTime / 1000));
        CommonUtils.saveLong(BaseApplication.getAppContext(), "today_total_read_time", todayReadTime);
        CommonUtils.saveString(BaseApplication.getAppContext(), "today_time", TextHelper.formatDate(now, "yyyy-MM-dd"));
    }

    private void restartSegment() {
        // Clears any queued tick before posting an immediate one, so only one tick chain runs.
        timerHandler.removeCallbacksAndMessages(null);
        segmentStart = System.currentTimeMillis();
        endTime = segmentStart + (1800000L);
        minuteCheckTime = segmentStart + (60000L);
        timerHandler.sendEmptyMessage(timerWhat);
    }

    private void resetMinuteTimer() {
        // Moves only the minute boundary; endTime is unchanged.
        segmentStart = System.currentTimeMillis();
        minuteCheckTime = segmentStart + (60000L);
    }

    public boolean isStopped() {
        return stopped;
    }

    public void startPageCheck() {
        Logger.info("ReadTimeTask", "checkpage startCheckSlide");
        // Snapshots the counter for the next comparison. Removing a pending message first keeps a
        // single check scheduled.
        lastReadCount = StatKeys.readPageCountForTimeTask;
        pageCheckHandler.removeMessages(pageCheckWhat);
        pageCheckHandler.sendEmptyMessageDelayed(pageCheckWhat, pageCheckDelay);
    }

    private void stopPageCheck() {
        Logger.info("ReadTimeTask", "checkpage endCheckSlide");
        pageCheckHandler.removeMessages(pageCheckWhat);
    }
}
