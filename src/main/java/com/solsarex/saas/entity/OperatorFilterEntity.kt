package com.solsarex.saas.entity

/**
 * A filter list of the operator log (modules, actions, ...), parsed from the whole response.
 */
class OperatorFilterEntity {
    var code: Int = 0
    var msg: String? = null
    var data: Data? = null

    class Data {
        var list: List<OperatorItem>? = null

        class OperatorItem {
            var id: String? = null
            var name: String? = null
            //the module an action belongs to
            var module_id: String? = null
        }
    }
}
