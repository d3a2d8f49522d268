/*
 * Search criteria for appointment history, Serializable so it can be passed whole; each new
 * instance presets its date range through TimeUtil.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.util.TimeUtil
import java.io.Serializable

class EntryAppointmentHistorySearchEntity: Serializable{

    // 开始日期
    var start_date: String? = TimeUtil.getPastDate(29)

    // 结束日期
    var end_date:String? = TimeUtil.getDate()

    /**
     * The car type id and name start null; the date range is the only preset value.
     */
    var car_type_id: String? = null

    var car_type_name: String? = null



}
