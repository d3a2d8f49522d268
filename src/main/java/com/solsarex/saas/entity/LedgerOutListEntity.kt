/*
 * Page of SourceProduct rows inherited from ListData, plus an optional Total summary.
 */
package com.solsarex.saas.entity

/**
 * 供货总账--出库--tab
 */
class LedgerOutListEntity : ListData<SourceProduct>() {

    var total: StockList_New.Total? = null

}
