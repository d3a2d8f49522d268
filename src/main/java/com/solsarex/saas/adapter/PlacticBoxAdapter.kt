/*
 * Renders each Box as a card whose look depends on its count. A nonzero count shows the info block
 * with the deposit and the count, while zero hides it and uses a different background.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.NumberUtils

class PlacticBoxAdapter(data: MutableList<Box>) : BaseQuickAdapter<Box, BaseViewHolder>(R.layout.item_box, data) {
    override fun convert(helper: BaseViewHolder, item: Box) {

        var mBackgroundView = helper.getView<View>(R.id.view_content)
        var mInfoLayout = helper.getView<View>(R.id.ll_info)

        // The count is parsed as an int. For example, count "3" with deposit "5" shows the info
        // block with both values plus their unit suffixes, and count "0" hides it.
        if (NumberUtils.toInt(item.count) != 0) {
            mBackgroundView.setBackgroundResource(R.drawable.bg_effef7_strike_1_radius_6)
            mInfoLayout.visibility = View.VISIBLE

            val mDepositView = helper.getView<TextView>(R.id.tv_price)
            mDepositView.text = "${item.deposit}元/个"
            val mCountView = helper.getView<TextView>(R.id.tv_count)
            mCountView.text = "${item.count}个"

        } else {
            mBackgroundView.setBackgroundResource(R.drawable.shape_rec_str_2_dd_r4)
            mInfoLayout.visibility = View.GONE
        }

        // The name is set on every row, whatever the count.
        val mNameView = helper.getView<TextView>(R.id.tv_name)
        mNameView.text = item.name
    }
}
