/*
 * Shows a fragment dialog reporting a received payment, built from three strings passed to
 * newInstance, with three buttons that close it and report which one was tapped. The strings
 * travel in the fragment's arguments and onCreateView reads them from there, showing an empty
 * value where one is missing.
 */
package com.solsarex.saas.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * Tells that a customer payment was received (amount, account, customer). Its buttons report 0 view the receipt,
 * 1 print it, 2 share it.
 */
class CustomCollectionSuccessDialog : DialogFragment() {
    private var clickListener: ClickListener? = null

    companion object {
        /**
         * Storing the values in the arguments Bundle lets onCreateView read them again when the
         * system recreates the fragment.
         */
        fun newInstance(amountReceived: String?, accountName: String?, customerName: String?): CustomCollectionSuccessDialog {
            val dialog = CustomCollectionSuccessDialog()
            val bundle = Bundle()
            bundle.putString("amountReceived", amountReceived)
            bundle.putString("accountName", accountName)
            bundle.putString("customerName", customerName)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val context = inflater.context
        val panel = SimpleDialogViews.panel(context)
        panel.addView(SimpleDialogViews.text(context, "收款成功", 16f, true))
        panel.addView(SimpleDialogViews.text(context, "客户：${arguments?.getString("customerName") ?: ""}"))
        panel.addView(SimpleDialogViews.text(context, "收款金额：${arguments?.getString("amountReceived") ?: ""}元"))
        panel.addView(SimpleDialogViews.text(context, "收款账户：${arguments?.getString("accountName") ?: ""}"))
        val detail = SimpleDialogViews.button(context, "查看", false)
        val print = SimpleDialogViews.button(context, "打印", false)
        val share = SimpleDialogViews.button(context, "分享", true)
        // The button's place in this list is the type it reports: 0 for the first, 1 for the
        // second, 2 for the third.
        listOf(detail, print, share).forEachIndexed { type, button ->
            button.setOnClickListener {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another screen while this one closes.
                dismiss()
                clickListener?.onClick(type)
            }
        }
        panel.addView(SimpleDialogViews.buttonRow(context, detail, print, share))
        return panel
    }

    fun setClickListener(listener: ClickListener) {
        clickListener = listener
    }

    interface ClickListener {
        fun onClick(type: Int)
    }
}
