/*
 * Shows two three-column grids of stock items, a frequently used list and a search-result list,
 * and lets the user pick an item to add to the host activity's product list. onLoad and
 * getSearchGoodList send requests through the presenter, and onLoadGoodsSuccess and
 * onLoadSearchGoodsSuccess refill the backing lists. A click stores the position in initPosition,
 * then showKeyboard checks stock and seeds prices. It may open the level popup, and it ends in
 * showProductEditDialog, which picks a keyboard dialog by item kind, sales template and the host's
 * single mode. The stored word decides which list is active, and the kept keyboard helper fields
 * let setCustom and setBoardId reach the dialog that was opened last.
 */
package com.solsarex.saas.module.sell.goods

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsSelectCommonAdapter_New
import com.solsarex.saas.adapter.order_new.GoodsSelectFifoAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_fifo.KeyboardHelper_Sale_New_FIFO
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.util.keyboard.sale_single.KeyboardHelper_Sale_Single_New
import com.solsarex.saas.util.keyboard.sale_single_fifo.KeyboardHelper_Sale_Single_New_FIFO
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import kotlinx.android.synthetic.main.fragment_goods_common_list_new.*

class GoodsCommonListFragmentNew : ProgressFragment() {
    // Backing list for the common grid. The adapter is built on this same instance, so results are
    // applied by clearing and refilling it in place, then notifying the adapter.
    private val listCommon = ArrayList<Stock>()
    // Backing list for the search grid, handled the same way as listCommon.
    private val listSearch = ArrayList<Stock>()
    // Created in onInit, so it is null until then. Every use null-checks it.
    private var adapterCommon: GoodsSelectCommonAdapter_New? = null
    private var searchAdapter: GoodsSelectFifoAdapter? = null

    // Each keyboard helper field holds the helper of that kind that showProductEditDialog created
    // most recently. A new open replaces it, and setCustom and setBoardId forward to whichever one
    // matches the current item.
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private var keyboardHelperSingle: KeyboardHelper_Sale_Single_New? = null
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardSingleFifo: KeyboardHelper_Sale_Single_New_FIFO? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null

    // cateId, word and selfAgent are stored by getSearchGoodList so that singleSalesOrderSuccess
    // can repeat the same search after a sale.
    private var cateId: String? = null
    private var warehouseId: String?=null
    // All list requests go through this presenter: common goods in onLoad, normal or FIFO search
    // in getSearchGoodList.
    private val presenter = GoodsCommonListFragmentNewPresenter(this)
    // Adapter position of the last clicked item. Both grids share it, so it is only meaningful
    // against the list that was active at click time, which is the one word selects.
    private var initPosition = 0
    // A non-empty value means the search grid is active. Null or empty means the common grid is
    // active. setCustom, setBoardId and singleSalesOrderSuccess all branch on it.
    private var word: String? = null
    private var selfAgent: String? = null
    // Both FIFO flags are read once when the fragment is constructed, so later changes to the
    // sales settings do not affect this instance.
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo

    // Set this before onLoad or a search runs. The value is passed to every list request and every
    // keyboard dialog.
    fun setWarehouseId(warehouseId: String?) {
        this.warehouseId = warehouseId
    }

