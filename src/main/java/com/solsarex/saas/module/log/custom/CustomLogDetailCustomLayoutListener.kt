/*
 * Sets up the custom date-range layout of the activity's picker and drives it. It stores the
 * layout's views back onto the activity. It fills the start and end labels from mCustomerSearch,
 * or from today when a date is empty. It highlights the end being edited. Tapping a label sets
 * mCustomerDateIndex to 0 for start or 1 for end and moves mPickView to that label's date. Confirm
 * checks the range, writes it into mCustomerSearch, marks the filter as custom and calls onLoad.
 * The click listeners read the activity fields assigned at the top, so those assignments must come
 * first.
 */
package com.solsarex.saas.module.log.custom

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DateUtils

/**
 * 自定义布局
 */
internal class CustomLogDetailCustomLayoutListener(private val activity: CustomLogDetailActivity) : CustomListener {

    override fun customLayout(v: View) {
        activity.mDateConfirmView = v.findViewById(R.id.btn_confirm) as View
        activity.mDateCancelView = v.findViewById(R.id.tv_cancel) as View
        activity.mTvStart = v.findViewById(R.id.tv_start) as TextView
        activity.mTvEnd = v.findViewById(R.id.tv_end) as TextView
        activity.mStartLine = v.findViewById(R.id.line_start) as View
        activity.mEndLine = v.findViewById(R.id.line_end) as View
        listOf(R.id.tv_cancel, R.id.btn_confirm, R.id.tv_start, R.id.tv_end).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
        // TextUtils.isEmpty treats null and an empty string alike, so a search with no range shows
        // today on both labels.
        activity.mTvStart.text = if (TextUtils.isEmpty(activity.mCustomerSearch.start_date)) DateUtils.getToday() else activity.mCustomerSearch.start_date
        activity.mTvEnd.text = if (TextUtils.isEmpty(activity.mCustomerSearch.end_date)) DateUtils.getToday() else activity.mCustomerSearch.end_date
        // The start label opens highlighted; the two label listeners below move the highlight by
        // swapping the red resource colour with #666666.
        activity.mTvStart.setTextColor(activity.resources.getColor(R.color.color_F40C0C))
        activity.mStartLine.setBackgroundColor(activity.resources.getColor(R.color.color_F40C0C))
        activity.mTvEnd.setTextColor(Color.parseColor("#666666"))
        activity.mEndLine.setBackgroundColor(Color.parseColor("#666666"))
        activity.mTvStart.setOnClickListener {
            // Tapping the label that is already active does nothing, so the picker's current wheel
            // position is not reset.
            if (activity.mCustomerDateIndex != 0) {
                activity.mCustomerDateIndex = 0
                activity.mTvStart.setTextColor(activity.resources.getColor(R.color.color_F40C0C))
                activity.mStartLine.setBackgroundColor(activity.resources.getColor(R.color.color_F40C0C))
                activity.mTvEnd.setTextColor(Color.parseColor("#666666"))
                activity.mEndLine.setBackgroundColor(Color.parseColor("#666666"))
                // The picker jumps to the date written in the label, so each label's text must be
                // a string DateUtil.str2Calendar accepts.
                activity.mPickView.setDate(DateUtil.str2Calendar(activity.mTvStart.text.toString()))
            }
        }
        activity.mTvEnd.setOnClickListener {
            if (activity.mCustomerDateIndex != 1) {
                activity.mCustomerDateIndex = 1
                activity.mTvEnd.setTextColor(activity.resources.getColor(R.color.color_F40C0C))
                activity.mEndLine.setBackgroundColor(activity.resources.getColor(R.color.color_F40C0C))
                activity.mTvStart.setTextColor(Color.parseColor("#666666"))
                activity.mStartLine.setBackgroundColor(Color.parseColor("#666666"))
                activity.mPickView.setDate(DateUtil.str2Calendar(activity.mTvEnd.text.toString()))
            }
        }
        activity.mDateConfirmView.setOnClickListener {
            val s1 = activity.mTvStart.text.toString()
            val s2 = activity.mTvEnd.text.toString()
            // Both labels are turned into timestamps and compared; equal dates pass, so a
            // single-day range such as today to today is allowed.
            if (DateUtil.dateStr2Stamp(s1) > DateUtil.dateStr2Stamp(s2)) {
                // On a reversed range only a toast is shown and the picker stays open, so the user
                // can correct either end.
                ToastUtils.showShort("开始时间不能大于结束时间")
                return@setOnClickListener
            }
            activity.mPickView.dismiss()
            activity.mCustomerSearch.start_date = s1
            activity.mCustomerSearch.end_date = s2
            activity.tvDateCustom.visibility = View.VISIBLE
            activity.tvDateCustom.text = activity.mCustomerSearch.start_date + " 至 " + activity.mCustomerSearch.end_date
            // Index 5 marks the filter as custom, and the date dropdown compares its taps against
            // this value.
            activity.mDateIndex = 5
            val tv = activity.findViewById<TextView>(R.id.tv_date)
            tv.text = "自定义"
            activity.onLoad(false)
        }
        activity.mDateCancelView.setOnClickListener { activity.mPickView.dismiss() }
    }

}
