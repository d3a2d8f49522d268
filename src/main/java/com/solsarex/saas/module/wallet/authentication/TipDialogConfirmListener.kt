package com.solsarex.saas.module.wallet.authentication

import com.solsarex.saas.view.dialog.CommonConfirmDialog

/**
 * Dismisses the tip dialog it was made for.
 */
internal class TipDialogConfirmListener(private val dialog: CommonConfirmDialog) : CommonConfirmDialog.OnClickListener {
    override fun onConfirm() {
        dialog.dismiss()
    }
}
