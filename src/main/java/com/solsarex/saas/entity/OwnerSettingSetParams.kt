/*
 * Carries one state for several owner ids, plus optional paging values for a returned list, all
 * nullable.
 */
package com.solsarex.saas.entity

class OwnerSettingSetParams {
    var state: String? = null
    var owner_ids: MutableList<String>? = null
    var return_list: Int? = null
    var return_start: Int? = null
    var return_limit:Int? = null
}
