package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Intent
import com.solsarex.saas.bean.ProductBean

/**
 * The goods picker as the older purchase screens and the purchase search open it; it works as
 * GoodsListPurchaseNewActivity. With type 1 a tap returns that one good as "salesOrderItem".
 */
class GoodsListPurchaseActivity : GoodsListPurchaseNewActivity() {

    companion object {
        fun start(activity: Activity, warehouseId: String, goodsList: List<ProductBean>?, isBatchOn: Boolean,
                  isCanEditAmount: Boolean, productSize: Int) {
            val intent = Intent(activity, GoodsListPurchaseActivity::class.java)
            putExtras(intent, warehouseId, goodsList, isBatchOn, isCanEditAmount, productSize)
            activity.startActivityForResult(intent, 6)
        }

        fun start(activity: Activity, warehouseId: String, goodsList: List<ProductBean>?, type: Int) {
            val intent = Intent(activity, GoodsListPurchaseActivity::class.java)
            putExtras(intent, warehouseId, goodsList, false, false, 0)
            intent.putExtra("type", type)
            activity.startActivityForResult(intent, 6)
        }
    }
}
