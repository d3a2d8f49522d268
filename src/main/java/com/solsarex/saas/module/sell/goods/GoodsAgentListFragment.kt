/*
 * Shows a paged, searchable stock list for one warehouse inside GoodsListSellActivity and lets the
 * user pick goods to sell. At startup it asks StockController for the container list, and the
 * ContainersAllEvent reply builds one selector per container. Choosing a container or typing a
 * search word resets paging and requests the first page. Pages of up to 15 arrive as StocksEvent
 * and are added to goodsList, while isRunning, isFinish, start and refreshPending keep at most one
 * request in flight. Tapping an item may open a level picker and then the sell keyboard, whose
 * confirmed ProductBean is added to the host activity's list.
 */
package com.solsarex.saas.module.sell.goods

import com.solsarex.saas.bussiness.BaseBusiness
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsSelfRightAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.controller.StockController
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.ContainersAllEvent
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.event.StockSearch
import com.solsarex.saas.event.StocksEvent
import com.solsarex.saas.module.common.BaseFragment
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SeletorHelper
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.sale.KeyboardHelper_Sell
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductLevelSelectPop
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_goods_agent_list.*

/*
 * 已废弃
 * */
@Deprecated("已废弃")
class GoodsAgentListFragment : BaseFragment() {

    companion object {

        /**
         * The id is stored under the "warehouseId" key, which initView reads back into
         * search.warehouse_id; a null id is stored as null.
         */
        fun newInstance(warehouseId: String?) =
            GoodsAgentListFragment().apply {
                arguments = Bundle().apply {
                    putString("warehouseId", warehouseId)
                }
            }
    }

