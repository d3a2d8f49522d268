/*
 * Lets the user choose an arrival date and time with minutes, formatted as yyyy/MM/dd HH:mm. On
 * click it opens a date dialog that starts from the text already in the arrival-time field, and
 * writes the confirmed value back into that same field.
 */
package com.solsarex.saas.module.entry_appointment

import android.view.View
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.util.DateSelectUtils2

class ArrivalTimeClickListener(private val activity: EntryAppointmentAddActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val dateUtil = DateSelectUtils2(
            activity,
            booleanArrayOf(true, true, true, true, true, false),
            "yyyy/MM/dd HH:mm"
        )
        dateUtil.showDateDialog(
            activity.findViewById<TextView>(R.id.tv_arrival_time).text.toString(),
            object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {

                    // Because the field is both the dialog's starting value and its output, the
                    // next click reopens the dialog at the time last confirmed.
                    activity.findViewById<TextView>(R.id.tv_arrival_time).text = date
                }
            })
    }
}
