package com.solsarex.saas.entity

import com.solsarex.saas.bean.ProductBean

/**
 * 代卖补货入库单 / 货主拉走出库单 detail (stockOtherIn/detail, stockOther/detail) and the result of
 * their save. state: 3 草稿, 0 已入库/已出库. actions lists what an out order offers
 * (REVOKE, DRAFT, PUBLISH).
 */
class AdjustDetail {
    var rid: String? = null
    var order_no: String? = null
    var state: String? = null
    var deal_user_type: String? = null
    var deal_user_id: String? = null
    var deal_user_name: String? = null
    var type_id: String? = null
    var type_name: String? = null
    var warehouse_id: String? = null
    var warehouse_name: String? = null
    var tdate: String? = null
    var salesman_id: String? = null
    var salesman_user_name: String? = null
    var create_user_name: String? = null
    var note: String? = null
    var actions: ArrayList<String>? = null
    var products: ArrayList<ProductBean>? = null
    var images: ArrayList<UploadImageEntity>? = null
}
