/*
 * Pairs a Statistics block of owed counts and today's owed amount with a list of Custom entries;
 * both start as null.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.custom.Custom

import java.util.ArrayList

/**
 * 今日欠款
 */
class CustomTodayOweListData {
    var stat: Statistics? = null
    var customList: ArrayList<Custom>? = null

    class Statistics {

        var totalOwedCount: String? = null
        var todayOwedAmount: String? = null
        var totalCustomCount: String? = null
    }

}
