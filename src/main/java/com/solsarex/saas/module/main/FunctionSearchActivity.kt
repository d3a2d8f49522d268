/*
 * Implements a unified search screen with five tabs, indexed 0 to 4 in mTitles order: combined,
 * functions, customers, sales orders and products. Typing, the keyboard search action, a history
 * tap or a "more" link calls refresh. refresh resets paging and routes through getListFromType to
 * a controller request. The results come back in the onEventMainThread overloads, which fill the
 * matching list and call notifyDataSetChanged on its adapter. On tabs 1–4, the shared fields
 * start, isFinish, isRunning and refreshPendingType let only one paged request run at a time.
 * Reaching the bottom of the NestedScrollView fetches the next page. A refresh issued while a
 * request is running is sent once that reply arrives, and the reply itself is dropped. Tapping a
 * result opens a detail screen. The sales-order function goes through navigateToSale, which may
 * first need a warehouse choice, handled in onActivityResult.
 */
package com.solsarex.saas.module.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.umeng.analytics.MobclickAgent
import com.solsarex.saas.R
import com.solsarex.saas.adapter.function_search.AppSearchAdapter
import com.solsarex.saas.adapter.function_search.AppSearchHistotyAdapter
import com.solsarex.saas.adapter.function_search.CustomerSearchAdapter
import com.solsarex.saas.adapter.function_search.SellOrderSearchAdapter
import com.solsarex.saas.adapter.function_search.StockSearchAdapter
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.controller.AppController
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.controller.StockController_New
import com.solsarex.saas.entity.CustomListEntity
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.SellEntity
import com.solsarex.saas.entity.SellListEntity
import com.solsarex.saas.entity.StoreOpenResult
import com.solsarex.saas.entity.StockList_New
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.event.AppsEvent.Model.App
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.CustomSearch
import com.solsarex.saas.event.HomeAppSearchEvent
import com.solsarex.saas.event.HomeAppSearchHistoryDetailBean
import com.solsarex.saas.event.HomeAppSearchHistoryEvent
import com.solsarex.saas.event.HomeMultipleSearchEvent
import com.solsarex.saas.event.MarketFunctionClickEvent
import com.solsarex.saas.event.SellSearch
import com.solsarex.saas.event.StockLogSearch
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.basic.customer_new.CustomerDetailActivity
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.module.sell.DesignatesActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.sell.brevity.SalesBrevityGoodListActivity
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew
import com.solsarex.saas.module.stock_new.StockDetailNewActivity
import com.solsarex.saas.module.store.StoreGuideActivity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.DataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.PhoneUtil
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_function_search.*

import java.io.Serializable
import java.util.ArrayList

/**
 * <p>
 * Description: 统一搜索：综合、功能、客户、销售、商品
 * </p>
 */
class FunctionSearchActivity:BaseActivity() {
    /**
     * Set to true when a paged reply holds fewer than limit items. After that, getAppList,
     * getCustomList, getSellList and getStockList return at once, so scrolling stops asking for
     * pages. refresh sets it back to false.
     */
    private var isFinish = false // 当前页是否数据能全部拉完，true:全部拉完，false：未全部获取
    /**
     * Set just before each paged request and cleared by the matching result handler. While it is
     * true, bottom-of-scroll calls are ignored and refresh defers its query into
     * refreshPendingType.
     */
    private var isRunning = false // 当前页是否有在运行网络请求的事件，true：有，false:无
    /**
     * Offset of the next page to request. Each paged handler adds the number of items it received.
     * For example, two full pages of 15 leave start at 30. The value 0 also tells the handlers to
     * clear their list before appending.
     */
    private var start = 0
    /**
     * Holds the tab index whose query must be sent once the in-flight reply arrives. It is null
     * when nothing is waiting, and sendPendingRefresh consumes it.
     */
    private var refreshPendingType: Int? = null // 待旧请求返回后再查询的类型
    /**
     * The array order fixes the tab indices used everywhere else: 0 combined, 1 functions, 2
     * customers, 3 sales orders, 4 products.
     */
    private val mTitles = arrayOf("综合", "功能", "客户", "销售单据", "商品")
    /**
     * Filled once in initView from mTitles and handed to tab_layout.setTabData.
     */
    private val mTabEntities = java.util.ArrayList<CustomTabEntity>()
    /**
     * The controllers are created lazily with this activity. Their calls return nothing used here;
     * the results are read in the onEventMainThread overloads that match each event type code.
     */
    private val appController: AppController by lazy { AppController(this) }
    private val baseController: BaseController by lazy { BaseController(this) }
    private val sellController: SellController by lazy { SellController(this) }
    private val stockController: StockController_New by lazy { StockController_New(this) }

