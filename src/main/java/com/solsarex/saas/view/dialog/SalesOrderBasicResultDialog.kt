/*
 * Shows a trace number, a formatted total price and a category count, then reports which button
 * was tapped to the caller as an integer code. newInstance packs the three strings into the
 * fragment arguments, onCreateView styles the dialog window and inflates the layout, and initView
 * fills the labels from those arguments and wires the buttons. Each action button calls the
 * listener first and then dismisses. The listener must be set through setOnClickListener before a
 * tap; without one, taps only dismiss.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.view.roundview.RoundTextView

class SalesOrderBasicResultDialog : DialogFragment() {

    private var onClickListener: OnClickListener? = null

    /**
     * Read once when the instance is constructed, so a settings change while the dialog is open
     * has no effect. It decides both the print button's label and the code that button reports,
     * which keeps the two consistent.
     */
    private var isDirectPrint = SalesSettingsUtils.isDirectPrint()

    companion object {
        // Null values are stored as null. The trace-number and category labels then show the
        // literal text "null", because a Kotlin string template renders null that way.
        fun newInstance(traceNo: String?, categoryNum: String?, totalPrice: String?): SalesOrderBasicResultDialog =
            SalesOrderBasicResultDialog().apply {
                val bundle = Bundle()
                bundle.putString("traceNo", traceNo)
                bundle.putString("categoryNum", categoryNum)
                bundle.putString("totalPrice", totalPrice)
                arguments = bundle
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before any content is set on the dialog, which
        // the fragment does only after onCreateView returns.
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Together with MATCH_PARENT width, this leaves a 32dp margin on each side of the
            // screen, and the transparent background lets the layout's own shape show.
            decorView.setPadding(SizeUtils.dp2px(32f), 0, SizeUtils.dp2px(32f), 0)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        val view: View = inflater.inflate(R.layout.layout_sales_order_basic_result_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // Back presses and outside taps do nothing, so the dialog closes only through its buttons
        // or the close icon.
        isCancelable = false
        val tvAgain: RoundTextView = view.findViewById(R.id.tv_again)
        val tvTraceNo: TextView = view.findViewById(R.id.tv_trace_no)
        val tvTotalPrice: TextView = view.findViewById(R.id.tv_total_price)
        val tvCategoryNum: TextView = view.findViewById(R.id.tv_category_num)
        val tvConfirm: RoundTextView = view.findViewById(R.id.tv_confirm)
        val tvPrint: RoundTextView = view.findViewById(R.id.tv_print)
        val tvCloseOrder: TextView = view.findViewById(R.id.tv_close_order)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)

        tvAgain.setOnClickListener {
            onClickListener?.onClick(5)
            dismiss()
        }
        tvTraceNo.text = "流水号：${arguments?.getString("traceNo")}"
        tvTotalPrice.text = "${NumberUtils.toStringDecimal(arguments?.getString("totalPrice"))}元"
        tvCategoryNum.text = "货品种类：${arguments?.getString("categoryNum")}种"
        tvPrint.text = if (isDirectPrint) "查看详情" else "打印"
        // The close icon dismisses without notifying the listener, unlike every other button here.
        ivClose.setOnClickListener { dismiss() }
        tvConfirm.setOnClickListener {
            onClickListener?.onClick(3)
            dismiss()
        }
        tvPrint.setOnClickListener {
            // With direct print enabled, the button is labelled for details and reports 4;
            // otherwise it is labelled for printing and reports 2.
            onClickListener?.onClick(if (isDirectPrint) 4 else 2)
            dismiss()
        }
        tvCloseOrder.setOnClickListener {
            onClickListener?.onClick(1)
            dismiss()
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Codes sent: 1 close order, 2 print, 3 confirm, 4 print button in direct-print mode, 5 again.
     */
    interface OnClickListener {
        fun onClick(type: Int)
    }
}
