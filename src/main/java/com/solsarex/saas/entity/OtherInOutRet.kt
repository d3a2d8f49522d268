/*
 * Holds a nullable totals object and a nullable list of AllListBean rows, both Serializable.
 */
package com.solsarex.saas.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OtherInOutRet : Serializable {
    var total: TotalBeanX? = null

    var all_list: List<AllListBean>? = null

    class TotalBeanX : Serializable {
        /**
         * Maps the JSON key package, a Kotlin keyword, to packageX.
         */
        @SerializedName("package")
        var packageX: String? = null
        var weight: String? = null
        var package_num: String? = null
        var weight_num: String? = null
    }
}
