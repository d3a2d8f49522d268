/*
 * Binds stalls into selectable cells showing the stall code and, when mType is 1, the region name.
 * A cell gets the red border, red text and check mark when its id equals mSelectId or it is in
 * listSelected; otherwise it gets a grey background. The caller sets these fields and rebinds to
 * update the cells. Horizontal margins depend on whether the position is odd or even.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Stall
import com.solsarex.saas.view.roundview.RoundRelativeLayout

import java.util.ArrayList

/**
 * 档口选择列表的适配器
 */
class StallAdapter(data:MutableList<Stall>) : BaseQuickAdapter<Stall, BaseViewHolder>(R.layout.item_product, data){

    /**
     * Compared with each item's id by equality, so a stall whose id is null is highlighted while
     * this is also null.
     */
    var mSelectId:String? = null

    /**
     * Only the value 1 shows the region name line; any other value hides it.
     */
    var mType:Int = 1

    /**
     * Checked with contains, so matching relies on Stall's equality. A stall is highlighted if it
     * is in this list or matches mSelectId.
     */
    var listSelected = ArrayList<Stall>()

    override fun convert(holder: BaseViewHolder, item: Stall) {
        val tv_name = holder.getView<TextView>(R.id.tv_product_name)
        val tv_cate = holder.getView<TextView>(R.id.tv_cate)
        tv_name.text = item.code
        if (mType == 1) {
            tv_cate.visibility = View.VISIBLE
            tv_cate.text = item.regionName
        } else {
            tv_cate.visibility = View.GONE
        }
        val view_content= holder.getView<RoundRelativeLayout>(R.id.view_content)
        val img_select= holder.getView<View>(R.id.img_select)

        val param = view_content.layoutParams as RecyclerView.LayoutParams
        val margin = SizeUtils.dp2px(15f)
        param.leftMargin = margin
        // Odd positions get 15dp on both sides and even positions only on the left. For example,
        // position 1 gets left and right 15dp, and position 2 gets left only.
        param.rightMargin = if (holder.layoutPosition % 2 == 1) margin else 0
        
        if (mSelectId != item.id && !listSelected.contains(item)) {
            view_content.setRvBackgroundColor(Color.parseColor("#F3F4F6"),0)
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            tv_cate.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))
            img_select.visibility = View.GONE
        }else{
            view_content.setRvBackgroundColor(Color.parseColor("#FFFFFF"),Color.parseColor("#F40C0C"))
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            tv_cate.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            img_select.visibility = View.VISIBLE
        }
    }
}
