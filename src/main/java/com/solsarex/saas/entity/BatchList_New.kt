package com.solsarex.saas.entity

import com.solsarex.saas.event.Batch

/**
 * loopj result of batch_list_new: the batches to pick from (data.list).
 */
class BatchList_New {
    var code: Int = 0
    var msg: String? = null
    var type: Int = 0
    var data: ListData<Batch>? = null
}
