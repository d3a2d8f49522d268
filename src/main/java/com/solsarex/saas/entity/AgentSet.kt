/*
 * Holds an assignment setting and its rule list, where each rule links an owner and a product to a
 * commission and its unit.
 */
package com.solsarex.saas.entity

class AgentSet{
    var id:String? = null
    var assign_type:String? = null
    var is_default:String? = null
    var rules:List<Rule>? = null


    class Rule {
        var owner_id: String? = null
        var product_id: String? = null
        var commission: String? = null
        var commission_unit: String? = null
    }

}
