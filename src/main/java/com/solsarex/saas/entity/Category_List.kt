package com.solsarex.saas.entity

/**
 * loopj result of cat_list_new: the product categories of a warehouse (data.list).
 */
class Category_List {
    var code: Int = 0
    var msg: String? = null
    var type: Int = 0
    var data: ListData<Category>? = null
}
