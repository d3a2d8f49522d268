package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ClientSellBatchEntity

/**
 * Rows of the 委外销售批次 / 转换批次 pickers and of the client picker: one line with batch_number,
 * which the client picker fills with the client's name.
 */
class ClientSellBatchListAdapter(data: MutableList<ClientSellBatchEntity>?) :
    BaseQuickAdapter<ClientSellBatchEntity, BaseViewHolder>(R.layout.item_client_sell_batch_list, data) {

    override fun convert(helper: BaseViewHolder, item: ClientSellBatchEntity) {
        helper.setText(R.id.tv_name, item.batch_number)
    }
}
