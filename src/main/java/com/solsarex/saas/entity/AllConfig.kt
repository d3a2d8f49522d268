/*
 * Gathers one nullable FiledConfig for each form field, such as driver, vehicle, goods, origin,
 * customs, certificates and health proofs. Two flags say whether the product and driver sections
 * show. No field is filled in here, so each stays null until set.
 */
package com.solsarex.saas.entity

class AllConfig {

    var driver_tel: FiledConfig? = null
    var driver: FiledConfig? = null
    var car_number: FiledConfig? = null
    var tel: FiledConfig? = null
    var packages: FiledConfig? = null
    var goodType: FiledConfig? = null
    var origin: FiledConfig? = null
    var shopName: FiledConfig? = null
    var supplier: FiledConfig? = null
    var phone: FiledConfig? = null
    var car_model: FiledConfig? = null
    /**
     * This is a separate property from shopName above, so setting one leaves the other null.
     */
    var shop_name: FiledConfig? = null
    var merchant: FiledConfig? = null
    var traceCode: FiledConfig? = null

    var container: FiledConfig? = null
    var actual_region_name: FiledConfig? = null
    var customs_declaration: FiledConfig? = null
    var arrive_state: FiledConfig? = null
    var reserve_time: FiledConfig? = null
    var pack_type_name: FiledConfig? = null
    var consignee: FiledConfig? = null

    var quarantine_certificate: FiledConfig? = null
    var disinfecting_certificate: FiledConfig? = null

    var nucleic_acid_proof_one: FiledConfig? = null
    var health_code: FiledConfig? = null
    var itinerary_code: FiledConfig? = null

    var nucleic_acid_proof_thing: FiledConfig? = null

    /**
     * Both flags start as false.
     */
    var showProductInfo: Boolean = false
    var showDriverInfo: Boolean = false
}
