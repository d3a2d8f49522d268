/*
 * Binds settlement-account rows for an advance receipt, advance payment or loan form. isEdit
 * switches every row between an editable and a read-only look, and type picks the labels, hints
 * and allowed amount characters. Typed amount and remark text are written straight back into the
 * bound LoanAccountEntity, and each amount change is signalled to onTextChangeListener. Views are
 * recycled, so each bind resets every property the other mode sets and removes old watchers before
 * adding new ones.
 */
package com.solsarex.saas.adapter

import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.LoanAccountEntity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * 预收付款明细
 */
class AdvancePaymentDetailAdapter(data: MutableList<LoanAccountEntity>)
    : BaseQuickAdapter<LoanAccountEntity, BaseViewHolder>(R.layout.item_advance_payment_detail, data) {
    var type = 0// 1 预收款 2 预付款 其他 借款

    /**
     * When false, rows are read-only: inputs are disabled, hints are cleared and the account arrow
     * is removed.
     */
    var isEdit = true

    var onTextChangeListener: OnTextChangeListener? = null

    override fun convert(holder: BaseViewHolder, item: LoanAccountEntity) {
        // Titles are numbered from 1 using layoutPosition. The close control shows only when there
        // are at least two entries and isEdit is true. This is computed at bind time, so rows need
        // rebinding when the list size changes.
        holder.setText(R.id.tv_title_account, String.format("结算账户%s", holder.layoutPosition+1))
              .setGone(R.id.fl_close, if(data.size>1&&isEdit)false else true)
        val tvAccountLabel = holder.getView<TextView>(R.id.tv_account_label)
        val tvAccount = holder.getView<TextView>(R.id.tv_account)
        val tvLoanMoneyLabel=holder.getView<TextView>(R.id.tv_loan_money_label)
        val etLoanMoney = holder.getView<ExtendedEditText>(R.id.et_loan_money)
        val etRemark = holder.getView<ExtendedEditText>(R.id.et_remark)

        tvAccount.text = item.account_name//根据是否可编辑来初始化控件
        // Stays null in read-only mode, so the later compound-drawable call clears any arrow left
        // by an earlier edit-mode bind of this view.
        var drawableRight: Drawable? = null
        if (isEdit) {
            drawableRight = context.resources.getDrawable(R.mipmap.ic_arrow_right)
            tvAccountLabel.text = "结算账户*"
            tvAccount.hint = "请选择结算账户"
            tvLoanMoneyLabel.text=if(type==1) "预收金额*" else if(type==2) "预付金额*" else "借款金额*"
            SpanUtil.setTextColorSpan(tvAccountLabel, context.resources.getColor(R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvLoanMoneyLabel, context.resources.getColor(R.color.color_ff0000), "*")
            etLoanMoney.isEnabled = true
            etLoanMoney.hint=if(type==1) "请输入预收金额" else if(type==2) "请输入预付金额" else "请输入借款金额"
            etRemark.isEnabled = true
            etRemark.hint = "请输入备注信息"
        } else {
            tvAccount.hint = null
            tvAccountLabel.text = "结算账户"
            tvLoanMoneyLabel.text=if(type==1) "预收金额" else if(type==2) "预付金额" else "借款金额"
            etLoanMoney.isEnabled = false
            etLoanMoney.hint=null
            etRemark.isEnabled = false
            etRemark.hint = null

        }
        tvAccount.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)//若可编辑 显示右箭头
        val filter = FloorValueFilter().setDigits(2)
        val filters = arrayOf<InputFilter?>(filter)
        etRemark.filters = arrayOf<InputFilter?>(InputFilter.LengthFilter(100), EmojiInputFilter()) //设置edittext的过滤事件
        // Only advance receipt and advance payment (type 1 or 2) accept a minus sign. For example,
        // "-50" can be typed there but not for a loan.
        if(type== 1||type== 2){
            etLoanMoney.keyListener = DigitsKeyListener.getInstance("0123456789.-")//float类型输入监听
        }else{
            etLoanMoney.keyListener = DigitsKeyListener.getInstance("0123456789.")//float类型输入监听
        }
        etLoanMoney.filters = filters //设置输入类型
        // Drops watchers from a previous bind of this recycled view; otherwise typing here would
        // also overwrite the amount of the item bound before.
        etLoanMoney.clearTextChangedListeners()
        etLoanMoney.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item?.amount = s.toString()
                if (null!=onTextChangeListener) onTextChangeListener?.onTextChange()
            }
        })
        etRemark.clearTextChangedListeners()
        etRemark.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item?.remark = s.toString()
            }
        })
        if (TextUtils.isEmpty(item.amount)) etLoanMoney.setText(null) else etLoanMoney.setText(item.amount)//内容变化后会触发一次文本变化监听，所以数据源变化放在监听器后
        if (TextUtils.isEmpty(item.remark)) etRemark.setText(null) else etRemark.setText(item.remark)
    }
    /**
     * Carries no value, so listeners must read the current amounts back from the adapter's
     * entities.
     */
    interface OnTextChangeListener{
        fun onTextChange()
    }
}
