/*
 * Binds each SalesOrder to one row of item_sale_order in a list that supports load-more. It fills
 * in the customer, trace number, quantity and weight, warehouse, shop, seller, amounts, delivery
 * status, date, flag labels, a short product summary and the print and share counts. Rows are
 * recycled, so every optional view is set to visible or gone on both branches of its check. The
 * showLeftView property is the only state shared across binds. A change to it reaches only the
 * rows that are bound afterwards.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class SaleOrderAdapter(data: MutableList<SalesOrder>) :
    BaseQuickAdapter<SalesOrder, BaseViewHolder>(
        R.layout.item_sale_order, data
    ), LoadMoreModule {

    /**
     * When true, each bound row shows the payment-status badge built from state and
     * received_state. When false, the badge and its container are hidden.
     */
    var showLeftView = false
    override fun convert(holder: BaseViewHolder, item: SalesOrder) {
        holder.getView<TextView>(R.id.tv_name).text = item.custom_name
        holder.getView<TextView>(R.id.tv_no).text = item.trace_no
        // The quantity and weight parts are joined with no separator, and each part is added only
        // when its value is above zero. For example, a package count of 3 with zero weight gives
        // only the count followed by 件. If both values are zero, the text is empty.
        var tv_number_weight = ""
        tv_number_weight += if (NumberUtils.toDouble(item.total_package) > 0) {
            NumberUtils.toStringDecimal(item.total_package) + "件"
        } else {
            ""
        }
        // The weight is converted through UnitUtils.getWeightWithUnit and then suffixed with the
        // unit label from UnitUtils2.
        tv_number_weight += if (NumberUtils.toDouble(item.total_net_weight) > 0) {
            NumberUtils.toStringDecimal(
                UnitUtils.getWeightWithUnit(
                    item.total_net_weight
                )
            ) + UnitUtils2.getWeightUnit()
        } else {
            ""
        }
        holder.getView<TextView>(R.id.tv_number_weight).text = tv_number_weight
        holder.getView<TextView>(R.id.tv_fm_name_group).text = item.account_name
        holder.getView<TextView>(R.id.orderReturn).visibility =
            if (item.isReturn) View.VISIBLE else View.GONE

        val viewFlagOnline: View = holder.getView(R.id.view_flag)
        // The online-pay flag needs both pay_status and is_online_order() to equal "1".
        val isViewFlagOnline: Boolean =
            item.pay_status == "1" && item.is_online_order() == "1"
        // The flag container is shown if either flag holds, and then each inner label is hidden on
        // its own. For example, a signed order that is not paid online shows only tv_flag_sign.
        if (item.isSign || isViewFlagOnline) {
            viewFlagOnline.visibility = View.VISIBLE
            holder.setGone(R.id.tv_flag_online_pay, !isViewFlagOnline)
            holder.setGone(R.id.tv_flag_sign, !item.isSign)
        } else {
            viewFlagOnline.visibility = View.GONE
        }
        // The full label is passed together with the warehouse name as the tag, with colour
        // #2f2f2f.
        holder.getView<TextView>(R.id.tv_sale_order_storage).text =
            SpanUtil.setTextColorSpanToTag(
                Color.parseColor("#2f2f2f"),
                "仓库: ${item.warehouse_name}",
                item.warehouse_name
            )
        holder.getView<TextView>(R.id.tvDoorStore).text = SpanUtil.setTextColorSpanToTag(
            Color.parseColor("#2f2f2f"),
            "门店: ${item.shop_name}",
            item.shop_name
        )
        holder.getView<TextView>(R.id.tv_total_price).text =
            NumberUtils.toStringDecimal(item.total_amount)
        holder.getView<TextView>(R.id.tv_seller).text =
            SpanUtil.setTextColorSpanToTag(
                Color.parseColor("#2f2f2f"),
                "销售员: ${item.sell_user_name}",
                item.sell_user_name
            )
        holder.getView<TextView>(R.id.tv_total_money_hs).text =
            NumberUtils.toStringDecimal(item.total_owed_amount)
        val deliveryStatusText = item.deliveryStatusText
        // A delivery status of exactly 无 is shown as blank text.
        holder.getView<TextView>(R.id.delivery_status).text =
            if (deliveryStatusText == "无") "" else deliveryStatusText
        holder.getView<TextView>(R.id.tv_orderdate).text = "业务日期: ${item.tdate}"

        val viewPayStatus: View = holder.getView(R.id.viewPayStatus)
        val tvPayStatus: TextView = holder.getView(R.id.payment_status)
        // State "0" splits on received_state: "1" means received, and anything else means debt.
        // States "3" and "10" get their own labels. Every other state, including null, falls to
        // the revoked label and icon.
        if (showLeftView) {
            viewPayStatus.visibility = View.VISIBLE
            tvPayStatus.visibility = View.VISIBLE
            if (item.state == "0") {
                if (item.received_state == "1") {
                    tvPayStatus.text = "已收款"
                    tvPayStatus.setBackgroundResource(R.mipmap.ic_payment_status_received)
                } else {
                    tvPayStatus.text = "欠款"
                    tvPayStatus.setBackgroundResource(R.mipmap.ic_payment_status_debt)
                }
            } else if (item.state == "3") {
                tvPayStatus.text = "草稿"
                tvPayStatus.setBackgroundResource(R.mipmap.ic_payment_status_draft)
            } else if (item.state == "10") {
                tvPayStatus.text = "预售"
                tvPayStatus.setBackgroundResource(R.mipmap.ic_payment_status_pre)
            } else {
                tvPayStatus.text = "已撤销"
                tvPayStatus.setBackgroundResource(R.mipmap.ic_payment_status_revoke)
            }
        } else {
            viewPayStatus.visibility = View.GONE
            tvPayStatus.visibility = View.GONE
        }

        // Names of the first five products, comma separated
        var str = ""
        // The loop walks the whole product list but appends only indexes 0 to 4, each followed by
        // a comma. For products A, B and C this builds "A,B,C,", and the trimming step below turns
        // it into "A,B,C".
        for ((index, salesProduct) in item.products.withIndex()) {
            if (index < 5 ) {
                str += salesProduct.define_name + ","
            }
        }
        // With no products the string stays empty, so the trimming substring is skipped.
        if (str.isNotEmpty()) {
            str = str.substring(0, str.length - 1)
        }
        holder.getView<TextView>(R.id.tv_product_name).text = str
        holder.setText(R.id.tv_print_num, item.print_num)
            .setText(R.id.tv_share_num, item.share_num)
    }
}
