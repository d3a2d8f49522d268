/*
 * Holds the recharge-record filter as five nullable strings, each null until set, with no defaults
 * or checks.
 */
package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Filter of the voucher-centre recharge records.
 */
class RechargeRecordFilterParams : Serializable {
    var pay_type: String? = null
    var pay_state: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var user_id: String? = null
}
