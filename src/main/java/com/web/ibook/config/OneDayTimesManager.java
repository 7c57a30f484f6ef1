/*
 * Counts daily uses of three action types against limits parsed from the dayTimesConfig source,
 * saving each count in preferences. A stored yyyy-MM-dd date marks the current day. Every limit
 * check runs checkSameToday first; on a new day it saves the date, zeroes the counts, re-parses
 * the limits and logs the previous day's statistics. get() also creates a shared WheelPicker.
 */
package com.web.ibook.config;

import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.TextHelper;
import com.web.ibook.util.WheelPicker;

public class OneDayTimesManager{
	private final static String TAG = "OneDayTimesManager";
	public final static String CHECK_TODAY = "check_today";
	public final static String READGOLDTIMES = "readgoldtimes";
	public final static String BIGTURNTIMES = "bigturntimes";
	public final static String SHARETIMES = "sharetimes";

	/**
	 * These are the only values the switches handle; any other value makes isOutTimes return false
	 * and makes addTimes do nothing.
	 */
	public static interface TYPE {
		int READ = 0;
		int BIG_TURN = 1;
		int SHARE = 2;
	}

	/**
	 * Parsed in createInstance after construction, and parsed again on every day rollover.
	 */
	private static OneDayTimesConfig mConfig;
	private static OneDayTimesManager sOneDayTimesConfig;
	private static WheelPicker mMathRandom;

	private String mCurrentToday = "null";
	private int mReadGoldTimes = 0;
	private int mBigTurnTimes = 0;
	private int mShareTimes = 0;

	/**
	 * The WheelPicker is created here before the instance, so getMathRandom returns null only
	 * before the first get() call.
	 */
	public static OneDayTimesManager get() {
		synchronized (OneDayTimesManager.class) {
			if (mMathRandom == null) {
				mMathRandom = new WheelPicker();
			}

			if (sOneDayTimesConfig == null) {
				createInstance();
			}
		}
		return sOneDayTimesConfig;
	}

	private static void createInstance() {
		synchronized (OneDayTimesManager.class) {
			if (sOneDayTimesConfig == null) {
				sOneDayTimesConfig = new OneDayTimesManager();
				mConfig = ConfigParser.get().parseOneDayTimesConfig(BaseApplication.getAppContext(), "dayTimesConfig");
			}
		}
	}
	
	/**
	 * Restores the saved counts only when the stored day matches today; on a mismatch,
	 * checkSameToday has already zeroed and saved them.
	 */
	private OneDayTimesManager(){
		if(checkSameToday()){
			mReadGoldTimes = CommonUtils.getInt2(BaseApplication.getAppContext(), READGOLDTIMES, 0);
			mBigTurnTimes = CommonUtils.getInt2(BaseApplication.getAppContext(), BIGTURNTIMES, 0);
			mShareTimes = CommonUtils.getInt2(BaseApplication.getAppContext(), SHARETIMES, 0);
		}
	}
	
	/**
	 * Called only from checkSameToday, after the new date has been saved. It zeroes the counts in
	 * memory and in storage, re-reads the limits, and then reports the previous day's statistics.
	 */
	private void resetTimesConfig(){
		mReadGoldTimes = 0;
		mBigTurnTimes = 0;
		mShareTimes = 0;
		CommonUtils.saveInt(BaseApplication.getAppContext(), READGOLDTIMES, mReadGoldTimes);
		CommonUtils.saveInt(BaseApplication.getAppContext(), BIGTURNTIMES, mBigTurnTimes);
		CommonUtils.saveInt(BaseApplication.getAppContext(), SHARETIMES, mShareTimes);

		mConfig = ConfigParser.get().parseOneDayTimesConfig(BaseApplication.getAppContext(), "dayTimesConfig");
		//在新的一天开始的时候，记录上一天数据
		recordStat();
	}

