package com.solsarex.saas.entity

/**
 * loopj result of client_sell_batch_list and the convert batch list: the batches to pick from.
 */
data class ClientSellBatchEvent(
    var code: Int = 0,
    var msg: String? = null,
    var data: ListData<ClientSellBatchEntity>? = null,
    var type: Int = 0
)
