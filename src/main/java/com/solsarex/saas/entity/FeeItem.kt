/*
 * One fee entry, Serializable so it can be passed whole, and the element type of
 * FeeCalculateResult.totalCast; all amounts and ids are nullable strings.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class FeeItem : Serializable {

    // 费用名称
    var def: String? = null

    // 费用种类(1:拖车费2:运输费3:拖车保证金4:感控费用5:资料审料费用6:停放费用)
    var costType: String? = null

    // 收费金额(元)
    var amount: String? = null

    //车型id
    var tollTypeId: String? = null
    //车型
    var tollTypeName: String? = null

    var unitPrice: String? = null

    var associatedUnit: String? = null

    var billNo: String? = null

    var costsId: String? = null

    var budgetId: String?=null

    var id: String? = null

    var billDate: String?=null


}