	/**
	 * 每天记统计打印
	 */
	private void recordStat() {
		// The wheel counter is reported only when positive and is then cleared, so each report
		// covers a single day.
		long wheelTimes = CommonUtils.getLong2(BaseApplication.getAppContext(), "WHEEL_TIMES_ONEDAY", 0L);
		if (wheelTimes > 0) {
			AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("play_wheel_times_umeng",CommonUtils.formatRangeLabel(wheelTimes));
		}
		//重置数据
		CommonUtils.saveLong(BaseApplication.getAppContext(), "WHEEL_TIMES_ONEDAY", 0L);
		// Gold totals are bucketed into ranges: 60000 falls in the second range, 10000 or less
		// logs nothing, and anything above 150000 logs the exact value.
		long totalGold = GoldRecordManager.getInstance().sumGold();
		if (totalGold > 10000) {
			if (totalGold <= 50000) {
				AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("gold_num", "10000-50000之间");
			} else if (totalGold <= 70000) {
				AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("gold_num", "50000-70000之间");
			} else if (totalGold <= 100000) {
				AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("gold_num", "70000-100000之间");
			} else if (totalGold <= 150000) {
				AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("gold_num", "100000-150000之间");
			} else {
				AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue("gold_num", "金币值 " + totalGold);
			}
		}
	}

	/**
	 * The comparison uses >=, so with the default limit of 10, a tenth recorded read already
	 * counts as out.
	 */
	private boolean isOutMaxReadGoldTimes(){
		checkSameToday();
		Logger.info(TAG, "mReadGoldTimes:" + mReadGoldTimes);
		return mReadGoldTimes >= mConfig.getReadGetGoldMaxTimes();
	}
	
	private boolean isOutMaxBigTurnTimes(){
		checkSameToday();
		return mBigTurnTimes >= mConfig.getBigTurntableMaxTimes();
	}
	
	private boolean isOutMaxShareTimes(){
		checkSameToday();
		return mShareTimes >= mConfig.getShareMaxTimes();
	}
	
	/**
	 * Increments neither check the day nor cap at the limit; each new value is saved at once so it
	 * survives a restart.
	 */
	private void addReadGoldTimes(){
		mReadGoldTimes ++;
		CommonUtils.saveInt(BaseApplication.getAppContext(), READGOLDTIMES, mReadGoldTimes);
	}
	
	private void addBigTurnTimes(){
		mBigTurnTimes ++;
		CommonUtils.saveInt(BaseApplication.getAppContext(), BIGTURNTIMES, mBigTurnTimes);
	}
	
	private void addShareTimes(){
		mShareTimes ++;
		CommonUtils.saveInt(BaseApplication.getAppContext(), SHARETIMES, mShareTimes);
	}
	
	/**
	 * Compares the stored date with today's local date. A mismatch includes the first run, when
	 * the default "null" is read. On a mismatch it saves today, resets the counts and returns
	 * false; it returns true only when the day is unchanged.
	 */
	private boolean checkSameToday(){
		String lastCheckDayString = CommonUtils.getStringWithDefault(BaseApplication.getAppContext(),CHECK_TODAY, "null");
		mCurrentToday = TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
		if(!lastCheckDayString.equals(mCurrentToday)){
			CommonUtils.saveString(BaseApplication.getAppContext(), CHECK_TODAY, mCurrentToday);
			resetTimesConfig();
			return false;
		}else {
			return true;
		}
	}

	public boolean isOutTimes(int timesType) {
		boolean isOut = false;
		switch (timesType) {
			case TYPE.READ:
				isOut = isOutMaxReadGoldTimes();
				break;

			case TYPE.BIG_TURN:
				isOut = isOutMaxBigTurnTimes();
				break;

			case TYPE.SHARE:
				isOut = isOutMaxShareTimes();
				break;
		}
		return isOut;
	}

	public void addTimes(int timesType) {
		switch (timesType) {
			case TYPE.READ:
				addReadGoldTimes();
				break;

			case TYPE.BIG_TURN:
				addBigTurnTimes();
				break;

			case TYPE.SHARE:
				addShareTimes();
				break;
		}
	}

	/**
	 * Uses the in-memory count as of the last day check; for example, a limit of 100 after 40
	 * plays gives 60.
	 */
	public int getLeftBigTurnTimes(){
		return mConfig.getBigTurntableMaxTimes() - mBigTurnTimes;
	}

	public int getMaxBigTurnTimes() {
		return mConfig.getBigTurntableMaxTimes();
	}
	/**
	 * 可能会为空
	 */
	public static WheelPicker getMathRandom(){
		return mMathRandom;
	}

}
