/*
 * Applies a picked end date by writing it to tv_end_time and the activity's endDate, then calls
 * getAgentSettledDetail to reload the settled detail.
 */
package com.solsarex.saas.module.log.agent

import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.DateSelectUtils2

internal class EndDateSelectListener(internal val owner: EndDateClickListener) : DateSelectUtils2.Listener {
    override fun onConfirm(value: String?) {
        owner.activity.findViewById<TextView>(R.id.tv_end_time).text = value
        owner.activity.endDate = value
        owner.activity.getAgentSettledDetail()
    }
}
