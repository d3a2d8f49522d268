package com.solsarex.saas.entity

/**
 * 记账保存 body for accountLog save, buyAddSave, agentAddSave and agentAddOtherSave.
 * Which list carries the rows depends on the call: payment_data (save), payment_list
 * (buyAddSave), other (agentAddSave / agentAddOtherSave).
 */
class AccountLogAddParams {
    var type: String? = null
    var shop_id: String? = null
    var deal_user_type: String? = null
    var deal_user_id: String? = null
    var tdate: String? = null
    /** 0:正常，3:草稿 */
    var state: String? = null
    var note: String? = null
    var batch_number: String? = null
    var agent_sell_id: String? = null
    var payment_data: ArrayList<AccountLogAddEntity>? = null
    var payment_list: ArrayList<AccountLogAddEntity>? = null
    var other: ArrayList<AccountLogAddEntity>? = null
    var voucher_image: ArrayList<UploadImageEntity>? = null
}
