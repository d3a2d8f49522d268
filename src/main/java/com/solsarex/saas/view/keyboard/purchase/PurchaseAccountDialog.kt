/*
 * Builds a non-cancelable DialogPlus anchored at the bottom of the screen that shows an order
 * total, a list of account rows and a custom numeric keyboard. createDialog must run before show:
 * it inflates the layout, fills the lateinit view fields, builds the dialog and returns the same
 * instance so calls can be chained. show then shows the dialog and hides the custom keyboard,
 * whose callbacks all do nothing.
 */
package com.solsarex.saas.view.keyboard.purchase

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnBackPressListener
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.tableitem.MultipleAccountItem

import java.util.ArrayList

class PurchaseAccountDialog {
    private lateinit var dialog: DialogPlus

    private lateinit var mContext: AppCompatActivity
    private lateinit var svAccount: ScrollView
    private lateinit var tvTitle: TextView
    /**
     * createDialog appends to this list and never clears it, so a second createDialog call on one
     * instance adds rows for the accounts from both calls.
     */
    private val list = ArrayList<Account>()

    fun createDialog(context: AppCompatActivity, list_: List<Account>, totalAmount: String): PurchaseAccountDialog {
        this.mContext = context
        this.list.addAll(list_)
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_purchase_account_dialog, null)

        llAccount = view.findViewById(R.id.ll_account)
        tvTitle = view.findViewById(R.id.tv_title)
        svAccount = view.findViewById(R.id.sv_account)
        val tv_big_amount: TextView = view.findViewById(R.id.tv_big_amount)

        tv_big_amount.setText("本单金额: ¥" + totalAmount);

        this.tvTitle.setText("结算账户")

        // Adds one MultipleAccountItem per account, in list order; an empty list gives the range
        // 0..-1, which adds no rows.
        for (i in 0..list.size - 1) {
            var multipleAccountItem = MultipleAccountItem(context)
            multipleAccountItem.setData(list.get(i))
            llAccount?.addView(multipleAccountItem)
        }

        keyBoardView = view.findViewById(R.id.keyBoardView)

        keyboardHelperBase = KeyboardHelper_Base(context, keyBoardView)
        keyboardHelperBase?.setXml(R.xml.keyboardnumber_adjust)
        keyboardHelperBase?.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {

            override fun onNext() {
            }


            override fun onFinish() {

            }

            override fun onAdd() {
            }

            override fun onSub() {
            }

            override fun onMul() {
            }

        })
        // Because cancelable is false, touching outside the dialog does not close it, so the
        // back-press and close-icon listeners below are the only ways to dismiss it.
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColorResId(context.resources.getColor(R.color.color_transparent))
                .setCancelable(false)
                .setOnBackPressListener(object : OnBackPressListener {
                    override fun onBackPressed(dialog: DialogPlus?) {
                        this@PurchaseAccountDialog.dialog.dismiss()
                    }
                })
                .setOnClickListener(object : OnClickListener {
                    override fun onClick(dialog: DialogPlus?, view: View) {
                        // Clicks on any other view inside the content are ignored.
                        if (view.id == R.id.iv_close) {
                            dialog!!.dismiss()
                        }
                    }
                })
                .create()

        return this
    }

    /**
     * Calling this before createDialog throws UninitializedPropertyAccessException, because
     * mContext is a lateinit property.
     */
    fun show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        dialog?.show()

        // This runs after the dialog is shown, so the dialog opens with the custom keyboard
        // hidden.
        keyBoardView.setVisibility(View.GONE);
    }

    private lateinit var llAccount: LinearLayout

    private lateinit var keyBoardView: KeyBoardView_Base

    private var keyboardHelperBase: KeyboardHelper_Base? = null
}
