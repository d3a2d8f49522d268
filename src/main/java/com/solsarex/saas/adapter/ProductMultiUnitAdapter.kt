/*
 * Edits a product's unit relations. Each row shows "1" with last_unit_name, the unit name, and an
 * input whose text is copied into relation_value as it changes. While isEdit is true and the list
 * has at most selectMax items, rows get a watcher, a dropdown arrow and an add or delete icon.
 * Otherwise icons are hidden, and the input is locked only when isEdit is false.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.ProductUnit
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.view.ExtendedClearEditText

class ProductMultiUnitAdapter(data: MutableList<ProductUnit.Unit>?) : BaseQuickAdapter<ProductUnit.Unit, BaseViewHolder>(R.layout.item_product_multi_unit, data) {
    /**
     * When the row count equals this value, the first row's add icon is made invisible.
     */
    private val selectMax = 2
    var isEdit = true


    override fun convert(helper: BaseViewHolder, item: ProductUnit.Unit) {
        helper.setText(R.id.rtv_small_unit, "1${item.last_unit_name}")
        val editText = helper.getView<ExtendedClearEditText>(R.id.et_unit_value)
        val unitName = helper.getView<TextView>(R.id.tv_unit_name)
        val viewAdd = helper.getView<ImageView>(R.id.iv_unit_action)
        // Input passes a FloorValueFilter set with setDigits(2), then a 5-character length limit.
        var filters = arrayOfNulls<InputFilter>(2)
        val lengthFilter = InputFilter.LengthFilter(5)
        filters[0] = FloorValueFilter().setDigits(2)
        filters[1] = lengthFilter
        editText.filters = filters
        unitName.text = item.name
        if (isEdit && data.size <= selectMax) {
            editText.isEnabled = true
            unitName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.icon_arrow_down), null)
            // Old watchers are removed first so that a recycled view does not write into a
            // previously bound item.
            editText.clearTextChangedListeners()
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Stores the raw text on every change, with no checks beyond the input
                    // filters.
                    item.relation_value = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            // The first row offers add unless the list is already at selectMax, and later rows
            // offer delete.
            if (helper.layoutPosition == 0) {
                if (data.size == selectMax) {
                    viewAdd.visibility = View.INVISIBLE
                } else {
                    viewAdd.setImageResource(R.mipmap.ic_add_unit_new)
                    viewAdd.visibility = View.VISIBLE
                }
            } else {
                viewAdd.visibility = View.VISIBLE
                viewAdd.setImageResource(R.mipmap.ic_delete_small)
            }
        } else {
            // No watcher is attached in this branch, so typing here is not stored in the item.
            editText.clearTextChangedListeners()
            if (!isEdit) {
                editText.isEnabled = false
                unitName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                editText.isEnabled = true
                unitName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.icon_arrow_down), null)
            }
            viewAdd.visibility = View.GONE
        }
        // In edit mode the watcher is already attached, so this call writes the value back, and a
        // null relation_value becomes an empty string.
        editText.setText(item.relation_value)
    }
}
