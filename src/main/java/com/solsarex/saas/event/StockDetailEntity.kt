/*
 * Extends a ListData of stock log entries with an optional block of stock totals that stays null
 * until it is assigned.
 */
package com.solsarex.saas.event

import com.solsarex.saas.entity.ListData

class StockDetailEntity : ListData<StockLogsEvent.StockLog>() {

    var total: TotalBean? = null

    /**
     * Being inner, each TotalBean is bound to an outer StockDetailEntity instance and is created
     * through one; open allows subclasses.
     */
    open inner class TotalBean {

        /**
         * The in, out, left and init counts are strings, so they must be parsed before any sum.
         */
        var in_package: String? = null
        var out_package: String? = null
        var left_package: String? = null
        var init_package: String? = null
        var in_weight: String? = null
        var out_weight: String? = null
        var left_weight: String? = null
        var init_weight: String? = null
        var package_unit_name: String? = null

        /**
         * These four _show strings are stored apart from the raw package values, with nothing here
         * keeping them in step.
         */
        var in_package_show: String? = null
        var out_package_show: String? = null
        var left_package_show: String? = null
        var init_package_show: String? = null
    }
}
