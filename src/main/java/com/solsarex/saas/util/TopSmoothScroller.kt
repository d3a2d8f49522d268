/*
 * Smooth scroller that snaps the target view to the start edge on both axes, so a scrolled-to item
 * lines up with the top or left of the RecyclerView instead of merely coming into view.
 */
package com.solsarex.saas.util

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
