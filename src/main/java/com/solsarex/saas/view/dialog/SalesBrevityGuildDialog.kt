/*
 * Shows a full-screen guide dialog that cannot be cancelled, with a transparent background and
 * 34dp side padding. One button opens SettingSaleBillModeActivity and the other only closes; both
 * dismiss the dialog. As soon as the view is built, it sets set_show_tip("1") on the current
 * system settings and sends them through SystemConfigService.
 * SalesBrevityGuildSalesSettingsUpdateObserver then sets the local tip flag only when that request
 * succeeds.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.module.basic.system.SettingSaleBillModeActivity
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.view.roundview.RoundTextView

class SalesBrevityGuildDialog : DialogFragment() {
    companion object {
        fun newInstance(): SalesBrevityGuildDialog {
            return SalesBrevityGuildDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Window setup runs before inflation, and all of it is skipped when dialog is null.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Decor view padding keeps 34dp gaps at the left and right even though the window is
            // set to fill the screen.
            decorView.setPadding(SizeUtils.dp2px(34f), 0, SizeUtils.dp2px(34f), 0)
            val attributes = attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            setAttributes(attributes)
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        val view = inflater.inflate(R.layout.layout_sales_brevity_guild_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // Back press and outside taps do not close the dialog; only the two buttons dismiss it.
        isCancelable = false
        val tvLook = view.findViewById<TextView>(R.id.tv_look)
        val mIvClose = view.findViewById<RoundTextView>(R.id.iv_close)
        tvLook.setOnClickListener {
            SettingSaleBillModeActivity.start(activity)
            dismiss()
        }
        mIvClose.setOnClickListener {
            dismiss()
        }
        // This runs on each view creation, so the update is sent whether or not a button is
        // pressed later.
        updateSalesSettings()
    }

    /**
     * 引导页面单据新版属性初始化
     */
    private fun updateSalesSettings() {
        val systemSettings = SalesSettingsUtils.getSystemSettings()
        // Only the tip field is changed here; the other settings are sent as getSystemSettings
        // returned them.
        systemSettings.set_show_tip("1")
        SystemConfigService.updateSalesSettings(systemSettings)
            .compose(ResponseTransformer.transform())
            .subscribe(SalesBrevityGuildSalesSettingsUpdateObserver())
    }
}
