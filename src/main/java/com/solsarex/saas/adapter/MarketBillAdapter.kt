/*
 * Binds market bills into a paged list whose rows together look like one rounded card. convert
 * writes each bill's fields and then shapes the RoundLinearLayout header. The corners are cleared
 * first, then the first row rounds its top and the last row rounds its bottom and hides its
 * divider.
 */
package com.solsarex.saas.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.MarketBillEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout

/**
 * 市场账单
 */
class MarketBillAdapter(data: MutableList<MarketBillEntity>?) : BaseQuickAdapter<MarketBillEntity, BaseViewHolder>(R.layout.item_market_bill, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MarketBillEntity) {
        // The amount is shown with two decimals and a yuan suffix. The unit and overdue texts are
        // hidden when null or empty. The unpaid label appears only for state "0" and is hidden for
        // any other state.
        helper.setText(R.id.tv_title, item.costTypeName)
                .setText(R.id.tv_price, NumberUtils.toString(item.amount, 2) + "元")
                .setGone(R.id.tv_person, item.associatedUnit.isNullOrEmpty())
                .setText(R.id.tv_person, item.associatedUnit)
                .setGone(R.id.tv_overdue_flag, item.overdue.isNullOrEmpty())
                .setText(R.id.tv_overdue_flag, item.overdue)
                .setText(R.id.tv_state, if (item.state == "0") "待缴费" else "")
                .setGone(R.id.tv_state, item.state != "0")
                .setText(R.id.tv_date, item.billDate)

        val r = DensityUtil.dip2px(context, 12f)
        val view = helper.getView<RoundLinearLayout>(R.id.header)
        val viewLine = helper.getView<View>(R.id.view_line)

        // All four radii are zeroed first because holders are recycled; a row reused from position
        // 0 would otherwise keep its rounded top corners.
        view.delegate.cornerRadius_TL = 0
        view.delegate.cornerRadius_TR = 0
        view.delegate.cornerRadius_BL = 0
        view.delegate.cornerRadius_BR = 0

        if (helper.layoutPosition == 0) {
            view.delegate.cornerRadius_TL = r
            view.delegate.cornerRadius_TR = r
        }
        // A one-item list passes both checks, so its single row is rounded on all four corners.
        if (helper.layoutPosition == data.size - 1) {
            view.delegate.cornerRadius_BL = r
            view.delegate.cornerRadius_BR = r
            viewLine.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
        }

        // Called after every radius is set, so it works from this row's final values.
        view.delegate.setBgSelector()

    }


}
