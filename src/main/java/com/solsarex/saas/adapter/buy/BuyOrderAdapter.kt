/*
 * Binds purchase history orders into list rows, one row per order, showing supplier, product,
 * batch, quantity, date and amount plus a status icon. The class is open and supports load-more
 * paging through LoadMoreModule. Numeric fields go through NumberUtils before they are turned into
 * text.
 */
package com.solsarex.saas.adapter.buy

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.PurchaseHistoryOrder
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils

open class BuyOrderAdapter(data: MutableList<PurchaseHistoryOrder>?) : BaseQuickAdapter<PurchaseHistoryOrder, BaseViewHolder>(R.layout.item_list_buy_order, data), LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: PurchaseHistoryOrder) {
        val ivState = helper.getView<ImageView>(R.id.iv_sate)
        // The sold-out image shows only when is_finish is exactly "1"; tv_return_num shows only
        // when return_log parses above zero; the equipment number view hides when batch_number is
        // null or empty.
        helper.setText(R.id.tv_provider_name, item.supplier_name).setGone(R.id.iv_sold_out, item.is_finish.isNullOrEmpty() || item.is_finish != "1")
                .setGone(R.id.tv_return_num, NumberUtils.toInt(item.return_log) <= 0)
                .setText(R.id.tv_goods_name, item.product_name)
                .setText(R.id.tv_batch_number, item.batch_number).setGone(R.id.tv_equipment_num, item.batch_number.isNullOrEmpty())
                .setText(R.id.tv_goods_number, "${NumberUtils.toStringDecimal(item.total_package)}件${NumberUtils.toStringDecimal(item.total_weight)}${SystemSetting.getWeightUnit()}")
                .setText(R.id.tv_time, item.tdate)
                .setText(R.id.tv_money, "${NumberUtils.toStringDecimal(item.total_amount).formatMoneyText()}元")
        // state is checked first, and codes "3" and "7" get their own icons whatever the payment
        // status; any other state falls through to pay_state, where an unknown or null value gets
        // the same icon as "1".
        when (item.state) {
            "3" -> ivState.setImageResource(R.mipmap.ic_purchase_history_state_draft)
            "7" -> ivState.setImageResource(R.mipmap.ic_purchase_history_state_pay_cancel)
            else -> when (item.pay_state) {
                "1" -> ivState.setImageResource(R.mipmap.ic_purchase_history_state_pay)
                "2" -> ivState.setImageResource(R.mipmap.ic_purchase_history_state_pay_apart)
                "3" -> ivState.setImageResource(R.mipmap.ic_purchase_history_state_no_pay)
                else -> ivState.setImageResource(R.mipmap.ic_purchase_history_state_pay)
            }
        }
    }
}
