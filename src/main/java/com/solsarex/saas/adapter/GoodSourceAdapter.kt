/*
 * Shows each goods source by its name alone in a load-more list. No other field of the entity is
 * bound.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.GoodSourceEntity

class GoodSourceAdapter(data: List<GoodSourceEntity>) : BaseQuickAdapter<GoodSourceEntity, BaseViewHolder>(R.layout.item_good_source, data as MutableList<GoodSourceEntity>?), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GoodSourceEntity) {
        val typeName = holder.getView<TextView>(R.id.tv_name)
        typeName.text = item.name
    }
}
