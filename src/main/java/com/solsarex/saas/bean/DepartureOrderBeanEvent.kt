/*
 * Carries one departure order with urlId and code; the order starts as null and the numbers at
 * zero.
 */
package com.solsarex.saas.bean

/**
 * 出场单
 */
class DepartureOrderBeanEvent {
    /**
     * 1开单出场单
     */
    var data: DepartureOrderBean? = null

    var urlId: Int = 0
    var code: Int = 0//状态码
    var eventTag: Long = 0 //区分多个同样引用event
}
