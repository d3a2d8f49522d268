/*
 * Serializable printer entry linking an id and device to a shop, model type and status, with every
 * field a nullable string.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class PrintCloudSettingEntity : Serializable {
    var id: String? = null
    var shop_id: String? = null
    var model_type: String? = null
    var name: String? = null//打印机名称
    var device_no: String? = null//设备号
    var shop_name: String? = null
    var model_type_name: String? = null
    var status: String? = null
}
