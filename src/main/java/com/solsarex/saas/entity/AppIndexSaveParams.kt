/*
 * Holds a list of app entries and a market id, both nullable.
 */
package com.solsarex.saas.entity

class AppIndexSaveParams {
    var app_list: List<String>? =null
    var zsy_market_id :String? =null
}
