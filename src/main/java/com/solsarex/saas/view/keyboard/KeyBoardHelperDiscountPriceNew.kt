/*
 * Shows a bottom dialog with a custom numeric keyboard for entering a goods discount, limited in
 * decimal places and kept strictly below the goods total. createDialog builds the view, attaches
 * KeyboardHelper_Base to the edit field, installs filters and a watcher that reverts out-of-range
 * input, prefills the field and creates the DialogPlus. It returns this so show can be chained.
 * The entered text reaches onClickListener only through the keyboard's withdraw callback, which
 * then closes the dialog.
 */
package com.solsarex.saas.view.keyboard

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil

class KeyBoardHelperDiscountPriceNew {

    private var dialog: DialogPlus? = null
    private var mActivity: Activity? = null
    private var keyboardHelperBase: KeyboardHelper_Base? = null
    /**
     * Receives the confirmed text; when null, the keyboard's confirm key still closes the dialog.
     */
    var onClickListener: OnClickListener? = null

    /**
     * Must run before show; each call replaces the stored activity, keyboard helper and dialog.
     */
    fun createDialog(mActivity: Activity, precisionType: Int, goodTotalAmount: Double, discountPrice: String?): KeyBoardHelperDiscountPriceNew {
        this.mActivity = mActivity
        val view = LayoutInflater.from(mActivity).inflate(R.layout.layout_keyboard_discount_price_new, null)
        val etDiscountPrice = view.findViewById<View>(R.id.et_discount_price) as TouchEditTextView
        val kyv = view.findViewById<View>(R.id.kyv) as KeyBoardView_Base
        keyboardHelperBase = KeyboardHelper_Base(view.context, kyv)
        keyboardHelperBase?.setXml(R.xml.keyboard_withdraw2)
        keyboardHelperBase?.attachTo(etDiscountPrice)

        // 0: two decimals, 1: one decimal, otherwise integers only
        val filters: Array<InputFilter> = when (precisionType) {
            0 -> arrayOf(FloorValueFilter().setDigits(2))
            1 -> arrayOf(FloorValueFilter().setDigits(1))
            else -> arrayOf(IntegerValueFilter())
        }
        etDiscountPrice?.apply {
            setFilters(filters)
            addTextChangedListener(object : TextWatcher {

                // Updated only when the text before a change is below goodTotalAmount, so it holds
                // the latest in-range value to restore.
                private var beforeText: String? = null

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    if (NumberUtil.toDouble(s) < goodTotalAmount) {
                        beforeText = s.toString()
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Example with a total of 100: with 99 in the field, typing 0 first records 99,
                // then 990 fails the check and the field is reset to 99 with the cursor at 2. The
                // reset re-enters this watcher, but 99 is below the total, so it stops there. An
                // empty field returns early, so clearing is allowed.
                override fun afterTextChanged(s: Editable) {
                    if (TextUtils.isEmpty(s)) {
                        return
                    }
                    // the discount must stay below the goods total; otherwise restore the previous value
                    if (NumberUtil.toDouble(s) >= goodTotalAmount) {
                        ToastUtils.showShort("商品优惠金额只能小于商品合计金额")
                        if (!TextUtils.isEmpty(beforeText)) {
                            setText(beforeText)
                            etDiscountPrice.setSelection(beforeText!!.length)
                        } else {
                            setText(null)
                        }
                    }
                }
            })
        }

        etDiscountPrice?.run {
            // Filters and watcher are already attached, so the prefilled value is checked like
            // typed input.
            setText(GoodUtil.getDiscountValue(precisionType, discountPrice))
        }

        dialog = DialogPlus.newDialog(mActivity)
                .setContentHolder(ViewHolder(view))
                .setGravity(80)
                .setCancelable(false)
                .setBackgroundColorResId(mActivity.resources.getColor(R.color.color_transparent))
                .setOnClickListener(com.orhanobut.dialogplus.OnClickListener { dialog, view ->
                    if (onClickListener == null) {
                        return@OnClickListener
                    }
                    val id = view.id
                    if (id == R.id.btn_cancel) {
                        dialog.dismiss()
                    }
                })
                .create()

        // The confirm key passes the field text unchanged, possibly empty, then dismisses whether
        // or not a listener is set.
        keyboardHelperBase?.setOnWithDrawListener(object : KeyboardHelper_Base.onWithDrawListener {
            override fun withDraw() {
                onClickListener?.let {
                    it.onConfirm(etDiscountPrice?.text.toString())
                }
                dialog?.dismiss()
            }
        })
        return this
    }

    fun show() {
        KeyboardHelper_Base.hideSoftKeyboard(mActivity)
        // dialog stays null until createDialog has run, so nothing is shown before that.
        dialog?.show()
    }

    interface OnClickListener {
        fun onConfirm(discountPrice: String)
    }
}
