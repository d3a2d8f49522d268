/*
 * Shows a purchase batch's report in four stacked sections: purchase detail, batch profit, sales
 * detail and other stock in/out. A four-tab strip is kept in step with the vertical scroll.
 * Tapping a tab scrolls to its section, and scrolling by hand re-highlights the tab of a fully
 * visible section. Loading runs as a chain: the user picks a batch in BuySelfBatchSelectDialog,
 * then the buy, sell and other column settings are fetched in turn, then the profit overview for
 * batchNumber. Each settings result rebuilds that section's header row and is shared with its
 * adapter, so the headers and rows use the same column list.
 */
package com.solsarex.saas.module.summary.buy

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BuySummarySelfBatchProfitBuyAdapter
import com.solsarex.saas.adapter.BuySummarySelfBatchProfitOtherAdapter
import com.solsarex.saas.adapter.BuySummarySelfBatchProfitSellAdapter
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.bean.CustomSetResult
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.BuySummarySelfBatchProfitSellDetailEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.common.BaseFragment
import com.solsarex.saas.module.log.custom.CustomShowSettingActivity
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ObservableHorizontalScrollView
import com.solsarex.saas.view.dialog.BuySelfBatchSelectDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import kotlinx.android.synthetic.main.fragment_buy_summary_self_batch_profit.*

import java.util.ArrayList

/**
 * Until a batch is chosen, batchNumber is null, so the first display shows the empty view and
 * opens the batch picker instead of loading any report data.
 */
class BuySummarySelfBatchProfitFragment : BaseFragment() {
    //选中的tab
    var initPosition: Int = 0
    /**
     * Set to true when a tab is tapped. The scroll listener clears it and skips the next scroll
     * change, so the scroll caused by the tap does not re-pick a tab from section visibility.
     */
    var isClick: Boolean = false
    /**
     * The tab order matches the top-to-bottom order of the sections in scroll_view. Tab index n is
     * the section whose height offset sums the n sections above it.
     */
    private val mTitles = arrayOf("采购明细", "批次利润", "销售明细", "其他出入库")

    /**
     * Filled from mTitles in initView and handed to tab_layout.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    //采购明细
    val buyAdapter by lazy { BuySummarySelfBatchProfitBuyAdapter(ArrayList()) }
    /**
     * The chosen batch. The overview and sales-detail requests use it, and the overview request is
     * skipped while it is null or empty.
     */
    private var batchNumber: String? = null
    /**
     * Column settings for the purchase section. It is cleared and refilled in place on each load,
     * and the same list instance is given to buyAdapter.
     */
    private var buySetList = ArrayList<CustomSet>()
    //销售明细
    val sellAdapter by lazy { BuySummarySelfBatchProfitSellAdapter() }
    /**
     * Column settings for the sales section. It is refilled in place and passed to sellAdapter
     * through setCustomSetList.
     */
    private var sellSetList = ArrayList<CustomSet>()
    //其他出入库
    val otherAdapter by lazy { BuySummarySelfBatchProfitOtherAdapter(null) }
    /**
     * Column settings for the other in/out section. It is refilled in place and assigned to
     * otherAdapter.customSetList.
     */
    private var otherSetList = ArrayList<CustomSet>()
    //当前设置：0：buy   1：sell  2:other
    private var changeSettingType = -1
    /**
     * Kept while the picker is open so that search results can be pushed into it. The dismiss
     * listener resets it to null.
     */
    private var buySelfBatchSelectDialog: BuySelfBatchSelectDialog? = null

    override fun getLayoutResource(): Int = R.layout.fragment_buy_summary_self_batch_profit

    // No onEvent methods here: EventBus refuses to register such a subscriber.
    override fun isRegisterEvent(): Boolean = false


