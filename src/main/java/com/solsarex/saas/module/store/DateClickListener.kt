package com.solsarex.saas.module.store

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils

/**
 * Date row of StoreOperatingStatisticsActivity: opens the range picker on the dates shown, writes
 * the picked range back into the start and end fields (which onLoad sends) and reloads the list.
 */
class DateClickListener private constructor(private val activity: StoreOperatingStatisticsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.dateSelectDialog == null) {
            activity.dateSelectDialog = DateSelectUtils(activity)
        }
        val tvStart = activity.findViewById<TextView>(R.id.tv_start_date_storeOperatingStatisticsActivity)
        val tvEnd = activity.findViewById<TextView>(R.id.tv_end_date_storeOperatingStatisticsActivity)
        activity.dateSelectDialog?.showDateDialog(tvStart.text.toString(), tvEnd.text.toString(), DateSelectUtils.Listener { startDate, endDate ->
            tvStart.text = startDate
            tvEnd.text = endDate
            // Today's single day keeps the "今日" label the screen starts with; any other range
            // shows its two dates.
            activity.findViewById<TextView>(R.id.tv_date_storeOperatingStatisticsActivity).text =
                if (startDate == endDate && startDate == TimeUtil.getDate()) "今日" else "$startDate 至 $endDate"
            activity.onLoad(false)
        })
    }

    companion object {
        fun create(activity: StoreOperatingStatisticsActivity): DateClickListener = DateClickListener(activity)
    }
}
