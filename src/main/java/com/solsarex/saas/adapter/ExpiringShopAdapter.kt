/*
 * Shows one line per shop with its remaining days, rendered from HTML so that the day count
 * appears in red.
 */
package com.solsarex.saas.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.ExpiringShopEntity

class ExpiringShopAdapter(list: List<ExpiringShopEntity>?) : BaseQuickAdapter<ExpiringShopEntity, BaseViewHolder>(R.layout.item_expiring_shop, list as MutableList<ExpiringShopEntity>?) {

    override fun convert(helper: BaseViewHolder, item: ExpiringShopEntity) {
        val tvTitle = helper.getView<TextView>(R.id.tv_name)
        // For example, shop "A" with 5 days reads "A剩余：5天", with "5天" in red.
        tvTitle.text = Html.fromHtml(item.shop_name + "剩余：<font color='#F40C0C'>" + item.expiring_day + "天</font>" + "\n")
    }
}
