/*
 * Shows a prompt with a confirm button and a cancel button. It takes no arguments, and like the
 * other fragments here it removes the title, uses a transparent full-width window and blocks back
 * presses and outside taps. Confirm forwards to RightListener.onClick without dismissing, so the
 * caller decides whether to close the dialog. Cancel only dismisses.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundTextView

class ServiceMarketEmptyPromptDialog : DialogFragment() {

    private var rightListener: RightListener? = null

    companion object {
        fun newInstance(): ServiceMarketEmptyPromptDialog = ServiceMarketEmptyPromptDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // This uses 40dp side padding, wider than the 32dp of the sales dialogs, so the card
            // appears narrower.
            decorView.setPadding(SizeUtils.dp2px(40f), 0, SizeUtils.dp2px(40f), 0)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        val view: View = inflater.inflate(R.layout.layout_service_market_empty_prompt_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        isCancelable = false
        val tvOpen: RoundTextView = view.findViewById(R.id.tv_confirm)
        val tvClose: TextView = view.findViewById(R.id.tv_cancel)
        // The dialog stays open after this tap. Because it is not cancelable, it closes only when
        // the caller dismisses it or cancel is tapped. With no listener set, this button does
        // nothing.
        tvOpen.setOnClickListener {
            rightListener?.onClick()
        }
        tvClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The listener lives only in this field and is not saved in the arguments.
     */
    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick()
    }
}
