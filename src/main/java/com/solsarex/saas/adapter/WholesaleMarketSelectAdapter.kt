/*
 * Lists wholesale markets by name with an optional address. The string state decides whether a row
 * shows a navigation arrow or a status badge. Row views are reused between items, so each handled
 * state branch sets the visibility of both views.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.WholesaleMarketSelectEntity
import com.solsarex.saas.view.roundview.RoundTextView

class WholesaleMarketSelectAdapter(list: MutableList<WholesaleMarketSelectEntity>) :
    BaseQuickAdapter<WholesaleMarketSelectEntity, BaseViewHolder>(R.layout.item_wholesale_market_select, list),
    LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: WholesaleMarketSelectEntity) {
        val tvState: RoundTextView = helper.getView(R.id.tv_state)
        val arrowRight = helper.getView<ImageView>(R.id.iv_arrow_right)
        helper
            .setText(R.id.tv_breed, item.name)
            .setGone(R.id.tv_address, item.address ?.isEmpty()  != false)
            .setText(R.id.tv_address, item.address)
        // "-1" shows only the arrow, "0" shows a pending-review badge and "1" shows a bound badge.
        // Any other value touches neither view, so their visibility stays as the row's last bind
        // left it.
        when (item.state) {
            "-1" -> {
                tvState.visibility = View.GONE
                arrowRight.visibility = View.VISIBLE
            }
            "0" -> {
                tvState.visibility = View.VISIBLE
                arrowRight.visibility = View.GONE

                tvState.text = "待审核"
                tvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_ffe9e9))
                tvState.setTextColor(ContextCompat.getColor(context, R.color.color_e60000))
            }
            "1" -> {
                tvState.visibility = View.VISIBLE
                arrowRight.visibility = View.GONE
                tvState.text = "已绑定"
                tvState.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_f0))
                tvState.setTextColor(ContextCompat.getColor(context, R.color.color_88))
            }
        }
    }


}
