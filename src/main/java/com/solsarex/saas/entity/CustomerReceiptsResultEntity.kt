/*
 * Plain data holder for one customer receipt row; every field is nullable text defaulting to null.
 */
package com.solsarex.saas.entity

data class CustomerReceiptsResultEntity(var receipt_id: String? = null,
                                        var amount_received: String? = null,
                                        var account_name: String? = null,
                                        var custom_name: String? = null)
