/*
 * Shows a non-cancellable, full-width dialog with a close icon and a confirm button, each of which
 * notifies its own listener and then dismisses. onCreateView styles the window and inflates the
 * layout, and initView wires the two clicks. Both listeners are optional fields set after
 * newInstance; an unset one is skipped and the dialog still closes.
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
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundTextView

class PrinterCloudAddSuccessDialog : DialogFragment() {
    private var rightListener: RightListener? = null
    private var cancelListener: CancelListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.run {
            //背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Horizontal margins here are 32dp with no vertical padding, narrower insets than the
            // 40dp used by the input dialogs.
            decorView.setPadding(SizeUtils.dp2px(32f), 0, SizeUtils.dp2px(32f), 0)
            val layoutParams = attributes
            //布局参数
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            //配置生效
            attributes = layoutParams
        }
        val view = inflater.inflate(R.layout.layout_printer_cloud_add_success_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // With cancelling off, the close icon and the confirm button are the only ways for the
        // user to close the dialog, so one of the two listeners runs each time the user closes it.
        isCancelable = false
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val rtvConfirm = view.findViewById<RoundTextView>(R.id.tv_confirm)
        ivClose.setOnClickListener {
            cancelListener?.onClick()
            dismiss()
        }
        rtvConfirm.setOnClickListener {
            rightListener?.onClick()
            dismiss()
        }
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    fun setCancelListener(cancelListener: CancelListener) {
        this.cancelListener = cancelListener
    }

    interface RightListener {
        fun onClick()
    }

    interface CancelListener {
        fun onClick()
    }

    companion object {
        // 新建参数
        fun newInstance(): PrinterCloudAddSuccessDialog {
            return PrinterCloudAddSuccessDialog()
        }
    }
}
