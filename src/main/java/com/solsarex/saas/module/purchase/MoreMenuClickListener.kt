/*
 * Builds the "more" pop-up menu for a purchase order detail screen and anchors it to the toolbar's
 * more button. The chosen state index is dispatched to the detail activity or to another screen,
 * and indexes without a branch do nothing. The converting branch passes data to the sales screen
 * through a JSON cache file instead of the start call.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import android.widget.TextView

import com.dralelin.cancertool.Util.JsonUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderGoodItem
import com.solsarex.saas.entity.Share
import com.solsarex.saas.module.allot.AllotOrderAddNewActivity
import com.solsarex.saas.module.sell.SalesOrderActivity
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.view.pop.SalesMenuSelectPop

class MoreMenuClickListener(private val buyOrder: BuyOrderDetail, private val activity: PurchaseOrderDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val pop = SalesMenuSelectPop(activity)
        pop.setPurchaseOrder(true)
        // Creating an allot order is offered only when the order state is "0" and the loaded
        // detail is not marked finished; a null detail counts as not finished.
        pop.setCreateAllotShow("0" == buyOrder.state && "1" != activity.orderDetail?.is_finish)   //单据完成了，无法创建调拨单
        pop.setOnClickListener(object : SalesMenuSelectPop.OnClickListener {
            override fun OnClick(state: Int) {
                when (state) {
                    0 -> {
                        // Unregisters before opening a blank purchase order, then closes this
                        // detail screen.
                        activity.unregister()
                        PurchaseOrderActivity.start(activity)
                        activity.finish()
                    }
                    1 -> {
                        activity.unregister()
                        // Same as the new-order branch, but the current order is passed so it can
                        // be copied.
                        PurchaseOrderActivity.startForCopy(activity, buyOrder)
                        activity.finish()
                    }
                    3 -> {
                        //分享
                        val share = Share()
                        // Share fields come from the loaded detail and stay null when no detail
                        // has been loaded.
                        share.data = Share.DataBean().apply {
                            url = activity.orderDetail?.url
                            img_url = activity.orderDetail?.img_url
                            summary = activity.orderDetail?.summary
                            title = activity.orderDetail?.title
                        }
                        activity.showShareDialog(share, 0, null)
                    }
                    4 -> //分享到拓展
                        activity.sellController.shareShareExtension("5", null,activity.purchaseId)
                    7 -> //创建调拨单
                        AllotOrderAddNewActivity.start(activity.mContext,activity.purchaseId)
                    8 -> //打印
                        activity.print()
                    9->{ //转为销售单
                        // Nothing happens when the detail has not been loaded.
                        activity.orderDetail?.let {
                            val order = SalesOrder()
                            val products = arrayListOf<SalesOrderGoodItem>()
                            // Top-level products and the products nested in each board entry are
                            // flattened into one list. For example, 2 products plus one board
                            // holding 3 gives 5 items.
                            it.products?.forEach {
                                products.add(activity.getSalesOrderGoodItem(it))
                            }

                            it.board_list?.forEach {
                                it.product?.forEach {
                                    products.add(activity.getSalesOrderGoodItem(it))
                                }
                            }

                            order.products = products
                            // The converted order goes to a fixed default customer with id "0" and
                            // keeps the purchase order's warehouse.
                            order.custom_id = "0"
                            order.custom_name = "顾客"
                            order.warehouse_id = it.warehouse_id
                            order.warehouse_name = it.warehouse_name
                            // The cache must be written before the sales screen starts in "copy"
                            // mode, because that screen receives the order only through this file.
                            JsonCacheUtils.saveJsonToCache(activity, "salesOrder.json", JsonUtils.toJson(order))
                            SalesOrderActivity.startActivity(activity, "copy")
                        }
                    }
                }
            }
        })
        pop.show(activity.findViewById<TextView>(R.id.toolbar_more))
    }
}
