package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A product line of a customer document (sales / return order) in the statement lists.
 * is_show: whether the line is shown while the document's product list is folded; it can also
 * be set through set_show, as callers do both.
 */
class CustomerDocProductEntity : Serializable {
    var define_name: String? = null
    var name: String? = null
    var is_fixed: String? = null
    /**
     * "package" is a Kotlin keyword, so Gson maps the JSON key "package" to this property.
     */
    @SerializedName("package")
    var packageValue: String? = null
    var package_unit_name: String? = null
    var weight: String? = null
    var price: String? = null
    var product_amount: String? = null
    var amount: String? = null
    var out_unit_name: String? = null

    @set:JvmName("setIs_show")
    var is_show: Boolean = true

    fun set_show(is_show: Boolean) {
        this.is_show = is_show
    }
}
