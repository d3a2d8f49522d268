/*
 * Binds each OtherAmount row of a settlement detail. A row shows its title, business date and
 * remark, the original amount with any adjustment, the adjusted amount, an optional sales order
 * number and, for mType 1, a grid of voucher images. The owner sets isEdit and
 * onItemChildImageClickListener; isEdit only toggles view_dismiss.
 */
package com.solsarex.saas.module.log.agent

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.OtherAmount
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.OnItemChildImageClickListener

class AgentSellLogDetailOtherAmountAdapter(layoutId: Int = R.layout.item_agent_sell_detail_other_amount, private val mType: Int) : BaseQuickAdapter<OtherAmount, BaseViewHolder>(layoutId) {

    var isEdit = false
    var onItemChildImageClickListener: OnItemChildImageClickListener? = null

    override fun convert(helper: BaseViewHolder, item: OtherAmount) {

        val adjustAmount = NumberUtils.toDouble(item.adjust_amount)
        // An adjustment is shown only when it is nonzero and the agent other-amount-change setting
        // is on. Otherwise tv_amount_after is hidden and no bracketed suffix is added.
        val isChanged = adjustAmount != 0.0 && SystemSetting.isAgentOtherAmountChange()
        val tvAmount = helper.getView<TextView>(R.id.tv_amount)
        val tvAmountAfter = helper.getView<TextView>(R.id.tv_amount_after)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)

        helper.setText(R.id.tv_item_title, item.payment_type_name)
                .setText(R.id.tv_time, "业务日期：" + item.tdate)
                .setText(R.id.tv_remark, "备注：" + item.remark.toTransform())
                .setGone(R.id.view_dismiss, !isEdit)
                .setGone(R.id.tv_amount_after, !isChanged)
                .setGone(R.id.view_line, helper.layoutPosition == data.size - 1)

        // A positive adjustment gets a leading "+", while a negative one carries its own minus
        // from toStringDecimal.
        val adjustAmountStytf = if (isChanged) "(${if (adjustAmount > 0) "+" else ""}${NumberUtils.toStringDecimal(item.adjust_amount)})" else ""
        tvAmount.text = "¥${NumberUtils.toStringDecimal(item.before_amount)}元$adjustAmountStytf"

        //调整后金额显示
        tvAmountAfter.text = "调整后金额：${NumberUtils.toStringDecimal(item.amount)}元"
        // Applies color_26 through SpanUtil, using the full-width colon as the anchor.
        SpanUtil.setTextColorSpan(tvAmountAfter, context.resources.getColor(R.color.color_26), "：")
        val tvInfoVoucherNum = helper.getView<TextView>(R.id.tv_voucher_num)
        if (item.sell_order_no.isNullOrEmpty()) {
            tvInfoVoucherNum.visibility = View.GONE
        } else {
            tvInfoVoucherNum.visibility = View.VISIBLE
            tvInfoVoucherNum.text = "销售单号：" + item.sell_order_no
            SpanUtil.setTextColorSpanAfter(tvInfoVoucherNum, context.resources.getColor(R.color.color_539cff), "：")
        }
        // The other-amount factory passes mType 1 and the owner factory passes 0, and only type 1
        // shows vouchers.
        if (mType == 1) {
            if (item.voucher_image.isNullOrEmpty()) {
                recyclerView.visibility = View.GONE
            } else {
                recyclerView.visibility = View.VISIBLE
                recyclerView.layoutManager = GridLayoutManager(context, 3)
                // A new read-only image adapter is built on every bind, since isEdit is set to
                // false.
                val adapter = SupplierLogUploadImageAdapter(item.voucher_image!!)
                adapter.isEdit = false
                recyclerView.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    if (onItemChildImageClickListener != null) {
                        // Reports both the outer row position and the tapped image index to the
                        // listener.
                        onItemChildImageClickListener!!.onLookImage(helper.layoutPosition, position)
                    }
                }
            }
        } else {
            recyclerView.visibility = View.GONE
        }
    }
}
