/*
 * Shows a two-column product grid for the hosting SalesBrevityGoodListActivity and lets the user
 * add products to that activity's productList through a keypad dialog. The grid can be filtered by
 * category, batch, FIFO batch type or board. onInit and loadLeftList ask the presenter for
 * category or batch lists, and the presenter answers through returnCategoryListResult,
 * returnBatchListResult, returnProductBoardList and the two onLoadGoods callbacks. Each filter
 * choice is stored in categoryId, batchNumber, isBatch or boardId, and onLoad reads these fields
 * on every refresh. A grid click runs a count check, a stock check, an optional level popup and
 * then showProductEditDialog, whose confirm callback adds the item and re-syncs the selection
 * marks.
 */
package com.solsarex.saas.module.sell.brevity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BoardSellBrevitySelectAdapter
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.adapter.GoodsLeftBatchTwoAdapter
import com.solsarex.saas.adapter.GoodsLeftCategoryTwoAdapter
import com.solsarex.saas.adapter.order_new.SalesBrevityGoodSelectAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.module.sell.BoardWholeSellActivity
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.pop.SalesBoardListSelectPop
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.fragment_sales_brevity_good_self_list.*

class SalesBrevityGoodSelfListFragment : PullToRefreshFragment<SalesBrevityGoodSelectAdapter, Stock>() {

    // Each keypad helper is replaced with a new instance every time showProductEditDialog runs, so
    // these fields only hold the most recently opened dialog of each kind.
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    // The presenter is created on first use and receives this fragment, so its results come back
    // through the public return… and onLoadGoods… methods below.
    private val presenter by lazy {
        SalesBrevityGoodSelfListPresenter(this)
    }
    // Holds the grid position of the product clicked most recently.
    private var initPosition = 0

    //先进先出规则
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()
    // Both FIFO flags are read once, when the fragment is constructed, so a settings change only
    // takes effect in a new fragment; isGoodsFifo is only passed through to the FIFO list query.
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()

    //是否启用板单
    private val isOpenBoard = SystemSetting.isOpenBoard()

    //板单-模糊搜索：是否开启EditText的TextChange事件
    private var isBoardSearchChangeListener = true

    //是否显示左侧批次栏
    private val isShowBatchLeft = SalesSettingsUtils.isShowBatchLeft()

    //是否显示左侧分类栏
    private val isShowCategoryLeft = SalesSettingsUtils.isShowCategoryLeft()
    // This is the category sent by onLoad. It is overwritten from the activity on each load unless
    // isCategoryClick is set, which happens when the user picks a category in the left column.
    private var categoryId: String? = null

    //点击分类后，加载时不再从页面取分类
    private var isCategoryClick = false


    // The adapter wraps the base class's list, so pages passed to onLoadSuccess become the grid's
    // data.
    override fun onCreateAdapter(): SalesBrevityGoodSelectAdapter {
        return SalesBrevityGoodSelectAdapter(list)
    }

    // The two columns match the span count of 2 given to SpacesItemDecoration in onInit.
    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    // Seeds the selection marks from the activity's productList, shows the left column if either
    // left-bar setting is on, builds that column, and wires the batch checkbox and the board
    // search field.
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        val activity = getGoodsListActivity()
        adapter.setSelectList(activity?.productList)
        requireView().findViewById<RecyclerView>(R.id.rcy_left).visibility = if (isShowCategoryLeft || isShowBatchLeft) View.VISIBLE else View.GONE

        loadLeftList()

