/*
 * A non-cancelable dialog fragment that shows the message passed to newInstance and reports which
 * button was tapped. Cancel reports 1 and confirm reports 2, and either tap dismisses the dialog.
 * The content travels in the fragment arguments, while the listener is a plain field set through
 * setOnClickListener. The window is styled in onCreateView before the layout is inflated and wired
 * up in initView.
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

import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundTextView

class PermissionConfirmDialog : DialogFragment() {
    private var listener: OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = false
        // Transparent background, with 40dp side padding and 5px vertical padding on the decor
        // view. The width is set to match parent, so the dialog spans the screen minus the side
        // padding.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(DensityUtil.dip2px(it.context, 40f), 5, DensityUtil.dip2px(it.context, 40f), 5)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = layoutParams
        }
        val inflate = inflater.inflate(R.layout.layout_permission_confirm, container)
        initView(inflate)

        return inflate
    }

    private fun initView(view: View) {

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val rtvConfirm = view.findViewById<RoundTextView>(R.id.rtv_confirm)
        val title = arguments?.getString("title")

        tvMessage.text = arguments?.getString("content")
        // The listener is called before dismiss. With no listener set, both buttons only dismiss.
        tvCancel.setOnClickListener {
            listener?.onConfirm(1)
            dismiss()
        }
        rtvConfirm.setOnClickListener {
            listener?.onConfirm(2)
            dismiss()
        }
    }

    interface OnClickListener {
        fun onConfirm(type: Int)
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    companion object {
        /**
         * Only the content is stored, under "content", which initView reads back into the message
         * view.
         */
        fun newInstance(content: String?): PermissionConfirmDialog {
            val dialog = PermissionConfirmDialog()
            val args = Bundle()
            args.putString("content", content)
            dialog.arguments = args
            return dialog
        }
    }
}
