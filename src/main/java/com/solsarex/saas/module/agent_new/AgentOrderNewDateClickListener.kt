/*
 * Click handler for AgentOrderNewActivity that opens a DateSelectUtils2 dialog in yyyy-MM-dd
 * format. The dialog starts from the text already in tv_date and writes the confirmed date back
 * into that view.
 */
package com.solsarex.saas.module.agent_new

import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.util.DateSelectUtils2

internal class AgentOrderNewDateClickListener(private val activity: AgentOrderNewActivity) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val dateSelectUtils =
            DateSelectUtils2(
                activity,
                booleanArrayOf(true, true, true, false, false, false),
                "yyyy-MM-dd"
            )
        // tv_date must exist in the activity's layout, since its current text is read to seed the
        // dialog.
        dateSelectUtils.showDateDialog(
            activity.findViewById<TextView>(R.id.tv_date).text.toString(),
            object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    // The view is found again when the user confirms, and its text is replaced
                    // with the returned string as is.
                    activity.findViewById<TextView>(R.id.tv_date).text = date
                }
            })
    }
}
