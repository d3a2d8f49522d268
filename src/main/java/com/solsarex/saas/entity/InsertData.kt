package com.solsarex.saas.entity

/**
 * 财务新增收付款参数
 */
data class InsertData(//资金账户id
                      var account_id: String? = null,
                      //收款金额
                      var amount: String? = null,
                      //支付方式id
                      var payment_type: String? = null,
                      //回款时间/收款时间
                      var tdate: String? = null,
                      //备注
                      var note: String? = null,
                      //图片url
                      var voucher_image: List<String>? = null)
