/*
 * Binds each expense bill type to a row where the user types a return amount, and writes every
 * edit straight back into that row's CalculatePriceInfoEntity. The list data therefore holds the
 * entered values. The title shows the type name with its amount, styled from the "(" onward.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CalculatePriceInfoEntity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class ExpenseItemSelectAdapter(list: List<CalculatePriceInfoEntity>?) : BaseQuickAdapter<CalculatePriceInfoEntity, BaseViewHolder>(R.layout.item_expense_item_select, list as MutableList<CalculatePriceInfoEntity>?) {
    override fun convert(helper: BaseViewHolder, item: CalculatePriceInfoEntity) {
        val tv_name = helper.getView<TextView>(R.id.tv_title)
        val et_return_amount = helper.getView<ExtendedEditText>(R.id.et_return_amount)
        // For example, type "运费" with amount 100 gives "运费(¥100)", and SpanUtil is then given "("
        // as the marker to color with color_aa.
        tv_name.text = item.bill_type_name + "(¥" + item.amount + ")"
        SpanUtil.setTextColorSpan(tv_name, ContextCompat.getColor(context, R.color.color_aa), "(")
        et_return_amount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // Recycled holders still carry the watcher from their previous item. Without clearing it,
        // typing here would also overwrite the return_amount of an earlier row.
        et_return_amount.clearTextChangedListeners()
        et_return_amount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.return_amount = s.toString()
            }
        })
        // This runs after the new watcher is attached, so the watcher fires and writes the shown
        // text back into item.return_amount.
        et_return_amount.setText(item.return_amount)
    }
}
