/*
 * Renders a numbered list of products with their difference weight and difference amount. The
 * weight is converted by UnitUtils2 but has no unit suffix, and the amount is formatted as money.
 * LoadMoreModule enables paged loading.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.store.StoreSetDiffActivity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2

class StoreSetDiffAdapter(data: MutableList<StoreSetDiffActivity.Product>) :
    BaseQuickAdapter<StoreSetDiffActivity.Product, BaseViewHolder>(
        R.layout.item_store_set_diff, data
    ), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: StoreSetDiffActivity.Product) {

        // Numbers are 1-based from the layout position, so position 0 shows "1.".
        holder.setText(R.id.tv_number, (holder.layoutPosition + 1).toString() + ".")
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_weight, NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.diff_weight)))
            .setText(R.id.tv_diff, NumberUtils.toStringDecimal(item.diff_amount).formatMoneyText())
    }

}
