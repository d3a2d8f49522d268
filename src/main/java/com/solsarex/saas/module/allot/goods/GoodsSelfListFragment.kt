/*
 * Lists the current warehouse's stock for an allot or outbound order so the user can pick goods
 * into the host GoodsListActivity's selectedList. StockController loads stock pages and the batch
 * list, and the results come back as EventBus events handled in the onEventMainThread overloads.
 * The batch selector, the search box and setCat all change the shared StockSearch and then reload.
 * The fields start, isFinish, isRunning and pendingRefresh keep one page request in flight at a
 * time. Tapping an item opens a KeyboardHelperAllot dialog, whose confirm or remove callbacks edit
 * selectedList and refresh the activity.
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
import com.solsarex.saas.event.Batch
import com.solsarex.saas.event.BatchListEvent
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.event.StockSearch
import com.solsarex.saas.event.StocksEvent
import com.solsarex.saas.module.common.BaseFragment
import com.solsarex.saas.util.SeletorHelper
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyboardHelperAllot

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_goods_list.*

//用于调拨、出库在仓库中的商品列表

class GoodsSelfListFragment : BaseFragment() {
    // Built over productList and the activity's selectedList, so both lists must be changed in
    // place for the adapter to see them.
    private lateinit var goodsRightCheckAdapter: GoodsRightCheckAdapter
    override fun getLayoutResource(): Int {
        return R.layout.fragment_goods_list
    }

    // A new instance is made for each dialog, and onActivityResult forwards board data to
    // whichever one was made last.
    private var keyboardHelper: KeyboardHelperAllot? = null
    // Offset of the next page: each handled page adds its size, and refresh sets it back to 0.
    private var start = 0
    // Set when a page comes back shorter than limit, which stops scroll loading until refresh
    // clears it.
    private var isFinish = false
    private var isRunning = false
    // Marks the in-flight response as stale, so StocksEvent drops it and sends the current search.
    private var pendingRefresh = false
    private var productList = arrayListOf<Stock2>()
    private lateinit var stockController: StockController
    private var warehouseId: String? = null
    private val helper = SeletorHelper()
    // One criteria object is shared by the stock and batch requests, and the filters, search box,
    // batch selector and setCat all change it.
    private val search = StockSearch()
    private val limit = 15
    // Reloads only the batch list for the new category, not the stock list.
    fun setCat(cat_id: String){
        search.cat_id = cat_id
        getBatchAllList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registers before initView, because initView sends the batch request whose BatchListEvent
        // must be received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    private fun initView() {
        warehouseId = (activity as GoodsListActivity).warehouseId
        stockController = StockController(activity)
        rv_right.layoutManager = LinearLayoutManager(activity)
        goodsRightCheckAdapter =
            GoodsRightCheckAdapter(productList, (activity as GoodsListActivity).selectedList)
        goodsRightCheckAdapter.dealType = (activity as GoodsListActivity).dealType
        rv_right.adapter = goodsRightCheckAdapter
        goodsRightCheckAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The cap of 100 is checked before the dialog opens, so it also blocks editing an
                // item that is already selected.
                if ((activity as GoodsListActivity).selectedList.size >= 100) {
                    ToastUtils.showShort("最多只能添加100个商品")
                    return
                }
                val item: Stock2 = goodsRightCheckAdapter.getItem(i) as Stock2
                // In dealType 6 an item always opens as a new ProductBean, priced from cost_price,
                // and is never matched against selectedList.
                if ((activity as GoodsListActivity).dealType == 6) {
                    val goodsItem = ProductBean.init(item)
                    goodsItem.price = item.cost_price
                    showGoodEditDialog(goodsItem, i, false)
                } else {
                    //非出库模式下，选择的商品位置、商品是否选择
                    val queryIndexFormItemList = goodsRightCheckAdapter.queryIndexFormItemList(
                        item,
                        (activity as GoodsListActivity).selectedList
                    )
                    val isSelect: Boolean
                    val goodsItem: ProductBean
                    // A non-negative result is the item's index in selectedList, so editing
                    // replaces that entry; a negative result builds a fresh bean instead.
                    if (queryIndexFormItemList >= 0) {
                        goodsItem = (activity as GoodsListActivity).selectedList[queryIndexFormItemList]
                        isSelect = true
                    } else {
                        goodsItem = ProductBean.init(item)
                        goodsItem.price = item.cost_price
                        isSelect = false
                    }

                    //显示商品编辑
                    showGoodEditDialog(goodsItem, queryIndexFormItemList, isSelect)
                }
            }
        })
        // The fixed filters are set before the first scroll or text change can ask for stock.
        search.is_sell = "0"
        search.status = "0"
        search.order_by = "weight"
        search.warehouse_id = warehouseId
        rv_right.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // For example, with 15 items, a last fully visible position of 14 meets 14 and
                // asks for the next page; getRightProductData ignores the call while a request
                // runs or the list is finished.
                if (lastVisibleItemPosition >= layoutManager.itemCount - 1) {
                    getRightProductData()
                }
            }
        })
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Each text change resets the offset and searches again from the first page.
                search.word = s.toString()
                refresh()
            }
        })
        getBatchAllList()
    }

    private fun getBatchAllList() {
        var warning: String? = null;
        val settings = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        // When the saved shop setting no_batch_cancel_stock equals "1", warning "1" is passed;
        // otherwise null is passed.
        if (TextUtils.equals("1", settings.no_batch_cancel_stock)) {
            warning = "1"
        }
        stockController.getBatchAllList(null, search.warehouse_id, search.cat_id, null, true, warning)
    }

    // While an earlier request has not answered, its response is dropped and the new search is
    // sent once it arrives.
    fun refresh() {
        // Reset before the running check, so a deferred search also starts at offset 0 when it is
        // finally sent.
        start = 0
        this.isFinish = false
        if (this.isRunning) {
            this.pendingRefresh = true
            return
        }
        getRightProductData()
    }

    private fun getRightProductData() {
        // Both flags must be clear, so a scroll during a load or after the last page sends
        // nothing.
        if (!this.isFinish && !this.isRunning) {
            this.isRunning = true
            stockController.getStockList(start, limit, search, 6)
        }
    }

    fun onEventMainThread(event: BatchListEvent) {
        // The selector is rebuilt from scratch on every batch list, and a "全部" entry whose
        // batch_number is the string "null" is put first.
        ll_selector.removeAllViews()
        val batch = Batch("null", "全部")
        event.data.add(0, batch)
        for (i in 0 until event.data.size) {
            val item = helper.createSeletorTypeA(mContext, event.data[i].name, event.data[i].count, object : SeletorHelper.OnCheckedTypeAListener {
                override fun onChecked() {
                    if (!TextUtils.isEmpty(event.data[i].batch_number)) {
                        // The "null" sentinel clears the batch filter; any other value, empty ones
                        // included, is copied into the search as it is.
                        if (event.data[i].batch_number == "null") {
                            search.batch_number = null
                            refresh()
                            return
                        }
                    }
                    search.batch_number = event.data[i].batch_number
                    refresh()
                }
            })
            ll_selector.addView(item)
            // Only the radio button is checked here; the stock reload comes from onChecked.
            if (i == 0) {
                val findViewWithTag = item.findViewWithTag<View>("rb_tag")
                (findViewWithTag as RadioButton).setChecked(true)
            }
        }
    }

    fun onEventMainThread(event: StocksEvent) {
        // Only events of the stock_sell_index type are handled here.
        if (event.type == R.string.stock_sell_index) {
            // A stale response is dropped without touching the list, and isRunning is cleared so
            // getRightProductData can send the newer search.
            if (this.pendingRefresh) {
                this.pendingRefresh = false
                this.isRunning = false
                getRightProductData()
                return
            }
            // The start value echoed in the request params decides the first page, so a first page
            // replaces the list instead of being appended.
            if (BaseBusiness.getParam(event.requestParams, "start") == "0") {
                productList.clear()
            }
            // For example, a page of 9 with limit 15 marks the list finished and moves start
            // forward by 9.
            if (event.data.list.size < limit) {
                this.isFinish = true
            }
            this.start += event.data.list.size
            productList.addAll(event.data.list)
            goodsRightCheckAdapter.notifyDataSetChanged()
            this.isRunning = false
        }
    }

    private fun showGoodEditDialog(goodsItem: ProductBean, position: Int, isSelect: Boolean) {
            keyboardHelper = KeyboardHelperAllot()
            keyboardHelper?.let {
                // Set to 0 only in dealType 6; otherwise it stays 1.
                var allowNormalRawMateral = 1
                val mode = (activity as AppCompatActivity)
                if((activity as GoodsListActivity).dealType == 6){
                    allowNormalRawMateral = 0
                }
                it.createDialog(mode ,goodsItem,warehouseId, isSelect,allowNormalRawMateral,(activity as GoodsListActivity).isAllotPriceEnable,(activity as GoodsListActivity).isShowPrice,(activity as GoodsListActivity).isModify,(activity as GoodsListActivity).isShowCostPrice)
                    ?.onClickListener = object : KeyboardHelperAllot.OnClickListener {
                        override fun onConfirm(bean: ProductBean) {
                            // An item already selected is replaced at the same index, so
                            // selectedList keeps its order; a new item is appended.
                            if (isSelect) {
                                //更新商品列表中的数据
                                (activity as GoodsListActivity).selectedList.removeAt(position)
                                (activity as GoodsListActivity).selectedList.add(position, bean)
                            } else {
                                (activity as GoodsListActivity).selectedList.add(bean)
                            }
                            // Check states are synced only outside dealType 6, but freshView runs
                            // in every mode.
                            if ((activity as GoodsListActivity).dealType != 6)
                            //更新商品的规格选中列表中的数据
                                goodsRightCheckAdapter.setCheckStates((activity as GoodsListActivity).selectedList)
                            (activity as GoodsListActivity).freshView()
                        }

                        override fun onRemove() {
                            // Removal needs a second confirmation before anything is deleted.
                            showDeleteGoodDialog(position)
                        }
                    }
            }
        keyboardHelper?.show()
    }

    private fun showDeleteGoodDialog(position: Int) {
        // On confirm, the entry at position is removed, the keyboard dialog is closed, and the
        // check states and activity are refreshed like after an edit.
        MaterialDialog.Builder(activity!!)
                .title("提示")
                .content("确定删除该商品？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    (activity as GoodsListActivity).selectedList.removeAt(position)
                    keyboardHelper?.dismiss()
                    if ((activity as GoodsListActivity).dealType != 6)
                        goodsRightCheckAdapter.setCheckStates((activity as GoodsListActivity).selectedList)
                    (activity as GoodsListActivity).freshView()
                }
                .show()
    }

    // Re-syncs check states after selectedList changes, skipping dealType 6 as the dialog
    // callbacks do.
    fun updateGoodListData(){
        if ((activity as GoodsListActivity).dealType != 6)
            //更新商品的规格选中列表中的数据
            goodsRightCheckAdapter.setCheckStates((activity as GoodsListActivity).selectedList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs the request and result codes to match and data to be present; board id, board
        // number and cost price are then passed to the open keyboard dialog, if there is one.
        if ( requestCode == 68 && resultCode == 1 && data != null) {
            val boardId = data.getStringExtra("BoardId")
            val boardNumber = data.getStringExtra("BoardNumber")
            val defaultPrice = data.getStringExtra("CostPrice")
            keyboardHelper?.setBoardId(boardId, boardNumber, defaultPrice)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onActivityCreated, so a destroyed fragment gets no more
        // stock or batch events.
        EventBus.getDefault().unregister(this)
    }
}
