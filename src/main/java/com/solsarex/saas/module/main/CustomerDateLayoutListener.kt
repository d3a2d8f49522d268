package com.solsarex.saas.module.main

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.CustomListener
import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView
import kotlin.jvm.internal.Ref

@SuppressLint("SetTextI18n")
internal class CustomerDateLayoutListener(val fragment: DataCenterManageFragment,
                                          val mTvStart: Ref.ObjectRef<RoundTextView?>,
                                          val mTvEnd: Ref.ObjectRef<RoundTextView?>,
                                          val type: Int,
                                          val mCustomerDateIndex: Ref.IntRef) : CustomListener {
    /**
     * Each click listener gets this instance, so they all share the same view refs and the same
     * mCustomerDateIndex.
     */
    override fun customLayout(view: View) {
        val customViewConfirm = view.findViewById<View>(R.id.tv_sure) as TextView
        val customViewCancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        // The views go into the shared refs, not locals, so that the date-change listener holding
        // the same refs can write the picked date into these fields.
        mTvStart.element = view.findViewById<View>(R.id.tv_from_date) as RoundTextView
        mTvEnd.element = view.findViewById<View>(R.id.tv_to_date) as RoundTextView
        // type selects which of the fragment's start/end date pairs is shown. Any value outside 0
        // to 4 leaves both fields with the layout's own text.
        when (type) {
            0 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateBusiness)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateBusiness)
            }
            1 -> {
                mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateExpenses)
                mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateExpenses)
            }
            2 -> {
                mTvStart.element?.setText(TimeUtil.convertTime(fragment.startDateDealProportion))
                mTvEnd.element?.setText(TimeUtil.convertTime(fragment.endDateDealProportion))
            }
            3 -> {
                mTvStart.element?.setText(TimeUtil.convertTime(fragment.startDateExpensesContrast))
                mTvEnd.element?.setText(TimeUtil.convertTime(fragment.endDateExpensesContrast))
            }
            4 -> {
                mTvStart.element?.setText(TimeUtil.convertTime(fragment.startDateOperateTrend))
                mTvEnd.element?.setText(TimeUtil.convertTime(fragment.endDateOperateTrend))
            }
        }
        //开始时间
        mTvStart.element?.setOnClickListener(CustomerDateStartClickListener(this))
        // 结束时间
        mTvEnd.element?.setOnClickListener(CustomerDateEndClickListener(this))
        //确定
        customViewConfirm.setOnClickListener(CustomerDateConfirmClickListener(this))
        //取消按钮
        customViewCancel.setOnClickListener(CustomerDateCancelClickListener(this))
    }

}

// The owed page's version of the listener above (it stood under the same name in a second file).
// The refs are shared with OwedDateChangeListener so both see the same views and selection
class OwedDateLayoutListener(val fragment: DataCenterOwedFragment, val mTvStart: Ref.ObjectRef<RoundTextView?>, val mTvEnd: Ref.ObjectRef<RoundTextView?>, val type: Int, val mCustomerDateIndex: Ref.IntRef) : CustomListener {

    /**
     * Runs when the picker builds its custom layout. It fills the shared refs so the click and
     * wheel listeners reach the same views.
     */
    override fun customLayout(v: View) {
        val tvSearch = v.findViewById<View>(R.id.tv_search) as TextView
        val tvCancel = v.findViewById<View>(R.id.tv_cancel) as TextView
        mTvStart.element = v.findViewById<View>(R.id.tv_start) as RoundTextView
        mTvEnd.element = v.findViewById<View>(R.id.tv_end) as RoundTextView
        // Both fields show the stored range of the section chosen by type: 0 overview, 1 customer
        // rank, 2 trend. Other values leave them blank.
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

        // Each listener gets this object rather than copies, so all of them read and write the
        // same refs and index.
        mTvStart.element?.setOnClickListener(OwedStartDateClickListener(this))

        mTvEnd.element?.setOnClickListener(OwedEndDateClickListener(this))

        tvSearch.setOnClickListener(OwedSearchClickListener(this))

        tvCancel.setOnClickListener(OwedCancelClickListener(this))
    }
}
