package com.solsarex.saas.entity

class MarketContractEntity {
    /**
     * "proNo": "115",										#【合同列表】操作合同使用-传参byContractId
     * "contractDate": "111",								#【合同列表】合同日期
     * "contractState": "CANCELED",							#【合同列表】合同状态  VALID-有效，EXPIRED-已过期，LAPSED-已失效，APPROVEING-审批中，HANDING-交接中，NEXT_SIGNING-待进场，NEXT_SIGNING_FEE-待签费，VACATING-撤场中，VACATED-已撤场，CANCELED-已注销
     * "contractNo": "13003TA203",							#【合同列表】合同编号
     * "contractExpiryDate": "111",							#【合同列表】合同到期日期
     * "contractStateName": "已注销",							#【合同列表】合同状态
     * "contractName": "测试企业005商城003",					#【合同列表】
     * "contractRentalDate": "",                            #【合同列表】租赁日期
     * "regionNo": "TA203",									#【合同列表】区域号
     */
    var proNo: String? = null
    var contractDate: String? = null
    /**
     * Branch on this English code, such as VALID or CANCELED. contractStateName is only display
     * text.
     */
    var contractState: String? = null
    var contractNo: String? = null
    var contractExpiryDate: String? = null
    var contractStateName: String? = null
    var contractName: String? = null
    /**
     * This can arrive as an empty string, so check it with isNullOrEmpty rather than a null check
     * alone.
     */
    var contractRentalDate: String? = null
    var regionNo: String? = null
    var tenantId: String? = null
    var marketName: String? = null
}
