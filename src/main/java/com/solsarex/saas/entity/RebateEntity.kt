/*
 * Mutable rebate record; rebate defaults to 0f and type to 0.
 */
package com.solsarex.saas.entity

class RebateEntity {

    var successAt: String? = null
    var finishedAt: String? = null
    var rebate: Float = 0.toFloat()
    var type: Int = 0

    var remark: String? = null
    var title: String? = null

}
