package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The drop-down list of valuation units under the valuation field; the caller may resize it through getLayoutParams. */
class SpinnerPopValuationSelectUnit(private val mContext: Context) : PopupWindow(mContext) {
    private val recyclerView = RecyclerView(mContext)

    init {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.setBackgroundColor(Color.WHITE)
        recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView = recyclerView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    /** The list's layout params; a new height applies from the next layout. */
    fun getLayoutParams(): ViewGroup.LayoutParams = recyclerView.layoutParams

    fun show(anchor: View) {
        width = anchor.width
        showAsDropDown(anchor)
    }
}
