package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.event.ImageUpdateEvent

/**
 * 进货明细修改参数
 */
class ProductEntryDetailModifyParams {
    /**
     * 进货表id
     */
    var id: String? = null
    /**
     * 批号
     */
    var ledger_id: String? = null
    /**
     * 车牌号
     */
    var car_number: String? = null
    /**
     * 司机电话
     */
    var driver_tel: String? = null
    /**
     * 司机名称
     */
    var driver_name: String? = null

    /**
     * 重量
     */
    var weight: String? = null
    /**
     * 单位id
     */
    var unit_id: String? = null
    /**
     * 区域id
     */
    var area_id: String? = null
    /**
     * 数量
     */
    @SerializedName("package")
    var number: String? = null
    /**
     * 进货日期
     */
    var tdate: String? = null
    /**
     *质检凭证
     */
     var attachment_urls: MutableList<ImageUpdateEvent.Data>? = null
    /**
     *原产地证明
     */
     var origin_certificate_urls: MutableList<ImageUpdateEvent.Data>? = null
    /**
     * 检疫凭证
     */
     var inspection_certificate_urls: MutableList<ImageUpdateEvent.Data>? = null
}
