package com.solsarex.saas.entity

/**
 * Holds the id of the created authorisation or review flow, and stays null unless it is set.
 */
class MarketBindResultEntity {
    /**
     * "apply_id":"93"     string	授权/审核流程单id
     */
    var apply_id: String? = null
}
