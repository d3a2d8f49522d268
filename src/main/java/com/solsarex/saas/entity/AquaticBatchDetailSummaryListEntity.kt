/*
 * Adds to the ListData rows a total whose setter is private.
 */
package com.solsarex.saas.entity

class AquaticBatchDetailSummaryListEntity : ListData<AquaticBatchDetailSummaryEntity>() {

    var total: SellBatchDataEntity? = null
        private set

}
