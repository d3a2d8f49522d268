package com.solsarex.saas.entity

/**
 * A customer's licence plates (车牌) and how many may be kept.
 */
class LicensePlate {
    var list: ArrayList<String> = ArrayList()
    var max_number: Int = 0
}
