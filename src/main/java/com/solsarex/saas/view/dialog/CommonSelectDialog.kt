/*
 * Builds a dialog that lists text items as tappable rows, one of which may be marked as the
 * current choice. The Builder collects the title, items, marked index and callback; build creates
 * the rows in a scrolling column under the title; and a tap on a row closes the dialog before
 * calling the callback.
 */
package com.solsarex.saas.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** A single-choice list dialog: the chosen row (marked) is reported with its position and text, then the dialog closes. */
class CommonSelectDialog(context: Context) : Dialog(context) {

    fun interface ListCallbackSingleChoice {
        fun onSelection(dialog: CommonSelectDialog, itemView: View, which: Int, text: CharSequence)
    }

    class Builder(private val context: Context) {
        private var title: String? = null
        private var items: List<CharSequence> = emptyList()
        /**
         * The default of -1 matches no row, so no row is marked unless itemsCallbackSingleChoice
         * gives an index.
         */
        private var selectedIndex = -1
        private var callback: ListCallbackSingleChoice? = null

        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        fun items(items: List<CharSequence>): Builder {
            this.items = items
            return this
        }

        fun itemsCallbackSingleChoice(selectedIndex: Int, callback: ListCallbackSingleChoice): Builder {
            this.selectedIndex = selectedIndex
            this.callback = callback
            return this
        }

        fun build(): CommonSelectDialog {
            val dialog = CommonSelectDialog(context)
            // A window feature can only be requested before content is set, so this comes before
            // setContentView below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val panel = SimpleDialogViews.panel(context)
            // A null or empty title adds no title row.
            if (!title.isNullOrEmpty()) panel.addView(SimpleDialogViews.text(context, title, 16f, true))
            val list = LinearLayout(context)
            list.orientation = LinearLayout.VERTICAL
            items.forEachIndexed { index, text ->
                val row: TextView = SimpleDialogViews.text(context, if (index == selectedIndex) "✓ $text" else text)
                if (index == selectedIndex) row.setTextColor(Color.parseColor("#F40C0C"))
                row.setOnClickListener { view ->
                    dialog.dismiss()
                    // The callback gets the item's own text, without the check mark, together with
                    // its index in items.
                    callback?.onSelection(dialog, view, index, text)
                }
                list.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // The rows sit in a ScrollView, so a list taller than the dialog scrolls.
            val scroll = ScrollView(context)
            scroll.addView(list)
            panel.addView(scroll)
            dialog.setContentView(panel)
            return dialog
        }

        /**
         * Each call builds and shows a new dialog.
         */
        fun show(): CommonSelectDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }
    }
}
