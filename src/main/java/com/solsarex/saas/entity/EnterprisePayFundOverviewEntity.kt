/*
 * Pairs a list of dated amount and count rows with one totals row of the same type.
 */
package com.solsarex.saas.entity

class EnterprisePayFundOverviewEntity {
    var list: List<EnterprisePayDataEntity>? = null
    var total: EnterprisePayDataEntity? = null

    class EnterprisePayDataEntity {
        var amount: String? = null
        var tdate: String? = null
        var count: String? = null
    }

}
