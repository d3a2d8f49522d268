/*
 * Pairs a batch id with its batch number, both nullable.
 */
package com.solsarex.saas.entity

class AquaticBatchListEntity {
    var batch_id: String? = null
    var batch_no: String? = null
}
