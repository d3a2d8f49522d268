package com.solsarex.saas.entity

/**
 * Reply of saving a price difference: its id.
 */
class StoreSetDiffResult {
    var diff_id: String? = null
}
