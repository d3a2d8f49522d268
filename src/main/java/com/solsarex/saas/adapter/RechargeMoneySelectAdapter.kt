/*
 * Shows selectable cost options in one of two styles chosen by type, and highlights the option
 * whose costType equals selectId. Style 0 uses 48dp rows, appends yuan to the name and shows the
 * tag only when selected. Any other type uses 33dp rows, the bill_icon_select tag image and
 * transparent colors on one side of the background. Neither field triggers a redraw, so the caller
 * notifies the adapter after changing either one.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.RechargeMoneySelectEntity
import com.solsarex.saas.view.roundview.RoundRelativeLayout

/**
 * @className: com.solsarex.saas.adapter.RechargeMoneySelectAdapter
 */
class RechargeMoneySelectAdapter(data: MutableList<RechargeMoneySelectEntity>?) :
    BaseQuickAdapter<RechargeMoneySelectEntity, BaseViewHolder>(
        R.layout.item_recharge_money_select,
        data
    ) {

    var  type = 0  //0:显示金额（带“元”）。其他：显示名称
    /**
     * Matched against each item's costType with ==, so a null selectId marks any item whose
     * costType is also null.
     */
    var selectId: String?=  null

    override fun convert(holder: BaseViewHolder, item: RechargeMoneySelectEntity) {
        val rlLayoutSelect : RoundRelativeLayout = holder.getView(R.id.rv_view_select)
        val tvSelect = holder.getView<TextView>(R.id.tv_select)
        val ivSelectTag: ImageView = holder.getView(R.id.iv_select_tag)
        if (type == 0) {
            // New RelativeLayout params on each bind set only the width and height, so any margins
            // from the layout file are replaced with zero.
            rlLayoutSelect.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48F))
            // For example, costTypeName "50" shows as "50元"; the name field is shown here, not a
            // separate amount.
            tvSelect.text = item.costTypeName + "元"
            if (selectId == item.costType) {
                ivSelectTag.visibility = View.VISIBLE
                // Each state branch sets the tag visibility, both background colors and the text
                // color, so a recycled holder never keeps the previous item's look.
                rlLayoutSelect.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFEEEE), ContextCompat.getColor(context, R.color.color_F40C0C))
                tvSelect.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            } else {
                ivSelectTag.visibility = View.GONE
                rlLayoutSelect.setRvBackgroundColor(Color.WHITE, ContextCompat.getColor(context, R.color.color_d1d5db))
                tvSelect.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
            }

        } else {
            rlLayoutSelect.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(33F))
            tvSelect.text = item.costTypeName
            // Only this style sets the tag image; style 0 leaves whatever image the view already
            // has.
            ivSelectTag.setImageResource(R.mipmap.bill_icon_select)
            if (selectId == item.costType) {
                rlLayoutSelect.setRvBackgroundColor(Color.TRANSPARENT, ContextCompat.getColor(context, R.color.color_F40C0C))
                tvSelect.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                ivSelectTag.visibility = View.VISIBLE
            } else {
                rlLayoutSelect.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6), Color.TRANSPARENT)
                tvSelect.setTextColor(ContextCompat.getColor(context, R.color.color_111928))
                ivSelectTag.visibility = View.GONE
            }
        }
    }

}