    // Forwards a chosen custom value to the helper that fits the item at initPosition in the
    // active list. Calibration items under sell template "2" go to the customized helper, fixed
    // multi-unit items to the multi-unit helper, agent FIFO items to the single FIFO helper, and
    // all others to the single helper. A null custom or a null helper does nothing.
    fun setCustom(custom: Custom?) {
        if (custom != null) {
            // Example: after a search for "milk", word is non-empty, so the item is read from
            // searchAdapter rather than adapterCommon.
            if (!TextUtils.isEmpty(word)) {
                // 搜索时的设置
                if (searchAdapter != null) {
                    if (!searchAdapter!!.data.isEmpty() && TransformUtil.isCalibration(
                            searchAdapter!!.data[initPosition].ifFixed
                        )!! && SystemSetting.getSellTemplateId() == "2"
                    ) {
                        if (keyboardHelperSaleCustomized != null) {
                            keyboardHelperSaleCustomized!!.setCustom(custom)
                        }
                    } else if (!searchAdapter!!.data.isEmpty() && TransformUtil.isFixedMultiUnit(
                            searchAdapter!!.data[initPosition].ifFixed
                        )!!
                    ) {
                        if (keyBoardHelperMultiUnit != null) {
                            keyBoardHelperMultiUnit!!.setCustom(custom)
                        }
                    } else if (searchAdapter!!.data[initPosition].isAgentFifo()) {
                        if (keyboardSingleFifo != null) {
                            keyboardSingleFifo!!.setCustom(custom)
                        }
                    } else {
                        if (keyboardHelperSingle != null) {
                            keyboardHelperSingle!!.setCustom(custom)
                        }
                    }
                }
            } else {
                // 不搜索时的设置
                if (adapterCommon != null) {
                    if (!adapterCommon!!.data.isEmpty() && TransformUtil.isCalibration(
                            adapterCommon!!.data[initPosition].ifFixed
                        )!! && SystemSetting.getSellTemplateId() == "2"
                    ) {
                        if (keyboardHelperSaleCustomized != null) {
                            keyboardHelperSaleCustomized!!.setCustom(custom)
                        }
                    } else if (!adapterCommon!!.data.isEmpty() && TransformUtil.isFixedMultiUnit(
                            adapterCommon!!.data[initPosition].ifFixed
                        )!!
                    ) {
                        if (keyBoardHelperMultiUnit != null) {
                            keyBoardHelperMultiUnit!!.setCustom(custom)
                        }
                    } else if (adapterCommon!!.data[initPosition].isAgentFifo()) {
                        if (keyboardSingleFifo != null) {
                            keyboardSingleFifo!!.setCustom(custom)
                        }
                    } else {
                        if (keyboardHelperSingle != null) {
                            keyboardHelperSingle!!.setCustom(custom)
                        }
                    }
                }
            }
        }
    }

