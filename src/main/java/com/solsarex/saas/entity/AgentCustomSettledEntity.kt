package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 自定义结算: one product of an agent batch with its unsettled figures.
 * is_all: "1" settles the whole product, "0" only the orders picked one by one; then the
 * temporary_* figures and the id lists hold the picked orders.
 */
class AgentCustomSettledEntity : Serializable {
    var isChecked: Boolean = false
    var product_id: String? = null
    var define_name: String? = null
    var board_id: String? = null
    var sell_number: String? = null
    var sell_amount: String? = null
    var settle_number: String? = null
    var settle_amount: String? = null
    var owner_commission: String? = null
    var agent_rebate_amount: String? = null

    @SerializedName("is_fixed")
    private var isFixed: String? = null

    @SerializedName("is_all")
    private var isAll: String? = "1"

    var temporary_settle_number: String? = null
    var temporary_settle_amount: String? = null
    var temporary_owner_commission: String? = null
    var temporary_agent_rebate_amount: String? = null
    var sell_ids: String? = null
    var sell_return_ids: String? = null
    var client_ids: String? = null
    var convert_ids: String? = null
    var check_order_list: ArrayList<AgentCustomSettledOrderListEntity>? = ArrayList()

    fun is_fixed(): String? = isFixed

    fun is_all(): String? = isAll

    fun set_all(is_all: String?) {
        isAll = is_all
    }
}
