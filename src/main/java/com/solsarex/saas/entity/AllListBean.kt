/*
 * Holds one Serializable list entry: a type id and name, plus agent sale details such as product,
 * quantity, weight, package, unit and date.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AllListBean : Serializable {
    var type_id:Int = 0
    var type_name: String? = null

    var agent_sell_id: String? = null
    var create_time: String? = null
    var define_name: String? = null
    var is_fixed: String? = null
    /**
     * Gson reads and writes this property under the key package, which is a reserved word in
     * Kotlin.
     */
    @SerializedName("package")
    var packageX: String? = null
    var product_id: String? = null
    var quantity: String? = null
    var tdate: String? = null
    var weight: String? = null
    var unit_id: String? = null
}
