/*
 * Closes the given confirm dialog when its confirm action fires, with nothing else done.
 */
package com.solsarex.saas.module.summary.buy

import com.solsarex.saas.view.dialog.CommonConfirmDialog

class DismissOnConfirmListener(private val dialog: CommonConfirmDialog) : CommonConfirmDialog.OnClickListener {

    override fun onConfirm() {
        dialog.dismiss()
    }
}
