/*
 * One row of the share statistics list; viewType selects the row layout and businessType the share
 * kind, with contact fields for application-detail rows.
 */
package com.solsarex.saas.entity

/**
 *  描述：分享统计详情对象
 */
class ShareStatisticsDetails {

    var itemDesc: String? = null

    // 数量
    var itemCount: String? = null

    // 单据业务类型
    var businessType: Int = -1
    /**
     * The no-arg constructor leaves this at VIEW_TYPE_APPLY_DETAIL, while the four-argument one
     * defaults to VIEW_TYPE_SHARE_CLICK_COUNT.
     */
    var viewType: Int = VIEW_TYPE_APPLY_DETAIL

    companion object {
        const val VIEW_TYPE_SHARE_CLICK_COUNT = 0
        const val VIEW_TYPE_APPLY_PEOPLE_COUNT = 1
        const val VIEW_TYPE_DESC = 2
        const val VIEW_TYPE_APPLY_DETAIL = 3

        /**
         * Equals the field default -1, so an unset businessType reads as none.
         */
        const val BUSINESS_TYPE_NONE = -1
        const val BUSINESS_TYPE_SELL_SHARE = 0
        const val BUSINESS_TYPE_PROCHASE_SHARE = 1
        const val BUSINESS_TYPE_STOCK_SHARE = 2
    }


    constructor() {
    }

    /**
     * businessType has no default, so ShareStatisticsDetails(businessType =
     * BUSINESS_TYPE_SELL_SHARE) gives a click-count row with null text.
     */
    constructor(itemDesc: String? = null, itemCount: String? = null, viewType: Int = VIEW_TYPE_SHARE_CLICK_COUNT, businessType: Int) {
        this.itemDesc = itemDesc
        this.itemCount = itemCount
        this.viewType = viewType
        this.businessType = businessType
    }


    // 申请详情
    var contact: String? = null                  // 联系人
    var phone: String? = null                 // 联系电话
    var company: String? = null                // 公司名称
    var address: String? = null                 // 地址
    var create_time: String? = null            // 申请时间
}
