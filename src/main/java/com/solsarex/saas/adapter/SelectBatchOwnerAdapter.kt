/*
 * Binds each OwnerInfo row of a batch-owner picker list that has load-more support. The owner name
 * is always shown, and the row's isChecked flag alone decides whether the select marker is
 * visible, which font weight the name uses and the row background colour.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.OwnerInfo

/** @Description 批次货主 */
class SelectBatchOwnerAdapter(data: MutableList<OwnerInfo>?
) : BaseQuickAdapter<OwnerInfo, BaseViewHolder>(R.layout.item_store_product_batch_owner, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: OwnerInfo) {

        val llBg = helper.getView<LinearLayout>(R.id.ll_bg_storeProductBatchOwnerItem)
        val tvSelect = helper.getView<TextView>(R.id.tv_select_storeProductBatchOwnerItem)

        val tvOwnerName = helper.getView<TextView>(R.id.tv_owner_name_storeProductBatchOwnerItem)
        tvOwnerName.text = item.name

        // Both branches set all three properties because list rows are recycled; without this, a
        // row last drawn as checked would keep its marker, medium font and grey background.
        if (item.isChecked) {
            tvSelect.visibility = View.VISIBLE

            tvOwnerName.typeface = ResourcesCompat.getFont(context, R.font.din_pro_500_medium)
            llBg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
        } else {
            tvSelect.visibility = View.GONE

            tvOwnerName.typeface = ResourcesCompat.getFont(context, R.font.din_pro_400_regular)
            llBg.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
