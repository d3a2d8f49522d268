package com.solsarex.saas.entity

/**
 * A row of the 委外销售批次 / 转换批次 pickers. The client picker reuses it with the client's
 * name in batch_number.
 */
class ClientSellBatchEntity {
    var client_id: String? = null
    var batch_number: String? = null
}
