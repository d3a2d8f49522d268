/*
 * Binds each Custom to a row showing the name and the phone, masking the phone when it has 11
 * characters. When isNoCustomer is set, rows whose custom_id is "0" collapse to zero height and
 * the other rows are fixed at 48dp. The flag is only read during binding, so changing it affects
 * rows bound after the change.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.StringUtils

class CustomerAdapter(list: MutableList<Custom>) : BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_rv_customer, list) {

    var isNoCustomer = false

    fun setIsNoCustomer(noCustomer: Boolean) {
        isNoCustomer = noCustomer
    }

    override fun convert(helper: BaseViewHolder, item: Custom) {
        helper.setText(R.id.name,item.name)
        // 11-digit phone numbers are shown with the middle four digits masked
        if (StringUtils.isNotBlank(item.phone)){
            item.phone?.apply {
                // For example, "13812345678" becomes "138****5678", because replaceRange swaps out
                // indices 3 to 6. Phones of any other length are shown as they are.
                if (length == 11) helper.setText(R.id.phone,replaceRange(3,7,"****"))else helper.setText(R.id.phone,item.phone)
            }
        } else {
            helper.setText(R.id.phone,item.phone)
        }

        // Layout params and visibility are set in both branches because recycled views would
        // otherwise keep a previous row's collapsed or visible state.
        if(isNoCustomer) {
            var layoutHeight = 0
            if(item.custom_id == "0") {
                layoutHeight = 0
                helper.itemView.visibility = View.GONE
            }else {
                layoutHeight = DensityUtil.dip2px(context, 48f)
                helper.itemView.visibility = View.VISIBLE
            }
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight)
            helper.itemView.layoutParams = params
        }
    }

}
