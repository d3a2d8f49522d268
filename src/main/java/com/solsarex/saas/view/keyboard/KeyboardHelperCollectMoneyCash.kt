/*
 * Shows a bottom dialog where the user types a payment amount and, optionally, a service fee for
 * one account, using a custom on-screen keypad instead of the system keyboard. Each show()
 * inflates the layout, prepares KeyboardHelper_Base and attaches it to the amount field. touch()
 * chooses which of the two fields the keypad writes into and outlines it. While fee display is on,
 * editing the amount recomputes the fee. Confirming passes both values as decimal strings to
 * onClickListener and closes the dialog. isPurchase must be set before show(), because initView
 * reads it.
 */
package com.solsarex.saas.view.keyboard

import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.SimpleTextWatcher

/**
 *
 * 结算页面键盘封装
 */
class KeyboardHelperCollectMoneyCash(
    mContext: RxAppCompatActivity,
    account: Account,
    onClickListener: OnClickListener,
) : AlertDialog(mContext, R.style.BottomDialog) {
    var mContext: RxAppCompatActivity
    var account: Account
    var onClickListener: OnClickListener
    /**
     * Read only inside initView, so changing it after show() has no effect until the dialog is
     * shown again.
     */
    var isPurchase = false
    private lateinit var helperBase: KeyboardHelper_Base
    /**
     * Guard read by the amount watcher: while false, text changes to et_amount do not recompute
     * the fee.
     */
    private var isAmountChangeListener = true
    private lateinit var ll_amount: TouchLinearLayout
    private lateinit var et_amount: EditText
    private lateinit var tv_amount_title: TextView
    private lateinit var ll_sale_fee_amount: TouchLinearLayout
    private lateinit var et_sale_fee_amount: EditText
    /**
     * Both settings are read from the stored shop settings once, when the dialog is constructed,
     * and count as on only when they equal "1".
     */
    var isOpenSaleFee = "1" == (SpUtils.get("sp_shop_settings",
            ShopSetEntity::class.java) as ShopSetEntity).is_show_sell_fee()
    /**
     * The fee field can take keypad input only when this and isOpenSaleFee are both true.
     */
    private val isCanModifyFee = "1" == (SpUtils.get("sp_shop_settings",
            ShopSetEntity::class.java) as ShopSetEntity).is_fee_can_change()

    override fun show() {
        super.show()
        // The content view is rebuilt on every show(), so fields and the keypad are reset from
        // account each time.
        initDialog()
        window?.setGravity(Gravity.BOTTOM) //可以在此设置显示的位置
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // The system soft keyboard is hidden so only the custom keypad enters text.
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        // The amount field starts selected and attached to the keypad.
        touch("1")
    }

    private fun initDialog() {
        initView()
        initKeyboard()
    }

    private fun initView() {
        val viewRoot: View = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_keyboard_collect_money_cash, null)
        val iv_account_flag: ImageView = viewRoot.findViewById(R.id.iv_account_flag)
        val tv_account_name: TextView = viewRoot.findViewById(R.id.tv_account_name)
        val tv_sale_fee: TextView = viewRoot.findViewById(R.id.tv_sale_fee)
        ll_amount = viewRoot.findViewById(R.id.ll_amount)
        et_amount = viewRoot.findViewById(R.id.et_amount)
        tv_amount_title = viewRoot.findViewById(R.id.tv_amount_title)
        ll_sale_fee_amount = viewRoot.findViewById(R.id.ll_sale_fee_amount)
        et_sale_fee_amount = viewRoot.findViewById(R.id.et_sale_fee_amount)
        val keyboardView_base: KeyBoardView_Base = viewRoot.findViewById(R.id.keyboard_view)
        helperBase = KeyboardHelper_Base(mContext, keyboardView_base)
        // In purchase mode the withdraw2 key layout confirms through withDraw(); otherwise the
        // floor-amount layout confirms through onFinish() below.
        if (isPurchase) {
            helperBase!!.setXml(R.xml.keyboard_withdraw2)
            helperBase!!.setOnWithDrawListener(object :
                KeyboardHelper_Base.onWithDrawListener {
                override fun withDraw() {
                    onClickListener.onConfirm(NumberUtils.toStringDecimal(
                            et_amount.text), NumberUtils.toStringDecimal(
                            et_sale_fee_amount.text))
                    dismiss()
                }
            })
        } else {
            helperBase!!.setXml(R.xml.keyboard_floor_amount)
        }
        // A single filter instance, set to two decimal digits, is shared by both fields.
        val filter = FloorValueFilter().setDigits(2)
        val filters = arrayOf<InputFilter>(filter)
        et_amount.filters = filters
        et_sale_fee_amount.filters = filters
        // Returning false lets the touch continue to the child views after the field is selected.
        ll_amount.setOnTouchListener { v, event ->
            touch("1")
            false
        }
        // When the fee is not editable, returning true consumes the touch so the fee field cannot
        // be selected.
        ll_sale_fee_amount.setOnTouchListener { v, event ->
            if (isOpenSaleFee && isCanModifyFee) {
                touch("2")
                return@setOnTouchListener false
            }
            true
        }
        et_amount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(sequence: CharSequence?) {
                when (isAmountChangeListener) {
                    false -> return
                    true -> {
                        // The fee is computed by GoodUtil.getSaleAccountFee from the typed amount
                        // and account.fee, and any negative result is written as "0".
                        if (isOpenSaleFee) {
                            val saleAccountFee = GoodUtil.getSaleAccountFee(sequence.toString(),
                                account.fee)
                            if (NumberUtils.toDouble(saleAccountFee) >= 0) {
                                et_sale_fee_amount.setText(NumberUtils.toStringDecimal(saleAccountFee))
                            } else {
                                et_sale_fee_amount.setText("0")
                            }
                        }
                        return
                    }
                }
            }
        })
        val iv_close: ImageView = viewRoot.findViewById(R.id.iv_close)
        iv_close.setOnClickListener { dismiss() }
        val type = account.account_type_id
        var imgFlag: Int
        // Accounts with types "5" and "8" share one icon, as do "4" and "7". Any other id gets the
        // generic icon.
        imgFlag = when (type) {
            "1" -> R.mipmap.ic_account_type_cash2
            "2" -> R.mipmap.ic_account_type_bank_card2
            "5", "8" -> R.mipmap.ic_account_type_ali2
            "4", "7" -> R.mipmap.ic_account_type_wx_pay2
            else -> R.mipmap.ic_account_type_other2
        }
        iv_account_flag.setImageResource(imgFlag)
        tv_account_name.text = account.name
        if (isOpenSaleFee) {
            // The rate label is hidden when the rate is zero. Otherwise it shows the rate followed
            // by "%".
            tv_sale_fee.visibility = if (NumberUtils.toDouble(
                    account.fee) != 0.0) View.VISIBLE else View.GONE
            tv_sale_fee.text = "手续费率：" + NumberUtils.toStringDecimal(account.fee) + "%"
            ll_sale_fee_amount.visibility = View.VISIBLE
            // A nonzero stored service amount prefills the fee field before the amount is
            // prefilled below.
            if (NumberUtils.toDouble(account.service_amount) != 0.0) {
                et_sale_fee_amount.setText(NumberUtils.toStringDecimal(
                    account.service_amount))
            }
        } else {
            ll_sale_fee_amount.visibility = View.GONE
        }
        // The watcher is switched off around this setText, so the prefilled price does not
        // overwrite the prefilled service amount with a recomputed fee.
        if (NumberUtils.toDouble(account.price) != 0.0) {
            isAmountChangeListener = false
            et_amount.setText(NumberUtils.toStringDecimal(account.price))
            isAmountChangeListener = true
        }
        if (isPurchase) {
            tv_amount_title.text = "付款金额"
        }
        setContentView(viewRoot)
    }

    private fun initKeyboard() {
        helperBase!!.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onAdd() {}
            // The minus key is refused on the fee field (tag "2"). On the amount field it replaces
            // the text with "-".
            override fun onSub() {
                if ("2" == helperBase!!.tag) {
                    ToastUtils.show("不支持负数")
                    return
                }
                et_amount.setText("-")
                helperBase!!.setIs_reset_text(false)
            }

            override fun onMul() {}
            // Confirms with the current text of both fields, even if the fee field is hidden.
            override fun onFinish() {
                onClickListener.onConfirm(NumberUtils.toStringDecimal(
                        et_amount.text), NumberUtils.toStringDecimal(
                        et_sale_fee_amount.text))
                dismiss()
            }

            // The next key moves from the amount field to the fee field only when the fee is
            // editable. Otherwise it stays on the amount field. From the fee field it always
            // returns to the amount field.
            override fun onNext() {
                when (helperBase!!.tag) {
                    "1" -> if (isOpenSaleFee && isCanModifyFee) {
                        touch("2")
                    } else {
                        touch("1")
                    }
                    "2" -> touch("1")
                }
            }
        })
    }

    /**
     * Both outlines are first reset, with a greyed style for a locked fee field. Then only the
     * chosen field is highlighted and attached to the keypad. A tag other than "1" or "2"
     * highlights nothing and leaves the keypad where it was.
     */
    private fun touch(tag: String) {
        ll_amount.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_r8)
        if (isOpenSaleFee && isCanModifyFee) {
            ll_sale_fee_amount.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_r8)
        } else {
            ll_sale_fee_amount.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_f3f4f6_r8)
        }
        when (tag) {
            "1" -> {
                ll_amount!!.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                helperBase!!.attachTo(et_amount)
            }
            "2" -> {
                ll_sale_fee_amount!!.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                helperBase!!.attachTo(et_sale_fee_amount)
            }
        }
    }

    /**
     * Both values arrive already formatted by NumberUtils.toStringDecimal.
     */
    interface OnClickListener {
        fun onConfirm(amount: String?, serviceAmount: String?)
    }

    /**
     * This block comes after the property initializers, so the settings flags are already read.
     * requestWindowFeature runs here, before any content is set in show().
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.mContext = mContext
        this.account = account
        this.onClickListener = onClickListener
    }
}
