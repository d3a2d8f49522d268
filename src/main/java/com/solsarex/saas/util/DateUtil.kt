package com.solsarex.saas.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.dralelin.cancertool.Util.TimeUtil as BaseTimeUtil
import com.dralelin.cancertool.Util.TimeUtils as BaseTimeUtils

/**
 * Date text ("yyyy-MM-dd" unless a pattern is given) to calendars and time stamps.
 */
object DateUtil {

    /** 今天 yyyy-MM-dd */
    @JvmStatic
    fun getDate(): String = BaseTimeUtil.getDate()

    /** yyyy-MM-dd to a calendar; text that cannot be read gives today. */
    @JvmStatic
    fun str2Calendar(dateStr: String?): Calendar = BaseTimeUtil.str2Calendar(dateStr)

    /** Text in the pattern to a calendar; text that cannot be read gives now. */
    @JvmStatic
    fun str3Calendar(dateStr: String?, pattern: String): Calendar {
        val calendar = Calendar.getInstance()
        parse(dateStr, pattern)?.let { calendar.time = it }
        return calendar
    }

    /** yyyy-MM-dd to milliseconds; 0 when it cannot be read. */
    @JvmStatic
    fun dateStr2Stamp(dateStr: String?): Long = BaseTimeUtil.dateStr2Stamp(dateStr)

    /** Text in the pattern to milliseconds; 0 when it cannot be read. */
    @JvmStatic
    fun dateStr3Stamp(dateStr: String?, pattern: String): Long = parse(dateStr, pattern)?.time ?: 0L

    /** Whether the end date lies more than the given number of months after the begin date. */
    @JvmStatic
    fun DateCompare(beginDate: String?, endDate: String?, months: Int): Boolean =
        BaseTimeUtils.DateCompare(beginDate, endDate, months)

    private fun parse(value: String?, pattern: String): Date? {
        if (value.isNullOrBlank()) return null
        return try {
            val format = SimpleDateFormat(pattern, Locale.CHINA)
            format.isLenient = false
            format.parse(value.trim())
        } catch (e: ParseException) {
            null
        }
    }
}
