/*
 * Pages through shops with LoadMoreModule and shows each storeName. The img_select tick is visible
 * only on a shop whose storeId equals selectId.
 */
package com.solsarex.saas.adapter.wallet

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.wallet.Shop

class ShopSelectAdapter(data: MutableList<Shop>) : BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_shop2, data), LoadMoreModule {

    /**
     * While this is null, only a shop whose storeId is also null shows the tick.
     */
    var selectId: String? = null

    override fun convert(holder: BaseViewHolder, item: Shop) {
        holder.getView<TextView>(R.id.tv_name).text = item.storeName
        holder.setGone(R.id.img_select, item.storeId != selectId)
    }
}
