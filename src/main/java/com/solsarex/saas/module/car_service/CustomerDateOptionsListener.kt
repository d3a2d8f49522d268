/*
 * Keeps the shared text and time holders in step with a three-column picker for day, hour and
 * minute. The caller passes Ref.ObjectRef wrappers so it can read selectText and orderTime after
 * each change. orderTime becomes "0" for use now, or otherwise a date followed by HH:mm.
 */
package com.solsarex.saas.module.car_service

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import kotlin.jvm.internal.Ref

class CustomerDateOptionsListener(selectText: Ref.ObjectRef<String?>, orderTime: Ref.ObjectRef<String?>, options2Items: ArrayList<ArrayList<String>>, options3Items: ArrayList<ArrayList<ArrayList<String>>>) : OnOptionsSelectChangeListener {
    private val selectText = selectText
    private val orderTime = orderTime
    private val options2Items = options2Items
    private val options3Items = options3Items

    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        // Day row 0 together with hour row 0 means use now, whatever the minute column shows.
        if (options1 == 0 && options2 == 0) {
            selectText.element = "用车时间：现在用车"
            orderTime.element = "0"
        } else {
            var day: String
            val times: String
            // Any day index other than 1 or 2 falls back to today.
            when (options1) {
                1 -> {
                    times = "明天"
                    day = TimeUtil.getOldDate(1, "yyyy-MM-dd")
                }
                2 -> {
                    times = "后天"
                    day = TimeUtil.getOldDate(2, "yyyy-MM-dd")
                }
                else -> {
                    times = "今天"
                    day = TimeUtil.getDate()
                }
            }

            // Labels are read from the nested lists by the selected indices, so the lists must
            // mirror the picker's columns.
            val options2Val = options2Items[options1][options2]
            val time2 = options2Val.replace("点", "")
            var options2ShowVal = time2

            // Hours and minutes below 10 get a leading zero. For example, "8点" becomes "8" and
            // then "08", and "5分" becomes "05", giving "08:05".
            if (NumberUtils.toInt(time2) < 10) {
                options2ShowVal = "0${time2}"
            }

            val options3Val = options3Items[options1][options2][options3]
            val time3 = options3Val.replace("分", "")
            var options3ShowVal = time3

            if (NumberUtils.toInt(time3) < 10) {
                options3ShowVal = "0${time3}"
            }

            day = "$day $options2ShowVal:$options3ShowVal"

            orderTime.element = day
            selectText.element = "用车时间：$times$options2ShowVal:$options3ShowVal"
        }
    }
}
