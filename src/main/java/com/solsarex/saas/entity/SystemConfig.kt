/*
 * Holds one set of system settings as plain mutable properties that are read and written directly,
 * with no methods or checks of their own. Every setting except the three weight-unit fields is a
 * nullable String, so the caller must parse any flag or number among them, and a setting that was
 * never set stays null. Because it implements Serializable, an instance can be written with Java
 * serialization and passed along as a single object.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class SystemConfig : Serializable{
    var agent_other_amount_open: String? = null
    var agent_sell_product_batch_merge: String? = null
    var agent_stock_batch_merge: String? = null
    var agent_stock_warn_merge: String? = null
    var allot_diff_price: String? = null
    var buy_metarial: String? = null
    var commission: String? = null
    var custom_shop_auto_assignment: String? = null
    var delivery_auto_loss: String? = null
    var delivery_out_unit: String? = null
    var delivery_price_unit: String? = null
    var is_agent_and_self: String? = null
    var is_agent_other_amount_change: String? = null
    var is_agent_product_auto_weight: String? = null
    var is_agent_product_split: String? = null
    var is_agent_product_split_payment: String? = null
    var is_agent_rebate: String? = null
    var is_assemble_return_stock: String? = null
    var is_can_edit_amount: String? = null
    var is_customer_pay_part_amount: String? = null
    var is_online_pay: String? = null
    var is_open_board: String? = null
    var is_open_buy_complain: String? = null
    var is_open_fixed_weight: String? = null
    var is_open_tax: String? = null
    var is_overcharge_to_init: String? = null
    var is_quotation_edit: String? = null
    // 扫码枪识别（溯源码）
    var is_scanning_recognition: String? = null
    var is_sell_product_zero: String? = null
    var is_settle_price: String? = null
    /**
     * Identifiers such as market_id and set_id are also kept as Strings rather than numbers.
     */
    var market_id: String? = null
    var more_tare: String? = null
    var precision: String? = null
    var rounding_method: String? = null
    var rounding_type: String? = null
    var sell_metarial: String? = null
    var sell_product_batch_merge: String? = null
    var sell_return_auto_loss: String? = null
    var sell_tare: String? = null
    var sell_template_id: String? = null
    var sell_template_set : String? = null
    var sell_to_customer_open: String? = null
    var seller_modify_time: String? = null
    var seller_sale_days: String? = null
    var set_id: String? = null
    var share_cost_type: String? = null
    var stock_batch_merge: String? = null
    var stock_warn_merge: String? = null
    var tax_precision: String? = null
    var tax_rounding_method: String? = null
    var zero_package_can_out: String? = null
    /**
     * These three weight-unit settings are non-null and start at "0", so an instance built with
     * the no-argument constructor holds "0" for them rather than null.
     */
    var sell_weight_unit: String = "0"
    var buy_weight_unit: String = "0"
    var agent_weight_unit: String = "0"
}
