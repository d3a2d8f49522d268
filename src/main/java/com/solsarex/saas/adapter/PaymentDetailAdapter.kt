/*
 * Binds a sectioned payment detail list. Header items show a date, and content items show one
 * transaction each. The adapter-wide mType picks the sign and color for every amount, so all rows
 * share one direction. Changing mType only affects rows bound after the change.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.PaymentDetailSectionEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil

class PaymentDetailAdapter(data: MutableList<PaymentDetailSectionEntity>) : BaseSectionQuickAdapter<PaymentDetailSectionEntity, BaseViewHolder>(R.layout.item_collection_money_detail_group, R.layout.item_collection_money_detail, data), LoadMoreModule {

    /** 为 "1" 时金额以 + 显示，否则以 - 显示 */
    var mType = "1"


    override fun convertHeader(helper: BaseViewHolder, item: PaymentDetailSectionEntity) {
        helper.setText(R.id.tv_date, item.header)
    }

    override fun convert(helper: BaseViewHolder, t: PaymentDetailSectionEntity) {
        // Items without paymentDetail bind nothing, which leaves the recycled views' previous text
        // in place.
        t.paymentDetail?.run {
            helper.getView<TextView>(R.id.tv_deal_type_name).text = deal_type_name

            // 处理颜色和文本
            val tvAmount = helper.getView<TextView>(R.id.tv_amount)
            val amountColor:Int
            val text:String
            // mType "1" gives a "+" prefix in red. Any other value gives a "-" prefix in green on
            // the same formatted amount.
            if (mType == "1") {
                text = "+" + NumberUtils.toStringDecimal(amount)
                amountColor = ContextCompat.getColor(context, R.color.color_F40C0C)
            } else {
                text = "-" + NumberUtils.toStringDecimal(amount)
                amountColor = ContextCompat.getColor(context, R.color.color_0CC276)
            }
            tvAmount.setTextColor(amountColor)
            tvAmount.text = text
            helper.getView<TextView>(R.id.tv_bill).text = deal_user_name
            // The deal user name is hidden when is_custom_order is "1". Any other value, null
            // included, keeps it visible.
            helper.setGone(R.id.tv_bill, "1" == is_custom_order)
            helper.getView<TextView>(R.id.tv_info).text = "$pay_type_name ${TimeUtil.convertTime7(tdate)}"
        }

    }
}
