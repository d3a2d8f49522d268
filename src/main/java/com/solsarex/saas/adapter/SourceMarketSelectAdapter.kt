/*
 * Binds paged market rows for selection. The row whose zsy_market_id equals selectId gets red text
 * and a visible check icon, and every other row gets the default colour with the icon hidden.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceMarketSelectEntity

/**
 * 市场选择
 */
class SourceMarketSelectAdapter(list: MutableList<SourceMarketSelectEntity>?) :
    BaseQuickAdapter<SourceMarketSelectEntity, BaseViewHolder>(R.layout.item_shop_free_select, list),
    LoadMoreModule {

    /**
     * This is compared with Kotlin ==, so a null selectId matches items whose zsy_market_id is
     * also null. Changing it affects only rows bound afterwards.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: SourceMarketSelectEntity) {
        val tvMarketName = helper.getView<TextView>(R.id.tv_freight_name)
        val imgCheck = helper.getView<ImageView>(R.id.img_check)
        tvMarketName.text = item.market_name

        // Both branches set colour and icon visibility, so recycled rows never keep another
        // market's highlight.
        if (selectId == item.zsy_market_id) {
            tvMarketName.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            imgCheck.visibility = View.VISIBLE
        } else {
            tvMarketName.setTextColor(ContextCompat.getColor(context, R.color.color_2f))
            imgCheck.visibility = View.GONE
        }

    }

}
