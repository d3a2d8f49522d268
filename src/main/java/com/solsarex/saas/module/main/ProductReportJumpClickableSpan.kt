/*
 * Turns a span of text into a link that posts a MainTabJumpEvent on the default EventBus, with
 * home tab index 1 and tab index 5, for whichever subscriber switches tabs.
 */
package com.solsarex.saas.module.main

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.solsarex.saas.event.MainTabJumpEvent

import de.greenrobot.event.EventBus

class ProductReportJumpClickableSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        val event = MainTabJumpEvent()
        event.homeTabIndex = 1
        event.tabIndex = 5
        EventBus.getDefault().post(event)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Only the underline is set and the base method is not called, so the link keeps the
        // paint's existing colour.
        ds.isUnderlineText = true
    }
}
