/*
 * Renders time-filter options as rounded text chips and highlights the one whose id equals
 * selectId. selectId is only read while a row is bound, so a caller that changes it must refresh
 * the rows (for example with notifyDataSetChanged) before the new highlight shows.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.TimeFilterEntity
import com.solsarex.saas.view.roundview.RoundTextView

class TimeFilterAdapter(data :MutableList<TimeFilterEntity>?) :BaseQuickAdapter<TimeFilterEntity,BaseViewHolder>(R.layout.item_time_filter,data) {
    var selectId:String? =null;
    override fun convert(helper: BaseViewHolder, item: TimeFilterEntity) {
        val tv = helper.getView<RoundTextView>(R.id.tv_name)
        tv.text = item.name
        // Both branches set background, stroke and text colour because a recycled chip keeps
        // whatever the previous row set; if selectId and the item's id are both null, the item
        // counts as selected.
        if (selectId == item.id){
            tv.setRvBackgroundColor(ContextCompat.getColor(context,R.color.color_FFEEEE))
            tv.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        }else{
            tv.setRvBackgroundColor(ContextCompat.getColor(context,R.color.color_f5))
            tv.setRvStrokeColor(ContextCompat.getColor(context, R.color.transparent))
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_36))
        }
    }
}
