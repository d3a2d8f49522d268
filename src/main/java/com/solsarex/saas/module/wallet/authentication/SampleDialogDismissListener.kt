package com.solsarex.saas.module.wallet.authentication

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * The dialog is read at click time, so the element must be set before the first click.
 */
internal class SampleDialogDismissListener(private val dialog: Ref.ObjectRef<AlertDialog>) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.element!!.dismiss()
    }
}
