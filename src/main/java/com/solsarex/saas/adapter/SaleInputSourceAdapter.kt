/*
 * Binds grouped ledger entries, each showing customer name and date above a nested vertical list
 * of its products drawn by SaleInputInnerAdapter.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.LedgerDetailListEntity
import com.solsarex.saas.entity.SourceProduct

class SaleInputSourceAdapter(data: MutableList<LedgerDetailListEntity>) : BaseQuickAdapter<LedgerDetailListEntity, BaseViewHolder>(R.layout.item_sale_input_source, data){

    override fun convert(helper: BaseViewHolder, item: LedgerDetailListEntity) {
        helper.getView<TextView>(R.id.tv_title).text = item.custom_name
        helper.getView<TextView>(R.id.tv_time).text = item.tdate

        helper.getView<RecyclerView>(R.id.rv_goods).apply {
            layoutManager = LinearLayoutManager(this@SaleInputSourceAdapter.context)
            // The products go into a new list, so a null detailInfo gives an empty nested list
            // instead of a failure. The nested adapter and layout manager are rebuilt on every
            // bind.
            var data = arrayListOf<SourceProduct>().apply {
                item.detailInfo?.let { addAll(it) }
            }
            adapter = SaleInputInnerAdapter(data)
        }
    }
}
