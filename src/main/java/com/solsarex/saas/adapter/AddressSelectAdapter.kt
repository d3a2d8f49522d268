/*
 * Binds addresses for picking a moving address, with each row showing only name and addr, in a
 * list that can page through LoadMoreModule.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity

/**
 * @描述 : 选择搬运地址
 */
class AddressSelectAdapter(data: MutableList<CarServiceDeliverAddressEntity>?) :
    BaseQuickAdapter<CarServiceDeliverAddressEntity, BaseViewHolder>(R.layout.item_address_select, data),
    LoadMoreModule {

    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: CarServiceDeliverAddressEntity) {
        // BaseViewHolder setters return the holder, so the two setText calls chain.
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_address, item.addr)
    }

}
