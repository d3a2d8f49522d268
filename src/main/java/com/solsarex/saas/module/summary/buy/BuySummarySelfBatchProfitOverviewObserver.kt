/*
 * Fills a batch-profit summary screen from one network response. The success callback writes the
 * buy header figures into text views, sets up two tappable charge rows, and refills three list
 * adapters held by the fragment (buy, sell and other). Every view is looked up through
 * fragment.requireView(), so the callback needs the fragment to still have its view when the
 * response arrives. The buy and other lists get a built totals row first, followed by the server
 * rows, while the sell list is copied as it comes. An empty list hides its table and shows its
 * empty placeholder instead.
 */
package com.solsarex.saas.module.summary.buy

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.BuySummarySelfBatchProfitBuyProductEntity
import com.solsarex.saas.entity.BuySummarySelfBatchProfitEntity
import com.solsarex.saas.entity.BuySummarySelfBatchProfitOtherEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ObservableHorizontalScrollView
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Observer handed to an HTTP call; it reads and refills the fragment's buyAdapter, sellAdapter and
 * otherAdapter fields.
 */
class BuySummarySelfBatchProfitOverviewObserver(private val fragment: BuySummarySelfBatchProfitFragment) : HttpObserver<BuySummarySelfBatchProfitEntity>() {
    /**
     * The fragment's activity is the context for the progress dialog, and it is null once the
     * fragment is detached.
     */
    override fun showProgressDialog(): Context? = fragment.activity

    /**
     * A null response changes nothing, so the screen keeps whatever it showed before.
     */
    override fun onSucceed(t: BuySummarySelfBatchProfitEntity?) {
        t?.let {
            // Header fields are written only when the buy block is present; otherwise these text
            // views keep their earlier values.
            t.buy?.let {
                fragment.requireView().findViewById<TextView>(R.id.tv_batch_number).text = it.batch_number
                fragment.requireView().findViewById<TextView>(R.id.tv_date).text = "业务日期：${it.tdate}"
                fragment.requireView().findViewById<TextView>(R.id.tv_supplier_name).text = "供应商：${it.supplier_name}"
                fragment.requireView().findViewById<TextView>(R.id.tv_car_num).text = "车牌号：${it.car_number}"

                // Each amount is turned into a decimal string by NumberUtils.toStringDecimal, then
                // formatted by formatMoneyText, and then gets the currency suffix.
                fragment.requireView().findViewById<TextView>(R.id.tv_total_sell_amount).text = "${NumberUtils.toStringDecimal(it.total_sell_amount).formatMoneyText()}元"
                // The quantity line puts the package count and the weight together, using the
                // weight unit name from the same buy block.
                fragment.requireView().findViewById<TextView>(R.id.tv_total_sell_number).text = "(合计销售数量:${NumberUtils.toStringDecimal(it.total_sell_package)}件${NumberUtils.toStringDecimal(it.total_sell_weight)}${it.weight_unit_name})"

                fragment.requireView().findViewById<TextView>(R.id.tv_product_buy_cost_amount).text = "${NumberUtils.toStringDecimal(it.total_buy_amount).formatMoneyText()}元"
                fragment.requireView().findViewById<TextView>(R.id.tv_buy_floor_amount).text = "${NumberUtils.toStringDecimal(it.floor_amount).formatMoneyText()}元"
                fragment.requireView().findViewById<TextView>(R.id.tv_buy_amount).text = "${NumberUtils.toStringDecimal(it.purchase_fee).formatMoneyText()}元"
                fragment.requireView().findViewById<TextView>(R.id.tv_buy_other_amount).text = "${NumberUtils.toStringDecimal(it.purchase_advance).formatMoneyText()}元"
                fragment.requireView().findViewById<TextView>(R.id.tv_rebate_amount).text = "${NumberUtils.toStringDecimal(it.total_rebate_amount).formatMoneyText()}元"

                fragment.requireView().findViewById<TextView>(R.id.tv_total_profit_amount).text = "${NumberUtils.toStringDecimal(it.batch_gross_profit).formatMoneyText()}元"

            }

            // With no otherAmount entries the row is disabled and its arrow icon is cleared, so it
            // no longer looks tappable; a null buy block also takes this branch.
            if (t.buy?.otherAmount.isNullOrEmpty()){
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_buy_amount).isEnabled = false
                fragment.requireView().findViewById<TextView>(R.id.tv_buy_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            }else{
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_buy_amount).isEnabled = true
                fragment.requireView().findViewById<TextView>(R.id.tv_buy_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_right_small_new,  0)
                // The listener captures this response, so a tap opens the detail screen with this
                // response's otherAmount list and passes 0, where the buy_others row passes 1.
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_buy_amount).setOnClickListener {
                    BuySummaryChargeDetailActivity.start(fragment.context, 0, t.buy?.otherAmount as ArrayList<AgentChargeFeeEntity>?)
                }
            }

