/*
 * Formats and reads date strings, building today and day offsets from a Calendar reset to midnight
 * in the default time zone. Incoming dates go through the private parse. Timestamps go through
 * stampMillis, which accepts seconds, milliseconds or a date string. Unparsable input never
 * throws: parse returns null, and callers turn that into today, 0, false or the current time.
 * isOver and isLess3Day share endMillis, which treats a bare date as lasting until 23:59:59 that
 * day.
 */
package com.dralelin.cancertool.Util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。Dates are strings in the form yyyy-MM-dd unless stated otherwise.
 */
public class TimeUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtil() {
    }

    private static String format(Date date) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe; one
        // shared instance could corrupt results across threads.
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
    }

    private static Calendar todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 今天
     */
    public static String getDate() {
        return format(new Date());
    }

    public static String getDate(Date date) {
        return date == null ? "" : format(date);
    }

    /**
     * 今天
     */
    public static String today() {
        return getDate();
    }

    /**
     * 昨天
     */
    public static String yesterDay() {
        return getPastDate(1);
    }

    /**
     * n天前
     */
    public static String getPastDate(int past) {
        Calendar calendar = todayStart();
        // A negative past moves forward, so getPastDate(-2) equals getNDay(2).
        calendar.add(Calendar.DAY_OF_YEAR, -past);
        return format(calendar.getTime());
    }

    /**
     * n天后
     */
    public static String getNDay(int n) {
        Calendar calendar = todayStart();
        calendar.add(Calendar.DAY_OF_YEAR, n);
        return format(calendar.getTime());
    }

    /**
     * 时间戳（秒或毫秒）n天后的日期
     */
    public static String getNDay(String stamp, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stampMillis(stamp));
        calendar.add(Calendar.DAY_OF_YEAR, n);
        return format(calendar.getTime());
    }

    /**
     * 本月第一天
     */
    public static String firstDayMonth() {
        return getFirstDayOfMonth();
    }

    public static String getFirstDayOfMonth() {
        Calendar calendar = todayStart();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime());
    }

    /**
     * 本周第一天（周一）
     */
    public static String getFirstDayOfWeek() {
        Calendar calendar = todayStart();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Monday as 2. Wednesday (4) gives offset 2, and Sunday
        // gives 6, stepping back to the Monday before it.
        int offset = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        calendar.add(Calendar.DAY_OF_YEAR, -offset);
        return format(calendar.getTime());
    }

    /**
     * 本年第一天
     */
    public static String getFirstDayOfYear() {
        Calendar calendar = todayStart();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return format(calendar.getTime());
    }

    /**
     * 日期字符串转Calendar；无法解析时为今天
     */
    public static Calendar str2Calendar(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(dateStr);
        if (date != null) {
            // A parsed date keeps its midnight time, while the today fallback keeps the current
            // time of day.
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 日期字符串转毫秒时间戳；无法解析时为0
     */
    public static long dateStr2Stamp(String dateStr) {
        Date date = parse(dateStr);
        return date == null ? 0L : date.getTime();
    }

    /**
     * 时间戳（秒或毫秒）转日期字符串
     */
    public static String stamp2DateStr(String stamp) {
        return format(new Date(stampMillis(stamp)));
    }

    /**
     * 时间是否已过（只有日期时按当天结束算）
     */
    public static boolean isOver(String time) {
        long end = endMillis(time);
        // 0 means the input could not be read, which counts as not over.
        return end != 0L && end < System.currentTimeMillis();
    }

    /**
     * 时间是否在3天内（未过且剩余不足3天）
     */
    public static boolean isLess3Day(String time) {
        long end = endMillis(time);
        if (end == 0L) {
            return false;
        }
        long left = end - System.currentTimeMillis();
        // 3 days is 259,200,000 ms. A time exactly now counts (left 0), and one already past does
        // not.
        return left >= 0 && left < 3L * 24 * 60 * 60 * 1000;
    }

    private static long endMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        String value = time.trim();
        try {
            // A full date-time string keeps its own time. A bare date fails this pattern and falls
            // through to the end-of-day handling below.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(value).getTime();
        } catch (ParseException ignored) {
        }
        Date date = parse(value);
        if (date == null) {
            return 0L;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Milliseconds stay at 0 from the parsed midnight, so the end is 23:59:59.000.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * 解析yyyy-MM-dd（也接受/或.分隔）
     */
    private static Date parse(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        String value = dateStr.trim().replace('/', '-').replace('.', '-');
        // A date-time such as "yyyy-MM-dd HH:mm:ss" is cut to its first 10 characters, the date
        // part.
        if (value.length() > 10) {
            value = value.substring(0, 10);
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
            // Strict parsing rejects values like month 13 or day 32 instead of rolling them into
            // the next month.
            format.setLenient(false);
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static long stampMillis(String stamp) {
        if (TextUtils.isEmpty(stamp)) {
            return System.currentTimeMillis();
        }
        try {
            long value = Long.parseLong(stamp.trim());
            // Seconds have at most 10 digits.
            return value < 100000000000L ? value * 1000L : value;
        } catch (NumberFormatException e) {
            // Non-numeric text is read as a date string, giving its midnight; unreadable text
            // gives the current time.
            long parsed = dateStr2Stamp(stamp);
            return parsed == 0L ? System.currentTimeMillis() : parsed;
        }
    }
}
