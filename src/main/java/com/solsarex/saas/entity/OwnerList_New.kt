package com.solsarex.saas.entity

import com.solsarex.saas.event.owner.Owner

/**
 * loopj result of owner_list_new: the owners to pick from (data.list).
 */
class OwnerList_New {
    var code: Int = 0
    var msg: String? = null
    var type: Int = 0
    var data: ListData<Owner>? = null
}
