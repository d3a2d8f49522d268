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

/**
 * A drop-down menu of text rows, each with the code its click reports. Base of the "more" menus of the order
 * detail screens.
 */
open class MenuSelectPop(protected val mContext: Context) : PopupWindow(mContext) {

    /** Builds the rows (text to code) and shows the menu below the anchor, at its right edge. */
    protected fun showMenu(anchor: View, items: List<Pair<String, Int>>, onClick: (Int) -> Unit) {
        val layout = LinearLayout(mContext)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, mContext.resources.displayMetrics).toInt()
        for ((text, code) in items) {
            val tv = TextView(mContext)
            tv.text = text
            tv.setTextColor(Color.parseColor("#333333"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setPadding(padding * 2, padding, padding * 2, padding)
            tv.setOnClickListener {
                dismiss()
                onClick(code)
            }
            layout.addView(tv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        contentView = layout
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        showAsDropDown(anchor, 0, 0, android.view.Gravity.END)
    }
}
