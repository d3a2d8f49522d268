/*
 * Shows a paged list of wallet transactions, grouped by month, for a chosen date range, and opens
 * a detail screen when a row is tapped. onLoad asks WalletService for 15 entries starting at the
 * offset in start. On success, groupListSectionList merges the returned month groups into the
 * shared list as header and entry items, and the adapter is then refreshed. A refresh resets start
 * to 0 so the list is cleared first, while load-more keeps appending. Confirming a new range in
 * the date dialog stores it and triggers a refresh.
 */
package com.solsarex.saas.module.lakala

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.WalletDetailAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.WalletDetailListEntity
import com.solsarex.saas.entity.WalletDetailSectionEntity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.dateSelect.DateSelectUtils

class WalletDetailActivity : PullToRefreshActivity<WalletDetailAdapter, WalletDetailSectionEntity>() {

    internal var dateSelectDialog: DateSelectUtils? = null
    /**
     * Offset sent as the page start. It counts entries received, not pages, and grows by each
     * response's entry total.
     */
    private var start = 0
    /**
     * Set when a response holds fewer than 15 entries. It blocks further load-more calls until a
     * later response recomputes it.
     */
    private var isFinish = false
    var startDate = TimeUtils.getPastDate(29)
    var endDate = TimeUtil.getDate()

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, WalletDetailActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreateToolbarTitle(): CharSequence = "账户明细"

    override fun onCreateContentResId(): Int = R.layout.activity_wallet_detail

    override fun onCreateAdapter(): WalletDetailAdapter = WalletDetailAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        toolbar.setBackgroundResource(R.color.color_white)
        findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"

        findViewById<TextView>(R.id.tv_date_select).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog is built and shown with showDateDialog only on the first tap. Later
                // taps reuse it through showDialog. Both paths pass the current range and apply
                // the confirmed one before reloading from the first page.
                if (dateSelectDialog == null) {
                    dateSelectDialog = DateSelectUtils(this@WalletDetailActivity)
                    dateSelectDialog?.showDateDialog(startDate, endDate, object : DateSelectUtils.Listener{
                        override fun onConfirm(startTime: String, endTime: String) {
                            startDate = startTime
                            endDate = endTime
                            findViewById<TextView>(R.id.tv_date_select).text =
                                "$startDate 至 $endDate"
                            onLoad(false)
                        }
                    }, 0, false, 1, false)
                } else {
                    dateSelectDialog?.showDialog(startDate, endDate, object : DateSelectUtils.Listener{
                        override fun onConfirm(startTime: String, endTime: String) {
                            startDate = startTime
                            endDate = endTime
                            findViewById<TextView>(R.id.tv_date_select).text =
                                "$startDate 至 $endDate"
                            onLoad(false)
                        }
                    })
                }
            }
        })
        adapter.loadMoreModule.setOnLoadMoreListener {
            if (!isFinish)
                onLoad(true)
        }
    }

    /**
     * The page size of 15 must match the threshold in onSucceed, because a short page is what
     * marks the end of the data.
     */
    override fun onLoad(isLoadMore: Boolean) {
        WalletService.getLaKaLaWalletDetail(getPageStart(isLoadMore), 15,
                                            startDate, endDate)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<WalletDetailListEntity>>() {
                override fun onSucceed(t: ListData<WalletDetailListEntity>?) {
                    t?.let {
                        // start is 0 only after getPageStart handled a refresh, so old rows are
                        // dropped before merging.
                        if (start == 0) list.clear()
                        var size = 0
                        // The page's entry count is the sum over its month groups. For example,
                        // groups of 10 and 5 give 15, so isFinish stays false and start moves from
                        // 0 to 15 for the next page. Groups of 8 and 4 give 12, which ends paging.
                        for (i in it.list.indices){
                            size += it.list[i].list.size
                        }
                        isFinish = size < 15
                        start += size
                        groupListSectionList(it.list)
                        adapter.notifyDataSetChanged()
                        if (isFinish) adapter.loadMoreModule.loadMoreEnd()
                        else adapter.loadMoreModule.loadMoreComplete()
                        adapter.setEmptyView(getEmptyView())
                    }
                }

                // onPageSuccess runs here, after super.onFinish, on this path whether or not
                // onSucceed received data.
                override fun onFinish() {
                    super.onFinish()
                    onPageSuccess()
                }
            })
    }

    /**
     * For a refresh it returns 0 and also zeroes start, which onSucceed relies on to clear the
     * list. For load-more it returns start unchanged.
     */
    private fun getPageStart(isLoadMore: Boolean): Int {
        start = if (!isLoadMore) 0 else start
        return if (isLoadMore) start else 0
    }

    // 组装
    private fun groupListSectionList(groupList: List<WalletDetailListEntity>) {
        (0 until groupList.size).forEach {
            // The existing list is scanned from its first item. If that item is a header and the
            // list's last item carries the group's month in bill_month, the entries go under the
            // existing header. If the item is an entry of that month, the entries are appended and
            // the scan continues. Otherwise a new header with the group's date comes first. A
            // month split across pages thus keeps one header.
            if (list.isNotEmpty()) {
                for (i in list.indices) {
                    if (list[i].isHeader && list[list.size - 1].t?.bill_month == groupList[it].date) {
                        groupList[it].list.forEach { bean ->
                            list.add(WalletDetailSectionEntity(bean))
                        }
                        break
                    }else if (!list[i].isHeader && list[i].t?.bill_month == groupList[it].date) {
                        groupList[it].list.forEach { bean ->
                            list.add(WalletDetailSectionEntity(bean))
                        }
                        continue
                    }
                    else {
                        list.add(WalletDetailSectionEntity(true, groupList[it].date))
                        groupList[it].list.forEach { bean ->
                            list.add(WalletDetailSectionEntity(bean))
                        }
                        break
                    }
                }
            } else {
                // On an empty list, each group starts with a header item carrying its date,
                // followed by one item per entry.
                list.add(WalletDetailSectionEntity(true, groupList[it].date))
                groupList[it].list.forEach { bean ->
                    list.add(WalletDetailSectionEntity(bean))
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val bean = adapter.getItem(position) as WalletDetailSectionEntity
        // Only entry rows whose deal_id is non-empty and not "0" navigate, and only for the three
        // deal types below. Each branch passes deal_id to its detail screen.
        if (!bean.isHeader && !bean.t?.deal_id.isNullOrEmpty() && bean.t?.deal_id != "0") {
            when (bean.t?.deal_type_id) {
                "47" -> { // 提现申请
                WithdrawalRecordDetailActivity.start(this, bean.t!!.deal_id)
                }
                "2" -> { // 销售单
                SalesDetailActivity.startActivity(this, bean.t!!.deal_id, true)
                }
                "6" -> {
                CustomerReceiptsDetailNewActivity.start(this, bean.t!!.deal_id)
                }
            }
        }
    }

    /**
     * It is inflated anew on each successful response and shows 暂无数据 when the list has no items.
     */
    private fun getEmptyView(): View{
        val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
        view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "暂无数据"
        return view
    }
}
