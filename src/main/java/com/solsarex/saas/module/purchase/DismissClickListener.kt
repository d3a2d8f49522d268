/*
 * Closes the given BottomDialog whenever the bound view is clicked.
 */
package com.solsarex.saas.module.purchase

import android.view.View
import com.solsarex.saas.view.dialog.BottomDialog

class DismissClickListener(private val dialog: BottomDialog): View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
