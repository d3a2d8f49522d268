/*
 * Groups a list of SourceEnterProductParams under shared vehicle, driver, stall, date and market
 * fields.
 */
package com.solsarex.saas.entity

class SourceEnterParams {
    var car_number : String? = null
    var driver_name : String? = null
    var driver_tel : String? = null
    var products : List<SourceEnterProductParams>? = null
    var stall_id : String? = null
    var tdate : String? = null
    var zsy_market_id : String? = null
}
