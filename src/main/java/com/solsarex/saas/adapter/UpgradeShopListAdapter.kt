/*
 * Lists company shops with a selection tick, a note about remaining or overdue days, and per-item
 * visibility. left_day drives the note: a negative value marks the shop as expired, and its
 * absolute value is shown as days overdue. The type field chooses how the note is shown, while
 * isShow lets callers hide rows without removing them from the list by collapsing them to zero
 * size.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CompanyShopListEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils

class UpgradeShopListAdapter(data:MutableList<CompanyShopListEntity>?) :BaseQuickAdapter<CompanyShopListEntity,BaseViewHolder>(R.layout.item_upgrade_shop_list,data) {
    /**
     * 0 hides the note for attribute "0" and adds the left value to notes for shops that have not
     * expired; 1 shows the plain note on every row; other values leave the note view as it was.
     */
    var type = 0

    override fun convert(holder: BaseViewHolder, item: CompanyShopListEntity) {
        var ivSelect = holder.getView<ImageView>(R.id.iv_select)
        var ivStatus =holder.getView<ImageView>(R.id.iv_free_flag)
        var tvTips=holder.getView<TextView>(R.id.tv_expire_time)
        holder.setText(R.id.tv_name,item.shop_name)
        // Example: left_day "-3" sets isExpire and number 3, giving 过期3天; left_day "5" gives 剩余5天,
        // printed straight from left_day.
        val isExpire = NumberUtils.toDouble(item.left_day)<0//过期判断
        val number = Math.abs(NumberUtils.toInt(item.left_day))
        val sbTips =
            if (isExpire) { "过期${number}天"
            } else { "剩余${item.left_day}天"}
        when (type) {
            0 -> {
                if (item.attribute == "0") {
                    tvTips.visibility = View.GONE
                } else {
                    tvTips.visibility = View.VISIBLE
                    if (isExpire) {
                        tvTips.text = sbTips
                        tvTips.setTextColor(ContextCompat.getColor(context, R.color.color_ed))
                    } else {
                        // A shop that has not expired gets a note such as "剩余5天 价值120元" in
                        // color_88, while an expired shop gets only the day text in color_ed.
                        tvTips.text = "$sbTips 价值" + NumberUtils.toStringDecimal(item.left_value) + "元"
                        tvTips.setTextColor(ContextCompat.getColor(context, R.color.color_88))
                    }
                }
            }
            1 -> {
                tvTips.text = sbTips
                if (isExpire) {
                    tvTips.setTextColor(ContextCompat.getColor(context, R.color.color_ed))
                } else {
                    tvTips.setTextColor(ContextCompat.getColor(context, R.color.color_88))
                }
            }
            else -> {}
        }
        ivSelect.setImageResource(if (item.select) R.mipmap.button_select_02 else R.mipmap.button_select_01)
        //隐藏的条目不占位
        val layoutParam = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // GONE alone would still leave the 60dp slot in the RecyclerView, so hidden rows also get
        // zero width and height; shown rows are set back to 60dp by match_parent because their
        // holder may have been collapsed by an earlier binding.
        if (item.isShow) {
            holder.itemView.visibility = View.VISIBLE
            layoutParam.height = DensityUtil.dip2px(context, 60f)
            layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            holder.itemView.visibility = View.GONE
            layoutParam.height = 0
            layoutParam.width = 0
        }
        holder.itemView.layoutParams = layoutParam

    }

}
