package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A product line of a sales return: what is returned (batch, owner, board, unit), how much, and
 * how much may still be returned of the sale it comes from.
 */
class GoodsReturnItem : Serializable {
    var id: String? = null
    var product_id: String? = null
    var name: String? = null
    var img_url: String? = null
    //是否为定价商品
    @SerializedName("is_fixed")
    var ifFixed: String? = null
    //是否是寄售
    @SerializedName("is_sell")
    var ifSell: String? = null
    var fixed_weight: String? = null
    var agent_sell_id: String? = null
    var batch_number: String? = null
    var container_no: String? = null
    var owner_id: String? = null
    var owner_name: String? = null
    var board_id: String? = null
    var board_number: String? = null

    var price: String? = null
    @SerializedName("package")
    var packageValue: String? = null
    var weight: String? = null
    var amount: String? = null
    var sales_number: String? = null

    var unit_id: String? = null
    var unit_name: String? = null
    var unit_level: String? = null
    var package_unit_name: String? = null
    var return_unit_list: List<ProductMultiUnitItemEntity>? = null
    var compute_price_unit_id: String? = null
    var compute_price_unit_name: String? = null

    //商品等级
    var product_level: ArrayList<GoodLevelEditEntity>? = null
    var product_level_state: String? = null
    var product_level_id: String? = null
    var product_level_name: String? = null

    var custom_commission: String? = null
    var custom_commission_unit: String? = null

    //the sale (and its line) the goods come back from; "0" when none was picked
    var sell_id: String? = null
    var sell_product_id: String? = null
    var max_return_amount: String? = null
    var max_return_weight: String? = null
    var max_return_package: String? = null

    /**
     * Consigned goods: sold for an owner.
     */
    val isAgent: Boolean
        get() = "1" == ifSell || (agent_sell_id?.toIntOrNull() ?: 0) > 0

    fun isFixed(): Boolean {
        return "1" == ifFixed
    }
}
