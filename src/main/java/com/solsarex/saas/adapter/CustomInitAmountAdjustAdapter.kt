/*
 * Binds each Custom row to an editable amount field. The row's name is shown, and typed text is
 * written straight back into that item's init_amount. The surrounding rounded box changes its
 * stroke color with focus. Each bind resets the field's filters and listeners before filling in
 * the stored amount.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import android.text.InputFilter
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class CustomInitAmountAdjustAdapter(list: MutableList<Custom>?) : BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_custom_init_amount_adjust, list) {
    override fun convert(helper: BaseViewHolder, item: Custom) {
        val rlInput = helper.getView<View>(R.id.rl_input) as RoundRelativeLayout
        val text = helper.getView<View>(R.id.et_input) as ExtendedEditText
        helper.setText(R.id.tv_name, item?.name)
        // Filters are set before setText below, so the stored amount also passes through the
        // two-digit limit when it is shown.
        text.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // Views are recycled, so without this an older watcher would keep writing into the item
        // this view held before.
        text.clearTextChangedListeners()
        text.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item?.init_amount = s.toString()
            }
        })
        text.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                rlInput.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            } else {
                rlInput.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
            }
        }

        // An amount that parses to zero, such as "0" or "0.00", leaves the field empty rather than
        // showing a zero.
        if (NumberUtils.toDouble(item?.init_amount) != 0.0) {
            text.setText(NumberUtils.toStringDecimal(item?.init_amount))
        } else {
            text.setText(null)
        }

    }
}
