/*
 * Binds one supplier ledger entry per row of a load-more list: a deal type tag, an optional batch
 * number, order number, business date, amounts and the creator or payer. convert first resets the
 * visibility of the balance, prepay and discount views. The local showTopay then picks the amount
 * labels by deal_type_id, the paid amount gets its color, and last the person label and tag
 * background are chosen from the same deal_type_id. The isSelect flag, shared by every row,
 * decides whether the check icon shows.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SupplierLogDetail
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.roundview.RoundTextView

class SupplierLogDetailAdapter(data: MutableList<SupplierLogDetail>) :
    BaseQuickAdapter<SupplierLogDetail, BaseViewHolder>(R.layout.item_supplier_log_detail, data),
    LoadMoreModule {

    /**
     * Read only inside convert, so rows already on screen keep their old icon visibility until
     * they are bound again. Which check image a row shows comes from item.isChecked, not from this
     * flag.
     */
    var isSelect: Boolean = false

    override fun convert(helper: BaseViewHolder, item: SupplierLogDetail) {

        //可编辑时候显示勾选按钮
        val ivSelected = helper.getView<ImageView>(R.id.iv_select)
        //类型名称
        val tvTypeName = helper.getView<TextView>(R.id.tv_type_name)
        //批次号
        val tvBatchNumber = helper.getView<RoundTextView>(R.id.tv_batch_number)
        //单号
        val tvOrderNumber = helper.getView<TextView>(R.id.tv_order_number)
        //业务日期
        val tvCreateDate = helper.getView<TextView>(R.id.tv_create_date)
        //制单人/付款人
        val tvCreatorName = helper.getView<TextView>(R.id.tv_creator_name)
        //应付实付应付余额
        val tvAmountPayable = helper.getView<TextView>(R.id.tv_actual_amount)
        val tvAmountPaid = helper.getView<TextView>(R.id.tv_amount_paid)
        val tvAmountTopay = helper.getView<TextView>(R.id.tv_amount_rest)

        val tvPrepayAmount = helper.getView<TextView>(R.id.tv_prepay_amount)
        val tvDiscountAmount = helper.getView<TextView>(R.id.tv_discount_amount)

        //批次列表加入批次勾选按钮
        ivSelected.visibility = if (isSelect) View.VISIBLE else View.GONE

        ivSelected.setImageResource(
            if (item.isChecked) R.mipmap.ic_button_select_02
            else R.mipmap.ic_button_select_01
        )


        //类型名称
        tvTypeName.text = item.deal_type_name
        //批次号为空时隐藏
        val batchNumber = item.batch_number
        // Both null and an empty string hide the batch tag. The text is assigned in either case,
        // so a visible tag always carries this row's batch number.
        tvBatchNumber.visibility =
            if (batchNumber == null || batchNumber.isEmpty()) View.GONE else View.VISIBLE
        tvBatchNumber.text = item.batch_number
        //单号
        tvOrderNumber.text = "单号: " + item.deal_order_no
        //业务日期
        tvCreateDate.text = "业务日期: " + item.tdate

        // Rows are recycled, so these three defaults are restored on every bind. Only the payment
        // branch below hides the balance and shows the prepay and discount lines; without this
        // reset, a later non-payment row in the same holder would keep that layout.
        tvAmountTopay.visibility = View.VISIBLE
        tvDiscountAmount.visibility = View.GONE
        tvPrepayAmount.visibility = View.GONE

        // Formats the three amounts once through NumberUtils.toStringDecimal and groups the deal
        // types by which lines they show. DEAL_TYPE_BUY, DEAL_TYPE_BORROW_SUPPLIER,
        // DEAL_TYPE_COMPESATION and DEAL_TYPE_DEPOSIT_RECEIVE show payable, paid and balance.
        // DEAL_TYPE_BUY_RETURN shows the same lines under a different first label.
        // DEAL_TYPE_PAYMENT replaces the balance with the prepay write-off and discount lines.
        // DEAL_TYPE_OTHER_PAYABLE shows payable, paid and balance.
        fun showTopay() {

            val topay = NumberUtils.toStringDecimal(item.amount_topay)
            val payable = NumberUtils.toStringDecimal(item.amount_payable)
            val amount_paid = NumberUtils.toStringDecimal(item.amount_paid)

            if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_BUY
                || item.deal_type_id == OrderJumpUtils.DEAL_TYPE_BORROW_SUPPLIER
                || item.deal_type_id == OrderJumpUtils.DEAL_TYPE_COMPESATION
                || item.deal_type_id == OrderJumpUtils.DEAL_TYPE_DEPOSIT_RECEIVE
            ) {
                tvAmountPayable.text = "应付: ¥ $payable"
                //实付金额
                tvAmountPaid.text = "实付: ¥ $amount_paid"
                //应付余额
                tvAmountTopay.text = "应付余额: ¥ $topay"

                // Comes after the text assignment because assigning the text again would replace
                // what SpanUtil applies.
                SpanUtil.setTextColorSpan(tvAmountTopay, Color.parseColor("#ed5138"), "¥ $topay")

            } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_BUY_RETURN) {
                tvAmountPayable.text = "应退: ¥ $payable"
                //实付金额
                tvAmountPaid.text = "实付: ¥ $amount_paid"
                //应付余额
                tvAmountTopay.text = "应付余额: ¥ $topay"

                SpanUtil.setTextColorSpan(tvAmountTopay, Color.parseColor("#ed5138"), "¥ $topay")
            } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_PAYMENT) {
                tvAmountTopay.visibility = View.GONE
                tvDiscountAmount.visibility = View.VISIBLE
                tvPrepayAmount.visibility = View.VISIBLE

                tvAmountPayable.text = "应付: ¥ $payable"
                //实付金额
                tvAmountPaid.text = "实付: ¥ $amount_paid"
                //预付核销
                tvPrepayAmount.text = "预付核销: ¥ " + NumberUtils.toStringDecimal(item.prepare_pay_amount)

                tvDiscountAmount.text = "优惠金额: ¥ " + NumberUtils.toStringDecimal(item.discount_amount)

            } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_OTHER_PAYABLE) {
                tvAmountTopay.visibility = View.VISIBLE
                tvAmountPayable.text = "应付: ¥ $payable"
                //实付金额
                tvAmountPaid.text = "实付: ¥ $amount_paid"
                //应付余额
                tvAmountTopay.text = "应付余额: ¥ $topay"

                SpanUtil.setTextColorSpan(tvAmountTopay, Color.parseColor("#ed5138"), "¥ $topay")
            }
        }

        showTopay()

        //实付金额处理颜色
        if (NumberUtils.toDouble(item.amount_paid) != 0.0) {
            SpanUtil.setTextColorSpan(
                tvAmountPaid,
                ContextCompat.getColor(context, R.color.color_ed),
                "¥"
            )
        } else {
            SpanUtil.setTextColorSpan(
                tvAmountPaid,
                ContextCompat.getColor(context, R.color.color_2f),
                "¥"
            )
        }


        //创建人/付款人(根据具体类型判断)
        if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_BUY) { //采购单
            tvCreatorName.text = String.format("采购员 %s", item.create_user_name)
            tvTypeName.setBackgroundResource(R.drawable.shape_rec_0cc276_r4)
        } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_BUY_RETURN) { //采购退货单
            tvCreatorName.text = String.format("制单人 %s", item.create_user_name)
            tvTypeName.setBackgroundResource(R.drawable.shape_rec_eb4646_r4)
        } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_DEPOSIT_RECEIVE) { //定金收款单
            tvCreatorName.text = String.format("制单人 %s", item.create_user_name)
            tvTypeName.setBackgroundResource(R.drawable.shape_rec_ff8237_r4)
        } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_PAYMENT) { //付款单
            tvCreatorName.text = String.format("付款人 %s", item.create_user_name)
            tvTypeName.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4)
        } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_BORROW_SUPPLIER) { //借款单
            tvCreatorName.text = String.format("经办人 %s", item.create_user_name)
            tvTypeName.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4)
        } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_COMPESATION) { //赔付单
            tvCreatorName.text = String.format("经办人 %s", item.create_user_name)
            tvTypeName.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4)
        } else if (item.deal_type_id == OrderJumpUtils.DEAL_TYPE_OTHER_PAYABLE) { //其他应付款
            tvCreatorName.text = String.format("经办人 %s", item.create_user_name)
            tvTypeName.setBackgroundResource(R.drawable.shape_rec_8c939f_r4)
        }
    }
}