        // The checkbox is disabled until the batch list or dialog is ready. It is enabled again by
        // showBatchListDialog, returnBatchListResult, returnBatchListErrorResult or the unchecked
        // branch below.
        cb_batch.setOnCheckedChangeListener { _, isChecked ->
            cb_batch.isEnabled = false
            if (isChecked) {
                // In FIFO mode the three fixed options (ids "0", "1", "2") go straight to a dialog
                // with no request; the chosen id is stored in isBatch.
                if (isBatchFifo) {
                    val mBatchInfoList = ArrayList<BatchInfo>()
                    mBatchInfoList.add(BatchInfo("0", "全部"))
                    mBatchInfoList.add(BatchInfo("1", "非批次"))
                    mBatchInfoList.add(BatchInfo("2", "批次"))
                    showBatchListDialog(mBatchInfoList, true)
                } else {
                    // In board mode the left column is swapped for the batch column before the
                    // result arrives; returnBatchListResult fills rcy_batch when the box is
                    // checked and boards are enabled.
                    if (isOpenBoard) {
                        requireView().findViewById<RecyclerView>(R.id.rcy_left).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rcy_batch).visibility = View.VISIBLE
                    }
                    // needRefresh is false, so opening the picker by itself does not reload the
                    // goods.
                    presenter.getBatchList(getGoodsListActivity()?.warehouseId, getGoodsListActivity()?.categoryId, false)
                }
            } else {
                // Unchecking restores the grid and hides the batch, search and board panels. The
                // left column reappears only when the category bar is enabled.
                if (isShowCategoryLeft) {
                    requireView().findViewById<RecyclerView>(R.id.rcy_left).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rcy_left).visibility = View.GONE
                }
                requireView().findViewById<RecyclerView>(R.id.rcy_batch).visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                vg_search.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcy_board).visibility = View.GONE
                cb_batch.isEnabled = true
            }
        }
        // The board search row stays hidden until returnProductBoardList shows the board panel.
        vg_search.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.vg_search).setBackgroundResource(R.color.transparent)
        requireView().findViewById<ClearEditText>(R.id.et_search).setBackgroundResource(R.drawable.shape_rec_e5e7eb_r8)
        et_search.filters = arrayOf(EmojiInputFilter())
        et_search.hint = "搜索板号"
        // Each edit queries the boards of the current batchNumber with the typed keyword. The
        // batch click handler clears the field with isBoardSearchChangeListener turned off, so
        // that clear sends no query.
        requireView().findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                if (!isBoardSearchChangeListener) return
                presenter.getProductBoardList(null, batchNumber, getGoodsListActivity()?.warehouseId, null, s.toString(), 2, true, false)
            }
        })
        // Adds 8dp gaps for the two-column grid.
        recyclerView.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
    }

    // The batch left bar takes priority over the category bar. When it is shown, the checkbox is
    // hidden because the batch choice lives in the left column. FIFO builds a fixed local list;
    // otherwise the list is fetched without reloading the goods.
    private fun loadLeftList(){
        if (isShowBatchLeft) { //按照批次顺序 -- 是否启用先进优先
            cb_batch.visibility = View.GONE
            if (isBatchFifo) {
                showBatchListFifoLeftView()
            } else {
                presenter.getBatchList(getGoodsListActivity()?.warehouseId, getGoodsListActivity()?.categoryId, false)
            }
        } else if (isShowCategoryLeft) { //按照分类顺序
            presenter.getCategoryList(getGoodsListActivity()?.warehouseId)
        }
    }

    // The page size is fixed at 15. The onLoadGoods callbacks treat any page shorter than 15 as
    // the last one, so these numbers must change together. The FIFO query filters by isBatch, and
    // the other query filters by batchNumber and boardId.
    override fun onLoad(isLoadMore: Boolean) {
        if (!isCategoryClick) {
            categoryId = getGoodsListActivity()?.categoryId
        }

        if (isBatchFifo) {
            presenter.getSelfGoodFifoList(listData.getPageStart(isLoadMore), 15, categoryId, getGoodsListActivity()?.word,
                    getGoodsListActivity()?.warehouseId, isBatch, getGoodsListActivity()?.customId, isGoodsFifo, isBatchFifo)
        } else {
            presenter.getSelfGoodList(listData.getPageStart(isLoadMore), 15, categoryId, getGoodsListActivity()?.word,
                    getGoodsListActivity()?.warehouseId, batchNumber, boardId, getGoodsListActivity()?.customId)
        }
    }

    /**
     * 商品分类
     **/
    fun returnCategoryListResult(categoryList: List<GoodsCategory>) {
        // Builds the category column with nothing preselected by the code; the highlight follows
        // later clicks and setCategoryId.
        goodsLeftCategoryAdapter = GoodsLeftCategoryTwoAdapter(categoryList as MutableList<GoodsCategory>)
        requireView().findViewById<RecyclerView>(R.id.rcy_left).layoutManager = LinearLayoutManager(activity)
        goodsLeftCategoryAdapter?.selectId = ""
        requireView().findViewById<RecyclerView>(R.id.rcy_left).adapter = goodsLeftCategoryAdapter
        // Picking a category clears the batch and board filters and resets the checkbox label. It
        // then reloads, and because isCategoryClick is now true, onLoad keeps this categoryId
        // instead of the activity's.
        goodsLeftCategoryAdapter?.setOnItemClickListener { adapter, view, position ->
            isCategoryClick = true
            val info = adapter.getItem(position) as GoodsCategory
            categoryId = info.cat_id
            batchNumber = null
            boardId = null
            requireView().findViewById<CheckBox>(R.id.cb_batch).text = "批次号"

            goodsLeftCategoryAdapter?.selectId = categoryId
            goodsLeftCategoryAdapter?.notifyDataSetChanged()

            refresh()

        }
    }

    /***
     * 左侧栏按照先进优先规则
     */
    private var isBatch: String? = null
    // Builds the FIFO left column from three fixed entries. A click stores the entry's id in
    // isBatch (for example "2") and reloads, so getSelfGoodFifoList receives it.
    private fun showBatchListFifoLeftView() {
        val mBatchInfoList = ArrayList<BatchInfo>()
        mBatchInfoList.add(BatchInfo("0", "全部"))
        mBatchInfoList.add(BatchInfo("1", "非批次"))
        mBatchInfoList.add(BatchInfo("2", "批次"))

        goodsLeftBatchAdapter = GoodsLeftBatchTwoAdapter(mBatchInfoList)
        requireView().findViewById<RecyclerView>(R.id.rcy_left).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rcy_left).adapter = goodsLeftBatchAdapter
        goodsLeftBatchAdapter!!.setOnItemClickListener { adapter, view, position ->

            val info = adapter.getItem(position) as BatchInfo
            isBatch = info.batch_number

            goodsLeftBatchAdapter?.selectId = isBatch
            goodsLeftBatchAdapter?.notifyDataSetChanged()

            refresh()
        }
    }

    /**
     * 批次
     **/
    private var batchListDialogAdapter: CommonFilterSelectAdapter? = null
    private var goodsLeftBatchAdapter: GoodsLeftBatchTwoAdapter? = null
    // null means no batch filter. The string "null" used as the id of the prepended all-row is
    // mapped back to null by the click handlers.
    private var batchNumber: String? = null
    // Set when a board row is picked; cleared by a category click.
    private var boardId: String? = null
    private var boardSellSelectAdapter: BoardSellBrevitySelectAdapter? = null
    private var goodsLeftCategoryAdapter: GoodsLeftCategoryTwoAdapter? = null

    // On a failed batch request, re-enables the checkbox that the change listener disabled.
    fun returnBatchListErrorResult() {
        cb_batch.isEnabled = true
    }

    // Called for both picker loads and dialog keyword searches. needRefresh decides whether the
    // goods reload afterwards, and isBatchDialogSearch routes the results into the open dialog.
    fun returnBatchListResult(batchInfoList: List<BatchInfo>, needRefresh: Boolean, isBatchDialogSearch: Boolean = false) {
        val batchInfoList = batchInfoList as ArrayList<BatchInfo>
        // Prepends an all-row whose id is the string "null". The list received from the presenter
        // is cast and changed in place.
        batchInfoList.add(0, BatchInfo("null", "全部"))
        val shopSettingsEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)

        //非批次商品隐藏
        if (shopSettingsEntity?.is_hides_non_batch_product == "1") {
            val ite = batchInfoList.iterator()
            while (ite.hasNext()) {
                val batchInfo: BatchInfo = ite.next()
                if (batchInfo.batch_number.equals("")) {
                    ite.remove()
                }
            }
        }

        // 弹框搜索
        if (isBatchDialogSearch) {
            batchListDialogAdapter?.data?.clear()

            val list = ArrayList<CommonFilterSelectEntity>()
            for (batchInfo in batchInfoList) {
                val entity = CommonFilterSelectEntity()
                entity.id = batchInfo.batch_number
                entity.name = batchInfo.name
                list.add(entity)
            }
            batchListDialogAdapter?.setNewData(list)
            return
        }

        // Picks where the list is shown. Checked with boards on uses the rcy_batch column. Checked
        // with boards off uses a popup when the category bar is on or neither left bar is on.
        // Every other case, such as the initial left-bar load, uses the left column with the
        // all-row highlighted.
        if (cb_batch.isChecked && isOpenBoard) {
            requireView().findViewById<RecyclerView>(R.id.rcy_batch).layoutManager = LinearLayoutManager(activity)
            goodsLeftBatchAdapter = GoodsLeftBatchTwoAdapter(batchInfoList)
            // Highlights the current batch, or the all-row when no batch is chosen.
            goodsLeftBatchAdapter!!.selectId = batchNumber ?: "null"
            requireView().findViewById<RecyclerView>(R.id.rcy_batch).adapter = goodsLeftBatchAdapter
            requireView().findViewById<CheckBox>(R.id.cb_batch).isEnabled = true
        } else if (cb_batch.isChecked && !isOpenBoard && isShowCategoryLeft) {
            showBatchListDialog(batchInfoList, false)
        } else if (cb_batch.isChecked && !isShowCategoryLeft && !isShowBatchLeft) {
            showBatchListDialog(batchInfoList, false)
        } else {
            goodsLeftBatchAdapter = GoodsLeftBatchTwoAdapter(batchInfoList)
            goodsLeftBatchAdapter!!.selectId = "null"
            requireView().findViewById<RecyclerView>(R.id.rcy_left).layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.rcy_left).adapter = goodsLeftBatchAdapter
            requireView().findViewById<CheckBox>(R.id.cb_batch).isEnabled = true
        }

        // Picking a batch maps "null" to no filter, updates the label and clears the board search.
        // With boards on, it then loads that batch's boards with the click flag; otherwise it
        // reloads the goods.
        goodsLeftBatchAdapter?.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as BatchInfo?
            batchNumber = if (info?.batch_number == "null" || info == null) null else info.batch_number

            cb_batch.text = info?.name

            // The flag is dropped around setText so the watcher does not send a keyword query for
            // the cleared field.
            isBoardSearchChangeListener = false
            et_search.setText(null)
            isBoardSearchChangeListener = true

            goodsLeftBatchAdapter?.selectId = info?.batch_number
            goodsLeftBatchAdapter?.notifyDataSetChanged()

            if (isOpenBoard) {
                presenter.getProductBoardList(null, batchNumber, getGoodsListActivity()?.warehouseId, null, null, 2, false, true)
            } else {
                refresh()
            }
        }

        // With boards on, the board list for the current batch is always fetched, and needRefresh
        // is passed on for returnProductBoardList to act on. Without boards, the goods reload only
        // when asked.
        if (isOpenBoard) {
            presenter.getProductBoardList(null, batchNumber, getGoodsListActivity()?.warehouseId, null, null, 2, false, false, needRefresh)
        } else if (needRefresh) {
            refresh()
        }

    }

    // The parameter shadows the field of the same name: true means the fixed three-option FIFO
    // list. The choice is stored in isBatch for FIFO and in batchNumber otherwise.
    private fun showBatchListDialog(batchInfoList: List<BatchInfo>, isBatchFifo: Boolean) {
        // Enabled here because the popup now handles the interaction.
        cb_batch.isEnabled = true
        val spinnerPop = SalesBoardListSelectPop(context!!, !isBatchFifo)
        spinnerPop.setTitle("选择批次号", "搜索批次号")

        val list = ArrayList<CommonFilterSelectEntity>()
        for (batchInfo in batchInfoList) {
            val entity = CommonFilterSelectEntity()
            entity.id = batchInfo.batch_number
            entity.name = batchInfo.name
            list.add(entity)
        }

        batchListDialogAdapter = CommonFilterSelectAdapter(list)
        if (isBatchFifo) {
            // Preselects whichever value this dialog edits.
            batchListDialogAdapter?.setSelectId(isBatch)
        } else {
            batchListDialogAdapter?.setSelectId(batchNumber)
        }

        spinnerPop.setAdapter(batchListDialogAdapter)
        batchListDialogAdapter?.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as CommonFilterSelectEntity?
            if (isBatchFifo) {
                isBatch = info?.id
            } else {
                // Maps the all-row's "null" id, or a missing item, to no batch filter.
                batchNumber = if (info?.id == "null" || info == null) null else info.id
            }
            cb_batch.text = info?.name

            spinnerPop.dismiss()
            refresh()
        }

        // Every dismissal, including the one after a pick, unchecks the box, so the checkbox
        // listener's unchecked branch restores the panels.
        spinnerPop.setOnDismissListener {
            cb_batch.isChecked = false
        }

        spinnerPop.setOnEditorActionListener(object : SalesBoardListSelectPop.OnEditorActionListener {
            override fun onSearch(keyWord: String) {
                // The last argument marks a dialog search, so returnBatchListResult refills this
                // dialog instead of rebuilding the panels.
                presenter.getBatchList(getGoodsListActivity()?.warehouseId, getGoodsListActivity()?.categoryId, false, keyWord, true)
            }
        })

        spinnerPop.show(cb_batch)
    }

    /**
     * 板单
     **/
    fun returnProductBoardList(list: List<ProductBoardEntity>, isSearch: Boolean, isClick: Boolean, needRefresh: Boolean) {
        // Shows the board panel for any search result or non-empty list, with an all-goods row
        // (null id) prepended; picking that row clears boardId. An empty non-search result either
        // unchecks the box, when the category bar is on and a batch click caused it, or restores
        // the grid directly.
        if (isSearch || list.isNotEmpty()) {
            recyclerView.visibility = View.GONE
            vg_search.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcy_board).visibility = View.VISIBLE
            val list = list as ArrayList<ProductBoardEntity>
            list.add(0, ProductBoardEntity(null, "全部商品", "0"))
            boardSellSelectAdapter = BoardSellBrevitySelectAdapter(list)
            requireView().findViewById<RecyclerView>(R.id.rcy_board).layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.rcy_board).adapter = boardSellSelectAdapter

            boardSellSelectAdapter?.setOnItemClickListener { adapter, view, position ->
                var item = adapter.getItem(position) as ProductBoardEntity?
                if (item?.is_empty?.equals("1") == true) {
                    val shopSettingsEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                    if (!shopSettingsEntity?.no_batch_cancel_stock.equals("1")) {
                        ToastUtil.show("当前板号无库存，请选择其他板号")
                        return@setOnItemClickListener
                    }
                }

                boardId = item?.id
                // Example: batch "B01" and board "3" give the label "B01  3"; with no batch, only
                // the spaces and the board number remain.
                cb_batch.text = "${batchNumber ?: ""}  ${item?.board_number}"
                recyclerView.visibility = View.VISIBLE
                vg_search.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcy_board).visibility = View.GONE
                // Unchecking also runs the checkbox listener's unchecked branch, which hides the
                // batch and board panels again.
                cb_batch.isChecked = false

                refresh()
            }

            // The row's child view opens whole-board selling for that board, passing the
            // activity's warehouse, rounding, precision and customer values.
            boardSellSelectAdapter?.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as ProductBoardEntity?
                val goodsListActivity = getGoodsListActivity()
                BoardWholeSellActivity.start(activity, true, 0, batchNumber, goodsListActivity?.warehouseId, item?.id,
                        goodsListActivity?.roundingType, goodsListActivity?.roundingMethod, goodsListActivity?.precision,
                        goodsListActivity?.customId)

            }
        } else {
            if (isShowCategoryLeft && isClick) {
                cb_batch.isChecked = false
            } else {
                recyclerView.visibility = View.VISIBLE
                vg_search.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcy_board).visibility = View.GONE
            }

            if (needRefresh) {
                refresh()
            }
        }
    }

    /**
     * 商品列表
     */
    fun onLoadGoodsSuccess(start: Int, list: List<Stock>?) {
        // Wraps the page at the given offset; list must not be null here. A page with fewer than
        // 15 rows ends load-more.
        val listData = ListData<Stock>()
        listData.start = start
        listData.list = list as ArrayList<Stock>
        onLoadSuccess(listData)
        adapter.setEmptyView(getEmptyView())
        if (list.size < 15) {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun onLoadGoodsFifoSuccess(listData: ListData<Stock>) {
        onLoadSuccess(listData)
        adapter.setEmptyView(getEmptyView())
        // A null list counts as 0 rows, so paging ends.
        if ((listData.list?.size ?: 0) < 15) {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    // The empty view fills the list area, and its board-sale button is always hidden here.
    private fun getEmptyView(): View {
        val emptyView = View.inflate(context, R.layout.layout_sales_good_select_empty, null)
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        emptyView.layoutParams = layoutParams
        emptyView.findViewById<RoundTextView>(R.id.tv_board_sale).visibility = View.GONE
        return emptyView
    }

    // Refuses once the activity already holds 100 products. Then it checks stock and either opens
    // the level popup (the product has levels and product_level_state is "0") or prepares the
    // price and opens the keypad.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val activity = getGoodsListActivity()
        val size = activity?.productList?.size ?: 0
        if (size >= 100) {
            ToastUtil.show("最多只能添加100个商品")
            return
        }
        initPosition = position
        val entity = adapter.getItem(position) as Stock

        //无库存时，根据配置判断是否仍可开单
        if (GoodUtil.checkProductNoStock(entity)) {
            val shopSettingsEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
            if (!shopSettingsEntity?.no_batch_cancel_stock.equals("1")) {
                ToastUtil.show("该商品无库存")
                return
            }
        }

        //分级模式
        entity.product_level_id = null
        entity.product_level_name = null
        if (entity.product_level.isNotEmpty() && entity.product_level.size > 0 && !TextUtils.isEmpty(entity.product_level_state) &&
                entity.product_level_state == "0") {
            showProductLevelPopup(entity)
        } else {
            // For fixed multi-unit items, a non-batch product (empty batch_number and
            // is_batch_sell "0") always takes the level "1" unit's suggest price. A batch product
            // keeps its own suggest_price when it is above 0 and marks it external. Example:
            // "12.5" is kept with the flag true; "0" becomes the level-1 unit's price, or "0" when
            // there is none.
            if (TransformUtil.isFixedMultiUnit(entity.ifFixed)) {//定价多规格
                entity.useExternalSuggestPrice = false
                if (TextUtils.isEmpty(entity.batch_number) && entity.`is_batch_sell`.equals("0")) {
                    val unitEntity = entity.unit_list.find {
                        it.level == "1"
                    }
                    entity.suggest_price = unitEntity?.suggest_price ?: "0"
                } else {
                    if (!BigDecimalUtils.greaterOther(entity.suggest_price, 0)) {
                        val unitEntity = entity.unit_list.find {
                            it.level == "1"
                        }
                        entity.suggest_price = unitEntity?.suggest_price ?: "0"
                    } else {
                        entity.useExternalSuggestPrice = true
                    }

                }
            }
            showProductEditDialog(entity)
            //这时候如果开完是定价多规格，那么要让N箱按照原逻辑走建议价

            if (!entity.useExternalSuggestPrice && TransformUtil.isFixedMultiUnit(entity.ifFixed)){
                entity.suggest_price = "0"

            }
        }
    }

    // Pricing follows the chosen level. A fixed multi-unit non-batch product uses the level price
    // when it is above 0, otherwise the level-1 unit's. A batch product is treated as in
    // onItemClick. An isAgent product keeps its price. Any other non-batch product takes a level
    // price above 0; for example, level price "8" sets suggest_price to "8".
    private fun showProductLevelPopup(entity: Stock) {
        val spinnerPop = ProductMultiUnitSelectPop(activity)
        val adapter = ProductLevelSelectAdapter(entity.product_level)
        adapter.setSelectLevelId(entity.product_level_id)

        adapter.setOnItemClickListener { adapterOld, view, position ->
            val item = adapterOld.getItem(position) as GoodLevelEditEntity?

            if (TextUtils.isEmpty(entity.product_level_id) && item != null) {
                if (TransformUtil.isFixedMultiUnit(entity.ifFixed)) {//定价多规格
                    entity.useExternalSuggestPrice = false
                    if (TextUtils.isEmpty(entity.batch_number) && entity.`is_batch_sell`.equals("0")) {
                        if (!BigDecimalUtils.greaterOther(item.price, 0)) {
                            val unitEntity = entity.unit_list.find {
                                it.level == "1"
                            }
                            entity.suggest_price = unitEntity?.suggest_price ?: "0"
                        } else {
                            entity.suggest_price = item.price ?: "0"
                            entity.useExternalSuggestPrice = true
                        }
                    } else {
                        if (!BigDecimalUtils.greaterOther(entity.suggest_price, 0)) {
                            val unitEntity = entity.unit_list.find {
                                it.level == "1"
                            }
                            entity.suggest_price = unitEntity?.suggest_price ?: "0"
                        } else {
                            entity.useExternalSuggestPrice = true
                        }
                    }
                } else if (entity.isAgent()) {//多单位多规格
                    //除多规格商品，否则开单时优先取分级价
                } else if (TextUtils.isEmpty(entity.batch_number) && "0".equals(entity.`is_batch_sell`) &&
                        NumberUtils.toDouble(item.price) > 0) {//判断是否非批次商品
                    entity.suggest_price = item.price
                }
                // The level is stored on the entity before the keypad opens, so the dialog is
                // created with it.
                entity.product_level_id = item.level_id
                entity.product_level_name = item.name
                entity.product_level_price = item.price

                spinnerPop.dismiss()
                showProductEditDialog(entity)

                if (!entity.useExternalSuggestPrice && TransformUtil.isFixedMultiUnit(entity.ifFixed)) {
                    entity.suggest_price = "0"
                }
            }
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setTitle(entity.name)
        spinnerPop.show(recyclerView)
    }

    /**
     * 选择商品
     *
     * @param entity 商品实体
     */
    private fun showProductEditDialog(entity: Stock) {
        // Chooses the keypad: a calibration product with sell template "2" gets the customized
        // keypad, a fixed multi-unit product the multi-unit one, and anything else the standard
        // one. Each confirm adds the item to the activity and re-syncs the selection marks.
        // Nothing opens when the host is not SalesBrevityGoodListActivity.
        val activity = getGoodsListActivity()
        activity?.also {
            if (TransformUtil.isCalibration(entity.ifFixed) && SystemSetting.getSellTemplateId() == "2") {
                keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                keyboardHelperSaleCustomized?.createDialog(
                        it as Base2Activity, false, entity, it.warehouseId,
                        it.roundingType, it.roundingMethod, it.precision
                )?.show()
                keyboardHelperSaleCustomized?.setOnClickListener(object : KeyboardHelperSaleCustomized.OnClickListener {
                    override fun onConfirm(entity: GoodsItem) {
                        it.addProduct(entity)
                        adapter?.setSelectList(it.productList)
                    }

                    override fun remove(entity: GoodsItem) {

                    }

                })
            } else if (TransformUtil.isFixedMultiUnit(entity.ifFixed)) {//多规格定制单
                keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                keyBoardHelperMultiUnit?.createDialog(it as Base2Activity, false, entity,
                    SalesSettingsUtils.isSubtotalsModified(),
                    it.warehouseId,
                    it.roundingType,
                    it.roundingMethod,
                    it.precision,
                    it.customId)?.show()
                keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                    override fun onConfirm(item: GoodsItem) {
                        it.addProduct(item)
                        adapter?.setSelectList(it.productList)
                    }

                })
            } else {
                keyboardSaleNew = KeyboardHelper_Sale_New()
                keyboardSaleNew?.createDialog(it as AppCompatActivity, entity, it.warehouseId,
                    it.roundingType, it.roundingMethod, it.precision,
                    it.customId)?.show()
                keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                    override fun onConfirm(entity: GoodsItem) {
                        it.addProduct(entity)
                        adapter?.setSelectList(it.productList)
                    }

                    override fun remove(goodsItem: GoodsItem) {
                    }

                })
            }
        }
    }

    /**
     * 更新选中商品列表
     */
    fun fresh() {
        // Lets the host refresh the selection marks after its productList changes.
        if (adapter != null) {
            adapter.setSelectList(getGoodsListActivity()?.productList)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_sales_brevity_good_self_list
    }

    // Returns null under any other host, so every activity-derived argument above becomes null.
    private fun getGoodsListActivity(): SalesBrevityGoodListActivity? {
        if (activity is SalesBrevityGoodListActivity) {
            return activity as SalesBrevityGoodListActivity
        }
        return null
    }

    override fun isOpenResumeLoad() = false

    // Loads the first page directly. With false, onLoad rereads categoryId from the activity; with
    // true, it keeps the fragment's own. The category column is then re-highlighted to match.
    fun setCategoryId(isCategoryClick: Boolean) {
        this.isCategoryClick = isCategoryClick
        onLoad(false)

        if (isShowCategoryLeft) {
            goodsLeftCategoryAdapter?.selectId = this.categoryId
            goodsLeftCategoryAdapter?.notifyDataSetChanged()
        }
    }

}
