/*
 * Binds each extra-charge entity to a row of input fields and writes the user's edits straight
 * back into that entity. The isEdit flag is read on every bind and switches the row between an
 * editable mode with required-field markers and a read-only mode. Text watchers capture the bound
 * item, so each bind clears and re-adds them before the stored values are written into the
 * recycled views.
 */
package com.solsarex.saas.adapter

import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.widget.TextView

import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

class PurchaseExtraChargeAdapter(data: MutableList<PurchaseExtraChargeEntity>) : BaseQuickAdapter<PurchaseExtraChargeEntity, BaseViewHolder>(R.layout.item_purchase_extra_charge,data), LoadMoreModule {


    /**
     * Only read inside convert, so changing it affects rows only when they are bound again.
     */
    var isEdit = true


    override fun convert(helper: BaseViewHolder, item: PurchaseExtraChargeEntity) {

        val tvOutTypeLabel = helper.getView<TextView>(R.id.tv_out_type_label)
        val tvOutType = helper.getView<TextView>(R.id.tv_out_type)
        val tvMoneyLabel = helper.getView<TextView>(R.id.tv_money_label)
        val etMoney = helper.getView<ExtendedEditText>(R.id.et_money)
        val tvTime = helper.getView<TextView>(R.id.tv_time_label)
        val tvTimeLabel = helper.getView<TextView>(R.id.tv_time)
        val etRemark = helper.getView<ExtendedEditText>(R.id.et_remark)

        // Replaces any filters already on the amount field with a single FloorValueFilter set to 2
        // digits.
        etMoney.setFilters(arrayOf<InputFilter>(FloorValueFilter().setDigits(2)))

        // The row label counts from layoutPosition plus one, so the first row reads 费用1; the
        // delete icon is hidden outside edit mode.
        helper.setText(R.id.tv_num,"费用${helper.layoutPosition+1}")
                .setGone(R.id.iv_delete,!isEdit)

        // Stays null in read-only mode, so the calls below clear any trailing arrow left over from
        // an earlier bind of this view.
        var drawable : Drawable? = null
        if(isEdit){
            drawable = context.resources.getDrawable(R.drawable.ic_arrow_right)
            //修改Label
            tvOutTypeLabel.text = "支出类别*"
            tvMoneyLabel.text = "金额*"
            tvTime.text = "业务日期*"
            etMoney.isEnabled = true
            etMoney.hint = "0.00"
            etRemark.isEnabled = true
            etRemark.hint = "请填写备注信息"

            // Each label's text is set first, because setting the text replaces any earlier span;
            // SpanUtil then colours the "*".
            SpanUtil.setTextColorSpan(tvOutTypeLabel, context.resources.getColor(R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvMoneyLabel, context.resources.getColor(R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvTime, context.resources.getColor(R.color.color_ff0000), "*")
        }else{
            // Both branches set every label, enabled flag and hint, so a recycled view never keeps
            // state from the other mode.
            tvOutTypeLabel.text = "支出类别"
            tvMoneyLabel.text = "金额"
            tvTime.text = "业务日期"
            etMoney.isEnabled = false
            etMoney.hint = null
            etRemark.isEnabled = false
            etRemark.hint = null
        }

        tvOutType.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
        tvTimeLabel.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)

        // Removes watchers added on earlier binds, whose closures hold a different item; without
        // this, typing would also overwrite that old entity's amount.
        etMoney.clearTextChangedListeners()
        etMoney.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                item.amount = s.toString()
            }
        })

        etRemark.filters = arrayOf(EmojiInputFilter())
        etRemark.clearTextChangedListeners()
        etRemark.addTextChangedListener(object  : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                item.remark = s.toString()
            }
        })

        // Values are assigned after the new watchers are attached, so any callback that setText
        // triggers writes into this row's item; the date goes into the view bound to tv_time.
        tvOutType.text = item.payment_type_name
        tvTimeLabel.text = item.tdate
        etMoney.setText(item.amount)
        etRemark.setText(item.remark)
    }
}
