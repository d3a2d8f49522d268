/*
 * Shows operating statistics for a store: summary totals for the chosen customers above a paged,
 * horizontally scrollable table of order records, filtered by a type tab and a date range and
 * sortable on some columns. On each resume, loadCustomData fills the summary. The list then either
 * fetches its column settings first through getSet, which builds the headers with initListTitle
 * and then loads, or reloads directly. onLoad sends the customer ids, status, the dates shown in
 * the date TextViews and the sort fields to StoreService, and puts the rows into the inherited
 * list that the adapter shows. Two header rows, inline and sticky, are built from the same
 * settings and kept in step through mirrored scroll listeners and the parallel mTvList and
 * mTvList2. mReloadSeq, isLoadFinish and mNeedLoadMore control paging.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import cn.solsarex.android.saas.sales.ui.widget.StoreOperatingStatisticsAdapter

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.bean.CustomSetResult
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreCustomerEntity
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.entity.StoreOperatingStatisticsListResult
import com.solsarex.saas.module.log.custom.CustomShowSettingActivity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.ObservableHorizontalScrollView
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

class StoreOperatingStatisticsActivity : ListActivity<StoreOperatingStatisticsAdapter, StoreOperatingStatisticsListResult>() {

    /**
     * Selected customers. When it is empty the label reads "全部客户" and no ids are sent. Each
     * entry's custom_user_id is read with !!, so an entry without an id throws when a request is
     * built.
     */
    private var customerList = ArrayList<StoreCustomerListResult>()
    /**
     * Type filter, one of "0" to "3", sent as the status parameter. changeType uses it to
     * highlight the matching tab. Its first value comes from the selectPosition extra.
     */
    var status = "0"

    /**
     * Column settings from getSet. Only entries with is_show "1" become columns, in list order.
     * While the list is empty, onLoad returns without requesting anything.
     */
    private var customSetList = ArrayList<CustomSet>()
    /**
     * Sortable header TextViews in the inline row (ll_list_title). Each view's tag is its index in
     * this list, and onSortChange uses the same index for mTvList2.
     */
    private var mTvList = ArrayList<TextView>()
    /**
     * Sticky-row (ll_list_title2) counterpart of mTvList. It is filled by the same filter over
     * customSetList, so position i names the same column in both lists.
     */
    private var mTvList2 = ArrayList<TextView>()

    /**
     * Sort column and direction sent to the server. Both are null when no sort is active.
     * onSortChange sets mOrderType to "desc" or "asc" only while mOrderBy is set.
     */
    private var mOrderBy: String? = null
    private var mOrderType: String? = null

    /**
     * Set by onResume so the next onLoad reloads from offset 0 with a page large enough to keep
     * the rows already shown. onLoad clears it after use.
     */
    private var isResume = false
    /**
     * Set after a customer selection comes back OK. The reload in the following resume then
     * fetches a fresh 15 rows instead of matching the old row count.
     */
    private var isOnResult = false
    /**
     * Gate for bottom-of-scroll paging. It is cleared before onLoad(true) and set again when the
     * request finishes, or at once when onLoad returns early.
     */
    private var isLoadFinish = true //是否加载完成

    var dateSelectDialog: DateSelectUtils? = null

    /**
     * True while fewer rows are loaded than the server's totalCount. The scroll listener checks it
     * before asking for another page.
     */
    private var mNeedLoadMore = true //是否需要加载更多

    /**
     * Counts reloads so a load-more response started before the latest reload can be told apart.
     */
    private var mReloadSeq = 0

    companion object {
        /**
         * Starts the screen with an optional preselected customer, passed as a Serializable extra,
         * and a tab index. For example, selectPosition 2 becomes status "2" and highlights the
         * return tab.
         */
        fun star(context: Context, customer: StoreCustomerListResult? = null, selectPosition: Int = 0) {
            val intent = Intent(context, StoreOperatingStatisticsActivity::class.java)
            intent.putExtra("customer", customer)
            intent.putExtra("selectPosition", selectPosition)
            context.startActivity(intent)
        }
    }

    override fun onCreateContentResId(): Int = R.layout.activity_store_operating_statistics

    /**
     * Inflates a custom toolbar with a fixed title and a back icon that finishes the activity,
     * then installs it through the base class.
     */
    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        view.findViewById<TextView>(R.id.tv).text = "经营统计"
        view.findViewById<ImageView>(R.id.iv).apply {
            setImageResource(R.mipmap.ic_back_black)
            setOnClickListener {
                finish()
            }
        }
        setToolbarContainer(view, false)
    }

    /**
     * Reads the extras, wires the filter, settings and sort controls, and syncs the scroll views,
     * then paints the initial tab. No data is requested here; the first load happens in onResume.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()

        // A passed customer becomes the only selected customer. Without it the screen starts with
        // all customers.
        if (intent.getSerializableExtra("customer") != null) {
            val customer = intent.getSerializableExtra("customer") as StoreCustomerListResult
            customerList.add(customer)
        }
        status = intent.getIntExtra("selectPosition", 0).toString()

        // Opens the customer picker with the current selection. The chosen list returns through
        // onActivityResult.
        findViewById<LinearLayout>(R.id.ll_customer_storeOperatingStatisticsActivity).setOnClickListener {
            StoreCustomerSelectActivity.star(this, customerList)
        }
        // Only the first selected customer's name is shown, even when several are selected.
        findViewById<TextView>(R.id.tv_customer_storeOperatingStatisticsActivity).text = if(customerList.isEmpty()) "全部客户" else "${customerList[0].name}"
        findViewById<LinearLayout>(R.id.ll_date_storeOperatingStatisticsActivity).setOnClickListener(DateClickListener.create(this))
        // Start and end both begin as today's date. onLoad reads these TextViews' text as the
        // request dates, so whatever they display is what gets sent.
        findViewById<TextView>(R.id.tv_date_storeOperatingStatisticsActivity).text = "今日"
        findViewById<TextView>(R.id.tv_start_date_storeOperatingStatisticsActivity).text = TimeUtil.getDate()
        findViewById<TextView>(R.id.tv_end_date_storeOperatingStatisticsActivity).text = TimeUtil.getDate()

        findViewById<TextView>(R.id.tv_order_statistics_storeOperatingStatisticsActivity).setOnClickListener {
            CommonDescriptionDialog.newInstance(11).show(
                supportFragmentManager,
                "dialog"
            )
        }

        //设置列表
        findViewById<TextView>(R.id.tv_purchase_detail_setting_storeOperatingStatisticsActivity).setOnClickListener {
            CustomShowSettingActivity.start(this, 6)
        }

        //切换类型
        findViewById<RoundTextView>(R.id.tv_type_all_storeOperatingStatisticsActivity).setOnClickListener {
            // A tap on the active tab does nothing. Otherwise the tab sets status, repaints all
            // four tabs and reloads from the first page. The reload bumps mReloadSeq, so a pending
            // load-more for the old tab is discarded.
            if (status != "0") {
                status = "0"
                changeType()
                onLoad(false)
            }
        }
        findViewById<RoundTextView>(R.id.tv_type_purchase_storeOperatingStatisticsActivity).setOnClickListener {
            if (status != "1") {
                status = "1"
                changeType()
                onLoad(false)
            }
        }
        findViewById<RoundTextView>(R.id.tv_type_return_storeOperatingStatisticsActivity).setOnClickListener {
            if (status != "2") {
                status = "2"
                changeType()
                onLoad(false)
            }
        }
        findViewById<RoundTextView>(R.id.tv_type_diff_storeOperatingStatisticsActivity).setOnClickListener {
            if (status != "3") {
                status = "3"
                changeType()
                onLoad(false)
            }
        }

        // One vertical scroll listener does two jobs: it shows the sticky header once the inline
        // header has scrolled out of view, and it requests the next page at the bottom.
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val hsv_title_bar = findViewById<ObservableHorizontalScrollView>(R.id.hsv_title_bar)
            // The threshold is the table's top inside its container plus the container's top. For
            // example, 40 + 300 gives 340, so scrollY 341 shows the sticky row and 340 hides it.
            val hsv = findViewById<ObservableHorizontalScrollView>(R.id.hsv_storeOperatingStatisticsActivity).top + findViewById<RoundLinearLayout>(R.id.ll_purchase_data_storeOperatingStatisticsActivity).top
            hsv_title_bar.visibility = if (scrollY > hsv) View.VISIBLE else View.GONE

            val ob = v.getChildAt(0)

            // The bottom is reached only on exact equality with the maximum scroll. For example,
            // with content 2000 and viewport 800, only scrollY 1200 triggers. isLoadFinish stops
            // repeated triggers until the request finishes.
            if (scrollY == ob.measuredHeight - v.measuredHeight) {
                LogUtils.d("onBottom")
                if (mNeedLoadMore && isLoadFinish) {
                    isLoadFinish = false
                    onLoad(true)
                }
            }
        }

        // The table and the sticky header mirror each other's horizontal offset, so columns line
        // up in both rows. The "see more" hint shows only while the offset is 0.
        findViewById<ObservableHorizontalScrollView>(R.id.hsv_storeOperatingStatisticsActivity).setScrollListener(object : ObservableHorizontalScrollView.ScrollListener{
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView?, l: Int, t: Int, oldLeft: Int, oldTop: Int) {
                val tv_see_more:RoundTextView = findViewById(R.id.tv_see_more)
                tv_see_more.visibility = if(l == 0) View.VISIBLE else View.GONE
                findViewById<ObservableHorizontalScrollView>(R.id.hsv_title_bar).scrollTo(l, 0)
            }
        })

        findViewById<ObservableHorizontalScrollView>(R.id.hsv_title_bar).setScrollListener(object : ObservableHorizontalScrollView.ScrollListener{
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView?, l: Int, t: Int, oldLeft: Int, oldTop: Int) {
                val tv_see_more:RoundTextView = findViewById(R.id.tv_see_more)
                tv_see_more.visibility = if(l == 0) View.VISIBLE else View.GONE
                findViewById<ObservableHorizontalScrollView>(R.id.hsv_storeOperatingStatisticsActivity).scrollTo(l, 0)
            }
        })

        // Paints the tab that matches the status taken from the extras.
        changeType()
    }

    /**
     * Repaints the four type tabs from status. The selected tab gets a color_F40C0C stroke and
     * text on a color_ffeeee background. The others get color_F9FAFB stroke and background with
     * color_6b7280 text. A status outside "0" to "3" leaves all four unselected.
     */
    fun changeType() {
        findViewById<RoundTextView>(R.id.tv_type_all_storeOperatingStatisticsActivity).setRvStrokeColor(
            ContextCompat.getColor(
                this,
                if (status == "0") R.color.color_F40C0C else R.color.color_F9FAFB
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_all_storeOperatingStatisticsActivity).setRvBackgroundColor(
            ContextCompat.getColor(
                this,
                if (status == "0") R.color.color_ffeeee else R.color.color_F9FAFB
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_all_storeOperatingStatisticsActivity).setTextColor(
            ContextCompat.getColor(
                this,
                if (status == "0") R.color.color_F40C0C else R.color.color_6b7280
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_purchase_storeOperatingStatisticsActivity).setRvStrokeColor(
            ContextCompat.getColor(
                this,
                if (status == "1") R.color.color_F40C0C else R.color.color_F9FAFB
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_purchase_storeOperatingStatisticsActivity).setRvBackgroundColor(
            ContextCompat.getColor(
                this,
                if (status == "1") R.color.color_ffeeee else R.color.color_F9FAFB
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_purchase_storeOperatingStatisticsActivity).setTextColor(
            ContextCompat.getColor(
                this,
                if (status == "1") R.color.color_F40C0C else R.color.color_6b7280
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_return_storeOperatingStatisticsActivity).setRvStrokeColor(
            ContextCompat.getColor(
                this,
                if (status == "2") R.color.color_F40C0C else R.color.color_F9FAFB
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_return_storeOperatingStatisticsActivity).setRvBackgroundColor(
            ContextCompat.getColor(
                this,
                if (status == "2") R.color.color_ffeeee else R.color.color_F9FAFB
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_return_storeOperatingStatisticsActivity).setTextColor(
            ContextCompat.getColor(
                this,
                if (status == "2") R.color.color_F40C0C else R.color.color_6b7280
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_diff_storeOperatingStatisticsActivity).setRvStrokeColor(
            ContextCompat.getColor(
                this,
                if (status == "3") R.color.color_F40C0C else R.color.color_F9FAFB
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_diff_storeOperatingStatisticsActivity).setRvBackgroundColor(
            ContextCompat.getColor(
                this,
                if (status == "3") R.color.color_ffeeee else R.color.color_F9FAFB
            )
        )
        findViewById<RoundTextView>(R.id.tv_type_diff_storeOperatingStatisticsActivity).setTextColor(
            ContextCompat.getColor(
                this,
                if (status == "3") R.color.color_F40C0C else R.color.color_6b7280
            )
        )
    }

    /**
     * Builds the inline and the sticky header rows from customSetList in two passes. Both
     * containers and both sortable lists are cleared first, so a rerun after a settings change
     * does not duplicate columns. Entries not shown, or whose field matches none of the eight
     * cases, add no column. Only create_time and total_amount are sortable. For example, if the
     * shown fields are create_time, custom_name and total_amount, mTvList holds time at index 0
     * and amount at 1; with create_time hidden, amount becomes index 0.
     */
    private fun initListTitle() {
        // Column widths are given in dp and converted to pixels so they match across screen
        // densities.
        val titlePaddingLeft = DensityUtil.dip2px(this, 8f)
        val titlePaddingRight = DensityUtil.dip2px(this, 8f)
        val goodsWidth = DensityUtil.dip2px(this, 140f)
        val noteWidth = DensityUtil.dip2px(this, 120f)
        val timeWidth = DensityUtil.dip2px(this, 100f)
        val dealTypeWidth = DensityUtil.dip2px(this, 72f)
        val packageWidth = DensityUtil.dip2px(this, 80f)
        val amountWidth = DensityUtil.dip2px(this, 91f)

        mTvList.clear()
        mTvList2.clear()

        findViewById<LinearLayout>(R.id.ll_list_title).removeAllViews()
        findViewById<LinearLayout>(R.id.ll_list_title2).removeAllViews()
        customSetList.forEach {
            if (it.is_show == "1") {
                // The sortable columns keep the compound drawable from the item layout. Every
                // other column clears it with setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0).
                if (it.field == "create_time") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.text = "下单时间"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(0, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(timeWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(view, params)
                    mTvList.add(tvTitle)
                    // The tag records this header's position among the sortable headers. It is set
                    // right after the add, so size - 1 is the new index.
                    tvTitle.tag = mTvList.size - 1
                    tvTitle.setOnClickListener(
                        InlineHeaderCreateTimeSortClickListener(
                            tvTitle,
                            this,
                            titlePaddingRight,
                            timeWidth,
                            titlePaddingLeft,
                            dealTypeWidth,
                            goodsWidth,
                            packageWidth,
                            amountWidth,
                            noteWidth
                        )
                    )
                } else if (it.field == "custom_name") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "客户名称"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(0, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(timeWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(view, params)
                } else if (it.field == "deal_type") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "单据类型"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(dealTypeWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(view, params)
                } else if (it.field == "product_name") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "商品"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(goodsWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(view, params)
                } else if (it.field == "total_package") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "采购数量"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(packageWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(view, params)
                } else if (it.field == "total_amount") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    // Money columns are right-aligned; text columns use left gravity.
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.RIGHT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.text = "订单金额"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(amountWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(view, params)
                    mTvList.add(tvTitle)
                    tvTitle.tag = mTvList.size - 1
                    tvTitle.setOnClickListener(
                        InlineHeaderTotalAmountSortClickListener(
                            tvTitle,
                            this,
                            titlePaddingRight,
                            timeWidth,
                            titlePaddingLeft,
                            dealTypeWidth,
                            goodsWidth,
                            packageWidth,
                            amountWidth,
                            noteWidth
                        )
                    )
                } else if (it.field == "coupon_amount") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.RIGHT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "优惠金额"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(amountWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(view, params)
                } else if (it.field == "note") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "备注"
                    tvTitle.textSize = 13f
                    // Like the time and customer columns, the note column has no left padding,
                    // only right padding.
                    tvTitle.setPadding(0, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(noteWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(view, params)
                }
            }
        }

        // The second pass repeats the first over the same list into ll_list_title2 and mTvList2
        // and uses the sticky listener classes. Because the filter and order are the same, indices
        // match those in mTvList.
        customSetList.forEach {
            if (it.is_show == "1") {
                if (it.field == "create_time") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.text = "下单时间"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(0, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(timeWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title2).addView(view, params)
                    mTvList2.add(tvTitle)
                    tvTitle.tag = mTvList2.size - 1
                    tvTitle.setOnClickListener(
                        StickyHeaderCreateTimeSortClickListener(
                            tvTitle,
                            this,
                            titlePaddingRight,
                            timeWidth,
                            titlePaddingLeft,
                            dealTypeWidth,
                            goodsWidth,
                            packageWidth,
                            amountWidth,
                            noteWidth
                        )
                    )
                } else if (it.field == "custom_name") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "客户名称"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(0, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(timeWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title2).addView(view, params)
                } else if (it.field == "deal_type") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "单据类型"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(dealTypeWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title2).addView(view, params)
                } else if (it.field == "product_name") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "商品"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(goodsWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title2).addView(view, params)
                } else if (it.field == "total_package") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "采购数量"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(packageWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title2).addView(view, params)
                } else if (it.field == "total_amount") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.RIGHT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.text = "订单金额"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(amountWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title2).addView(view, params)
                    mTvList2.add(tvTitle)
                    tvTitle.tag = mTvList2.size - 1
                    tvTitle.setOnClickListener(
                        StickyHeaderTotalAmountSortClickListener(
                            tvTitle,
                            this,
                            titlePaddingRight,
                            timeWidth,
                            titlePaddingLeft,
                            dealTypeWidth,
                            goodsWidth,
                            packageWidth,
                            amountWidth,
                            noteWidth
                        )
                    )
                } else if (it.field == "coupon_amount") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.RIGHT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "优惠金额"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(amountWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title2).addView(view, params)
                } else if (it.field == "note") {
                    val view = LayoutInflater.from(this).inflate(R.layout.item_store_oprating_statistics_title, null)
                    view.findViewById<RelativeLayout>(R.id.rl_wrap).gravity = Gravity.LEFT
                    val tvTitle = view.findViewById<TextView>(R.id.tv)
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tvTitle.text = "备注"
                    tvTitle.textSize = 13f
                    tvTitle.setPadding(0, 0, titlePaddingRight, 0)
                    val params = LinearLayout.LayoutParams(noteWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    findViewById<LinearLayout>(R.id.ll_list_title2).addView(view, params)
                }
            }
        }
    }

    /**
     * Applies a three-state sort cycle to one column. First every icon in both rows is reset to
     * icon_sort_type1. Then a new column goes to desc (type2), the same column in desc goes to asc
     * (type3), and the same column in asc clears the sort (type1, both fields null). Tapping
     * amount three times gives desc, asc, then no sort. Every change reloads from the first page.
     * index must be valid in both lists, or the lookup throws.
     */
    fun onSortChange(index: Int, orderBy: String) {
        val tvTitle = mTvList[index]
        val tvTitle2 = mTvList2[index]
        mTvList.forEach {
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
        }
        mTvList2.forEach {
            it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
        }

        if (mOrderBy == orderBy) {
            if (mOrderType == "desc") {
                mOrderType = "asc"
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type3, 0)
                tvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type3, 0)
            } else {
                mOrderBy = null
                mOrderType = null
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
                tvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
            }
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type2, 0)
            tvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type2, 0)
            mOrderBy = orderBy
            mOrderType = "desc"
        }
        onLoad(false)
    }

    /**
     * Each resume refreshes the summary totals. If column settings are missing, as on the first
     * resume or after an empty settings response, getSet(true) fetches them and then loads.
     * Otherwise the list reloads with isResume set, so returning from a detail screen with 45 rows
     * loaded reloads 45 rows from offset 0.
     */
    override fun onResume() {
        super.onResume()
        loadCustomData()
        if (customSetList.isEmpty()) {
            getSet(true)
        } else {
            isResume = true
            onLoad(false)
        }
    }

    /**
     * Loads one page of records, or reloads from the start when loadMore is false. With no column
     * settings it reopens the scroll gate and returns, so a later bottom scroll can try again.
     */
    override fun onLoad(loadMore: Boolean) {
        if (customSetList.isEmpty()) {
            isLoadFinish = true
            return
        }

        val customer_ids = ArrayList<String>()
        customerList.forEach {
            customer_ids.add(it.custom_user_id!!)
        }

        val pageSize: Int
        val pageStart: Int?
        if (isResume) {
            if (isOnResult) {
                pageSize = 15
                isOnResult = false
            } else {
                // For example, 8 loaded rows request 15, and 45 loaded rows request 45.
                pageSize = Math.max(list.size, 15)
            }
            pageStart = 0
            isResume = false
        } else {
            pageSize = 15
            // A load-more uses the current row count as the offset. With 30 rows loaded it
            // requests pageStart 30 with size 15, and a reload requests 0.
            pageStart = getPageStart(loadMore)
        }
        // Only reloads bump the counter. For example, a load-more sent at seq 3 and followed by a
        // tab change (seq 4) finds 3 != 4 and its response is ignored. A reload's own response is
        // always applied.
        if (!loadMore) {
            mReloadSeq++
        }
        val reloadSeq = mReloadSeq

        StoreService.storeOperatingStatistics(
            StringUtils.join(customer_ids, ","), pageStart, pageSize, status, findViewById<TextView>(R.id.tv_start_date_storeOperatingStatisticsActivity).text.toString(), findViewById<TextView>(R.id.tv_end_date_storeOperatingStatisticsActivity).text.toString(),
            mOrderType, mOrderBy
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<StoreOperatingStatisticsListResult>>() {
                // Reopens the bottom-scroll gate once the request is over, whatever its result.
                override fun onFinish() {
                    super.onFinish()
                    isLoadFinish = true
                }

                override fun onSucceed(data: ListData<StoreOperatingStatisticsListResult>?) {
                    // A load-more response is dropped when a reload has started since it was sent.
                    if (data != null && (!loadMore || reloadSeq == mReloadSeq)) {
                        if (!loadMore) {
                            // A reload replaces the rows and a load-more appends to them. Both
                            // change the same list that the adapter was built on.
                            list.clear()
                        }
                        list.addAll(data.list)
                        // For example, 45 rows with totalCount "47" leaves paging on, and 47 rows
                        // turns it off.
                        mNeedLoadMore = list.size < NumberUtils.toInt(data.totalCount)
                        adapter.notifyDataSetChanged()
                        // The horizontal "see more" hint only makes sense when there are rows to
                        // scroll.
                        findViewById<RoundTextView>(R.id.tv_see_more).visibility = if (list.isEmpty()) View.GONE else View.VISIBLE

                        showListEmpty()
                        // With no rows, the table is hidden and the empty view is shown in its
                        // place.
                        if (list.isEmpty()) {
                            findViewById<ObservableHorizontalScrollView>(R.id.hsv_storeOperatingStatisticsActivity).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.VISIBLE
                        } else {
                            findViewById<ObservableHorizontalScrollView>(R.id.hsv_storeOperatingStatisticsActivity).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_empty_view).visibility = View.GONE
                            onPageSuccess()
                        }

                        // Keeps the adapter's load-more footer in step with mNeedLoadMore:
                        // loadMoreComplete when more pages exist, loadMoreEnd when all rows are
                        // loaded.
                        adapter.loadMoreModule.isEnableLoadMore = true
                        if (mNeedLoadMore) {
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                }
            })
    }

    /**
     * Fetches the column settings, replaces customSetList with them, hands them to the adapter and
     * rebuilds both header rows. An empty or missing cols_value leaves the list empty, and onLoad
     * then does nothing. isInit false skips the load, for the case where the resume after the
     * settings screen already reloads.
     */
    fun getSet(isInit: Boolean = true) {
        FinanceService.getCustomSetDetail("app/CustomStore/customDetailOrderList").compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomSetResult>() {
                override fun onSucceed(data: CustomSetResult?) {
                    customSetList.clear()
                    if (data != null && data.cols_value != null) {
                        customSetList.addAll(data.cols_value!!)
                    }
                    adapter.setCustomSetList(customSetList)
                    initListTitle()
                    if (isInit) {
                        onLoad(false)
                    }
                }
            })
    }

    /**
     * Offset for the next request: the current row count for a load-more, 0 for a reload.
     */
    private fun getPageStart(loadMore: Boolean): Int {
        return if (loadMore) list.size else 0
    }

    /**
     * Fetches the summary totals for the selected customer ids and fills the summary TextViews:
     * amounts through NumberUtils.toStringDecimal, counts with a "笔" suffix, and package and
     * weight pairs with the configured weight unit. The request sends neither dates nor status, so
     * it does not follow the date range or the selected tab.
     */
    fun loadCustomData() {
        val customer_ids = ArrayList<String>()
        customerList.forEach {
            customer_ids.add(it.custom_user_id!!)
        }

        StoreService.getCustomerDetail(StringUtils.join(customer_ids, ",")).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreCustomerEntity>() {
                override fun onSucceed(data: StoreCustomerEntity?) {
                    if (data != null) {
                        findViewById<TextView>(R.id.tv_order_amount_storeOperatingStatisticsActivity).text = NumberUtils.toStringDecimal(data.data?.total_amount)
                        findViewById<TextView>(R.id.tv_order_num_storeOperatingStatisticsActivity).text = "${data.data?.order_num}笔"
                        findViewById<TextView>(R.id.tv_purchase_num_storeOperatingStatisticsActivity).text =
                            "${NumberUtils.toStringDecimal(data.data?.total_package)}件${NumberUtils.toStringDecimal(data.data?.total_weight)}${SystemSetting.getWeightUnit()}"
                        findViewById<TextView>(R.id.tv_discount_storeOperatingStatisticsActivity).text = NumberUtils.toStringDecimal(data.data?.coupon_amount)
                        findViewById<TextView>(R.id.tv_refund_amount_storeOperatingStatisticsActivity).text =
                            NumberUtils.toStringDecimal(data.data?.total_refund_amount)
                        findViewById<TextView>(R.id.tv_refund_num_storeOperatingStatisticsActivity).text = "/${data.data?.refund_num}笔"
                        findViewById<TextView>(R.id.tv_return_num_storeOperatingStatisticsActivity).text =
                            "${NumberUtils.toStringDecimal(data.data?.total_approve_package)}件${NumberUtils.toStringDecimal(data.data?.total_approve_weight)}${SystemSetting.getWeightUnit()}"
                        findViewById<TextView>(R.id.tv_diff_amount_storeOperatingStatisticsActivity).text =
                            NumberUtils.toStringDecimal(data.data?.total_diff_amount)
                        findViewById<TextView>(R.id.tv_diff_num_storeOperatingStatisticsActivity).text = "/${data.data?.diff_num}笔"
                        findViewById<TextView>(R.id.tv_diff_weight_storeOperatingStatisticsActivity).text =
                            "${NumberUtils.toStringDecimal(data.data?.total_diff_weight)}${SystemSetting.getWeightUnit()}"
                    }
                }
            })
    }

    /**
     * The adapter wraps the inherited list itself. In-place changes in onLoad followed by
     * notifyDataSetChanged are enough to redraw it.
     */
    override fun onCreateAdapter(): StoreOperatingStatisticsAdapter {
        return StoreOperatingStatisticsAdapter(list)
    }

    /**
     * Opens a detail screen chosen by the row's deal_type: "1" order, "2" after-sales, "3"
     * difference. Any other value does nothing. order_id is read with !!.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        when (list[position].deal_type) {
            "1" -> {
                StoreOrderDetailActivity.star(this, list[position].order_id!!)
            }
            "2" -> {
                StoreAfterSalesDetailActivity.star(this, list[position].order_id!!)
            }
            "3" -> {
                StoreDiffDetailActivity.star(this, list[position].order_id!!)
            }
        }
    }

    /**
     * Because an activity result arrives before onResume, the state set here is read by the reload
     * that follows. An OK result for 174 replaces the selected customers and relabels them, and
     * isOnResult makes that reload fetch a fresh first page. An OK result for 154 refetches the
     * column settings without loading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 174 && resultCode == Activity.RESULT_OK) {
            customerList = data?.getSerializableExtra(StoreCustomerSelectActivity.RESULT_checkCustomerList) as ArrayList<StoreCustomerListResult>
            findViewById<TextView>(R.id.tv_customer_storeOperatingStatisticsActivity).text = if(customerList.isEmpty()) "全部客户" else "${customerList[0].name}"
            isOnResult = true
        } else if (requestCode == 154 && resultCode == Activity.RESULT_OK) {
            getSet(false)
        }
    }
}
