/*
 * Scrolls the owner list to the group header whose label matches the letter pressed on the index
 * bar. It scans the activity's mDatas, built by OwnerListLoadObserver, for the header entry. It
 * then smooth-scrolls the list so that entry sits at the top.
 */
package com.solsarex.saas.module.basic.owner

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.solsarex.saas.R
import com.solsarex.saas.view.IndexBar
import com.solsarex.saas.view.SlideRecyclerView

class OwnerIndexPressedListener(private val observer: OwnerListLoadObserver) : IndexBar.onIndexPressedListener {
    override fun onIndexPressed(index: Int, header: String?) {
        // Stays 0 when no header matches, so an unknown label scrolls to the top of the list. The
        // lambda's own index shadows the method parameter.
        var pos = 0
        observer.activity.mDatas.forEachIndexed { index, onwerListItem ->
            if(onwerListItem.isHeader && onwerListItem.header == header) {
                pos = index
            }
        }
        val smoothScroller = object : LinearSmoothScroller(observer.activity) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START       //让RecyclerView 滚动到正数第一个Item
            }
        }
        smoothScroller.targetPosition = pos
        (observer.activity.findViewById<SlideRecyclerView>(R.id.rv).layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
    }

    override fun onMotionEventEnd() {
    }


}
