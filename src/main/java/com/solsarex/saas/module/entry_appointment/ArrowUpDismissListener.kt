/*
 * When a popup window is dismissed, sets the given text view's end-side drawable to the up-arrow
 * icon and clears its other compound drawables.
 */
package com.solsarex.saas.module.entry_appointment

import android.widget.PopupWindow
import android.widget.TextView
import com.solsarex.saas.R

class ArrowUpDismissListener(private val tv: TextView) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0)
    }
}
