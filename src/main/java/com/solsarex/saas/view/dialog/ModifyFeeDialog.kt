/*
 * Shows a dialog for editing a fee, prefilled from the "content" argument, and passes the typed
 * value back as text through OnClickListener.onConfirm. newInstance stores the initial value.
 * onCreateView styles the window and inflates the layout, then initView installs a
 * FloorValueFilter, fills the field and wires the buttons. The listener is kept only in a field,
 * so it must be set on the shown instance. isCancelable is left at its default, so back presses or
 * outside taps can also close the dialog without a callback.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView

class ModifyFeeDialog : DialogFragment() {

    private var listener: OnClickListener? = null

    interface OnClickListener {
        fun onConfirm(value: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent background shows the layout's own shape. Horizontal padding is 40dp
        // converted through DensityUtil, vertical padding is a raw 5 pixels, and the width spans
        // the screen minus that padding.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(
                DensityUtil.dip2px(context, 40F),
                5,
                DensityUtil.dip2px(context, 40F),
                5
            )
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        val rootView = inflater.inflate(R.layout.dialog_modify_sale_fee, container)
        initView(rootView)
        return rootView
    }

    private fun initView(rootView: View) {
        val etContent = rootView.findViewById<EditText>(R.id.etv_content)
        val tvCancel = rootView.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = rootView.findViewById<RoundTextView>(R.id.tv_confirm)
        // The filter is configured with setDigits(2), and assigning the array replaces any filters
        // declared in the layout.
        val floorValueFilter = FloorValueFilter().setDigits(2)
        etContent.filters = arrayOf<InputFilter>(floorValueFilter)
        arguments?.getString("content")?.let {
            if (NumberUtils.toDouble(it) == 0.0) {
                etContent.setText(null)
            } else {
                etContent.setText(NumberUtils.toStringDecimal(it))
                etContent.setSelection(etContent.text.toString().length)
            }
        }
        tvCancel.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener {
            val value = etContent.text.toString()
            // Empty text shows a toast and keeps the dialog open; any non-empty text that the
            // filter allowed is accepted.
            if (TextUtils.isEmpty(value)) {
                ToastUtil.show("请输入手续费")
            } else {
                // dismiss is requested before the listener runs, so onConfirm executes while the
                // dialog is already closing.
                dismiss()
                listener?.onConfirm(value)
            }
        }
    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    companion object {
        /**
         * content may be null; putString then stores null, and the prefill step in initView skips
         * it.
         */
        fun newInstance(content: String?): ModifyFeeDialog {
            val args = Bundle()
            args.putString("content", content)
            val fragment = ModifyFeeDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
