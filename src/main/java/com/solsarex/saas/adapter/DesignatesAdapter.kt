/*
 * Lists orders with a numbered customer name, creation time formatted as yyyy-MM-dd HH:mm, goods
 * names, total price and an incomplete marker. All of it is set in one chained call per row.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.util.DateUtils

class DesignatesAdapter : BaseQuickAdapter<ParallelOrder?, BaseViewHolder>(R.layout.item_designates) {

    override fun convert(helper: BaseViewHolder, item: ParallelOrder?) {
        // The number is data.indexOf(item) plus one, so it reflects the first equal element in the
        // list. The incomplete label is hidden only when incomplete is exactly false, which means
        // a null item or a null flag leaves it shown.
        helper.setText(R.id.tv_name, "(" + (data.indexOf(item) + 1) + ")" + item?.customName).setText(R.id.tv_create_time, item?.let { DateUtils.toString(it.createTime, "yyyy-MM-dd HH:mm") }).setText(R.id.tv_good_names, "商品：" + item?.goodNames).setText(R.id.tv_total_price, "¥" + item?.goodTotal).setGone(R.id.tv_incompeleted, item?.incomplete == false)
    }
}
