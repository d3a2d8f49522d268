package com.solsarex.saas.entity

/**
 * The car order in progress shown on the home card: its id, status text and driver.
 */
class CarOrderProgressStatusEntity {
    var id: String? = null
    var order_status_text: String? = null
    var avatar: String? = null
    var name: String? = null
    var license_plate: String? = null
}
