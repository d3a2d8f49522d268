/*
 * Shows past search keywords as a plain list, binding each entry's keyword into the tv_key text
 * view; the backing list may start null, as the constructor parameter allows.
 */
package com.solsarex.saas.adapter.function_search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.HomeAppSearchHistoryDetailBean

class AppSearchHistotyAdapter(data: MutableList<HomeAppSearchHistoryDetailBean>?) : BaseQuickAdapter<HomeAppSearchHistoryDetailBean, BaseViewHolder>(R.layout.item_home_search_history, data) {

    override fun convert(helper: BaseViewHolder, item: HomeAppSearchHistoryDetailBean) {
        helper.setText(R.id.tv_key, item.keyword)
    }
}
