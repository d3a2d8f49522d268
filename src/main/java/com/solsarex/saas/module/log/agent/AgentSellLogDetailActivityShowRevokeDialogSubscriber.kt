/*
 * Receives the revoke response and uses the owner's activity as the progress-dialog context. On
 * success it shows a toast, posts a refresh string for the settlement list on EventBus and closes
 * the activity.
 */
package com.solsarex.saas.module.log.agent

import android.content.Context
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import de.greenrobot.event.EventBus

class AgentSellLogDetailActivityShowRevokeDialogSubscriber(owner: AgentSellLogDetailActivityShowRevokeDialogListener) : HttpObserver<Any>() {
    private val owner: AgentSellLogDetailActivityShowRevokeDialogListener = owner
    override fun showProgressDialog(): Context {
        return owner.activity
    }


    override fun onSucceed(data: Any?) {
        ToastUtil.show("已作废!")
        EventBus.getDefault().post("AgentSellSettlementListActivity_Refresh")
        owner.activity.finish()
    }
}
