/*
 * Shows boxes for selection with each box's name and its deposit per piece (元/个). A count badge
 * appears only when the box's count is non-zero.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.NumberUtils

class SalesBoxSelectAdapter(data: MutableList<Box>?) :
    BaseQuickAdapter<Box, BaseViewHolder>(R.layout.item_sales_box_select, data) {

    override fun convert(helper: BaseViewHolder, item: Box) {

        helper.setText(R.id.tv_box_name, item.name)
            .setText(R.id.tv_num, NumberUtils.toStringDecimal(item.deposit) + "元/个")

        val tvNumber = helper.getView<TextView>(R.id.tv_number)
        // The count is compared as a double. Zero hides the badge, and for example "2" shows as
        // the number followed by 个.
        if (NumberUtils.toDouble(item.count) == 0.0) {
            tvNumber.visibility = View.GONE
        } else {
            tvNumber.visibility = View.VISIBLE
            tvNumber.text = NumberUtils.toStringDecimal(item.count) + "个"
        }
    }

}
