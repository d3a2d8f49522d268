package com.solsarex.saas.entity

/**
 * The detail of one market bill: what it charges, its payment state and its fee breakdown.
 */
class MarketBillDetailEntity {
    var name: String? = null
    var billNo: String? = null
    var billDate: String? = null
    var costTypeName: String? = null
    var amount: String? = null
    var discountAmount: String? = null
    //0 待缴费 1 部分缴费 2 已缴费
    var state: String? = null
    var stateName: String? = null
    var payTypeName: String? = null
    var createTime: String? = null
    var payTime: String? = null
    //关联单位
    var associatedUnit: String? = null
    //支付流水号
    var payNo: List<String>? = null
    //收费明细
    var chargeDetails: List<ChargeDetail>? = null
    var otherInfos: List<OtherInfo>? = null

    class ChargeDetail {
        var costName: String? = null
        var payableAmount: String? = null
    }

    class OtherInfo {
        var content: String? = null
        //the part of content that names the related order
        var orderNo: String? = null
        //id of the related entry appointment
        var correlationId: String? = null
    }
}
