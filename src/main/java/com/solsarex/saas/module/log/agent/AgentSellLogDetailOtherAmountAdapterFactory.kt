/*
 * Supplies an other-amount adapter with mType 1, so rows show their voucher image grids.
 */
package com.solsarex.saas.module.log.agent

internal object AgentSellLogDetailOtherAmountAdapterFactory : Function0<AgentSellLogDetailOtherAmountAdapter> {
    override fun invoke(): AgentSellLogDetailOtherAmountAdapter {
        return AgentSellLogDetailOtherAmountAdapter(mType = 1)
    }
}