    // 搜索关键字集合
    private val searchHistoryList: MutableList<HomeAppSearchHistoryDetailBean> = ArrayList()
    /**
     * Each adapter wraps its list instance. The lists are changed in place and then notified, so
     * they must never be reassigned or the adapters would keep showing the old lists.
     */
    private val searchHistoryAdapter: AppSearchHistotyAdapter by lazy { AppSearchHistotyAdapter(searchHistoryList) }

    // 功能集合
    private val appSearchList: MutableList<App> = ArrayList()
    private val appSearchAdapter: AppSearchAdapter by lazy { AppSearchAdapter(appSearchList) }

    // 客户集合
    private var customSearch = CustomSearch() // 客户搜索事件
    /**
     * Filled only by customer replies, from the combined handler or the paged customer handler.
     */
    private val customerSearchList: MutableList<Custom> = ArrayList()
    private val customerSearchAdapter: CustomerSearchAdapter by lazy { CustomerSearchAdapter(customerSearchList) }

    // 单据集合
    private var sellHistorySearch = SellSearch() // 销售单据搜索事件
    /**
     * Filled only by sales-order replies, from the combined handler or the paged sales handler.
     */
    private val sellOrderSearchList: MutableList<SellEntity> = ArrayList()
    private val sellOrderSearchAdapter: SellOrderSearchAdapter by lazy { SellOrderSearchAdapter(sellOrderSearchList) }

    // 商品集合
    private val stockSearchList: MutableList<Stock_New> = ArrayList()
    /**
     * Filled only by product replies, from the combined handler or
     * onEventMainThread(StockList_New).
     */
    private val stockSearchAdapter: StockSearchAdapter by lazy { StockSearchAdapter(stockSearchList) }

    // 每页限制数量
    private val limit = 15

