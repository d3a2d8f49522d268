/*
 * Shows a confirm dialog about the purchase batch-number rule when the bound view is clicked, then
 * acts on the owning PurchaseOrderNewActivity. Confirming opens the rule screen and closes the
 * order screen. Cancelling hides the tip row and saves a preference flag as false.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.module.basic.system.PurchaseBatchRuleActivity
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout

class BatchRuleClickListener(private var activity: PurchaseOrderNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = CommonConfirmDialog.newInstance(
                "设置批次号生成规则",
                "可前往“我的-采购设置-采购批次号生成规则”自定义生成规则，设置后系统将按规则自动创建批次号，无需手动录入。",
                true, 0, "立即设置", null, "不再提示")
        dialog.show(activity.supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                PurchaseBatchRuleActivity.start(activity)
                // The order activity is finished after starting the rule screen, so going back
                // from there does not return to this order screen.
                activity.finish()
            }
        })
        dialog.setOnCancelClickListener(object : CommonConfirmDialog.OnCancelClickListener {
            override fun onCancel() {
                // This only hides the row on the current screen; the stored false flag is what
                // keeps the choice.
                activity.findViewById<RoundLinearLayout>(R.id.ll_batch_tips).visibility = View.GONE
                SpUtils.put("sp_is_show_purchase_batch_tips", false)
            }
        })
    }
}
