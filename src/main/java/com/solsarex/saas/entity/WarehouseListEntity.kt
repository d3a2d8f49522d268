package com.solsarex.saas.entity

import com.solsarex.saas.event.Warehouse

/**
 * One page of the warehouse list (loopj warehouse index).
 */
class WarehouseListEntity {
    var list: MutableList<Warehouse> = ArrayList()
}
