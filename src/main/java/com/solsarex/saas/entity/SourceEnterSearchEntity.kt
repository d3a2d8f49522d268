/*
 * Serializable date-range holder. Its begin_date and end_date are filled from TimeUtil each time
 * an instance is built.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.util.TimeUtil
import java.io.Serializable

class SourceEnterSearchEntity : Serializable {

    var begin_date: String? = TimeUtil.getPastDate(30)
    var end_date: String? = TimeUtil.getDate()
}
