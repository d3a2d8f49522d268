/*
 * Carries one unit of a multi-unit product, with its prices and master relation held as nullable
 * Strings. It implements Parcelable so it can be written to and rebuilt from a Parcel. The Parcel
 * constructor and writeToParcel must keep the same nine-field order.
 */
package com.solsarex.saas.entity

import android.os.Parcel
import android.os.Parcelable

class ProductMultiUnitEntity() : Parcelable {
    var unit_id: String? = null
    var name: String? = null
    var level: String? = null
    var cost_price: String? = null
    var suggest_price: String? = null
    var relation_master: String? = null
    var can_return_num: String? = null
    var commission: String? = null
    var price: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * only one place shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        unit_id = parcel.readString()
        name = parcel.readString()
        level = parcel.readString()
        cost_price = parcel.readString()
        suggest_price = parcel.readString()
        relation_master = parcel.readString()
        can_return_num = parcel.readString()
        commission = parcel.readString()
        price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unit_id)
        parcel.writeString(name)
        parcel.writeString(level)
        parcel.writeString(cost_price)
        parcel.writeString(suggest_price)
        parcel.writeString(relation_master)
        parcel.writeString(can_return_num)
        parcel.writeString(commission)
        parcel.writeString(price)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, so the companion must keep
     * that name; newArray returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<ProductMultiUnitEntity> {
        override fun createFromParcel(parcel: Parcel): ProductMultiUnitEntity {
            return ProductMultiUnitEntity(parcel)
        }

        override fun newArray(size: Int): Array<ProductMultiUnitEntity?> {
            return arrayOfNulls(size)
        }
    }
}
