/*
 * Holds the full detail of one sale batch: vehicle, card, owner and product, finish and settlement
 * status with their times, weight and amount totals, images, settlement info, product summaries
 * and extra charges. It is Serializable, as is its settle_info type.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AquaticSaleBatchDetailEntity : Serializable {

    var id: String? = null
    var batch_id: String? = null
    var batch_no: String? = null
    var car_no: String? = null
    var product_name: String? = null
    var car_number: String? = null
    var card_id: String? = null
    var card_name: String? = null
    var card_no: String? = null
    /**  0：未对接 1：已完成   */
    var is_finish: String? = null
    var finish_time: String? = null
    var tenant_id: String? = null
    var owner: String? = null
    var owner_name: String? = null
    var remark: String? = null
    var create_time: String? = null
    var update_time: String? = null
    var total_weight: String? = null
    var total_amount: String? = null
    var weight_unit_str: String? = null
    var count: String? = null
    var create_time_text: String? = null
    var finish_time_text: String? = null
    var imgs: List<UploadImageEntity>? = null

    /**
     * 是否结算(0:未结算，1：已结算)
     */
    @get:JvmName("getIs_settle")
    var is_settle: String? = null
    var settle_info: AquaticBatchSettleInfoEntity? = null

    /** 货主  */
    var seller_name: String? = null
    var commission_type: String? = null
    var owner_id: String? = null
    var products: List<AquaticBatchDetailSummaryEntity>? = null
    /**
     * Starts as an empty list rather than null, so callers can add charges without a null check.
     */
    var other_info: MutableList<AgentChargeFee> = ArrayList()

    /**
     * Returns is_settle; the property's getter has the JVM name getIs_settle, so this function can
     * keep the is_settle name without a signature clash.
     */
    fun is_settle() = is_settle
}
