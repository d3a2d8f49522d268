/*
 * Shows a paged list of customers with money owed or prepaid, together with summary totals, filter
 * tabs, a shop picker, and header columns configured by the server that can be sorted. Setup in
 * onInit wires the views and then calls getSet. Its success fills customSetList, builds the same
 * sortable headers in two rows (the list header and a sticky copy) and loads the first page.
 * onLoad does nothing until the settings exist or while a request is running. Its result replaces
 * or extends the shared list, skips duplicates found by check, and decides whether scrolling may
 * load more. Tabs set filterOwed, headers set mOrderBy/mOrderType through onSortChange, and the
 * shop popup sets shopId; each change reloads the list.
 */
package com.solsarex.saas.module.basic_version.custom_log

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BasicCustomerAmountsAdapter
import com.solsarex.saas.adapter.ShopDialogSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.bean.CustomSetResult
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.CustomerAmountsData
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CustomHomeSearch
import com.solsarex.saas.event.Shop
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.log.custom.CustomLogCoverSearchActivity
import com.solsarex.saas.module.log.custom.CustomShowSettingActivity
import com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity
import com.solsarex.saas.module.log.custom.SharePostListActivity
import com.solsarex.saas.module.log.custom.TodayCustomLogListActivity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.CommonTabLayout2
import com.solsarex.saas.view.ObservableHorizontalScrollView
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import com.solsarex.saas.view.pop.SpinnerPop_Common
import com.solsarex.saas.view.roundview.RoundTextView

class BasicCustomerAmountsActivity : ListActivity<BasicCustomerAmountsAdapter, Custom>() {

    /**
     * Index of the tab to select first. It comes from the "currentTab" extra, and initTabLayout
     * applies it to the tab layout.
     */
    private var currentTab: Int = 0

    /**
     * Filter code sent to the server. Tabs map to it as 0→"1", 1→"4", 2→"2", 3→"3". The same
     * mapping appears in onInit and in onTabSelect, so both must change together.
     */
    private var filterOwed: String = "1"

    private lateinit var tvTitle: TextView
    /**
     * Null until a shop is picked. Picking the "全部门店" entry from updateShopList sets it to ""
     * rather than back to null.
     */
    var shopId: String? = null
    var shopName: String? = null

    /**
     * Criteria sent to and returned from the cover search screen. Of these, only type_id goes into
     * the list request.
     */
    var search: CustomHomeSearch = CustomHomeSearch()

    /**
     * Column settings from the server. While this list is empty, onLoad returns at once, so no
     * customer page is ever requested.
     */
    private var customSetList = arrayListOf<CustomSet>()

    /**
     * Read from preferences once, when the activity object is built, with a default of 1. The
     * value 5 hides the tabs, the shop picker and the description icon.
     */
    private var versionType: Int = SpUtils.getInt("sp_version_type", 1)

    /**
     * These hold the sortable header views of the scrolling header and of the sticky header. Both
     * are filled from customSetList in the same order, so index i in one list and in the other is
     * the same column, and that index is stored in each view's tag.
     */
    private var mTvList = arrayListOf<TextView>()
    private var mTvList2 = arrayListOf<TextView>()
    /**
     * These hold the current sort field and direction ("desc" or "asc"). Both are null when no
     * sort is active.
     */
    private var mOrderBy: String? = null
    private var mOrderType: String? = null

    override fun onInit(savedInstanceState: Bundle?) {
        // Without the extra, the first tab and filter "1" stay in place. A value outside 0..3
        // leaves filterOwed at "1" but still becomes currentTab.
        if (intent.hasExtra("currentTab")) {
            currentTab = intent.getIntExtra("currentTab", 0)
            when (currentTab) {
                0 ->
                    filterOwed = "1"
                1 ->
                    filterOwed = "4"
                2 ->
                    filterOwed = "2"
                3 ->
                    filterOwed = "3"
            }
        }

        findViewById<TextView>(R.id.et_search).hint = "搜索客户名称"
        findViewById<LinearLayout>(R.id.vg_search).setOnClickListener {
            CustomLogSearchActivity.start(
                this@BasicCustomerAmountsActivity,
                shopId,
                shopName
            )
        }

        initToolbar()
        initTabLayout()

        // Opens the cover search with request code 15. Only a result code of 1 is acted on, in
        // onActivityResult.
        findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            var intent =
                Intent(this@BasicCustomerAmountsActivity, CustomLogCoverSearchActivity::class.java)
            intent.putExtra("SEARCH", search)
            startActivityForResult(intent, 15)
        }

