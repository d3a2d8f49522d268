package com.solsarex.saas.entity

/**
 * Show ("1") or hide ("0") the given basket types. return_* ask the server for a page of the
 * list back (return_list 0: none).
 */
class CommonPlasticBasketSetParams {
    var state: String? = null
    var metarial_ids: ArrayList<String>? = null
    var return_start: Int? = null
    var return_limit: Int? = null
    var return_list: Int? = null
}
