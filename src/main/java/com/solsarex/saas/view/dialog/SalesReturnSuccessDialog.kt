/*
 * Confirms a sales return, either as a completed return or as a saved draft, and shows the amount,
 * customer name and product name. The values come from fragment arguments set by newInstance.
 * initView picks the background, icon, message and hint visibility from the isDraft flag, then
 * copies the three strings into their labels as given. Three buttons report an integer code to the
 * listener and dismiss, while the close icon only dismisses. The listener is set through
 * setClickListener and can be absent, in which case the buttons just dismiss.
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Styled the same way as the other dialog fragments here: no title, transparent window, full width
 * with 32dp side padding, and not cancelable.
 */
class SalesReturnSuccessDialog : DialogFragment() {

    private var onClickListener: ClickListener? = null

    companion object {
        fun newInstance(
            isDraft: Boolean,
            returnAmount: String?,
            customName: String?,
            productName: String?
        ): SalesReturnSuccessDialog =
            SalesReturnSuccessDialog().apply {
                val bundle = Bundle()
                bundle.putBoolean("isDraft", isDraft)
                bundle.putString("returnAmount", returnAmount)
                bundle.putString("customName", customName)
                bundle.putString("productName", productName)
                arguments = bundle
            }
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
            decorView.setPadding(SizeUtils.dp2px(32f), 0, SizeUtils.dp2px(32f), 0)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        val view: View = inflater.inflate(R.layout.layout_sales_return_success_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        isCancelable = false
        val rlBg: RelativeLayout = view.findViewById(R.id.rl_bg)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val ivSuccess: ImageView = view.findViewById(R.id.iv_success)
        val tvMessage: TextView = view.findViewById(R.id.tv_message)
        val tvReturnAmount: TextView = view.findViewById(R.id.tv_return_amount)
        val tvCustomName: TextView = view.findViewById(R.id.tv_custom_name)
        val tvProductName: TextView = view.findViewById(R.id.tv_product_name)
        val tvKnown: RoundTextView = view.findViewById(R.id.tv_known)
        val llDraftHint: LinearLayout = view.findViewById(R.id.ll_draft_hint)
        val tvOrderDetails: TextView = view.findViewById(R.id.tv_order_details)
        val tvCloseOrder: TextView = view.findViewById(R.id.tv_close_order)
        // If the arguments or the key are missing, getBoolean's default of false applies, so the
        // dialog falls through to the completed-return branch.
        if (arguments?.getBoolean("isDraft", false) == true) {
            rlBg.setBackgroundResource(R.drawable.shape_fdedce_to_ffffff_gradient_bg)
            ivSuccess.setImageResource(R.mipmap.ic_draft_status3)
            tvMessage.text = "已存为草稿"
            // The draft hint is hidden in the draft state and shown only after a completed return.
            llDraftHint.visibility = View.GONE
        } else {
            rlBg.setBackgroundResource(R.drawable.shape_fdcece_to_ffffff_gradient_bg)
            ivSuccess.setImageResource(R.mipmap.icon_pay_success2)
            tvMessage.text = "已退货"
            llDraftHint.visibility = View.VISIBLE
        }
        // The strings are shown unformatted, so any currency or number formatting must already be
        // applied by the caller. A null value leaves the label empty.
        tvReturnAmount.text = arguments?.getString("returnAmount")
        tvCustomName.text = arguments?.getString("customName")
        tvProductName.text = arguments?.getString("productName")
        // No callback here, so the caller cannot tell a close from an outside dismissal, and
        // outside dismissal is already blocked by isCancelable.
        ivClose.setOnClickListener {
            dismiss()
        }
        tvKnown.setOnClickListener {
            onClickListener?.onClick(0)
            dismiss()
        }
        tvOrderDetails.setOnClickListener {
            onClickListener?.onClick(1)
            dismiss()
        }
        tvCloseOrder.setOnClickListener {
            onClickListener?.onClick(2)
            dismiss()
        }
    }

    fun setClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Codes sent: 0 known/acknowledge, 1 order details, 2 close order.
     */
    interface ClickListener {
        fun onClick(type: Int)
    }
}
