package cn.solsarex.android.saas.sales.entity

/**
 * One board (plate number) of a purchase order with the goods loaded on it, as sent to buy/save.
 */
data class PurchasePlateNumberParams(
        var board_id: String? = null,
        var board_number: String? = null,
        var product: List<PurchaseGoodItemParams>? = null
)
