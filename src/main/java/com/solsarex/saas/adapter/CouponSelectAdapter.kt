/*
 * Renders a pageable list of coupons to choose from. Coupons with status "0" get active colours
 * and a selection mark driven by selectPosition. Any other status is greyed out, gets the overdue
 * flag and no mark. Each row also shows the validity, the usage limit and a rules section that
 * opens or closes with item.is_open.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CouponSelectEntity
import com.solsarex.saas.util.SpanUtil

class CouponSelectAdapter (data: MutableList<CouponSelectEntity>):BaseQuickAdapter<CouponSelectEntity, BaseViewHolder>(R.layout.item_coupon_select, data),LoadMoreModule{
    /**
     * Layout position of the chosen coupon. It is compared with helper.layoutPosition, so -1
     * matches no row and means nothing is selected. Callers must refresh the rows after changing
     * it.
     */
    var selectPosition:Int = -1
    /**
     * When true, active coupons hide their selection mark, which makes the list view-only.
     */
    var isLook:Boolean = false

    override fun convert(helper: BaseViewHolder, item: CouponSelectEntity) {
        val tvLabel: TextView = helper.getView(R.id.tv_coupon_label)
        val tvDiscount: TextView = helper.getView(R.id.tv_coupon_discount)
        val tvOpen: TextView = helper.getView(R.id.tv_open)
        val tvRule: TextView = helper.getView(R.id.tv_rule)
        val ivSelect: ImageView = helper.getView(R.id.iv_select)
        val ivFlag: ImageView = helper.getView(R.id.iv_coupon_flag)

        tvLabel.text = item.packet_name


        // Only the exact string "0" counts as usable. Any other value, including null, takes the
        // overdue styling.
        if (item.status=="0"){
            ivFlag.setImageResource(R.mipmap.ic_coupon_flag)
            tvLabel.setTextColor(ContextCompat.getColor(context, R.color.color_2f))
            tvDiscount.setTextColor(ContextCompat.getColor(context, R.color.color_ff5e00))
            ivSelect.visibility=if (isLook)View.GONE else View.VISIBLE

            if (selectPosition==helper.layoutPosition){
                ivSelect.setImageResource(R.mipmap.ic_button_select_02)
            }else{
                ivSelect.setImageResource(R.mipmap.ic_button_select_01)
            }

        }else{
            ivFlag.setImageResource(R.mipmap.ic_coupon_overdue_flag)

            tvLabel.setTextColor(ContextCompat.getColor(context, R.color.color_aa))
            tvDiscount.setTextColor(ContextCompat.getColor(context, R.color.color_aa))
            ivSelect.visibility=View.GONE
        }

        helper.setText(R.id.tv_user_time,item.valid_date)
                .setText(R.id.tv_use_limit,item.order_vehicles_str)

        // When open, the rule text is visible with a down arrow. When closed, it is hidden and the
        // arrow points up.
        if (item.is_open){
            tvOpen.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_down_grey,0)
            tvRule.visibility=View.VISIBLE
        }else{
            tvOpen.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_up_grey,0)
            tvRule.visibility=View.GONE
        }

        // Builds the amount as "¥" plus discount_amount, for example "¥15". It passes "¥" and 28f
        // to SpanUtil to size that span.
        SpanUtil.setTextSizeSpanTwo(context,tvDiscount,"¥"+item.discount_amount,"¥",28f)
    }


}
