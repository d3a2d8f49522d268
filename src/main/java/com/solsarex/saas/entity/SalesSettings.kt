package com.solsarex.saas.entity

import java.io.Serializable

/**
 * The shop's sale settings (system/getHandSystemSet), kept by SalesSettingsUtils and posted back
 * whole on update. is_set_weight_zero goes with every saved sale; is_show_cart_tip is "1" once the
 * cart tip of the quick sale screen has been shown. Flags are "1" (on) or "0" (off).
 */
class SalesSettings : Serializable {
    var is_set_weight_zero: String? = null
    var is_show_cart_tip: String? = null

    /** 开单模式: "0" quick (简洁) mode, "1" full mode. */
    var sell_mode: String? = null
    /** "1" once the sale mode tip has been shown. */
    @JvmField var is_show_tip: String? = null
    /** "1" hides the cashier board of the quick mode. */
    var sale_cashier_show: String? = null
    /** The order actions (save, prepare, draft, scan pay) and whether each is open. */
    var sales_action_list: MutableList<SalesActionEntity>? = null

    var is_subtotals_modified: String? = null
    var is_goods_fifo: String? = null
    var is_batch_fifo: String? = null
    var is_goods_commission: String? = null
    var is_goods_before_data: String? = null
    var is_open_goods_self: String? = null
    var is_open_goods_agent: String? = null
    var is_open_plastic_box: String? = null
    var is_open_extra_charge: String? = null
    var is_open_floor_amount: String? = null
    var is_direct_print: String? = null
    var is_show_preview: String? = null
    var is_voice_prompt: String? = null
    var is_auto_weight: String? = null
    var is_average_weight: String? = null
    var is_open_tare: String? = null
    var is_open_tare_more: String? = null
    var is_open_weight_more: String? = null
    var is_quantity_display: String? = null
    var is_weight_display: String? = null
    var is_open_sell_user: String? = null
    var is_deliveryman: String? = null
    var is_open_delivery: String? = null
    var is_open_entrance_no: String? = null
    var is_open_car_code: String? = null
    var is_enable_multiple_payment: String? = null
    var is_default_single_mode: String? = null
    var is_show_usually_product: String? = null
    var is_show_product_category: String? = null
    var is_show_category_left: String? = null
    var is_show_batch_left: String? = null

    fun set_show_tip(is_show_tip: String?) { this.is_show_tip = is_show_tip }
}
