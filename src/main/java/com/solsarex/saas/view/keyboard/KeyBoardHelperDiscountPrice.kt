/*
 * Builds a bottom-sheet dialog with a custom numeric keyboard for entering a discount amount that
 * must stay below the goods total. createDialog inflates the layout, attaches KeyboardHelper_Base
 * to the edit field, picks an input filter from precisionType and installs a watcher that rolls
 * back values at or above goodTotalAmount. It returns this so that show() can be chained; show()
 * needs the dialog that createDialog built. The keyboard's finish key passes the text to
 * onClickListener.onConfirm and closes the dialog.
 */
package com.solsarex.saas.view.keyboard

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil

class KeyBoardHelperDiscountPrice {
    private var keyboardHelperBase: KeyboardHelper_Base? = null
    private  var dialog: DialogPlus? = null
    private  var mActivity: Activity? =null
    var onClickListener: OnClickListener? = null
    /**
     * 获取键盘
     */
    fun createDialog(mActivity:Activity,precisionType:Int,goodTotalAmount: Double,discountPrice: String): KeyBoardHelperDiscountPrice {
        this.mActivity = mActivity
        val contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_keyboard_discount_price, null)
        val etDiscountPrice = contentView.findViewById(R.id.et_discount_price) as TouchEditTextView
        val keyboardView = contentView.findViewById(R.id.keyboard_view) as KeyBoardView_Base

        if (contentView != null) {

            keyboardHelperBase = KeyboardHelper_Base(contentView.context, keyboardView)
            keyboardHelperBase?.setXml(R.xml.keyboardnumber_adjust)
            keyboardHelperBase?.attachTo(etDiscountPrice)
        }
        // A precisionType of 0 uses FloorValueFilter with 2 digits and 1 uses it with 1 digit. Any
        // other value uses IntegerValueFilter.
        val fArray = when(precisionType) {
                 0 -> arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
                 1 -> arrayOf<InputFilter>(FloorValueFilter().setDigits(1))
                 else -> {
                     arrayOf<InputFilter>(IntegerValueFilter())
                 }
             }

        etDiscountPrice?.let {
            etDiscountPrice.filters = fArray
            etDiscountPrice.addTextChangedListener(object : TextWatcher {
                // This holds the last text seen that was still below the total, used for the
                // rollback in afterTextChanged.
                private var beforeText: String? = null
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Text is recorded only while it is below the total. For example, with a total
                    // of 100, typing "50" then "500" leaves beforeText as "50".
                    if (NumberUtil.toDouble(s) < goodTotalAmount) {
                        beforeText = s.toString()
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    // Empty text is allowed, so the field can be cleared. In the example, "500"
                    // shows the toast and the text goes back to "50". The restored text is below
                    // the total, so the setText call, which runs the watcher again, does not
                    // repeat the rollback.
                    if (!TextUtils.isEmpty(s) && NumberUtil.toDouble(s) >= goodTotalAmount) {
                        ToastUtils.showShort("商品优惠金额只能小于商品合计金额")
                        if (!TextUtils.isEmpty(beforeText)) {
                            etDiscountPrice.setText(beforeText)
                            etDiscountPrice.setSelection(beforeText!!.length  - 1)
                        } else {
                            etDiscountPrice.setText(null)
                        }
                    }
                }
            })
            // The initial value is set after the filters and watcher are installed, so it passes
            // through both.
            etDiscountPrice.setText(GoodUtil.getDiscountValue(precisionType,discountPrice))

        }

        dialog = DialogPlus.newDialog(mActivity)
                .setContentHolder(ViewHolder(contentView))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(mActivity.resources.getColor(R.color.color_transparent))
                .setOnClickListener(com.orhanobut.dialogplus.OnClickListener { dialog, view ->
                    if (onClickListener != null) {
                        if (view.id == R.id.iv_close) {
                            dialog.dismiss()
                        }
                    }
                })
                .create()

        //点击完成
        keyboardHelperBase?.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {

            // onFinish passes the current text, which may be empty, and dismisses the dialog
            // whether or not a listener is set.
            override fun onFinish() {
                if (onClickListener != null) {
                    onClickListener?.onConfirm(etDiscountPrice?.text.toString())

                }
                dialog?.dismiss()
            }

            // The remaining keyboard actions do nothing in this dialog.
            override fun onAdd() {

            }

            override fun onSub() {

            }

            override fun onMul() {

            }

            override fun onNext() {

            }

        })

        return this
    }


    fun show() {
        // The system soft keyboard is hidden first so that only the custom keyboard is used for
        // input.
        KeyboardHelper_Base.hideSoftKeyboard(mActivity)
        dialog?.show()
    }


    /**
     * This callback receives the entered discount as raw text when the finish key is pressed.
     */
    interface OnClickListener{
        fun onConfirm(discountPrice : String )
    }
}
