package com.solsarex.saas.entity

import java.io.Serializable

/**
 * 门店订单-订单管理-搜索请求实体
 */
class StoreOrderManageSearchEntity : Serializable {

    /** 搜索 客户Id*/
    var custom_user_id: String? = null

    /**搜索 客户名称*/
    var custom_user_name: String? = null

    /**搜索 订单状态 */
    var order_type: String? = null

    /**搜索 开始日期 */
    var start_date: String? = null

    /**搜索 截止日期 */
    var end_date: String? = null
}
