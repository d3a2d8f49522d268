/*
 * Confirm handler for the amount formula dialog that only dismisses the dialog.
 */
package com.solsarex.saas.module.log.agent

import com.solsarex.saas.view.dialog.CommonConfirmDialog

class AmountFormulaConfirmListener(private val dialog: CommonConfirmDialog) : CommonConfirmDialog.OnClickListener {
    override fun onConfirm() {
        dialog.dismiss()
    }

}
