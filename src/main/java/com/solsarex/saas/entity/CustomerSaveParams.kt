/*
 * Mutable parameter bag describing a customer to be saved, filled in by setting properties one by
 * one after the no-argument constructor. Every property is nullable and starts as null. Numbers,
 * amounts and flags are kept as text, so nothing here validates or parses them. Nested lists carry
 * contacts, linked customers, per-shop owed settings, per-shop opening balances and images as
 * their own entity types. The per-shop opening-balance flag is exposed differently from the other
 * properties, as noted at its setter.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.event.CustomShopInitEvent

/**
 * Nothing is set beyond null defaults, so a fresh instance holds no values even for fields whose
 * comments mark them as required.
 */
class CustomerSaveParams {
    /**
     * 客户id
     */
    var custom_id: String? = null
    /**
     * 客户type_id
     */
    var type_id: String? = null
    /**
     * 客户代码
     */
    var custom_no: String? = null
    /**
     * 客户名称(必填)
     */
    var name: String? = null
    /**
     * 累欠余额
     */
    var init_amount: String? = null
    /**
     * 期初日期
     */
    var tdate: String? = null
    /**
     * 期初备注
     */
    var init_note: String? = null
    /**
     * 客户地址
     */
    var address: String? = null
    /**
     * 联系人
     */
    var link_man: List<CustomerMoreContactInfoEntity>? = null
    /**
     * 业务员user id，多个以逗号隔开
     */
    var user_ids: String? = null
    /**
     * 客户区号
     */
    var area_id: String? = null
    /**
     * 电话(必填)
     */
    var phone: String? = null
    /**
     * 备注
     */
    var note: String? = null
    /**
     * 状态 1有效2无效
     */
    var state: String? = null
    /**
     * 电话是否一致
     */
    var is_phone_consistent: String? = null
    /**
     * 客户车牌号
     */
    var car_number: List<String>? = null
    /**
     * 客户所在地id
     */
    var native: String? = null
    /**
     * 欠款提醒(天)
     */
    var warning_cycle_val: String? = null
    /**
     * 赊销超过当客户累欠实时计算值，欠款提醒为实时计算值
     */
    var is_reset_sell_pay_tdate: String? = null
    /**
     * 允许赊销 1：允许 2：不允许
     */
    var is_can_debt: String? = null
    /**
     * 客户累欠余额标识
     */
    var is_owed: String? = null
    /**
     * 是否开启信控金额设置 1开启 0关闭（default）
     */
    var is_limit_owed: String? = null
    /**
     * 风险提醒金额
     */
    var risk_amount: String? = null
    /**
     * 账期规则(比如30天以内DAY,40天以外MONTH_FOLLOW)
     */
    var bill_cycle_unit: String? = null
    /**
     * 信控账期（40，天以内）
     */
    var bill_cycle_val: String? = null
    /**
     * 关联客户列表
     */
    var link_custom_list: List<LinkCustomParams>? = null
    /**
     * 开户帐号户名
     */
    var bank_username: String? = null
    /**
     * 开户银行名称
     */
    var bank_name: String? = null
    /**
     * 银行帐号
     */
    var bank_account: String? = null
    /**
     * 是否免税 1是 2不是
     */
    var is_no_tax: String? = null
    /**
     * 共享客户店铺ID 多个用逗号分割
     */
    var shop_ids: String? = null
    /**
     * 负责人
     */
    var charge_man: String? = null
    /**
     * 是否开启单独占用设置 1开启 0关闭(default)
     */
    var is_shop_owed: String? = null

    /**
     * 多店占用关闭时传选取的店铺累欠金额
     */
    var custom_shop_amount_list: List<CustomerMaxOweSettingEntity>? = null


    /**
     * 是否设置累欠余额(1设置，0未设置)
     */
    @JvmField var is_shop_init_amount: String? = null
    /**
     * 多店占用累欠余额列表(数据格式如:[{“shop_id”: 1, ”init_amount”: “1000.00”}])
     */
    var shop_init_amount_list: MutableList<CustomShopInitEvent>? = null
    /**
     * 客户图片列表
     */
    var images: List<UploadImageEntity>? = null

    fun set_shop_init_amount(is_shop_init_amount: String?) { this.is_shop_init_amount = is_shop_init_amount }
}
