package com.solsarex.saas.entity

/**
 * A notice of the store.
 */
class StoreNoticeEntity {
    var notice_id: String? = null
    var content: String? = null
    var is_show: String? = null // "1" shown, "0" hidden
}