        // The collection-log request is only started here. The share screen opens right away,
        // without waiting for its answer.
        findViewById<TextView>(R.id.tv_collection).setOnClickListener {
            updateCollectionLog()
            var intent = Intent(this@BasicCustomerAmountsActivity, SharePostListActivity::class.java)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopName", shopName)
            startActivity(intent)
        }

        // For version 5 the info icon is removed and the view is disabled, so showDescDialog
        // cannot be reached from it.
        findViewById<TextView>(R.id.tv_owed_detail_desc).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (versionType == 5) 0 else R.mipmap.ic_description2,
            0
        )
        findViewById<TextView>(R.id.tv_owed_detail_desc).isEnabled =
            versionType != 5
        findViewById<TextView>(R.id.tv_owed_detail_desc).setOnClickListener {
            showDescDialog()
        }

        findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            CustomShowSettingActivity.start(this@BasicCustomerAmountsActivity, 0)
        }
        // The sticky header (hsv_title_bar) shows once the page scrolls past the top of the list's
        // horizontal scroller. The next page loads only when scrollY equals the maximum scroll
        // exactly. For example, with content 2000 px high and a viewport of 800 px, that happens
        // at 1200.
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            findViewById<ObservableHorizontalScrollView>(R.id.hsv_title_bar).visibility =
                if (scrollY > findViewById<ObservableHorizontalScrollView>(R.id.hsv).top) View.VISIBLE else View.GONE
            val contentView = v.getChildAt(0)
            if (scrollY == contentView.measuredHeight - v.measuredHeight) {
                // mNeedLoadMore stops paging once the server total is reached. Repeated bottom
                // hits while a page is loading are dropped by mSubmitFlag inside onLoad.
                if (mNeedLoadMore)
                    onLoad(true)
            }
        }

        findViewById<TextView>(R.id.tv_today_owe_count).setOnClickListener {
            TodayCustomLogListActivity.start(
                this@BasicCustomerAmountsActivity,
                1,
                shopId,
                shopName
            )
        }

        findViewById<TextView>(R.id.tv_today_receipt_count).setOnClickListener {
            TodayCustomLogListActivity.start(
                this@BasicCustomerAmountsActivity,
                2,
                shopId,
                shopName
            )
        }

        // The list body and the sticky header copy each other's horizontal offset, so the columns
        // stay lined up. The "see more" hint shows only at the left edge (l == 0).
        findViewById<ObservableHorizontalScrollView>(R.id.hsv).setScrollListener { _, l, _, _, _ ->
            findViewById<RoundTextView>(R.id.tv_see_more).visibility =
                if (l == 0) View.VISIBLE else View.GONE
            findViewById<ObservableHorizontalScrollView>(R.id.hsv_title_bar).scrollTo(l, 0)
        }

        findViewById<ObservableHorizontalScrollView>(R.id.hsv_title_bar).setScrollListener { _, l, _, _, _ ->
            findViewById<RoundTextView>(R.id.tv_see_more).visibility =
                if (l == 0) View.VISIBLE else View.GONE
            findViewById<ObservableHorizontalScrollView>(R.id.hsv).scrollTo(l, 0)
        }

        // Runs last because nothing loads until the column settings arrive. getSet's success calls
        // onLoad(false) itself.
        getSet()
    }

    /**
     * Fetches the column settings, rebuilds both header rows, then loads the first page. It runs
     * again when request 154 returns RESULT_OK, so the headers and list follow any changed
     * settings.
     */
    private fun getSet() {
        FinanceService.getCustomSetDetail("app/financialLog/customList")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomSetResult>() {
                override fun onSucceed(t: CustomSetResult?) {
                    // Clearing first keeps a repeat call from adding columns twice. A null result
                    // or null cols_value leaves the list empty, so the following onLoad does
                    // nothing.
                    customSetList.clear()
                    t?.apply {
                        cols_value?.apply {
                            customSetList.addAll(this)
                        }
                    }
                    // The adapter gets the same list instance, so its rows use the columns the
                    // headers are built from.
                    adapter.customSetList = customSetList
                    initListTitle()
                    onLoad(false)
                }
            })
    }

    /**
     * Rebuilds the header cells in both header rows from customSetList. The two passes must add
     * the same fields in the same order, so that a tag index points at the same column in mTvList
     * and in mTvList2.
     */
    private fun initListTitle() {
        // The first two children come from the layout and are kept. The loop range is fixed when
        // it starts, so with 7 children it runs for i = 2..6 and removes index 2 five times,
        // leaving 2.
        if (findViewById<LinearLayout>(R.id.ll_list_title).childCount > 2) {
            for (i in 2 until findViewById<LinearLayout>(R.id.ll_list_title).childCount) {
                findViewById<LinearLayout>(R.id.ll_list_title).removeViewAt(2)
            }
        }
        if (findViewById<LinearLayout>(R.id.ll_list_title2).childCount > 2) {
            for (i in 2 until findViewById<LinearLayout>(R.id.ll_list_title2).childCount) {
                findViewById<LinearLayout>(R.id.ll_list_title2).removeViewAt(2)
            }
        }
        // Widths are 108 dp for amount, day and date columns, 56 dp for the count column and 80 dp
        // for the operation column. The same three values go to every header listener.
        val titleWidth1 = DensityUtil.dip2px(this, 108f)
        val titleWidth2 = DensityUtil.dip2px(this, 56f)
        val titleWidth3 = DensityUtil.dip2px(this, 80f)
        mTvList.clear()
        mTvList2.clear()
        // Only settings with is_show "1" become columns, in the server's order, and unknown fields
        // are skipped. The "operate" column is not added to mTvList and gets no tag, so it cannot
        // be sorted and does not shift the indices.
        customSetList.forEach {
            if (it.is_show == "1") {
                when {
                    it.field == "over_due_amount_owed" -> {
                        // The cell is inflated without a parent, so its size comes only from the
                        // params given to addView. A height of -1 is MATCH_PARENT.
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "逾期金额"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title).addView(itemView, params)
                        mTvList.add(tvTitle)
                        // The tag is the view's index in mTvList. For example, showing amount_owed
                        // then owed_count gives tags 0 and 1.
                        tvTitle.tag = mTvList.size - 1
                        tvTitle.setOnClickListener(OverdueAmountListHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "amount_owed" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "欠款余额"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title).addView(itemView, params)
                        mTvList.add(tvTitle)
                        tvTitle.tag = mTvList.size - 1
                        tvTitle.setOnClickListener(AmountOwedListHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "amount_prepare" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "预收款余额"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title).addView(itemView, params)
                        mTvList.add(tvTitle)
                        tvTitle.tag = mTvList.size - 1
                        tvTitle.setOnClickListener(PrepaidBalanceListHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "longest_owed_days" -> {
                        // Day, date and count columns inflate item_custom_list_title2, while the
                        // money columns use item_custom_list_title.
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title2, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "最长欠款天数"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title).addView(itemView, params)
                        mTvList.add(tvTitle)
                        tvTitle.tag = mTvList.size - 1
                        tvTitle.setOnClickListener(LongestOwedDaysListHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "first_owed_date" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title2, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "最早欠款日期"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title).addView(itemView, params)
                        mTvList.add(tvTitle)
                        tvTitle.tag = mTvList.size - 1
                        tvTitle.setOnClickListener(FirstOwedDateListHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "warning_amount_owed" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "预警金额"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title).addView(itemView, params)
                        mTvList.add(tvTitle)
                        tvTitle.tag = mTvList.size - 1
                        tvTitle.setOnClickListener(WarningAmountListHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "owed_count" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title2, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "笔数"
                        // The count column is the one built with the 56 dp width.
                        val params = LinearLayout.LayoutParams(titleWidth2, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title).addView(itemView, params)
                        mTvList.add(tvTitle)
                        tvTitle.tag = mTvList.size - 1
                        tvTitle.setOnClickListener(OwedCountListHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "operate" -> {
                        val tvTitle = TextView(this)
                        tvTitle.text = "操作"
                        tvTitle.setTextColor(resources.getColor(R.color.color_6b7280))
                        tvTitle.textSize = 13f
                        tvTitle.gravity = Gravity.CENTER
                        val params = LinearLayout.LayoutParams(titleWidth3, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title).addView(tvTitle, params)
                    }
                }
            }
        }

        // The same pass again for the sticky header. Any field added to or reordered in the first
        // pass must be matched here, or tags in mTvList2 stop matching mTvList.
        customSetList.forEach {
            if (it.is_show == "1") {
                when {
                    it.field == "over_due_amount_owed" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "逾期金额"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title2).addView(itemView, params)
                        mTvList2.add(tvTitle)
                        tvTitle.tag = mTvList2.size - 1
                        tvTitle.setOnClickListener(OverdueAmountStickyHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }

                    it.field == "amount_owed" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "欠款余额"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title2).addView(itemView, params)
                        mTvList2.add(tvTitle)
                        tvTitle.tag = mTvList2.size - 1
                        tvTitle.setOnClickListener(AmountOwedStickyHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }

                    it.field == "amount_prepare" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "预收款余额"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title2).addView(itemView, params)
                        mTvList2.add(tvTitle)
                        tvTitle.tag = mTvList2.size - 1
                        tvTitle.setOnClickListener(PrepaidBalanceStickyHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }

                    it.field == "longest_owed_days" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title2, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "最长欠款天数"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title2).addView(itemView, params)
                        mTvList2.add(tvTitle)
                        tvTitle.tag = mTvList2.size - 1
                        tvTitle.setOnClickListener(LongestOwedDaysStickyHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }

                    it.field == "first_owed_date" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title2, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "最早欠款日期"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title2).addView(itemView, params)
                        mTvList2.add(tvTitle)
                        tvTitle.tag = mTvList2.size - 1
                        tvTitle.setOnClickListener(FirstOwedDateStickyHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }

                    it.field == "warning_amount_owed" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "预警金额"
                        val params = LinearLayout.LayoutParams(titleWidth1, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title2).addView(itemView, params)
                        mTvList2.add(tvTitle)
                        tvTitle.tag = mTvList2.size - 1
                        tvTitle.setOnClickListener(WarningAmountStickyHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "owed_count" -> {
                        val itemView = LayoutInflater.from(this).inflate(R.layout.item_custom_list_title2, null)
                        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
                        tvTitle.text = "笔数"
                        val params = LinearLayout.LayoutParams(titleWidth2, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title2).addView(itemView, params)
                        mTvList2.add(tvTitle)
                        tvTitle.tag = mTvList2.size - 1
                        tvTitle.setOnClickListener(OwedCountStickyHeaderSortClickListener(tvTitle, this, titleWidth1, titleWidth2, titleWidth3))
                    }
                    it.field == "operate" -> {
                        val tvTitle = TextView(this)
                        tvTitle.text = "操作"
                        tvTitle.setTextColor(resources.getColor(R.color.color_6b7280))
                        tvTitle.textSize = 13f
                        tvTitle.gravity = Gravity.CENTER
                        val params = LinearLayout.LayoutParams(titleWidth3, -1)
                        findViewById<LinearLayout>(R.id.ll_list_title2).addView(tvTitle, params)
                    }
                }
            }
        }
    }

    /**
     * Sets the sort state and icons in both header rows for the column at index tag, then reloads
     * from the first page. The order cycles: a new field gives "desc" (icon_sort_type2), the same
     * field while "desc" gives "asc" (type3), and the same field while "asc" clears the sort
     * (type1). For example, three taps on one header give desc, asc, none. A tag outside either
     * list throws IndexOutOfBoundsException.
     */
    internal fun onSortChange(tag: Int, sortBy: String) {
        val tvTitle1 = mTvList[tag]
        val tvTitle2 = mTvList2[tag]
        // All icons are reset first, so when the field changes, the old column loses its arrow.
        mTvList.forEach {
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
        }
        mTvList2.forEach {
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
        }
        if (mOrderBy == sortBy) {
            // Any value other than "desc" here means the last state was "asc", so this tap removes
            // the sort.
            if (mOrderType != "desc") {
                mOrderBy = null
                mOrderType = null
                tvTitle1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
                tvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
            } else {
                mOrderType = "asc"
                tvTitle1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type3, 0)
                tvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type3, 0)
            }
        } else {
            tvTitle1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type2, 0)
            tvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type2, 0)
            mOrderBy = sortBy
            mOrderType = "desc"
        }
        // The reload is dropped if a request is already running, because onLoad checks mSubmitFlag
        // first.
        onLoad(false)
    }

    /**
     * For version 5 the tabs are hidden and filterOwed stays at its value from onInit. Otherwise
     * it builds four tabs whose positions match the filterOwed mapping.
     */
    private fun initTabLayout() {
        if (versionType == 5) {
            findViewById<CommonTabLayout2>(R.id.tab_layout).visibility = View.GONE
        } else {
            findViewById<CommonTabLayout2>(R.id.tab_layout).visibility = View.VISIBLE
            val tabEntityList = arrayListOf<CustomTabEntity>()
            tabEntityList.add(TabEntity("全部欠款客户"))
            tabEntityList.add(TabEntity("预警客户"))
            tabEntityList.add(TabEntity("到期客户"))
            tabEntityList.add(TabEntity("逾期客户"))
            findViewById<CommonTabLayout2>(R.id.tab_layout).setTabData(tabEntityList)
            findViewById<CommonTabLayout2>(R.id.tab_layout).currentTab = currentTab
            findViewById<CommonTabLayout2>(R.id.tab_layout).setOnTabSelectListener(object :
                OnTabSelectListener {
                override fun onTabReselect(p0: Int) {

                }

                override fun onTabSelect(tabPosition: Int) {
                    if (tabPosition == 0) {
                        filterOwed = "1"
                    } else if (tabPosition == 1) {
                        filterOwed = "4"
                    } else if (tabPosition == 2) {
                        filterOwed = "2"
                    } else if (tabPosition == 3) {
                        filterOwed = "3"
                    }
                    // Reloads the first page. If a request is still running, onLoad returns, and
                    // the new filter is applied only at the next load.
                    onLoad(false)
                }
            })
        }
    }

    /**
     * The toolbar view that the shop popup anchors to. It is set in initToolbar, which must run
     * before updateShopList.
     */
    private lateinit var llToolbar: View

    /**
     * Builds the custom toolbar and hands it to setToolbarContainer.
     */
    private fun initToolbar() {
        llToolbar = layoutInflater.inflate(com.solsarex.saas.R.layout.layout_toolbar_common2, null)
        llToolbar.findViewById<TextView>(com.solsarex.saas.R.id.toolbar_back).setOnClickListener { finish() }
        llToolbar.findViewById<View>(com.solsarex.saas.R.id.toolbar_back).visibility = View.VISIBLE
        tvTitle = llToolbar.findViewById(com.solsarex.saas.R.id.toolbar_shop)
        // For version 5 the title is fixed and has no listener, so shops cannot be switched.
        if (versionType == 5) {
            tvTitle.text = "客户对账"
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            tvTitle.text = "全部门店"
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_arrow_down,
                0
            )
            tvTitle.setOnClickListener(ShopListClickListener(this))
        }
        // The "more" button is set up but stays hidden.
        val more = llToolbar.findViewById<TextView>(com.dralelin.common.R.id.toolbar_more)
        more.visibility = View.GONE
        more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_description, 0)
        more.setOnClickListener(EmptyClickListener)
        setToolbarContainer(llToolbar)
    }

    /**
     * Shows a popup for choosing a shop, with an "all shops" entry first whose shop_id is "". Its
     * height is capped at six 48 dp rows. For example, 8 shops plus the added entry give 9 items,
     * so the height is 6 × 48 dp; with 6 items or fewer the popup wraps its content. Choosing a
     * shop updates the title, shopId and shopName, then closes the popup and calls refresh.
     */
    fun updateShopList(data: ListData<Shop>) {
        val spinnerPop = SpinnerPop_Common(this)
        val shopList = ArrayList<Shop>()

        val shopAll = Shop()
        shopAll.shop_id = ""
        shopAll.name = "全部门店"
        // The entry is inserted into the caller's data.list, so that list has one more item
        // afterwards.
        data.list.add(0, shopAll)

        shopList.addAll(data.list)
        val adapter = ShopDialogSelectAdapter(shopList)
        adapter.setShop_id(shopId)
        if (shopList.size > 6) {
            val params = spinnerPop.layoutParams
            params.height = SizeUtils.dp2px(48f) * 6
        } else {
            val params = spinnerPop.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.show(llToolbar)
        adapter.setOnItemClickListener(OnItemClickListener { adapter1, _, position ->
            val shop = adapter1.getItem(position) as Shop
            tvTitle.text = shop.name
            shopId = shop.shop_id
            shopName = shop.name
            spinnerPop.dismiss()
            refresh()
        })
    }

    /**
     * Sends the collection-log request, bound to this activity's lifetime. CollectionLogObserver
     * handles the result, and nothing waits on it.
     */
    private fun updateCollectionLog() {
        FinanceService.updateCollectionLog()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(CollectionLogObserver())
    }

//--------------------------------------- list ----------------------------------------------

    override fun onCreateContentResId(): Int {
        return R.layout.activity_basic_customer_amounts
    }

    override fun onCreateAdapter(): BasicCustomerAmountsAdapter {
        return BasicCustomerAmountsAdapter(list, this)
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    /**
     * Set while a list request is running and cleared in onFinish. Every onLoad call made in the
     * meantime, whether from scrolling, tabs or sorting, is dropped.
     */
    private var mSubmitFlag = false //防止重复点击筛选项目

    /**
     * Set by result 45, so the next load fetches every row currently shown in one request.
     */
    private var isResume = false

    /**
     * Set when a new search comes back. The next load that has isResume set uses a page size of 30
     * and clears this flag.
     */
    private var isOnResult = false

    /**
     * True while the list holds fewer rows than the server's totalCount. The scroll listener
     * checks it before loading more.
     */
    private var mNeedLoadMore = true

    /**
     * Requests one page for the current filter, shop, search type and sort. It then updates the
     * totals and replaces the list (first page) or extends it (load more).
     */
    override fun onLoad(isLoadMore: Boolean) {
        if (customSetList.isEmpty()) return
        if (mSubmitFlag) return
        mSubmitFlag = true

        var pageStart: Int
        var pageSize: Int
        // Resume path: start at 0, and unless isOnResult is pending, use the current list size as
        // the page size. For example, 75 rows shown gives rows 0..75 in one request. Because
        // isLoadMore is false on this path, the list is replaced.
        if (isResume) {
            pageStart = 0
            pageSize = 30
            if (isOnResult) {
                isOnResult = false
            } else {
                pageSize = getPageStart(isResume)
            }
            isResume = false
        } else {
            // Normal path: a first page starts at 0, and load more starts at list.size, always
            // with 30 rows.
            pageStart = getPageStart(isLoadMore)
            pageSize = 30
        }

        FinanceService.getCustomerAccountsData(
            pageStart,
            pageSize,
            null,
            filterOwed,
            search.type_id,
            shopId,
            mOrderBy,
            mOrderType
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomerAmountsData>() {
                override fun onFinish() {
                    super.onFinish()
                    // Clears the guard so the next onLoad can send a request.
                    mSubmitFlag = false
                }

                override fun showProgressDialog(): Context {
                    return this@BasicCustomerAmountsActivity
                }

                override fun onSucceed(t: CustomerAmountsData?) {
                    t?.apply {
                        // Totals are written even for load-more pages, each time from the latest
                        // response.
                        statistics?.apply {
                            findViewById<TextView>(R.id.tv_total_owed_amount).text =
                                owedAmount.formatMoneyText()
                            findViewById<TextView>(R.id.tv_total_owed_count).text =
                                "总欠款余额(" + totalOwedCount + "笔)  欠款客户" + this.owedCount + "个"

                            // The count shown follows the selected tab: 1 uses warnCount, 2
                            // totalDueCount, 3 totalOverdueCount, and any other tab owedCount.
                            val customCount =
                                if (findViewById<CommonTabLayout2>(R.id.tab_layout).currentTab == 1) {
                                    warnCount
                                } else if (findViewById<CommonTabLayout2>(R.id.tab_layout).currentTab == 2) {
                                    totalDueCount
                                } else if (findViewById<CommonTabLayout2>(R.id.tab_layout).currentTab == 3) {
                                    totalOverdueCount
                                } else {
                                    owedCount
                                }
                            findViewById<TextView>(R.id.tv_custom_count).text = "客户(" + customCount + ")"
                            findViewById<TextView>(R.id.tv_custom_count2).text = "客户(" + customCount + ")"

                            findViewById<TextView>(R.id.tv_today_owe_amount).text =
                                today_total_amount_owed.formatMoneyText()
                            findViewById<TextView>(R.id.tv_today_owe_count).text =
                                "今日新增欠款(" + today_total_owed_count + "笔)"

                            findViewById<TextView>(R.id.tv_today_receipt_amount).text =
                                today_receipt_amount.formatMoneyText()
                            findViewById<TextView>(R.id.tv_today_receipt_count).text =
                                "今日还款(" + today_receipt_count + "笔)"
                        }
                    }
                    if (t == null) return
                    // A first page replaces the list, and load more appends to it.
                    if (isLoadMore.not()) {
                        list.clear()
                    }

                    val filterList = ArrayList<Custom>()
                    t.list.forEach {
                        // Rows whose custom_id check finds already in the list are dropped, so
                        // overlapping pages do not repeat customers.
                        if (!check(it)) filterList.add(it)
                    }
                    list.addAll(filterList)
                    // A missing or non-numeric totalCount counts as 0, which stops paging. For
                    // example, 60 rows with totalCount "75" gives true.
                    mNeedLoadMore = list.size < (t.totalCount?.toIntOrNull() ?: 0)
                    adapter.notifyDataSetChanged()
                    findViewById<RoundTextView>(R.id.tv_see_more).visibility =
                        if (list.isEmpty()) View.GONE else View.VISIBLE
                    // An empty result hides the horizontal list and shows the empty view instead.
                    if (list.isEmpty()) {
                        findViewById<ObservableHorizontalScrollView>(R.id.hsv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.VISIBLE
                    } else {
                        findViewById<ObservableHorizontalScrollView>(R.id.hsv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.GONE
                        onPageSuccess()
                    }
                    // The adapter's own load-more is switched off, and paging comes only from the
                    // NestedScrollView listener. Both branches end it the same way.
                    adapter.loadMoreModule.isEnableLoadMore = false
                    if (mNeedLoadMore) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                }

            })
    }

    /**
     * Returns true when the customer's custom_id already appears in the list, with null ids
     * counted as 0. It scans from the end and returns false as soon as the new id is greater than
     * an item's id. For example, with ids [50, 40, 30], id 35 stops at 30 (false), 30 matches
     * (true), and 20 checks all three and returns false. Non-numeric ids throw
     * NumberFormatException.
     */
    private fun check(customer: Custom): Boolean {
        var customId = 0
        if (customer.custom_id != null) {
            customId = Integer.parseInt(customer.custom_id!!)
        }

        for (i in list.size - 1 downTo 0) {
            val item = list[i]

            var customIdList = 0
            if (item.custom_id != null) {
                customIdList = Integer.parseInt(item.custom_id!!)
            }
            if (customIdList == customId) {
                return true
            }

            if (customId > customIdList) {
                return false
            }
        }

        return false
    }

    /**
     * Offset for the next request: the current row count when loading more, otherwise 0.
     */
    private fun getPageStart(isLoadMore: Boolean): Int {
        return if (isLoadMore) list.size else 0
    }

    private fun showDescDialog() {
        // Opens the shared description dialog with type 8.
        val dialog: CommonDescriptionDialog = CommonDescriptionDialog.newInstance(8)
        dialog.show(supportFragmentManager, "dialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 154 with OK reloads the settings, headers and list. 15 with 1 applies the returned
        // search and reloads the first page. 45 with 1 reloads every row shown through the
        // isResume path.
        when {
            requestCode == 154 && resultCode == Activity.RESULT_OK -> {
                getSet()
            }
            requestCode == 15 && resultCode == 1 -> {
                search = data?.getSerializableExtra("SEARCH") as CustomHomeSearch
                // On this path isResume is still false, so isOnResult stays set until a later
                // resume load uses it up.
                isOnResult = true
                onLoad(false)
            }
            requestCode == 45 && resultCode == 1 -> {
                isResume = true
                onLoad(false)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the detail screen for the tapped customer and passes on the current shop.
        CustomerAmountsDetailActivity.start(this, list[position], shopId, shopName)
    }

    companion object {

        /**
         * Starts the screen on the given tab. The default 0 gives filter "1".
         */
        fun start(context: Context, currentTab: Int = 0) {
            val intent = Intent(context, BasicCustomerAmountsActivity::class.java)
            intent.putExtra("currentTab", currentTab)
            context.startActivity(intent)
        }
    }

}
