/*
 * Binds paged product rows for a picker. Each row shows the name and a category label derived from
 * is_fixed. The row's background colours and its check mark follow the item's is_select flag.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.roundview.RoundRelativeLayout

/**
 * 产品列表
 */
class SourceLeaveProductAdapter(data: MutableList<ProductManager>?) : BaseQuickAdapter<ProductManager, BaseViewHolder>(R.layout.item_source_leave_product, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: ProductManager) {
        val rl = helper.getView<RoundRelativeLayout>(R.id.rl_root)
        val imgSelect = helper.getView<View>(R.id.img_select)
        // The label is chosen with the same ordered checks used by the other product adapters.
        // Anything not matching the first three gets 非标定装.
        var product_use_type = ""  //定装多单位 / 散装 / 定装 / 非标定装
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            product_use_type = "定装多单位"
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            product_use_type = "散装"
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            product_use_type = "定装"
        } else {
            product_use_type = "非标定装"
        }

        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_fixed_name, product_use_type)

        // Both branches set both the background colours and the check-mark visibility, so a
        // recycled row never keeps the previous item's selection look.
        if (item.is_select) {
            rl.setRvBackgroundColor(Color.parseColor("#FFFFFF"), Color.parseColor("#F40C0C"))
            imgSelect.visibility = View.VISIBLE
        } else {
            rl.setRvBackgroundColor(Color.parseColor("#F3F4F6"), 0)
            imgSelect.visibility = View.GONE
        }
    }

}
