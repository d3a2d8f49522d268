/*
 * Parcelable holder for profit-summary search filters, a date range plus a shop id and name,
 * written to and read from a Parcel field by field.
 */
package com.solsarex.saas.event.shop

import android.os.Parcel
import android.os.Parcelable

class ShopProfitSummarySearch() : Parcelable {
    var start_date: String? = null
    var end_date: String? = null
    var shop_id: String? = null
    var shop_name: String? = null

    /**
     * Reads fields in the same order writeToParcel writes them; changing either order alone mixes
     * up the values.
     */
    constructor(parcel: Parcel) : this() {
        start_date = parcel.readString()
        end_date = parcel.readString()
        shop_id = parcel.readString()
        shop_name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(start_date)
        parcel.writeString(end_date)
        parcel.writeString(shop_id)
        parcel.writeString(shop_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android Parcelable runtime can find it when rebuilding the object.
     */
    companion object CREATOR : Parcelable.Creator<ShopProfitSummarySearch> {
        override fun createFromParcel(parcel: Parcel): ShopProfitSummarySearch {
            return ShopProfitSummarySearch(parcel)
        }

        override fun newArray(size: Int): Array<ShopProfitSummarySearch?> {
            return arrayOfNulls(size)
        }
    }

}
