/*
 * Opens a date picker for yyyy-MM-dd strings, starting on the date in now, or on the current day
 * when now is blank. The two FragmentManager overloads build the picker directly and limit its
 * range with max and, in the second, min. The Activity overload hands the choice to
 * DateSelectUtils2 and clamps the confirmed string to max afterwards.
 */
package com.solsarex.saas.util

import android.app.Activity
import android.app.FragmentManager
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DatePickerDialogUtils {
    fun show(fm: FragmentManager, callBack: DatePickerDialog.OnDateSetListener, now: String = "", max: String = "") {
        // Parsing uses the device's default locale; a malformed now or max makes parse throw
        // ParseException, which reaches the caller.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val mCurrentDate: Calendar
        if (StringUtils.isNotBlank(now)) {
            mCurrentDate = Calendar.getInstance()
            mCurrentDate.time = format.parse(now)
            mCurrentDate.set(Calendar.HOUR, 0)
            mCurrentDate.set(Calendar.MINUTE, 0)
            mCurrentDate.set(Calendar.SECOND, 0)
            mCurrentDate.set(Calendar.MILLISECOND, 0)
        } else {
            mCurrentDate = Calendar.getInstance()
        }
        // Only year, month and day go to the picker; Calendar.MONTH is zero-based and is passed on
        // unchanged.
        val datePickerDialog = DatePickerDialog.newInstance(callBack, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH))
        // The upper bound is set only for a non-blank max; otherwise the picker has no upper
        // limit.
        if (StringUtils.isNotBlank(max)) {
            val date_calender = Calendar.getInstance()
            date_calender.time = format.parse(max)
            datePickerDialog.maxDate = date_calender
        }
        datePickerDialog.show(fm, "")
    }

    @Throws(ParseException::class)
    fun show(fm: FragmentManager, callBack: DatePickerDialog.OnDateSetListener, now: String = "", max: String = "", min: String?) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val mCurrentDate: Calendar
        if (StringUtils.isNotBlank(now)) {
            mCurrentDate = Calendar.getInstance()
            mCurrentDate.time = format.parse(now)
            mCurrentDate.set(Calendar.HOUR, 0)
            mCurrentDate.set(Calendar.MINUTE, 0)
            mCurrentDate.set(Calendar.SECOND, 0)
            mCurrentDate.set(Calendar.MILLISECOND, 0)
        } else {
            mCurrentDate = Calendar.getInstance()
        }
        val datePickerDialog = DatePickerDialog.newInstance(callBack, mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH))
        if (StringUtils.isNotBlank(max)) {
            val max_date_calender = Calendar.getInstance()
            max_date_calender.time = format.parse(max)
            datePickerDialog.maxDate = max_date_calender
        }
        // Like max, min is applied only when not blank, so either bound can be left open.
        if (StringUtils.isNotBlank(min)) {
            val min_date_calender = Calendar.getInstance()
            min_date_calender.time = format.parse(min)
            datePickerDialog.minDate = min_date_calender
        }
        datePickerDialog.show(fm, "")
    }

    fun show(context: Activity, callBack: OnDateSetListener, now: String = "", max: String = "") {
        DateSelectUtils2(context).showDateDialog(now, object : DateSelectUtils2.Listener {
            // The clamp compares strings, which follows date order only while both values are
            // zero-padded yyyy-MM-dd, so year, then month, then day decides.
            override fun onConfirm(date: String?) {
                // The wheel has no upper bound, so a date after a non-blank max is confirmed as max.
                callBack.onDateSet(if (StringUtils.isNotBlank(max) && (date ?: "") > max) max else date ?: "")
            }
        })
    }
}
