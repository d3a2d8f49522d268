/*
 * Shows a non-cancelable success dialog with two buttons that forward to onConfirm and onCancel of
 * a single caller-set listener, plus a separate callback fired on each dismissal. onCreateView
 * configures the window before inflating and wiring the layout. Neither button dismisses the
 * dialog, and with back and outside taps disabled it stays until code outside the class dismisses
 * it.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.content.DialogInterface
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

class StoreProductCreateSucceedDialog : DialogFragment() {
    /**
     * One listener serves both buttons; while it is unset, both taps are ignored.
     */
    private var listener: OnClickListener? = null
    private var onDismissListener: OnDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            // Requested before the content view exists, as the platform requires for window
            // features.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // 32dp side padding with full width gives a dialog as wide as the screen minus
                // 64dp.
                window.decorView.setPadding(DensityUtil.dip2px(window.context, 32f), 0, DensityUtil.dip2px(window.context, 32f), 0)
                val lp: WindowManager.LayoutParams = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
            }
        }
        val view = inflater.inflate(R.layout.dialog_store_product_create_succeed, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_next_storeProductCreateSucceedDialog).setOnClickListener {
            listener?.onConfirm()
        }

        view.findViewById<TextView>(R.id.tv_cancel_storeProductCreateSucceedDialog).setOnClickListener {
            // The cancel button only notifies the listener; closing still has to be done by its
            // owner.
            listener?.onCancel()
        }
    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    fun setOnDismissListener(l: OnDismissListener) {
        onDismissListener = l
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss and for every dismissal, so it also fires when a confirm or
        // cancel handler dismisses the dialog.
        onDismissListener?.onDismiss()
    }

    interface OnClickListener {
        fun onConfirm()
        fun onCancel()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * The bundle is empty; nothing here reads the arguments, it only gives the fragment a
         * non-null arguments object.
         */
        fun newInstance(): StoreProductCreateSucceedDialog {
            val bundle = Bundle()
            val dialog = StoreProductCreateSucceedDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
