package com.solsarex.saas.adapter

import com.solsarex.saas.entity.CustomerDoc

/**
 * A customer's owed documents settled by order (按单结算): the same rows as by document, without
 * the product lines.
 */
class CustomerAmountsDetailByOrderAdapter(data: MutableList<CustomerDoc>?, isShowDetail: Boolean = false) :
    CustomerAmountsDetailAdapter(data, isShowDetail) {

    override val isShowProducts = false
}
