/*
 * Lists per-account collection totals, showing the account name, the formatted amount and an icon
 * picked from account_type_id. The divider under the last row is hidden.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceDataCenterEntity
import com.solsarex.saas.util.NumberUtils

class SourceCollectionLogAdapter(data: MutableList<SourceDataCenterEntity>?) :
    BaseQuickAdapter<SourceDataCenterEntity, BaseViewHolder>(
        R.layout.item_source_collection_log, data
    ) {

    override fun convert(holder: BaseViewHolder, item: SourceDataCenterEntity) {
        var ivAccountType = holder.getView<ImageView>(R.id.iv_account_flag)

        // The last row is found by comparing layoutPosition with data.size - 1, so with three
        // items only position 2 drops its divider.
        holder.setText(R.id.tv_account_name, item.account_name)
            .setText(R.id.tv_total_amount, NumberUtils.toStringDecimal(item.amount))
            .setGone(
                R.id.divider_line,
                holder.layoutPosition == data.size - 1
            )

        var iconRes = 0
        // Type "0" has its own icon here. "4" and "7" share an icon, as do "5" and "8", and
        // unknown ids fall back to the other icon.
        when (item.account_type_id) {
            "0" -> iconRes = R.mipmap.ic_account_type_cft
            "1" -> iconRes = R.mipmap.ic_account_type_cash_new
            "2" -> iconRes = R.mipmap.ic_account_type_bank_card_new
            "4" -> iconRes = R.mipmap.ic_account_type_wx_pay_new
            "5" -> iconRes = R.mipmap.ic_account_type_ali_new
            // 微信
            "7" -> iconRes = R.mipmap.ic_account_type_wx_pay_new
            // 支付宝
            "8" -> iconRes = R.mipmap.ic_account_type_ali_new
            else -> iconRes = R.mipmap.ic_account_type_other_new
        }

        ivAccountType.setImageResource(iconRes)
    }
}
