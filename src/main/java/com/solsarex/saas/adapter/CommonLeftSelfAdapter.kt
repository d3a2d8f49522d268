package com.solsarex.saas.adapter

import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.Stock

/**
 * Own batches in the left column of the common goods picker; a batch's goods are keyed by its
 * batch_number.
 */
class CommonLeftSelfAdapter(
    data: MutableList<BatchInfo>,
    totalCheckStates: LinkedHashMap<String, LinkedHashMap<String, Stock>>
) : CommonLeftAdapter<BatchInfo>(data, totalCheckStates) {

    override fun getName(item: BatchInfo): String? = item.name

    override fun getKey(item: BatchInfo): String? = item.batch_number
}
