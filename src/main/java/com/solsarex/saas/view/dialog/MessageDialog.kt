/*
 * Shows a title and a message passed in through the arguments, with one confirm button that only
 * dismisses.
 */
package com.solsarex.saas.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/** A notice with a title, a message and one button that closes it. */
class MessageDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: String?, message: String?): MessageDialog {
            // Title and message are kept in the arguments bundle and read back in onCreateView.
            val dialog = MessageDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("message", message)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val context = inflater.context
        val panel = SimpleDialogViews.panel(context)
        val title = arguments?.getString("title")
        // A null or empty title adds no header row at all.
        if (!title.isNullOrEmpty()) panel.addView(SimpleDialogViews.text(context, title, 16f, true))
        // A null message still adds the row, with no text in it.
        panel.addView(SimpleDialogViews.text(context, arguments?.getString("message")))
        val confirm = SimpleDialogViews.button(context, "确定", true)
        confirm.setOnClickListener { dismiss() }
        panel.addView(SimpleDialogViews.buttonRow(context, confirm))
        return panel
    }
}
