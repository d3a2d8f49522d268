/*
 * Shows a cancelable tip dialog that explains, in two formatted lines, when to enter a positive
 * and when to enter a negative difference value. onCreateView styles the window (no title,
 * transparent background, full width with side padding) and then inflates the layout. initView
 * fills both text views from HTML so part of each sentence is colored, and wires the cancel button
 * to close the dialog.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil

class StoreDiffTipsDialog : DialogFragment() {
    private var listener: OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.let {
            // Unlike the success dialogs, this one also closes on the back key or a tap outside
            // it.
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.decorView.setPadding(DensityUtil.dip2px(window.context, 32f), 0, DensityUtil.dip2px(window.context, 32f), 0)
                val lp: WindowManager.LayoutParams = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
            }
        }
        val view = inflater.inflate(R.layout.dialog_store_diff_tips, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        val tvContent1: TextView = view.findViewById(R.id.tv_content1)
        // Html.fromHtml turns the font tag into a colored span, so only the "positive difference"
        // phrase is colored; this line covers actual outbound quantity or sales above the
        // customer's ordered value.
        tvContent1.text = Html.fromHtml("实际出库量/销售额＞客户下单值时，" +
                "请输入<font color='#f40c0c'>正数差值</font>")

        val tvContent2: TextView = view.findViewById(R.id.tv_content2)
        // Mirror case for actual values below the ordered value, with the "negative difference"
        // phrase colored.
        tvContent2.text = Html.fromHtml("实际出库量/销售额＜客户下单值时，" +
                "请输入<font color='#f40c0c'>负数差值</font>")

        val tvCancel: TextView = view.findViewById<TextView>(R.id.tv_cancel_storeDiffTipsDialog)
        tvCancel.setOnClickListener {
            // Closing here triggers no callback, since this class keeps no dismiss listener.
            this.dismiss()
        }
    }

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    interface OnClickListener {
        fun onConfirm(code: String)
    }

    companion object {
        fun newInstance(): StoreDiffTipsDialog {
            val bundle = Bundle()
            val dialog = StoreDiffTipsDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
