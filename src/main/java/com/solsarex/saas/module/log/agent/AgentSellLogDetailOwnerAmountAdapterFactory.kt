/*
 * Supplies the same adapter class with mType 0, which keeps every voucher image grid hidden.
 */
package com.solsarex.saas.module.log.agent

internal object AgentSellLogDetailOwnerAmountAdapterFactory : Function0<AgentSellLogDetailOtherAmountAdapter> {
    override fun invoke(): AgentSellLogDetailOtherAmountAdapter {
        return AgentSellLogDetailOtherAmountAdapter(mType = 0)
    }
}
