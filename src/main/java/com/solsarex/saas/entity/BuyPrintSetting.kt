/*
 * Groups the print settings for a purchase order into order, product and other sections, each a
 * nested class whose every setting is a nullable String.
 */
package com.solsarex.saas.entity

class BuyPrintSetting {

    var order_set: OrderSet? = null
    var product_set: ProductSet? = null
    var other_set: OtherSet? = null


    /**
     * Nested rather than inner, so each section can be created on its own without an outer
     * BuyPrintSetting.
     */
    class OrderSet {

        var order_no_set: String ?= null
        var batch_set: String ?= null
        var supplier_set: String ?= null
        var shop_set: String ?= null
        var buyer_set: String ?= null
        var tdate_set: String ?= null

    }

    class ProductSet {

        var package_set: String ?= null
        var weight_set: String ?= null
        var price_set: String ?= null
        var commission_set: String ?= null
        var product_total_amount_set: String ?= null
        var all_product_total_amount_set: String ?= null

    }

    class OtherSet {

        var total_amount_set: String ?= null
        var pay_type_set: String ?= null
        var note_set: String ?= null
        var material_set: String ?= null
        var buy_other_amount_set: String ?= null
        var other_amount_set: String ?= null

    }
}
