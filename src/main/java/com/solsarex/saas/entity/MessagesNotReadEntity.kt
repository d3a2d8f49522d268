package com.solsarex.saas.entity

/**
 * Unread message counts for the home page badge.
 */
class MessagesNotReadEntity {
    var total_no_read_msg_count: String? = null
    var no_read_todo_notice_count: String? = null
}
