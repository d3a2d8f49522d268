/*
 * Underlined clickable text span that posts a MainTabJumpEvent on the default EventBus with
 * homeTabIndex 1 and tabIndex 5.
 */
package com.solsarex.saas.module.main

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.solsarex.saas.event.MainTabJumpEvent

import de.greenrobot.event.EventBus

class JumpToTabClickableSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        val event = MainTabJumpEvent()
        event.homeTabIndex = 1
        event.tabIndex = 5
        EventBus.getDefault().post(event)
    }

    /**
     * Skipping super means the paint keeps its own text color instead of the link color.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
    }
}
