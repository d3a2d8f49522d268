/*
 * Shows a PurchaseOperatePop above ll_bottom that lists what can be done next with the purchase
 * order. On the detail screen it lists the activity's own actions and passes the picked one to
 * OperateItemListener. On the new-order screen it lists the draft and formal states enabled in
 * settings, and submits the built order for the picked state once checkData passes.
 */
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
 * The constructor used tells which screen it serves: the new order (its modes) or the detail
 * (its actions, handled by OperateItemListener).
 */
class OperateClickListener private constructor(private val orderActivity: PurchaseOrderActivity?,
                                               private val detailActivity: PurchaseOrderDetailActivity?) : View.OnClickListener {

    constructor(activity: PurchaseOrderActivity) : this(activity, null)
    constructor(activity: PurchaseOrderDetailActivity) : this(null, activity)

    /** The detail screen that OperateItemListener acts on. */
    val activity: PurchaseOrderDetailActivity
        get() = detailActivity!!

    override fun onClick(view: View) {
        val orderActivity = orderActivity
        // A null orderActivity means the detail constructor ran, so the activity getter's !!
        // holds.
        if (orderActivity == null) {
            val pop = PurchaseOperatePop(activity)
            pop.setActions(activity.actions)
            pop.show(activity.findViewById<LinearLayout>(R.id.ll_bottom))
            pop.setOnClickListener(OperateItemListener(this))
            return
        }
        val activity = orderActivity
        val pop = PurchaseOperatePop(activity)
        // Draft comes before formal when both are on; with both off, the pop gets an empty list.
        val list = ArrayList<String>()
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
                // Nothing is submitted when checkData returns false.
                if (activity.checkData(state, true)) {
                    activity.purchaseOrderPresenter.submitPurchaseOrder(activity.buildBody(state))
                }
            }
        })
    }
}
