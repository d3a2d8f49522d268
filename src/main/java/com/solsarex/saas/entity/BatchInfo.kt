/*
 * Serializable batch record whose identity is its batch number alone.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class BatchInfo(var batch_number: String? = "", var name: String = "") :
    Serializable {

    var shop_id: String? = null
    var count: String = ""

    /**
     * Equal only to another BatchInfo with the same batch_number; name, shop_id and count are
     * ignored, and two null numbers match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BatchInfo

        if (batch_number != other.batch_number) return false

        return true
    }

    override fun hashCode(): Int {
        return batch_number?.hashCode() ?: 0
    }

    /**
     * String conversion yields only the name.
     */
    override fun toString(): String {
        return name
    }
}
