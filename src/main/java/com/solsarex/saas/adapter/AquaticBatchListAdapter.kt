/*
 * Draws one batch row in a selectable list, marking the row whose batch_id equals selectId with a
 * check icon and bold red text. selectId is read only while a row is bound, so the list must be
 * bound again for the mark to move after it changes. LoadMoreModule adds the library's load-more
 * support to the list.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticBatchListEntity

class AquaticBatchListAdapter(data: MutableList<AquaticBatchListEntity>?) :
    BaseQuickAdapter<AquaticBatchListEntity, BaseViewHolder>(R.layout.item_common_filter_select, data), LoadMoreModule {

    var selectId : String? = null

    override fun convert(helper: BaseViewHolder, item: AquaticBatchListEntity) {
        helper.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
        val tvContent = helper.getView<TextView>(R.id.tv_text)
        val ivContent = helper.getView<ImageView>(R.id.iv_item_selected)
        tvContent.text = item.batch_no
        // A null selectId matches only a row whose batch_id is also null, because == on two
        // String? values compares contents and treats two nulls as equal.
        if(selectId == item.batch_id){
            ivContent.visibility = View.VISIBLE
            ivContent.setImageResource(R.mipmap.ic_single_select)
            tvContent.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvContent.setTextColor(ContextCompat.getColor(context,R.color.color_F40C0C))
        }else{
            ivContent.visibility = View.GONE
            tvContent.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvContent.setTextColor(ContextCompat.getColor(context,R.color.color_1F2A37))
        }
    }
}
