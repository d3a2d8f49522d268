/*
 * Binds stalls grouped under region headers. Header rows show the region name and, when enabled, a
 * select icon; item rows show the stall code, highlighted red when it is the selected stall. Item
 * margins come from each entry's stallIndex rather than the adapter position, so header rows do
 * not shift the odd/even pattern.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StallSectionEntity
import com.solsarex.saas.view.roundview.RoundRelativeLayout

/**
 * 档口选择列表适配器
 */
class StallSectionAdapter(data: MutableList<StallSectionEntity>) : BaseSectionQuickAdapter<StallSectionEntity, BaseViewHolder>(R.layout.item_product_title, R.layout.item_product, data){

    var mSelectId:String? = null

    /**
     * Read on each header bind to decide whether the header's select icon is visible.
     */
    var mCanSelectRegion = false

    override fun convert(holder: BaseViewHolder, item: StallSectionEntity) {
        // t is nullable, so a missing stall shows no code and is highlighted only while mSelectId
        // is also null.
        val stall = item.t
        val tv_name = holder.getView<TextView>(R.id.tv_product_name)
        tv_name.text = stall?.code
        holder.setGone(R.id.tv_cate, true)
        val view_content= holder.getView<RoundRelativeLayout>(R.id.view_content)
        val img_select= holder.getView<View>(R.id.img_select)

        val param = view_content.layoutParams as RecyclerView.LayoutParams
        val margin = SizeUtils.dp2px(15f)
        param.leftMargin = margin
        // With stallIndex 0, 1, 2, 3: indexes 1 and 3 get a 15dp right margin, 2 and 3 get a 15dp
        // top margin, and 0 gets neither.
        param.rightMargin = if (item.stallIndex % 2 == 1) margin else 0
        param.topMargin = if (item.stallIndex > 1) margin else 0

        if (mSelectId == stall?.id) {
            view_content.setRvBackgroundColor(Color.parseColor("#FFFFFF"),Color.parseColor("#F40C0C"))
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            img_select.visibility = View.VISIBLE
        }else{
            view_content.setRvBackgroundColor(Color.parseColor("#F3F4F6"),0)
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            img_select.visibility = View.GONE
        }

    }

    override fun convertHeader(helper: BaseViewHolder, item: StallSectionEntity) {
        helper.getView<TextView>(R.id.tv_name).text = item.header
        // The icon shows only when region selection is enabled and the region id is not "-1". A
        // null region also passes, since null != "-1". When hidden, setVisible keeps the icon's
        // space.
        helper.setVisible(R.id.img_select, mCanSelectRegion && item.region?.regionId != "-1")
    }
}
