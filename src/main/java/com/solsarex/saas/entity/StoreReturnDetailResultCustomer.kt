package com.solsarex.saas.entity

import java.io.Serializable

/**
 * The customer of an after-sales (return) order.
 */
data class StoreReturnDetailResultCustomer(
    var name: String? = null
) : Serializable
