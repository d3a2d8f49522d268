/*
 * Return detail result that groups the customer, the info and the product list. All three are
 * nullable and default to null.
 */
package com.solsarex.saas.entity

import java.io.Serializable

data class StoreReturnDetailResult(
    var customer: StoreReturnDetailResultCustomer? = null,
    var info: StoreReturnDetailResultInfo? = null,
    var productList: List<StoreReturnDetailResultProduct>? = null
) : Serializable
