package com.solsarex.saas.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.dralelin.cancertool.Util.TimeUtil as BaseTimeUtil

/**
 * Dates of the app. Stored and sent dates are "yyyy-MM-dd" (months "yyyy-MM", times
 * "yyyy-MM-dd HH:mm:ss"); the convertTime* members turn them into the forms shown on screen and
 * back. The plain date members are those of the base TimeUtil.
 */
object TimeUtil {

    private const val DATE = "yyyy-MM-dd"
    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    private const val DATE_SHOWN = "yyyy年MM月dd日"
    private const val MINUTE = "yyyy-MM-dd HH:mm"

    /** Today, as [getDate]. */
    @get:JvmName("date")
    val date: String
        get() = getDate()

    /** 今天 yyyy-MM-dd */
    @JvmStatic
    fun getDate(): String = BaseTimeUtil.getDate()

    /** n天前 */
    @JvmStatic
    fun getPastDate(past: Int): String = BaseTimeUtil.getPastDate(past)

    @JvmStatic
    fun yesterDay(): String = BaseTimeUtil.yesterDay()

    @JvmStatic
    fun getFirstDayOfWeek(): String = BaseTimeUtil.getFirstDayOfWeek()

    @JvmStatic
    fun getFirstDayOfMonth(): String = BaseTimeUtil.getFirstDayOfMonth()

    @JvmStatic
    fun getFirstDayOfYear(): String = BaseTimeUtil.getFirstDayOfYear()

    @JvmStatic
    fun str2Calendar(dateStr: String?): Calendar = BaseTimeUtil.str2Calendar(dateStr)

    @JvmStatic
    fun dateStr2Stamp(dateStr: String?): Long = BaseTimeUtil.dateStr2Stamp(dateStr)

    /** 当前时间，按pattern格式化 */
    @JvmStatic
    fun getTime(pattern: String): String = format(Date(), pattern)

    /** 当前时间 yyyy-MM-dd HH:mm（预约到场时间的默认值） */
    @JvmStatic
    fun getDateThree(): String = format(Date(), MINUTE)

    /** 本月 yyyy-MM */
    @JvmStatic
    fun getDateFour(): String = format(Date(), "yyyy-MM")

    /** 本年 yyyy */
    @JvmStatic
    fun getDateFive(): String = format(Date(), "yyyy")

    /** The month n months from now (negative: back), yyyy-MM. */
    @JvmStatic
    fun getPastMonth(months: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, months)
        return format(calendar.time, "yyyy-MM")
    }

    /** The day n days ago, in the given pattern. */
    @JvmStatic
    fun getOldDate(days: Int, pattern: String): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -days)
        return format(calendar.time, pattern)
    }

    /** A millisecond time as yyyy-MM-dd HH:mm:ss. */
    @JvmStatic
    fun longToDate(time: Long): String = format(Date(time), DATE_TIME)

    /** yyyy-MM-dd to the shown form yyyy年MM月dd日; other text is returned as given. */
    @JvmStatic
    fun convertTime(date: String?): String = reformat(date, DATE, DATE_SHOWN)

    /** The shown form yyyy年MM月dd日 (or yyyy/MM/dd) back to yyyy-MM-dd. */
    @JvmStatic
    fun convertTime2(date: String?): String {
        if (date.isNullOrBlank()) return ""
        val text = date.trim()
        parse(text, DATE_SHOWN)?.let { return format(it, DATE) }
        return text.replace('/', '-').replace('.', '-')
    }

    /** yyyy-MM-dd to MM-dd (chart labels). */
    @JvmStatic
    fun convertTime3(date: String?): String = reformat(date, DATE, "MM-dd")

    /** A time yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm. */
    @JvmStatic
    fun convertTime4(time: String?): String = reformat(time, DATE_TIME, MINUTE)

    /** yyyy-MM-dd HH:mm back to yyyy-MM-dd HH:mm:ss. */
    @JvmStatic
    fun convertTime5(time: String?): String = reformat(time, MINUTE, DATE_TIME)

    /** yyyy-MM-dd (or a time) to the day header yyyy年MM月dd日. */
    @JvmStatic
    fun convertTime6(date: String?): String = reformat(date?.take(10), DATE, DATE_SHOWN)

    /** yyyy-MM-dd HH:mm:ss to MM-dd HH:mm (list rows). */
    @JvmStatic
    fun convertTime7(time: String?): String = reformat(time, DATE_TIME, "MM-dd HH:mm")

    /** yyyy-MM to yyyy年MM月. */
    @JvmStatic
    fun convertTime8(month: String?): String = reformat(month?.take(7), "yyyy-MM", "yyyy年MM月")

    /** Whole days from start to end (both yyyy-MM-dd); 0 when either cannot be read. */
    @JvmStatic
    fun compareDateDay2(end: String?, start: String?): Int {
        val endDate = parse(end?.trim(), DATE) ?: return 0
        val startDate = parse(start?.trim(), DATE) ?: return 0
        return ((endDate.time - startDate.time) / (24L * 60 * 60 * 1000)).toInt()
    }

    /** Milliseconds from time2 to time1, both in the pattern; 0 when either cannot be read. */
    @JvmStatic
    fun compareTime(time1: String?, time2: String?, pattern: String): Long {
        val first = parse(time1, pattern) ?: return 0L
        val second = parse(time2, pattern) ?: return 0L
        return first.time - second.time
    }

    private fun reformat(value: String?, from: String, to: String): String {
        if (value.isNullOrEmpty()) return ""
        val date = parse(value, from) ?: return value
        return format(date, to)
    }

    private fun parse(value: String?, pattern: String): Date? {
        if (value.isNullOrEmpty()) return null
        return try {
            val format = SimpleDateFormat(pattern, Locale.CHINA)
            format.isLenient = false
            format.parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    private fun format(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(date)
}
