/*
 * Holds one amount record with its payment type, account, deal references and flags, all as
 * nullable strings, and can travel between Android components as a Parcel or by Java
 * serialization. The Parcel constructor must read the fields back in exactly the order
 * writeToParcel writes them.
 */
package com.solsarex.saas.bean

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

class DepartureOtherAmount() : Parcelable, Serializable{
    var id:String? = null
    var company_id:String? = null
    var type:String? = null
    var shop_id:String? = null
    var create_user_id:String? = null
    var other_create_user_id:String? = null
    var deal_user_type:String? = null
    var deal_type_id:String? = null
    var deal_id:String? = null
    var payment_type:String? = null
    var account_id:String? = null
    var amount:String? = null
    var tdate:String? = null
    var is_deleted:String? = null
    var create_time:String? = null
    var state:String? = null
    var remark:String? = null
    var financial_log_id:String? = null
    var is_pay:String? = null
    var payment_type_name:String? = null
    var account_name: String? = null

    /**
     * Reads 21 strings in writeToParcel's order; a Parcel carries no field names, so swapping two
     * reads (say amount and tdate) silently puts each value into the other property.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        company_id = parcel.readString()
        type = parcel.readString()
        shop_id = parcel.readString()
        create_user_id = parcel.readString()
        other_create_user_id = parcel.readString()
        deal_user_type = parcel.readString()
        deal_type_id = parcel.readString()
        deal_id = parcel.readString()
        payment_type = parcel.readString()
        account_id = parcel.readString()
        amount = parcel.readString()
        tdate = parcel.readString()
        is_deleted = parcel.readString()
        create_time = parcel.readString()
        state = parcel.readString()
        remark = parcel.readString()
        financial_log_id = parcel.readString()
        is_pay = parcel.readString()
        payment_type_name = parcel.readString()
        account_name = parcel.readString()
    }

    /**
     * Null fields are written too, and readString returns them as null; a new field must be added
     * here and at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(company_id)
        parcel.writeString(type)
        parcel.writeString(shop_id)
        parcel.writeString(create_user_id)
        parcel.writeString(other_create_user_id)
        parcel.writeString(deal_user_type)
        parcel.writeString(deal_type_id)
        parcel.writeString(deal_id)
        parcel.writeString(payment_type)
        parcel.writeString(account_id)
        parcel.writeString(amount)
        parcel.writeString(tdate)
        parcel.writeString(is_deleted)
        parcel.writeString(create_time)
        parcel.writeString(state)
        parcel.writeString(remark)
        parcel.writeString(financial_log_id)
        parcel.writeString(is_pay)
        parcel.writeString(payment_type_name)
        parcel.writeString(account_name)
    }

    /**
     * Zero flags no file descriptors, matching a parcel made only of strings.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR gives the static field Android looks up to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<DepartureOtherAmount> {
        override fun createFromParcel(parcel: Parcel): DepartureOtherAmount {
            return DepartureOtherAmount(parcel)
        }

        /**
         * Returns a null-filled array of the given size for the framework to fill.
         */
        override fun newArray(size: Int): Array<DepartureOtherAmount?> {
            return arrayOfNulls(size)
        }
    }
}
