/*
 * Singleton factory that builds a new CarServiceDeliverAddressAdapter with null data on every
 * call.
 */
package com.solsarex.saas.module.car_service

import com.solsarex.saas.adapter.CarServiceDeliverAddressAdapter

//配送地址列表
internal object CarServiceDeliverAddressAdapterProvider : () -> CarServiceDeliverAddressAdapter {
    override fun invoke(): CarServiceDeliverAddressAdapter {
        return CarServiceDeliverAddressAdapter(null)
    }
}
