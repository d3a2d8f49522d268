package com.solsarex.saas.module.wallet.authentication

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Dismisses the sample dialog it was made for.
 */
internal class SampleDialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
