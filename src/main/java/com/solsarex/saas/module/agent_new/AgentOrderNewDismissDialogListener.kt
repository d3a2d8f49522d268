/*
 * Confirm handler for a CommonConfirmDialog that only dismisses the dialog passed in.
 */
package com.solsarex.saas.module.agent_new

import com.solsarex.saas.view.dialog.CommonConfirmDialog

class AgentOrderNewDismissDialogListener(private val dialog: CommonConfirmDialog) : CommonConfirmDialog.OnClickListener{

    override fun onConfirm() {
        dialog.dismiss()
    }
}
