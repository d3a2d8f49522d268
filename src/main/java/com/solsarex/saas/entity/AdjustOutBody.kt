package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

/**
 * 货主拉走出库单 save body (stockOther/save). other_id is empty for a new order.
 */
class AdjustOutBody {
    var other_id: String? = null
    var deal_user_id: String? = null
    var deal_user_type: String? = null
    var images: ArrayList<UploadImageParams>? = null
    var note: String? = null
    var products: List<Product>? = null
    var salesman_id: String? = null
    var state: String? = null
    var tdate: String? = null
    var type_id: String? = null
    var warehouse_id: String? = null

    class Product {
        var agent_sell_id: String? = null
        var batch_number: String? = null
        var board_id: String? = null
        /**
         * package is a Kotlin keyword, so Gson writes this under the JSON key package.
         */
        @SerializedName("package")
        var packageValue: String? = null
        var product_id: String? = null
        var unit_id: String? = null
        var weight: String? = null
        var market_value: String? = null
    }
}
