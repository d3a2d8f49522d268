/*
 * Shows a non-cancelable success dialog whose one button forwards to a caller-set confirm
 * callback, and reports every dismissal through a separate callback. onCreateView styles the
 * platform dialog window first, then inflates the layout and wires the button in initView. The
 * button does not dismiss the dialog, so closing it is left to code outside the class.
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

class StoreCreateSucceedDialog : DialogFragment() {
    /**
     * Null until setOnClickListener is called, and while null a button tap does nothing.
     */
    private var listener: OnClickListener? = null
    private var onDismissListener: OnDismissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.let {
            // With both flags false, neither the back key nor a tap outside closes it, so only an
            // explicit dismiss ends it.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            // A window feature must be requested before the dialog gets its content view, which is
            // why this runs before the layout is inflated and returned.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // 32dp of padding on each side combined with MATCH_PARENT width gives a dialog as
                // wide as the screen minus 64dp.
                window.decorView.setPadding(DensityUtil.dip2px(window.context, 32f), 0, DensityUtil.dip2px(window.context, 32f), 0)
                val lp: WindowManager.LayoutParams = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
            }
        }
        val view = inflater.inflate(R.layout.dialog_store_create_succeed, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_next_storeCreateSucceedDialog).setOnClickListener {
            listener?.onConfirm()
        }

    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    fun setOnDismissListener(l: OnDismissListener) {
        onDismissListener = l
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Calls super first so the fragment finishes its own dismissal before the callback runs;
        // it fires on any dismissal path, not only after the button.
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    interface OnClickListener {
        fun onConfirm()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        fun newInstance(): StoreCreateSucceedDialog {
            val bundle = Bundle()
            val dialog = StoreCreateSucceedDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
