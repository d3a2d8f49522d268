/*
 * Shows a two-column grid of stock items for the host sales activity and turns a tap on an item
 * into an entry in that activity's product list. onLoad asks the presenter for either the common
 * list or a search result, and the presenter reports back through onLoadGoodsSuccess. A tap passes
 * through showKeyboard, which rejects sold-out, out-of-stock or over-limit picks and fills in a
 * suggest price. It may open a level popup before showProductEditDialog picks one of four keyboard
 * dialogs. Each dialog's confirm adds the item to the activity and pushes its productList back
 * into the adapter.
 */
package com.solsarex.saas.module.sell.brevity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.order_new.SalesBrevityGoodSelectAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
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
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration

class SalesBrevityGoodCommonListFragment : ListFragment<SalesBrevityGoodSelectAdapter, Stock>() {

    /**
     * Holds only the most recent standard dialog helper; each tap on a standard item replaces it
     * in showProductEditDialog.
     */
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private val presenter: SalesBrevityGoodCommonListPresenter by lazy { SalesBrevityGoodCommonListPresenter(this) }
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    /**
     * Both FIFO flags are read once, when the fragment is constructed, so a settings change made
     * later is not seen until a new fragment is created. Either flag being true sends searches to
     * the FIFO endpoint.
     */
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()

    /**
     * Set by the item click listener just before showKeyboard, which reads it to fetch the tapped
     * item; nothing else writes it.
     */
    private var initPosition = 0

    override fun onCreateAdapter(): SalesBrevityGoodSelectAdapter = SalesBrevityGoodSelectAdapter(list)

    override fun onCreateContentResId(): Int = R.layout.fragment_sales_brevity_good_common_list

    override fun isOpenResumeLoad(): Boolean = false

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, matching the span count of 2 passed to SpacesItemDecoration in onInit.
        return GridLayoutManager(context, 2)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // Hands the activity's productList to the adapter. Every confirm callback in
        // showProductEditDialog and fresh() sends the list again after it changes.
        adapter?.setSelectList(goodsListActivity?.productList)

