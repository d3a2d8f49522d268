/*
 * Pairs a batch identifier with a nullable list of InsertData rows.
 */
package com.solsarex.saas.entity

data class OtherAmountSaveParams(
    var batch_id: String? = null,
    var insertData: List<InsertData>? = null
)
