/*
 * Shows a paged, searchable list of one warehouse's stock for picking goods to sell, and passes a
 * tapped item to the host activity's sale list. Requests go out through StockController, and
 * results return as EventBus events on the main thread: a BatchListEvent rebuilds the batch radio
 * row, and a StocksEvent replaces or extends the item list. Three flags control paging: isRunning
 * allows one stock request at a time, isFinish stops paging after a short page, and isStale makes
 * refresh drop the pending response and re-request. A tapped item becomes a ProductBean and is
 * priced, then opens either the level picker or the sale keyboard dialog.
 */
package com.solsarex.saas.module.sell.goods

import com.solsarex.saas.bussiness.BaseBusiness
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsSelfRightAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.controller.StockController
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.Batch
import com.solsarex.saas.event.BatchListEvent
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.event.StockSearch
import com.solsarex.saas.event.StocksEvent
import com.solsarex.saas.module.common.BaseFragment
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SeletorHelper
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.sale.KeyboardHelper_Sell
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductLevelSelectPop
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_goods_self_list.*

@Deprecated("已废弃")
class GoodsSelfListFragment : BaseFragment() {

    // Set when a page holds fewer than limit items; blocks further paging until refresh clears it.
    private var isFinish = false
    // True from sending a stock request until its response is handled; getStockList sends nothing
    // while it is set.
    private var isRunning = false
    // Set by refresh while a request is pending; the next stock_sell_index response is then
    // discarded and the first page requested again.
    private var isStale = false
    private lateinit var goodsSelfRightAdapter: GoodsSelfRightAdapter
    private lateinit var stockController: StockController
    // Offset of the next page, advanced by each page's size; e.g. after two pages of 15 it is 30.
    private var start = 0
    private val limit = 15
    private val goodsList = ArrayList<Stock2>()
    // Query sent with every stock request, filled by the warehouse argument, the search box, the
    // batch selector and setFilterId.
    val search = StockSearch()
    private lateinit var helper: SeletorHelper

    override fun getLayoutResource(): Int {
        return R.layout.fragment_goods_self_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration comes before initView and getBatchList so the events answering those first
        // requests reach this fragment; the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        getBatchList()
    }

