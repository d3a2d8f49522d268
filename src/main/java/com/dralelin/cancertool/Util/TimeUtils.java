/*
 * Adds month-based helpers to the day-based ones in TimeUtil, which it calls for today, past days
 * and date parsing.
 */
package com.dralelin.cancertool.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类（yyyy-MM-dd）
 */
public class TimeUtils {

    private TimeUtils() {
    }

    private static String format(Date date) {
        return new SimpleDateFormat(TimeUtil.DATE_PATTERN, Locale.CHINA).format(date);
    }

    /**
     * 今天
     */
    public static String getDate() {
        return TimeUtil.getDate();
    }

    /**
     * n天前
     */
    public static String getPastDate(int past) {
        return TimeUtil.getPastDate(past);
    }

    /**
     * 一个月前的今天
     */
    public static String getLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day when the previous month is shorter, so day 31 becomes day 30 of
        // a 30-day month.
        calendar.add(Calendar.MONTH, -1);
        return format(calendar.getTime());
    }

    /**
     * 结束日期是否超出开始日期之后months个月
     */
    public static boolean DateCompare(String beginDate, String endDate, int months) {
        long begin = TimeUtil.dateStr2Stamp(beginDate);
        long end = TimeUtil.dateStr2Stamp(endDate);
        // Either date unreadable gives false, not an error.
        if (begin == 0L || end == 0L) {
            return false;
        }
        Calendar limit = Calendar.getInstance();
        limit.setTimeInMillis(begin);
        limit.add(Calendar.MONTH, months);
        // The comparison is strict: with months 3, an end exactly three months after begin is not
        // beyond the limit and gives false.
        return end > limit.getTimeInMillis();
    }
}
