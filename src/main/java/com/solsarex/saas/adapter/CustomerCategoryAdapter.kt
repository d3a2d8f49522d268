/*
 * Holds one choice and restyles rows from it: setSelectId stores the choice and redraws the whole
 * list, then convert compares each row's type_id with it and draws the row checked or unchecked.
 */
package com.solsarex.saas.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.CustomType

/**
 * Customer categories to pick from; the category whose type_id is the current choice is checked.
 */
class CustomerCategoryAdapter(data: MutableList<CustomType>?) :
    BaseQuickAdapter<CustomType, BaseViewHolder>(R.layout.item_customer_category, data), LoadMoreModule {

    /**
     * Starts as null, so no row is checked until setSelectId is called.
     */
    private var selectId: String? = null

    /**
     * Marks the current choice (null for none) and redraws the list.
     */
    fun setSelectId(selectId: String?) {
        this.selectId = selectId
        // Rebinding every row is what clears the mark from the row checked before.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CustomType) {
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val ivSelect = helper.getView<ImageView>(R.id.iv_select)
        tvName.text = item.name
        // A row with a null type_id is never checked, even when the choice is null; with choice
        // "3", only the row whose type_id is "3" is checked.
        if (selectId != null && selectId == item.type_id) {
            ivSelect.visibility = View.VISIBLE
            tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            // Resetting the icon, typeface and colour here keeps a recycled row from showing an
            // old check.
            ivSelect.visibility = View.GONE
            tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
        }
    }
}
