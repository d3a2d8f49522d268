/*
 * Fills in the custom layout of a date-range picker. It finds the search, cancel, start and end
 * views, stores the start and end views in the shared refs, and prefills them with one of the
 * fragment's saved date pairs. It then gives each of the four views a click listener that receives
 * this object, so the listeners reach the fragment, the type and the refs through it.
 */
package com.solsarex.saas.module.main

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener
import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView

import kotlin.jvm.internal.Ref

// The refs are shared with OwedDateChangeListener so both see the same views and selection
class OwedDateLayoutListener(val fragment: DataCenterOwedFragment, val mTvStart: Ref.ObjectRef<RoundTextView?>, val mTvEnd: Ref.ObjectRef<RoundTextView?>, val type: Int, val mCustomerDateIndex: Ref.IntRef) : CustomListener {

    override fun customLayout(v: View) {
        val tvSearch = v.findViewById<View>(R.id.tv_search) as TextView
        val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
        // These refs are filled before the click listeners are attached, so any listener reading
        // them through this object finds the views of this layout.
        mTvStart.element = v.findViewById<View>(R.id.tv_start) as RoundTextView
        mTvEnd.element = v.findViewById<View>(R.id.tv_end) as RoundTextView
        // 0 shows the owed-overview range, 1 the customer-owed-rank range and 2 the owed-trend
        // range; any other type keeps the layout's own text.
        when(type){
            0 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateOwedOverview)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateOwedOverview)
            }
            1 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateCustomerOwedRank)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateCustomerOwedRank)
            }
            2 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateOwedTrend)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateOwedTrend)
            }
        }

        mTvStart.element?.setOnClickListener(OwedStartDateClickListener(this))

        mTvEnd.element?.setOnClickListener(OwedEndDateClickListener(this))

        tvSearch.setOnClickListener(OwedSearchClickListener(this))

        tvCancel.setOnClickListener(OwedCancelClickListener(this))
    }
}
