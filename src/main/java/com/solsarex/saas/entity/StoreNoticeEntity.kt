package com.solsarex.saas.entity

/**
 * A notice of the store.
 */
class StoreNoticeEntity {
    var notice_id: String? = null
    var content: String? = null
}
