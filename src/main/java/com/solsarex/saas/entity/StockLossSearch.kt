package com.solsarex.saas.entity

import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.TimeUtils
import java.io.Serializable

/**
 * Filter of the stock loss list; a new one has no warehouse ("全部") and the last 30 days.
 * Serializable, it travels to the filter screen and back.
 */
class StockLossSearch : Serializable {
    var orderNo: String? = null
    var warehouseId: String? = ""
    var warehouseName: String? = "全部"
    var beginDate: String? = TimeUtils.getPastDate(30)
    var endDate: String? = TimeUtil.getDate()
}
