/*
 * Shows selectable products with an image, a name, the total quantity with its subtotal, and a
 * marker for products that already carry a difference. LoadMoreModule enables paged loading.
 */
package com.solsarex.saas.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.store.StoreSetDiffActivity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2

class StoreDiffProductSelectAdapter(data: MutableList<StoreSetDiffActivity.Product>) :
    BaseQuickAdapter<StoreSetDiffActivity.Product, BaseViewHolder>(
        R.layout.item_store_diff_product_select, data
    ), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: StoreSetDiffActivity.Product) {

        // The default product image is shown while loading and when loading fails.
        Glide.with(context).load(item.image)
            .error(R.mipmap.ic_product_default)
            .placeholder(R.mipmap.ic_product_default)
            .into(holder.getView<ImageView>(R.id.iv_pic))
        // When price_unit is "1", the quantity is shown as converted weight plus the weight unit.
        // Any other value, null included, shows the package count followed by 件.
        val pack = if (item.price_unit == "1") NumberUtils.toStringDecimal(
            UnitUtils2.getWeightWithUnit(item.`package`)
        ) + SystemSetting.getWeightUnit() else NumberUtils.toStringDecimal(item.`package`) + "件"
        holder.setText(R.id.tv_name, item.name)
            .setText(
                R.id.tv_info,
                "共" + pack + "，小计:" + NumberUtils.toStringDecimal(item.amount).formatMoneyText() + '元'
            )
            .setVisible(R.id.v_isSelected,
                (NumberUtils.toDouble(item.diff_weight) != 0.0 || NumberUtils.toDouble(item.diff_amount) != 0.0))
    }

}
