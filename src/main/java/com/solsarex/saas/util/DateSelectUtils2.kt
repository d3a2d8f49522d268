/*
 * Shows a wheel date picker with a custom confirm/cancel layout and reports the chosen date as
 * text in `format`. showDateDialog seeds a Calendar and mCurrentDate from the given text, or from
 * now. It then builds a TimePickerView whose wheel-change listener keeps mCurrentDate current, and
 * the confirm button hands that string to the Listener. The builder's own select callback is
 * empty, so callers get a result only through the confirm click. mPickView and both button views
 * are reassigned on every call.
 */
package com.solsarex.saas.util

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.solsarex.saas.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateSelectUtils2 {
    var context : Context
    /**
     * Column flags passed straight to setType; the default constructor turns on the first three of
     * six, matching its "yyyy-MM-dd" format.
     */
    var type: BooleanArray
    var format: String

    lateinit var mDateConfirmView: View
    lateinit var mDateCancelView: View
    lateinit var mPickView: TimePickerView
    /**
     * Latest picked date as text in `format`, set when the dialog opens and on each wheel change,
     * then read by the confirm click.
     */
    var mCurrentDate: String? = null

    constructor(context: Context){
        this.context = context
        this.type = booleanArrayOf(true, true, true, false, false, false)
        this.format = "yyyy-MM-dd"
    }

    /**
     * type and format should describe the same fields, because the wheel position is turned into
     * text with format alone.
     */
    constructor(context: Context, type: BooleanArray, format: String){
        this.context = context
        this.type = type
        this.format = format
    }

    fun showDateDialog(selectDate: String?, listener: DateSelectUtils2.Listener?){
        val sdf = SimpleDateFormat(format)
        val calendar = Calendar.getInstance()

        // Null or empty input opens on today, e.g. today's date as yyyy-MM-dd with the default
        // format; any other text must match format, or sdf.parse throws ParseException.
        if(selectDate.isNullOrEmpty()){
            calendar.time = Date()
            mCurrentDate = sdf.format(Date())
        } else{
            calendar.time = sdf.parse(selectDate)
            mCurrentDate = selectDate
        }

        mPickView = TimePickerBuilder(context,object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {}
        }).
                setType(type).
                setLayoutRes(R.layout.dialog_date_select2, object : CustomListener {
                    override fun customLayout(v: View?) {
                        // The custom layout must contain tv_confirm and tv_cancel, or the lookups
                        // below fail.
                        mDateConfirmView = v!!.findViewById(R.id.tv_confirm)
                        mDateCancelView = v.findViewById(R.id.tv_cancel)
                        mDateConfirmView.setOnClickListener {
                            mPickView.dismiss()
                            // If the wheels were never moved, this is the value set before the
                            // dialog opened.
                            listener?.onConfirm(mCurrentDate)
                        }

                        mDateCancelView.setOnClickListener {
                            mPickView.dismiss()
                        }
                    }
                }).
                setTimeSelectChangeListener(OnTimeSelectChangeListener { date ->
                    mCurrentDate = sdf.format(date)
                }).
                setOutSideCancelable(false).
                setDate(calendar).
                setTextColorCenter(ContextCompat.getColor(context, R.color.color_line_title)).
                setTextColorOut(ContextCompat.getColor(context, R.color.color_9CA3AF)).
                build()

        mPickView.show()
    }

    interface Listener{
        fun onConfirm(date: String?)
    }
}
