/*
 * Shows a pull-to-refresh list of customer account balances under a header of debt statistics,
 * narrowed by shop, by a status tab, by a keyword and by a search object returned from a filter
 * screen. Every filter change ends in onLoad, which calls FinanceService.getCustomerAccountsData,
 * stamps the requested start onto the response and hands it to AmountsObserver. That observer
 * fills the header through updateHeaderView and then merges the rows through onLoadSuccess.
 * filterOwed, keyword, search, shopId and the isResume/isOnResult flags are shared state that
 * onLoad reads and partly resets. A toolbar badge shows the collection count, which is fetched
 * again after updateCollectionLog succeeds.
 */
package com.solsarex.saas.module.log.custom

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.entity.BaseListData
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerAmountsAdapter
import com.solsarex.saas.adapter.ShopDialogSelectAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.CollectionCountEntity
import com.solsarex.saas.entity.CustomerAmountsData
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CustomHomeSearch
import com.solsarex.saas.event.Shop
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.SpinnerPop_Common

import io.reactivex.rxjava3.core.Flowable

/**
 * @Description: 弃用 老版本的客户对账页面，新版已改到 BasicCustomerAmountsActivity
 *
 */
@Deprecated(message = "已作废 新版客户对账页面 BasicCustomerAmountsActivity")
class CustomerAmountsActivity : PullToRefreshActivity<CustomerAmountsAdapter, Custom>() {

    /**
     * 欠款状态 1;欠款 2;临期 3;逾期
     */
    private var filterOwed = "0"
    /**
     * Set from the search box on every text change and passed unchanged to
     * getCustomerAccountsData, so it stays null until the user types.
     */
    private var keyword: String? = null
    /**
     * Set only by a result with request code 45; it sends the next onLoad down the branch that
     * restarts at 0, and onLoad clears it there.
     */
    private var isResume = false
    private var isOnResult = false //是否是筛选返回

    /**
     * Sent to CustomLogCoverSearchActivity as the SEARCH extra and replaced by the object returned
     * with request code 15; of its fields, only type_id reaches the accounts query.
     */
    var search = CustomHomeSearch()

    /**
     * The adapter is built over the shared list, so onLoadSuccess changes that list in place and
     * then calls notifyDataSetChanged.
     */
    override fun onCreateAdapter(): CustomerAmountsAdapter = CustomerAmountsAdapter(this, list)

    /**
     * Null, or the empty shop_id of the 全部门店 entry, is sent as the shop filter; it is also passed
     * to the screens opened from the collection badge and the today labels.
     */
    var shopId: String? = null
    var shopName: String? = null

