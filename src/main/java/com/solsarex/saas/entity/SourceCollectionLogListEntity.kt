/*
 * Extends ListData of SourceCollectionLogEntity rows with a total amount string and two nullable
 * total summaries.
 */
package com.solsarex.saas.entity

class SourceCollectionLogListEntity : ListData<SourceCollectionLogEntity>() {
    var total_amount: String? = null
    var total: SourceDataCenterListTotalEntity? = null
    var all_total: SourceDataCenterListTotalEntity? = null
}
