/*
 * Fills one item_store_diff_record row per price-difference record; BaseQuickAdapter calls convert
 * for each row it binds. Weight and amount first go through NumberUtils.toStringDecimal. The
 * weight then gets the configured weight unit appended, and the amount is styled by
 * formatMoneyText with both flags off.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreDiffByOrderResultItem
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils

/**
 * The price-difference records of one order: number, date, state, weight and amount of each.
 */
class StoreDiffRecordAdapter(data: MutableList<StoreDiffByOrderResultItem>?) : BaseQuickAdapter<StoreDiffByOrderResultItem, BaseViewHolder>(R.layout.item_store_diff_record, data) {

    override fun convert(holder: BaseViewHolder, item: StoreDiffByOrderResultItem) {
        holder.setText(R.id.tv_order_sn_storeDiffRecordItem, item.order_sn)
            .setText(R.id.tv_time_storeDiffRecordItem, item.tdate)
            .setText(R.id.tv_state_storeDiffRecordItem, item.state_text)
            .setText(R.id.tv_weight_storeDiffRecordItem, NumberUtils.toStringDecimal(item.total_diff_weight) + SystemSetting.getWeightUnit())
        // The amount is assigned to the TextView itself because it takes the result of
        // formatMoneyText rather than a plain string from the holder chain.
        holder.getView<TextView>(R.id.tv_amount_storeDiffRecordItem).text =
            NumberUtils.toStringDecimal(item.total_diff_amount).formatMoneyText(false, isBold = false)
    }
}
