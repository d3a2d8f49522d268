/*
 * Runs a sales-return screen. It shows a two-column product grid filtered by warehouse, category,
 * goods type, a side list and search text. Tapping a product adds an edited GoodsReturnItem to
 * productList, and boxes, a note with images and a customer can be attached to the order. The
 * filter state sits in fields (warehouseId, categoryId, goodTypeId, agentSellId and the side
 * adapters' selectId) that onLoad(false) reads for each 50-item page; onLoad() first rebuilds the
 * side column for types "1" and "2". Each change to productList is followed by setSelectList on
 * the grid adapter and refreshGoodNum, which also calls count(), so the badge, totals and bottom
 * buttons match the list. After a save, returnSaveOrderResult stores the detail, clears all order
 * state and opens a success dialog whose print action goes through judgementConnection; the
 * printer observer is registered only between onStart and onStop.
 */
package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.adapter.GoodsLeftCommonAdapter
import com.solsarex.saas.adapter.SalesReturnGoodListAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.GoodsReturnItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.PlasticBoxParams
import com.solsarex.saas.entity.SalesOrderReturnParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.SellReturnDetail
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.product.ProductCodeScanActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.service.WarehouseService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.keyboard.KeyBoardHelperBox
import com.solsarex.saas.util.keyboard.sales_return.KeyboardHelperSaleReturn
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.NoteAndImageInputDialog
import com.solsarex.saas.view.dialog.SalesReturnCashierDialog
import com.solsarex.saas.view.dialog.SalesReturnSuccessDialog
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.pop.SalesReturnGoodCartPop
import com.solsarex.saas.view.pop.SpinnerPop_Common
import com.solsarex.saas.widget.SpacesItemDecoration

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_sales_return_good_list.*