    // Uses the same routing as setCustom for calibration and multi-unit items. In the last branch
    // the host's single mode decides instead of the item's FIFO flag: single mode goes to
    // keyboardHelperSingle, otherwise to keyboardSaleNew.
    fun setBoardId(boardId: String, boardNumber: String) {
        if (!TextUtils.isEmpty(word)) {
            if (searchAdapter != null) {
                if (!searchAdapter!!.data.isEmpty() && TransformUtil.isCalibration(
                            searchAdapter!!.data[initPosition].ifFixed
                        )!! && SystemSetting.getSellTemplateId() == "2"
                ) {
                    if (keyboardHelperSaleCustomized != null) {
                        keyboardHelperSaleCustomized!!.setBoardId(boardId, boardNumber)
                    }
                } else if (!searchAdapter!!.data.isEmpty() && TransformUtil.isFixedMultiUnit(
                            searchAdapter!!.data[initPosition].ifFixed
                        )!!
                ) {
                    if (keyBoardHelperMultiUnit != null) {
                        keyBoardHelperMultiUnit!!.setBoardId(boardId, boardNumber)
                    }
                } else {
                    if (goodsListActivity != null && goodsListActivity!!.isSingle) {
                        if (keyboardHelperSingle != null) {
                            keyboardHelperSingle!!.setBoardId(boardId, boardNumber)
                        }
                    } else {
                        if (keyboardSaleNew != null) {
                            keyboardSaleNew!!.setBoardId(boardId, boardNumber)
                        }
                    }
                }
            }
        } else {
            // No search word, so the item is read from the common list.
            if (adapterCommon != null) {
                if (!adapterCommon!!.data.isEmpty() && TransformUtil.isCalibration(
                            adapterCommon!!.data[initPosition].ifFixed
                        )!! && SystemSetting.getSellTemplateId() == "2"
                ) {
                    if (keyboardHelperSaleCustomized != null) {
                        keyboardHelperSaleCustomized!!.setBoardId(boardId, boardNumber)
                    }
                } else if (!adapterCommon!!.data.isEmpty() && TransformUtil.isFixedMultiUnit(
                            adapterCommon!!.data[initPosition].ifFixed
                        )!!
                ) {
                    if (keyBoardHelperMultiUnit != null) {
                        keyBoardHelperMultiUnit!!.setBoardId(boardId, boardNumber)
                    }
                } else {
                    if (goodsListActivity != null && goodsListActivity!!.isSingle) {
                        if (keyboardHelperSingle != null) {
                            keyboardHelperSingle!!.setBoardId(boardId, boardNumber)
                        }
                    } else {
                        if (keyboardSaleNew != null) {
                            keyboardSaleNew!!.setBoardId(boardId, boardNumber)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateContentResId(): Int = R.layout.fragment_goods_common_list_new

    // Builds both adapters on their backing lists and gives each one the host's productList as the
    // selection, so items already added can be marked in the grid.
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        adapterCommon = GoodsSelectCommonAdapter_New(listCommon)
        adapterCommon?.setSelectList(goodsListActivity?.productList)
        recycler_view_commcon.setLayoutManager(GridLayoutManager(context, 3))
        recycler_view_commcon.setAdapter(adapterCommon)

        searchAdapter = GoodsSelectFifoAdapter(listSearch, true)
        searchAdapter?.setSelectList(goodsListActivity?.productList)
        recycler_view_search.setLayoutManager(GridLayoutManager(context, 3))
        recycler_view_search.setAdapter(searchAdapter)

        // 常用列表点击
        adapterCommon?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val productSize =
                if ((goodsListActivity != null && goodsListActivity!!.productList != null)) goodsListActivity!!.productList.size else  0;
            // Caps the host's product list at 100 entries. A missing host or list counts as 0.
            // Example: with 100 products added, the click only shows the toast and no dialog
            // opens.
            if (productSize >= 100) {
                ToastUtil.show("最多只能添加100个商品")
                return@setOnItemClickListener
            }
            // Stored before showKeyboard because showKeyboard reads the item through initPosition,
            // and later setCustom and setBoardId calls read it again.
            initPosition = position
            showKeyboard(false)
        }

        // 搜索列表点击
        searchAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val productSize =
                if ((goodsListActivity != null && goodsListActivity!!.productList != null)) goodsListActivity!!.productList.size else  0;
            if (productSize >= 100) {
                ToastUtil.show("最多只能添加100个商品")
                return@setOnItemClickListener
            }
            initPosition = position
            // The true flag makes showKeyboard read from searchAdapter and later refresh the
            // search grid's selection.
            showKeyboard(true)
        }
    }

    override fun isOpenResumeLoad(): Boolean = false

    // Requests the common goods for the current warehouse and the host's customId. The customId is
    // null when the host is not GoodsListActivityNew.
    override fun onLoad() {
        presenter.getCommonGoodList(warehouseId, goodsListActivity?.customId)
    }

    /**
     * 显示常用列表
     */
    fun showCommonList() {
        // The synthetic view references are null-checked because this can be called before the
        // layout exists or after it is gone.
        if (recycler_view_commcon != null) {
            recycler_view_commcon.visibility = View.VISIBLE
        }
        if (recycler_view_search != null) {
            recycler_view_search.visibility = View.GONE
        }
        // Treats pager page 0 as the page holding these lists. It returns early when that page is
        // already showing and switches to it otherwise.
        if (goodsListActivity != null && (goodsListActivity!!.findViewById<View?>(R.id.view_pager) as ViewPager?)?.currentItem == 0) {
            // 常用界面是当前页，不需要更改
            return
        }
        if (goodsListActivity != null) {
            (goodsListActivity!!.findViewById<View?>(R.id.view_pager) as ViewPager?)?.currentItem =
                0
        }
    }

    // Stores all three arguments even when word is empty. An empty or null word loads nothing and
    // changes no visibility, but it still routes setCustom, setBoardId and reloads back to the
    // common list.
    fun getSearchGoodList(word: String?, cat_id: String?, self_agent: String?) {
        this.word = word
        this.cateId = cat_id
        this.selfAgent = self_agent
        if (word != null && word.length != 0) {
            if (recycler_view_commcon != null) {
                recycler_view_commcon.visibility = View.GONE
            }
            if (recycler_view_search != null) {
                recycler_view_search.visibility = View.VISIBLE
            }
            // If either FIFO setting is on, the FIFO search endpoint is used. Both flags off
            // selects the plain stock search.
            if (isBatchFifo == true || isGoodsFifo == true) {
                /*加载策略库存商品列表*/
                presenter.getSearchGoodFifoList(
                    word,
                    cat_id,
                    self_agent,
                    warehouseId,
                    goodsListActivity?.customId
                )
            } else {
                /*加载普通库存商品列表*/
                presenter.getSearchGoodList(
                    word,
                    cat_id,
                    self_agent,
                    warehouseId,
                    goodsListActivity?.customId
                )
            }
        }
    }

    // Pushes the host's current productList to both adapters again, so selection marks follow
    // changes made to that list elsewhere.
    fun fresh() {
        if (adapterCommon != null) {
            adapterCommon!!.setSelectList(goodsListActivity?.productList)
        }
        if (searchAdapter != null) {
            searchAdapter!!.setSelectList(goodsListActivity?.productList)
        }
    }

    /**
     * 加载常用列表
     */
    fun onLoadGoodsSuccess(list: List<Stock>) {
        // Refills in place rather than replacing the reference, because the adapter holds this
        // list object.
        listCommon.clear()
        listCommon.addAll(list)
        if (adapterCommon != null) {
            // The empty view is inflated on each load and set before the notify call, so an empty
            // result shows the placeholder layout.
            val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_list_empty, null, false)
            adapterCommon!!.setEmptyView(emptyView)
        }
        if (adapterCommon != null) {
            adapterCommon!!.notifyDataSetChanged()
        }
    }

    /**
     * 加载搜索列表
     */
    fun onLoadSearchGoodsSuccess(list: List<Stock>) {
        // Search results replace the previous search contents completely.
        listSearch.clear()
        listSearch.addAll(list)
        if (searchAdapter != null) {
            val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_list_empty, null, false)
            searchAdapter!!.setEmptyView(emptyView)
        }
        if (searchAdapter != null) {
            searchAdapter!!.notifyDataSetChanged()
        }

        // 搜索商品成功后，跳转到common页
        if (goodsListActivity != null) {
            (goodsListActivity!!.findViewById<View?>(R.id.view_pager) as ViewPager?)?.currentItem =
                0
        }
    }

    // Entry point for a click. It rejects sold-out or out-of-stock items, clears any previous
    // level choice, seeds the suggested price for fixed multi-unit items, then opens either the
    // level popup or the edit dialog.
    private fun showKeyboard(isSearchGood: Boolean) {
        val item = if (isSearchGood) searchAdapter?.getItem(initPosition)
        else adapterCommon?.getItem(initPosition)
        // An is_finish of "1" stops here with the sold-out toast. A null item passes this check
        // and the next steps skip it.
        if (item?.is_finish == "1") {
            ToastUtil.show("该商品已售罄")
            return
        }
        // An item without stock is blocked unless the shop settings stored under
        // "sp_shop_settings" have no_batch_cancel_stock equal to "1". If no settings are stored,
        // the item is blocked.
        if (GoodUtil.checkProductNoStock(item)) {
            val entity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
            if (!("1" == entity?.no_batch_cancel_stock)) {
                ToastUtil.show("该商品无库存")
                return
            }
        }
        // Clearing the level makes the popup start with nothing selected and makes its pricing
        // branch, which needs an empty product_level_id, run every time.
        item?.product_level_id = null
        item?.product_level_name = null

        // The level popup opens only when the item has at least one level and product_level_state
        // is exactly "0". Otherwise the dialog opens directly.
        if (item != null && item.product_level != null && item.product_level.size > 0 && !TextUtils.isEmpty(
                item.product_level_state
            )
            && item.product_level_state == "0"
        ) {
            showProductLevelPopup(isSearchGood, item)
        } else if (item != null) {
            // For fixed multi-unit items, a positive suggest_price is kept and flagged as
            // external. A non-agent item with an empty batch number and is_batch_sell "0" always
            // takes the level "1" unit price. Any other item falls back to that price, or to "0"
            // when no level "1" unit exists. Example: a suggest_price of "0" with a level "1" unit
            // of "12.5" becomes "12.5", and the flag stays false.
            item.useExternalSuggestPrice = false
            if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                if (item.isAgent()) {
                    if (!BigDecimalUtils.greaterOther(item.suggest_price, 0)) {
                        item.suggest_price = item.unit_list
                            .find { it.level == "1" }?.suggest_price ?: "0"
                    } else {
                        item.useExternalSuggestPrice = true
                    }
                } else {
                    if (TextUtils.isEmpty(item.batch_number) && item.is_batch_sell == "0") {
                        item.suggest_price = item.unit_list
                            .find { it.level == "1" }?.suggest_price ?: "0"
                    } else {
                        if (!BigDecimalUtils.greaterOther(item.suggest_price, 0)) {
                            item.suggest_price = item.unit_list
                                .find { it.level == "1" }?.suggest_price ?: "0"
                        } else {
                            item.useExternalSuggestPrice = true
                        }
                    }
                }
            }
            // The dialog receives the item with the price seeded above.
            showProductEditDialog(isSearchGood, item)
            // 未使用外部建议价的多单位商品，重置建议价
            if (!item.useExternalSuggestPrice) {
                if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                    item.suggest_price = "0"
                }
            }
        }
    }

    /**
     * 等级设置。
     */
    private fun showProductLevelPopup(isSearchGood: Boolean, stock: Stock) {
        // The popup lists stock.product_level. Its preselected id is the one showKeyboard just
        // cleared, so no level starts selected.
        val spinnerPop = ProductMultiUnitSelectPop(activity)
        val adapter = ProductLevelSelectAdapter(stock.product_level)
        adapter?.setSelectLevelId(stock.product_level_id)
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val item = adapter1.getItem(position) as GoodLevelEditEntity?

            if (TextUtils.isEmpty(stock.product_level_id)) {
                // Prices are set only while no level is stored, which is always true on this path.
                // Multi-unit pricing follows showKeyboard, except for a non-agent, non-batch item
                // with a positive level price: that price becomes suggest_price and counts as
                // external. Example: level price "9" sets suggest_price to "9" with the flag true.
                if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                    stock.useExternalSuggestPrice = false
                    if (stock.isAgent()) {
                        if (!BigDecimalUtils.greaterOther(stock.suggest_price, 0)) {
                            stock.suggest_price = stock.unit_list
                                .find { it.level == "1" }?.suggest_price ?: "0"
                        } else {
                            stock.useExternalSuggestPrice = true
                        }
                    } else {
                        if (TextUtils.isEmpty(stock.batch_number) && stock.is_batch_sell == "0") {// 级别价格大于0时使用所选级别的价格
                            if (BigDecimalUtils.greaterOther(item?.price, 0)) {
                                stock.suggest_price = item?.price ?: "0"
                                stock.useExternalSuggestPrice = true
                            } else {
                                stock.suggest_price = stock.unit_list
                                    .find { it.level == "1" }?.suggest_price ?: "0"
                            }
                        } else {
                            if (!BigDecimalUtils.greaterOther(stock.suggest_price, 0)) {
                                stock.suggest_price = stock.unit_list
                                    .find { it.level == "1" }?.suggest_price ?: "0"
                            } else {
                                stock.useExternalSuggestPrice = true
                            }
                        }
                    }
                } else {
                    // For items that are not multi-unit, only a non-agent, non-batch item with a
                    // positive level price has its suggest_price replaced. Every other item keeps
                    // its current price.
                    if (!stock.isAgent() && TextUtils.isEmpty(stock.batch_number) && stock.is_batch_sell == "0" &&
                        NumberUtils.toDouble(item?.price) > 0
                    ) {
                        stock.suggest_price = item?.price
                    }
                }
            }
            // The chosen level is recorded on the stock so the dialog that opens next sees its id,
            // name and price.
            stock.product_level_id = item?.level_id
            stock.product_level_name = item?.name
            stock.product_level_price = item?.price
            // The popup is dismissed before the edit dialog opens.
            spinnerPop.dismiss()
            showProductEditDialog(isSearchGood, stock)
            // 未使用外部建议价的多单位商品，重置建议价
            if (!stock.useExternalSuggestPrice) {
                if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                    stock.suggest_price = "0"
                }
            }
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setTitle(stock.name)
        // The popup is anchored to the common grid even when the item came from the search grid.
        spinnerPop.show(recycler_view_commcon)
    }

    // Works in one of three modes. With isGoodsBeforeData on and the host not in single mode, the
    // item is added at once with no dialog. In single mode, a dialog opens and a successful order
    // reloads the active list. Otherwise a dialog opens whose confirm callback adds the resulting
    // GoodsItem and refreshes the selection on the grid the click came from.
    private fun showProductEditDialog(isSearchGood: Boolean, stock: Stock) {
        // The getter is read once into a local, so every branch works with the same host
        // reference.
        val goodsListActivity = this.goodsListActivity
        if (goodsListActivity != null) {
            if (SalesSettingsUtils.isGoodsBeforeData && !goodsListActivity!!.isSingle) {
                // Built from the stock. packageValue and weight are then cleared before the item
                // is added directly.
                val item = GoodsItem()
                item.init(stock)
                item.packageValue = null
                item.weight = null

                // Re-pushing productList after addProduct lets the grid the click came from mark
                // the new item.
                goodsListActivity!!.addProduct(item)
                val list = goodsListActivity!!.productList
                if (isSearchGood) {
                    if (searchAdapter != null) {
                        searchAdapter!!.setSelectList(list)
                    }
                } else {
                    if (adapterCommon != null) {
                        adapterCommon!!.setSelectList(list)
                    }
                }
            } else if (goodsListActivity!!.isSingle) {
                // 单品模式做处理
                val item = GoodsItem()
                // In single mode the calibration dialog takes the stock itself, while the other
                // dialogs take this GoodsItem.
                item.init(stock)
                // The template id is compared as the string "2", so it is only equal when the
                // setting returns exactly that text.
                if (TransformUtil.isCalibration(stock.ifFixed) && SystemSetting.getSellTemplateId() == "2") {
                    keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                    if (keyboardHelperSaleCustomized != null) {
                        val builder = keyboardHelperSaleCustomized!!.createDialog(
                            goodsListActivity as Base2Activity?,
                            true,
                            stock,
                            warehouseId,
                            goodsListActivity!!.roundingType,
                            goodsListActivity!!.roundingMethod,
                            goodsListActivity!!.precision
                        )
                        builder?.show()
                    }
                    if (keyboardHelperSaleCustomized != null) {
                        // The success listener is attached after show and only refreshes the
                        // lists. The product list is not changed here.
                        keyboardHelperSaleCustomized!!.onSalesOrderSuccessListener = object :
                            KeyboardHelperSaleCustomized.OnSalesOrderSuccessListener {
                            override fun onSuccess() {
                                singleSalesOrderSuccess()
                            }
                        }
                    }
                } else if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                    keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                    if (keyBoardHelperMultiUnit != null) {
                        val builder = keyBoardHelperMultiUnit!!.createDialog(
                            goodsListActivity as Base2Activity?,
                            item,
                            SalesSettingsUtils.isSubtotalsModified(),
                            3,
                            warehouseId,
                            goodsListActivity!!.roundingType,
                            goodsListActivity!!.roundingMethod,
                            goodsListActivity!!.precision,
                            goodsListActivity!!.customId
                        )
                        builder?.show()
                    }
                    if (keyBoardHelperMultiUnit != null) {
                        keyBoardHelperMultiUnit!!.onSalesOrderSuccessListener = object :
                            KeyBoardHelperMultiUnit.OnSalesOrderSuccessListener {
                            override fun onSuccess() {
                                singleSalesOrderSuccess()
                            }
                        }
                    }
                } else {
                    // Agent FIFO items use the single FIFO helper. All other items use the plain
                    // single helper.
                    if (stock.isAgentFifo()) {
                        keyboardSingleFifo = KeyboardHelper_Sale_Single_New_FIFO()
                        if (keyboardSingleFifo != null) {
                            val builder = keyboardSingleFifo!!.createDialog(
                                goodsListActivity as Base2Activity?,
                                item,
                                warehouseId,
                                goodsListActivity!!.customId
                            )
                            builder?.show()
                        }
                        if (keyboardSingleFifo != null) {
                            keyboardSingleFifo!!.onSalesOrderSuccessListener = object :
                                KeyboardHelper_Sale_Single_New_FIFO.OnSalesOrderSuccessListener {
                                override fun onSuccess() {
                                    singleSalesOrderSuccess()
                                }
                            }
                        }
                    } else {
                        keyboardHelperSingle = KeyboardHelper_Sale_Single_New()
                        if (keyboardHelperSingle != null) {
                            val builder = keyboardHelperSingle!!.createDialog(
                                goodsListActivity as Base2Activity?,
                                item,
                                warehouseId,
                                goodsListActivity!!.customId
                            )
                            builder?.show()
                        }
                        if (keyboardHelperSingle != null) {
                            keyboardHelperSingle!!.onSalesOrderSuccessListener = object :
                                KeyboardHelper_Sale_Single_New.OnSalesOrderSuccessListener {
                                override fun onSuccess() {
                                    singleSalesOrderSuccess()
                                }
                            }
                        }
                    }
                }
            } else {
                // When the host is not in single mode, the dialogs take the stock, and their
                // confirm callbacks add the built GoodsItem to the host.
                if (TransformUtil.isCalibration(stock.ifFixed) && SystemSetting.getSellTemplateId() == "2") {
                    keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                    if (keyboardHelperSaleCustomized != null) {
                        val builder = keyboardHelperSaleCustomized!!.createDialog(
                            goodsListActivity as Base2Activity?,
                            false,
                            stock,
                            warehouseId,
                            goodsListActivity!!.roundingType,
                            goodsListActivity!!.roundingMethod,
                            goodsListActivity!!.precision
                        )
                        builder?.show()
                    }
                    if (keyboardHelperSaleCustomized != null) {
                        keyboardHelperSaleCustomized!!.setOnClickListener(object :
                            KeyboardHelperSaleCustomized.OnClickListener {
                            override fun onConfirm(entity: GoodsItem) {
                                goodsListActivity!!.addProduct(entity)
                                val list = goodsListActivity!!.productList
                                if (isSearchGood) {
                                    if (searchAdapter != null) {
                                        searchAdapter!!.setSelectList(list)
                                    }
                                } else {
                                    if (adapterCommon != null) {
                                        adapterCommon!!.setSelectList(list)
                                    }
                                }
                            }

                            // Removal from this dialog changes nothing in this fragment.
                            override fun remove(item: GoodsItem) {}
                        })
                    }
                } else if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                    keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                    if (keyBoardHelperMultiUnit != null) {
                        val builder = keyBoardHelperMultiUnit!!.createDialog(
                            goodsListActivity as Base2Activity?,
                            false,
                            stock,
                            SalesSettingsUtils.isSubtotalsModified(),
                            warehouseId,
                            goodsListActivity!!.roundingType,
                            goodsListActivity!!.roundingMethod,
                            goodsListActivity!!.precision,
                            goodsListActivity!!.customId
                        )
                        builder?.show()
                    }
                    if (keyBoardHelperMultiUnit != null) {
                        keyBoardHelperMultiUnit!!.setOnClickListener(object :
                            KeyBoardHelperMultiUnit.OnClickListener {
                            override fun onConfirm(item: GoodsItem) {
                                goodsListActivity!!.addProduct(item)
                                val list = goodsListActivity!!.productList
                                if (isSearchGood) {
                                    if (searchAdapter != null) {
                                        searchAdapter!!.setSelectList(list)
                                    }
                                } else {
                                    if (adapterCommon != null) {
                                        adapterCommon!!.setSelectList(list)
                                    }
                                }
                            }
                        })
                    }
                } else if (stock.isAgentFifo()) {
                    // This helper is held only in a local variable, and its dialog is built on
                    // this.activity, which the getter has already confirmed to be the host.
                    val keyboardSaleNewFifo = KeyboardHelper_Sale_New_FIFO()
                    val dialog = keyboardSaleNewFifo.createDialog(
                        this.activity as AppCompatActivity?,
                        stock,
                        warehouseId,
                        goodsListActivity!!.roundingType,
                        goodsListActivity!!.roundingMethod,
                        goodsListActivity!!.precision,
                        goodsListActivity!!.customId
                    )
                    dialog.show()
                    keyboardSaleNewFifo.setOnClickListener(object :
                        KeyboardHelper_Sale_New_FIFO.OnClickListener {
                        override fun onConfirm(item: GoodsItem) {
                            goodsListActivity!!.addProduct(item)
                            val list = goodsListActivity!!.productList
                            if (isSearchGood) {
                                if (searchAdapter != null) {
                                    searchAdapter!!.setSelectList(list)
                                }
                            } else {
                                if (adapterCommon != null) {
                                    adapterCommon!!.setSelectList(list)
                                }
                            }
                        }

                        override fun remove(item: GoodsItem) {}
                    })
                } else {
                    // The default dialog for items that are not calibration, not multi-unit and
                    // not agent FIFO.
                    keyboardSaleNew = KeyboardHelper_Sale_New()
                    if (keyboardSaleNew != null) {
                        val builder = keyboardSaleNew!!.createDialog(
                            this.activity as AppCompatActivity?,
                            stock,
                            warehouseId,
                            goodsListActivity!!.roundingType,
                            goodsListActivity!!.roundingMethod,
                            goodsListActivity!!.precision,
                            goodsListActivity!!.customId
                        )
                        builder?.show()
                    }
                    if (keyboardSaleNew != null) {
                        keyboardSaleNew!!.setOnClickListener(object :
                            KeyboardHelper_Sale_New.OnClickListener {
                            override fun onConfirm(entity: GoodsItem) {
                                goodsListActivity!!.addProduct(entity)
                                val list = goodsListActivity!!.productList
                                if (isSearchGood) {
                                    if (searchAdapter != null) {
                                        searchAdapter!!.setSelectList(list)
                                    }
                                } else {
                                    if (adapterCommon != null) {
                                        adapterCommon!!.setSelectList(list)
                                    }
                                }
                            }

                            override fun remove(item: GoodsItem) {}
                        })
                    }
                }
            }
        }
    }

    /*单品下单成功后，刷新商品列表*/
    private fun singleSalesOrderSuccess() {
        // After a successful single-mode order, reloads whichever list is active: the common list
        // when word is empty, otherwise the stored search with its category and self_agent.
        if (word == null || word!!.length == 0) {
            onLoad()
        } else {
            getSearchGoodList(word, cateId, selfAgent)
        }
    }

    // Null when the fragment is detached or hosted by another activity. Every caller checks for
    // null, so in that case product counts are 0 and list and dialog actions do nothing.
    private val goodsListActivity: GoodsListActivityNew?
        get() {
            if (activity != null && activity is GoodsListActivityNew) {
                return activity as GoodsListActivityNew
            }
            return null
        }
}
