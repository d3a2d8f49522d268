/*
 * Carries a departure order list with urlId and eventTag, but no status code.
 */
package com.solsarex.saas.bean

/**
 * 出场单列表
 */
class DepartureOrderListBeanEvent {
    /**
     * 1开单出场单列表
     */
    var data: DepartureOrderListBean? = null

    var urlId: Int = 0
    var eventTag: Long = 0 //区分多个同样引用event
}
