/*
 * Binds an editable list in which each customer gets a maximum-owed amount and a note. Edits flow
 * straight back into the bound CustomerMaxOweSettingEntity through text watchers, so the list
 * itself holds the edited values.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomerMaxOweSettingEntity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class CustomerMaxOweSettingAdapter(list: MutableList<CustomerMaxOweSettingEntity>) :
        BaseQuickAdapter<CustomerMaxOweSettingEntity, BaseViewHolder>(R.layout.item_customer_max_owe_setting, list), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: CustomerMaxOweSettingEntity) {
        // The bottom divider is gone on every row except the last. With five rows, only position 4
        // shows it.
        helper.setGone(R.id.view_line_bottom, helper.layoutPosition != data.size - 1)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val etMaxOwe = helper.getView<ExtendedEditText>(R.id.et_max_owe)
        val etNote = helper.getView<ExtendedEditText>(R.id.et_note)
        etMaxOwe.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        etNote.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        tvName.text = item.name
        // Clearing first matters because a recycled row still carries the watcher of the item it
        // showed before. That old watcher would otherwise overwrite the previous item's
        // risk_amount.
        etMaxOwe.clearTextChangedListeners()
        etMaxOwe.setOnTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.risk_amount = s.toString()
            }
        })
        // The watcher is attached before this fill, so the fill passes through it too. A zero
        // amount leaves the field empty instead of showing 0.
        if (NumberUtils.toDouble(item.risk_amount) != 0.0) {
            etMaxOwe.setText(NumberUtils.toStringDecimal(item.risk_amount))
        } else {
            etMaxOwe.setText(null)
        }
        etNote.clearTextChangedListeners()
        etNote.setOnTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.note = s.toString()
            }
        })
        if (TextUtils.isEmpty(item.note)) {
            etNote.setText(null)
        } else {
            etNote.setText(item.note)
        }
    }
}
