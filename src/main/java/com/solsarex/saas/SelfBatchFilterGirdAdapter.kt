/*
 * Grid adapter for batch filter choices that highlights the chosen one by comparing selectId with
 * each batch number.
 */
package com.solsarex.saas

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.entity.BatchInfo

class SelfBatchFilterGirdAdapter(data: MutableList<BatchInfo>?) :
        BaseQuickAdapter<BatchInfo, BaseViewHolder>(R.layout.item_self_batch_filter_gird, data) {

    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: BatchInfo) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
        // A null selectId means no batch is chosen, so the item named 全部 is highlighted instead.
        // Because this check only runs on bind, the adapter must be refreshed after selectId
        // changes.
        if (selectId == item.batch_number || (selectId == null && item.name == "全部")) {
            tvName.setBackgroundResource(R.drawable.shape_str_f40c0c_white_r0)
        } else {
            tvName.setBackgroundResource(R.drawable.shape_rec_str_1_6d)
        }
    }
}
