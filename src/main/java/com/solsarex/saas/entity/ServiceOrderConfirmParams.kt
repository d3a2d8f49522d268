/*
 * Mutable, serializable parameters for confirming a service order; every value, amounts included,
 * is a nullable String, and shop and detail lines travel as nullable lists.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class ServiceOrderConfirmParams: Serializable {
    var rules_id: String? = null
    var coupon_id: String? = null
    var user_number: String? = null
    var shop_number: String? = null
    var order_amount: String? = null
    var discount_amount: String? = null
    var order_type: String? = null
    var password: String? = null
    var pay_type: String? = null
    var service_nums: String? = null
    var service_id: String? = null
    var company_shop_list: ArrayList<CompanyShopParams>? = null
    @JvmField var is_qualify: String? = null
    var order_detail_list: ArrayList<ServiceOrderDetailEntity>? = null

    fun set_qualify(is_qualify: String?) { this.is_qualify = is_qualify }
}
