package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One product line of an owner's delivery (代卖发货单) with what has been received of it.
 */
class AgentInOrderProductEntity : Serializable {
    var product_id: String? = null
    var define_name: String? = null

    @get:JvmName("getIs_fixed")
    @set:JvmName("setIs_fixed")
    var is_fixed: String? = null

    /**
     * package is a Kotlin keyword, so Gson maps the JSON key package onto this property.
     */
    @SerializedName("package")
    var packageValue: String? = null
    var weight: String? = null
    var received_package: String? = null
    var received_weight: String? = null
    var package_unit_name: String? = null
    var weight_unit_name: String? = null
    var fixed_weight: String? = null
    var price: String? = null
    var cost_price: String? = null
    var custom_commission_unit: String? = null
    var custom_commission: String? = null
    var owner_commission_unit: String? = null
    var owner_commission: String? = null
    var agent_rebate_commission_unit: String? = null

    fun is_fixed(): String? = is_fixed
}
