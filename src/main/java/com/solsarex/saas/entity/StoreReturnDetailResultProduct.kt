/*
 * Holds one product entry of a store return detail as a mutable record. All its values, numbers
 * included, are kept as strings, with no parsing or validation. Every property has a default, so
 * an instance can be built with no arguments and filled in field by field. It is Serializable, so
 * a whole instance can be written to and read back from a Java object stream.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.ProductBean

import java.io.Serializable
import java.util.ArrayList

/**
 * As a data class, its equals, hashCode and copy cover every constructor property, and copy is
 * shallow, so a copy shares the same unit_list object. Only temp_product_id and unit_list are
 * non-null, defaulting to "0" and an empty list. Serialization succeeds only if each Unit in
 * unit_list is itself serializable.
 */
data class StoreReturnDetailResultProduct(
        var apply_amount: String? = null,
        var apply_package: String? = null,
        var approve_amount: String? = null,
        var approve_package: String? = null,
        var board_number: String? = null,
        var category_id: String? = null,
        var company_id: String? = null,
        var create_time: String? = null,
        var custom_product_id: String? = null,
        var custom_store_id: String? = null,
        var custom_user_id: String? = null,
        var descript: String? = null,
        var id: String? = null,
        var image: String? = null,
        var img_url: String? = null,
        var is_deleted: String? = null,
        var is_fixed: String? = null,
        var is_limit_stock: String? = null,
        var is_recommend_index: String? = null,
        var market_attr: String? = null,
        var mention_ids: String? = null,
        var name: String? = null,
        var order_no: String? = null,
        var order_sn: String? = null,
        var price: String? = null,
        var price_unit: String? = null,
        var shop_product_name: String? = null,
        var sold_amount: String? = null,
        var sold_package: String? = null,
        var sold_weight: String? = null,
        var sort: String? = null,
        var spec: String? = null,
        var starting_quantity: String? = null,
        var status: String? = null,
        var stock: String? = null,
        var store_category_id: String? = null,
        var tags: String? = null,
        var tdate: String? = null,
        var type: String? = null,
        var update_time: String? = null,
        var video_url: String? = null,
        var view_count: String? = null,
        var weight: String? = null,
        var batch_number: String? = null,
        var container_no: String? = null,
        var define_name: String? = null,
        var product_id: String? = null,
        var product_image: String? = null,
        var temp_define_name: String? = null,
        var temp_product_id: String = "0",
        var owner_name: String? = null,
        var package_unit_name: String? = null,
        var unit_name: String? = null,
        var unit_id: String? = null,
        var unit_list: ArrayList<ProductBean.Unit> = ArrayList(),
        var temp_package: String? = null,
        var temp_weight: String? = null,

        //代售字段
        var agent_sell_id: String? = null
) : Serializable
