/*
 * Builds a full-width white drop-down once, in the constructor: a title row that starts hidden and
 * a vertical RecyclerView, stacked in a LinearLayout. Callers set the title and the adapter in any
 * order, then call show, which opens it below the anchor.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A drop-down with an optional title and a list (the caller's adapter), shown under an anchor. */
class CommonFilterSelectPop(private val mContext: Context) : PopupWindow(mContext) {
    private val tvTitle = TextView(mContext)
    private val recyclerView = RecyclerView(mContext)

    init {
        val layout = LinearLayout(mContext)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        // 12dp turned into pixels for the screen's density, so at density 2.0 the title gets 24px
        // on each side.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, mContext.resources.displayMetrics).toInt()
        tvTitle.setPadding(padding, padding, padding, padding)
        // Stays hidden until setTitle gets a non-empty text, so a list with no title shows no
        // blank row.
        tvTitle.visibility = View.GONE
        layout.addView(tvTitle, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        layout.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        contentView = layout
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable together let a tap outside the popup, or Back, close it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    fun show(anchor: View) {
        showAsDropDown(anchor)
    }
}
