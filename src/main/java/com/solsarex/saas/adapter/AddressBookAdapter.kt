/*
 * Binds saved addresses into a list that can load further pages through LoadMoreModule. Each row
 * shows name and addr. It also shows a badge when the address is the default loading or unloading
 * place.
 */
package com.solsarex.saas.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * @描述 : 地址簿
 */
class AddressBookAdapter(data: MutableList<CarServiceDeliverAddressEntity>) :
    BaseQuickAdapter<CarServiceDeliverAddressEntity, BaseViewHolder>(R.layout.item_address_book, data),
    LoadMoreModule {

    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: CarServiceDeliverAddressEntity) {
        val tvDefaultFlag = helper.getView<RoundTextView>(R.id.tv_default_flag)

        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_address, item.addr)

        // type "1" labels the default loading place and "2" the default unloading place. Any other
        // value hides the badge, which also clears a badge left on a recycled row.
        when (item.type) {
            "1" -> {
                tvDefaultFlag.visibility = View.VISIBLE
                tvDefaultFlag.text = "默认装货地"
            }
            "2" -> {
                tvDefaultFlag.visibility = View.VISIBLE
                tvDefaultFlag.text = "默认卸货地"
            }
            else -> {
                tvDefaultFlag.visibility = View.GONE
            }
        }
    }

}
