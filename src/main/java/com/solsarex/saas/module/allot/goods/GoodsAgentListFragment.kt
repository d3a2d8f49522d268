/*
 * Shows a paged, searchable list of agent stock inside GoodsListActivity and lets the user add,
 * edit or remove entries in the activity's shared selectedList. Container counts arrive as
 * ContainersAllEvent and become radio selectors that set search.container_no, and typing sets
 * search.word; both call refresh, which restarts paging at offset 0. Pages are requested through
 * StockController and come back as StocksEvent on the main thread through EventBus, so the
 * fragment registers before initView starts loading. Tapping a row opens a KeyboardHelperAllot
 * dialog whose confirm or remove callbacks change selectedList, then resync the check marks and
 * call freshView.
 */
package com.solsarex.saas.module.allot.goods

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.bussiness.BaseBusiness
import com.solsarex.saas.adapter.GoodsRightCheckAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.controller.StockController
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.ContainersAllEvent
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.event.StockSearch
import com.solsarex.saas.event.StocksEvent
import com.solsarex.saas.module.common.BaseFragment
import com.solsarex.saas.util.SeletorHelper
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyboardHelperAllot

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_goods_list.*

import java.util.ArrayList

class GoodsAgentListFragment : BaseFragment() {
    /**
     * Holds the most recently opened edit dialog so the delete confirmation and onActivityResult
     * can reach it.
     */
    private var keyboardHelper: KeyboardHelperAllot? = null
    /**
     * Set when a page comes back shorter than limit; further loads are skipped until refresh
     * clears it.
     */
    private var isFinish = false
    /**
     * True while a page request is outstanding; it allows only one request at a time.
     */
    private var isRunning = false
    private var pendingRefresh = false
    /**
     * Offset of the next page, advanced by the size of each page received.
     */
    private var start = 0
    private var warehouseId: String? = null
    private lateinit var goodsRightCheckAdapter: GoodsRightCheckAdapter
    private lateinit var stockController: StockController
    private var productList = ArrayList<Stock2>()
    private val helper = SeletorHelper()
    private val search = StockSearch()
    private val limit = 15
    /**
     * stockController is lateinit, so this must only be called after initView has run, or it
     * throws.
     */
    fun setOwnerId(own_id: String) {
        search.owner_id = own_id
        getContainerAllList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    private fun initView() {
        // The host must be a GoodsListActivity; every cast in this class fails with
        // ClassCastException otherwise.
        warehouseId = (activity as GoodsListActivity).warehouseId
        stockController = StockController(activity)
        rv_right.layoutManager = LinearLayoutManager(activity)
        goodsRightCheckAdapter = GoodsRightCheckAdapter(productList, (activity as GoodsListActivity).selectedList)
        goodsRightCheckAdapter.dealType = (activity as GoodsListActivity).dealType
        rv_right.adapter = goodsRightCheckAdapter
        goodsRightCheckAdapter.setOnItemClickListener(OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val activity = activity as GoodsListActivity
            // The limit is checked before looking up the item, so once 100 entries are selected
            // even editing an existing one is blocked.
            if (activity.selectedList.size >= 100) {
                ToastUtils.showShort("最多只能添加100个商品")
                return@OnItemClickListener
            }
            val item = goodsRightCheckAdapter.getItem(i) as Stock2
            var isSelect = false
            // For dealType 6 a fresh bean is always built with isSelect false, so confirming
            // appends and the same stock can be added more than once.
            if (activity.dealType == 6) {
                val goodsItem = ProductBean.init(item)
                goodsItem.price = item.cost_price
                showGoodEditDialog(goodsItem, i, isSelect)
            } else {
                // A result of -1 means the item is not selected yet; isSelect stays false, so
                // confirming appends instead of replacing.
                val index = goodsRightCheckAdapter.queryIndexFormItemList(item, activity.selectedList)
                var goodsItem: ProductBean
                if (index >= 0) {
                    isSelect = true
                    goodsItem = activity.selectedList[index] as ProductBean
                } else {
                    goodsItem = ProductBean.init(item)
                    goodsItem.price = item.cost_price
                }
                showGoodEditDialog(goodsItem, index, isSelect)
            }
        })
        search.warehouse_id = warehouseId
        search.is_finish = "0"
        if ((activity as GoodsListActivity).dealType == 6) {
            search.filter_empty = "0"
        }
        rv_right.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Loads the next page once the final row is fully visible: with 15 rows, position
                // 14 >= 14 triggers it, and the guards in getRightProductData stop duplicate
                // calls.
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    getRightProductData()
                }
            }
        })
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Each keystroke restarts the list from offset 0.
                search.word = s.toString()
                refresh()
            }
        })
        getContainerAllList()
    }

    /**
     * 获取容器
     */
    private fun getContainerAllList() {
        var filter_empty: String? = null
        // The empty-container filter is sent as "1" only when the shop setting
        // no_batch_cancel_stock is "1"; otherwise it is null.
        if ("1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock) {
            filter_empty = "1"
        }
        stockController.getContainerAllList(search.warehouse_id, search.owner_id, search.is_all, filter_empty)
    }

    /**
     * 刷新商品列表
     */
    fun refresh() {
        start = 0
        isFinish = false
        // While an older page request is still pending, its reply is dropped and the new query is
        // sent once it arrives.
        if (isRunning) {
            pendingRefresh = true
            return
        }
        getRightProductData()
    }

    /**
     * 获取商品列表
     */
    private fun getRightProductData() {
        // A finished list or a request in flight makes this a no-op, so scroll events that fire
        // repeatedly send one request.
        if (isFinish || isRunning) {
            return
        }
        isRunning = true
        var filter_empty: String? = null
        if ("1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock) {
            filter_empty = "1"
        }
        search.filter_empty = filter_empty
        // With start 15 and limit 15, this asks for the second page.
        stockController.getStockAgentList(start, limit, search)
    }

    fun onEventMainThread(event: ContainersAllEvent) {
        // Rebuilds the selectors from scratch on every event, so repeated loads do not stack
        // duplicate radio rows.
        ll_selector.removeAllViews()
        for (i in event.data.indices) {
            val ll = helper.createSeletorTypeA(mContext, event.data.get(i).name, event.data.get(i).count, object : SeletorHelper.OnCheckedTypeAListener {
                override fun onChecked() {
                    // An empty container_no is sent as null, which removes the container filter.
                    if (TextUtils.isEmpty(event.data[i].container_no)) {
                        search.container_no = null
                    } else {
                        search.container_no = event.data.get(i).container_no
                    }
                    refresh()
                }
            })
            ll_selector.addView(ll)
            // 选中第一项
            if (i == 0) {
                // The first entry is checked through the view tagged "rb_tag", which
                // createSeletorTypeA is expected to provide.
                val rbTag = ll.findViewWithTag<View>("rb_tag") as RadioButton
                rbTag.isChecked = true
            }
        }
    }

    fun onEventMainThread(event: StocksEvent) {
        when (event.type) {
            R.string.stock_agent_index -> {
                // The reply to the superseded query is discarded; clearing isRunning first lets
                // the new first-page request pass the guard.
                if (pendingRefresh) {
                    pendingRefresh = false
                    isRunning = false
                    getRightProductData()
                    return
                }
                // A reply to a start of "0" replaces the list, while later pages are appended.
                if (BaseBusiness.getParam(event.requestParams, "start") == "0") {
                    productList.clear()
                }
                // Example: limit 15 and 7 rows returned marks the end; 15 rows returned leave
                // paging open.
                if (event.data!!.list.size < limit) {
                    isFinish = true
                }
                start += event.data!!.list.size
                productList.addAll(event.data!!.list)
                goodsRightCheckAdapter.notifyDataSetChanged()
                isRunning = false
            }
        }
    }

    // 显示编辑框
    private fun showGoodEditDialog(goodsItem: ProductBean, position: Int, isSelect: Boolean) {
        // A new helper is created for each tap, replacing the reference to any earlier dialog.
        keyboardHelper = KeyboardHelperAllot()
        keyboardHelper?.let {
            // The mode argument is 0 for dealType 6 and 1 for every other type.
            val allot = it.createDialog(activity as AppCompatActivity, goodsItem, warehouseId,
                    isSelect,
                    if ((activity as GoodsListActivity).dealType == 6) 0 else 1,
                    (activity as GoodsListActivity).isAllotPriceEnable,
                    (activity as GoodsListActivity).isShowPrice,
                    (activity as GoodsListActivity).isModify
            )

            allot?.let {
                it.onClickListener = object : KeyboardHelperAllot.OnClickListener {
                    override fun onConfirm(bean: ProductBean) {
                        // When editing, position is the index in selectedList, so the old entry is
                        // replaced in place and the order is kept.
                        if (isSelect) {
                            (activity as GoodsListActivity).selectedList.removeAt(position)
                            (activity as GoodsListActivity).selectedList.add(position, bean)
                        } else {
                            (activity as GoodsListActivity).selectedList.add(bean)
                        }
                        val activity = activity as GoodsListActivity
                        // Check marks are synced only outside dealType 6, where rows are not
                        // matched against selectedList.
                        if (activity.dealType != 6)
                            goodsRightCheckAdapter.setCheckStates(activity.selectedList)
                        (activity as GoodsListActivity).freshView()
                    }

                    override fun onRemove() {
                        // 删除所选商品
                        showDeleteGoodDialog(position)
                    }
                }
            }
        }
        keyboardHelper?.show()
    }

    // 展示删除商品弹框
    private fun showDeleteGoodDialog(position: Int) {
        // activity!! throws if the fragment has been detached before the dialog opens.
        MaterialDialog.Builder(activity!!)
                .title("提示")
                .content("确定删除该商品？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ ->

                    (activity as GoodsListActivity).selectedList.removeAt(position)
                    // Closes the edit dialog only after the entry is removed.
                    keyboardHelper?.dismiss()
                    val activity = activity as GoodsListActivity
                    if (activity.dealType != 6)
                        goodsRightCheckAdapter.setCheckStates(activity.selectedList)
                    (activity as GoodsListActivity).freshView()
                }
                .show()
    }

    /**
     * Lets the activity resync check marks after it changes selectedList itself.
     */
    fun updateGoodListData() {
        val activity = activity as GoodsListActivity
        if (activity.dealType != 6)
            goodsRightCheckAdapter.setCheckStates((activity as GoodsListActivity).selectedList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request 68 with result code 1 and non-null data passes board id, number and
            // cost price to the open dialog.
            68 -> if (resultCode == 1 && data != null) {
                val boardId = data.getStringExtra("BoardId")
                val boardNumber = data.getStringExtra("BoardNumber")
                val costPrice = data.getStringExtra("CostPrice")
                keyboardHelper?.setBoardId(boardId, boardNumber, costPrice)
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_goods_list
    }
}
