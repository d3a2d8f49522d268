/*
 * Holds Serializable search filters for agent history, with all fields nullable and settable.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.util.TimeUtil

import java.io.Serializable

/**
 * beginDate and endDate come from TimeUtil at construction, and is_settled defaults to "0,2".
 */
data class AgentHistorySearchEntity(
        var orderNumber: String? = null,
        var warehouseId: String? = null,
        var warehouseName: String? = null,
        var batchId: String? = null,
        var batchNumber: String? = null,
        var ownerId: String? = null,
        var ownerName: String? = null,
        var beginDate: String? = TimeUtil.getPastDate(30),
        var endDate: String? = TimeUtil.getDate(),
        var is_settled: String? = "0,2"
) : Serializable
