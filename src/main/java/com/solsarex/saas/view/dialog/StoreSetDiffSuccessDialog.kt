/*
 * Reports that a store-set price difference has been recorded. It shows the customer name, the
 * difference weight with the system weight unit, and the difference amount in yuan. newInstance
 * passes the three strings through the arguments, and initView formats them. The dialog is not
 * cancelable: the close icon dismisses, and the go-detail button calls RightListener.onClick first
 * and then dismisses.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

class StoreSetDiffSuccessDialog : DialogFragment() {

    companion object {
        /**
         * The parameters are non-null, so every key initView reads is present when the dialog is
         * created through this factory.
         */
        fun newInstance(customer_name: String, diff_weight: String, diff_amount: String): StoreSetDiffSuccessDialog {
            val args = Bundle()
            args.putString("customer_name", customer_name)
            args.putString("diff_weight", diff_weight)
            args.putString("diff_amount", diff_amount)
            val fragment = StoreSetDiffSuccessDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window
        }
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A MATCH_PARENT width with 32dp side padding leaves a 32dp margin on each side of the
            // card.
            window.decorView.setPadding(SizeUtils.dp2px(32f), 0, SizeUtils.dp2px(32f), 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }
        val root = inflater.inflate(R.layout.layout_store_set_diff_success_dialog, container)
        initView(root)
        return root
    }

    private fun initView(root: View) {
        isCancelable = false
        val ivClose = root.findViewById<View>(R.id.iv_close) as ImageView
        val tvGoDetail = root.findViewById<View>(R.id.tv_go_detail) as RoundTextView

        ivClose.setOnClickListener {
            dismiss()
        }
        tvGoDetail.setOnClickListener {
            // The listener runs before dismiss, so it still sees the dialog open when it acts.
            rightListener?.onClick()
            dismiss()
        }
        val tvName = root.findViewById<View>(R.id.tv_name) as TextView
        tvName.text = arguments?.getString("customer_name")

        // 门店设定差价货量
        val tvDiffWeight = root.findViewById<View>(R.id.tv_diff_weight) as TextView
        // The weight goes through UnitUtils2.getWeightWithUnit and then
        // NumberUtils.toStringDecimal, and the unit label from SystemSetting is appended last. The
        // label therefore follows the current setting each time the view is built.
        tvDiffWeight.text = "${NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(arguments?.getString("diff_weight")))}${SystemSetting.getWeightUnit()}"
        // 门店差额金额
        val tvDiffAmount = root.findViewById<View>(R.id.tv_amount) as TextView
        // The decimal string is also passed through formatMoneyText with both flags off before the
        // 元 suffix is appended.
        tvDiffAmount.text = "${NumberUtils.toStringDecimal(arguments?.getString("diff_amount")).formatMoneyText(false, isBold = false)}元"
    }

    interface RightListener {
        fun onClick()
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

}
