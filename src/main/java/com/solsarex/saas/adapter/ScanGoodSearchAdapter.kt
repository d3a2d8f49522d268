/*
 * Shows scanned goods search results, one product per row, with its name, an optional barcode
 * line, and a fixed-type tag that GoodUtil fills.
 */
package com.solsarex.saas.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundTextView

class ScanGoodSearchAdapter(data:MutableList<Stock>?) :
        BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_scan_good_search, data){
    override fun convert(helper: BaseViewHolder, item: Stock) {
        // The barcode view is hidden when bar_code is null or empty. Its prefixed text is still
        // set, but it is only seen when a code exists.
        helper.setText(R.id.tv_good_name, item.name)
                .setGone(R.id.tv_bar_code, item.bar_code.isNullOrEmpty())
                .setText(R.id.tv_bar_code, "条形码：${item.bar_code}")
        GoodUtil.setGoodFix(context,item.ifFixed,helper.getView<RoundTextView>(R.id.tv_fixed_name))
    }


}
