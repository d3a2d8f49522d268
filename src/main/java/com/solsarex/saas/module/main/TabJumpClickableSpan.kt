/*
 * Makes a piece of text clickable. When tapped, it posts a MainTabJumpEvent with homeTabIndex 1
 * and tabIndex 5 on the default EventBus, and any subscriber to that event does the switch.
 */
package com.solsarex.saas.module.main

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.solsarex.saas.event.MainTabJumpEvent

import de.greenrobot.event.EventBus

class TabJumpClickableSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        EventBus.getDefault().post(MainTabJumpEvent().apply {
            homeTabIndex = 1
            tabIndex = 5
        })
    }

    /**
     * Setting true keeps the link underlined.
     */
    override fun updateDrawState(ds: TextPaint) {
        //去掉下划线 false为去掉 true为加下划线
        ds.isUnderlineText = true
    }
}
