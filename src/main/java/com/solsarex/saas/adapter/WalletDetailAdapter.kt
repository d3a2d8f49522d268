/*
 * Shows wallet transactions grouped under date headers: header entries go through convertHeader,
 * which formats the header with TimeUtil.convertTime8, and the others go through convert, which
 * reads the wrapped t record. LoadMoreModule allows further pages to be appended to the same
 * sectioned list.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.WalletDetailSectionEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil

class WalletDetailAdapter(data: MutableList<WalletDetailSectionEntity>) :BaseSectionQuickAdapter<WalletDetailSectionEntity,BaseViewHolder>(R.layout.item_collection_money_detail_group,R.layout.item_wallet_detail,data),LoadMoreModule{
    override fun convertHeader(helper: BaseViewHolder, item: WalletDetailSectionEntity) {
        val month = TimeUtil.convertTime8(item.header)
        helper.setText(R.id.tv_header,month)
    }

    override fun convert(helper: BaseViewHolder, item: WalletDetailSectionEntity) {
        val entity = item.t
        // A section entity whose t is null is not bound at all, so its views keep what the layout
        // or an earlier binding left in them.
        if (entity != null) {
            // comName is true when deal_id is non-empty and not "0", or when deal_type_id is "2",
            // "6" or "47"; && binds before ||, so deal_id "0" with deal_type_id "6" still shows
            // tv_check.
            var comName=!entity.deal_id.isNullOrEmpty()&&entity.deal_id != "0"||entity.deal_type_id == "2" || entity.deal_type_id == "6" || entity.deal_type_id == "47"
            // tv_com_name is hidden when deal_user_name is null or empty, and tv_remain always
            // shows the tranbl balance.
            helper.setText(R.id.tv_deal_type_name, entity.scene)
                    .setGone(R.id.tv_com_name, entity.deal_user_name.isNullOrEmpty())
                    .setText(R.id.tv_com_name, entity.deal_user_name)
                    .setGone(R.id.tv_check,!comName)
                    .setGone(R.id.tv_remain, false)
                    .setText(R.id.tv_remain, "余额¥${NumberUtils.toStringDecimal(entity.tranbl)}")
                    .setText(R.id.tv_info, TimeUtil.convertTime7(entity.bill_date))
            val tvMoney = helper.getView<TextView>(R.id.tv_money)
            var sb: String
            var moneyColor: Int

            // Only amntcd "+" is shown as incoming, with a plus sign in color_F40C0C; any other
            // value is shown as outgoing, with a minus sign in color_0CC276.
            if (entity.amntcd == "+") {
                sb = "+" + NumberUtils.toStringDecimal(entity.tran_amt)
                moneyColor = ContextCompat.getColor(context, R.color.color_F40C0C)
            } else {
                sb = "-" + NumberUtils.toStringDecimal(entity.tran_amt)
                moneyColor = ContextCompat.getColor(context, R.color.color_0CC276)
            }
            tvMoney.setTextColor(moneyColor)
            tvMoney.text = sb
        }
    }
}
