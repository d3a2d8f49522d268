/*
 * Extends ListData typed to rank rows and adds a nullable totals header.
 */
package com.solsarex.saas.entity

class DataCenterCustomDealRankEntity : ListData<DataCenterCustomDealRankListEntity>() {
    var total: DataCenterCustomDealRankTotalEntity? = null


}
