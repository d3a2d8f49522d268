/*
 * Builds a tip popup around a single TextView at construction; the caller positions and opens it
 * with the PopupWindow show methods.
 */
package com.solsarex.saas.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A small dark tip with a text, shown next to a view; a touch outside closes it. */
class PopViewTip(context: Context, text: String?) : PopupWindow(context) {
    init {
        val tv = TextView(context)
        // 8dp in pixels for the current density; at density 3.0 this is 24px of padding on each
        // side.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
        tv.setPadding(padding, padding, padding, padding)
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tv.setBackgroundColor(Color.parseColor("#CC000000"))
        tv.text = text
        contentView = tv
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // A transparent window background leaves only the text view's own translucent fill
        // visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
