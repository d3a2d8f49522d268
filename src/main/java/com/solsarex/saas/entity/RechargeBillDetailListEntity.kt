/*
 * Adds a nullable summary object to a list of recharge bill detail rows.
 */
package com.solsarex.saas.entity

class RechargeBillDetailListEntity : ListData<RechargeBillDetailEntity>() {
    /**
     * Stays null until assigned, and every summary value, fee and dosage included, is held as text
     * rather than a number.
     */
    var other: RechargeBillOtherEntity? = null

    class RechargeBillOtherEntity {
        var month: String? = null
        var doorNo: String? = null
        var createTime: String? = null
        var fee: String? = null
        var dosage: String? = null
        var waterRate: String? = null
        var waterRateSum: String? = null
        var state: String? = null
    }

}
