/*
 * Shop validity state holding a String flag and a same-named function accessor.
 */
package com.solsarex.saas.entity

class ShopValidStateEntity {
    /*是否只有一家店*/
    @get:JvmName("getIs_only_one_shop")
    var is_only_one_shop: String? = null

    fun is_only_one_shop() = is_only_one_shop
}
