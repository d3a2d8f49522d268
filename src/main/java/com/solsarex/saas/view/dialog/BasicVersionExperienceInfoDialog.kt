/*
 * Shows a non-cancelable notice about the basic version's free trial and a button that opens the
 * professional version introduction in WebActivity. The trial's day count is built from an
 * overDays string passed in through the fragment arguments. The window is styled in onCreateView
 * before the layout is inflated. Tapping the background or the upgrade button are the only ways
 * the dialog closes.
 */
package com.solsarex.saas.view.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import java.io.Serializable

class BasicVersionExperienceInfoDialog : DialogFragment() {

    companion object {

        /**
         * overDays may be null; it is stored as is and converted only when the text is built.
         */
        fun newInstance(overDays: String?): BasicVersionExperienceInfoDialog {
            val dialog = BasicVersionExperienceInfoDialog()
            val bundle = Bundle()
            bundle.putString("overDays", overDays)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val decorView = window.decorView
            // The 28dp side padding combined with full width leaves a 28dp margin on each side of
            // the transparent window.
            decorView.setPadding(SizeUtils.dp2px(28f), 0, SizeUtils.dp2px(28f), 0)
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        val rootView = inflater.inflate(R.layout.layout_basic_version_experience_info_dialog, container)

        initView(rootView)
        return rootView
    }

    private fun initView(view: View) {
        isCancelable = false

        val rlBackground = view.findViewById<RelativeLayout>(R.id.rl_bg)
        val tvInfoTwo = view.findViewById<TextView>(R.id.tv_info_two)
        val tvUpgradeProVersion = view.findViewById<TextView>(R.id.tv_upgrade_pro_version)


        // Because isCancelable is false, this background tap and the upgrade button are the only
        // dismiss paths.
        rlBackground.setOnClickListener { this.dismiss() }

        // The displayed day count is overDays plus one, computed with NumberUtils: the string is
        // converted, 1 is added and the result is formatted back to text.
        tvInfoTwo.text = "可免费体验基础版${NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(arguments?.getString("overDays")),1))}天"

        tvUpgradeProVersion.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
            intent.putExtra("TITLE", "示例专业版")
            // The as Serializable cast throws ClassCastException if the headers object does not
            // implement Serializable.
            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
            context?.startActivity(intent)
            // The dialog is dismissed even when context is null and no activity was started.
            this.dismiss()
        }

    }

}
