package com.solsarex.saas.bean

/**
 * One page of departure batches.
 */
class DepartureBatchListResultEvent {
    var code: Int = 0
    var msg: String? = null
    var data: DepartureBatchListResult? = null
}
