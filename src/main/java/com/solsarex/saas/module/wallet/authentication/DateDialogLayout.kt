/*
 * Wires the custom layout of a date range picker so the user can edit the start and end of an ID
 * validity period on the hosting AuthenticationActivity. customLayout looks up the confirm button,
 * cancel button, tab texts and underlines, and stores them on the activity, where every handler
 * below reads and writes them. Selecting a tab turns it red, greys the other tab, and points the
 * shared picker at that tab's date. On confirm the pair is checked; if accepted, it is written to
 * beginDate and endDate and shown in tv_dead_date as "start,end", otherwise a toast appears and
 * the picker stays open.
 */
package com.solsarex.saas.module.wallet.authentication

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.CustomListener
import com.solsarex.saas.R
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.ToastUtil
import java.text.SimpleDateFormat

internal class DateDialogLayout(private val activity: AuthenticationActivity) : CustomListener {
    override fun customLayout(view: View) {
        // These activity fields must be filled before any listener below can fire, because every
        // handler reaches the views through activity rather than through local variables.
        activity.mDateConfirmView = view.findViewById<View>(R.id.tv_confirm)
        activity.mDateCancelView = view.findViewById<View>(R.id.tv_cancel)
        activity.mTvStart = view.findViewById<View>(R.id.tv_start_time) as TextView
        activity.mTvEnd = view.findViewById<View>(R.id.tv_end_time) as TextView
        activity.mStartLine = view.findViewById<View>(R.id.line_start) as View
        activity.mEndLine = view.findViewById<View>(R.id.line_end) as View
        // Forces both buttons and both tabs visible, whatever the layout's own visibility settings
        // are.
        listOf(R.id.tv_cancel, R.id.tv_confirm, R.id.tv_start_time, R.id.tv_end_time).forEach { view.findViewById<View>(it).visibility = View.VISIBLE }
        // The dialog always opens with the start tab highlighted and shows the activity's current
        // beginDate and endDate.
        activity.mTvStart.text = activity.beginDate
        activity.mTvEnd.text = activity.endDate
        activity.mTvStart.setTextColor(activity.resources.getColor(R.color.color_F40C0C))
        activity.mStartLine.setBackgroundColor(activity.resources.getColor(R.color.color_F40C0C))
        activity.mTvEnd.setTextColor(Color.parseColor("#666666"))
        activity.mEndLine.setBackgroundColor(Color.parseColor("#666666"))
        activity.mTvStart.setOnClickListener(StartDateTabClickListener(activity))
        activity.mTvEnd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An mCustomerDateIndex of 1 marks the end tab as active; the colour swap and
                // picker reset run only when it is not already active, so repeated taps leave the
                // picker where it is.
                if (activity.mCustomerDateIndex != 1) {
                    activity.mCustomerDateIndex = 1
                    activity.mTvEnd.setTextColor(activity.resources.getColor(R.color.color_F40C0C))
                    activity.mEndLine.setBackgroundColor(activity.resources.getColor(R.color.color_F40C0C))
                    activity.mTvStart.setTextColor(Color.parseColor("#666666"))
                    activity.mStartLine.setBackgroundColor(Color.parseColor("#666666"))
                    // Moves the picker wheels to the date currently shown in the end tab.
                    activity.mPickView.setDate(DateUtil.str2Calendar(activity.mTvEnd.text.toString()))
                }
            }
        })
        // Long press on the end date marks the validity as unlimited
        activity.mTvEnd.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                if (activity.mCustomerDateIndex != 1) {
                    activity.mCustomerDateIndex = 1
                    activity.mTvEnd.setTextColor(activity.resources.getColor(R.color.color_F40C0C))
                    activity.mEndLine.setBackgroundColor(activity.resources.getColor(R.color.color_F40C0C))
                    activity.mTvStart.setTextColor(Color.parseColor("#666666"))
                    activity.mStartLine.setBackgroundColor(Color.parseColor("#666666"))
                }
                // The end text is set to the long-term marker even when the end tab was already
                // active; the picker wheels are not moved.
                activity.endDate = "长期"
                activity.mTvEnd.text = activity.endDate
                return false
            }
        })
        activity.mDateConfirmView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Dates are read from the tab texts rather than from beginDate and endDate, which
                // change only when confirm succeeds.
                val startDate: String = activity.mTvStart.getText().toString()
                val endDate: String = activity.mTvEnd.getText().toString()
                val startValue: Long = DateUtil.dateStr2Stamp(startDate)
                val endValue: Long = DateUtil.dateStr2Stamp(endDate)
                // The long-term marker is checked before the timestamps are compared, so the stamp
                // parsed from that text is never used and the start date is accepted without
                // further checks.
                if ("长期" == endDate) {
                    activity.mPickView.dismiss()
                    activity.beginDate = startDate
                    activity.endDate = endDate
                    val tvDeadDate: TextView = activity.findViewById(R.id.tv_dead_date)
                    tvDeadDate.text = activity.beginDate + "," + activity.endDate
                } else if (startValue > endValue) {
                    ToastUtil.show("开始时间不能大于结束时间")
                } else {
                    val formater = SimpleDateFormat("yyyy-MM-dd")
                    // openTimeValue is parsed from the end date and closeTimeValue from the start
                    // date, so their difference is end minus start, each taken at local midnight.
                    val openTimeValue: Long = formater.parse(endDate).getTime()
                    val closeTimeValue: Long = formater.parse(startDate).getTime()
                    // Minimum span in milliseconds between start and end of the ID card validity
                    if (openTimeValue - closeTimeValue > 889032704) {
                        activity.mPickView.dismiss()
                        activity.beginDate = startDate
                        activity.endDate = endDate
                        val tvDeadDate: TextView = activity.findViewById(R.id.tv_dead_date)
                        tvDeadDate.text = activity.beginDate + "," + activity.endDate
                    } else ToastUtil.show("请输入真实的身份证有效期时间")
                }
            }
        })
        // Cancel only dismisses the picker and leaves beginDate, endDate and tv_dead_date
        // untouched.
        activity.mDateCancelView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity.mPickView.dismiss()
            }
        })
    }
}