        adapter.setOnItemClickListener { _, _, position ->
            val productSize = goodsListActivity?.productList?.size ?: 0
            if (productSize >= 100) {
                ToastUtil.show("最多只能添加100个商品")
                return@setOnItemClickListener
            }
            initPosition = position
            showKeyboard()
        }
        // The 8dp gap is converted to pixels for the current screen before it is handed to the
        // decoration.
        recyclerView.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The search text is read from the host activity's view, not from this fragment's layout.
        val etSearch: ClearEditText? = goodsListActivity?.findViewById(R.id.et_search)
        val searchStr = etSearch?.text.toString()
        // With no search text the presenter loads the common list for the current warehouse and
        // customer. Otherwise the self/agent flags pick the code: both shown gives "0", self only
        // gives "1", anything else gives "2".
        if (searchStr.isEmpty()) {
            presenter.getCommonGoodList(goodsListActivity?.warehouseId, goodsListActivity?.customId)
        } else {
            if (goodsListActivity?.isShowGoodsSelf == true && goodsListActivity?.isShowGoodsAgent == true) {
                //都显示
                getSearchGoodList(searchStr, goodsListActivity?.categoryId, "0")
            } else if (goodsListActivity?.isShowGoodsSelf == true) {
                getSearchGoodList(searchStr, goodsListActivity?.categoryId, "1")
            } else {
                getSearchGoodList(searchStr, goodsListActivity?.categoryId, "2")
            }
        }
    }

    fun onLoadGoodsSuccess(list: List<Stock>) {
        if (adapter != null) {
            // showBoard must be read from isSearch before it is reset to false below. Without a
            // host activity it falls back to false.
            adapter.showBoard = goodsListActivity?.isSearch ?: false
        }
        onLoadSuccess(list)
        adapter.setEmptyView(getEmptyView())

        // After a search result arrives, the search flag is cleared and the pager is moved to page
        // 0 if it is not already there.
        if (goodsListActivity?.isSearch == true) {
            goodsListActivity?.isSearch = false
            if (goodsListActivity?.findViewById<ViewPager>(R.id.view_pager)?.currentItem == 0) {
                return
            }
            goodsListActivity?.findViewById<ViewPager>(R.id.view_pager)?.currentItem = 0
        }
    }

    private fun getEmptyView(): View {
        // A new empty view is inflated on every successful load and sized to fill the list. The
        // history button it contains is hidden.
        val view = View.inflate(context, R.layout.layout_sales_good_select_empty, null)
        val params = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        view.layoutParams = params
        val tvHistory = view.findViewById<RoundTextView>(R.id.tv_history)
        tvHistory.visibility = View.GONE
        return view
    }

    fun showCommonList() {
        // onLoad still reads the search box, so with text present this runs a search rather than
        // loading the common list.
        onLoad(false)
        if (goodsListActivity?.findViewById<ViewPager>(R.id.view_pager)?.currentItem == 0) {
            return
        }
        goodsListActivity?.findViewById<ViewPager>(R.id.view_pager)?.currentItem = 0
    }

    fun getSearchGoodList(word: String?, cat_id: String?, self_agent: String) {
        // A null or empty word does nothing, so no presenter call is made and the list stays as it
        // is.
        if (!word.isNullOrEmpty()) {
            if (isBatchFifo || isGoodsFifo) {
                presenter.getSearchGoodFifoList(word, cat_id, self_agent, goodsListActivity?.warehouseId, goodsListActivity?.customId)
            } else {
                presenter.getSearchGoodList(word, cat_id, self_agent, goodsListActivity?.warehouseId, goodsListActivity?.customId)
            }
        }
    }

    private fun showKeyboard() {
        val goods = adapter.getItem(initPosition)
        // A sold-out flag of "1" blocks the pick before any stock or price handling.
        if ("1" == goods?.is_finish) {
            ToastUtil.show("该商品已售罄")
            return
        }

        if (GoodUtil.checkProductNoStock(goods)) {
            // An item without stock is blocked unless the saved shop settings have
            // no_batch_cancel_stock set to "1". When no settings are stored the comparison also
            // fails, so the item is blocked.
            val setEntity = SpUtils.get<ShopSetEntity>("sp_shop_settings", ShopSetEntity::class.java)
            if (setEntity?.no_batch_cancel_stock != "1") {
                ToastUtil.show("该商品无库存")
                return
            }
        }

        // Clearing the level means every tap starts with no level chosen. The popup relies on this
        // to run its first-selection price branch.
        goods?.product_level_id = null
        goods?.product_level_name = null
        // The level popup opens only when the item has at least one level and product_level_state
        // is "0". Otherwise the item goes straight to the keyboard.
        if (goods?.product_level != null && goods?.product_level?.size!! > 0
            && !TextUtils.isEmpty(goods.product_level_state) && goods.product_level_state == "0") {
            showProductLevelPopup(goods)
        } else if (goods != null) {
            // Reset on every tap; it ends up true only when an existing positive suggest price is
            // kept below.
            goods?.useExternalSuggestPrice = false
            //处理商品多单位
            if (TransformUtil.isFixedMultiUnit(goods?.ifFixed)) {
                if (goods?.isAgent() == true) {
                    if (!BigDecimalUtils.greaterOther(goods?.suggest_price, 0)) {
                        goods?.suggest_price = goods?.unit_list?.find { it?.level == "1" }?.suggest_price ?: "0"
                    } else {
                        goods?.useExternalSuggestPrice = true
                    }
                } else {
                    if (TextUtils.isEmpty(goods?.batch_number) && goods?.is_batch_sell == "0") {
                        //无批次 取一级单位的建议价
                        goods?.suggest_price = goods?.unit_list?.find { it?.level == "1" }?.suggest_price ?: "0"
                    } else {
                        //有批次 批次价格取值
                        if (!BigDecimalUtils.greaterOther(goods?.suggest_price, 0)) {
                            goods?.suggest_price = goods?.unit_list?.find { it?.level == "1" }?.suggest_price ?: "0"
                        } else {
                            goods?.useExternalSuggestPrice = true
                        }
                    }
                }
            }
            showProductEditDialog(goods)
            // This reset runs only after the dialog has been created from this stock, so
            // createDialog sees the filled-in level-1 price. The stock row then goes back to "0"
            // unless its own positive price was kept.
            if (goods?.useExternalSuggestPrice == false && TransformUtil.isFixedMultiUnit(goods?.ifFixed)) {
                goods?.suggest_price = "0"
            }
        }
    }

    private fun showProductLevelPopup(stock: Stock) {
        // Each popup is created for a single stock, and the listener below closes over that stock.
        val iosMenuDialog: ProductMultiUnitSelectPop = ProductMultiUnitSelectPop(activity)
        iosMenuDialog.setTitle(stock.name)

        val priceLevelAdapter = ProductLevelSelectAdapter(stock.product_level)
        // product_level_id was cleared in showKeyboard, so the adapter starts with no level
        // selected.
        priceLevelAdapter.setSelectLevelId(stock.product_level_id)

        priceLevelAdapter.setOnItemClickListener { adapter, _, i ->
            val levelEntity = adapter?.getItem(i) as GoodLevelEditEntity?
            // 尚未选择等级时
            if (TextUtils.isEmpty(stock.product_level_id)) {
                //处理商品多单位
                when {
                    TransformUtil.isFixedMultiUnit(stock.ifFixed) -> {
                        stock.useExternalSuggestPrice = false
                        if (stock.isAgent()) {
                            if (!BigDecimalUtils.greaterOther(stock.suggest_price, 0)) {
                                stock.suggest_price = stock.unit_list?.find { it?.level == "1" }?.suggest_price ?: "0"
                            } else {
                                stock.useExternalSuggestPrice = true
                            }
                        } else {
                            // No batch: a level price above 0 becomes the suggest price and is
                            // kept after the dialog. For example, a level price of "12" sets
                            // suggest_price to "12" and sets the flag to true. A level price of
                            // "0" falls back to the level-1 unit price.
                            if (TextUtils.isEmpty(stock.batch_number) && stock.is_batch_sell == "0") {
                                //无批次 取等级价格，否则取一级单位的建议价
                                if (!BigDecimalUtils.greaterOther(levelEntity?.price, 0)) {
                                    stock.suggest_price = stock.unit_list?.find { it?.level == "1" }?.suggest_price ?: "0"
                                } else {
                                    stock.suggest_price = levelEntity?.price ?: "0"
                                    stock.useExternalSuggestPrice = true
                                }
                            } else {
                                //有批次 批次价格取值
                                if (BigDecimalUtils.greaterOther(stock.suggest_price, 0)) {
                                    stock.useExternalSuggestPrice = true
                                } else {
                                    if (!stock.useExternalSuggestPrice)
                                        stock.suggest_price = stock.unit_list?.find { it?.level == "1" }?.suggest_price ?: "0"
                                }
                            }
                        }
                    }
                    // For items that are neither fixed multi-unit nor agent, only those without a
                    // batch take a positive level price. A level price that NumberUtils turns into
                    // 0 or less leaves suggest_price unchanged.
                    !stock.isAgent() -> {
                        //非代销以及没批次商品
                        if (TextUtils.isEmpty(stock.batch_number) && stock.is_batch_sell == "0") {
                            if (NumberUtils.toDouble(levelEntity?.price) > 0) {
                                stock.suggest_price = levelEntity?.price
                            }
                        }
                    }
                }
            }
            // The chosen level's id, name and price are recorded whatever the price branch did,
            // and all three are null if the item could not be read.
            stock.product_level_id = levelEntity?.level_id
            stock.product_level_name = levelEntity?.name
            stock.product_level_price = levelEntity?.price
            iosMenuDialog.dismiss()

            showProductEditDialog(stock)
            // As in showKeyboard, the reset follows dialog creation and applies only to fixed
            // multi-unit items whose price did not come from the stock or the level.
            if (stock.useExternalSuggestPrice == false) {
                if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                    stock.suggest_price = "0"
                }
            }
        }


        iosMenuDialog.setAdapter(priceLevelAdapter)
        // The popup is anchored to this fragment's recycler view.
        iosMenuDialog.show(recyclerView)

    }

    private fun showProductEditDialog(stock: Stock) {
        // Without a host activity no dialog opens, and the tap has no effect.
        val act = goodsListActivity
        act?.let {
            // Dialogs are chosen in this order. First comes the customized keyboard for
            // calibration items when the sell template id is "2". Next is the multi-unit keyboard
            // for fixed multi-unit items, then the FIFO keyboard for agent FIFO items, and finally
            // the standard keyboard.
            if (TransformUtil.isCalibration(stock.ifFixed) && SystemSetting.getSellTemplateId() == "2") {
                keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                // The customized and multi-unit helpers need the host cast to Base2Activity, while
                // the FIFO and standard ones use the fragment's activity as AppCompatActivity.
                val customized = keyboardHelperSaleCustomized?.createDialog(
                    act as Base2Activity,
                    false,
                    stock,
                    act.warehouseId,
                    act.roundingType,
                    act.roundingMethod,
                    act.precision
                )
                customized?.show()
                keyboardHelperSaleCustomized?.setOnClickListener(object :
                    KeyboardHelperSaleCustomized.OnClickListener {
                    override fun onConfirm(item: GoodsItem) {
                        // Adding to the activity's list comes first, so the adapter then receives
                        // the list with the new item included.
                        act.addProduct(item)
                        if (adapter != null) {
                            adapter.setSelectList(act.productList)
                        }
                    }

                    override fun remove(item: GoodsItem) {

                    }
                })
            } else if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                // Only this dialog is told whether subtotals may be edited, taken from the current
                // sales settings.
                val multiUnit = keyBoardHelperMultiUnit?.createDialog(
                    act as Base2Activity,
                    false,
                    stock,
                    SalesSettingsUtils.isSubtotalsModified(),
                    act.warehouseId,
                    act.roundingType,
                    act.roundingMethod,
                    act.precision,
                    act.customId
                )
                multiUnit?.show()
                keyBoardHelperMultiUnit?.setOnClickListener(object :
                    KeyBoardHelperMultiUnit.OnClickListener {
                    override fun onConfirm(item: GoodsItem) {
                        act.addProduct(item)
                        if (adapter != null) {
                            adapter.setSelectList(act.productList)
                        }
                    }
                })

            } else {
                if (stock.isAgentFifo()) {
                    // The FIFO helper is a local value, not kept in a field. The return below
                    // keeps the standard keyboard from opening as well.
                    val khNewFifo = KeyboardHelper_Sale_New_FIFO()
                    khNewFifo.createDialog(
                        activity as AppCompatActivity,
                        stock,
                        act.warehouseId,
                        act.roundingType,
                        act.roundingMethod,
                        act.precision,
                        act.customId
                    )
                        .show()
                    khNewFifo.setOnClickListener(object : KeyboardHelper_Sale_New_FIFO.OnClickListener {
                        override fun onConfirm(item: GoodsItem) {
                            act.addProduct(item)
                            if (adapter != null) {
                                adapter.setSelectList(act.productList)
                            }
                        }

                        override fun remove(item: GoodsItem) {

                        }
                    })
                    return
                }
                keyboardSaleNew = KeyboardHelper_Sale_New()
                val khNew = keyboardSaleNew?.createDialog(
                    activity as AppCompatActivity,
                    stock,
                    act.warehouseId,
                    act.roundingType,
                    act.roundingMethod,
                    act.precision,
                    act.customId
                )
                khNew?.show()

                keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                    override fun onConfirm(item: GoodsItem) {
                        act.addProduct(item)
                        if (adapter != null) {
                            adapter.setSelectList(act.productList)
                        }
                    }

                    override fun remove(item: GoodsItem) {

                    }
                })
            }
        }


    }

    /**
     * Lets the host re-sync the selection marks after it changes productList itself. With no host
     * activity, the adapter receives null.
     */
    fun fresh() {
        if (adapter != null) {
            adapter.setSelectList(goodsListActivity?.productList)
        }
    }

    /**
     * Null when the fragment is detached or hosted by a different activity. Every
     * goodsListActivity?. call above then becomes a no-op or falls back to its default.
     */
    private val goodsListActivity: SalesBrevityGoodListActivity?
        get() = activity as? SalesBrevityGoodListActivity

}