    /**
     * initView must run first, because both branches touch views and listeners that it sets up.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        if (batchNumber.isNullOrEmpty()) {
            coordinator.visibility = View.GONE
            scroll_view.visibility = View.GONE
            ll_empty_view.visibility = View.VISIBLE
            // With no batch chosen, the report is hidden and the batch list is fetched; it then
            // opens the picker because isSearch defaults to false.
            getSelfBatchList()
        } else {
            coordinator.visibility = View.VISIBLE
            scroll_view.visibility = View.VISIBLE
            ll_empty_view.visibility = View.GONE
            // Passing true runs the full chain: buy, sell and other settings, then the profit
            // overview.
            getBuyDetailSet(true)
        }
    }

    private fun initView() {

        // Makes one tab entity per title, in mTitles order.
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i]))
        }

        tab_layout.setTabData(mTabEntities)

        tab_layout.currentTab = 0
        // The first tab starts bold to match initPosition, which starts at 0.
        tab_layout.getTitleView(tab_layout.currentTab).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Only the previously bold title is reset; re-tapping the same tab leaves it bold.
                if (initPosition != position) {
                    tab_layout.getTitleView(initPosition).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                initPosition = position
                tab_layout.currentTab = initPosition
                tab_layout.getTitleView(position).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                // Each branch sets isClick before scrolling, so the scroll listener ignores the
                // first scroll change this scroll produces.
                if (position == 0) {
                    isClick = true
                    scroll_view.scrollTo(0, 0)
                } else if (position == 1) {
                    isClick = true
                    // The target offset is the height of the purchase section's on-screen
                    // rectangle, measured at tap time.
                    val rect = Rect()
                    ll_buy_detail.getGlobalVisibleRect(rect)
                    // The smooth scroll is posted 20 ms later instead of run at once, after
                    // fling(0) has been called on the scroll view.
                    scroll_view.fling(0)
                    scroll_view.postDelayed({
                        scroll_view.smoothScrollTo(0, rect.height())

                    }, 20)

                } else if (position == 2) {
                    isClick = true
                    val rect = Rect()
                    val batchRect = Rect()
                    ll_buy_detail.getGlobalVisibleRect(rect)
                    ll_batch_profit.getGlobalVisibleRect(batchRect)
                    // The offset is the on-screen heights of the two sections above the sales
                    // section added together. For example, a purchase rect of 600 px and a batch
                    // rect of 400 px scrolls to y = 1000.
                    val height = rect.height() + batchRect.height()
                    scroll_view.fling(0)
                    scroll_view.postDelayed({
                        scroll_view.smoothScrollTo(0, height)

                    }, 20)
                } else if (position == 3) {
                    isClick = true
                    val rect = Rect()
                    val batchRect = Rect()
                    val sellRect = Rect()
                    ll_buy_detail.getGlobalVisibleRect(rect)
                    ll_batch_profit.getGlobalVisibleRect(batchRect)
                    ll_sell_detail.getGlobalVisibleRect(sellRect)
                    // The offset sums the three sections above the other section. For example, 600
                    // + 400 + 900 px scrolls to y = 1900.
                    val height = rect.height() + batchRect.height() + sellRect.height()
                    scroll_view.fling(0)
                    scroll_view.postDelayed({
                        scroll_view.smoothScrollTo(0, height)

                    }, 20)

                }

            }

            override fun onTabReselect(position: Int) {
            }
        })


        // Re-picks the tab from which sections are fully on screen whenever the user scrolls.
        scroll_view.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (isClick) {
                isClick = false
                return@setOnScrollChangeListener
            }
            val rect = Rect()
            // A positive scrollY change means the content moved down the page. Zero counts as
            // scrolling up.
            val isScrollDown = scrollY - oldScrollY > 0

            ll_buy_detail.getGlobalVisibleRect(rect)
            // A section counts as visible only when its visible rectangle is at least as tall as
            // the view itself. getGlobalVisibleRect returns false when nothing of the view is
            // shown, and that gives false here.
            val isBuyDetailVisiblePercent = if (ll_buy_detail.getGlobalVisibleRect(rect)) rect.height() >= ll_buy_detail.height else false

            ll_batch_profit.getGlobalVisibleRect(rect)
            val isBatchProfitVisiblePercent = if (ll_batch_profit.getGlobalVisibleRect(rect)) rect.height() >= ll_batch_profit.height else false

            ll_sell_detail.getGlobalVisibleRect(rect)
            val isSellDetailVisiblePercent = if (ll_sell_detail.getGlobalVisibleRect(rect)) rect.height() >= ll_sell_detail.height else false

            // Unlike the three sections above, the last section is measured with
            // getLocalVisibleRect, but the full-height test is the same.
            ll_other.getLocalVisibleRect(rect)
            val isOtherVisiblePercent = if (ll_other.getLocalVisibleRect(rect)) rect.height() >= ll_other.height else false

            // Scrolling down prefers the lowest fully visible section, and scrolling up prefers
            // the highest. For example, with batch profit and sales both fully shown, down picks
            // tab 2 and up picks tab 1. If none is fully shown, the tab stays as it was.
            if (isScrollDown) {
                if (isOtherVisiblePercent) {
                    setTabLayoutAttr(3)
                } else if (isSellDetailVisiblePercent) {
                    setTabLayoutAttr(2)
                } else if (isBatchProfitVisiblePercent) {
                    setTabLayoutAttr(1)
                } else if (isBuyDetailVisiblePercent) {
                    setTabLayoutAttr(0)
                }
            } else {
                if (isBuyDetailVisiblePercent) {
                    setTabLayoutAttr(0)
                } else if (isBatchProfitVisiblePercent) {
                    setTabLayoutAttr(1)
                } else if (isSellDetailVisiblePercent) {
                    setTabLayoutAttr(2)
                } else if (isOtherVisiblePercent) {
                    setTabLayoutAttr(3)
                }
            }

        }

        // The section is recorded before the settings screen is launched, so a later
        // returnChangeSettingResult call reloads this section's settings (type 0).
        tv_buy_detail_setting.setOnClickListener {
            changeSettingType = 0
            CustomShowSettingActivity.start(activity, 3)
        }
        rcy_buy_detail.layoutManager = LinearLayoutManager(context)
        rcy_buy_detail.adapter = buyAdapter

        // The "see more" hint shows only while the horizontal scroller sits at its left edge (x ==
        // 0) and hides as soon as it is scrolled.
        hsv_buy_detail.setScrollListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                tv_buy_detail_see_more.visibility = if (x == 0) View.VISIBLE else View.GONE
            }
        })

        tv_profit_label.setOnClickListener {
            // Read-only explanation of the gross profit formula, shown in a dialog with one
            // acknowledge button and no cancel button.
            val content = "毛利润=销售金额-商品采购成本采购抹零-采购费用-采购垫付费用-返佣金额"
            val dialog = CommonConfirmDialog.newInstance("", content, false, 0, "我知道了",
                    null)
            dialog.setOnClickListener(DismissOnConfirmListener(dialog))
            // The !! throws if the fragment is no longer attached to an activity when tapped.
            dialog.show(activity?.supportFragmentManager!!, "common")

        }

        // Records type 1 so that a later returnChangeSettingResult reloads the sales settings.
        tv_sell_detail_setting.setOnClickListener {
            changeSettingType = 1
            CustomShowSettingActivity.start(activity, 4)
        }
        rcy_sell_detail.layoutManager = LinearLayoutManager(context)
        rcy_sell_detail.adapter = sellAdapter
        hsv_sell_detail.setScrollListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                tv_sell_detail_see_more.visibility = if (x == 0) View.VISIBLE else View.GONE
            }
        })
        // Loads the next page of sales rows and appends it; see getBatchSalesDetail.
        tv_sell_more.setOnClickListener {
            getBatchSalesDetail()
        }

        // Records type 2 so that a later returnChangeSettingResult reloads only the other-section
        // settings.
        tv_other_setting.setOnClickListener {
            changeSettingType = 2
            CustomShowSettingActivity.start(activity, 5)
        }
        rcy_other.layoutManager = LinearLayoutManager(context)
        rcy_other.adapter = otherAdapter
        hsv_other.setScrollListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                tv_other_see_more.visibility = if (x == 0) View.VISIBLE else View.GONE
            }
        })

        // Fetches the batch list again and opens a new picker, preselecting the current
        // batchNumber.
        tv_batch_select.setOnClickListener {
            getSelfBatchList()
        }
    }

    /**
     * Moves the tab highlight without scrolling; the scroll listener uses it. It applies the same
     * bold/normal swap as onTabSelect and updates initPosition.
     */
    private fun setTabLayoutAttr(position: Int) {
        if (initPosition != position) {
            tab_layout.getTitleView(initPosition).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        initPosition = position
        tab_layout.currentTab = initPosition
        tab_layout.getTitleView(position).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /**
     * First link of the settings chain. Its onFinish starts getSellDetailSet with the same flag,
     * so the three settings requests run one after another, never in parallel.
     */
    private fun getBuyDetailSet(isGetDetail: Boolean) {
        FinanceService.getCustomSetDetail("app/buySummary/buyDetail")
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<CustomSetResult>() {
                    override fun onSucceed(t: CustomSetResult?) {

                        buySetList.clear()
                        // A null result or a null cols_value leaves the list empty, so the header
                        // row gets no columns.
                        buySetList.addAll(t?.cols_value ?: ArrayList())
                        buyAdapter.customSetList = buySetList
                        // The header is rebuilt from the same buySetList the adapter now holds,
                        // which keeps the header and row columns in the same order.
                        iniBuyListTitle()
                        // Adapters are refreshed here only on a settings change (false). On a full
                        // load (true), this step does not refresh them.
                        if (!isGetDetail) {
                            buyAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Passes the flag on, so the sell settings load after the buy request
                        // finishes.
                        getSellDetailSet(isGetDetail)
                    }
                })
    }

    /**
     * Second link: it stores the sell columns, rebuilds the sell header, then moves on to
     * getOtherSet with the same flag.
     */
    private fun getSellDetailSet(isGetDetail: Boolean) {
        FinanceService.getCustomSetDetail("app/buySummary/sellDetail")
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<CustomSetResult>() {
                    override fun onSucceed(t: CustomSetResult?) {
                        sellSetList.clear()
                        sellSetList.addAll(t?.cols_value ?: ArrayList())
                        sellAdapter.setCustomSetList(sellSetList)
                        iniSellListTitle()
                        if (!isGetDetail) {
                            sellAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Passes the flag on, so the other-section settings load once this request
                        // finishes.
                        getOtherSet(isGetDetail)

                    }
                })
    }

    /**
     * Last settings link. Only a full load (isGetDetail true) goes on to fetch the profit
     * overview.
     */
    private fun getOtherSet(isGetDetail: Boolean) {
        FinanceService.getCustomSetDetail("app/buySummary/otherDetail")
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<CustomSetResult>() {
                    override fun onSucceed(t: CustomSetResult?) {
                        otherSetList.clear()
                        otherSetList.addAll(t?.cols_value ?: ArrayList())
                        otherAdapter.customSetList = otherSetList
                        iniOtherListTitle()
                        if (!isGetDetail) {
                            otherAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        if (isGetDetail) {
                            // A settings change (false) ends the chain here without refetching the
                            // overview.
                            getBatchSalesProfitOverview()
                        }
                    }

                })
    }

    /**
     * Returns without a request when no batch is chosen. The overview result is handled by
     * BuySummarySelfBatchProfitOverviewObserver, which is given this fragment.
     */
    private fun getBatchSalesProfitOverview() {
        if (batchNumber.isNullOrEmpty()) {
            return
        }
        BuyService.getBatchSalesProfitOverview(batchNumber)
                .compose(ResponseTransformer.transform())
                .subscribe(BuySummarySelfBatchProfitOverviewObserver(this))
    }

    /**
     * With isSearch false, the result opens a new picker. With isSearch true, the filtered list is
     * fed to the picker already open. keyWord is passed through as the search term.
     */
    fun getSelfBatchList(isSearch: Boolean = false, keyWord: String? = null) {

        StockService.getSelfBatchList(null, keyWord, "1", null, null)
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<ListData<BatchInfo>>() {
                    override fun onSucceed(t: ListData<BatchInfo>?) {
                        val list = ArrayList<CommonFilterSelectEntity>()
                        t?.list?.forEach {
                            // The batch number serves as both the id and the label of each option.
                            list.add(CommonFilterSelectEntity(it.batch_number, it.batch_number))
                        }
                        if (isSearch) {
                            // If the picker was dismissed before the search returned, the safe
                            // call drops the results.
                            buySelfBatchSelectDialog?.returnSearchData(list)
                        } else {
                            showBuySelfBatchSelectDialog(list)
                        }
                    }
                })
    }

    private fun showBuySelfBatchSelectDialog(batchList: ArrayList<CommonFilterSelectEntity>) {

        // The picker starts with the current batchNumber selected. Searches and confirmations call
        // back into this fragment.
        buySelfBatchSelectDialog = BuySelfBatchSelectDialog(activity as BaseActivity, batchList, batchNumber, object : BuySelfBatchSelectDialog.OnEditorActionListener {
            override fun onSearch(keyWord: String) {
                getSelfBatchList(true, keyWord)
            }
        }, object : BuySelfBatchSelectDialog.OnConfirmListener {
            override fun onConfirm(selectId: String?) {
                // The picked id replaces batchNumber even if it is null. In that case the settings
                // chain still runs, but getBatchSalesProfitOverview returns early.
                batchNumber = selectId
                buySelfBatchSelectDialog?.dismiss()
                // Each confirmation restarts the full chain for the newly chosen batch.
                getBuyDetailSet(true)
                // The empty view is swapped for the report only on the first confirmation; later
                // picks find it already hidden.
                if (ll_empty_view.visibility == View.VISIBLE) {
                    coordinator.visibility = View.VISIBLE
                    scroll_view.visibility = View.VISIBLE
                    ll_empty_view.visibility = View.GONE
                }
            }
        })
        // Clearing the reference stops later search results from reaching a closed dialog.
        buySelfBatchSelectDialog?.setOnDismissListener {
            buySelfBatchSelectDialog = null
        }
        buySelfBatchSelectDialog?.show()
    }

    /**
     * Builds the purchase header in buySetList order and skips entries whose is_show is not "1".
     * Fields not listed below get no header cell. Widths are in dp converted with DensityUtil: 126
     * dp for the product name, 100 dp for the price columns and 90 dp otherwise.
     */
    private fun iniBuyListTitle() {

        val startMargin = DensityUtil.dip2px(context, 6f)
        val endMargin = DensityUtil.dip2px(context, 6f)

        val productNameWidth = DensityUtil.dip2px(context, 126f)
        val normalPaddingWidth = DensityUtil.dip2px(context, 90f)
        val priceWidth = DensityUtil.dip2px(context, 100f)

        ll_buy_detail_list_title.removeAllViews()
        for (set in buySetList) {
            if (set.is_show != "1") {
                continue
            }
            if (set.field == "product_name") {
                val tv = TextView(context)
                // The product name cell is prefixed with a full-width space, has only end padding,
                // and uses plain LEFT gravity.
                tv.text = "　 ${set.name}"
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT
                tv.setPadding(0, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(productNameWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            } else if (set.field == "source_code") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            } else if (set.field == "number") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            } else if (set.field == "price") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(priceWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            } else if (set.field == "commission") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            } else if (set.field == "amount") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            } else if (set.field == "sell_number") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            } else if (set.field == "sell_amount") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            } else if (set.field == "sell_price") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(priceWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_buy_detail_list_title.addView(tv, param)
            }
        }
    }


    /**
     * Builds the sales header from sellSetList in the same way, with per-field widths: tdate,
     * custom_name, number, net_weight, tare, amount and rebate_amount use 90 dp; define_name 120
     * dp; unit 60 dp; sell_user_name 70 dp; price and remark 100 dp; order_no 190 dp.
     */
    private fun iniSellListTitle() {
        val startMargin = DensityUtil.dip2px(context, 6f)
        val endMargin = DensityUtil.dip2px(context, 6f)
        val sellDateWidth = DensityUtil.dip2px(context, 120f)
        val normalPaddingWidth = DensityUtil.dip2px(context, 90f)
        val unitWidth = DensityUtil.dip2px(context, 60f)
        val moderateWidth = DensityUtil.dip2px(context, 70f)
        val priceWidth = DensityUtil.dip2px(context, 100f)
        val netWeightWidth = DensityUtil.dip2px(context, 190f)
        ll_sell_detail_list_title.removeAllViews()
        for (set in sellSetList) {
            if (set.is_show != "1") {
                continue
            }
            // The date cell has no padding, so it starts flush with the row's left edge.
            if (set.field == "tdate") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "custom_name") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "define_name") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(sellDateWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "unit") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                // The unit cell is centred with zero padding in a 60 dp column.
                tv.gravity = Gravity.CENTER
                tv.setPadding(0, 0, 0, 0)
                val param = LinearLayout.LayoutParams(unitWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "number") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "net_weight") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "tare") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "price") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(priceWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "amount") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "rebate_amount") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "sell_user_name") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(moderateWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "order_no") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(netWeightWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            } else if (set.field == "remark") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(priceWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_sell_detail_list_title.addView(tv, param)
            }
        }

    }

    /**
     * Builds the other-section header from otherSetList. tdate, packages and weight use 90 dp;
     * define_name and type_name 120 dp; price and amount 100 dp and right-aligned.
     */
    private fun iniOtherListTitle() {

        val startMargin = DensityUtil.dip2px(context, 6f)
        val endMargin = DensityUtil.dip2px(context, 6f)
        val businessTypeWidth = DensityUtil.dip2px(context, 120f)
        val normalPaddingWidth = DensityUtil.dip2px(context, 90f)
        val priceWidth = DensityUtil.dip2px(context, 100f)
        ll_other_list_title.removeAllViews()
        for (set in otherSetList) {
            if (set.is_show != "1") {
                continue
            }
            // Like the sales header, the date cell has zero padding.
            if (set.field == "tdate") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(0, 0, 0, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_other_list_title.addView(tv, param)
            } else if (set.field == "define_name") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                // define_name uses only CENTER_VERTICAL gravity, while type_name next to it is
                // LEFT or CENTER_VERTICAL.
                tv.gravity = Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(businessTypeWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_other_list_title.addView(tv, param)
            } else if (set.field == "type_name") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(businessTypeWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_other_list_title.addView(tv, param)
            } else if (set.field == "packages") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_other_list_title.addView(tv, param)
            } else if (set.field == "weight") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(normalPaddingWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_other_list_title.addView(tv, param)
            } else if (set.field == "price") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(priceWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_other_list_title.addView(tv, param)
            }  else if (set.field == "amount") {
                val tv = TextView(context)
                tv.text = set.name
                tv.setTextColor(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                tv.textSize = 13f
                tv.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                tv.setPadding(startMargin, 0, endMargin, 0)
                val param = LinearLayout.LayoutParams(priceWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                ll_other_list_title.addView(tv, param)
            }
        }

    }

    /**
     * Pages by offset: it asks for 10 rows starting at the number of rows the adapter already
     * holds, so each tap appends the next page.
     */
    private fun getBatchSalesDetail() {
        val offset = sellAdapter.data.size
        BuyService.getBatchSalesDetail(offset, 10, batchNumber)
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<ListData<BuySummarySelfBatchProfitSellDetailEntity>>() {
                    override fun onSucceed(t: ListData<BuySummarySelfBatchProfitSellDetailEntity>?) {

                        // Despite its name, this holds the number of rows in this page, not the
                        // server total.
                        val totalCount = t?.list?.size ?: 0

                        // Hides the load-more button once the rows held reach the server total.
                        // For example, with a total of 25: offset 10 plus 10 returned is 20, so
                        // the button stays; the next call gives offset 20 plus 5, which is 25, so
                        // it hides. A non-numeric total is read by NumberUtils.toInt, and a result
                        // of 0 or less hides it.
                        if (NumberUtils.toInt(t?.totalCount) <= offset + totalCount) {
                            tv_sell_more.visibility = View.GONE
                        } else {
                            tv_sell_more.visibility = View.VISIBLE
                        }
                        t?.list?.apply {
                            // New rows are added directly to the adapter's own data list, which is
                            // why a full notifyDataSetChanged follows.
                            sellAdapter.data.addAll(this)
                        }
                        sellAdapter.notifyDataSetChanged()
                    }

                    // Returns the host activity as the Context for this request's progress dialog.
                    override fun showProgressDialog(): Context? {
                        return activity
                    }
                })
    }

    /**
     * Reloads settings for the section recorded by the last settings tap. Because each settings
     * load chains to the ones after it with false, 0 reloads buy, sell and other; 1 reloads sell
     * and other; 2 reloads only other. None of these refetches the overview.
     */
    fun returnChangeSettingResult() {
        when (changeSettingType) {
            0 -> {
                getBuyDetailSet(false)
            }
            1 -> {
                getSellDetailSet(false)
            }
            2 -> {
                getOtherSet(false)
            }
        }
    }

}