    private lateinit var stockController: StockController
    private lateinit var goodsSelfRightAdapter: GoodsSelfRightAdapter
    private lateinit var helper: SeletorHelper
    // Backing list of the adapter, changed in place and then followed by notifyDataSetChanged, so
    // it must never be replaced.
    private val goodsList = ArrayList<Stock2>()
    val search = StockSearch()
    // Set when a page returns fewer than limit items and cleared only by refresh; while true,
    // scrolling loads nothing more.
    private var isFinish = false
    private var isRunning = false  // true正在加载数据
    private val limit = 15
    // Offset of the next page, advanced by each reply's size; after pages of 15 and 7, start is 22
    // and isFinish is true.
    private var start = 0
    private var refreshPending = false  // true时当前请求的结果作废，返回后重新加载第一页

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        getContainerAllList()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_goods_agent_list
    }

    private fun initView() {
        // Must be set before any request, since both request methods send the shared search
        // object.
        search.warehouse_id = arguments?.getString("warehouseId")
        stockController = StockController(activity)
        helper = SeletorHelper()
        et_search.hint="通过商品名搜索"
        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())  //输入框表情字符过滤


        rv_right.layoutManager = LinearLayoutManager(activity)
        goodsSelfRightAdapter = GoodsSelfRightAdapter(goodsList)
        rv_right.adapter = goodsSelfRightAdapter
        goodsSelfRightAdapter.setOnItemClickListener(
            OnItemClickListener { adapter, _, position ->

                val bean = adapter.getItem(position) as Stock2

                //允许无库存销售开关
                if (GoodUtil.checkProductNoStock(bean)
                    && "1" != SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock
                ){
                    // Reached only when GoodUtil reports no stock and the shop setting
                    // no_batch_cancel_stock is anything other than "1".
                    ToastUtil.show("该商品无库存，不能选择")
                    return@OnItemClickListener
                }

                val productBean = ProductBean.init(bean)

                //检查是否有等级
                if (productBean.product_level.isNotEmpty() && productBean.product_level.size > 0 && !TextUtils.isEmpty(productBean.product_level_state) && productBean.product_level_state == "0") {
                    // Levelled goods with product_level_state "0" are priced and sent to the
                    // keyboard from the popup's click handler instead.
                    showProductLevelPopup(productBean)
                    return@OnItemClickListener
                }
                //是否是定价多单位
                if (TransformUtil.isFixedMultiUnit(productBean.is_fixed)) {
                    //是否有备注销售价
                    if (BigDecimalUtils.greaterOther(productBean.suggest_price, 0)) {
                        // A fixed multi-unit price is suggest_price when above 0, else the level
                        // "1" unit's suggest_price, else "0"; for example, a suggest_price of "0"
                        // with a base unit at "12" gives "12".
                        productBean.price = productBean.suggest_price ?: "0"
                    } else {
                        //没有备注销售价时，取基本单位的备注销售价
                        productBean.price = productBean.unit_list.firstOrNull { it.level == "1" }?.suggest_price ?: "0"
                    }
                }
                showProductEditDialog(productBean)
            })

        // 滚动监听
        rv_right.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val itemCount = layoutManager.itemCount
                // Fires when the last fully visible row is the final item (with 15 rows, position
                // 14 >= 14). Repeated scroll events are harmless because getStockList drops calls
                // while loading or finished.
                if (lastCompletelyVisibleItemPosition >= itemCount - 1) {
                    getStockList()
                }
            }
        })

        //刷新
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                search.word = s.toString()
                // Every keystroke restarts paging from the first page with the new word.
                refresh()
            }
        })

    }


    // Request
    //获取容器列表
    private fun getContainerAllList() {
        /**
         * 是否过滤掉空容器
         */
        val filter_empty =
            if ("1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock) "1" else null
        // Passes "1" only when the shop setting no_batch_cancel_stock is "1", and null otherwise.
        stockController.getContainerAllList(search.warehouse_id, search.owner_id, search.is_all, filter_empty)
    }


    // Response
    //容器列表的筛选   默认选中第一个
    fun onEventMainThread(event: ContainersAllEvent) {
        // Old selectors are removed first, so a repeated reply, such as after setFilterId,
        // replaces the row instead of adding to it. A null list leaves the row empty.
        ll_selector.removeAllViews()

        val container = event.data ?: return

        (0 until container.size).forEach {
            val relativeLayout = helper.createSeletorTypeA(mContext, container[it].name, container[it].count, object : SeletorHelper.OnCheckedTypeAListener {
                override fun onChecked() {
                    // Each selector keeps its own container_no through the captured index.
                    search.container_no = container[it].container_no
                    refresh()
                }
            })

            ll_selector.addView(relativeLayout)

            // Marks the first container's radio button, found by the "rb_tag" tag, as the default
            // choice.
            if (it == 0) {
                (relativeLayout.findViewWithTag<RadioButton>("rb_tag")).isChecked = true
            }

        }
    }


    fun refresh() {
        // Paging is reset before the busy check, so the request that runs after a pending reply
        // also starts at offset 0.
        start = 0
        isFinish = false
        // While an earlier page is still loading, the new search or container choice waits for its
        // response, which is then dropped and the first page is requested again.
        if (isRunning) {
            refreshPending = true
            return
        }
        getStockList()
    }


    //获取商品列表
    private fun getStockList() {
        // Recomputed on every call, even when the call is then dropped.
        search.filter_empty = if ("1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock) "1" else null

        if (isFinish || isRunning) {
            return
        }
        isRunning = true
        stockController.getStockAgentList(start, limit, search)
    }

    fun onEventMainThread(event: StocksEvent) {
        // Only replies for this agent stock list are handled.
        if (event.type != R.string.stock_agent_index) {
            return
        }

        // The reply that was in flight belongs to the old search, so it is discarded. Clearing
        // isRunning lets getStockList ask for the first page again.
        if (refreshPending) {
            refreshPending = false
            isRunning = false
            getStockList()
            return
        }

        // The list is cleared only when the answered request had start "0", so a first page
        // replaces the list and later pages are appended.
        if("0" == BaseBusiness.getParam(event.requestParams, "start")){
            goodsList.clear()
        }

        val data = event.data
        // A short page marks the end; a full page of 15 leaves isFinish false and moves start on
        // by 15.
        if (data.list.size < limit){
            isFinish = true
        }
        start += data.list.size
        goodsList.addAll(data.list)
        goodsSelfRightAdapter.notifyDataSetChanged()
        // Cleared last, so scroll events cannot start another page until this one is stored.
        isRunning = false
    }

    // 键盘点击事件
    private fun showProductEditDialog(productBean: ProductBean) {
        // The host must be GoodsListSellActivity, or the cast throws.
        val activity = activity as GoodsListSellActivity

        val sell = KeyboardHelper_Sell.newInstance(activity.warehouseId, productBean, SalesSettingsUtils.isSubtotalsModified(), activity.limitType, activity.roundingType,activity.roundingMethod ,activity.precision)
        sell.setConfirmListener(object : KeyboardHelper_Sell.OnConfirm {
            override fun OnConfirm(bean: ProductBean) {
                // The confirmed bean goes into the activity's list, and freshView redraws it
                // there.
                activity.goodsList.add(bean)
                activity.freshView()
            }
        })
        sell.show(activity.supportFragmentManager, "sellDialog")
    }

    // 选择等级
    private fun showProductLevelPopup(productBean: ProductBean) {
        val spinnerPop = ProductLevelSelectPop(mContext)
        val mAdapter = ProductLevelSelectAdapter(productBean.product_level)
        mAdapter.setSelectLevelId(productBean.product_level_id)
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            val levelEntity = adapter.getItem(position) as GoodLevelEditEntity
            // The chosen level's id, name and price are copied onto the bean before pricing and
            // the keyboard.
            productBean.product_level_id = levelEntity.level_id
            productBean.product_level_name = levelEntity.name
            productBean.product_level_price = levelEntity.price

            //检查是否有等级后，如果是定价多位商品
            if (TransformUtil.isFixedMultiUnit(productBean.is_fixed)) {
                //是否有备注销售价
                if (BigDecimalUtils.greaterOther(productBean.suggest_price, 0)) {
                    productBean.price = productBean.suggest_price ?: "0"
                } else {
                    //没有备注销售价时，取基本单位的备注销售价
                    productBean.price = productBean.unit_list.firstOrNull { it.level == "1" }?.suggest_price ?: "0"
                }
            }

            // The popup closes before the keyboard dialog opens.
            spinnerPop.dismiss()
            //弹键盘
            showProductEditDialog(productBean)
        })
        spinnerPop.setAdapter(mAdapter)
        spinnerPop.setTitle(productBean.name)
        spinnerPop.show(rv_right)
    }

    fun setFilterId(own_id: String) {
        search.owner_id = own_id
        // Changing the owner only requests the containers again; their reply rebuilds the selector
        // row.
        getContainerAllList()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops this fragment from receiving ContainersAllEvent and StocksEvent after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

}
