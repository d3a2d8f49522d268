package com.solsarex.saas.entity

import com.solsarex.saas.event.Supplier

/**
 * One page of the supplier list (loopj supplier index).
 */
class SupplierListEntity {
    var list: MutableList<Supplier> = ArrayList()
}
