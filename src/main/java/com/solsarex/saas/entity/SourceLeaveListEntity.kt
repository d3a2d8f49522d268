package com.solsarex.saas.entity

/**
 * is_open_pay is a string, not a Boolean.
 */
class SourceLeaveListEntity : ListData<SourceLeaveListItemEntity>() {
    var is_open_pay: String? = null
    var total: SourceLeaveListTotalEntity? = null
}
