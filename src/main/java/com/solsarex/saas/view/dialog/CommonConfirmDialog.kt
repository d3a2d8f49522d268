/*
 * Shows a confirm dialog built through newInstance, which stores the title, message, flags and
 * button labels in the arguments Bundle. onCreateView and initView read those values back to set
 * cancelability, window size and the views. There are three optional listeners, each set by its
 * own setter. The confirm button only calls onConfirm and leaves the dialog open, so the caller
 * must dismiss it. The cancel button calls onCancel and then dismisses. Any dismissal calls
 * onDismiss. Empty or null labels fall back to the built-in default texts.
 */
package com.solsarex.saas.view.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundTextView

class CommonConfirmDialog : DialogFragment() {

    private var onDismissListener: OnDismissListener? = null
    private var listener: OnClickListener? = null
    private var onCancelClickListener: OnCancelClickListener? = null

    companion object {
        /**
         * A null cancel is stored as true. A null or empty cancelText, or an empty confirmText, is
         * replaced by the default label when the views are built.
         */
        fun newInstance(title: String?, content: String?, showNegative: Boolean = true, gravity: Int = Gravity.CENTER,
                        confirmText: String = "确定", cancel: Boolean? = true, cancelText: String? = "取消"): CommonConfirmDialog {
            val instance = CommonConfirmDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putBoolean("showNegative", showNegative)
            bundle.putInt("gravity", gravity)
            bundle.putBoolean("cancel", cancel ?: true)
            bundle.putString("confirmText", confirmText)
            bundle.putString("cancelText", cancelText)
            instance.arguments = bundle
            return instance
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // When cancel is false, both the back key and touches outside the dialog are ignored, so
        // the buttons are the only way out.
        val cancel = arguments?.getBoolean("cancel") ?: true
        dialog?.setCancelable(cancel)
        dialog?.setCanceledOnTouchOutside(cancel)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The 32dp side padding narrows the full-width window. Only the width is set here, so
            // the height keeps the window's own value.
            window.decorView.setPadding(DensityUtil.dip2px(window.context, 32f), 0, DensityUtil.dip2px(window.context, 32f), 0)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
        val returnView = inflater.inflate(R.layout.layout_confirm_dialog, container)
        initView(returnView)
        return returnView
    }

    private fun initView(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val btnCancel = view.findViewById<RoundTextView>(R.id.tv_cancel)
        val btnConfirm = view.findViewById<RoundTextView>(R.id.tv_confirm)
        val title = arguments?.getString("title")
        val message = arguments?.getString("content")
        val showNegative = arguments?.getBoolean("showNegative") ?: true
        val gravity = arguments?.getInt("gravity", Gravity.CENTER) ?: Gravity.CENTER
        // A null or empty title hides the TextView entirely instead of leaving an empty row.
        if (title.isNullOrEmpty()) tvTitle.visibility = View.GONE else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }
        if (message.isNullOrEmpty()) tvMessage.visibility = View.GONE else {
            tvMessage.visibility = View.VISIBLE
            tvMessage.text = message
        }
        // Gravity applies only to the message text. For example, passing Gravity.START left-aligns
        // a long message while the title keeps its layout alignment.
        tvMessage.gravity = gravity
        // Hiding the cancel button does not change whether back or an outside touch can close the
        // dialog; that is still governed by the cancel flag.
        btnCancel.visibility = if (showNegative) View.VISIBLE else View.GONE

        val cancelText = arguments?.getString("cancelText")
        btnCancel.text = if (cancelText.isNullOrEmpty()) "取消" else cancelText
        btnCancel.setOnClickListener(object : View.OnClickListener { override fun onClick(view:View){
                onCancelClickListener?.onCancel()
                dismiss()
            }
        })
        val confirmText = arguments?.getString("confirmText")
        btnConfirm.text = if (confirmText.isNullOrEmpty()) "确定" else confirmText
        // The confirm button's background color is set in code, overriding whatever the layout
        // declares.
        btnConfirm.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
        // No dismiss() is called here, unlike the cancel button. The dialog stays open until the
        // listener or the user closes it.
        btnConfirm.setOnClickListener(object : View.OnClickListener { override fun onClick(view:View){
                listener?.onConfirm()
            }
        })
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onConfirm()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * After the cancel button this fires right after onCancel. After confirm it fires only once
     * someone calls dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }
    fun setOnDismissListener(listener: OnDismissListener) {
        this.onDismissListener = listener
    }

    interface OnCancelClickListener {
        fun onCancel()
    }
    fun setOnCancelClickListener(listener: OnCancelClickListener) {
        this.onCancelClickListener = listener
    }
}
