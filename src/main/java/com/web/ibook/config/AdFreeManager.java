/*
 * Tracks an ad-free period in preferences using two clocks, the device clock and the server clock,
 * each stored as a start and end in epoch milliseconds. setFreeDay grants or extends the period,
 * and checkLocalIsFree answers from the device clock, with a subscription always counting as free.
 * checkNetIsFree fetches server time asynchronously and clears all four values once the server end
 * has passed. resetForTimeup writes zero to every key, and a zero end means no period exists.
 */
package com.web.ibook.config;

import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.entity.TsEntity;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.DateHelper;
import com.web.ibook.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AdFreeManager {

    /**
     * Preference keys for the four stored bounds; the FREE_* pair holds device-clock times and the
     * FREE_NET_* pair holds server-clock times.
     */
    public final static String FREE_START_TIME = "free_start_time";
    /**
     * free end time
     */
    public final static String FREE_END_TIME = "free_end_time";

    public final static String FREE_NET_START_TIME = "free_net_start_time";

    public final static String FREE_NET_END_TIME = "free_net_end_time";

    private final static String TAG = "AdFreeManager";

    /**
     * Single shared instance, created lazily by get().
     */
    private static AdFreeManager sAdFreeManager;
    /**
     * Disposable of the latest server-time request; it is disposed before a new request starts, so
     * the earlier result is dropped.
     */
    private Disposable mCheckLoadDisp;

    /**
     * The null check runs under the class lock both here and again in createInstance.
     */
    public static AdFreeManager get() {
        synchronized (AdFreeManager.class) {
            if (sAdFreeManager == null) {
                createInstance();
            }
        }
        return sAdFreeManager;
    }

    private static void createInstance() {
        synchronized (AdFreeManager.class) {
            if (sAdFreeManager == null) {
                sAdFreeManager = new AdFreeManager();
            }
        }
    }

    /**
     * Extends the period when the device end is still ahead and startNetTime is before the stored
     * server end. For example, with the end on day 10, now on day 8 and dayNum 3, both ends move
     * by 259200000 ms to day 13. Otherwise it starts fresh: the device start is now, the server
     * start is startNetTime, and each end is its start plus dayNum days.
     */
    public void setFreeDay(int dayNum, long startNetTime) {
        long free_start_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_START_TIME, 0L);
        long free_end_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_END_TIME, 0L);

        long free_net_start_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_NET_START_TIME, 0L);
        long free_net_end_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_NET_END_TIME, 0L);
        if (System.currentTimeMillis() < free_end_time && free_end_time != 0 && startNetTime < free_net_end_time) {
            //在有效期内 + 天数
            long new_free_end_time = free_end_time + dayNum * 24L * 60L * 60L * 1000L;
            CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_END_TIME, new_free_end_time);
            // The 24L factor keeps the arithmetic in long; in int, 25 days in milliseconds
            // (2160000000) would exceed Integer.MAX_VALUE.
            long new_net_end_time = free_net_end_time + dayNum * 24L * 60L * 60L * 1000L;
            CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_NET_END_TIME, new_net_end_time);
            Logger.info(TAG, "continue setFreeDay FREE_END_TIME:" + CommonUtils.formatTime(new_free_end_time));
            Logger.info(TAG, "continue setFreeDay FREE_NET_END_TIME:" + CommonUtils.formatTime(new_net_end_time));
        } else {
            //无限免过期或者未开启限免
            long currentTime = System.currentTimeMillis();
            long new_free_end_time = currentTime + dayNum * 24L * 60L * 60L * 1000L;
            CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_START_TIME, currentTime);
            CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_END_TIME, new_free_end_time);

            Logger.info(TAG, "new setFreeDay FREE_START_TIME:" + CommonUtils.formatTime(currentTime));
            Logger.info(TAG, "new setFreeDay FREE_END_TIME:" + CommonUtils.formatTime(new_free_end_time));

            long new_net_end_time = startNetTime + dayNum * 24L * 60L * 60L * 1000L;
            CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_NET_START_TIME, startNetTime);
            CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_NET_END_TIME, new_net_end_time);

            Logger.info(TAG, "new FREE_NET_START_TIME:" + CommonUtils.formatTime(startNetTime));
            Logger.info(TAG, "new FREE_NET_END_TIME:" + CommonUtils.formatTime(new_net_end_time));
        }
    }

    /**
     * A subscription returns true at once. Otherwise a zero end returns false, and an end in the
     * past clears all four keys and returns false. Any other end returns true. Only the device
     * clock is consulted.
     */
    public boolean checkLocalIsFree() {

        if (isSub()) {
            return true;
        } else {
            long free_start_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_START_TIME, 0L);
            long free_end_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_END_TIME, 0L);

            if (free_end_time == 0) {
                return false;
            }

            if (System.currentTimeMillis() > free_end_time) {
                resetForTimeup();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Zeroing every key returns to the no-period state, which setFreeDay then treats as a fresh
     * start.
     */
    private void resetForTimeup() {
        CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_START_TIME, 0L);
        CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_END_TIME, 0L);

        CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_NET_START_TIME, 0L);
        CommonUtils.saveLong(BaseApplication.getAppContext(), AdFreeManager.FREE_NET_END_TIME, 0L);
    }

    /**
     * Returns at once when no server end is stored. Otherwise it requests server time through the
     * app's scheduler transformer and returns before the answer arrives; the reset happens later
     * in onNext.
     */
    public void checkNetIsFree() {
        final long free_net_end_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_NET_END_TIME, 0L);
        if (free_net_end_time == 0) {
            return;
        }
        if(mCheckLoadDisp != null){
            mCheckLoadDisp.dispose();
        }
        HttpManager.getInstance().createService(BookService.class)
                .getNetTs()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new Observer<TsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCheckLoadDisp = d;
                    }

                    @Override
                    public void onNext(TsEntity tsEntity) {
                        // Acts only on code 0 with a positive ts; any other code, a null entity or
                        // an error leaves the stored period unchanged.
                        if (tsEntity != null && tsEntity.getCode() == 0) {
                            if (tsEntity.getData().getTs() > 0) {
                                long currentNetTime = tsEntity.getData().getTs();
                                Logger.info(TAG, "checkNetIsFree currentNetTime:" + CommonUtils.formatTime(currentNetTime));
                                // Strictly greater: an end of 1000 with server ts 1001 resets,
                                // while equal values keep the period.
                                if (currentNetTime > free_net_end_time) {
                                    resetForTimeup();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Formats the stored end minus start, which after extensions is the whole granted span (3 days
     * granted plus 2 added gives 5). It returns the literal string "null" when the span is not
     * positive, including after a reset.
     */
    public String getLeftFreeTime() {
        long free_start_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_START_TIME, 0L);
        long free_end_time = CommonUtils.getLong2(BaseApplication.getAppContext(), FREE_END_TIME, 0L);
        long split = free_end_time - free_start_time;
        if(split > 0){
            return DateHelper.formatDuration(split);
        }
        return "null";
    }

    /**
     * Subscription flag read from preferences, defaulting to false; checkLocalIsFree tests it
     * before any time check.
     */
    public static boolean isSub(){
        return CommonUtils.getBoolean2(BaseApplication.getAppContext(), AppConstants.subscriptionKey, false);
    }

}