    /**
     * Builds a custom toolbar, wires every control that changes a filter or opens another screen,
     * and requests the collection badge count; the rows themselves arrive only through onLoad.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        val layout =
            LayoutInflater.from(this).inflate(R.layout.view_toolbar_customer_accounts, null)
        // Kept so that updateShopList can anchor the shop popup to the toolbar.
        view_toolbar = layout
        layout.findViewById<TextView>(R.id.tv_right).setOnClickListener { finish() }
        tv_title = layout.findViewById(R.id.tv_title)
        tv_title!!.text = "全部门店"
        tv_title!!.setOnClickListener {
            // Fetches shops from start 0 with limit 100 on each tap and opens the picker; a null
            // response opens nothing.
            FinanceService.getShopList(0, 100, null, "0", "1")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Shop>?>() {
                    override fun onSucceed(data: ListData<Shop>?) {
                        data?.let { updateShopList(it) }
                    }
                })
        }
        val rl_collection = layout.findViewById<RelativeLayout>(R.id.rl_collection)
        tv_collection_num = layout.findViewById(R.id.tv_collection_num)
        // Fires the updateCollectionLog request and opens the share list at the same time; the
        // badge changes only when that request succeeds.
        rl_collection.setOnClickListener {
            updateCollectionLog()
            startActivity(Intent(this, SharePostListActivity::class.java).apply {
                putExtra("shopId", shopId)
                putExtra("shopName", shopName)
            })
        }
        setToolbarContainer(layout)

        val et_search = findViewById<ClearEditText>(R.id.et_search)
        et_search.hint = "搜索客户名称"

        val cb_filter = findViewById<TextView>(R.id.cb_filter)
        cb_filter.setOnClickListener {
            val intent = Intent(this, CustomLogCoverSearchActivity::class.java)
            intent.putExtra("SEARCH", search)
            // Request code 15 matches the branch in onActivityResult that reads SEARCH back.
            startActivityForResult(intent, 15)
        }

        val tv_today_owe_label = findViewById<TextView>(R.id.tv_today_owe_label)
        tv_today_owe_label.setOnClickListener {
            // The second argument is 1 from the owe label and 2 from the receive label, together
            // with the current shop.
            TodayCustomLogListActivity.start(this, 1, shopId, shopName)
        }
        val tv_today_receive_label = findViewById<TextView>(R.id.tv_today_receive_label)
        tv_today_receive_label.setOnClickListener {
            TodayCustomLogListActivity.start(this, 2, shopId, shopName)
        }
        initHeaderView()

        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                this@CustomerAmountsActivity.keyword = s.toString()
                // Each text change reloads from the page start with the new keyword.
                onLoad(false)
            }
        })

        getCollectionCountByUser()
    }

    /**
     * Picks start and limit before the request. A normal load pages from listData. A resume load
     * starts at 0 and, unless it follows a filter result, uses getPageStart(true) as the row count
     * so the depth already loaded comes back in one page. For example, if that call returned 45,
     * the request would be start 0, limit 45.
     */
    override fun onLoad(isLoadMore: Boolean) {
        var start: Int
        var limit = 15
        if (!isResume) {
            start = listData.getPageStart(isLoadMore)
            // Clearing the flag here means a result with request code 15, which goes down this
            // branch, leaves no stale flag behind.
            isOnResult = false
        } else {
            start = 0
            // isOnResult is cleared on every load; on this resume path the reload then keeps limit 15.
            if (isOnResult) {
                isOnResult = false
            } else {
                // isResume is true at this point, so true is passed, and the returned value
                // becomes the limit rather than an offset.
                limit = listData.getPageStart(isResume)
            }
            isResume = false
        }

        FinanceService.getCustomerAccountsData(
            start,
            limit,
            keyword,
            filterOwed,
            search.type_id,
            shopId
        )
            .compose(ResponseTransformer.transform())
            .flatMap {
                // Copies the request's start onto the response so onLoadSuccess can tell a first
                // page (0) from a later one.
                it.start = start
                Flowable.just(it)
            }
            .compose(bindUntilDestroy())
            .subscribe(AmountsObserver())
    }

    /**
     * Every field is read with ?., so null statistics still write each label; inside the format
     * strings the missing counts print as the text null.
     */
    private fun updateHeaderView(data: CustomerAmountsData.Statistics?) {
        val tv_owe_amount = findViewById<TextView>(R.id.tv_owe_amount)
        tv_owe_amount.text = String.format(
            "欠款金额：%s元/%s笔",
            NumberUtils.toString(data?.owedAmount, 2),
            data?.totalOwedCount
        )

        val tv_today_owe = findViewById<TextView>(R.id.tv_today_owe)
        tv_today_owe.text = String.format(
            "%s元/%s笔",
            NumberUtils.toString(data?.today_total_amount_owed, 2),
            data?.today_total_owed_count
        )

        val tv_today_receive = findViewById<TextView>(R.id.tv_today_receive)
        tv_today_receive.text = String.format(
            "%s元/%s笔",
            NumberUtils.toString(data?.today_receipt_amount, 2),
            data?.today_receipt_count
        )

        // The five counts line up with the tabs wired in initHeaderView: all, type1, warn, type2
        // and type3.
        val tv_all_count = findViewById<TextView>(R.id.tv_all_count)
        tv_all_count.text = data?.totalCount
        val tv_type1_count = findViewById<TextView>(R.id.tv_type1_count)
        tv_type1_count.text = data?.owedCount
        val tv_warn_count = findViewById<TextView>(R.id.tv_warn_count)
        tv_warn_count.text = data?.warnCount
        val tv_type2_count = findViewById<TextView>(R.id.tv_type2_count)
        tv_type2_count.text = data?.totalDueCount
        val tv_type3_count = findViewById<TextView>(R.id.tv_type3_count)
        tv_type3_count.text = data?.totalOverdueCount
    }

