/*
 * Holds default delivery and shipping addresses, each nullable and null by default.
 */
package com.solsarex.saas.entity

class DefaultAddressEntity {
    var default_delivery_address: CarServiceDeliverAddressEntity? = null
    var default_shipping_address: CarServiceDeliverAddressEntity? = null
}
