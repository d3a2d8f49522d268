/*
 * Lists shop init amounts in sections. Header rows show a section label, and item rows bind the
 * wrapped shop entry to an editable amount field in the same way as the per-customer adapter.
 * Typed text goes straight into the entry's init_amount. Each bind clears old watchers before
 * setting the stored value, so a recycled view writes only to its current entry.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import android.text.InputFilter
import android.view.View
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CustomerShopInitListItemEntity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class CustomShopInitAmountAdjustAdapter(data: MutableList<CustomerShopInitListItemEntity>?) :
        BaseSectionQuickAdapter<CustomerShopInitListItemEntity, BaseViewHolder>(R.layout.item_custom_shop_init_amount_adjust_header, R.layout.item_custom_init_amount_adjust, data) {

    /**
     * The bottom label stays visible only on the row at layout position 0; every later header
     * hides it.
     */
    override fun convertHeader(helper: BaseViewHolder, item: CustomerShopInitListItemEntity) {
        helper.setText(R.id.tv_custom_name, item.header)
                .setGone(R.id.tv_bottom_label, helper.layoutPosition != 0)
    }

    override fun convert(helper: BaseViewHolder, customerShopInitListItemEntity: CustomerShopInitListItemEntity) {
        val rlInput = helper.getView<View>(R.id.rl_input) as RoundRelativeLayout
        val text = helper.getView<View>(R.id.et_input) as ExtendedEditText
        // The wrapped entry may be null; then the name is cleared and typed text is stored
        // nowhere.
        val t = customerShopInitListItemEntity.customerShopInitItemEntity
        helper.setText(R.id.tv_name, t?.name)
        text.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        text.clearTextChangedListeners()
        text.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                t?.init_amount = s.toString()
            }
        })
        text.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                rlInput.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            } else {
                rlInput.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
            }
        }

        // A zero amount, e.g. "0.00", shows an empty field; any other amount is reformatted by
        // toStringDecimal before it is displayed.
        if (NumberUtils.toDouble(t?.init_amount) != 0.0) {
            text.setText(NumberUtils.toStringDecimal(t?.init_amount))
        } else {
            text.setText(null)
        }

    }
}
