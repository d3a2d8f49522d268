/*
 * Holds one dated point of deal-customer counts, each a nullable String.
 */
package com.solsarex.saas.entity

class DataCenterCustomActiveTrendEntity {

    var deal_custom_num: String? = null

    var date: String? = null

    var new_deal_custom_num: String? = null

    var total_deal_custom_num: String? = null
}
