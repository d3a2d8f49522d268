/*
 * Shows a non-cancelable prompt saying that the employee or store quota is full, offering either
 * to buy more or to contact customer service. newInstance stores an integer type in the fragment
 * arguments. initView reads that type back to choose the background, the text and the value passed
 * to AdditionalServiceActivity.start. Window styling happens in onCreateView before inflation, and
 * each button dismisses the dialog after starting its action.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.module.pay_version.AdditionalServiceActivity
import com.solsarex.saas.util.WXUtils
import com.solsarex.saas.view.roundview.RoundTextView

class AdditionalPromptDialog : DialogFragment() {

    companion object {

        /**
         * Type 0 selects the employee variant; any other value selects the store variant.
         */
        fun newInstance(type: Int): AdditionalPromptDialog {
            val dialog = AdditionalPromptDialog()
            val bundle = Bundle()
            bundle.putInt("type", type)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val decorView = window.decorView
            // The 32dp side padding on the decor view, combined with the full width set below,
            // leaves a 32dp margin on each side of the transparent window.
            decorView.setPadding(SizeUtils.dp2px(32f), 0, SizeUtils.dp2px(32f), 0)
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        val rootView = inflater.inflate(R.layout.layout_additional_prompt_dialog, container)

        initView(rootView)
        return rootView
    }

    private fun initView(view: View) {
        // Back presses and outside taps no longer close the dialog, so the close icon and the two
        // buttons are the only ways out.
        isCancelable = false

        val rlBackground = view.findViewById<RelativeLayout>(R.id.rl_additional_prompt_bg)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvPromptInfo = view.findViewById<TextView>(R.id.tv_prompt_info)
        val tvAdditional = view.findViewById<RoundTextView>(R.id.tv_additional)
        val tvContactCustomer = view.findViewById<RoundTextView>(R.id.tv_contact_customer)

        // If the arguments are absent this is null, which is not 0, so the store variant is shown.
        val type = arguments?.getInt("type", 0)
        if (type == 0) {
            rlBackground.setBackgroundResource(R.mipmap.ic_additional_prompt_employee_bg)
            tvPromptInfo.text = "员工额度已满，请先增购员工"
            tvAdditional.text = "增购员工"
        } else {
            rlBackground.setBackgroundResource(R.mipmap.ic_additional_prompt_shop_bg)
            tvPromptInfo.text = "门店额度已满，请先增购门店"
            tvAdditional.text = "增购门店"
        }

        ivClose.setOnClickListener { this.dismiss() }

        tvAdditional.setOnClickListener {
            // Type 1 maps to 1 and every other value, including 0 and null, maps to 2, so the
            // employee prompt sends 2 and the store prompt sends 1.
            AdditionalServiceActivity.start(activity, if (type != null && type == 1) 1 else 2)
            this.dismiss()
        }

        tvContactCustomer.setOnClickListener {
            // context!! throws if the fragment is no longer attached when the button is tapped.
            WXUtils.goToWxCustomerServiceChat(context!!)
            this.dismiss()
        }

    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick(bitmap: Bitmap)
    }
}
