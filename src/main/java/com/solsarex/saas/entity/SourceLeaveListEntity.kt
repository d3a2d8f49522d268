/*
 * Extends ListData of SourceLeaveListItemEntity rows with a nullable totals object and an
 * is_open_pay string.
 */
package com.solsarex.saas.entity

class SourceLeaveListEntity : ListData<SourceLeaveListItemEntity>() {
    /**
     * This getter name avoids a JVM clash with the is_open_pay() function below.
     */
    @get:JvmName("getIs_open_pay")
    var is_open_pay: String? = null
    var total: SourceLeaveListTotalEntity? = null

    fun is_open_pay() = is_open_pay
}
