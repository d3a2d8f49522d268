/*
 * Binds service-fee rows: the order number, a revoke flag and the service amount. State "7" greys
 * the order number and shows the flag. The isShow field controls whether the row appears at all,
 * since a hidden row is collapsed to zero size rather than removed from the data.
 */
package com.solsarex.saas.adapter

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketServiceFeeEntity
import com.solsarex.saas.util.NumberUtils

/**
 * 服务费
 */
class MarketServiceFeeAdapter(data: MutableList<MarketServiceFeeEntity>?) : BaseQuickAdapter<MarketServiceFeeEntity, BaseViewHolder>(R.layout.item_market_service_fee, data) {
    override fun convert(helper: BaseViewHolder, item: MarketServiceFeeEntity) {
        // Any state other than "7" gives a blue order number and hides the revoke flag.
        helper.setText(R.id.tv_order_no, item.order_no)
            .setTextColor(R.id.tv_order_no, ContextCompat.getColor(context, if(item.state== "7") R.color.color_line_title else R.color.color_1A89FF))
            .setGone(R.id.tv_revoke_flag,item.state != "7")
            .setText(R.id.tv_amount, NumberUtils.toStringDecimal(item.service_amount))
        // The cast requires the item view's layout params to be RecyclerView.LayoutParams.
        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        when (item.isShow) {
            true -> {
                helper.itemView.visibility = View.VISIBLE
                // Restoring wrap-content height and match-parent width lets a recycled row that
                // was collapsed show again.
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
            }

            false -> {
                helper.itemView.visibility = View.GONE
                // Setting GONE alone leaves a gap, so the size is zeroed to make the row take no
                // space.
                layoutParams.height = 0
                layoutParams.width = 0
            }
        }
    }
}
