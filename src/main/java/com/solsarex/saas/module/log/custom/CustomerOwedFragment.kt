/*
 * Shows a customer's owed-amount records as a paged list, fetched 30 at a time from FinanceService
 * using the dates, filters and showType that newInstance packs into the arguments. On a first-page
 * load it pushes totals and share data into the hosting CustomerAmountsDetailActivity, fills a
 * header view with count and amount, and can prepend a synthetic opening-balance row. That extra
 * row shifts paging, so isReduce carries state from the first page to the next load-more. The
 * reload methods only store new dates or filters, and the next load picks them up. Tapping an item
 * opens its document, and the more-products button reveals ten more products per tap.
 */
package com.solsarex.saas.module.log.custom

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerAmountsDetailAdapter
import com.solsarex.saas.adapter.CustomerAmountsDetailByOrderAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerDocData
import com.solsarex.saas.event.CustomLogDetailSearch
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils

class CustomerOwedFragment : ListFragment<CustomerAmountsDetailAdapter, CustomerDoc>() {
    private var startDate: String? = null
    private var endDate: String? = null
    private var search = CustomLogDetailSearch()

    var customData: CustomerDocData? = null
    private var customId: String? = null
    private var shopId: String? = null
    private var showType: String? = "1"
    private lateinit var tvTotalListCount: TextView
    private lateinit var tvTotalListAmount: TextView
    /**
     * True after the first page received the inserted opening-balance row, so the next page start
     * is moved back one to make up for that extra item.
     */
    private var isReduce = false
    private lateinit var headView : View

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        customId = arguments?.getString("customId")
        shopId = arguments?.getString("shopId")
        showType = arguments?.getString("showType")
        search = arguments?.getSerializable("search") as CustomLogDetailSearch
        startDate = arguments?.getString("startDate")
        endDate = arguments?.getString("endDate")
        // Must run before any load, because onSucceed writes the lateinit header TextViews and
        // attaches headView.
        getHeadView()
        adapter.addChildClickViewIds(R.id.iv_more_product)
    }

    override fun onCreateAdapter(): CustomerAmountsDetailAdapter {
        // The adapter is chosen from the activity's showType, not this fragment's argument: 0
        // gives the plain adapter, and any other value gives the by-order subclass.
        return if ((activity as CustomerAmountsDetailActivity).showType == 0) {
            return CustomerAmountsDetailAdapter(list, isShowDetail = false)
        } else CustomerAmountsDetailByOrderAdapter(list, isShowDetail = false)
    }

    override fun onLoad(isLoadMore: Boolean) {
        var start = listData.getPageStart(isLoadMore)
        // 首页插入了期初数据，翻页时起始位置回退一位
        if (start>0 && isReduce) {
            // Cleared here so that only the first load-more after the inserted row is shifted.
            start--
            isReduce = false
        }
        // A filter list such as ["1","3"] is sent as "1,3"; a null or empty list is sent as null.
        val dealType: String? =
            search.deal_type_id_list?.takeIf { it.isNotEmpty() }?.joinToString(",")
        FinanceService.getCustomOwedList(
            customId,
            start,
            30,
            startDate,
            endDate,
            search.order_no,
            search.pay_state_id,
            "2",
            null,
            showType,
            search.relatedCustomerId,
            search.word,
            dealType,
            search.sell_user_id,
            search.create_user_id,
            shopId
        ).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomerDocData>() {
                // The latest response is kept in customData so setPrepareAmountView can read its
                // statistics later.
                override fun onSucceed(t: CustomerDocData?) {
                    customData = t
                    if (t != null) {
                        // Totals, the header, share data and the related-customer flag are only
                        // updated on the first page, so load-more keeps the figures from page one.
                        if (start == 0) {
                            if (activity is CustomerAmountsDetailActivity) {
                                (activity as CustomerAmountsDetailActivity).totalAmountOwed =
                                    t.statistics?.total_amount_owed
                                activity?.findViewById<TextView>(R.id.tv_total_owed_amount)
                                    ?.text = NumberUtils.toStringDecimal(t.statistics?.total_amount_owed).formatMoneyText()
                                // The prepaid balance is shown only when the pager is on page 0 or
                                // 1; on any other page the view is left as it was.
                                if ( activity?.findViewById<ViewPager>(R.id.view_pager)?.let { it.currentItem == 0 }==true) {
                                    setPrepareAmountView()
                                } else activity?. findViewById<ViewPager>(R.id.view_pager)?.let { it.currentItem == 1 }?.takeIf { it==true }?.let {
                                    setPrepareAmountView()
                                }
                                (activity as CustomerAmountsDetailActivity).isShowRelatedCustomer = t.statistics?.link_custom_type == "2"
                            }
                            adapter.setShowRelatedCustomer(t.statistics?.link_custom_type == "2")
                            // With showType "1", the count and amount come from the top-level
                            // response fields; with any other value they come from the statistics
                            // block.
                            if (showType == "1") {
                                tvTotalListCount.text = t.totalCount.toInt().toString()
                                tvTotalListAmount.text =
                                    "${NumberUtils.toStringDecimal(t.amount).formatMoneyText(false, 1.0f, false)}元"
                            } else {
                                tvTotalListCount.text = t.statistics?.total_count
                                tvTotalListAmount.text =
                                    "${NumberUtils.toStringDecimal(t.statistics?.amount_owed)
                                        .formatMoneyText(false, 1.0f, false)}元"
                            }
                            if (activity is CustomerAmountsDetailActivity) {
                                (activity as CustomerAmountsDetailActivity).setShareDate(
                                    t
                                )
                            }
                        }
                        t.start = start
                        // Each doc shows products whose index is up to doc.start, so a start of
                        // "2" shows indices 0 to 2, three products.
                        t.list.forEach { doc ->
                            doc.products?.forEachIndexed { index, it ->
                                it.set_show(index <= NumberUtils.toInt(doc.start))
                            }
                        }
                        // 插入一条期初数据
                        val init = t.init
                        // The opening row is added only on the first page and only when the
                        // opening owed amount differs from 0.00. It is marked DOC_TYPE_INIT so the
                        // click handler skips it.
                        if (NumberUtils.toDouble(init?.owed_amount) != 0.00 && start == 0) {
                            isReduce = true
                            val initData = CustomerDoc()
                            initData.deal_type_id = adapter.DOC_TYPE_INIT
                            initData.deal_type_name = "期初"
                            initData.owed_amount = t.init?.owed_amount
                            t.list.add(0, initData)
                        }else {
                            isReduce = false
                        }
                        // Called after the insertion so the adapter receives the list with the
                        // opening row already in it.
                        onLoadSuccess(t)
                        // The header is removed when the list is empty and otherwise added once;
                        // the hasHeaderLayout check stops later pages from adding it again.
                        if (t.list == null || t.list.isEmpty()) adapter.removeHeaderView(
                            headView
                        ) else if (!adapter.hasHeaderLayout()) {
                            adapter.addHeaderView(
                                headView
                            )
                        }
                        this@CustomerOwedFragment.adapter.setEmptyView(getEmptyView())
                    }
                }

                override fun showPageView(): IPageView = this@CustomerOwedFragment
            })
    }

    private fun getHeadView() {
        headView = layoutInflater.inflate(R.layout.layout_customer_amounts_detail_hv, null)
        tvTotalListCount = headView.findViewById(R.id.tv_total_list_count)
        tvTotalListAmount = headView.findViewById(R.id.tv_total_list_amount)
    }

    override fun onCreateContentResId(): Int =
        R.layout.fragment_customer_owed

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        adapter.getItem(position).let {
            it as CustomerDoc
            // The opening-balance row has no document behind it, so a tap on it does nothing.
            if (it.deal_type_id == this@CustomerOwedFragment.adapter.DOC_TYPE_INIT) return
            // Receipts are opened by receipt_id, so that id is copied into deal_id on the item
            // itself before the jump.
            if (it.deal_type_id.equals(OrderJumpUtils.DEAL_TYPE_RECEIVE)) {
                it.deal_id = it.receipt_id
            }
            OrderJumpUtils.jump(
                context!!,
                it.deal_type_id ?: "",
                it.deal_id ?: ""
            )
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        adapter.getItem(position).let {
            it as CustomerDoc
            when(view.id) {
                R.id.iv_more_product -> {
                    // Each tap adds 10 to the item's start, so "2" becomes 12 and indices 0 to 12
                    // are shown. The value is stored back on the item so rebinding keeps the
                    // expanded state.
                    val curShow = NumberUtils.toInt(it.start) + 10
                    it.start = curShow.toString()
                    it.products?.forEachIndexed { index, item ->
                        item.set_show(index <= curShow)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        fun newInstance(
            customId: String?, customName: String?, isShopInitAmount: Boolean, shopId: String?,
            showType: String?, search: CustomLogDetailSearch, startDate: String? = null, endDate: String? = null
        ): CustomerOwedFragment {
            val fragment = CustomerOwedFragment()
            val bundle = Bundle()
            // These keys must match the ones onInit reads.
            bundle.putString("customId", customId)
            bundle.putString("customName", customName)
            bundle.putBoolean("isShopInitAmount", isShopInitAmount)
            bundle.putString("shopId", shopId)
            bundle.putString("showType", showType)
            bundle.putSerializable("search", search)
            bundle.putString("startDate", startDate)
            bundle.putString("endDate", endDate)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only stores the new range; a later load sends it to the server.
     */
    public fun reload(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
    }

    /**
     * Only replaces the filters; they apply from the next onLoad.
     */
    public fun reload(search: CustomLogDetailSearch) {
        this.search = search
    }


    /**
     * Builds an empty view that fills the list area and shows the message "暂无数据".
     */
    private fun getEmptyView() : View {
        val view = View.inflate(activity, R.layout.layout_market_payment_empty, null)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        val emptyMsgView =
            view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        emptyMsgView.text = "暂无数据"
        return view
    }

    fun setPrepareAmountView() {
        // Reads amount_prepare from customData, so the value comes from the last successful
        // response.
        activity?.findViewById<TextView>(R.id.tv_total_prepare_amount)?.visibility = View.VISIBLE
        activity?.findViewById<TextView>(R.id.tv_total_prepare_amount)?.text = "预收款余额：" + NumberUtils.toStringDecimal(
            customData?.statistics?.amount_prepare
        ).formatMoneyText(false, 1.0f, false) + "元"
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }
}
