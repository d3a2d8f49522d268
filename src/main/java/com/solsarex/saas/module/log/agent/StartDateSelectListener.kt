/*
 * Applies a picked start date by writing it to tv_start_time and the activity's startDate, then
 * calls getAgentSettledDetail again to reload the settled detail.
 */
package com.solsarex.saas.module.log.agent

import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.DateSelectUtils2

internal class StartDateSelectListener(internal val owner: StartDateClickListener) : DateSelectUtils2.Listener {
    override fun onConfirm(value: String?) {
        owner.activity.findViewById<TextView>(R.id.tv_start_time).text = value
        owner.activity.startDate = value
        owner.activity.getAgentSettledDetail()
    }
}
