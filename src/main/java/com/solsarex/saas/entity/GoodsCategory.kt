/*
 * Serializable goods category whose identity is cat_id alone: equals and hashCode ignore name,
 * counts and isChecked, and toString shows only the name.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 商品分类Entity
 */
class GoodsCategory : Serializable {

    var company_id: String = ""
    var parent_id: String = ""
    var name: String = ""
    var description: String = ""
    var img_url: String = ""
    var display_order: String = ""
    var product_count: String = ""
    @SerializedName("is_deleted")
    var isDeleted: Boolean? = null
    var count: String = ""
    var cat_id: String? = null
    var isChecked: Boolean = false

    constructor()

    constructor(cat_id: String, name: String) {
        this.cat_id = cat_id
        this.name = name
    }

    override fun toString(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires an exact class match, so a subclass instance never equals a GoodsCategory.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val category = other as GoodsCategory?
        return cat_id == category!!.cat_id
    }

    override fun hashCode(): Int {
        // A null cat_id hashes to 0, and two categories with null cat_id are equal, which keeps
        // this consistent with equals.
        return if (cat_id != null) cat_id!!.hashCode() else 0
    }
}
