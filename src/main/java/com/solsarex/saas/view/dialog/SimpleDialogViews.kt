/*
 * Creates the views of the code-built dialogs in this package with fixed colors, text sizes and
 * dp-based padding, so those dialogs share one look without layout files. Each call returns a new
 * view, which the caller adds to its own layout.
 */
package com.solsarex.saas.view.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** Builds the plain parts of the small dialogs written in code: a padded vertical panel, a title, a text and a button row. */
internal object SimpleDialogViews {

    fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    fun panel(context: Context): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        val padding = dp(context, 16f)
        layout.setPadding(padding, padding, padding, padding)
        return layout
    }

    fun text(context: Context, text: CharSequence?, sizeSp: Float = 14f, bold: Boolean = false): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.setTextColor(Color.parseColor("#333333"))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        // Bold is drawn by the paint, so no bold typeface is needed.
        if (bold) tv.paint.isFakeBoldText = true
        val padding = dp(context, 8f)
        tv.setPadding(0, padding, 0, padding)
        return tv
    }

    fun button(context: Context, text: String, primary: Boolean): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv.setTextColor(if (primary) Color.WHITE else Color.parseColor("#333333"))
        // Primary buttons have white text on red; the others have dark text on light gray.
        tv.setBackgroundColor(if (primary) Color.parseColor("#F40C0C") else Color.parseColor("#F3F4F6"))
        val padding = dp(context, 10f)
        tv.setPadding(padding, padding, padding, padding)
        return tv
    }

    /** A row of buttons sharing the width equally. */
    fun buttonRow(context: Context, vararg buttons: TextView): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val margin = dp(context, 6f)
        for (b in buttons) {
            // Width 0 with weight 1 gives each button an equal share: two buttons each take half
            // of the row after margins.
            val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            // Each button gets 6dp on both sides and 12dp above, which separates the row from the
            // content.
            lp.setMargins(margin, margin * 2, margin, 0)
            row.addView(b, lp)
        }
        return row
    }
}
