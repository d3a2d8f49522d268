package cn.solsarex.android.saas.sales.entity

import com.google.gson.annotations.SerializedName

/**
 * One goods line of a purchase order as it is sent to buy/save (line id, product, quantity, price,
 * cost sharing and the ledger line it came from).
 */
data class PurchaseGoodItemParams(
        var id: String? = null,
        var product_id: String? = null,
        @SerializedName("package")
        var packageValue: String? = null, //件数
        var weight: String? = null,
        var tare: String? = null, //皮重
        var price: String? = null,
        var buy_commission: String? = null, //配货佣金
        var suggest_price: String? = null,
        var source_code: String? = null,
        var amount: String? = null,
        var unit_id: String? = null,
        var share_fee: String? = null,
        var total_cost_amount: String? = null,
        var cost_price: String? = null,
        var ledger_detail_id: String? = null
)
