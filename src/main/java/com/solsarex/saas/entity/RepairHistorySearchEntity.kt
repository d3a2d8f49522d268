package com.solsarex.saas.entity

import com.solsarex.saas.util.TimeUtil

import java.io.Serializable

/**
 * Holds repair history search filters for region, property and date range, and can be passed
 * through Java serialization.
 */
class RepairHistorySearchEntity : Serializable {
    //区域ID
    var actualRegionId: String? = null
    //区域名称
    var actualRegionName: String? = null
    //小区ID
    var actualPropertyId: String? = null
    //小区名称
    var actualPropertyName: String? = null
    //开始时间
    var start_date: String? = TimeUtil.getPastDate(29)
    //结束时间
    var end_date: String? = TimeUtil.getDate()
}