    /**
     * Replaces listData with the response, empties the list for a first page, then appends rows.
     * On the all tab every row is added; on any other tab, rows whose custom_id check already
     * finds in the list are dropped. Load-more state then compares totalCount with list.size.
     */
    override fun onLoadSuccess(data: BaseListData<Custom>?) {
        data?.let {
            //第一页时清空list
            this.listData = it
            // A missing pageStart is treated like 0, so the list is cleared as well.
            it.pageStart?.let { start -> if (start == 0) list.clear() } ?: list.clear()
            if (filterOwed == "0") {
                (it as ListData<Custom>).list?.let { list.addAll(it) }
            } else {
                val list = ArrayList<Custom>()
                for (custom in (data as ListData<Custom>).list) {
                    if (!check(custom)) {
                        list.add(custom)
                    }
                }
                this.list.addAll(list)
            }
            adapter.notifyDataSetChanged()

        }
        showListEmpty()
        if (list.isNotEmpty()) {
            onPageSuccess()
        }
        val loadMoreModule = adapter.loadMoreModule
        // The listener is set again on every successful load, so later pages always route back
        // into onLoad(true).
        loadMoreModule?.setOnLoadMoreListener { onLoad(true) }
        loadMoreModule?.isEnableLoadMore = true
        // For example, totalCount 40 with 30 rows shown calls loadMoreComplete, which allows
        // another page; with 40 rows shown it calls loadMoreEnd.
        if (listData.totalCount.toInt() > list.size) {
            loadMoreModule?.loadMoreComplete()
        } else {
            loadMoreModule?.loadMoreEnd()
        }
        onPageComplete()
    }

    /**
     * Scans the list from the end toward the start and stops at the first equal custom_id (true)
     * or the first smaller one (false), so the answer relies on ids ascending toward the end. With
     * ids [5,7,9], checking 7 returns true after two entries, and checking 10 returns false after
     * one. A null custom_id counts as 0.
     */
    private fun check(custom: Custom): Boolean {
        val id1 = custom.custom_id?.toInt() ?: 0
        var count = 0
        for (i in list.lastIndex downTo 0) {
            count++
            val custom1 = list[i]
            val id2 = custom1.custom_id?.toInt() ?: 0
            if (id2 == id1) {
                // count is the number of entries examined before the match.
                LogUtils.d("count:$count")
                return true
            }
            if (id1 > id2) {
                LogUtils.d("count:$count")
                return false
            }
        }
        return false
    }

    /**
     * Gives HttpObserver the pageView through showPageView; a null response leaves both the header
     * and the list as they were.
     */
    private inner class AmountsObserver : HttpObserver<CustomerAmountsData?>() {
        override fun showPageView(): IPageView {
            return pageView
        }

        override fun onSucceed(data: CustomerAmountsData?) {
            if (data != null) {
                // The header is filled before the rows, so both show the same response.
                updateHeaderView(data.statistics)
                onLoadSuccess(data)
            }
        }
    }

    /**
     * Each tab sets filterOwed to its own code, recolours the tabs through normalTab and reloads
     * through refresh; tapping the tab that is already active does nothing. The codes are all 0,
     * type1 1, warn 4, type2 2 and type3 3.
     */
    private fun initHeaderView() {
        val view_all = findViewById<LinearLayout>(R.id.view_all)
        view_all.setOnClickListener {
            if (filterOwed != "0") {
                filterOwed = "0"
                normalTab()
                refresh()
            }
        }
        val view_type1 = findViewById<LinearLayout>(R.id.view_type1)
        view_type1.setOnClickListener {
            if (filterOwed != "1") {
                filterOwed = "1"
                normalTab()
                refresh()
            }
        }
        val view_warn = findViewById<LinearLayout>(R.id.view_warn)
        view_warn.setOnClickListener {
            if (filterOwed != "4") {
                filterOwed = "4"
                normalTab()
                refresh()
            }
        }
        val view_type2 = findViewById<LinearLayout>(R.id.view_type2)
        view_type2.setOnClickListener {
            if (filterOwed != "2") {
                filterOwed = "2"
                normalTab()
                refresh()
            }
        }
        val view_type3 = findViewById<LinearLayout>(R.id.view_type3)
        view_type3.setOnClickListener {
            if (filterOwed != "3") {
                filterOwed = "3"
                normalTab()
                refresh()
            }
        }
    }

