/*
 * Binds each AgentProduct as a group. The group has header labels, a nested list of its detail
 * rows, and product totals. Label widths use the same 375-unit scheme as
 * AgentSellProductDetailsAdapter so that the two levels line up. showCustom and showRemark are
 * copied into the child adapter on every bind, so they must be set before binding for both levels
 * to agree. Detail-row clicks travel up through OnItemChildClickListener, and a scroll listener
 * shows a see-more hint only at the left edge.
 */
package com.solsarex.saas.module.log.agent

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.event.AgentProduct
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.ObservableHorizontalScrollView
import com.solsarex.saas.view.roundview.RoundTextView

class AgentSellProductDetailsLevelAdapter(layout: Int=R.layout.item_agent_sell_list_details_level) : BaseQuickAdapter<AgentProduct, BaseViewHolder>(layout) {

    var widthUnit = NumberUtils.div(ScreenUtils.getScreenWidth(), 375)

    var showCustom: Boolean = false
    var showRemark: Boolean = false
    override fun convert(helper: BaseViewHolder, item: AgentProduct) {
        val tvDate = helper.getView<TextView>(R.id.tv_date_label)
        val tvCustom = helper.getView<TextView>(R.id.tv_custom_label)
        val tvSettleText = helper.getView<TextView>(R.id.tv_settle_text_label)
        val tvPriceLabel = helper.getView<TextView>(R.id.tv_price_label)
        val tvTotalLabel = helper.getView<TextView>(R.id.tv_total_label)
        val tvRemarkLabel = helper.getView<TextView>(R.id.tv_remark_label)

        val tvDateLP = tvDate.layoutParams
        val tvCustomLP = tvCustom.layoutParams
        val tvSettleTextLP = tvSettleText.layoutParams
        val tvPriceLP = tvPriceLabel.layoutParams
        val tvTotalLP = tvTotalLabel.layoutParams
        val tvRemarkLP = tvRemarkLabel.layoutParams

        // These numbers mirror the child adapter's widths one for one; change both together, or
        // the labels will drift out of line with the detail cells.
        tvDateLP.width = NumberUtils.mul(52, widthUnit).toInt()
        tvCustomLP.width = NumberUtils.mul(70, widthUnit).toInt()
        tvRemarkLP.width = NumberUtils.mul(200, widthUnit).toInt()
        if (showCustom) {
            tvSettleTextLP.width = NumberUtils.mul(74, widthUnit).toInt()
            tvPriceLP.width = NumberUtils.mul(60, widthUnit).toInt()
            tvTotalLP.width = NumberUtils.mul(70, widthUnit).toInt()
        } else {
            tvSettleTextLP.width = NumberUtils.mul(80, widthUnit).toInt()
            tvPriceLP.width = NumberUtils.mul(80, widthUnit).toInt()
            tvTotalLP.width = NumberUtils.mul(100, widthUnit).toInt()
        }

        // Each bind builds a new layout manager and child adapter, so a recycled holder never
        // shows the previous group's rows. Flags are copied before the data is set.
        val rcyDetails = helper.getView<RecyclerView>(R.id.rcy_level_detail)
        rcyDetails?.layoutManager = LinearLayoutManager(context)
        val adapter = AgentSellProductDetailsAdapter()
        rcyDetails?.adapter = adapter
        adapter.showCustom = showCustom
        adapter.showRemark = showRemark
        // toMutableList hands the child adapter a new list rather than item.list itself.
        adapter.setNewData(item.list?.toMutableList())
        adapter.notifyDataSetChanged()
        // Only the child's position is forwarded. helper.adapterPosition is read when the click
        // happens, so it reports the group's position at that moment.
        adapter.setOnItemClickListener { adapter, view, position ->
            itemChildClickListener?.onClick(helper.adapterPosition,position)
        }

        val tvSeeMore = helper.getView<RoundTextView>(R.id.tv_see_more)
        // The hint starts visible only when remarks are shown.
        tvSeeMore.visibility = if (showRemark)  View.VISIBLE  else View.GONE

        helper.getView<ObservableHorizontalScrollView>(R.id.hsv_level)
                .setScrollListener(object : ObservableHorizontalScrollView.ScrollListener{
                    override fun onScrollChanged(view: ObservableHorizontalScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        // While remarks are hidden, scrolling never touches the hint, so it stays
                        // gone. Otherwise it reappears whenever the row is scrolled back to
                        // scrollX 0.
                        if(showRemark){
                            tvSeeMore.visibility = if (scrollX == 0)  View.VISIBLE  else View.GONE
                        }
                    }

                })

        // The average price's unit is weight_unit_name, except that mixed-unit and fixed items use
        // package_unit_name; both money values get "元" appended.
        helper.setText(R.id.tv_good_name, item.product_name)
                .setText(R.id.tv_settle_text, item.total_settle_text)
                .setText(R.id.tv_price, "${item.settle_avg_price.formatMoneyText(false, 0.0f, false)}元/${if (!TransformUtil.isFixedMultiUnit(item.is_fixed) && !TransformUtil.isFixed(item.is_fixed)) item.weight_unit_name else item.package_unit_name}")
                .setText(R.id.tv_total_amount, "${item.total_settle_amount.formatMoneyText(false, 0.0f, false)}元")
                .setGone(R.id.tv_custom_label, !showCustom)
                .setGone(R.id.tv_remark_label, !showRemark)


    }

    /**
     * Stays null until setOnItemChildClickListener is called, and until then child-row clicks are
     * dropped.
     */
    private var itemChildClickListener: OnItemChildClickListener? = null

    /**
     * parentPosition is the group's position in this adapter, and position is the row's index
     * within that group's detail list.
     */
    interface OnItemChildClickListener{
        fun onClick(parentPosition: Int,position: Int)
    }

    fun setOnItemChildClickListener(childClickListener: OnItemChildClickListener){
        this.itemChildClickListener = childClickListener
    }
}
