/*
 * Follows the same flow as the buy-list listener but opens SettingPurchaseActivity. When goods or
 * board items exist, a confirm dialog asks before leaving; otherwise it navigates at once.
 */
package com.solsarex.saas.module.purchase

import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solsarex.saas.module.basic.system.SettingPurchaseActivity

class ConfirmBackClickListener(private var activity: PurchaseOrderNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!activity.goodsList.isEmpty() || !activity.boardList.isEmpty()) {
            MaterialDialog.Builder(activity)
                    .title("温馨提示")
                    .content("已添加了商品，返回后商品信息不保留。是否继续？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        // Only the positive button is handled; the negative button just closes the
                        // dialog and leaves the order screen and its items as they are.
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            activity.startActivity(Intent(activity, SettingPurchaseActivity::class.java))
                            activity.finish()
                        }
                    })
                    .build()
                    .show()
        }else{
            activity.startActivity(Intent(activity, SettingPurchaseActivity::class.java))
            // Finishing the order activity after starting settings removes it from the back stack.
            activity.finish()
        }
    }
}
