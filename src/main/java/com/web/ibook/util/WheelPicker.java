/*
 * Draws a random prize index from six weights: the built-in defaults, or values from the
 * "wheelrandom" remote config, which also sets three AppConstants values. The weights must sum to
 * about 1; otherwise itemCount becomes 0 and nextIndex returns -1 on every call. nextIndex
 * compares a single uniform draw against the running sum of the weights.
 */
package com.web.ibook.util;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.WheelRandom;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 概率算法
 */
public class WheelPicker {

    /**
     * Default weights, used when no remote config is present. They sum to 1.00, and their order
     * gives the index that nextIndex returns.
     */
    private double item1Rate = 0.34;
    private double item2Rate = 0.40;
    private double item3Rate = 0.01;
    private double item4Rate = 0.20;
    private double item5Rate = 0.05;
    private double item6Rate = 0;

    private Random random = new Random();
    private List<Double> rates = new ArrayList<>(6);
    /**
     * The number of rates nextIndex scans; 0 marks a rejected set of weights.
     */
    private int itemCount = 6;

    public WheelPicker() {
        List<Double> list = new ArrayList<Double>(6);
        String wheelRandomConf = ConfigParser.get().getRemoteConfig(BaseApplication.getAppContext(), "wheelrandom");
        // When the config is present, all six weights come from it. A rate string that is not a
        // number makes Double.valueOf throw NumberFormatException out of the constructor.
        if(wheelRandomConf != null && wheelRandomConf.length() > 0) {
            WheelRandom wheelRandom = JsonUtils.fromJson2(wheelRandomConf, WheelRandom.class);
            AppConstants.brightnessMax = wheelRandom.getMaxCount();
            AppConstants.pageMarginDefault = wheelRandom.getGift1();
            AppConstants.lineSpacingDefault = wheelRandom.getGift2();
            item1Rate = Double.valueOf(wheelRandom.getItem1());
            item2Rate = Double.valueOf(wheelRandom.getItem2());
            item3Rate = Double.valueOf(wheelRandom.getItem3());
            item4Rate = Double.valueOf(wheelRandom.getItem4());
            item5Rate = Double.valueOf(wheelRandom.getItem5());
            item6Rate = Double.valueOf(wheelRandom.getItem6());
        }
        list.add(item1Rate);
        list.add(item2Rate);
        list.add(item3Rate);
        list.add(item4Rate);
        list.add(item5Rate);
        list.add(item6Rate);
        // When the rates are rejected, this.rates stays empty, and the zero itemCount keeps
        // nextIndex from reading it.
        if(!setRates(list)) {
            Logger.error("MathRandomUtils", "error: != 1");
            itemCount = 0;
        }
    }


    /**
     * 設置每個item的中奖概率, 概率總和不為1時返回false
     */
    private boolean setRates(List<Double> rates) {
        double total = 0;
        for (Double d : rates) {
            total += d;
        }

        // The comparison is approximate because decimal doubles such as 0.34, 0.40, 0.01, 0.20 and
        // 0.05 may not add up to exactly 1.
        if (!CommonUtils.isApproximatelyEqual(total, 1)) {
            return false;
        }

        // Appends to the field list; the constructor is the only caller and calls it once.
        for (int i = 0; i < rates.size(); i++) {
            this.rates.add(rates.get(i));
        }
        return true;
    }

    /**
     * 抽奖
     *
     * @return 返回每个item的下标, 若返回-1表明发生错误
     */
    public int nextIndex() {
        if (itemCount <= 0) return -1;
        // Example with the defaults: the running sums are 0.34, 0.74, 0.75, 0.95, 1.00, 1.00. A
        // draw of r = 0.745 passes 0.74 and stops at 0.75, so index 2 is returned.
        double r = Math.random(), total = 0;
        for (int i = 0; i < itemCount; i++) {
            total += rates.get(i);
            if (r <= total) {
                return i;
            }
        }
        // Reached only if rounding leaves the final running sum below r.
        return -1;
    }
}
