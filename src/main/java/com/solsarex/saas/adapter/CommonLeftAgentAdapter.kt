package com.solsarex.saas.adapter

import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.Stock

/**
 * Containers (agent batches) in the left column of the common goods picker; a container's goods
 * are keyed by its container_no.
 */
class CommonLeftAgentAdapter(
    data: MutableList<Container>,
    totalCheckStates: LinkedHashMap<String, LinkedHashMap<String, Stock>>
) : CommonLeftAdapter<Container>(data, totalCheckStates) {

    override fun getName(item: Container): String? = item.name

    override fun getKey(item: Container): String? = item.container_no
}
