/*
 * Tapping this span posts a MainTabJumpEvent with fixed home-tab and tab indices to the default
 * EventBus, so whichever subscriber receives that event does the navigation.
 */
package com.solsarex.saas.module.main

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.solsarex.saas.event.MainTabJumpEvent

import de.greenrobot.event.EventBus

class DataCenterOwedSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        val event = MainTabJumpEvent().apply {
            homeTabIndex = 1
            tabIndex = 5
        }
        EventBus.getDefault().post(event)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so the default link colour is skipped and only underlining is
        // added.
        ds.isUnderlineText = true
    }
}
