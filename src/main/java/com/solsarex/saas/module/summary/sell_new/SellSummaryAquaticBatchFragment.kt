/*
 * Shows sales summaries grouped by batch as a paged list, with a header of overall totals and a
 * sort popup. onActivityCreated calls initView, which connects the adapter, the scroll listener
 * and the sort headers, and then asks for the first page. Each page request appends rows to
 * summaryBatchList, which the adapter shares. Changing search or the sort order calls refresh,
 * which resets paging. The flags isRunning, isFinish and reloadPending gate the requests so that
 * only one is in flight at a time.
 */
package com.solsarex.saas.module.summary.sell_new

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SellSummarySortAdapter
import com.solsarex.saas.adapter.sellsummary.SellSummaryAquaticBatchAdapter
import com.solsarex.saas.controller.SummaryController
import com.solsarex.saas.entity.AquaticBatchSummaryEntity
import com.solsarex.saas.entity.AquaticBatchSummaryListEntity
import com.solsarex.saas.entity.Category
import com.solsarex.saas.event.sellsummary.SellSummarySearch
import com.solsarex.saas.module.common.BaseFragment
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.pop.SpinnerPop_Common

class SellSummaryAquaticBatchFragment : BaseFragment() {

    private var batchAdapter : SellSummaryAquaticBatchAdapter? = null
    private var summaryController : SummaryController? = null
    /**
     * This is the same list instance the adapter displays, so the code mutates it in place and
     * then calls notifyDataSetChanged instead of replacing it.
     */
    private val summaryBatchList = ArrayList<AquaticBatchSummaryEntity>()
    private val limit = 15
    /**
     * Offset of the next page, advanced by the number of rows received. For example, after two
     * full pages of 15 rows it is 30.
     */
    private var start = 0
    /**
     * Set when a page returns fewer than limit rows. A reply of 7 rows, for example, stops further
     * paging until refresh clears the flag.
     */
    private var isFinish = false
    private var isRunning = false
    private var reloadPending = false

    /**
     * Assigning a new value triggers refresh at once, so paging resets and page zero is requested
     * with the new filters.
     */
    var search  : SellSummarySearch = SellSummarySearch()
        set(value) {
            field = value
            refresh()
        }
    private var orderBy: String? = null
    /**
     * Index of the chosen option among the four sort options, shown as the checked item each time
     * the popup opens.
     */
    private var sortPosition = 0

    override fun getLayoutResource(): Int {
        return R.layout.fragment_business_batch
    }

    // No onEvent methods here: EventBus refuses to register such a subscriber.
    override fun isRegisterEvent(): Boolean = false

