package com.solsarex.saas.module.wallet.authentication

import com.solsarex.saas.view.dialog.CommonConfirmDialog
import kotlin.jvm.internal.Ref

/**
 * The dialog is read at confirm time, so the element must be set by then.
 */
internal class TipDialogConfirmListener(private val dialog: Ref.ObjectRef<CommonConfirmDialog>) : CommonConfirmDialog.OnClickListener {
    override fun onConfirm() {
        dialog.element!!.dismiss()
    }
}
