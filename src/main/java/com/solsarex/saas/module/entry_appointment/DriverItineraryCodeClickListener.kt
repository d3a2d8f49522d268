/*
 * On click, passes the URL of the driver's itinerary code to the detail activity's showBigImage.
 * If driverInfo or itineraryCode is null, the URL passed is null.
 */
package com.solsarex.saas.module.entry_appointment

import android.view.View
import com.solsarex.saas.entity.EntryAppointmentDetailEntity

class DriverItineraryCodeClickListener(
    private val entity: EntryAppointmentDetailEntity,
    private val activity: EntryAppointmentDetailActivity
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showBigImage(entity.driverInfo?.itineraryCode?.url)
    }
}
