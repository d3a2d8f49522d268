/*
 * Each call returns a new AgentLogDetailAdapter built with a null argument.
 */
package com.solsarex.saas.module.log.agent

import com.solsarex.saas.adapter.AgentLogDetailAdapter

internal object AgentLogDetailAdapterFactory : Function0<AgentLogDetailAdapter> {
    override fun invoke(): AgentLogDetailAdapter {
        return AgentLogDetailAdapter(null)
    }

}