@Suppress("UNCHECKED_CAST")
class SalesReturnGoodListActivity : PullToRefreshActivity<SalesReturnGoodListAdapter, Stock>(),
        PrinterObserver {

    companion object {
        /**
         * Opens the screen with no extras. The warehouse, customer and filters all start from
         * defaults and stored settings read in onInit, not from the intent.
         */
        fun start(activity: Activity?) {
            val intent = Intent(activity, SalesReturnGoodListActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    // Built on first access and holds this activity. The box fetch, image upload, print and share
    // requests all go through this one instance.
    internal val presenter: SalesReturnGoodListPresenter by lazy {
        SalesReturnGoodListPresenter(this)
    }
    // Null or empty keeps the data area and the bottom bar hidden behind the empty-warehouse view,
    // and makes onLoad(false) return before any request. It is replaced only through the warehouse
    // picker.
    private var warehouseId: String? = null
    // An empty string means no category. The picker's dismiss handler treats null or empty as
    // unselected and turns the label back to the neutral color; any other id keeps it red.
    private var categoryId: String? = ""
    // Compared as a string everywhere. "1" fills the side list with batches and filters by batch,
    // "2" fills it with owners and may add agent batches, and any other value hides both side
    // lists.
    private var goodTypeId: String? = "0"// 0全部商品 1自营商品 2代卖商品
    // Filled from the value of the selected agent batch entry. It is sent to the product query
    // only while goodTypeId is "2", and it is reset to null whenever the warehouse or goods type
    // changes.
    private var agentSellId: String? = null// 代卖批次的agent_sell_id

    // Two columns, which matches the span count given to SpacesItemDecoration at the end of
    // onInit.
    override fun onCreateLayoutManager(): RecyclerView.LayoutManager? {
        return GridLayoutManager(this, 2)
    }

    override fun onCreateAdapter(): SalesReturnGoodListAdapter? {
        return SalesReturnGoodListAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_sales_return_good_list
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    // Side column for types "1" and "2". Its selectId is the batch number or owner id sent to
    // getProductList, and getAgentBatchList also passes it to containerStat, so the agent batch
    // list is scoped to the selected owner.
    private var leftAdapter = GoodsLeftCommonAdapter(null, 1)
    // Agent batch entries carry container_no as id and agent_sell_id as value. Only the value
    // reaches the product query, through agentSellId.
    private var agentBatchAdapter = GoodsLeftCommonAdapter(null, 1)
    // Recomputed on every cart tap from the current layout, so it follows the real position of the
    // bottom bar.
    private var goodCartPopHeight = 0
    // Cache of boxes for this order. It is filled by returnBoxData or by confirming the box
    // keyboard, and read by count(), setBoxAttr and buildParams. It is cleared only after a save.
    val boxList = arrayListOf<Box>()
    // Kept across openings of the note dialog so that reopening shows the earlier input. It is
    // written into the params by buildParams and reset in returnSaveOrderResult.
    private var note: String? = null
    private var uploadImageList = arrayListOf<UploadImageEntity>()
    // Kept as a field so that upload results (returnUploadImageData) and picked images (request
    // 188) reach the dialog that is open. Each new opening replaces it.
    private var noteAndImageInputDialog: NoteAndImageInputDialog? = null
    // 选中商品列表
    var productList: ArrayList<GoodsReturnItem> = arrayListOf()
    // 顾客信息
    var customId: String? = null
    // Public so that code outside this file can set it. This activity only dismisses it after a
    // save and pushes a changed customer into it from onActivityResult.
    var salesReturnCashierDialog: SalesReturnCashierDialog? = null
    // 退货单详情
    private var returnDetail: SellReturnDetail? = null

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("销售退货")
        // Blocks emoji input before the text reaches the debounced search below.
        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // skipInitialValue stops a load when the listener attaches. Each burst of typing reloads
        // the first page only after Constant.TEXT_CHANGE_TIME_SPANS ms of quiet. Emissions are
        // moved back to the main thread because debounce delivers on a background scheduler and
        // onLoad touches views.
        et_search.textChangeEvents()
                .skipInitialValue()
                .debounce(Constant.TEXT_CHANGE_TIME_SPANS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onLoad(false)
                }

        // The scan screen is started with this activity as its host. The 102 branch of
        // onActivityResult puts a returned "result" string into the search box and reloads.
        iv_scan.setOnClickListener { ProductCodeScanActivity.start(this@SalesReturnGoodListActivity) }

        // 默认使用全局仓库
        warehouseId = SpEntityUtil.getGlobalWarehouse()?.warehouse_id
        // Without a global warehouse the grid and bottom bar stay hidden, and only the warehouse
        // prompt is visible until one is picked.
        if(warehouseId.isNullOrEmpty()){
            ll_data.visibility = View.GONE
            ll_warehouse_empty.visibility = View.VISIBLE
            ll_bottom.visibility = View.GONE
        }else{
            ll_data.visibility = View.VISIBLE
            ll_warehouse_empty.visibility = View.GONE
            ll_bottom.visibility = View.VISIBLE
            // The global warehouse is read a second time for its name. The id above and this name
            // come from the same stored setting.
            tv_warehouse.text = SpEntityUtil.getGlobalWarehouse()?.name
        }

        // Both views open the same picker. It is fetched fresh from the server on every tap, with
        // no caching.
        tv_select_warehouse.setOnClickListener { getWarehouseList() }
        rl_warehouse.setOnClickListener { getWarehouseList() }
        rl_category.setOnClickListener { getCategoryList() }
        // The three options are rebuilt on each tap, and selectType 2 routes the choice to the
        // goods-type branch of showWarehouseSelectPop. The ids match the strings that goodTypeId
        // is compared against.
        rl_good_type.setOnClickListener {
            val goodTypeList = arrayListOf<CommonFilterSelectEntity>()
            goodTypeList.add(CommonFilterSelectEntity("0", "全部商品"))
            goodTypeList.add(CommonFilterSelectEntity("1", "自营商品"))
            goodTypeList.add(CommonFilterSelectEntity("2", "代卖商品"))
            showWarehouseSelectPop(2, goodTypeList)
        }

        rcy_left.layoutManager = LinearLayoutManager(this)
        rcy_left.adapter = leftAdapter
        // The "all" entry has a null id, so picking it clears the batch or owner filter. Any pick
        // resets paging by loading the first page.
        leftAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View?, position: Int ->
            val entity = adapter.getItem(position) as CommonFilterSelectEntity
            leftAdapter.selectId = entity.id
            leftAdapter.selectPosition = position
            adapter.notifyDataSetChanged()
            onLoad(false)
        }
        rcy_agent_batch.layoutManager = LinearLayoutManager(this)
        rcy_agent_batch.adapter = agentBatchAdapter
        // Besides marking the row, this copies the entry's value into agentSellId. That copy is
        // the only way an agent batch choice reaches the product query.
        agentBatchAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View?, position: Int ->
            val entity = adapter.getItem(position) as CommonFilterSelectEntity
            agentBatchAdapter.selectId = entity.id
            agentBatchAdapter.selectPosition = position
            agentSellId = entity.value
            adapter.notifyDataSetChanged()
            onLoad(false)
        }
        // Checking swaps the owner list for the agent batch list and refetches it for the current
        // owner. The fetch selects the first entry and sets agentSellId, but it does not reload
        // products. Unchecking only swaps visibility, and agentSellId keeps its value.
        cb_container.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                rcy_left.visibility = View.GONE
                rcy_agent_batch.visibility = View.VISIBLE
                getAgentBatchList()
            } else {
                rcy_left.visibility = View.VISIBLE
                rcy_agent_batch.visibility = View.GONE
            }
        }
        // 箱数
        ll_box.setOnClickListener {
            // The box catalogue is fetched through the presenter only while the cache is empty.
            // Once returnBoxData fills boxList, later taps open the dialog directly.
            if (boxList.isEmpty()) {
                presenter.getBoxList()
            } else {
                showBoxDialog()
            }
        }
        // 备注
        rl_note.setOnClickListener { showNoteAndImageInputDialog() }
        // 选择顾客
        customId = "0"
        // A customId of "0" goes with the generic customer label. A pick from the customer list
        // (request 78) replaces both, and returnSaveOrderResult restores them.
        tv_custom_name.text = "顾客"
        rl_custom.setOnClickListener { CustomerListActivity.start(this@SalesReturnGoodListActivity) }
        // 购物车
        rl_shopping_cart.setOnClickListener {
            // Computed at tap time, when the layout is measured. For example, bottom bar top 1500
            // px, toolbar 168 px, status bar 72 px and 48 dp at density 3 (144 px) give 1884 px
            // for the cart pop.
            goodCartPopHeight = ll_bottom.top + toolbar.height +
                    StatusBarUtils.getStatusBarHeight(this@SalesReturnGoodListActivity) +
                    DensityUtil.dip2px(this@SalesReturnGoodListActivity, 48f)
            // The cart opens only when something is selected. refreshGoodNum also hides the cart
            // view while the list is empty.
            if (productList.size > 0) {
                showGoodCartPop()
            }
        }
        // 保存
        rl_save.setOnClickListener(SalesReturnCashierClickListener(this))
        // Run once at start so the empty tip is shown and the cart and save views are hidden
        // before any product is picked.
        refreshGoodNum()
        // Two columns with 8 dp spacing, matching the grid layout manager.
        recyclerView.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
    }

    // Loads the left filter column for the current goods type and then the first product page. For
    // "1" the column is built from batches, for "2" from owners. Each list starts with an "all"
    // entry whose id is null, and that entry is selected before onLoad(false) runs, so the first
    // product page is never filtered by batch or owner. For type "0" (no side column) the first
    // product page loads at once.
    override fun onLoad() {
        when (goodTypeId) {
            "1" -> {
                // Shop settings are read on each load. A no_batch_cancel_stock value of exactly
                // "1" is forwarded, and anything else, including missing settings, sends null.
                val shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                StockService.getBatchList(
                        warehouseId,
                        null,
                        et_search.text.toString(),
                        null,
                        true,
                        null,
                        if ("1" == shopSetEntity?.no_batch_cancel_stock) "1" else null)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<List<BatchInfo>>() {
                            override fun onSucceed(t: List<BatchInfo>?) {
                                // Rebuilt from scratch on each call, so batches from an earlier
                                // warehouse or search never linger.
                                leftAdapter.data.clear()
                                leftAdapter.data.add(CommonFilterSelectEntity(null, "全部批次"))
                                t?.forEach {
                                    leftAdapter.data.add(CommonFilterSelectEntity(it.batch_number, it.name))
                                }
                                if (leftAdapter.data.isNotEmpty()) {
                                    leftAdapter.selectId = leftAdapter.data[0].id
                                    leftAdapter.selectPosition = 0
                                }
                                leftAdapter.notifyDataSetChanged()
                                onLoad(false)
                            }
                        })
            }
            "2" -> {
                // Page start 0 with Int.MAX_VALUE as the size asks for every owner of the
                // warehouse in one response.
                AgentService.getOwnerListCommon(0, Int.MAX_VALUE, warehouseId)
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<ListData<OwnerInfo>>() {
                            override fun onSucceed(t: ListData<OwnerInfo>?) {
                                leftAdapter.data.clear()
                                leftAdapter.data.add(CommonFilterSelectEntity(null, "全部货主"))
                                t?.list?.forEach {
                                    leftAdapter.data.add(CommonFilterSelectEntity(it.owner_id, it.name))
                                }
                                if (leftAdapter.data.isNotEmpty()) {
                                    leftAdapter.selectId = leftAdapter.data[0].id
                                    leftAdapter.selectPosition = 0
                                }
                                leftAdapter.notifyDataSetChanged()
                                onLoad(false)
                            }
                        })
            }
            else -> onLoad(false)
        }
    }

    /**
     * 获取代卖商品批次列表
     */
    private fun getAgentBatchList() {
        // Uses the same no_batch_cancel_stock rule as the batch list. The owner currently selected
        // in leftAdapter scopes the containers, and null means all owners.
        val shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        StockService.containerStat(
                warehouseId,
                leftAdapter.selectId, "0", null, null,
                if ("1" == shopSetEntity?.no_batch_cancel_stock) "1" else null, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Container>>() {
                    override fun onSucceed(list: List<Container>?) {
                        agentBatchAdapter.data.clear()
                        list?.forEachIndexed { index, container ->
                            val entity = CommonFilterSelectEntity()
                            entity.id = container.container_no
                            // Only a first entry literally named "全部" is relabeled, so the all
                            // entry reads like the one in the batch list. Other names pass through
                            // unchanged.
                            entity.name = if (index == 0 && container.name == "全部") "全部批次" else container.name
                            entity.value = container.agent_sell_id
                            agentBatchAdapter.data.add(entity)
                        }
                        // The first entry becomes selected and its agent_sell_id becomes
                        // agentSellId. An empty response leaves agentSellId at its previous value.
                        if (agentBatchAdapter.data.isNotEmpty()) {
                            agentBatchAdapter.selectId = agentBatchAdapter.data[0].id
                            agentBatchAdapter.selectPosition = 0
                            agentSellId = agentBatchAdapter.data[0].value
                        }
                        agentBatchAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Nothing loads while no warehouse is chosen, which keeps the hidden grid empty.
        if(warehouseId.isNullOrEmpty())return
        // The base class's listData gives the offset, and each request asks for 50 items from it.
        val start = listData.getPageStart(isLoadMore)
        StockService.getProductList(
                start,
                50,
                goodTypeId,
                warehouseId,
                et_search.text.toString(),
                categoryId,
                if (goodTypeId == "2") leftAdapter.selectId else null,
                if (goodTypeId == "1") leftAdapter.selectId else null,
                if (goodTypeId == "2") agentSellId else null,
                null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Stock>>() {
                    override fun onSucceed(t: ListData<Stock>?) {
                        // The offset used by this request is written into the response before
                        // onLoadSuccess, so the base class sees the start that was asked for.
                        t?.let {
                            it.start = start
                            onLoadSuccess(it)
                        }
                        // The empty view is set after every successful page, so an empty first
                        // page shows the no-data text.
                        adapter.setEmptyView(getEmptyView())
                    }

                    override fun showPageView(): IPageView {
                        return pageView
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // A new GoodsReturnItem is built on every tap, so tapping the same stock twice adds two
        // separate lines to productList.
        val stock = adapter.getItem(position) as Stock
        val entity = GoodsReturnItem()
        entity.img_url = stock.img_url
        entity.agent_sell_id = stock.agent_sell_id
        entity.batch_number = stock.batch_number
        entity.container_no = stock.container_no
        entity.owner_id = stock.owner_id
        entity.board_id = stock.board_id
        entity.product_id = stock.product_id
        // A null define_name becomes an empty string, so the edit dialog and the cart never get a
        // null name.
        entity.name = if (null == stock.define_name) "" else stock.define_name
        entity.ifFixed = stock.ifFixed
        entity.fixed_weight = stock.fixed_weight
        entity.board_number = stock.board_number
        entity.owner_name = stock.owner_name
        entity.package_unit_name = stock.package_unit_name
        // The stock's unit_list is what the edit dialog offers as return units.
        entity.return_unit_list = stock.unit_list
        entity.product_level = stock.product_level
        entity.product_level_state = stock.product_level_state
        // The level picker appears only when levels exist and product_level_state is "0".
        // Otherwise the item goes straight to the quantity keyboard.
        if (entity.product_level != null &&
                entity.product_level!!.size > 0 &&
                entity.product_level_state == "0"
        ) {
            showProductLevelPopup(entity)
        } else {
            showGoodEditDialog(entity)
        }
    }

    private fun showProductLevelPopup(entity: GoodsReturnItem) {
        val spinnerPop = ProductMultiUnitSelectPop(activity)
        val adapter = ProductLevelSelectAdapter(entity.product_level)
        // The level id of a new item is still unset here, so no level starts preselected.
        adapter.setSelectLevelId(entity.product_level_id)
        adapter.setOnItemClickListener { adapter1, _, position ->
            val bean = adapter1.getItem(position) as GoodLevelEditEntity?
            entity.product_level_id = bean?.level_id
            entity.product_level_name = bean?.name
            spinnerPop.dismiss()
            showGoodEditDialog(entity)
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setTitle(entity.name)
        spinnerPop.show(recyclerView)
    }

    // A position of -1 means a new line. Any other position is the cart index being edited.
    private fun showGoodEditDialog(entity: GoodsReturnItem, position: Int = -1) {
        val khsr = KeyboardHelperSaleReturn().initDialog(
            this@SalesReturnGoodListActivity, false, entity
        )
        khsr.setOnClickListener(object : KeyboardHelperSaleReturn.OnClickListener {
            override fun onConfirm(goodsItem: GoodsReturnItem) {
                // Appending adds a new line. Editing removes the old item and inserts the result
                // at the same index, so cart order stays the same; editing index 2 of 4 leaves 4
                // items with the new one at index 2.
                if (position == -1) {
                    productList.add(goodsItem)
                } else {
                    productList.removeAt(position)
                    productList.add(position, goodsItem)
                }
                (adapter as SalesReturnGoodListAdapter).setSelectList(productList)
                refreshGoodNum()
            }
        })
        khsr.show()
    }

    private fun showGoodCartPop() {
        // The arrow points down while the cart is open. The dismiss listener below turns it back
        // up.
        tv_total_number.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.mipmap.ic_arrow_down8,
            0
        )
        // The pop receives productList itself, so the delete and clear dialogs change the list the
        // pop displays.
        val pop = SalesReturnGoodCartPop(
            this, 0, productList, goodCartPopHeight)
        pop.showAtLocation(ll_bottom, Gravity.TOP, 0, 0)
        pop.setOnDismissListener {
            tv_total_number.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_arrow_up8,
                0
            )
        }
        pop.setListener(object : SalesReturnGoodCartPop.Listener {
            override fun onDelete(position: Int) {
                showDeleteGoodDialog(pop, position)
            }

            override fun onItemClick(position: Int) {
                // Reopens the quantity keyboard for that line with its index, so the result
                // replaces the line instead of adding one.
                productList[position]?.let {
                    showGoodEditDialog(it, position)
                }
            }

            override fun onClear() {
                showClearGoodDialog(pop)
            }

            override fun onConfirm() {

            }
        })
    }

    private fun showDeleteGoodDialog(pop: SalesReturnGoodCartPop?, position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // Removing the last line also closes the cart, because an empty cart has nothing
                // to show.
                productList.removeAt(position)
                pop?.adapter?.notifyDataSetChanged()
                if (productList.isEmpty()) {
                    pop?.dismiss()
                } else {
                    pop?.refreshGoodView()
                }
                (adapter as SalesReturnGoodListAdapter).setSelectList(productList)
                refreshGoodNum()
                dialog.dismiss()
            }
        })
    }

    private fun showClearGoodDialog(pop: SalesReturnGoodCartPop?) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定清空商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // Clearing empties the shared list in place, and the grid, the totals and the pop
                // all see the empty list.
                productList.clear()
                (adapter as SalesReturnGoodListAdapter).setSelectList(productList)
                refreshGoodNum()
                pop?.dismiss()
                dialog.dismiss()
            }
        })
    }

    private fun refreshGoodNum() {
        if (productList.size > 0) {
            val stringBuilder = StringBuilder()
            // Both totals are read from productList. For example, 3 pieces and 12.5 weight give
            // "3件", a newline, then 12.5 and the weight unit; 0 pieces with 12.5 weight give only
            // the weight line; both zero give "0件".
            if (NumberUtils.toDouble(GoodUtil.getTotalCount3(productList)) == 0.0 &&
                    NumberUtils.toDouble(GoodUtil.getTotalNetWeight3(productList)) == 0.0) {
                stringBuilder.append("0件")
            } else {
                if (NumberUtils.toDouble(GoodUtil.getTotalCount3(productList)) != 0.0) {
                    stringBuilder.append(NumberUtils.toStringDecimal(GoodUtil.getTotalCount3(productList)))
                    stringBuilder.append("件")
                }
                if (NumberUtils.toDouble(GoodUtil.getTotalNetWeight3(productList)) != 0.0) {
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append("\n")
                    }
                    stringBuilder.append(NumberUtils.toStringDecimal(GoodUtil.getTotalNetWeight3(productList)))
                    stringBuilder.append(SystemSetting.getWeightUnit())
                }
            }
            tv_total_number.text = stringBuilder
            tv_select_num.text = "${productList.size}"
            // Visibility changes only when the current state differs, so repeat calls leave the
            // views as they are.
            if (tv_product_empty_tip.visibility == View.VISIBLE) {
                tv_product_empty_tip.visibility = View.GONE
            }
            if (rl_shopping_cart.visibility == View.GONE) {
                rl_shopping_cart.visibility = View.VISIBLE
            }
            if (rl_save.visibility == View.GONE) {
                rl_save.visibility = View.VISIBLE
            }
        } else {
            if (tv_product_empty_tip.visibility == View.GONE) {
                tv_product_empty_tip.visibility = View.VISIBLE
            }
            if (rl_shopping_cart.visibility == View.VISIBLE) {
                rl_shopping_cart.visibility = View.GONE
            }
            if (rl_save.visibility == View.VISIBLE) {
                rl_save.visibility = View.GONE
            }
        }
        // Runs in both branches, so the total amount also resets when the list empties.
        count()
    }

    fun count() {
        // 箱子金额
        val boxTotalAmount = GoodUtil.getBoxTotalAmount(boxList)
        // 商品金额
        var totalAmount = 0.0
        productList.forEach {
            totalAmount += NumberUtils.toDouble(it.amount)
        }
        tv_total_amount.text = "${NumberUtils.toStringDecimal(boxTotalAmount + totalAmount).formatMoneyText()}元"
        // Applies a 14f size to the "元" tag inside the amount text.
        SpanUtil.setTextSizeSpanContainTag(
            activity,
            tv_total_amount,
            tv_total_amount.text.toString(),
            "元",
            14f
        )
    }

    private fun getWarehouseList() {
        // Fetches the whole warehouse list in one request, from start 0 with Int.MAX_VALUE as the
        // count. The picker opens only after the response arrives.
        WarehouseService.list(0, Int.MAX_VALUE, 0,"1")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Warehouse>>() {
                    override fun onSucceed(t: ListData<Warehouse>?) {
                        val warehouseList = arrayListOf<CommonFilterSelectEntity>()
                        // A null response still opens the picker, with an empty list.
                        t?.let {
                            it.list?.forEach { warehouse ->
                                val warehouseEntity = CommonFilterSelectEntity()
                                warehouseEntity.id = warehouse.warehouse_id
                                warehouseEntity.name = warehouse.name
                                warehouseList.add(warehouseEntity)
                            }
                        }
                        showWarehouseSelectPop(0, warehouseList)
                    }

                    override fun showProgressDialog(): Context {
                        return this@SalesReturnGoodListActivity
                    }
                })
    }

    private fun getCategoryList() {
        // The whole category list is fetched on every tap and opens the picker with selectType 1.
        BuyService
                .categoryAllList
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>?>() {
                    override fun onSucceed(t: List<GoodsCategory>?) {
                        val list = arrayListOf<CommonFilterSelectEntity>()
                        t?.forEach {
                            val entity = CommonFilterSelectEntity()
                            entity.id = it.cat_id
                            entity.name = it.name
                            list.add(entity)
                        }
                        showWarehouseSelectPop(1, list)
                    }
                })
    }

    // selectType 0 means warehouse, 1 category, and any other value goods type. It picks which
    // label is highlighted, which field gives the preselected id and which branch handles the
    // click.
    private fun showWarehouseSelectPop(
        selectType: Int,
        commonFilterList: java.util.ArrayList<CommonFilterSelectEntity>
    ) {
        val spinnerPop = SpinnerPop_Common(this)
        val adapter = CommonFilterSelectAdapter(commonFilterList)
        // More than six entries cap the height at seven 56 dp rows plus 30 dp. At density 3 that
        // is 7 × 168 + 90 = 1266 px, and the list scrolls inside it.
        if (commonFilterList.size > 6) {
            spinnerPop.layoutParams.height =
                DensityUtil.dip2px(this, 56f) * 7 + DensityUtil.dip2px(this, 30f)
        } else {
            spinnerPop.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Starts as goodTypeId, but each branch below sets the preselected id for its own type.
        var selectId = goodTypeId
        when (selectType) {
            0 -> {
                tv_warehouse.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_F40C0C
                    )
                )
                tv_warehouse.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_arrow_up7,
                    0
                )
                selectId = warehouseId
            }
            1 -> {
                tv_category.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_F40C0C
                    )
                )
                tv_category.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_arrow_up7,
                    0
                )
                selectId = categoryId
            }
            else -> {
                tv_good_type.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_F40C0C
                    )
                )
                tv_good_type.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_arrow_up7,
                    0
                )
                selectId = goodTypeId
            }
        }
        adapter.selectId = selectId
        spinnerPop.setAdapter(adapter)
        spinnerPop.show(view_line)
        adapter.setOnItemClickListener { adapter1, _, position ->
            val entity = adapter1.getItem(position) as CommonFilterSelectEntity
            when (selectType) {
                0 -> {
                    // Picking the same warehouse does nothing. A new one clears the selected
                    // products, but boxes, note and customer stay as they were.
                    if (warehouseId != entity.id) {
                        warehouseId = entity.id
                        tv_warehouse.text = entity.name
                        // The data area is shown only when the new id is non-empty and the
                        // empty-warehouse view is still visible.
                        if(!warehouseId.isNullOrEmpty()) {
                            if (ll_warehouse_empty.visibility == View.VISIBLE) {
                                ll_data.visibility = View.VISIBLE
                                ll_warehouse_empty.visibility = View.GONE
                                ll_bottom.visibility = View.VISIBLE
                            }
                        }
                        productList.clear()
                        (this@SalesReturnGoodListActivity.adapter as SalesReturnGoodListAdapter).setSelectList(productList)
                        refreshGoodNum()
                        // Types "1" and "2" reset their side filters and rebuild the side list
                        // through onLoad(). Type "0" only reloads the first product page.
                        if (goodTypeId == "1" || goodTypeId == "2") {
                            leftAdapter.selectId = null
                            agentSellId = null
                            onLoad()
                        } else {
                            onLoad(false)
                        }
                    }
                }
                1 -> {
                    // Picking the current category again does not reload.
                    if (categoryId != entity.id) {
                        categoryId = entity.id
                        tv_category.text = entity.name
                        onLoad(false)
                    }
                }
                2 -> {
                    when (entity.id) {
                        "1" -> {
                            if (cb_container.visibility == View.VISIBLE) {
                                cb_container.visibility = View.GONE
                            }
                            rcy_left.visibility = View.VISIBLE
                            rcy_agent_batch.visibility = View.GONE

                            // Each goods type branch resets the side filters only when the type
                            // really changes. Choosing the current type again just reapplies
                            // visibility. Type "0" hides both side lists and loads products
                            // directly.
                            if (goodTypeId != entity.id) {
                                leftAdapter.selectId = null
                                agentSellId = null
                                goodTypeId = entity.id
                                tv_good_type.text = entity.name
                                onLoad()
                            }
                        }
                        "2" -> {
                            // Type "2" shows the agent batch checkbox and the side list.
                            // rcy_agent_batch visibility is left as it is here.
                            if (cb_container.visibility == View.GONE) {
                                cb_container.visibility = View.VISIBLE
                            }
                            rcy_left.visibility = View.VISIBLE

                            if (goodTypeId != entity.id) {
                                leftAdapter.selectId = null
                                agentSellId = null
                                goodTypeId = entity.id
                                tv_good_type.text = entity.name
                                onLoad()
                            }
                        }
                        else -> {
                            // The checkbox is hidden for this type, but its checked state is not
                            // changed.
                            if (cb_container.visibility == View.VISIBLE) {
                                cb_container.visibility = View.GONE
                            }
                            rcy_left.visibility = View.GONE
                            rcy_agent_batch.visibility = View.GONE

                            if (goodTypeId != entity.id) {
                                leftAdapter.selectId = null
                                agentSellId = null
                                goodTypeId = entity.id
                                tv_good_type.text = entity.name
                                onLoad(false)
                            }
                        }
                    }
                }
            }
            spinnerPop.dismiss()
        }
        // On dismiss the warehouse label always returns to neutral. The category and type labels
        // stay red, with a down arrow, while a non-default value is active.
        spinnerPop.setOnDismissListener {
            when (selectType) {
                0 -> {
                    tv_warehouse.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_line_title
                        )
                    )
                    tv_warehouse.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_arrow_down6,
                        0
                    )
                }
                1 -> {
                    if (categoryId.isNullOrEmpty()) {
                        tv_category.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_line_title
                            )
                        )
                        tv_category.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_arrow_down6,
                            0
                        )
                    } else {
                        tv_category.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_F40C0C
                            )
                        )
                        tv_category.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_arrow_down7,
                            0
                        )
                    }
                }
                else -> {
                    // "0" counts as no type filter, so only that value returns the label to the
                    // neutral color.
                    if (goodTypeId == "0") {
                        tv_good_type.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_line_title
                            )
                        )
                        tv_good_type.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_arrow_down6,
                            0
                        )
                    } else {
                        tv_good_type.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.color_F40C0C
                            )
                        )
                        tv_good_type.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.ic_arrow_down7,
                            0
                        )
                    }
                }
            }
        }
    }

    fun returnBoxData(list: List<Box>) {
        // Replaces the cached boxes and opens the dialog, so later ll_box taps use this list
        // without another fetch.
        boxList.clear()
        boxList.addAll(list)
        showBoxDialog()
    }

    private fun showBoxDialog() {
        // The keyboard starts from the current boxList. Its confirm callback replaces the list's
        // contents with the edited copy before updating the label and the total.
        val box = KeyBoardHelperBox(this, boxList, 2)
        box.onClickListener = object : KeyBoardHelperBox.OnClickListener {
            override fun onConfirm(
                list: List<Box>,
                boxTotalCount: Int?,
                totalDeposit: Double?
            ) {
                boxList.clear()
                boxList.addAll(list)
                setBoxAttr()
                count()
            }
        }
        box.show()
    }

    private fun setBoxAttr() {
        var showBox = false
        // The label is highlighted as soon as any box count parses to a nonzero int. Counts such
        // as "0" or text that does not parse leave the box count hidden.
        for (box in boxList) {
            if (NumberUtils.toInt(box.count) != 0) {
                showBox = true
                break
            }
        }
        if (!showBox) {
            tv_box_count_label.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            tv_box_count.visibility = View.GONE
        } else {
            tv_box_count_label.setTextColor(ContextCompat.getColor(this, R.color.color_4B5563))
            tv_box_count.visibility = View.VISIBLE
            // Shows the total from GoodUtil.getBoxTotalCount followed by "个".
            tv_box_count.text = "${GoodUtil.getBoxTotalCount(boxList)}个"
        }
    }

    private fun showNoteAndImageInputDialog() {
        // A new dialog is built on each opening, seeded with the saved note and images. It
        // replaces the reference used by the upload and picker callbacks.
        noteAndImageInputDialog = NoteAndImageInputDialog(this, note, uploadImageList)
        noteAndImageInputDialog?.setRightListener(object : NoteAndImageInputDialog.RightListener {
            override fun onClick(noteInput: String, uploadImageListInput: ArrayList<UploadImageEntity>) {
                note = noteInput
                // The image list is copied into the existing field rather than replaced, so code
                // holding uploadImageList sees the new contents.
                uploadImageList.clear()
                uploadImageList.addAll(uploadImageListInput)
                setNoteAttr()
            }
        })
        noteAndImageInputDialog?.show()
    }

    private fun setNoteAttr() {
        // The label shows the note text first. With no text but with images it shows "修改备注", and
        // with neither it falls back to the default label.
        if (!note.isNullOrEmpty()) {
            tv_note_label.text = note
        } else if (!uploadImageList.isNullOrEmpty()) {
            tv_note_label.text = "修改备注"
        } else {
            tv_note_label.text = "退货备注"
        }
    }

    fun uploadImageData(position: Int, imageFile: File) {
        // The list position is passed through so that returnUploadImageData can tell the dialog
        // which image slot the result belongs to.
        presenter.uploadImageData(position, imageFile)
    }

    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        // Does nothing while no note dialog has been opened. The result map is converted to a
        // mutable map for the dialog.
        noteAndImageInputDialog?.returnUploadImageData(isSuccess, position, t?.toMutableMap())
    }

    // 生成商品退货参数
    fun buildParams(state: String?, customId: String?, returnDate: String?, returnAmount: String?, accountId: String?): SalesOrderReturnParams{
        // sell_id is always "0" here, and the paid amount passes through
        // NumberUtils.toStringDecimal before being sent.
        val params = SalesOrderReturnParams()
        params.sell_id = "0"
        params.warehouse_id = warehouseId
        params.custom_id = customId
        params.paid_amount = NumberUtils.toStringDecimal(returnAmount)
        params.note = note
        params.state = state
        params.tdate = returnDate
        params.account_id = accountId
        val productParamsList = arrayListOf<GoodsReturnItem>()
        // The loop changes productList items in place. With the board setting off, board id and
        // number are cleared, and every line gets "0" for sell_id and sell_product_id.
        // productParamsList holds the same objects.
        for (product in productList) {
            if (!SystemSetting.isOpenBoard()) {
                product.board_id = null
                product.board_number = null
            }
            product.sell_id = "0"
            product.sell_product_id = "0"
            productParamsList.add(product)
        }
        params.products = productParamsList
        // Boxes with a count that parses to 0 are left out. For example, boxes counted 2 and 0
        // produce one materials entry with return_count "2" formatted by toStringDecimal.
        if (!boxList.isNullOrEmpty()) {
            // 添加箱子数据
            val returnBoxParamsList = arrayListOf<PlasticBoxParams>()
            for (box in boxList) {
                if (NumberUtils.toDouble(box.count) != 0.0) {
                    val returnBoxParams = PlasticBoxParams()
                    returnBoxParams.return_count = NumberUtils.toStringDecimal(box.count)
                    returnBoxParams.return_deposit = box.deposit
                    returnBoxParams.material_id = box.metarial_id
                    returnBoxParams.id = box.id
                    returnBoxParamsList.add(returnBoxParams)
                }
            }
            params.materials = returnBoxParamsList
        }
        // Images without a filename are skipped, so the request lists only those with a filename.
        if (!uploadImageList.isNullOrEmpty()) {
            // 添加图片信息
            val imgList = arrayListOf<UploadImageParams>()
            for (image in uploadImageList) {
                if (!TextUtils.isEmpty(image.filename)) {
                    val uploadImageParams = UploadImageParams()
                    uploadImageParams.filename = image.filename
                    uploadImageParams.url = image.url
                    imgList.add(uploadImageParams)
                }
            }
            params.images = imgList
        }
        return params
    }

    fun returnSaveOrderResult(t: SellReturnDetail?) {
        // Stored before anything else, because the print paths (judgementConnection, and the
        // printer callback and request 76) read returnDetail after the dialog shows.
        returnDetail = t
        // 关闭收银弹窗
        salesReturnCashierDialog?.dismiss()
        // 商品信息清空
        productList.clear()
        (adapter as SalesReturnGoodListAdapter).setSelectList(productList)
        refreshGoodNum()
        // 箱子信息清空
        boxList.clear()
        setBoxAttr()
        // 备注信息清空
        note = null
        uploadImageList.clear()
        setNoteAttr()
        // 顾客信息清空
        customId = "0"
        tv_custom_name.text = "顾客"
        // 成功弹窗
        val paymentInfo = when {
            // A null detail, an empty account_id or "0" shows the credit label. Otherwise the
            // label is the account name with the formatted paid amount, for example a name
            // followed by "(120.00元)".
            t?.account_id.isNullOrEmpty() || t?.account_id == "0" -> {
                "赊账"
            }
            else -> {
                val amount = NumberUtils.toStringDecimal(t?.paid_amount).formatMoneyText()
                "${t?.account_name}(${amount}元)"
            }
        }
        val vehicleNumberString = java.lang.StringBuilder()
        // Product names are joined with "/" and no trailing separator, so A, B and C give "A/B/C".
        t?.products?.forEachIndexed { index, product ->
            vehicleNumberString.append(product.name)
            if (index != (t.products ?: mutableListOf()).size - 1) {
                vehicleNumberString.append("/")
            }
        }
        // State "3" is passed as the draft flag. The return id is passed so that later detail,
        // print or share actions can use it.
        showSuccessDialog(
            t?.state == "3",
            t?.return_id,
            paymentInfo,
            t?.custom_name,
            vehicleNumberString.toString()
        )
    }

    private fun showSuccessDialog(
        isDraft: Boolean,
        returnId: String?,
        returnAmount: String,
        customName: String?,
        productName: String
    ) {
        val dialog =
            SalesReturnSuccessDialog.newInstance(isDraft, returnAmount, customName, productName)
        dialog.setClickListener(object : SalesReturnSuccessDialog.ClickListener {
            override fun onClick(type: Int) {
                // Type 0 opens the return detail with request code 16, type 1 prints through
                // judgementConnection using returnDetail, and type 2 shares through the presenter
                // by return id.
                when (type) {
                    0 -> {
                        val intent = Intent()
                        intent.setClass(
                            this@SalesReturnGoodListActivity,
                            SellReturnDetailActivity::class.java
                        )
                        intent.putExtra("ID", returnId)
                        activity?.startActivityForResult(
                            intent,
                            16
                        )
                    }
                    1 -> {
                        judgementConnection()
                    }
                    2 -> {
                        presenter.shareReturnOrder(returnId)
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, "successDialog")
    }

    private fun getEmptyView(): View {
        // A new view is inflated and filled with the no-data text on each call, sized to match the
        // parent.
        val emptyView: View = View.inflate(this, R.layout.layout_market_payment_empty, null)
        val layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        emptyView.layoutParams = layoutParams
        (emptyView.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView).text = "暂无数据"
        return emptyView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 102 puts the returned text into the search box and reloads the first page.
        // Request 78 changes the customer and the open cashier dialog. Request 188 passes picked
        // images to the note dialog. Request 76 resumes printing.
        when {
            (requestCode == 102 &&
                    resultCode == Activity.RESULT_OK) -> {
                val result = data?.getStringExtra("result")
                et_search.setText(result)
                onLoad(false)
            }
            (requestCode == 78 &&
                    resultCode == Activity.RESULT_OK) -> {
                if (data != null) {
                    // Only a different custom_id updates the field, the label and the cashier
                    // dialog. Picking the same customer again changes nothing.
                    val customer =
                        data.getSerializableExtra("intent_customer") as Custom?
                    if (customer?.custom_id != customId) {
                        customId = customer?.custom_id
                        tv_custom_name.text = customer?.name
                        salesReturnCashierDialog?.updateCustomInfo(customId, tv_custom_name.text.toString())
                    }
                }
            }
            (requestCode == 188) -> {
                val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
                noteAndImageInputDialog?.returnSelectImgResult(selectList)
            }
            (requestCode == 76 &&
                    resultCode == Activity.RESULT_OK) -> {
                if (data != null) {
                    // Printing restarts only when the result reports "intent_printer_connecting"
                    // and an order has been saved, so a settings visit before any save prints
                    // nothing.
                    if (data.getBooleanExtra("intent_printer_connecting", false)) {
                        if (returnDetail != null) {
                            judgementConnection()
                        }
                    }
                }
            }
        }
    }

    private fun judgementConnection() {
        // Type "E" needs a stored cloud printer id, so without one it opens printer settings, and
        // with one the presenter prints by return id. Other types need Bluetooth enabled; then "B"
        // prints the stored detail locally, and any other type only shows a toast.
        val type: String? = SpUtils.getString("sp_printer_type")
        if ("E" == type) {
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this)
            } else {
                presenter.sellReturnXpPrint(returnDetail?.return_id)
            }
        } else if (PrintManyUtils.checkBluetoothEnable(this)) {
            if ("B" == type) {
                returnDetail?.let {
                    PrintManyUtils.printRDSalesReturnOrder(this, it)
                }
            } else {
                ToastUtil.show("不支持的打印机类型")
            }
        }
    }

    override fun printerObserverCallback(p0: PrinterInterface<*>?, state: Int) {
        // Only type "B" reacts to connection changes. For any other type, or no type, the callback
        // ends before touching the UI.
        val type: String? = SpUtils.getString("sp_printer_type")
        if (type.isNullOrEmpty()) {
            return
        }
        if ("B" != type) {
            return
        }
        // Toasts and the print call are posted to the UI thread. On a successful connection,
        // judgementConnection runs again to print the saved return.
        runOnUiThread(object : Runnable {
            override fun run() {
                // 1 表示连接成功
                if (state != 1) {
                    ToastUtils.show("连接失败")
                } else {
                    ToastUtils.show("连接成功！")
                    judgementConnection()
                }
            }
        })
    }

    override fun printerReadMsgCallback(p0: PrinterInterface<*>?, p1: ByteArray?) {
    }

    override fun onStart() {
        super.onStart()
        // The observer is registered only while the screen is visible and is removed in onStop, so
        // callbacks reach the activity only between the two.
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }
}
