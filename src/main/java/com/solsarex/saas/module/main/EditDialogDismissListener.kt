/*
 * Closes the given BottomDialog whenever the view this listener is set on is clicked.
 */
package com.solsarex.saas.module.main

import android.view.View
import com.solsarex.saas.view.dialog.BottomDialog

internal class EditDialogDismissListener(private val dialog: BottomDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
