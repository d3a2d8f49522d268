package com.solsarex.saas.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates relative to today, as "yyyy-MM-dd" text unless a pattern is given.
 */
object DateUtils {

    private const val DATE = "yyyy-MM-dd"

    @JvmStatic
    fun getToday(): String = format(Date(), DATE)

    /** Now, yyyy-MM-dd HH:mm:ss. */
    @JvmStatic
    fun getTodaySecond(): String = format(Date(), "yyyy-MM-dd HH:mm:ss")

    @JvmStatic
    fun getYesterday(): String = daysFromToday(-1)

    /** Seven days back. */
    @JvmStatic
    fun getLast7Days(): String = daysFromToday(-7)

    /** Thirty days back. */
    @JvmStatic
    fun getLast30Days(): String = daysFromToday(-30)

    /**
     * The day n days before the given date (read with inPattern), in outPattern; a date that
     * cannot be read counts as today.
     */
    @JvmStatic
    fun getLastDays(days: Int, outPattern: String, date: String?, inPattern: String): String {
        val calendar = Calendar.getInstance()
        if (!date.isNullOrBlank()) {
            try {
                SimpleDateFormat(inPattern, Locale.CHINA).parse(date)?.let { calendar.time = it }
            } catch (ignored: ParseException) {
            }
        }
        calendar.add(Calendar.DAY_OF_YEAR, -days)
        return format(calendar.time, outPattern)
    }

    /** The first day of last month. */
    @JvmStatic
    fun getBeforeMonthFirstDay(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, -1)
        return format(calendar.time, DATE)
    }

    /** The last day of last month. */
    @JvmStatic
    fun getBeforeMonthLastDay(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        return format(calendar.time, DATE)
    }

    /** This day last month (the month's last day when last month is shorter). */
    @JvmStatic
    fun getBeforeMonthToday(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        return format(calendar.time, DATE)
    }

    /** A millisecond time in the pattern. */
    @JvmStatic
    fun toString(time: Long, pattern: String): String = format(Date(time), pattern)

    private fun daysFromToday(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return format(calendar.time, DATE)
    }

    private fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)
}
