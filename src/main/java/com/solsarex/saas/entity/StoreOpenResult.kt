package com.solsarex.saas.entity

/**
 * Whether the shop has opened its store: is_open "1" yes, "0" not yet.
 */
class StoreOpenResult {
    var is_open: String? = null
}
