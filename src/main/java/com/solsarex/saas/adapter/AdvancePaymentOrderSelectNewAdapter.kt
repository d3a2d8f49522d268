/*
 * Binds advance-payment records to rows that show the unused balance and let an amount be entered
 * for each, with paging through LoadMoreModule. Entered text is stored in the entity's amount and
 * forwarded to a listener registered with setOnTextChangeListener. The field's text size grows
 * from 15 to 22 once it holds text.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import android.text.method.DigitsKeyListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AdvancePaymentListEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundLinearLayout

class AdvancePaymentOrderSelectNewAdapter(mutableList: MutableList<AdvancePaymentListEntity>?)
    : BaseQuickAdapter<AdvancePaymentListEntity, BaseViewHolder>(R.layout.item_advance_payment_order_select_new, mutableList), LoadMoreModule {

    private var onTextChangeListener: OnTextChangeListener? = null
    var type = 0

    override fun convert(holder: BaseViewHolder, item: AdvancePaymentListEntity) {
        val llAmountInput = holder.getView<RoundLinearLayout>(R.id.ll_amount_input)
        val etAmount = holder.getView<ExtendedEditText>(R.id.et_amount)
        holder.setText(R.id.tv_tdate, "业务日期：${item.tdate}")
            .setText(R.id.tv_advance_left_amount, "${item.un_used_amount.formatMoneyText()}元")

        val filter = FloorValueFilter().setDigits(2)
        val filters = arrayOf<InputFilter?>(filter)

        // The minus sign is allowed only when un_used_amount parses below zero. For example, "-20"
        // gives -20.0 and accepts "-", while "30" does not.
        if (NumberUtils.toDouble(item.un_used_amount) < 0) {
            etAmount.keyListener = DigitsKeyListener.getInstance("0123456789.-")//float类型输入监听
        } else {
            etAmount.keyListener = DigitsKeyListener.getInstance("0123456789.")//float类型输入监听
        }
        etAmount.filters = filters
        // Removes watchers from an earlier bind, so edits in a recycled row update only the item
        // bound now.
        etAmount.clearTextChangedListeners()
        etAmount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.amount = s.toString()
                if (s.isNullOrEmpty()) {
                    etAmount.textSize = 15f
                } else {
                    etAmount.textSize = 22f
                }
                onTextChangeListener?.onTextChange(s.toString())
            }
        })
        // Amounts that parse to 0.0, such as "0" or "0.00", show as an empty field with its hint.
        // Because the watcher is already attached, either setText rewrites item.amount from the
        // shown text and notifies the listener.
        if (NumberUtils.toDouble(item.amount) == 0.0) {
            etAmount.setText(null)
            etAmount.textSize = 15f
        } else {
            etAmount.setText(NumberUtils.toStringDecimal(item.amount).formatMoneyText())
            etAmount.textSize = 22f
        }
    }

   fun setOnTextChangeListener(onTextChangeListener: OnTextChangeListener){
        this.onTextChangeListener = onTextChangeListener
    }

    /**
     * Receives the raw text of the field that changed, not its item or position.
     */
    interface OnTextChangeListener{
        fun onTextChange(text: String)
    }
}
