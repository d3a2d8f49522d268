/*
 * Binds one selectable batch per row in a paged list. From batch_number, convert decides between a
 * single placeholder label and the normal batch-and-owner layout. It then paints the card
 * background and stroke from isChecked. openOwnerName is read on each bind to decide whether the
 * owner line may appear.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.view.roundview.RoundLinearLayout

/**
 * 批次选择列表
 */
class SelectBatchListAdapter(data:MutableList<StockProductBatchEntity>?) : BaseQuickAdapter<StockProductBatchEntity, BaseViewHolder>(R.layout.item_select_batch_list, data), LoadMoreModule {
    /**
     * When false, the owner line stays hidden even if owner_name has text, and the batch name is
     * allowed two lines.
     */
    var openOwnerName = true//是否开启货主

    override fun convert(helper: BaseViewHolder, item: StockProductBatchEntity) {
        val rllBg = helper.getView<RoundLinearLayout>(R.id.rll_bg_storeProductBatchListItem)
        val llNormal = helper.getView<LinearLayout>(R.id.ll_normal_storeProductBatchListItem)
        val tvBatchName = helper.getView<TextView>(R.id.tv_batch_name_storeProductBatchListItem)
        tvBatchName.text = item.batch_number
        val tvOwnerName = helper.getView<TextView>(R.id.tv_owner_name_storeProductBatchListItem)
        tvOwnerName.text = item.owner_name
        val tvDefault = helper.getView<TextView>(R.id.tv_default_storeProductBatchListItem)
        // A null batch_number marks the all-batches entry and an empty one marks the non-batch
        // entry. Both hide the normal layout and show only this label, so owner settings have no
        // effect on these rows.
        if (item.batch_number.isNullOrEmpty()) {
            tvDefault.text = if (item.batch_number == null) "全部批次" else "非批次"
            //显示是否默认
            tvDefault.visibility = View.VISIBLE
            llNormal.visibility = View.GONE
        } else {
            //隐藏是否默认
            tvDefault.visibility = View.GONE
            llNormal.visibility = View.VISIBLE

            // The batch name is limited to one line when the owner line is shown and to two lines
            // when it is hidden. Both branches set maxLines, so a recycled view does not keep the
            // previous row's limit.
            if (item.owner_name.isNotEmpty() && openOwnerName) {
                tvBatchName.maxLines = 1
                tvOwnerName.text = item.owner_name
                tvOwnerName.visibility = View.VISIBLE
            } else {
                tvBatchName.maxLines = 2
                tvOwnerName.visibility = View.GONE
            }
        }

        // Both states set the background and the stroke, so a recycled row never keeps the
        // previous item's selection colors. Unchecked rows use white for both, so the stroke does
        // not stand out from the fill.
        if (item.isChecked) {
            rllBg.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFF5F5))
            rllBg.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            rllBg.setRvBackgroundColor(ContextCompat.getColor(context, R.color.white))
            rllBg.setRvStrokeColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
