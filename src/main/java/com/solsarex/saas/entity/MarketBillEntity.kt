package com.solsarex.saas.entity

/**
 * state, costType and overdue are numeric codes held as Strings, so compare with "3" or "1", not 3
 * or 1. amount keeps two decimals, as in "12.00", so parse it as a decimal.
 */
class MarketBillEntity {
    /**
     * "billDate":"2020-02-21",									string	#【账单信息】账单日期
     * "state":3,												    number	#【账单信息】账单状态 0-部分支付 1-已支付 2-已驳回 3-未支付
     * "stateName":"未支付",										    string	#【账单信息】状态名称
     * "regionName":"测试商城005(13003)/测试区域(T444)",		        string	#【账单信息】租户商城/区域名称
     * "propertyCode":"M222/M333",                                string	#【账单信息】房间号
     * "costType":7,											    number	#【账单信息】费用类型 1-物业费 2电费 3网费 7租金 8水费 9租赁保证金
     * "costTypeName":"租金",										    string	#【账单信息】存字类型名
     * "amount":"12.00",											string	#【账单信息】总金额
     * "billNo":"C553",											    string	#【账单信息】账单号
     * "overdue":"1",											    number	#【账单信息】是否逾期  "0": "否", "1": "是"
     * "associatedUnit":"五年资质信息填写7月7号点前",				    string	#【账单信息】关联单位，如合同账单关联的合同名称，客户账单关联的客户名称
     */
    var amount: String? = null
    var billDate: String? = null
    var billNo: String? = null
    var costType: String? = null
    var costTypeName: String? = null
    var overdue: String? = null
    var propertyCode: String? = null
    var regionName: String? = null
    var state: String? = null
    var stateName: String? = null
    var associatedUnit: String? = null
}
