package com.solsarex.saas.entity

/**
 * 进场预约 list row. state: 0 待进场, 1/2 已进场, 3 已出场, 5 已取消. foreignAemsState "1": the
 * market reports it in real time. actual is the amount to pay.
 */
class EntryAppointmentHistoryEntity {
    var id: String? = null
    var orderNo: String? = null
    var tenantId: String? = null
    var state: String? = null
    var foreignAemsState: String? = null
    var carNumber: String? = null
    var carModel: String? = null
    var productName: String? = null
    var actualPropertyName: String? = null
    var actualRegionName: String? = null
    var actual: String? = null
    var reserveTime: String? = null
    var enterTime: String? = null
    var exitTime: String? = null
}
