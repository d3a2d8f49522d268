/*
 * Binds each market row of a single-choice list: the market name is shown, and the row whose
 * tenantId equals selectId gets a color_F40C0C stroke and a visible check icon. Every other row
 * gets stroke colour 0 and a hidden icon. The caller sets selectId and must refresh the list for
 * the change to appear.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class ServiceMarketSelectAdapter(data: MutableList<MarketMyEntity>?) : BaseQuickAdapter<MarketMyEntity, BaseViewHolder>(R.layout.item_service_market_select, data){
    /**
     * Null until set; if selectId is null and an item's tenantId is also null, that row counts as
     * selected, because Kotlin's == treats two nulls as equal.
     */
    var selectId: String? = null

    override fun convert(helper: BaseViewHolder, item: MarketMyEntity) {
        helper.setText(R.id.tv_market, item.market)
        val rrl_container: RoundRelativeLayout = helper.getView(R.id.rrl_container)
        val iv_selected: ImageView = helper.getView(R.id.iv_selected)

        if (selectId == item.tenantId){
            rrl_container.setRvStrokeColor(context!!.resources.getColor(R.color.color_F40C0C))
            iv_selected.visibility = View.VISIBLE
        }
        else{
            // Both branches set the stroke and the icon because a recycled holder keeps the look
            // of the row it last showed.
            rrl_container.setRvStrokeColor(0)
            iv_selected.visibility = View.GONE
        }
    }
}
