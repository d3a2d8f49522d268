/*
 * A bottom-anchored dialog that takes a money amount from a custom on-screen keyboard instead of
 * the system input method, checks it against totalAmount according to mType, and hands it to the
 * caller through OnClickListener.onConfirm. Everything is built in show(): super.show() runs
 * first, then initDialog inflates the layout, prefills the field and wires the keyboard callbacks,
 * and finally the window is styled and the keyboard helper is attached to etAmount. Because
 * etAmount and helperBase are lateinit, they exist only after the first show().
 */
package com.solsarex.saas.view.keyboard

import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.dralelin.cancertool.Util.ToastUtils
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil

/**
 * mType picks the title and tip text, whether a leading minus is allowed, and which limits
 * onFinish enforces; advancePaymentAmount is the initial field value.
 */
class KeyboardHelperAdvancePayment(var mContext: RxAppCompatActivity, var mType: Int, var totalAmount: Double, var advancePaymentAmount: String?) : AlertDialog(mContext, R.style.BottomDialog){
    private lateinit var etAmount: EditText
    private lateinit var helperBase: KeyboardHelper_Base
    init {
        // The no-title feature has to be requested before content is set, which happens later in
        // initView through setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }


    override fun show() {
        super.show()
        initDialog()
        this.window?.setGravity(Gravity.BOTTOM)
        this.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.window?.setBackgroundDrawable(ColorDrawable(0))
        // After this flag is cleared, the system keyboard is hidden explicitly on the next line,
        // so only the custom keyboard is used for input.
        this.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        helperBase.attachTo(etAmount)
    }

    private fun initDialog(){
        initView()
        // A prefill that converts to 0.0, such as "0.00", leaves the field empty. Any other value
        // is shown with the cursor placed at its end.
        if (NumberUtils.toDouble(advancePaymentAmount) == 0.0){
            etAmount.setText(null)
        }else{
            etAmount.setText(advancePaymentAmount)
            etAmount.setSelection(etAmount.length())
        }
        initKeyboard()

    }

    private fun initView() {
        val root = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_advance_payment, null)
        val tvtitle : TextView = root.findViewById(R.id.tv_title)
        val moneytips : TextView = root.findViewById(R.id.tv_money_tips)

        etAmount = root.findViewById(R.id.et_amount)

        val kbView : KeyBoardView_Base = root.findViewById(R.id.kb_view)
        helperBase = KeyboardHelper_Base(mContext, kbView)
        helperBase.setXml(R.xml.keyboard_floor_amount)

        if(mType == 0) {
            tvtitle.text = "抹零"
            moneytips.text = "抹零"
        }else if(mType==1) {
            tvtitle.text = "预收款"
            moneytips.text = "预收款"
        }else if(mType == 2) {
            tvtitle.text = "手续费"
            moneytips.text = "手续费"
        }else if(mType == 3){
            tvtitle.text = "收款金额"
            moneytips.text = "收款金额"
        }else if(mType == 4){
            tvtitle.text = "优惠"
            moneytips.text = "优惠金额"
        }else if(mType == 5){
            tvtitle.text = "收款金额"
            moneytips.text = "收款金额"
        }
        else if(mType == 6){
            tvtitle.text = "退款金额"
            moneytips.text = "退款金额"
        }
        else if(mType == 7){
            tvtitle.text = "收款金额"
            moneytips.text = "收款金额"
        }

        val floorValueFilter = FloorValueFilter().setDigits(2)
        // This replaces any existing filters with a single FloorValueFilter set to two digits.
        etAmount.filters = arrayOf<InputFilter>(floorValueFilter)
        //关闭弹窗
        val iv_close_dia : ImageView = root.findViewById(R.id.iv_close_dia)
        iv_close_dia.setOnClickListener {
            dismiss()
        }
        setContentView(root)

    }

    private fun initKeyboard(){
        helperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onNext() {

            }

            override fun onSub() {
                // Only types 0, 3 and 4 accept a minus sign, and it replaces the whole field
                // content. Every other type shows a toast instead.
                if(mType== 0 || mType== 3 || mType==4) {
                    etAmount.setText("-")
                    helperBase.setIs_reset_text(false)
                }else{
                    ToastUtil.show("不支持负数")
                }
            }

            override fun onFinish() {
                val number = NumberUtil.toDouble(etAmount.text.toString())
                // For types 0 and 1 the amount may equal totalAmount but not exceed it. With
                // totalAmount 50.0, an entry of 50 passes while 50.01 shows a toast, and the
                // dialog stays open.
                if (mType== 0 || mType== 1){
                    if (number > totalAmount){
                        ToastUtil.show(if (mType == 0) "抹零金额不能大于本单金额" else "预收款金额不能大于余额")
                        return
                    }
                }
                // Type 5 requires 0 < number <= totalAmount, so an empty or zero entry is
                // rejected.
                if (mType== 5){
                    if (number <= 0){
                        ToastUtils.showShort("实收金额不能小于等于0")
                        return
                    }
                    if (number > totalAmount){
                        ToastUtils.showShort("扫码收款实收金额不能大于应收金额")
                        return
                    }
                }
                // All other types reach this point without a range check. The listener receives
                // the number reformatted by NumberUtils.toStringDecimal. If no listener was set,
                // the value is dropped, but the dialog still closes.
                onClickListener?.onConfirm(NumberUtils.toStringDecimal(number))
                dismiss()
            }

            override fun onMul() {

            }

            override fun onAdd() {

            }

        })

    }

    /**
     * This stays null until the caller invokes setOnClickListener.
     */
    private var onClickListener: OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener{
        fun onConfirm(amount: String?);
    }

}
