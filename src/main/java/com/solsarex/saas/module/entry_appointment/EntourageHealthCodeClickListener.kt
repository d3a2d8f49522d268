/*
 * On click, passes the URL of the entourage's health code to the detail activity's showBigImage.
 * If entourage or healthCode is null, the URL passed is null.
 */
package com.solsarex.saas.module.entry_appointment

import android.view.View
import com.solsarex.saas.entity.EntryAppointmentDetailEntity

class EntourageHealthCodeClickListener(
    private val entity: EntryAppointmentDetailEntity,
    private val activity: EntryAppointmentDetailActivity
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showBigImage(entity.entourage?.healthCode?.url)
    }
}
