/*
 * Leaves the new-order screen for BuyListActivity when the bound view is clicked, first asking for
 * confirmation if any goods or board items were added. Both branches start the same screen and
 * finish the order activity, so the dialog only guards against losing entered items.
 */
package com.solsarex.saas.module.purchase

import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solsarex.saas.module.buy.BuyListActivity

class BuyListClickListener(private var activity: PurchaseOrderNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If either list is non-empty, the prompt is shown; if both are empty, it navigates
        // straight away.
        if (!activity.goodsList.isEmpty() || !activity.boardList.isEmpty()) {
            MaterialDialog.Builder(activity)
                    .title("温馨提示")
                    .content("已添加了商品，返回后商品信息不保留。是否继续？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            val intent: Intent = Intent(activity, BuyListActivity::class.java)
                            activity.startActivity(intent)
                            // Finishing here drops the order screen together with its added items.
                            activity.finish()
                        }
                    })
                    .build()
                    .show()
        }else{
            val intent: Intent = Intent(activity, BuyListActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
