/*
 * Binds rows of a goods list that supports paging and drag reordering. Each row shows a fixed tag
 * set by GoodUtil, the trimmed goods name and one batch line. Which batch line appears depends on
 * isAgent(): agent goods show container_no with the 代卖批次 label, and the rest show batch_number
 * with the 自营批次 label.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundTextView

class SettingsCommonGoodsAdapter  (data: MutableList<Stock>?) :
        BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_list_common_goods,data), LoadMoreModule ,
    DraggableModule {

    override fun convert(holder: BaseViewHolder, item: Stock) {
        val tv_tag = holder.getView<RoundTextView>(R.id.tv_goods_fixed)
        val iv_agent = holder.getView<ImageView>(R.id.iv_agent)
        val tv_name = holder.getView<TextView>(R.id.tv_goods_name)
        val tv_batch = holder.getView<TextView>(R.id.tv_name)

        GoodUtil.setGoodFix(context, item.ifFixed, tv_tag)
        // The agent icon and the batch branch below both depend on isAgent(), so they always agree
        // for a row.
        iv_agent.visibility = if (item.isAgent()) View.VISIBLE else View.GONE

        tv_name.text= "${item.name.trim()}"

        if(item.isAgent()){
            // Only the exact empty string hides the line; any other value, spaces included, is
            // shown after the label.
            tv_batch.visibility=if (item.container_no==""){View.GONE}else{View.VISIBLE}
            tv_batch.text=String.format("代卖批次：%s",item.container_no)
        }
        else{
            tv_batch.visibility=if (item.batch_number==""){View.GONE}else{View.VISIBLE}
            tv_batch.text=String.format("自营批次：%s",item.batch_number)
        }
    }

}
