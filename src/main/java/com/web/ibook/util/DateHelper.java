/*
 * Formats and parses date-time strings with shared pattern formatters, and turns millisecond spans
 * into readable durations or whole unit counts. getTimeDiffInUnits parses both strings with the
 * default-locale "yyyy-MM-dd HH:mm:ss" format, takes the absolute gap and divides it by the unit.
 */
package com.web.ibook.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final DateFormat dateTimeLocaleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // 時間差
    public static String formatDuration(long duration) {
        // Only whole days and hours reach the result; minutes and seconds are computed but not
        // shown. Example: 90,000,000 ms is 1 day (86,400,000) with 3,600,000 left over, which is 1
        // hour, so the result is "1", the day unit, "1", the hour unit. Anything under 86,400,000
        // ms, including negative input, gives the fixed under-one-day text.
        final long secondsInMilli = 1000;
        final long minutesInMilli = secondsInMilli * 60;
        final long hoursInMilli = minutesInMilli * 60;
        final long daysInMilli = hoursInMilli * 24;

        long temp = duration;
        long elapsedDays = temp / daysInMilli;
        temp = temp % daysInMilli;
        long elapsedHours = temp / hoursInMilli;
        temp = temp % hoursInMilli;
        long elapsedMinutes = temp / minutesInMilli;
        temp = temp % minutesInMilli;
        long elapsedSeconds = temp / secondsInMilli;

        if (0 < elapsedDays) {
            if (elapsedHours == 0)
                return elapsedDays + "天";
            return elapsedDays + "天" + elapsedHours + "小时";
        } else
            return "小于一天";
    }

    public static String getCurrentDateTime() {
        return formatTime(System.currentTimeMillis(), dateTimeLocaleFormat);
    }

    public static String formatTime(long time, DateFormat dateFormat) {
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * Returns -1 when the string does not match the format's pattern.
     */
    public static long parseTime(String timeString, DateFormat dateFormat) {
        try {
            return dateFormat.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static long getTimeDiffInUnits(String startDate, String endDate, int unit) { //unit 1000:s 60000:min 3600000:h 86400000:d
        return getTimeDiff(startDate, endDate, dateTimeLocaleFormat, unit);
    }

    /**
     * The order of the two dates does not matter because the gap is taken as absolute. Example:
     * 10:00:00 and 09:58:30 are 90,000 ms apart; with unit 60000 the truncating division gives 1.
     */
    public static long getTimeDiff(String startDate, String endDate, DateFormat format, int unit) {
        long timeA = parseTime(startDate, format);
        long timeB = parseTime(endDate, format);
        long diff = Math.abs(timeA - timeB);

        return divideByUnit(diff, unit);
    }

    /**
     * @param diff 需要除的被除數
     * @param unit 除以多少
     */
    private static long divideByUnit(long diff, int unit) {
        return diff / unit;
    }

}
