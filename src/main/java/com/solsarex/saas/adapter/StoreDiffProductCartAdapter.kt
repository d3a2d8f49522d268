/*
 * Lists the products that have a price difference set, showing the name, the difference weight
 * with its unit and the difference amount. Rows alternate backgrounds, and taps are forwarded to
 * the adapter's item-click handling.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.store.StoreSetDiffActivity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2

class StoreDiffProductCartAdapter(data: MutableList<StoreSetDiffActivity.Product>) :
    BaseQuickAdapter<StoreSetDiffActivity.Product, BaseViewHolder>(
        R.layout.item_store_diff_product_cart, data
    ) {
    override fun convert(helper: BaseViewHolder, item: StoreSetDiffActivity.Product) {

        val content = helper.getView<LinearLayout>(R.id.content)

        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_diff_num, NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item.diff_weight)) + SystemSetting.getWeightUnit())
            .setText(R.id.tv_diff_amount, NumberUtils.toStringDecimal(item.diff_amount).formatMoneyText())
        // Even positions are transparent and odd ones tinted; for example, rows 0 and 2 are plain
        // and row 1 is shaded.
        if (helper.layoutPosition % 2 == 0){
            content.setBackgroundResource(R.color.transparent)
        }else{
            content.setBackgroundResource(R.color.color_F9FAFB)
        }

        // The position is read when the tap happens, not at bind time, so it stays current after
        // rows move.
        content.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                setOnItemClick(view, helper.layoutPosition)
            }
        })
    }
 }
