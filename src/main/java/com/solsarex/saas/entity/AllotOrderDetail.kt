/*
 * Holds one order's header, its two warehouses, creator, totals, account, images, allowed actions,
 * products and extra fees. Every scalar is a nullable String. The class is Serializable, so the
 * whole object can be passed around as one value.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.event.log.OtherFee

import java.io.Serializable

class AllotOrderDetail : Serializable {

    var allot_id: String? = null
    var order_no: String? = null
    var tdate: String? = null
    var total_amount: String? = null
    var total_net_weight: String? = null
    var total_package: String? = null
    var total_tare: String? = null
    var total_weight: String? = null
    var other_amount: String? = null
    var note: String? = null
    var state: String? = null

    var create_user_id: String? = null
    var create_user_name: String? = null
    var create_time: String? = null
    var in_warehouse_id: String? = null
    var in_warehouse_name: String? = null
    var out_warehouse_id: String? = null
    var out_warehouse_name: String? = null

    /**
     * These four flags and the products and fee lists below have private setters, so code outside
     * the class can read them but never assign them.
     */
    var price_show: String? = null
        private set
    var adjust_price_show: String? = null
        private set
    var cost_price_show: String? = null
        private set
    var can_edit_price: String? = null
        private set

    /**
     * Computed again on every read from state: "8", "7", "0" and "3" each map to a fixed label,
     * and null or any other code gives the fallback label.
     */
    val stateText: String
        get() {
            return when (state) {
                "8" -> "撤销待审核"
                "7" -> "已撤销"
                "0" -> "已调拨"
                "3" -> "草稿"
                else ->"未知"
            }
        }

    var images: List<UploadImageEntity>? =null
    var actions: List<String>? =null
    var products: List<ProductBean>? = null
        private set

    var account_id: String? = null
    var account_name: String? = null
    var otherAmount:List<OtherFee>?=null
        private set
}
