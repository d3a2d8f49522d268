/*
 * Plain holder of one purchase return, not Serializable, with supplier, warehouse, account,
 * amounts and state as nullable strings, plus attached images and returned products.
 */
package com.solsarex.saas.event

import com.solsarex.saas.bean.BuyReturnBean
import com.solsarex.saas.entity.UploadImageEntity

class BuyReturnDetail {
    var account_id: String? = null
    var account_name: String? = null
    /**
     * Starts as an empty list rather than null, so it can be iterated without a null check until
     * it is replaced.
     */
    var actions: List<String> = ArrayList()
    var batch_no: String? = null
    var batch_number: String? = null
    var buy_id: String? = null
    var buy_user_name: String? = null
    var create_time: String? = null
    var create_user_id: String? = null
    var create_user_name: String? = null
    var define_reason: String? = null
    /**
     * Nullable, unlike actions and products, so readers must handle a missing image list.
     */
    var images: List<UploadImageEntity>? = null
    var note: String? = null
    var order_no: String? = null
    var owed_amount: String? = null
    var products: List<BuyReturnBean> = ArrayList()
    var reason: String? = null
    var reason_id: String? = null
    var received_amount: String? = null
    var return_id: String? = null
    var state: String? = null
    var state_text: String? = null
    var supplier_id: String? = null
    var supplier_name: String? = null
    var tdate: String? = null
    var total_amount: String? = null
    var total_owed: String? = null
    var total_package: String? = null
    var total_reduce_amount: String? = null
    var total_weight: String? = null
    var warehouse_id: String? = null
    var warehouse_name: String? = null
}
