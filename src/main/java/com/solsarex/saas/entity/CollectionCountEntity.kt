package com.solsarex.saas.entity

/**
 * Number of collections (收款) waiting for the current user.
 */
class CollectionCountEntity {
    var count: String? = null
}
