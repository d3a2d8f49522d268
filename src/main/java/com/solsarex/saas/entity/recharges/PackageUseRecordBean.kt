package com.solsarex.saas.entity.recharges

import java.io.Serializable

/**
 * One use of a package (an e-signature or a customer real-name check) in the usage record lists.
 */
class PackageUseRecordBean : Serializable {
    var order_id: String? = null
    var order_no: String? = null
    var custom_name: String? = null
    var create_time: String? = null
}
