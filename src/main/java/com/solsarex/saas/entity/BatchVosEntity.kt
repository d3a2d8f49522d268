package com.solsarex.saas.entity

import java.io.Serializable

/**
 * One goods batch of an entry appointment (EntryAppointmentDetailEntity.batchVos): its products
 * with their certificates, and where it comes from.
 */
class BatchVosEntity : Serializable {
    // 商品信息
    var productDetailVos: MutableList<ProductCatInfo>? = null
    // 产地
    var origin: String? = null
    // 柜号
    var container: String? = null
    // 供货商
    var supplier: String? = null
    // 供货商电话
    var tel: String? = null
}