    private fun initView() {
        // Null when the fragment was not built through newInstance.
        search.warehouse_id = arguments?.getString("warehouseId")
        stockController = StockController(activity)
        helper = SeletorHelper()
        et_search.hint = "通过商品名搜索"
        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        rv_right.layoutManager = LinearLayoutManager(activity)
        goodsSelfRightAdapter = GoodsSelfRightAdapter(goodsList)
        rv_right.adapter = goodsSelfRightAdapter
        goodsSelfRightAdapter.setOnItemClickListener { adapter, _, position ->
            val stock2 = adapter.getItem(position) as Stock2?
            stock2?.let {
                // Items without stock can be picked only when the shop setting
                // no_batch_cancel_stock is "1"; otherwise the tap ends with a toast.
                if (GoodUtil.checkProductNoStock(it) && "1" != SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock) {
                    ToastUtil.show("该商品无库存，不能选择")
                    return@let
                }
                val productBean = ProductBean.init(it)
                // Goods with levels and product_level_state "0" go to the level picker, which does
                // its own pricing; all others are priced here.
                if (productBean.product_level.isNotEmpty() == true && productBean.product_level.size > 0 &&
                        !TextUtils.isEmpty(productBean.product_level_state) && productBean.product_level_state == "0") {
                    showProductLevelPopup(productBean)
                } else {
                    // For fixed multi-unit goods, a non-batch item takes the stock row's price and
                    // a batch item takes suggest_price; a value not above zero falls back to the
                    // suggest_price of the unit at level "1", or null if there is none. Other
                    // goods keep the price ProductBean.init gave them.
                    if (TransformUtil.isFixedMultiUnit(productBean.is_fixed)) {
                        if (TextUtils.isEmpty(productBean.batch_number) && productBean.is_batch_sell == "0") {
                            if (!BigDecimalUtils.greaterOther(it.price, 0)) {
                                productBean.price = productBean.unit_list.firstOrNull { it.level == "1" }?.suggest_price
                            } else {
                                productBean.price = it.price
                            }
                        } else {
                            //商品的默认售价
                            if (!BigDecimalUtils.greaterOther(productBean.suggest_price, 0)) {
                                productBean.price = productBean.unit_list.firstOrNull { it.level == "1" }?.suggest_price
                            } else {
                                productBean.price = productBean.suggest_price
                            }
                        }
                    }
                    //打开商品输入窗口
                    showProductEditDialog(productBean)
                }
            }
        }
        // Loads the next page when scrolling stops with the last row fully visible; getStockList
        // ignores the call while a request runs or after the last page.
        rv_right.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    getStockList()
                }
            }
        })
        // Every text change restarts from the first page with the new word.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                search.word = s.toString()
                refresh()
            }
        })
    }

    // The answer arrives as a BatchListEvent; filterEmpty is "1" only when no_batch_cancel_stock
    // is "1", else null.
    private fun getBatchList() {
        var filterEmpty: String? = null
        if ("1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock) {
            filterEmpty = "1"
        }
        stockController.getBatchAllList(null, search.warehouse_id, search.cat_id, null, true, filterEmpty)
    }

    /**
     * 查询批次信息
     */
    fun onEventMainThread(event: BatchListEvent) {
        // Cleared first so repeated batch loads, e.g. after setFilterId, do not stack rows.
        ll_selector.removeAllViews()
        event.data?.let {
            // Inserted into the event's own list; its batch_number is the text "null", which
            // onChecked turns into a null filter so every batch is shown.
            val batch = Batch("null", "全部")
            it.add(0, batch)
            for (i in it.indices) {
                val layout = helper.createSeletorTypeA(mContext, it[i].name, it[i].count, object : SeletorHelper.OnCheckedTypeAListener {
                    override fun onChecked() {
                        if (!TextUtils.isEmpty(it[i].batch_number) && it[i].batch_number == "null") {
                            search.batch_number = null
                        } else {
                            search.batch_number = it[i].batch_number
                        }
                        refresh()
                    }
                })
                ll_selector.addView(layout)
                // The prepended entry is checked by default.
                if (i == 0) {
                    val viewWithTag = layout.findViewWithTag<View>("rb_tag")
                    (viewWithTag as RadioButton).isChecked = true
                }
            }
        }
    }

    fun refresh() {
        // While an earlier request is still pending, the new first-page request waits for its
        // response, which is then discarded. start = 0 makes the response replace the list.
        start = 0
        // Lets a new query page again even if the previous one had reached its end.
        isFinish = false
        if (isRunning) {
            isStale = true
            return
        }
        getStockList()
    }

    private fun getStockList() {

        // Re-read before every request so a changed shop setting applies to the next page.
        search.filter_empty = if ("1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock) {
            "1"
        } else {
            null
        }

        // Both guards are needed: isFinish stops requests past the end, isRunning stops duplicate
        // requests for the same offset.
        if (!isFinish && !isRunning) {
            isRunning = true
            stockController.getStockList(start, limit, search, 2)
        }
    }

    /**
     * 查询商品信息
     */
    fun onEventMainThread(event: StocksEvent) {
        when (event.type) {
            // Only responses tagged stock_sell_index are handled; any other type is ignored.
            R.string.stock_sell_index -> {
                // The outdated response is dropped; isRunning is cleared first so getStockList can
                // send the request with the start of 0 that refresh set.
                if (isStale) {
                    isStale = false
                    isRunning = false
                    getStockList()
                    return
                }
                // Whether to replace the list is read from the request's own start parameter, so a
                // first-page response clears old items even if the field has moved since.
                if (BaseBusiness.getParam(event.requestParams, "start") == "0") {
                    goodsList.clear()
                    start = 0
                }
                // A short page ends paging; e.g. pages of 15 then 7 give start 22 and isFinish
                // true. A full final page leaves isFinish false, so one more request comes back
                // empty and then sets it.
                if (event.data.list.size < limit) {
                    isFinish = true
                }
                start += event.data.list.size
                goodsList.addAll(event.data.list)
                goodsSelfRightAdapter.notifyDataSetChanged()
                // Cleared only after the list is updated, so a scroll during handling cannot
                // request the same offset again.
                isRunning = false
            }
        }
    }

    /**
     * 编辑商品信息
     */
    private fun showProductEditDialog(productBean: ProductBean) {
        // The host must be GoodsListSellActivity; the cast throws otherwise. Its warehouse and
        // rounding settings are passed to the dialog.
        val goodsListSellActivity = activity as GoodsListSellActivity
        val fragment = KeyboardHelper_Sell.newInstance(goodsListSellActivity.warehouseId, productBean,
                SalesSettingsUtils.isSubtotalsModified(), goodsListSellActivity.limitType, goodsListSellActivity.roundingType, goodsListSellActivity.roundingMethod, goodsListSellActivity.precision)
        fragment.setConfirmListener(object : KeyboardHelper_Sell.OnConfirm {
            override fun OnConfirm(productBean: ProductBean) {
                // A confirmed item goes into the activity's sale list; this fragment's list is not
                // changed.
                goodsListSellActivity.goodsList.add(productBean)
                goodsListSellActivity.freshView()
            }
        })
        fragment.show(goodsListSellActivity.supportFragmentManager, "sellDialog")
    }

    private fun showProductLevelPopup(productBean: ProductBean) {
        val spinnerPop = ProductLevelSelectPop(mContext)
        val adapter = ProductLevelSelectAdapter(productBean.product_level)
        adapter.setSelectLevelId(productBean.product_level_id)
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            val bean = baseAdapter.getItem(position) as GoodLevelEditEntity
            // Price is set here only when the product has no level yet; if a level id is already
            // present, only the level fields below change.
            if (TextUtils.isEmpty(productBean.product_level_id)) {
                // Same rule as the tap handler, with the chosen level's price in place of the
                // stock row's price.
                if (TransformUtil.isFixedMultiUnit(productBean.is_fixed)) {
                    if (TextUtils.isEmpty(productBean.batch_number) && productBean.is_batch_sell == "0") {
                        if(!BigDecimalUtils.greaterOther(bean.price, 0)){
                            productBean.price = productBean.unit_list.firstOrNull{ it.level == "1" }?.suggest_price
                        }else{
                            productBean.price = bean.price
                        }
                    } else {
                        //商品的默认售价
                        if(!BigDecimalUtils.greaterOther(productBean.suggest_price, 0)){
                            productBean.price = productBean.unit_list.firstOrNull{ it.level == "1" }?.suggest_price
                        }else{
                            productBean.price = productBean.suggest_price
                        }
                    }
                } else {
                    // Other goods take the level price only when not an agent item, not
                    // batch-sold, and the price parses above zero.
                    if (!productBean.isAgent && TextUtils.isEmpty(productBean.batch_number) && productBean.is_batch_sell == "0"
                            && NumberUtil.toDouble(bean.price) > 0) {
                        productBean.price = bean.price
                    }
                }
            }
            // Level fields are always overwritten with the chosen entry, whatever the pricing
            // branch did.
            productBean.product_level_id = bean.level_id
            productBean.product_level_name = bean.name
            productBean.product_level_price = bean.price
            spinnerPop.dismiss()
            //打开商品输入窗口
            showProductEditDialog(productBean)
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setTitle(productBean.name)
        spinnerPop.show(rv_right);
    }

    // Reloads only the batch selector for the new category; this method does not refresh the stock
    // list.
    fun setFilterId(cat_id: String) {
        search.cat_id = cat_id
        getBatchList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onActivityCreated so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * The warehouse id stored here is read back in initView as the search warehouse.
         */
        fun newInstance(warehouseId: String?): GoodsSelfListFragment {
            val goodsSelfListFragment = GoodsSelfListFragment()
            val bundle = Bundle()
            bundle.putString("warehouseId", warehouseId)
            goodsSelfListFragment.arguments = bundle
            return goodsSelfListFragment
        }
    }

}
