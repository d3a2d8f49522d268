/*
 * Shows a fixed prompt that can be left only through a close icon or an upgrade button, which
 * opens UpgradeServiceActivity and then closes. newInstance takes no arguments, so the dialog
 * holds no state. onCreateView styles the dialog window, inflates the layout and passes it to
 * initView, which wires both buttons.
 */
package com.solsarex.saas.view.dialog

import android.app.Activity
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
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity

class ProfessionalOpenTipDialog : DialogFragment() {

    companion object {
        fun newInstance(
        ): ProfessionalOpenTipDialog {
            val dialog = ProfessionalOpenTipDialog()
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be requested before the dialog's content view is installed,
        // which is why this runs first in onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            // The width is MATCH_PARENT, so this decor padding is what leaves a 24dp gap on each
            // side of the screen.
            window.decorView.setPadding(SizeUtils.dp2px(24f), 0, SizeUtils.dp2px(24f), 0)
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        val view = inflater.inflate(R.layout.layout_professional_open_tip_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // With cancelation off, back presses and taps outside the dialog are ignored.
        isCancelable = false
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvUpgrade = view.findViewById<TextView>(R.id.tv_upgrade)
        ivClose.setOnClickListener {
            dismiss()
        }
        tvUpgrade.setOnClickListener {
            UpgradeServiceActivity.start(context as Activity?)
            dismiss()
        }
    }
}