    /**
     * initView must run before the first request because it copies the date arguments into search
     * and creates the adapter that onSucceed notifies.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        getAquaticBatchSummary()
    }

    private fun initView() {
        // The date range from the fragment arguments overwrites whatever begin and end dates
        // search already held.
        arguments?.let {
            search.begin_date =it.getString("startDate")
            search.end_date =it.getString("endDate")
        }
        summaryController = SummaryController(mContext)
        val rcyCashResume = requireView().findViewById<RecyclerView>(R.id.rcy_business_batch)
        rcyCashResume.layoutManager = LinearLayoutManager(context)
        batchAdapter = SellSummaryAquaticBatchAdapter(summaryBatchList)
        requireView().findViewById<RecyclerView>(R.id.rcy_business_batch).adapter = batchAdapter

        // The listener shows the sticky sort bar once the scroll passes the top of the list, and
        // it also drives paging.
        requireView().findViewById<NestedScrollView>(R.id.nsv_view).setOnScrollChangeListener(object: NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY>requireView().findViewById<RecyclerView>(R.id.rcy_business_batch).top) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_sort_top).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_sort_top).visibility = View.GONE
                }
                // Load the next page once scrolled to the bottom
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    getAquaticBatchSummary()
                }
            }

        })

        // Opens the batch detail with the tapped row's id and number plus the current date range.
        batchAdapter?.setOnItemClickListener{ adapter, view, position ->
            val data = adapter.getItem(position) as AquaticBatchSummaryEntity?
            SellSummaryAquaticBatchDetailActivity.start(
                context,
                data?.batch_id,
                data?.batch_no,
                search.begin_date,
                search.end_date
            )
        }

        // Both sort headers open the same popup, which is anchored to whichever header was tapped.
        requireView().findViewById<RelativeLayout>(R.id.rl_sort).setOnClickListener { showSwitchSortPop(false) }
        requireView().findViewById<RelativeLayout>(R.id.rl_sort_top).setOnClickListener { showSwitchSortPop(true)  }
    }

    private fun refresh() {
        start = 0
        isFinish = false
        // A reply still pending for the old query is dropped, and the first page is requested
        // when it arrives.
        reloadPending = isRunning
        // Old rows are cleared right away, so the list is empty until the new first page arrives.
        summaryBatchList.clear()
        batchAdapter?.notifyDataSetChanged()
        getAquaticBatchSummary()
    }

    private fun getAquaticBatchSummary() {
        // Only one request runs at a time, and none runs after the last page has been loaded.
        if(isFinish || isRunning) return
        isRunning = true
        // Offset paging of 15 rows, filtered by date range, order number and batch, and sorted by
        // orderBy.
        SalesOrderService.getAquaticBatchSummary(start,limit,search.begin_date,search.end_date,orderBy,search.order_no,search.batch_id)
            .compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<AquaticBatchSummaryListEntity>() {
                override fun onSucceed(data: AquaticBatchSummaryListEntity?) {
                    // A reply is dropped if a reload was queued or the view has been destroyed.
                    // onFinish still runs afterwards and clears isRunning.
                    if (reloadPending || view == null) return
                    // The header shows the total amount, the total weight with its unit and the
                    // order count, and the fourth summary field is hidden.
                    requireView().findViewById<TextView>(R.id.tv_sell_summary_value).text = String.format("销售额: %s",NumberUtil.numberDealPrice2_RMB(NumberUtils.toStringDecimal(data?.total?.total_amount)))
                    requireView().findViewById<TextView>(R.id.tv_sell_summary_package).text = String.format("销量: %s%s",NumberUtils.toStringDecimal(data?.total?.total_weight),data?.total?.weight_unit_str)
                    requireView().findViewById<TextView>(R.id.tv_sell_summary_profit).text = String.format("销售笔数: %s笔",data?.total?.count)
                    requireView().findViewById<TextView>(R.id.tv_sell_summary_profit_rate).visibility = View.GONE
                    // A first page replaces the list instead of appending to it.
                    if(start == 0)
                        summaryBatchList.clear()
                    data?.list?.let {
                        if(it.size < limit) isFinish = true
                        start += it.size
                        summaryBatchList.addAll(it)
                    }
                    batchAdapter?.notifyDataSetChanged()
                    isRunning = false
                }

                // Runs after success or failure, so a failed request does not block paging.
                override fun onFinish() {
                    isRunning = false
                    if (reloadPending) {
                        reloadPending = false
                        getAquaticBatchSummary()
                    }
                }
            })
    }

    /**
     * isTop chooses which header gets its arrow flipped and where the popup is anchored.
     */
    private fun showSwitchSortPop(isTop : Boolean) {
        if(isTop) {
            requireView().findViewById<TextView>(R.id.tv_sort_top).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0)
        } else {
            requireView().findViewById<TextView>(R.id.tv_sort).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_money_sort_up_normal, 0)
        }
        // The cat_id of the chosen option becomes orderBy in the request.
        val data = ArrayList<Category>().apply {
            add(Category("", "默认排序"))
            add(Category("count", "销售笔数最多"))
            add(Category("weight", "销售重量最多"))
            add(Category("amount", "销售金额最多"))
        }
        val sortAdapter = SellSummarySortAdapter(data).apply {
            checkPosition = sortPosition
        }
        val spinnerPop = SpinnerPop_Common(mContext).apply {
            setAdapter(sortAdapter)
        }
        spinnerPop.show(requireView().findViewById <RelativeLayout>(if(isTop) R.id.rl_sort_top else R.id.rl_sort))
        sortAdapter.setOnItemClickListener{ adapter, view, position ->
            val sellSummarySort = adapter.getItem(position) as Category?
            requireView().findViewById<TextView>(R.id.tv_sort_top).text = sellSummarySort?.name
            requireView().findViewById<TextView>(R.id.tv_sort).text = sellSummarySort?.name
            sortPosition = position
            orderBy = sellSummarySort?.cat_id
            spinnerPop.dismiss()
            refresh()
        }
        // On dismiss, the down arrow is restored on the header that opened the popup.
        spinnerPop.setOnDismissListener {
            if(isTop){
                requireView().findViewById<TextView>(R.id.tv_sort_top).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_money_sort_down_normal,0)
            }else{
                requireView().findViewById<TextView>(R.id.tv_sort).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_money_sort_down_normal,0)
            }
        }
    }

    /**
     * Inflates the empty-state layout and sets its text to a fixed message.
     */
    private fun getEmptyView() :View {
        val view  = View.inflate(context, R.layout.layout_market_payment_empty, null)
        val tvEmpty = view.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView
        tvEmpty.text = "暂无数据"
        return view

    }

}
