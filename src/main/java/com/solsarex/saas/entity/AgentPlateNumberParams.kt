/*
 * Groups a board id and number with its product item parameters, which start as an empty list.
 */
package com.solsarex.saas.entity

import java.util.ArrayList

data class AgentPlateNumberParams(
        var board_id: String? = null,
        var board_number: String? = null,
        var product: ArrayList<AgentGoodItemParams> = arrayListOf()
)