            // Same enable-and-arrow rule as the row above, but driven by the buy_others list and
            // shown on the other-amount text.
            if (t.buy?.buy_others.isNullOrEmpty()){
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_buy_other_amount).isEnabled = false
                fragment.requireView().findViewById<TextView>(R.id.tv_buy_other_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            }else{
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_buy_other_amount).isEnabled = true
                fragment.requireView().findViewById<TextView>(R.id.tv_buy_other_amount).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_arrow_right_small_new,  0)
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_buy_other_amount).setOnClickListener {
                    BuySummaryChargeDetailActivity.start(fragment.context, 1, t.buy?.buy_others as ArrayList<AgentChargeFeeEntity>?)
                }
            }

            // An empty buy product list hides the table and its see-more button and shows the
            // placeholder.
            if (t.buyProductList.isNullOrEmpty()) {
                fragment.requireView().findViewById<ObservableHorizontalScrollView>(R.id.hsv_buy_detail).visibility = View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_buy_detail_empty_view).visibility = View.VISIBLE
                fragment.requireView().findViewById<RoundTextView>(R.id.tv_buy_detail_see_more).visibility = View.GONE
            } else {
                fragment.requireView().findViewById<ObservableHorizontalScrollView>(R.id.hsv_buy_detail).visibility = View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_buy_detail_empty_view).visibility = View.GONE
                // Totals row shown above the product rows
                val headerItem = BuySummarySelfBatchProfitBuyProductEntity().apply {
                    // The totals come from the buy block, so if that block is null every field of
                    // the totals row stays null.
                    this.packageValue = t.buy?.total_buy_package
                    this.weight = t.buy?.total_buy_weight
                    this.weight = t.buy?.total_buy_weight
                    this.commission = t.buy?.total_commission
                    this.amount = t.buy?.total_buy_amount
                    this.sell_package = t.buy?.total_sell_package
                    this.sell_weight = t.buy?.total_sell_weight
                    this.sell_amount = t.buy?.total_sell_amount
                    this.system_package_name = t.buy?.package_name
                    this.system_weight_unit_name = t.buy?.weight_unit_name
                }
                // The adapter is cleared first, then gets the totals row, then the products, so
                // index 0 is always the totals; for example, three products give four rows.
                fragment.buyAdapter.data.clear()
                fragment.buyAdapter.data.add(headerItem)
                t.buyProductList?.let { fragment.buyAdapter.data.addAll(it) }
                // The whole backing list was replaced, so a full refresh is used instead of
                // per-item change calls.
                fragment.buyAdapter.notifyDataSetChanged()

                fragment.requireView().findViewById<RoundTextView>(R.id.tv_buy_detail_see_more).visibility = if (fragment.buyAdapter.data.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            // An empty sell list hides the table, both "more" controls and the see-more button.
            if (t.detail_list.isNullOrEmpty()) {
                fragment.requireView().findViewById<ObservableHorizontalScrollView>(R.id.hsv_sell_detail).visibility = View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_sell_detail_empty_view).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tv_sell_more).visibility = View.GONE
                fragment.requireView().findViewById<RoundTextView>(R.id.tv_sell_detail_see_more).visibility = View.GONE
            } else {
                fragment.requireView().findViewById<ObservableHorizontalScrollView>(R.id.hsv_sell_detail).visibility = View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_sell_detail_empty_view).visibility = View.GONE
                fragment.requireView().findViewById<RoundTextView>(R.id.tv_sell_detail_see_more).visibility = View.VISIBLE
                // Sell rows are copied as they come, with no totals row on top.
                fragment.sellAdapter.data.clear()
                t.detail_list?.let { fragment.sellAdapter.data.addAll(it) }
                fragment.sellAdapter.notifyDataSetChanged()

                // The "more" label depends on the server's detail_count, not on how many rows came
                // back: a count of 6 shows it, and 5 hides it.
                fragment.requireView().findViewById<TextView>(R.id.tv_sell_more).visibility = if (NumberUtils.toDouble(t.detail_count) > 5) View.VISIBLE else View.GONE
            }

            // The other-charge section follows the same show-or-hide rule as the buy section.
            if (t.otherList.isNullOrEmpty()) {
                fragment.requireView().findViewById<ObservableHorizontalScrollView>(R.id.hsv_other).visibility = View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_other_empty_view).visibility = View.VISIBLE
                fragment.requireView().findViewById<RoundTextView>(R.id.tv_other_see_more).visibility = View.GONE
            } else {
                fragment.requireView().findViewById<ObservableHorizontalScrollView>(R.id.hsv_other).visibility = View.VISIBLE
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_other_empty_view).visibility = View.GONE
                fragment.requireView().findViewById<RoundTextView>(R.id.tv_other_see_more).visibility = View.VISIBLE
                // Totals row shown above the other-charge rows
                val headerItem = BuySummarySelfBatchProfitOtherEntity().apply {
                    // Numeric totals come from total_other, but the unit names come from the buy
                    // block; if total_other is null, only the unit names get filled.
                    this.packageValue = t.total_other?.packageValue
                    this.weight = t.total_other?.weight
                    this.amount = t.total_other?.amount
                    this.package_unit_name = t.buy?.package_name
                    this.weight_unit_name = t.buy?.weight_unit_name
                }
                // Same order as the buy list: clear, then the totals row, then the server rows,
                // then a full refresh.
                fragment.otherAdapter.data.clear()
                fragment.otherAdapter.data.add(headerItem)
                t.otherList?.let { fragment.otherAdapter.data.addAll(it) }
                fragment.otherAdapter.notifyDataSetChanged()
            }
        }
    }
}
