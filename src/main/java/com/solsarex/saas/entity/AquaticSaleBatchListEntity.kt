/*
 * Represents one sale batch as a list row. Each of its fields also appears in
 * AquaticSaleBatchDetailEntity, but unlike that type it is not Serializable. The status codes
 * is_finish and is_settle are stored as strings.
 */
package com.solsarex.saas.entity

class AquaticSaleBatchListEntity{
    var id: String? = null
    var batch_id: String? = null
    var batch_no: String? = null
    var car_no: String? = null
    var car_number: String? = null
    var card_id: String? = null
    var card_no: String? = null
    var is_finish: String? = null
    var finish_time: String? = null
    var tenant_id: String? = null
    var owner: String? = null
    var remark: String? = null
    var create_time: String? = null
    var update_time: String? = null
    var total_weight: String? = null
    var total_amount: String? = null
    var weight_unit_str: String? = null
    var count: String? = null
    var product_name: String? = null
    /**
     * 是否结算(0:未结算，1：已结算)
     */
    var is_settle: String? = null
}
