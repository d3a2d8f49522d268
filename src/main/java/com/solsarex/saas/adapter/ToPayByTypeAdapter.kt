/*
 * Shows one card per MarketPaymentEntity, with its cost-type name, an amount line, an optional
 * discount banner and a cost-type icon. The mType field is shared by all cards and decides whether
 * each card's layout_list section is shown, so changing it needs a refresh of the visible rows to
 * take effect.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.util.NumberUtil

class ToPayByTypeAdapter(data:MutableList<MarketPaymentEntity>) :BaseQuickAdapter<MarketPaymentEntity,BaseViewHolder>(R.layout.item_bill_topay,data) {
    /**
     * 1 shows layout_list on every card; any other value hides it with View.GONE, so it takes no
     * space.
     */
    var mType = 1 //1展开 其他收起
    override fun convert(helper: BaseViewHolder, item: MarketPaymentEntity) {
        helper.getView<TextView>(R.id.tv_name).text = item.getCostTypeName()
        val tvSubTitle = helper.getView<TextView>(R.id.tv_sub_title)
        // Cost type "4" or "5" with isIntelligent() equal to "1" is labelled as a current balance;
        // every other combination is labelled as an amount due.
        tvSubTitle.text = if ((item.getCostType() == "4" || item.getCostType() == "5") && item.isIntelligent() == "1"){"当前余额："}else{"待缴费用："}
        helper.getView<TextView>(R.id.tv_money).text = "¥" + NumberUtil.toString(item.getAmountTotal(),2) //取AmountTotal
        val layoutList = helper.getView<LinearLayout>(R.id.layout_list)
        layoutList.setVisibility(if (mType == 1) View.VISIBLE else View.GONE)
        val tvDiscount = helper.getView<TextView>(R.id.tv_discount)
        // The banner appears only for a non-zero discount; a zero bestOffer leaves just the 限时…折
        // part, and a non-zero one appends the 最高优惠…元 part after a " | " separator.
        if (NumberUtil.toDouble(item.getDiscount()) != 0.0){
            tvDiscount.setVisibility(View.VISIBLE)
            var sb = "限时" + NumberUtil.toStringDecimal(item.getDiscount()) + "折"
            if (NumberUtil.toDouble(item.getBestOffer()) != 0.0){
                sb += " | 最高优惠" + NumberUtil.toStringDecimal(item.getBestOffer()) + "元"
            }
            tvDiscount.text = sb
        } else {
            tvDiscount.setVisibility(View.GONE)
        }
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        // Cost types other than these six show no icon.
        when (item.getCostType()) {
            "4" -> {
                ivIcon.setImageResource(R.mipmap.icon_water_40)
            }
            "5" -> {
                ivIcon.setImageResource(R.mipmap.icon_power_40)
            }
            "3" -> {
                ivIcon.setImageResource(R.mipmap.icon_contract_40)
            }
            "1" -> {
                ivIcon.setImageResource(R.mipmap.icon_entry_40)
            }
            "9" -> {
                ivIcon.setImageResource(R.mipmap.icon_park_40)
            }
            "2" -> {
                ivIcon.setImageResource(R.mipmap.icon_load_40)
            }
            else -> {
                // Clearing the drawable is needed because the ImageView is recycled and would
                // otherwise keep the previous card's icon.
                ivIcon.setImageDrawable(null)
            }
        }

    }
}
