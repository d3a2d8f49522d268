/*
 * Extends ListData of SourceDataCenterEntity rows with one nullable total summary.
 */
package com.solsarex.saas.entity

class SourceDataCenterListEntity : ListData<SourceDataCenterEntity>() {
    var total: SourceDataCenterListTotalEntity? = null
}
