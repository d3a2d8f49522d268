/*
 * Shows car codes as selectable chips. The chip whose text equals car_code is highlighted, and
 * every row shows a clear icon while is_edit_enable is true. Both fields are read only in convert,
 * so a change shows once rows are bound again.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

class CarCodeSelectAdapter(items: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rv_car_code_select, items as MutableList<String>?) {
    var is_edit_enable = false

    var car_code = ""

    override fun convert(helper: BaseViewHolder, item: String) {
        val tv_car_code = helper.getView<TextView>(R.id.tv_car_code)
        val iv_clean = helper.getView<ImageView>(R.id.iv_clean)
        helper.setText(R.id.tv_car_code, item)
        if (is_edit_enable) {
            iv_clean.visibility = View.VISIBLE
        } else {
            iv_clean.visibility = View.GONE
        }
        // This is an exact string match. Duplicate codes are all highlighted, and an empty
        // car_code highlights any empty item.
        if (car_code == item) {
            tv_car_code.setTextColor(context.resources.getColorStateList(R.color.white))
            tv_car_code.setBackgroundResource(R.color.color_36)
        } else {
            tv_car_code.setTextColor(context.resources.getColorStateList(R.color.color_text_dark))
            tv_car_code.setBackgroundResource(R.color.color_f5)
        }
    }

    /**
     * Only stores the flag; the caller must trigger a rebind for the icons to change.
     */
    fun set_is_edit_enable(is_edit_enable: Boolean) {
        this.is_edit_enable = is_edit_enable
    }
}
