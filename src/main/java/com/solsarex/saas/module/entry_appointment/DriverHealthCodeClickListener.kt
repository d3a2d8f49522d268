/*
 * On click, passes the URL of the driver's health code to the detail activity's showBigImage. If
 * driverInfo or healthCode is null, that URL is null.
 */
package com.solsarex.saas.module.entry_appointment

import android.view.View
import com.solsarex.saas.entity.EntryAppointmentDetailEntity

class DriverHealthCodeClickListener(
    private val entity: EntryAppointmentDetailEntity,
    private val activity: EntryAppointmentDetailActivity
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showBigImage(entity.driverInfo?.healthCode?.url)
    }
}
