/*
 * Describes one customer's row in the deal list; every field, including counts, amounts and
 * weights, is a nullable string with a null default.
 */
package com.solsarex.saas.entity

data class DealCustomResultItem(var custom_id: String? = null, var custom_name: String? = null, var is_new: String? = null, var selling_count: String? = null
                                , var total_amount: String? = null, var total_package: String? = null
                                , var total_weight: String? = null, var phone: String? = null, var is_shop_init_amount: String? = null)
