/*
 * Per-day limits for read rewards, big-turntable plays and shares, with defaults of 10, 100 and 3.
 */
package com.web.ibook.config;

import com.web.ibook.constant.AppConstants;

public class OneDayTimesConfig{
	private int ReadGetGoldMaxTimes = 10;
	private int BigTurntableMaxTimes = 100;
	private int ShareMaxTimes = 3;
	
	public int getReadGetGoldMaxTimes() {
		return ReadGetGoldMaxTimes;
	}
	public void setReadGetGoldMaxTimes(int readGetGoldMaxTimes) {
		this.ReadGetGoldMaxTimes = readGetGoldMaxTimes;
	}
	/**
	 * A positive AppConstants.brightnessMax takes precedence over the field; for example, 20
	 * returns 20 even when the field holds 100. Zero or a negative value falls back to the field.
	 */
	public int getBigTurntableMaxTimes() {
		//查看开启了配置，就返回开启配置的值
		if(AppConstants.brightnessMax > 0) {
			return AppConstants.brightnessMax;
		}
		return BigTurntableMaxTimes;
	}
	public void setBigTurntableMaxTimes(int bigTurntableMaxTimes) {
		this.BigTurntableMaxTimes = bigTurntableMaxTimes;
	}
	public int getShareMaxTimes() {
		return ShareMaxTimes;
	}
	public void setShareMaxTimes(int shareMaxTimes) {
		this.ShareMaxTimes = shareMaxTimes;
	}
}
