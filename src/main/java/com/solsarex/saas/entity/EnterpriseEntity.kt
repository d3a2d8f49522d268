/*
 * Makes the company record Parcelable so Android components can pass it between them, writing and
 * reading its three strings in one fixed order.
 */
package com.solsarex.saas.entity

import android.os.Parcel
import android.os.Parcelable

class EnterpriseEntity() : Parcelable {
    var company_id: String? = null
    var name: String? = null
    var extend_type: String? = null//0源头 1大 2拼车

    /**
     * Reads fields in the order writeToParcel writes them; changing one order without the other
     * swaps values.
     */
    constructor(parcel: Parcel) : this() {
        company_id = parcel.readString()
        name = parcel.readString()
        extend_type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company_id)
        parcel.writeString(name)
        parcel.writeString(extend_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's unparcelling can find it.
     */
    companion object CREATOR : Parcelable.Creator<EnterpriseEntity> {
        override fun createFromParcel(parcel: Parcel): EnterpriseEntity {
            return EnterpriseEntity(parcel)
        }

        override fun newArray(size: Int): Array<EnterpriseEntity?> {
            return arrayOfNulls(size)
        }
    }


}
