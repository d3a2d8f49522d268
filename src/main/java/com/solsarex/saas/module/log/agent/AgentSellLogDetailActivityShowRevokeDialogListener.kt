/*
 * Handles confirmation of the revoke dialog. It dismisses the dialog, asks AgentService to revoke
 * the activity's settled order, binds the request to the activity's destroy lifecycle and passes
 * results to the revoke subscriber, which reaches the activity through this listener.
 */
package com.solsarex.saas.module.log.agent

import com.solsarex.saas.service.AgentService
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.dralelin.cancertool.http.flowable.ResponseTransformer

class AgentSellLogDetailActivityShowRevokeDialogListener(internal val activity: AgentSellLogDetailActivity, private val dialog: CommonConfirmDialog) : CommonConfirmDialog.OnClickListener {
    override fun onConfirm() {
        dialog.dismiss()
        AgentService.revokeAgentSettledOrder(activity.settle_id)
                .compose(ResponseTransformer.transform())
                .compose(activity.bindUntilDestroy())
                .subscribe(AgentSellLogDetailActivityShowRevokeDialogSubscriber(this))
    }

}
