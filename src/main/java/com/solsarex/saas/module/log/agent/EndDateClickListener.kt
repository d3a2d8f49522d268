/*
 * Opens a yyyy-MM-dd date dialog that starts from the text of the activity's end-time view; the
 * picked date goes to an EndDateSelectListener built around this listener.
 */
package com.solsarex.saas.module.log.agent

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.DateSelectUtils2

internal class EndDateClickListener(internal val activity: AgentSellLogDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        DateSelectUtils2(activity, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd").showDateDialog(activity.findViewById<TextView>(R.id.tv_end_time).text.toString(), EndDateSelectListener(this))
    }
}
