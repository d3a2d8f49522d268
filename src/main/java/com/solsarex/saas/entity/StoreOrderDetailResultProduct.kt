/*
 * Holds one product line of a store order detail as a mutable data class. Nearly all its
 * properties are nullable strings, including numeric-looking ones such as amount, price, weight
 * and diff_weight, so any arithmetic must parse them first. It implements Serializable, so an
 * instance and its unit list can go through Java object serialization as one graph.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.ProductBean
import java.io.Serializable

/**
 * Every property defaults to null except temp_product_id, which starts as "0", and unit_list,
 * which starts empty, so an instance can be built with no arguments. As a data class, equals,
 * hashCode and copy cover all these properties, including the unit_list contents, and copy shares
 * the same list rather than cloning it. Serializing succeeds only if each ProductBean.Unit in
 * unit_list is itself serializable. The backticks let the Kotlin keyword package serve as a
 * property name.
 */
data class StoreOrderDetailResultProduct(var agent_sell_id: String? = null,
                                         var amount: String? = null,
                                         var batch_number: String? = null,
                                         var container_no: String? = null,
                                         var board_id: String? = null,
                                         var board_number: String? = null,
                                         var custom_product_id: String? = null,
                                         var id: String? = null,
                                         var is_fixed: String? = null,
                                         var name: String? = null,
                                         var `package`: String? = null,
                                         var price: String? = null,
                                         var price_unit: String? = null,
                                         var package_weight: String? = null, // 皮重
                                         var spec: String? = null,  // 筐规格
                                         var type: String? = null,
                                         var weight: String? = null,
                                         var diff_weight: String? = null, // 差重
                                         var image: String? = null, // 商品图片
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
                                         var temp_weight: String? = null): Serializable
