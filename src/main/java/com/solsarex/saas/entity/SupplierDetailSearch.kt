/*
 * Serializable search criteria built from nullable strings plus an int index. The hand-written get
 * and set methods let Java callers use getter and setter calls on properties marked @JvmField,
 * which otherwise expose only public fields.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class SupplierDetailSearch : Serializable {
    @JvmField var shop_id: String? = null
    @JvmField var shop_name: String? = null
    @JvmField var deal_type_id: String? = null
    var deal_type_name: String? = null
    /**
     * Defaults to -1 rather than 0, so a fresh instance does not point at index 0.
     */
    var typeIndex: Int = -1
    @JvmField var start_date: String? = null
    @JvmField var end_date: String? = null

    fun getShop_id() = shop_id
    fun setShop_id(shop_id: String?) { this.shop_id = shop_id }
    fun getShop_name() = shop_name
    fun setShop_name(shop_name: String?) { this.shop_name = shop_name }
    /**
     * deal_type_id has a setter but no getter here, so Java code reads it as a public field.
     */
    fun setDeal_type_id(deal_type_id: String?) { this.deal_type_id = deal_type_id }
    fun getStart_date() = start_date
    fun setStart_date(start_date: String?) { this.start_date = start_date }
    fun getEnd_date() = end_date
    fun setEnd_date(end_date: String?) { this.end_date = end_date }
}
