package com.solsarex.saas.adapter

import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ServiceCoupon
import com.solsarex.saas.util.NumberUtils

/**
 * Coupons of the service market. mMode picks the screen: 0 the coupon centre (a coupon in state
 * "2" can be received with mTvHint, cb_select opens its rules), 1 the user's coupons (state 0
 * unused, 1 used, 2 expired; mBtnSelect opens the rules), 2 the coupon picker of an order (a
 * usable coupon shows whether it is selected, iv_down_arrow opens the rules, unusable ones are
 * greyed). A change of notifyItemChanged(position, "select") rebinds only the selection and the
 * rules.
 */
class ServiceCouponAdapter(data: MutableList<ServiceCoupon>?) : BaseQuickAdapter<ServiceCoupon, BaseViewHolder>(R.layout.item_service_coupon, data), LoadMoreModule {

    var mMode = 0

    init {
        addChildClickViewIds(R.id.cb_select, R.id.mTvHint, R.id.mBtnSelect)
    }

    override fun convert(holder: BaseViewHolder, item: ServiceCoupon) {
        // type "0" takes the value off the amount, any other type is a discount of value tenths.
        if (item.type == "0") {
            holder.setText(R.id.tv_value, "¥" + NumberUtils.toStringDecimal(item.value))
                .setText(R.id.tv_type, "满减券")
        } else {
            holder.setText(R.id.tv_value, NumberUtils.toStringDecimal(item.value) + "折")
                .setText(R.id.tv_type, "折扣券")
        }
        holder.setText(R.id.tv_overlying, if (item.is_overlying == "0") "不可叠加" else "可叠加")

        when (mMode) {
            0 -> holder.setText(R.id.mTvHint, if (item.state == "2") "立即领取" else "已领取")
            1 -> holder.setText(R.id.mTvHint, when (item.state) {
                "0" -> "未使用"
                "1" -> "已使用"
                else -> "已过期"
            })
        }
        holder.setGone(R.id.mTvHint, mMode == 2)
            .setGone(R.id.cb_select, mMode != 0)
            .setGone(R.id.mBtnSelect, mMode != 1)
            .setGone(R.id.iv_down_arrow, mMode != 2)
        // Coupons that cannot be used on the order are greyed.
        val color = if (mMode == 2 && !item.canUse) R.color.color_9CA3AF else R.color.color_F40C0C
        holder.setTextColor(R.id.tv_value, ContextCompat.getColor(context, color))
        bindSelect(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: ServiceCoupon, payloads: List<Any>) {
        bindSelect(holder, item)
    }

    private fun bindSelect(holder: BaseViewHolder, item: ServiceCoupon) {
        holder.setGone(R.id.iv_select, mMode != 2 || !item.canUse)
            .setImageResource(R.id.iv_select, if (item.select) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
            .setGone(R.id.ll_detail, !item.showDetail)
        holder.getView<CheckBox>(R.id.cb_select).isChecked = item.showDetail
        holder.getView<View>(R.id.iv_down_arrow).rotation = if (item.showDetail) 180f else 0f
    }
}
