/*
 * Extends the inherited list of AquaticBatchSummaryEntity rows with a single total object that
 * covers the whole listing.
 */
package com.solsarex.saas.entity

class AquaticBatchSummaryListEntity : ListData<AquaticBatchSummaryEntity>() {
    val total: SellBatchDataEntity? = null
}
