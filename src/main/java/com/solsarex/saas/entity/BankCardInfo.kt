package com.solsarex.saas.entity

/**
 * Only userId and the two flags start at zero; every other field stays null until set.
 */
class BankCardInfo {
    var userId: Int = 0
    /**
     * isDefault and isRecommend are Int flags rather than Boolean.
     */
    @get:JvmName("getIsDefault")
    var isDefault: Int = 0// 是否为默认卡
    var isRecommend: Int = 0// 是否为推荐卡
    var bankAcctNo: String? = null// 银行卡号
    var settleAcctId: String? = null// 结算账户ID
    var bankCode: String? = null// 银行代码
    var mchId: String? = null// 商户号
    var bankName: String? = null// 银行名称
    var bankLogo: String? = null// 银行logo
    var bankColor: String? = null// 银行颜色

    var remark: String? = null// 卡备注
    var bankBranchCode: String? = null// 开户行编码
    var bankAcctType: String? = null// 账户类型
    var verifyStatus: String? = null// 验证状态

    fun isDefault() = isDefault
}
