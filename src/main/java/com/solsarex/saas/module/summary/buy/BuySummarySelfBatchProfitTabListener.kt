/*
 * Handles tab selection on a fragment's tab bar by making the chosen tab title bold, returning the
 * previously bold title to normal, and scrolling the fragment's scroll view so the matching
 * section sits at its top. The fragment's initPosition records which title is currently bold and
 * is read before being overwritten at the end of each call. The fragment's isClick flag is set on
 * every selection, before any scroll happens. Scrolling is posted to the scroll view instead of
 * running at once, and positions 0 to 3 each map to one section while any other position only
 * restyles titles.
 */
package com.solsarex.saas.module.summary.buy

import android.graphics.Typeface

import androidx.core.widget.NestedScrollView

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.solsarex.saas.R
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class BuySummarySelfBatchProfitTabListener(private val fragment: BuySummarySelfBatchProfitFragment) : OnTabSelectListener {

    override fun onTabSelect(position: Int) {
        // When the same position arrives again, no reset happens and the title stays bold.
        if (fragment.initPosition != position) {
            fragment.requireView().findViewById<CommonTabLayout>(R.id.tab_layout)
                    .getTitleView(fragment.initPosition).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        fragment.requireView().findViewById<CommonTabLayout>(R.id.tab_layout)
                .getTitleView(position).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Set on every selection, including positions that cause no scroll.
        fragment.isClick = true
        when (position) {
            0 -> {
                // The section's top is read inside the posted block, so it is taken when the block
                // runs rather than at selection time.
                fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view).post {
                    val scrollView = fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                    val llBuyDetail = fragment.requireView().findViewById<RoundRelativeLayout>(R.id.ll_buy_detail)
                    // top is measured within the section's parent, so this lands on the section
                    // only when that parent is the scroll view's content layout.
                    scrollView.scrollTo(0, llBuyDetail.top)
                }
            }
            1 -> {
                fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view).post {
                    val scrollView = fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                    val llBatchProfit = fragment.requireView().findViewById<RoundLinearLayout>(R.id.ll_batch_profit)
                    scrollView.scrollTo(0, llBatchProfit.top)
                }
            }
            2 -> {
                fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view).post {
                    val scrollView = fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                    val llSellDetail = fragment.requireView().findViewById<RoundRelativeLayout>(R.id.ll_sell_detail)
                    scrollView.scrollTo(0, llSellDetail.top)
                }
            }
            3 -> {
                fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view).post {
                    val scrollView = fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                    val llOther = fragment.requireView().findViewById<RoundRelativeLayout>(R.id.ll_other)
                    scrollView.scrollTo(0, llOther.top)
                }
            }
        }
        // Stored last so the next selection knows which title to set back to normal.
        fragment.initPosition = position
    }

    /**
     * Reselecting the current tab neither restyles nor scrolls.
     */
    override fun onTabReselect(position: Int) {

    }

}
