/*
 * Holds serializable order search filters: customer fields start null, other ids and names start
 * empty, and a date range is set.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DateUtils

import java.io.Serializable

class GiveOrderSearch : Serializable {
    var customId: String? = null//客户id
    var customName: String? = null//客户名称
    var warehouseId: String? = ""//仓库id
    var warehouseName: String? = ""//仓库名称
    var createUserId: String? = ""//制单人id
    var createUserName: String? = ""//制单人名称
    var orderNo: String = ""//订单号

    /**
     * Both dates are computed per instance when the object is constructed.
     */
    var beginDate: String? = DateUtils.getBeforeMonthToday()//开始时间

    var endDate: String? = DateUtil.getDate()//结束时间
}