    /**
     * Resets all five tabs to the base colour and hides their underlines, then highlights only the
     * tab whose code equals filterOwed; any other code leaves no tab highlighted.
     */
    private fun normalTab() {
        findViewById<TextView>(R.id.tv_all_count).setTextColor(Color.parseColor("#2f2f2f"))
        findViewById<TextView>(R.id.tv_type1_count).setTextColor(Color.parseColor("#2f2f2f"))
        findViewById<TextView>(R.id.tv_warn_count).setTextColor(Color.parseColor("#2f2f2f"))
        findViewById<TextView>(R.id.tv_type2_count).setTextColor(Color.parseColor("#2f2f2f"))
        findViewById<TextView>(R.id.tv_type3_count).setTextColor(Color.parseColor("#2f2f2f"))

        findViewById<TextView>(R.id.tv_all_content).setTextColor(Color.parseColor("#2f2f2f"))
        findViewById<TextView>(R.id.tv_type1_content).setTextColor(Color.parseColor("#2f2f2f"))
        findViewById<TextView>(R.id.tv_warn_content).setTextColor(Color.parseColor("#2f2f2f"))
        findViewById<TextView>(R.id.tv_type2_content).setTextColor(Color.parseColor("#2f2f2f"))
        findViewById<TextView>(R.id.tv_type3_content).setTextColor(Color.parseColor("#2f2f2f"))

        findViewById<View>(R.id.view_all_line).visibility = View.GONE
        findViewById<View>(R.id.view_type1_line).visibility = View.GONE
        findViewById<View>(R.id.view_warn_line).visibility = View.GONE
        findViewById<View>(R.id.view_type2_line).visibility = View.GONE
        findViewById<View>(R.id.view_type3_line).visibility = View.GONE

        if (filterOwed == "0") {
            findViewById<TextView>(R.id.tv_all_count).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<TextView>(R.id.tv_all_content).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<View>(R.id.view_all_line).visibility = View.VISIBLE
        } else if (filterOwed == "1") {
            findViewById<TextView>(R.id.tv_type1_count).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<TextView>(R.id.tv_type1_content).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<View>(R.id.view_type1_line).visibility = View.VISIBLE
        } else if (filterOwed == "4") {
            findViewById<TextView>(R.id.tv_warn_count).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<TextView>(R.id.tv_warn_content).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<View>(R.id.view_warn_line).visibility = View.VISIBLE
        } else if (filterOwed == "2") {
            findViewById<TextView>(R.id.tv_type2_count).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<TextView>(R.id.tv_type2_content).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<View>(R.id.view_type2_line).visibility = View.VISIBLE
        } else if (filterOwed == "3") {
            findViewById<TextView>(R.id.tv_type3_count).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<TextView>(R.id.tv_type3_content).setTextColor(Color.parseColor("#f40c0c"))
            findViewById<View>(R.id.view_type3_line).visibility = View.VISIBLE
        }
    }

    private fun getCollectionCountByUser() {
        FinanceService.getCollectionCountByUser().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CollectionCountEntity?>() {
                override fun onSucceed(t: CollectionCountEntity?) {
                    t?.let {
                        if (NumberUtils.toDouble(it.count) != 0.0) {
                            tv_collection_num?.visibility = View.VISIBLE
                            tv_collection_num?.text = it.count
                        } else {
                            tv_collection_num?.visibility = View.GONE
                        }
                    }
                }
            })
    }

    var tv_collection_num: TextView? = null
    var view_toolbar: View? = null
    var tv_title: TextView? = null
    /**
     * Puts a 全部门店 entry with an empty shop_id at the front, marks the current shopId as selected,
     * and opens the popup under the toolbar. A pick sets the title, shopId and shopName, closes
     * the popup and reloads the list.
     */
    fun updateShopList(data: ListData<Shop>) {
        val spinnerPop = SpinnerPop_Common(this)
        val list = ArrayList<Shop>()
        val shop = Shop()
        shop.shop_id = ""
        shop.name = "全部门店"
        // Inserts into the response's own list before that list is copied.
        data.list.add(0, shop)
        list.addAll(data.list)
        val adapter = ShopDialogSelectAdapter(list)
        adapter.setShop_id(shopId)
        // For example, 10 entries cap the popup at six rows of dp2px(48f), while 6 or fewer wrap
        // to their content.
        if (list.size > 6) {
            spinnerPop.layoutParams.height = SizeUtils.dp2px(48f) * 6
        } else {
            spinnerPop.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.show(view_toolbar)
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            val shop1 = adapter.getItem(position)
            tv_title?.text = shop1.name
            this@CustomerAmountsActivity.shopId = shop1.shop_id
            shopName = shop1.name
            spinnerPop.dismiss()
            refresh()
        }
    }

    private fun updateCollectionLog() {
        FinanceService.updateCollectionLog().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    getCollectionCountByUser()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode 1 is handled, and only for request codes 15 and 45.
        if (resultCode != 1) return
        when (requestCode) {
            15 -> {
                search = data?.getSerializableExtra("SEARCH") as CustomHomeSearch
                // isResume is false on this path, so onLoad takes the normal branch, pages from
                // listData and clears this flag.
                isOnResult = true
                onLoad(false)
            }
            45 -> {
                // Makes onLoad restart at 0 and reload the depth already shown, using the resume
                // branch.
                isResume = true
                onLoad(false)
            }
        }
    }

    override fun getContentResId(): Int = R.layout.activity_customer_amounts

    override fun isOpenResumeLoad() = false
}
