/*
 * Holds one unit row of a product, with counts, prices and unit relations as nullable Strings. The
 * constructors preset only the unit id or the unit name.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class ProductMultiUnitItemEntity : Serializable {

    var before_number: String? = null
    var can_return_num: String? = null
    var change_number: String? = null
    var check_number: String? = null
    var commission: String? = null
    var cost_price: String? = null
    var level: String? = null
    var name: String? = null
    var number: String? = null
    var price: String? = null
    var relation_master: String? = null
    var relation_value: String? = null
    var suggest_price: String? = null
    var last_unit_name: String? = null
    var unit_id: String? = null

    constructor(last_unit_name: String?) {
        this.last_unit_name = last_unit_name
    }

    /**
     * The name argument goes into last_unit_name, so name itself stays null here.
     */
    constructor(unit_id: String?, name: String?) {
        this.unit_id = unit_id
        this.last_unit_name = name
    }

    /**
     * Leaves every field null.
     */
    constructor() {

    }
}
