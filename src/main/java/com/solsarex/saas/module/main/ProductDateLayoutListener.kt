/*
 * Sets up the custom layout of the product date picker. It stores the start and end fields in refs
 * shared with the other listeners and fills them from the fragment's saved range for the section
 * picked by type. It then attaches the start, end, confirm and cancel handlers, each given this
 * object as its parent to reach the fragment, the fields, the type and the active-field index.
 */
package com.solsarex.saas.module.main

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener
import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView

import kotlin.jvm.internal.Ref

internal class ProductDateLayoutListener(val fragment: DataCenterProductFragment, val mTvStart: Ref.ObjectRef<RoundTextView?>, val mTvEnd: Ref.ObjectRef<RoundTextView?>, val type: Int, val mCustomerDateIndex: Ref.IntRef): CustomListener {
    override fun customLayout(view: View) {
        val tv_confirm = view.findViewById<View>(R.id.tv_confirm) as TextView
        val tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        // The refs are only set here, so the change listener and handlers see null fields until
        // the picker has built this layout.
        mTvStart.element = view.findViewById<View>(R.id.tv_start) as RoundTextView
        mTvEnd.element = view.findViewById<View>(R.id.tv_end) as RoundTextView
        // Type 0 reads the overview range and type 1 the sell-rank range; any other type keeps the
        // layout's own text.
        if (type == 0) {
            mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateProductOverview)
            mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateProductOverview)
        } else if (type == 1) {
            mTvStart.element?.text = TimeUtil.convertTime(fragment.startDateProductSell)
            mTvEnd.element?.text = TimeUtil.convertTime(fragment.endDateProductSell)
        }
        mTvStart.element?.setOnClickListener(ProductDateStartClickListener(this))
        mTvEnd.element?.setOnClickListener(ProductDateEndClickListener(this))
        tv_confirm.setOnClickListener(ProductDateConfirmClickListener(this))
        tv_cancel.setOnClickListener(ProductDateCancelClickListener(this))
    }
}
