/*
 * Closes the given AlertDialog whenever the view this listener is attached to is clicked.
 */
package com.solsarex.saas.module.basic.customer_new

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class CustomCreditDialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
