/*
 * Shows a dialog pinned to the bottom of the screen where a quantity and an amount are typed on a
 * custom number keyboard. show() builds the views and wires the keyboard callbacks, then sets up
 * the window. touch() chooses which row is highlighted and which EditText the shared keyboard
 * helper drives, with tag "1" for quantity and "2" for amount. The finish key passes both texts
 * through NumberUtils.toStringDecimal to the caller's listener and closes the dialog.
 */
package cn.solsarex.android.saas.sales.util.keyboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout

class KeyboardHelperStoreAfterSale(
    var mContext: Base2Activity, var num: String?, var amount: String?, var selectNum: Boolean = true,
    var onClickListener: OnClickListener
) : AlertDialog(mContext, R.style.BottomDialog) {

    /**
     * Shared by both fields and created in initView, so touch and initKeyboard only work after
     * initView has run.
     */
    private lateinit var helperBase: KeyboardHelper_Base

    private lateinit var ll_num: TouchLinearLayout
    private lateinit var et_package: EditText
    private lateinit var ll_amount: TouchLinearLayout
    private lateinit var et_amount: EditText

    init {
        // Called in init, before show() sets any content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun show() {
        // initDialog runs only after super.show(), and every show() inflates a new view that
        // starts again from num and amount.
        super.show()
        initDialog()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing this flag lets the dialog's EditTexts take input focus, and the system soft
        // keyboard is then hidden so only the custom keyboard appears.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
    }

    private fun initDialog() {
        initView()
        initKeyboard()
    }

    private fun initView() {
        var view = LayoutInflater.from(mContext).inflate(R.layout.dialog_store_after_sales_detail, null)

        ll_num = view.findViewById<View>(R.id.ll_num) as TouchLinearLayout
        et_package = view.findViewById<View>(R.id.et_package) as EditText
        et_package.setText(num)

        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView

        ll_amount = view.findViewById<View>(R.id.ll_amount) as TouchLinearLayout
        et_amount = view.findViewById<View>(R.id.et_amount) as EditText
        et_amount.setText(amount)

        (view.findViewById<View>(R.id.iv_right) as ImageView).setOnClickListener {
            dismiss()
        }
        var keyboardView = view.findViewById<View>(R.id.keyboard) as KeyBoardView_Base
        helperBase = KeyboardHelper_Base(mContext, keyboardView)
        helperBase.setXml(R.xml.keyboardnumber2)
        // Both listeners return false so the touch is not consumed and the row still gets the
        // event.
        ll_num.setOnTouchListener { _, _ ->
            touch("1")
            false
        }
        ll_amount.setOnTouchListener { _, _ ->
            touch("2")
            false
        }
        // selectNum picks the first field; for example, false attaches the keyboard to the amount
        // field first.
        if (selectNum) {
            touch("1")
        } else {
            touch("2")
        }
        setContentView(view)
    }

    /**
     * Any tag other than "1" or "2" changes nothing.
     */
    private fun touch(tag: String) {
        when (tag) {
            "1" -> {
                ll_num.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                ll_amount.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_r8)
                helperBase.attachTo(et_package)
            }
            "2" -> {
                ll_num.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_r8)
                ll_amount.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                helperBase.attachTo(et_amount)
            }
            else -> {
            }
        }
    }

    private fun initKeyboard() {
        helperBase.onClickListener = object : KeyboardHelper_Base.OnClickListener {
            override fun onNext() {
                // Next switches between the fields: from "1" it goes to amount, from "2" back to
                // quantity, and any other tag is ignored.
                when (helperBase.tag) {
                    "1" -> {
                        touch("2")
                    }
                    "2" -> {
                        touch("1")
                    }
                }
            }

            override fun onFinish() {
                // Both fields are read only at confirm time.
                onClickListener.onConfirm(NumberUtils.toStringDecimal(et_package.text.toString()), NumberUtils.toStringDecimal(et_amount.text.toString()))
                dismiss()
            }

            // The arithmetic keys do nothing in this dialog.
            override fun onAdd() {
            }

            override fun onSub() {
            }

            override fun onMul() {
            }
        }
    }

    interface OnClickListener {
        fun onConfirm(num: String, amount: String)
    }

}