    /**
     * Registration must come before initView, because initView already requests the search history
     * and its reply arrives through onEventMainThread(HomeAppSearchHistoryEvent).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check prevents a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
    }

    /**
     * Wires the text watcher, tabs, adapters, click handlers, scroll paging and "more" links. It
     * first requests the history, because the screen opens on tab 0 with an empty box.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initView() {
        // 搜索历史
        getAppSearchHistory()
        // 取消搜索
        tv_cancel.setOnClickListener { finish() }
        // 添加 EditTextWatcher
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Empty text clears all four result lists and their section headers. Tab 0 then
            // reloads the history; the other tabs show the empty view. Non-empty text hides the
            // history. On tabs 1–4 every edit reruns the search from offset 0 and stores the
            // keyword. Tab 0 searches only on the keyboard search action or a history tap.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {// 清空当前分类下的搜索结果数据
                    appSearchList.clear();appSearchAdapter.notifyDataSetChanged()
                    customerSearchList.clear();customerSearchAdapter.notifyDataSetChanged()
                    sellOrderSearchList.clear();sellOrderSearchAdapter.notifyDataSetChanged()
                    stockSearchList.clear();stockSearchAdapter.notifyDataSetChanged()
                    rl_app.visibility = View.GONE
                    rl_order.visibility = View.GONE
                    rl_product.visibility = View.GONE
                    rl_customer.visibility = View.GONE

                     if (tab_layout.currentTab==0){
                         // 重新加载搜索历史
                         getAppSearchHistory()
                     }else{
                        // 显示空布局
                        showEmptyView(true)
                     }
                } else {
                    // 清空界面搜索历史数据
                    searchHistoryList.clear();searchHistoryAdapter.notifyDataSetChanged();rl_history.visibility = View.GONE
                    rcy_history.visibility = View.GONE
                    // On the combined tab, typing alone never sends a query.
                    if (tab_layout.currentTab != 0) {
                        // 防止隐藏功能无法隐藏
                        setViewController(tab_layout.currentTab)
                        // 重新刷新搜索结果
                        refresh(tab_layout.currentTab)
                        // 存入搜索关键字
                        appController.addAppSearch(et_search.text.toString())
                    }
                }
            }
        })

        // An empty box does nothing here. A non-empty box refreshes the current tab, including tab
        // 0, and records the keyword through the controller.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 点击搜索按钮后的逻辑
                if (et_search.text.isNullOrEmpty()) {

                } else {
                    refresh(tab_layout.currentTab)
                    appController.addAppSearch(et_search.text.toString())
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        // 初始化分类数据
        for (tab in mTitles) {
            mTabEntities.add(TabEntity(tab, 0, 0))
        }
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            // Tab 0 skips setViewController because its sections are shown by the combined handler
            // from the counts in the reply.
            override fun onTabSelect(position: Int) {
                // 防止隐藏功能无法隐藏
                if (position != 0) setViewController(position)
                // 1、判断当前搜索框内的值
                if (et_search.text.isNullOrEmpty()) {
                    if (tab_layout.currentTab == 0) {
                        // 搜索历史
                        getAppSearchHistory()
                    } else {
                        // 显示空布局
                        showEmptyView(true)
                    }
                } else {
                    // 2、有值，刷新
                    refresh(position)
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        // 设置用于加载历史的适配器
        rcy_history.layoutManager = LinearLayoutManager(this)
        // Each list gets a vertical LinearLayoutManager and its adapter once. Later updates only
        // change the backing lists.
        rcy_history.adapter = searchHistoryAdapter
        // 设置用于加载功能的适配器
        rcy_app.layoutManager = LinearLayoutManager(this)
        rcy_app.adapter = appSearchAdapter
        // 设置用于加载客户的适配器
        rcy_customer.layoutManager = LinearLayoutManager(this)
        rcy_customer.adapter = customerSearchAdapter
        // 为子视图添加监听对象
        customerSearchAdapter.addChildClickViewIds(R.id.iv_call_phone)
        // 设置用于加载单据的适配器
        rcy_order.layoutManager = LinearLayoutManager(this)
        rcy_order.adapter = sellOrderSearchAdapter
        // 设置用于加载商品的适配器
        rcy_product.layoutManager = LinearLayoutManager(this)
        rcy_product.adapter = stockSearchAdapter

        /***************************** 点击事件 ****************************************/
        // 搜索历史点击搜索框赋值
        searchHistoryAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as HomeAppSearchHistoryDetailBean
            // setText triggers afterTextChanged, which on tabs 1–4 already refreshes. Only the
            // combined tab needs the explicit refresh(0) below.
            et_search.setText(bean.keyword)
            // Moves the caret to the end of the inserted keyword.
            et_search.setSelection(et_search.length())
            // 判断是否是综合分页
            if (tab_layout.currentTab == 0) {
                refresh(0)
            }
        }

        // 功能点击跳转
        appSearchAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as App?
            if (item != null) {
                // An app_id that AppList.App does not know opens the update prompt instead of
                // navigating.
                if (AppList.App.getApp(Integer.valueOf(item.app_id)) == null) {
                    showNewFunctionTip()
                    return@setOnItemClickListener
                }
                // 判定权限
                if (item.auth == 1) {
                    val app = AppList.App.getApp(Integer.valueOf(item.app_id))
                    app?.let {
                        // 如果是销售单据，判断是精简版还是专业版
                        if (item.app_id =="6"){
                            navigateToSale()
                        }else if ("153" == item.app_id) {
                            EventBus.getDefault().post(MarketFunctionClickEvent(1))
                        } else if ("154" == item.app_id) {
                            EventBus.getDefault().post(MarketFunctionClickEvent(2))
                        } else if ("155" == item.app_id) {
                            EventBus.getDefault().post(MarketFunctionClickEvent(3))
                        } else if ("156" == item.app_id) {
                            EventBus.getDefault().post(MarketFunctionClickEvent(4))
                        } else if ("157" == item.app_id) {
                            EventBus.getDefault().post(MarketFunctionClickEvent(5))
                        } else if (CommonUtils.isStoreApp(item.app_id)) {
                            // 门店应用先检查门店开通状态
                            StoreService.getStoreState().compose(ResponseTransformer.transform())
                                .compose(bindUntilDestroy())
                                .subscribe(object :
                                    HttpObserver<StoreOpenResult?>() {
                                    override fun onSucceed(t: StoreOpenResult?) {
                                        // Only is_open equal to "0" opens the store guide. Any
                                        // other value, or a null result, opens the app's activity.
                                        if (t?.is_open == "0") {
                                            StoreGuideActivity.star(mContext)
                                        } else {
                                            startActivity(
                                                Intent(
                                                    mContext, app.activity
                                                )
                                            )
                                        }
                                    }
                                })
                        } else {
                            startActivity(
                                Intent(
                                    mContext, app.activity
                                )
                            )
                        }
                    }
                } else {
                    ToastUtil.show("请先申请该应用权限")
                }
            }
        }
        // 客户跳转
        customerSearchAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as Custom?
            if (item != null) {
                // A customer whose custom_id is "0" is not opened. A toast is shown instead.
                if (item.custom_id == "0") {
                    ToastUtil.show("系统预定角色不能编辑！")
                    return@setOnItemClickListener
                }
                val intent = Intent()
                intent.setClass(
                    mContext,
                    CustomerDetailActivity::class.java
                )
                // The whole Custom object is passed as a Serializable under "customer".
                // onActivityResult below acts only on request code 105, so results for code 16 are
                // not handled there.
                intent.putExtra("customer", item as Serializable?)
                startActivityForResult(intent, 16)
            }
        }
        // 客户点击子视图
        customerSearchAdapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as Custom?
            val phone = item?.phone
            // A null item or an empty phone number places no call.
            if (!phone.isNullOrEmpty()) {
                PhoneUtil.callPhone(this@FunctionSearchActivity, phone)
            }
        }
        // 销售单据跳转
        sellOrderSearchAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SellEntity?
            if (item != null) {
                val id = item.sell_id
                // A row without sell_id does nothing.
                if (id != null) {
                    val intent = Intent()
                    // The version type defaults to 1 when it was never stored. A stored 5 opens
                    // SalesDetailBasicActivity; any other value opens SalesDetailActivity.
                    if (5 == SpUtils.getInt("sp_version_type", 1)) {
                        // 精简版销售
                        intent.setClass(this@FunctionSearchActivity, SalesDetailBasicActivity::class.java)
                    } else {
                        // 专业版销售开单
                        intent.setClass(this@FunctionSearchActivity, SalesDetailActivity::class.java)
                    }
                    intent.putExtra("ID", id)
                    startActivityForResult(intent, 16)
                }
            }
        }
        // 商品跳转
        stockSearchAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as Stock_New?
            item?.let {
                // Rows whose is_merge is "1" do not respond to taps.
                if("1" == it.is_merge){
                    // 过滤合并的数据
                    return@setOnItemClickListener
                }
                // Builds the query object for StockDetailNewActivity from the tapped product.
                val search = StockLogSearch()
                search.productId = it.product_id
                search.productName = it.define_name
                search.is_sell = it.ifSell
                search.sell_agent_id = it.agent_sell_id
                // Exactly one of container_no and batch_number carries the row's batch_number,
                // chosen by isSell. The other field is set to an empty string.
                if (it.isSell) {
                    search.container_no = it.batch_number
                    search.batch_number = ""
                } else {
                    search.batch_number = it.batch_number
                    search.container_no = ""
                }
                search.is_fixed = it.if_fixed
                StockDetailNewActivity.start(
                    this@FunctionSearchActivity, search, false
                )
            }
        }
        // NestedScrollView 滚动监听
        nsv_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val view = v.getChildAt(0) // 得到NestedScrollView的子视图
            val viewMeasuredHeight = view.measuredHeight

            // Fires only at the maximum scroll offset, which is the child's height minus the
            // scroll view's height. For example, with content of 2000 px in an 800 px view it
            // fires at scrollY 1200.
            if (scrollY == viewMeasuredHeight-v.measuredHeight) {
                // This calls getListFromType directly instead of refresh, so start keeps its
                // offset and the next page is fetched. The isRunning and isFinish guards block
                // duplicate or surplus requests. Tab 0 and a visible history never page.
                if (tab_layout.currentTab != 0&& rl_history.visibility == View.GONE) getListFromType(tab_layout.currentTab)
            }
        })
        // 清空历史数据
        tv_clear_history.setOnClickListener { appController.deleteSearchHistory() }
        // 功能更多数据
        tv_app_more.setOnClickListener {
            // The "more" links switch to the category tab, set up its visibility and query it from
            // offset 0.
            tab_layout.currentTab = 1
            setViewController(1)
            refresh(1)
        }
        // 客户更多数据
        tv_customer_more.setOnClickListener {
            tab_layout.currentTab = 2
            setViewController(2)
            refresh(2)
        }
        // 销售更多
        tv_order_more.setOnClickListener {
            tab_layout.currentTab = 3
            setViewController(3)
            refresh(3)
        }
        // 商品
        tv_product_more.setOnClickListener {
            tab_layout.currentTab = 4
            setViewController(4)
            refresh(4)
        }
    }

    // 获取搜索历史关键字
    private fun getAppSearchHistory() {
        // The reply is handled in onEventMainThread(HomeAppSearchHistoryEvent), which fills
        // searchHistoryList.
        appController.getAppSearchHistory()
    }

    // 设置显示隐藏控制器
    private fun setViewController(type: Int) {
        // 功能
        rl_app.visibility = View.GONE
        // Hides all four section headers, which only the combined tab uses. Each list is shown
        // only when it matches type and the box is not empty. For type 0 all four lists are
        // hidden.
        rcy_app.visibility = if (type == 1 && !et_search.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        // 客户
        rl_customer.visibility = View.GONE
        rcy_customer.visibility = if (type == 2 && !et_search.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        // 单据
        rl_order.visibility = View.GONE
        rcy_order.visibility = if (type == 3 && !et_search.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        // 商品
        rl_product.visibility = View.GONE
        rcy_product.visibility = if (type == 4 && !et_search.text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    // 刷新执行查询
    private fun refresh(type: Int) {
        // start = 0 tells the result handlers to clear their list before appending. While a page
        // from an earlier query is still loading, the new query goes out once that reply arrives
        // and is discarded.
        start = 0
        isFinish = false
        if (isRunning) {
            // Only the most recent type is kept, so several refreshes during one request collapse
            // into a single query.
            refreshPendingType = type
            return
        }
        getListFromType(type)
    }

    // 丢弃旧查询的回复，发出等待中的查询
    private fun sendPendingRefresh(): Boolean {
        // Each paged result handler calls this first. A true return makes the handler drop its
        // reply, because that reply belongs to the older query.
        val type = refreshPendingType ?: return false
        refreshPendingType = null
        // isRunning is cleared first so the guard in the getXxxList method lets the new request
        // through. That method then sets isRunning again. start is already 0, set by refresh.
        isRunning = false
        getListFromType(type)
        return true
    }

    // 根据搜索类型获取列表
    private fun getListFromType(type: Int) {
        // Each type records a Umeng custom event through MobclickAgent.onEvent and then fetches.
        // Types outside 0 to 4 do nothing.
        if (type == 0) {
            MobclickAgent.onEvent(this, "multiSearch_combineSearch")
            getMultipleList()
        } else if (type == 1) {
            MobclickAgent.onEvent(this, "multiSearch_appSearch")
            getAppList()
        } else if (type == 2) {
            MobclickAgent.onEvent(this, "multiSearch_customerSearch")
            getCustomList()
        } else if (type == 3) {
            MobclickAgent.onEvent(this, "multiSearch_orderSearch")
            getSellList()
        } else if (type == 4) {
            MobclickAgent.onEvent(this, "multiSearch_productSearch")
            getStockList()
        }
    }

    // 获取综合数据
    private fun getMultipleList() {
        // The combined query has no isFinish or isRunning guard and does not touch start. Its
        // handler replaces all four lists.
        appController.getMultipleSearchList(et_search.text.toString())
    }

    // 获取功能数据
    private fun getAppList() {
        // The guard order is isFinish first, then isRunning. isRunning is set before the call and
        // cleared only by onEventMainThread(HomeAppSearchEvent).
        if (isFinish) return
        if (isRunning) return
        isRunning = true
        appController.getFeatureSearchList(start, limit, et_search.text.toString())
    }


    // 获取客户数据
    private fun getCustomList() {
        // The query fields are rewritten before the guards, so even a blocked call leaves
        // customSearch holding the current keyword.
        customSearch.state = "0"
        customSearch.keyword = et_search.text.toString()
        customSearch.isNeedSan = false
        if (isFinish) return
        if (isRunning) return
        isRunning = true
        baseController.getCustomList(
            start,
            limit,
            customSearch
        )
    }

    // 获取销售单据数据
    private fun getSellList() {
        sellHistorySearch.keyword = et_search.text.toString()
        // The sales query covers the window from TimeUtils.getPastDate(183) to
        // TimeUtils.getDate(), recomputed on every call.
        sellHistorySearch.begin_date = TimeUtils.getPastDate(183)
        sellHistorySearch.end_date = TimeUtils.getDate()
        if (isFinish) return
        if (isRunning) return
        isRunning = true
        sellController.getSellList(start, limit, sellHistorySearch)
    }

    // 获取商品数据
    private fun getStockList() {
        if (isFinish) return
        if (isRunning) return
        isRunning = true
        // The box text is the only varying argument. All the others are fixed values passed
        // through to StockController_New.
        stockController.getStockList(
            start,
            limit,
            et_search.text.toString(),
            null,
            "全部",
            null,
            null,
            null,
            false,
            false,
            false
        )
    }

    // 搜索历史
    fun onEventMainThread(event: HomeAppSearchHistoryEvent) {
        // Replaces the history with the reply's list. The history block and list are shown only
        // when the list is not empty, and otherwise the empty view appears. A null data or list
        // leaves the history empty.
        if (event.type == R.string.app_search_history) {
            // 清空原有数据
            searchHistoryList.clear()
            // 获取搜索历史数据
            event.data?.list?.let {
                searchHistoryList.addAll(it)
            }
            searchHistoryAdapter.notifyDataSetChanged()
            if (searchHistoryList.isEmpty()) {
                rl_history.visibility = View.GONE
                rcy_history.visibility = View.GONE
            } else {
                rl_history.visibility = View.VISIBLE
                rcy_history.visibility = View.VISIBLE
            }
            showEmptyView(searchHistoryList.isEmpty())
        }
    }

    private fun showEmptyView(isShowEmpty: Boolean) {
        rl_data_empty.visibility = if (isShowEmpty) View.VISIBLE else View.GONE
    }

    // 清除关键字信息
    fun onEventMainThread(event: CommonResultEvent) {
        // Runs after deleteSearchHistory succeeds. It clears the local list and hides the history
        // block without asking the server again.
        if (event.type == R.string.app_delete_search_history) {
            ToastUtil.show("清空成功！")
            searchHistoryList.clear()
            searchHistoryAdapter.notifyDataSetChanged()
            rl_history.visibility = View.GONE
            rcy_history.visibility = View.GONE
        }
    }

    // 综合数据查询
    @SuppressLint("NotifyDataSetChanged")
    fun onEventMainThread(event: HomeMultipleSearchEvent) {
        // For each category, the server count chooses the layout. A count above 3 shows the
        // header, list and "more" link. A count of 0 hides the header and list. Any other count
        // shows both without "more". For example, "5" gets a link, "2" does not, and "0" is
        // hidden.
        if (event.type != R.string.app_search) return
        // 清空原功能数据
        appSearchList.clear()
        // 清空原客户列表
        customerSearchList.clear()
        // 清空原单据列表
        sellOrderSearchList.clear()
        // 清空原商品列表
        stockSearchList.clear()
        // 获取综合列表数据
        event.data?.let {
            // 获取功能结果集
            it.feature_ret?.let { feature ->
                // 当查询功能大于3条数据时，显示更多对话框
                if (NumberUtil.toDouble(feature.count) > 3 ) {
                    rl_app.visibility = View.VISIBLE
                    tv_app_more.visibility = View.VISIBLE
                    rcy_app.visibility = View.VISIBLE
                } else {
                    tv_app_more.visibility = View.GONE
                    if (NumberUtil.toDouble(feature.count) == 0.0) {
                        rl_app.visibility = View.GONE;rcy_app.visibility = View.GONE
                    } else {
                        rl_app.visibility = View.VISIBLE;rcy_app.visibility = View.VISIBLE
                    }
                }
                // 迭代添加功能数据
                feature.list?.let {
                    for (app in it) {
                        // Functions unknown to AppList.App are dropped. The section's visibility
                        // still follows the server's count, not how many items pass this filter.
                        if (AppList.App.getApp(Integer.valueOf(app.app_id)) != null) {
                            appSearchList.add(app)
                        }
                    }
                }
            }
        }
        // 功能结果集通知适配器刷新
        appSearchAdapter.notifyDataSetChanged()

        // When data is null, all four lists stay cleared, every adapter is still notified and the
        // empty view is shown.
        if (event.data != null) {
            // 获取客户结果集
            event.data?.custom_ret?.let { custom ->
                // 当查询客户大于3条数据时，显示更多对话框
                if (NumberUtil.toDouble(custom.count) > 3) {
                    rl_customer.visibility = View.VISIBLE
                    tv_customer_more.visibility = View.VISIBLE
                    rcy_customer.visibility = View.VISIBLE
                } else {
                    tv_customer_more.visibility = View.GONE
                    if (NumberUtil.toDouble(custom.count) == 0.0) {
                        rl_customer.visibility = View.GONE;rcy_customer.visibility = View.GONE
                    } else {
                        rl_customer.visibility = View.VISIBLE;rcy_customer.visibility = View.VISIBLE
                    }
                }
                // 迭代添加数据
                custom.list?.let {
                    customerSearchList.addAll(it)
                }
            }
        }
        // 客户结果集通知适配器刷新
        customerSearchAdapter.notifyDataSetChanged()

        if (event.data != null) {
            // 获取销售单据结果集
            event.data?.sell_ret?.let { sell ->
                // 当查询单据大于3条数据时，显示更多对话框
                if (NumberUtil.toDouble(sell.count) > 3) {
                    rl_order.visibility = View.VISIBLE
                    tv_order_more.visibility = View.VISIBLE
                    rcy_order.visibility = View.VISIBLE
                } else {
                    tv_order_more.visibility = View.GONE
                    if (NumberUtil.toDouble(sell.count) == 0.0) {
                        rl_order.visibility = View.GONE;rcy_order.visibility = View.GONE
                    } else {
                        rl_order.visibility = View.VISIBLE;rcy_order.visibility = View.VISIBLE
                    }
                }
                // 迭代添加数据
                sell.list?.let {
                    sellOrderSearchList.addAll(it)
                }
            }
        }
        // 销售单据结果集通知适配器刷新
        sellOrderSearchAdapter.notifyDataSetChanged()

        if (event.data != null) {
            // 获取商品结果集
            event.data?.stock_ret?.let { stock ->
                // 当查询商品大于3条数据时，显示更多对话框
                if (NumberUtil.toDouble(stock.count) > 3) {
                    rl_product.visibility = View.VISIBLE
                    tv_product_more.visibility = View.VISIBLE
                    rcy_product.visibility = View.VISIBLE
                } else {
                    tv_product_more.visibility = View.GONE
                    if (NumberUtil.toDouble(stock.count) == 0.0) {
                        rl_product.visibility = View.GONE; rcy_product.visibility = View.GONE
                    } else {
                        rl_product.visibility = View.VISIBLE; rcy_product.visibility = View.VISIBLE
                    }
                }
                // 迭代添加数据
                stock.list?.let {
                    stockSearchList.addAll(it)
                }
            }
        }
        stockSearchAdapter.notifyDataSetChanged()
        // The empty view appears only when all four categories came back empty.
        showEmptyView(appSearchList.isEmpty() && customerSearchList.isEmpty() && sellOrderSearchList.isEmpty() && stockSearchList.isEmpty())
    }

    // 功能数据查询回调
    @SuppressLint("NotifyDataSetChanged")
    fun onEventMainThread(event: HomeAppSearchEvent) {
        // A reply for another type code is ignored before the pending-refresh check, so it never
        // consumes refreshPendingType.
        if (event.type != R.string.app_feature_search) return
        if (sendPendingRefresh()) return
        event.data?.let {
            it.list?.let { list ->
                if (list.size < limit) isFinish = true
                // For example, with limit 15 a first reply of 9 apps sets isFinish, clears the
                // list and moves start from 0 to 9.
                if (start == 0) {
                    appSearchList.clear()
                }
                // start counts every app the server sent, so apps this build does not know are
                // skipped here but not fetched again with the next page.
                start += list.size
                for (app in list) {
                    if (AppList.App.getApp(Integer.valueOf(app.app_id)) != null) {
                        appSearchList.add(app)
                    }
                }
                // The empty view reflects only the function list, because this handler serves tab
                // 1.
                appSearchAdapter.notifyDataSetChanged()
                isRunning = false
                showEmptyView(appSearchList.isEmpty())
            }
        }
    }
    
    // 客户销售单据公用数据接收器
    @SuppressLint("NotifyDataSetChanged")
    fun onEventMainThread(event: BaseEntity<Any>) {
        // One receiver serves both customer and sales replies and dispatches on the runtime class
        // of data. Other type codes are ignored.
        if ((event.type == R.string.custom_index || event.type == R.string.sell_index)) {
            if (sendPendingRefresh()) return
            if (event.data is CustomListEntity) {
                val customList = event.data as CustomListEntity?

                customList?.let {
                    // A short page ends paging. For example, 15 customers at start 15 move start
                    // to 30 and keep paging open, while 6 more would move it to 36 and set
                    // isFinish.
                    if (it.list.size < limit) {
                        isFinish = true
                    }
                    if (start == 0) {
                        customerSearchList.clear()
                    }
                    start += customList.list.size
                    customerSearchList.addAll(customList.list)
                }
                customerSearchAdapter.notifyDataSetChanged()
                isRunning = false
                showEmptyView(customerSearchList.isEmpty())
            } else if (event.data is SellListEntity) {
                val sellList = event.data as SellListEntity?

                sellList?.let {
                    if (it.list.size < limit) {
                        isFinish = true
                    }
                    if (start == 0) {
                        sellOrderSearchList.clear()
                    }
                    // Sales pages advance start by the number of rows received, the same as the
                    // customer branch.
                    start += sellList.list.size
                    sellOrderSearchList.addAll(sellList.list)
                }
                sellOrderSearchAdapter.notifyDataSetChanged()
                isRunning = false
                showEmptyView(sellOrderSearchList.isEmpty())
            }
        }
    }

    // 商品数据查询
    @SuppressLint("NotifyDataSetChanged")
    fun onEventMainThread(event: StockList_New) {
        if (event.type != R.string.stock_home_new) return
        if (sendPendingRefresh()) return
        // The same paging rule applies. A full page of 15 at start 15 moves start to 30, and a
        // following page of 4 moves it to 34 and sets isFinish.
        if (event.data.list.size < limit) isFinish = true
        if (start == 0) {
            stockSearchList.clear()
        }
        start += event.data.list.size
        stockSearchList.addAll(event.data.list)
        stockSearchAdapter.notifyDataSetChanged()
        isRunning = false
        showEmptyView(stockSearchList.isEmpty())
    }

    /**
     * Routes the sales function to the correct ordering screen. It is called from the function
     * list and again from onActivityResult after a warehouse is picked.
     */
    fun navigateToSale() {
        val warehouse = SpEntityUtil.getGlobalWarehouse()
        // Without a stored global warehouse or its id, the user picks one first and navigation
        // stops here. onActivityResult resumes it.
        if (warehouse == null || TextUtils.isEmpty(warehouse.warehouse_id)) {
            // 未选择仓库时，跳转选择仓库
            WarehouseListActivity.startFilterWarehouse(this, false)
            return
        }

        // Version type 5 opens SalesGoodSelectActivity. Otherwise a sell mode of "0" opens
        // SalesBrevityGoodListActivity. Any other mode checks the stored parallel orders: an empty
        // list, or a first entry with empty goodNames, leads to GoodsListActivityNew; otherwise
        // DesignatesActivity opens.
        if (5 == SpUtils.getInt("sp_version_type", 1)) {
            // 精简版销售
            SalesGoodSelectActivity.startActivity(this)
        } else {
            // 专业版销售开单
            if (SalesSettingsUtils.getSellMode() == "0") {
                // 简洁(快速)模式
                SalesBrevityGoodListActivity.startActivity(this)
            } else {
                //零售模式
                if (SpEntityUtil.getParallelOrderList().isEmpty()) {
                    // 平行订单列表为空
                    GoodsListActivityNew.startActivity(this)
                } else if (TextUtils.isEmpty(SpEntityUtil.getParallelOrderList().get(0).goodNames)) {
                    // 重置平行订单列表，存入空对象
                    val list: MutableList<ParallelOrder> = java.util.ArrayList()
                    list.clear()
                    // Stores an empty parallel-order list before opening the goods list, because
                    // the first stored entry had no goodNames.
                    SpEntityUtil.setParallelOrderList(list)
                    GoodsListActivityNew.startActivity(this)
                } else {
                    // 商品名称不为空，跳转到待定订单界面
                    startActivity(
                        Intent(
                            this,
                            DesignatesActivity::class.java
                        )
                    )
                }
            }
        }
    }

    // 表识不支持功能，提示升级
    fun showNewFunctionTip() {
        // This dialog opens for a function whose app_id AppList.App does not know.
        val dialog: CommonConfirmDialog =
            CommonConfirmDialog.newInstance(
                "请更新应用",
                "该功能需要更新版本后才能使用，请前往应用市场更新版本。",
                false,
                0,
                "我知道了"
            )
        dialog.show(supportFragmentManager, "common")
        // The listener is attached right after show, and confirming only dismisses the dialog.
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
            }
        })
    }

    // 选择仓库后的回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The only result handled here is request code 105 with RESULT_OK and non-null data,
        // carrying the picked Warehouse under "intent_warehouse".
        if (requestCode == 105 && resultCode == Activity.RESULT_OK && data != null) {
            val warehouse: Warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse;
            val warehouseId = SpUtils.getString("sp_global_warehouse_id")
            // 临时存储原本仓库数据，读取切换后仓库数据，如果无则赋空
            if (!TextUtils.isEmpty(warehouseId)) {
                DataUtils.saveGoodsData(warehouseId)
                if (warehouseId != warehouse.warehouse_id) {
                    DataUtils.restoreGoodsData(warehouse.warehouse_id)
                }
            }
            // Stores the picked warehouse as the global one, so the retried navigateToSale passes
            // its warehouse check when the id is not empty.
            SpEntityUtil.setGlobalWarehouse(
                warehouse.warehouse_id,
                warehouse.getName(),
                warehouse.getShop_id()
            )
            navigateToSale()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so no more events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResource(): Int {
        // This layout supplies the views reached through the kotlinx synthetic import, such as
        // et_search and tab_layout.
        return R.layout.activity_function_search
    }

    override fun showProgress(): Boolean {
        return false
    }

    companion object {
        fun start(context: Context?) {
            // The cast requires context to be an Activity; any other Context, or null, makes the
            // cast throw.
            val intent: Intent = Intent(context, FunctionSearchActivity::class.java)
            (context as Activity).startActivity(intent)
        }
    }
}
