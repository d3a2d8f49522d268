/*
 * Shows a non-cancelable confirmation card with a settlement's payee name, bank, card number,
 * amount and fee before the caller goes ahead. newInstance writes the five values as strings into
 * the fragment arguments, and initView reads them back when the view is created. Confirming calls
 * RightListener.onClick and then dismisses, while the close icon only dismisses.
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
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StringUtil
import com.solsarex.saas.view.roundview.RoundTextView

class SettlementInfoConfirmDialog : DialogFragment() {

    companion object {

        /**
         * Null values are accepted. They are stored under the same key strings that initView
         * reads, so the keys must match exactly in both places.
         */
        fun newInstance(bankUserName: String?, bankBranchName: String?, bankAccount: String?, amount: String?, drawFee: String?): SettlementInfoConfirmDialog {
            val leftDialog = SettlementInfoConfirmDialog()
            val bundle = Bundle()
            bundle.putString("bankUserName", bankUserName)
            bundle.putString("bankBranchName", bankBranchName)
            bundle.putString("bankAccount", bankAccount)
            bundle.putString("amount", amount)
            bundle.putString("drawFee", drawFee)
            leftDialog.arguments = bundle
            return leftDialog
        }
    }

    /**
     * The listener is kept only in this field and not in the arguments. It must be set on the
     * instance before the confirm button is tapped, otherwise the tap only dismisses.
     */
    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature is requested on the DialogFragment's dialog here because its
        // content view is only set after onCreateView returns.
        val window = dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window
        }
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 32dp side padding together with a MATCH_PARENT width makes the card span the screen
            // minus 32dp on each side.
            window.decorView.setPadding(SizeUtils.dp2px(32f), 0, SizeUtils.dp2px(32f), 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }
        val root = inflater.inflate(R.layout.layout_settlement_info_confirm_dialog, container)
        initView(root)
        return root
    }

    private fun initView(root: View) {
        // With cancelable turned off, back presses and outside taps are ignored, so the two
        // buttons are the only way to close the dialog.
        isCancelable = false
        val ivClose = root.findViewById<View>(R.id.iv_close) as ImageView
        val tvUserName = root.findViewById<View>(R.id.tv_user_name) as TextView
        val tvBank = root.findViewById<View>(R.id.tv_bank) as TextView
        val tvBankCard = root.findViewById<View>(R.id.tv_bank_card) as TextView
        val tvAmount = root.findViewById<View>(R.id.tv_amount) as TextView
        val tvFee = root.findViewById<View>(R.id.tv_fee) as TextView
        val tvRight = root.findViewById<View>(R.id.tv_right) as RoundTextView

        tvUserName.text = arguments?.getString("bankUserName")
        tvBank.text = arguments?.getString("bankBranchName")
        tvBankCard.text = StringUtil.transformBankCardNumber(arguments?.getString("bankAccount"))
        // The ¥ sign is added here as plain text in front of the helper's formatted result.
        tvAmount.text = "¥${NumberUtils.toStringDecimal(arguments?.getString("amount"))}"
        tvFee.text = "¥${NumberUtils.toStringDecimal(arguments?.getString("drawFee"))}"

        ivClose.setOnClickListener {
            dismiss()
        }
        tvRight.setOnClickListener {
            rightListener?.onClick()
            dismiss()
        }
    }

    interface RightListener {
        fun onClick()
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

}
