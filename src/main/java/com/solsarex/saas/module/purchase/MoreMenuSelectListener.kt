/*
 * Maps the overflow menu's chosen index to an action on the purchase order activity: a new or
 * copied order, a share, an extension share, an allot order, printing, or a sales order built from
 * this order. Any index without a branch, such as 2, 5 or 6, does nothing. The new and copy
 * branches unregister the activity, start the next screen and then finish the current one.
 */
package com.solsarex.saas.module.purchase

import com.dralelin.cancertool.Util.JsonUtils
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.Share
import com.solsarex.saas.module.allot.AllotOrderAddNewActivity
import com.solsarex.saas.module.sell.SalesOrderActivity
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.view.pop.PurchaseMenuSelectPop

class MoreMenuSelectListener(private val parent:MoreClickListener):PurchaseMenuSelectPop.OnClickListener{

    override fun OnClick(state: Int) {
        when(state) {
            0 -> { //新建采购单
                parent.activity.unregister()
                PurchaseOrderNewActivity.start(parent.activity)
                parent.activity.finish()
            }
            1 -> { //复制采购单
                parent.activity.unregister()
                val order = parent.activity.orderDetail
                // This assumes the detail has been loaded, since a null orderDetail throws here.
                PurchaseOrderNewActivity.startForCopy(parent.activity, order!!)
                parent.activity.finish()
            }
            3 -> { //分享
                val share = Share()
                val shareData = Share.DataBean()
                // Each share field is null when no detail is loaded.
                shareData.url = parent.activity.orderDetail?.url
                shareData.img_url = parent.activity.orderDetail?.img_url
                shareData.summary = parent.activity.orderDetail?.summary
                shareData.title = parent.activity.orderDetail?.title
                share.data = shareData
                parent.activity.showShareDialog(share, 0, null)
            }
            4 -> {
                //扩散分享
                parent.activity.sellController.shareShareExtension("5",null,parent.activity.purchaseId)
            }
            7 -> {
                AllotOrderAddNewActivity.start(parent.activity,parent.activity.purchaseId)
            }
            8 -> { //打印
                parent.activity.print()
            }
            9 -> { //生成销售单
                val order = parent.activity.orderDetail
                // This runs only when the detail is loaded. Inside apply, products, board_list and
                // the warehouse fields refer to the order.
                order?.apply {
                    val salesOrder = SalesOrder()
                    //集合
                    val goodsList = ArrayList<GoodsItem>()
                    //普通货品
                    val normalList = products
                    // Plain products are added first, and a null list adds nothing.
                    normalList?.apply {
                        normalList.forEach{
                            goodsList.add(parent.activity.getSalesOrderGoodItem(it))
                        }
                    }
                    //车牌下的货品
                    val warehouseList = board_list
                    if (warehouseList != null) {
                        // Each board's products are then appended in board order, and boards with
                        // no product list are skipped. For example, 2 plain items plus boards with
                        // 3 and 1 items give 6 goods.
                        for (agentPlateNumberEntity in warehouseList) {
                            val oneBeanList = agentPlateNumberEntity.product
                            if (oneBeanList != null) {
                                oneBeanList.forEach{
                                    goodsList.add(parent.activity.getSalesOrderGoodItem(it))
                                }
                            }
                        }//双层遍历结束
                    }
                    //赋值
                    salesOrder.products = goodsList
                    //默认散客及原仓库
                    salesOrder.custom_id = "0"
                    salesOrder.custom_name = "顾客"
                    // The sales order keeps the purchase order's warehouse.
                    salesOrder.warehouse_id = warehouse_id
                    salesOrder.warehouse_name = warehouse_name
                    //跳转
                    val data = JsonUtils.toJson(salesOrder)
                    // The JSON is cached before the start call, which passes only the mode "copy".
                    JsonCacheUtils.saveJsonToCache(parent.activity, "salesOrder.json", data)
                    SalesOrderActivity.startActivity(parent.activity, "copy")
                }
            }
        }

    }
}
