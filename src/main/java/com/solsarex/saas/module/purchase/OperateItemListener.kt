/*
 * Routes actions picked in the purchase operate pop-up to the activity held by the listener,
 * mostly through its buy controller. Submit and save share mSubmitFlag to block a second request:
 * each sets the flag before calling the controller, and this class never clears it.
 */
package com.solsarex.saas.module.purchase

import com.solsarex.saas.constant.Constant
import com.solsarex.saas.module.buy.BuyReturnOrderActivity
import com.solsarex.saas.view.pop.PurchaseOperatePop

class OperateItemListener(private val listener: OperateClickListener) : PurchaseOperatePop.OnClickListener {

    override fun OnClick(action: String) {
        when {
            // Default and draft share one path, and the action is passed to both checkData and
            // buildBody, so the body carries the chosen state.
            action == Constant.ORDER_STATE_DEFAULT//取消存草稿 ==》 确认
                    || action == Constant.ORDER_STATE_DRAFT-> {//存草稿 ==》 存草稿
                if (listener.activity.checkData(action)) {
                    // The flag is checked only after validation passes, so repeated taps return
                    // here without sending another request.
                    if (listener.activity.mSubmitFlag) return
                    listener.activity.mSubmitFlag = true
                    listener.activity.buyController.submitPurchaseOrder(listener.activity.buildBody(action))
                }
            }
            action == Constant.ORDER_STATE_DELETE -> {
                listener.activity.buyController.deleteBuy(listener.activity.purchaseId)
            }
            action == Constant.ORDER_STATE_MODIFY -> {
                listener.activity.unregister()
                // Reopens the detail screen in edit mode; a null purchaseId is passed as an empty
                // string.
                PurchaseOrderDetailActivity.start(listener.activity, listener.activity.purchaseId ?: "", true)
            }
            action == Constant.ORDER_STATE_SAVE -> {
                if (listener.activity.mSubmitFlag) return
                listener.activity.mSubmitFlag = true
                // Save skips checkData and always builds the body with state "0".
                listener.activity.buyController.modifyBuyDetail(listener.activity.buildBody("0"))
            }
            action == Constant.ORDER_STATE_REVOKE -> {
                listener.activity.showRevokeDialog()
            }
            action == Constant.ORDER_STATE_RETURN -> {
                BuyReturnOrderActivity.start(listener.activity, listener.activity.orderDetail, null, false)
            }
            action == Constant.ORDER_STATE_SELL_OUT -> {
                listener.activity.buyController.checkSellOut(listener.activity.purchaseId, listener.activity.warehouse?.warehouse_id)
            }
            action == Constant.ORDER_STATE_SELL_OUT_CANCEL-> {//取消售罄
                // Passing false distinguishes cancelling a sell-out from marking one.
                listener.activity.showSellOutDialog(false)
            }
        }
    }
}
