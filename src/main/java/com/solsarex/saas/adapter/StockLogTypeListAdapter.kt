/*
 * Shows each StockLogTypeEntity's type_name in a list row, reusing the payment-type selection
 * layout and its text view; no other field is bound and there is no load-more support.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StockLogTypeEntity

class StockLogTypeListAdapter(stockLogTypeList: MutableList<StockLogTypeEntity>?) :
        BaseQuickAdapter<StockLogTypeEntity, BaseViewHolder>(R.layout.item_lv_payment_type_select, stockLogTypeList) {
    override fun convert(helper: BaseViewHolder, item: StockLogTypeEntity) {
        val tvLogType: TextView = helper.getView(R.id.tv_payment_type_select)
        tvLogType.setText(item.type_name)
    }
}
