/*
 * On click, posts a new MainTabJumpEvent with homeTabIndex 3 to the default EventBus; the object
 * holds no state, so one instance serves every view.
 */
package com.solsarex.saas.module.main

import android.view.View
import com.solsarex.saas.event.MainTabJumpEvent
import de.greenrobot.event.EventBus

internal object HomeTabJumpClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        val event = MainTabJumpEvent()
        event.homeTabIndex = 3
        EventBus.getDefault().post(event)
    }
}
