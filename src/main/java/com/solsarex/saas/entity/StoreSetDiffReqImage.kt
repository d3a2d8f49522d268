package com.solsarex.saas.entity

/**
 * An uploaded image of a price difference, by filename.
 */
class StoreSetDiffReqImage {
    var filename: String? = null
}
