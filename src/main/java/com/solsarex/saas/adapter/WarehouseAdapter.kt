/*
 * Binds each warehouse to a text row that shows its name and marks the row whose warehouse_id
 * matches selectId with color_F40C0C text and the select image. The divider view is hidden on the
 * final row. selectId is read only inside convert, so a changed value appears only on rows that
 * are rebound.
 */
package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.Warehouse

class WarehouseAdapter(list: MutableList<Warehouse>, var selectId: String?) : BaseQuickAdapter<Warehouse, BaseViewHolder>(R.layout.item_list_text1, list), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: Warehouse) {
        val tvBreed = helper.getView<TextView>(R.id.tv_breed)
        tvBreed.text = item.name
        val imgSelect = helper.getView<ImageView>(R.id.img_select)
        val view = helper.getView<View>(R.id.view)
        // The last position is data.size - 1, so with three warehouses only row 2 loses its
        // divider.
        view.visibility = if (helper.layoutPosition == data.size - 1) View.GONE else View.VISIBLE
        if (TextUtils.equals(item.warehouse_id, selectId)) {
            tvBreed.setTextColor(context.resources.getColor(R.color.color_F40C0C))
            imgSelect.visibility = View.VISIBLE
        } else {
            tvBreed.setTextColor(context.resources.getColor(R.color.color_line_value))
            imgSelect.visibility = View.GONE
        }
    }
}
