/*
 * Binds each recharge record to a row showing order number, status text, package contents, payment
 * type, creation time and amount. The status is styled as a rounded pill. Implementing
 * LoadMoreModule gives the adapter the loadMoreModule the record screen uses to end or complete
 * paging.
 */
package com.solsarex.saas.module.voucher_center

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.recharges.RechargeRecordBean
import com.solsarex.saas.toNumber
import com.solsarex.saas.view.roundview.RoundTextView

class RechargeRecordAdapter(var datas: MutableList<RechargeRecordBean>) : BaseQuickAdapter<RechargeRecordBean, BaseViewHolder>(R.layout.item_recharge_record, datas),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: RechargeRecordBean) {
        // Text is taken from the record as is. Only the two package counts go through toNumber.
        helper.setText(R.id.tv_order_number,"订单号:  "+item.order_sn)
            .setText(R.id.tv_order_status,item.pay_state_text)
            .setText(R.id.tv_package_info,"套餐:  "+item.sign_num.toNumber()+"份电子签名+"+item.certification_num.toNumber()+"个客户实名认证")
            .setText(R.id.tv_pay_type,"支付方式: "+item.pay_type_text)
            .setText(R.id.tv_order_time,item.create_time)
            .setText(R.id.tv_pay_amount,"¥"+item.pay_amount)


        // Both branches set the pill's fill and text colour on every bind, so recycled rows never
        // keep a previous record's paid style. isPayed selects the paid colours.
        val tv_order_status = helper.getView<RoundTextView>(R.id.tv_order_status)
        tv_order_status.delegate.cornerRadius = SizeUtils.dp2px(30f)
        if(item.isPayed){
            tv_order_status.delegate.backgroundColor = ContextCompat.getColor(context,R.color.color_d8fff7)
            tv_order_status.setTextColor(ContextCompat.getColor(context,R.color.color_26))
        }else{
            tv_order_status.delegate.backgroundColor = ContextCompat.getColor(context,R.color.color_ececec)
            tv_order_status.setTextColor(ContextCompat.getColor(context,R.color.color_88))
        }
        // Asks for a new layout so the delegate's radius and colour take effect.
        tv_order_status.requestLayout()
    }
}
