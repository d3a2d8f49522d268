package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.LinearLayout

import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.view.pop.PurchaseOperatePop

import java.util.ArrayList

/**
 * 采购订单模式选择器
 */
internal class OperateClickListener(private val activity: PurchaseOrderActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val pop = PurchaseOperatePop(activity)
        val list = ArrayList<String>()
        // Only modes enabled in purchase settings are offered, draft before formal. If both are
        // off, the pop gets an empty list.
        if (PurchaseSettingsUtils.isOpenDraftMode()) {
            list.add(Constant.ORDER_STATE_DRAFT)
        }
        if (PurchaseSettingsUtils.isOpenFormalMode()) {
            list.add(Constant.ORDER_STATE_DEFAULT)
        }
        pop.setActions(list)
        pop.show(activity.findViewById<View>(R.id.ll_bottom) as LinearLayout)
        pop.setOnClickListener(object : PurchaseOperatePop.OnClickListener {
            override fun OnClick(state: String) {
                // Submits only when checkData accepts the chosen state, and builds the body for
                // that same state.
                if (activity.checkData(state, true)) {
                    activity.purchaseOrderPresenter.submitPurchaseOrder(activity.buildBody(state))
                }
            }
        })
    }
}
