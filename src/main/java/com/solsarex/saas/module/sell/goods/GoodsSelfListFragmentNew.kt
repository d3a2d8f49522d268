/*
 * Shows a paged grid of sellable stock and lets the user narrow it by category, batch, board and a
 * fixed FIFO batch filter, then opens a quantity and price keyboard for the tapped item. Filter
 * state lives in the categoryId, batchNumber, isBatch and boardId fields: each filter click writes
 * one of them and calls refresh, and onLoad passes them to the presenter. Results come back
 * through returnCategoryListResult, returnBatchListResult, returnProductBoardList and the
 * onLoadGoods success methods. The cb_batch checkbox decides which is visible: rcy_left,
 * rcy_batch, rv_right_batch, the board search panel or the goods grid. A tap checks the item cap
 * and stock, adjusts suggest_price for multi-unit items, may ask for a product level, and then
 * shows one of four keyboard helpers; that helper is kept so setCustom and setBoardId can forward
 * to it.
 */
package com.solsarex.saas.module.sell.goods

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.SelfBatchFilterGirdAdapter
import com.solsarex.saas.adapter.BoardSellSelectAdapter
import com.solsarex.saas.adapter.ContainerSellAddAdapter
import com.solsarex.saas.adapter.GoodsLeftBatchAdapter
import com.solsarex.saas.adapter.GoodsLeftCategoryNewAdapter
import com.solsarex.saas.adapter.order_new.GoodsSelectFifoAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.sell.BoardWholeSellActivity
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.util.keyboard.sale_single.KeyboardHelper_Sale_Single_New
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import com.solsarex.saas.view.pop.SpinnerPop_Common

/**
 * Pages of Stock are requested 15 at a time. The host activity supplies the search word, default
 * category, customer id, rounding settings and the shared productList that marks rows as selected.
 */
class GoodsSelfListFragmentNew : PullToRefreshFragment<GoodsSelectFifoAdapter, Stock>() {
    /**
     * 先进先出还是正常
     */
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()
    /**
     * These settings are read once, when the fragment is constructed, so a change to them only
     * affects a new fragment instance.
     */
    private val isOpenBoard = SystemSetting.isOpenBoard()
    /**
     * The batch left list wins over the category left list: loadLeftList loads categories only
     * when this is false.
     */
    private val isShowBatchLeft = SalesSettingsUtils.isShowBatchLeft()
    private val isShowCategoryLeft = SalesSettingsUtils.isShowCategoryLeft()
    /**
     * Every request for categories, batches, boards and goods goes through this presenter.
     */
    private val presenter = GoodsSelfListFragmentNewPresenter(this)
    private var goodsLeftCategoryAdapter: GoodsLeftCategoryNewAdapter? = null
    private var goodsLeftBatchAdapter: GoodsLeftBatchAdapter? = null
    /**
     * This is the last helper that showProductEditDialog created for each item kind. setCustom and
     * setBoardId forward to these fields, so they do nothing for a kind whose editor was never
     * opened.
     */
    private var keyboardSingle: KeyboardHelper_Sale_Single_New? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private var boardSellSelectAdapter: BoardSellSelectAdapter? = null
    private var warehouseId: String? = null
    private var categoryId: String? = null
    /**
     * Null means no batch filter. List entries whose id is the string "null" are turned into a
     * real null before they are stored here.
     */
    private var batchNumber: String? = null
    /**
     * This is the FIFO filter id and is only sent when isBatchFifo is set. It takes the fixed ids
     * "0", "1" or "2" and starts as null.
     */
    private var isBatch: String? = null
    /**
     * Null means all boards. It is set by a board pick and cleared by a category pick.
     */
    private var boardId: String? = null
    /**
     * This is the starting highlighted row when a left list adapter is built. No code here changes
     * it from 0.
     */
    private var leftSelectIndex = 0
    /**
     * When true, onLoad keeps the fragment's own categoryId instead of copying the host activity's
     * category.
     */
    private var isCategoryClick = false
    /**
     * This is the row last tapped in onItemClick. setCustom and setBoardId use it to decide which
     * keyboard helper the current item belongs to.
     */
    private var initPosition = 0
    /**
     * Turned off briefly while et_search is cleared in code, so that clearing it does not start a
     * board search.
     */
    private var isBoardSearchChangeListener = true

    /**
     * onInit's loadLeftList and every onLoad read warehouseId, so it must be set before onInit for
     * the first requests to include it.
     */
    fun setWarehouseId(warehouseId: String?) {
        this.warehouseId = warehouseId
    }

    /**
     * Routes by the row at initPosition. Calibration items under sell template "2" go to the
     * customized helper, fixed multi-unit items go to the multi-unit helper, and everything else,
     * including an empty list, goes to keyboardSingle. A null custom is ignored, and a helper that
     * was never created makes the ?. call do nothing.
     */
    fun setCustom(custom: Custom?) {
        if (custom != null) {
            if (!adapter.data.isEmpty() && TransformUtil.isCalibration(adapter.data[initPosition].ifFixed) && "2" == SystemSetting.getSellTemplateId()) {
                keyboardHelperSaleCustomized?.setCustom(custom)
            } else if (!adapter.data.isEmpty() && TransformUtil.isFixedMultiUnit(adapter.data[initPosition].ifFixed)) {
                keyBoardHelperMultiUnit?.setCustom(custom)
            } else {
                keyboardSingle?.setCustom(custom)
            }
        }
    }

    /**
     * Uses the same routing as setCustom, except the default case picks keyboardSingle when the
     * host's isSingle is true and keyboardSaleNew otherwise. This matches how
     * showProductEditDialog created them.
     */
    fun setBoardId(boardId: String?, boardNumber: String?) {
        adapter?.let {
            if (!it.data.isEmpty() && TransformUtil.isCalibration(adapter.data[initPosition].ifFixed)
                && "2" == SystemSetting.getSellTemplateId()
            ) {
                keyboardHelperSaleCustomized?.setBoardId(boardId, boardNumber)
            } else if (!it.data.isEmpty() && TransformUtil.isFixedMultiUnit(adapter.data[initPosition].ifFixed)) {
                keyBoardHelperMultiUnit?.setBoardId(boardId, boardNumber)
            } else {
                if (getGoodsListActivity()?.isSingle == true) {
                    keyboardSingle?.setBoardId(boardId, boardNumber)
                } else {
                    keyboardSaleNew?.setBoardId(boardId, boardNumber)
                }
            }
        }
    }

    /**
     * Takes only the flag. With false, the next onLoad copies the activity's category; with true,
     * it keeps the one chosen in the left list. Afterwards the left list highlight is synced to
     * categoryId.
     */
    fun setCategoryId(isCategoryClick: Boolean) {
        this.isCategoryClick = isCategoryClick
        onLoad(false)
        setCategoryPosition()
    }

    override fun onCreateAdapter(): GoodsSelectFifoAdapter {
        return GoodsSelectFifoAdapter(list)
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        // Uses two columns when a left list takes space and three otherwise. When neither left
        // list is shown, the cb_batch handler switches between these counts at runtime.
        return GridLayoutManager(context, if (isShowCategoryLeft or isShowBatchLeft) 2 else 3)
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun getContentResId(): Int {
        return R.layout.fragment_goods_self_list_new
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        val rcyLeft = requireView().findViewById<RecyclerView>(R.id.rcy_left)
        // rcy_left is shown when either left list is enabled; loadLeftList decides which list
        // fills it.
        rcyLeft.visibility = if (isShowBatchLeft or isShowCategoryLeft) View.VISIBLE else View.GONE

        loadLeftList()

        // Pushes the host's current selection so that items already added render as selected.
        adapter.setSelectList(getGoodsListActivity()?.productList)
        val cb = requireView().findViewById<CheckBox>(R.id.cb_batch)
        // Checking the box opens a batch chooser; unchecking it restores the plain goods grid.
        // Several paths set isChecked to false in code (popup dismissal, a container pick, a board
        // pick), which runs the unchecked branch, so that branch is also how the batch and board
        // panels get closed.
        cb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    // In FIFO mode the options are the fixed ids "0", "1" and "2", and a pick
                    // writes isBatch rather than batchNumber.
                    if (isBatchFifo) {
                        val arrayList = ArrayList<BatchInfo>()
                        arrayList.add(BatchInfo("0", "全部"))
                        arrayList.add(BatchInfo("1", "非批次"))
                        arrayList.add(BatchInfo("2", "批次"))
                        showBatchListFifoPop(arrayList, true)
                    } else {
                        // With boards enabled, the batch list replaces the left column in
                        // rcy_batch, and returnBatchListResult then requests boards for the chosen
                        // batch.
                        if (isOpenBoard) {
                            //左侧品类与批次列表都不显示时，商品列表改为2列
                            if ((isShowCategoryLeft.or(isShowBatchLeft)) == false) {
                                val recyclerView = recyclerView
                                (recyclerView.layoutManager as GridLayoutManager).setSpanCount(2)
                            }

                            val view =
                                requireView().findViewById<RecyclerView>(R.id.rcy_left).apply {
                                    visibility = View.GONE
                                }
                            val view2 =
                                requireView().findViewById<RecyclerView>(R.id.rcy_batch).apply {
                                    visibility = View.VISIBLE
                                }
                        }
                        // The batch list is requested for the host's current category, with true
                        // as the last argument, while loadLeftList passes false.
                        presenter.getBatchList(warehouseId, getGoodsListActivity()?.getCategoryId(), true)
                    }
                } else {
                    //左侧品类与批次列表都不显示时，商品列表恢复为3列
                    if ((isShowCategoryLeft.or(isShowBatchLeft)) == false) {
                        val recyclerView = recyclerView
                        (recyclerView.layoutManager as GridLayoutManager).setSpanCount(3)
                    }

                    // rcy_left is reshown only when the category list is enabled; otherwise it
                    // stays hidden.
                    if (isShowCategoryLeft) {
                        val view =
                            requireView().findViewById<RecyclerView>(R.id.rcy_left).apply {
                                visibility = View.VISIBLE
                            }
                    } else {
                        val view =
                            requireView().findViewById<RecyclerView>(R.id.rcy_left).apply {
                                visibility = View.GONE
                            }
                    }
                    // Every alternate panel is hidden and the goods grid is shown, so unchecking
                    // returns to the grid whichever panel was open.
                    val view2 = requireView().findViewById<RecyclerView>(R.id.rcy_batch).apply {
                        visibility = View.GONE
                    }
                    val view3 = recyclerView.apply {
                        visibility = View.VISIBLE
                    }
                    val rvRightBatch =
                        requireView().findViewById<RecyclerView>(R.id.rv_right_batch)
                    rvRightBatch.visibility = View.GONE

                    val vgSearch = requireView().findViewById<LinearLayout>(R.id.vg_search)
                    vgSearch.visibility = View.GONE

                    val rcyBoard = requireView().findViewById<RecyclerView>(R.id.rcy_board)
                    rcyBoard.visibility = View.GONE
                }
            }
        })

        //默认不显示右侧的搜索板号
        val vgSearch = requireView().findViewById<LinearLayout>(R.id.vg_search)
        vgSearch.visibility = View.GONE

        // The shared search row is set up as a board-number search, with its own icon and hint,
        // before it is ever shown.
        val ivSearch = requireView().findViewById<ImageView>(R.id.iv_search)
        ivSearch.setImageResource(R.mipmap.ic_search_deep_gray_24dp)

        val eTSearch = requireView().findViewById<ClearEditText>(R.id.et_search)
        eTSearch.hint = "搜索板号"

        val etSearch = requireView().findViewById<ClearEditText>(R.id.et_search)
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(text: CharSequence?) {
                // Returns early while returnBatchListResult clears the field in code, so a
                // programmatic clear never starts a search.
                if (!isBoardSearchChangeListener) {
                    return
                }
                // Each text change calls the presenter for boards of the current batchNumber and
                // warehouseId, using the typed text.
                presenter.getProductBoardList(
                    null,
                    batchNumber,
                    warehouseId,
                    null,
                    text.toString(),
                    2,
                    true,
                    false
                )
            }
        })

    }

    /**
     * The batch left list takes priority over the category list and hides cb_batch, since batch
     * choice then lives in the left column. FIFO mode builds its fixed list locally with no
     * request; otherwise the batch list is requested with false as the last argument.
     */
    private fun loadLeftList() {
        if (isShowBatchLeft) {
            val c = requireView().findViewById<CheckBox>(R.id.cb_batch)
            c.visibility = View.GONE
            if (isBatchFifo) {
                showBatchListFifoLeftView()
            } else {
                presenter.getBatchList(warehouseId, getGoodsListActivity()?.getCategoryId(), false)
            }
        } else {
            if (isShowCategoryLeft) {
                presenter.getCategoryList(warehouseId)
            }
        }
    }

    /**
     * Both variants pass 15 with the page start, matching the fewer-than-15 end-of-data checks in
     * the success callbacks. FIFO loads filter by isBatch, while normal loads filter by
     * batchNumber and boardId. getPageStart(isLoadMore) gives either the first page or the next
     * one.
     */
    override fun onLoad(isLoadMore: Boolean) {
        activity?.let {
            val glan = it as GoodsListActivityNew
            // Unless a left-list category was clicked, the host activity's current category
            // replaces the local one on every load.
            if (!isCategoryClick) {
                categoryId = glan.getCategoryId()
            }
            if (isBatchFifo) {
                presenter.getSelfGoodFifoList(
                    listData.getPageStart(isLoadMore),
                    15,
                    categoryId,
                    glan.word,
                    warehouseId,
                    isBatch,
                    getGoodsListActivity()?.customId
                )
            } else {
                presenter.getSelfGoodList(
                    listData.getPageStart(isLoadMore),
                    15,
                    categoryId,
                    glan.word,
                    warehouseId,
                    batchNumber,
                    boardId,
                    getGoodsListActivity()?.customId
                )
            }
        }
    }

    /**
     * Each result builds a new category adapter, highlighted at leftSelectIndex. A click resets
     * the batch and board filters and gives cb_batch its fixed label, so goods reload by category
     * alone.
     */
    fun returnCategoryListResult(categoryList: List<GoodsCategory>) {
        goodsLeftCategoryAdapter = GoodsLeftCategoryNewAdapter(
            ArrayList(
                categoryList
            ), leftSelectIndex, 1
        )
        val rcyLeft = requireView().findViewById<RecyclerView>(R.id.rcy_left)
        rcyLeft.layoutManager = LinearLayoutManager(activity)
        val rcyLeft1 = requireView().findViewById<RecyclerView>(R.id.rcy_left)
        rcyLeft1.adapter = goodsLeftCategoryAdapter
        goodsLeftCategoryAdapter?.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Set before refresh so that onLoad keeps this categoryId instead of taking
                    // the activity's.
                    isCategoryClick = true
                    val category = adapter.getItem(position) as GoodsCategory
                    categoryId = category.cat_id
                    batchNumber = null //切换到品类商品时，批次重置
                    boardId = null //切换到品类商品时，搜索框板号清空置重置

                    val c = requireView().findViewById<CheckBox>(R.id.cb_batch)
                    c.text = "批次号"

                    goodsLeftCategoryAdapter?.setCurrentSelectIndex(position)
                    refresh()
                }
            })
    }

    /**
     * Shared by the FIFO filter (three fixed options) and by non-FIFO batches when there is no
     * left column. isFifo decides which field supplies the preselected entry and which field a
     * pick writes.
     */
    private fun showBatchListFifoPop(batchInfoList: List<BatchInfo>, isFifo: Boolean) {
        val popCommon = SpinnerPop_Common(activity)
        val guideAdapter = SelfBatchFilterGirdAdapter(ArrayList(batchInfoList))
        if (isFifo) {
            guideAdapter.selectId = isBatch
        } else {
            guideAdapter.selectId = batchNumber
        }

        // Above 18 entries the height is fixed at ten rows of 48dp, converted to pixels. With 18
        // or fewer entries the popup wraps its content.
        popCommon.layoutParams.height = if (batchInfoList.size > 18) {
            DensityUtil.dip2px(context, 48f) * 10
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        popCommon.setAdapter(GridLayoutManager(activity, 3), guideAdapter)
        popCommon.show(requireView().findViewById(R.id.cb_batch))
        guideAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val batchInfo = adapter.getItem(position) as BatchInfo?
                if (isFifo) {
                    isBatch = batchInfo?.batch_number
                } else {
                    // The "null" id belongs to the all-batches entry that returnBatchListResult
                    // prepends. It becomes a real null, so no batch filter is sent.
                    batchNumber = if (batchInfo?.batch_number == "null") null else batchInfo?.batch_number
                }
                popCommon.dismiss()
                refresh()
            }
        })

        // Dismissal, including the one after a pick, unchecks cb_batch, and the checkbox listener
        // then restores the default layout.
        popCommon.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val c = requireView().findViewById<CheckBox>(R.id.cb_batch)
                c.isChecked = false
            }
        })
    }

    /**
     * This is the left-column form of the FIFO filter. Row 0 is highlighted, but isBatch stays at
     * its current value until a row is tapped; a tap stores that row's id and reloads.
     */
    private fun showBatchListFifoLeftView() {
        val arrayList = ArrayList<BatchInfo>()
        arrayList.add(BatchInfo("0", "全部"))
        arrayList.add(BatchInfo("1", "非批次"))
        arrayList.add(BatchInfo("2", "批次"))
        goodsLeftBatchAdapter = GoodsLeftBatchAdapter(arrayList, 0, 2)
        val rcyLeft = requireView().findViewById<RecyclerView>(R.id.rcy_left)
        rcyLeft.layoutManager = LinearLayoutManager(activity)
        val rcyLeft1 = requireView().findViewById<RecyclerView>(R.id.rcy_left)
        rcyLeft1.adapter = goodsLeftBatchAdapter
        goodsLeftBatchAdapter?.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val batchInfo = adapter.getItem(position) as BatchInfo
                    isBatch = batchInfo.batch_number
                    goodsLeftBatchAdapter?.setCurrentSelectIndex(position)
                    refresh()
                }
            })
    }

    /**
     * Chooses one of four displays from cb_batch, isOpenBoard and the left-list flags. It then
     * attaches one shared click handler to goodsLeftBatchAdapter. Finally, in board mode it
     * requests boards; otherwise it refreshes goods when needRefresh is true.
     */
    fun returnBatchListResult(batchInfoList: List<BatchInfo>, needRefresh: Boolean) {
        // After the cast, list and batchInfoList are the same object. The all-batches entry
        // prepended at index 0 (id "null") and the removals below therefore show through both
        // names, and the presenter's list is changed in place.
        val list = batchInfoList as ArrayList<BatchInfo>
        list.add(0, BatchInfo("null", "全部"))

        val shopSetEntity: ShopSetEntity? =
            SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        // With this shop setting at "1", entries with an empty batch_number are dropped; a missing
        // setting keeps them.
        if (shopSetEntity?.is_hides_non_batch_product == "1") {//隐藏非批次商品
            list.removeAll { it -> it.batch_number == "" }
        }

        if (requireView().findViewById<CheckBox>(R.id.cb_batch).isChecked.and(isOpenBoard)) {
            // Highlights the row matching batchNumber. A null batchNumber never equals the "null"
            // id, so it falls back to index 0, the all-batches entry. For example, batchNumber
            // "B2" found at index 3 highlights row 3.
            var currentSelectIndex = 0
            for (i in batchInfoList.indices) {
                if (batchNumber == batchInfoList[i].batch_number) {
                    currentSelectIndex = i
                    break
                }
            }

            requireView().findViewById<RecyclerView>(R.id.rcy_batch).layoutManager =
                LinearLayoutManager(activity)

            goodsLeftBatchAdapter = GoodsLeftBatchAdapter(batchInfoList, currentSelectIndex, 2)
            requireView().findViewById<RecyclerView>(R.id.rcy_batch).adapter = goodsLeftBatchAdapter

        } else if (requireView().findViewById<CheckBox>(R.id.cb_batch).isChecked.and(!isOpenBoard)
                .and(isShowCategoryLeft)
        ) {
            // Without boards but with a category column, batches appear as a two-column grid on
            // the right in place of the goods grid. This grid has its own click handler; the
            // shared handler further down is attached to goodsLeftBatchAdapter, not to this grid.
            val recyclerView = recyclerView.apply {
                visibility = View.GONE
            }
            val rvRightBatch = requireView().findViewById<RecyclerView>(R.id.rv_right_batch).apply {
                visibility = View.VISIBLE
            }

            // Each BatchInfo becomes a Container, and a null batch_number is mapped to an empty
            // container_no.
            val containerList = ArrayList<Container>()
            for (batchInfo in list) {
                val container_no: String = batchInfo.batch_number ?: ""
                val container = Container(container_no, batchInfo.name)
                containerList.add(container)
            }

            val rvRightBatch1 = requireView().findViewById<RecyclerView>(R.id.rv_right_batch)
            rvRightBatch1.layoutManager = GridLayoutManager(activity, 2)

            val containerSellAddAdapter = ContainerSellAddAdapter(
                activity, containerList
            )
            containerSellAddAdapter.setId(batchNumber)

            val rvRightBatch2 = requireView().findViewById<RecyclerView>(R.id.rv_right_batch)
            rvRightBatch2.adapter = containerSellAddAdapter
            containerSellAddAdapter.setOnItemClickListener(
                object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // A pick sets the batch filter, shows the batch name on cb_batch and
                        // unchecks it, which restores the goods grid before the refresh.
                        val containerNo = adapter.getItem(position) as Container?
                        batchNumber =
                            if (containerNo?.container_no == "null") null else containerNo?.container_no

                        val c = requireView().findViewById<CheckBox>(R.id.cb_batch)
                        c.text = containerNo?.name

                        val c1 = requireView().findViewById<CheckBox>(R.id.cb_batch)
                        c1.isChecked = false

                        refresh()
                    }
                })
        } else if (requireView().findViewById<CheckBox>(R.id.cb_batch).isChecked
                .and(!isShowCategoryLeft)
                .and(!isShowBatchLeft)
        ) {
            // With no left column, batches go to the popup in non-FIFO mode, preselected by
            // batchNumber.
            showBatchListFifoPop(batchInfoList, false)
        } else {
            // The default case fills the left column, as in the batch-left layout that
            // loadLeftList starts with cb_batch hidden.
            val currentSelectIndex = leftSelectIndex
            goodsLeftBatchAdapter = GoodsLeftBatchAdapter(batchInfoList, currentSelectIndex, 2)
            requireView().findViewById<RecyclerView>(R.id.rcy_left).layoutManager =
                LinearLayoutManager(activity)

            val rcyLeft1 = requireView().findViewById<RecyclerView>(R.id.rcy_left)
            rcyLeft1.adapter = goodsLeftBatchAdapter
        }
        // Serves the rcy_batch list and the left-column list. With boards enabled, a pick fetches
        // boards for the new batch instead of reloading goods, and boardId is left as it was until
        // a board is chosen.
        goodsLeftBatchAdapter?.setOnItemClickListener { adapter, view, position ->
            val batchInfo = adapter.getItem(position) as BatchInfo?
            batchNumber = if (batchInfo?.batch_number == "null") null else batchInfo?.batch_number

            val c = requireView().findViewById<CheckBox>(R.id.cb_batch)
            c.text = batchInfo?.name

            // The search text is cleared with the watcher's flag off, so the clear does not
            // trigger a second board query; the flag is turned back on right after.
            isBoardSearchChangeListener = false

            val etSearch = requireView().findViewById<ClearEditText>(R.id.et_search)
            etSearch.setText(null as String?)
            isBoardSearchChangeListener = true

            goodsLeftBatchAdapter?.setCurrentSelectIndex(position)
            if (isOpenBoard) {
                presenter.getProductBoardList(null, batchNumber, warehouseId, null, null, 2, false, true)
            } else {
                refresh()
            }
        }
        // Board mode always fetches boards for the current batch here and passes needRefresh
        // along. Without boards, needRefresh alone decides whether goods reload.
        if (isOpenBoard) {
            presenter.getProductBoardList(null, batchNumber, warehouseId, null, null, 2, false, false, needRefresh)
        } else {
            if (needRefresh) {
                refresh()
            }
        }
    }

    /**
     * The checks run in order: item cap, then stock, then product level. The cap is 100: with 99
     * items in productList the tap goes ahead, and with 100 it is refused with a toast.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        val productList = getGoodsListActivity()?.productList
        val listSize = productList?.size ?: 0
        if (listSize >= 100) {
            ToastUtil.show("最多只能添加100个商品")
            return
        }

        // Remembered so that setCustom and setBoardId can later find this item's kind.
        initPosition = position
        val stock = adapter.getItem(position) as Stock
        // Out-of-stock items are refused unless the shop setting no_batch_cancel_stock is "1"; a
        // missing setting counts as not "1".
        if (GoodUtil.checkProductNoStock(stock)) {
            val shopSetEntity: ShopSetEntity? =
                SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
            if (shopSetEntity?.no_batch_cancel_stock != "1") {
                ToastUtil.show("该商品无库存")
                return
            }
        }
        // The level choice is cleared on every tap, so the empty-id check in showProductLevelPopup
        // passes and an earlier pick is not reused.
        stock.product_level_id = null
        stock.product_level_name = null
        // Items with levels and state "0" must pick a level first; the popup then applies pricing
        // and opens the editor itself.
        if (stock.product_level.isNotEmpty() &&
            stock.product_level.size > 0 &&
            !TextUtils.isEmpty(stock.product_level_state) &&
            stock.product_level_state == "0"
        ) {
            showProductLevelPopup(stock)
            return
        } else {
            //计量商品：有批次或批次销售时沿用已有售价，售价不大于0或空批次时取一级单位的建议售价
            if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                // A batch item is one with batch_number set or is_batch_sell not "0". For batch
                // items a positive suggest_price is kept and flagged external; otherwise the level
                // "1" unit's suggest_price is used, or "0" if there is none. For example, a batch
                // item at "12.5" keeps 12.5, while one at "0" with a level-1 unit price of "8"
                // gets "8".
                var isImports = false
                //是否用外部传入的售价
                stock.useExternalSuggestPrice = false
                if (!TextUtils.isEmpty(stock.batch_number) || stock.is_batch_sell != "0") {
                    if (BigDecimalUtils.greaterOther(stock.suggest_price, 0)) {
                        isImports = true
                    }
                    if (isImports == false) {
                        stock.suggest_price =
                            stock.unit_list.firstOrNull { it.level == "1" }?.suggest_price ?: "0"
                    } else {
                        stock.useExternalSuggestPrice = true
                    }
                } else {
                    stock.suggest_price =
                        stock.unit_list.firstOrNull { it.level == "1" }?.suggest_price ?: "0"
                }
            }
            showProductEditDialog(stock)

            //如果是计量商品要恢复这个字段
            if (!stock.useExternalSuggestPrice) {
                // Runs after the editor has been created and shown. A price taken from the level-1
                // unit is put back to "0" on the Stock row, so the next tap repeats the lookup; a
                // kept external price stays.
                if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                    stock.suggest_price = "0"
                }
            }

        }
    }

    /**
     * Re-syncs the selection marks with the host activity's current productList.
     */
    fun fresh() {
        if (adapter != null) {
            adapter.setSelectList(getGoodsListActivity()?.productList)
        }
    }

    /**
     * Wraps the page in ListData for the base class, and the cast requires an ArrayList. Fewer
     * than 15 rows ends paging: 15 rows allow another load-more, while 7 rows stop it.
     */
    fun onLoadGoodsSuccess(start: Int, list: List<Stock>) {
        adapter.setEmptyView(
            LayoutInflater.from(context).inflate(R.layout.layout_list_empty, null, false)
        )
        val listData = ListData<Stock>()
        listData.start = start
        listData.list = list as ArrayList<Stock>
        onLoadSuccess(listData)
        if (list.size < 15) {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Applies the same end-of-data rule to FIFO pages; a null list counts as 0 rows and ends
     * paging.
     */
    fun onLoadGoodsFifoSuccess(listData: ListData<Stock>) {
        adapter.setEmptyView(
            LayoutInflater.from(context).inflate(R.layout.layout_list_empty, null, false)
        )
        onLoadSuccess(listData)
        if ((listData.list?.size ?: 0) < 15) {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Picks take effect only while product_level_id is empty, which onItemClick ensures on entry.
     * After a pick the id is set and the popup is dismissed, so only one pick per opening takes
     * effect.
     */
    private fun showProductLevelPopup(stock: Stock) {
        val spinnerPop = ProductMultiUnitSelectPop(
            activity
        )
        val guideAdapter = ProductLevelSelectAdapter(stock.product_level)
        //如果不为空，就说明已经选择了品名号
        guideAdapter.setSelectLevelId(stock.product_level_id)
        guideAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val productLevel = adapter.getItem(position) as GoodLevelEditEntity?
                if (TextUtils.isEmpty(stock.product_level_id) && productLevel != null) {
                    //计量商品：空批次时优先用品级价格，否则沿用已有售价，都不大于0时取一级单位的建议售价
                    if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                        // Uses the same batch rule as onItemClick. For non-batch items a positive
                        // level price wins and is flagged external; for example, a level price of
                        // "20" is used over a level-1 unit price of "8". If the level price is not
                        // positive, the level-1 unit price is used, or "0".
                        var isImports = false
                        //是否用外部传入的售价
                        stock.useExternalSuggestPrice = false
                        if (!TextUtils.isEmpty(stock.batch_number) || stock.is_batch_sell != "0") {
                            if (BigDecimalUtils.greaterOther(stock.suggest_price, 0)) {
                                isImports = true
                            }
                            if (isImports == false) {
                                stock.suggest_price =
                                    stock.unit_list.firstOrNull { it.level == "1" }?.suggest_price ?: "0"
                            } else {
                                stock.useExternalSuggestPrice = true
                            }
                        } else {
                            if (BigDecimalUtils.greaterOther(productLevel.price, 0)) {
                                stock.suggest_price = productLevel.price ?: "0"
                                stock.useExternalSuggestPrice = true
                            } else {
                                stock.suggest_price =
                                    stock.unit_list.firstOrNull { it.level == "1" }?.suggest_price ?: "0"
                            }
                        }
                    } else {
                        //这个是用来判断是否是代销商品
                        if (stock.isAgent() == false) {
                            // For items that are not multi-unit, only non-agent, non-batch items
                            // take a positive level price; others keep their suggest_price.
                            if (TextUtils.isEmpty(stock.batch_number) && stock.is_batch_sell == "0") {
                                if (NumberUtils.toDouble(productLevel.price) > 0) {
                                    //单规格：空批次且非批次销售时，用品级价格作为建议售价
                                    stock.suggest_price = productLevel.price
                                }
                            }
                        }
                    }

                    // The chosen level id, name and price are written to the Stock before the
                    // editor is created from it.
                    stock.product_level_id = productLevel.level_id
                    stock.product_level_name = productLevel.name
                    stock.product_level_price = productLevel.price
                    spinnerPop.dismiss()
                    showProductEditDialog(stock)

                    //如果是计量商品要恢复这个字段
                    if (!stock.useExternalSuggestPrice) {
                        if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                            stock.suggest_price = "0"
                        }
                    }
                }
            }
        })
        spinnerPop.setAdapter(guideAdapter)
        spinnerPop.setTitle(stock.name)
        spinnerPop.show(recyclerView)
    }

    /**
     * Has three modes, taken from the host activity. Quick add (isGoodsBeforeData and not
     * isSingle) puts a GoodsItem straight into productList with package and weight cleared. Single
     * mode opens a keyboard whose success reloads the list. Otherwise a keyboard's confirm adds
     * the item and refreshes the selection marks. In the keyboard modes, calibration items under
     * sell template "2" get the customized helper, fixed multi-unit items get the multi-unit
     * helper, and the rest get the plain helper. Nothing happens without a GoodsListActivityNew
     * host.
     */
    private fun showProductEditDialog(stock: Stock) {
        val glan = getGoodsListActivity()
        if (glan != null) {
            if (SalesSettingsUtils.isGoodsBeforeData() && !glan.isSingle) {
                val goodsItem = GoodsItem()
                goodsItem.init(stock) //实体和对象的初始参数
                //件数、重量置空
                goodsItem.packageValue = null
                goodsItem.weight = null
                glan.addProduct(goodsItem)
                val productList = glan.productList
                adapter.setSelectList(productList)
            } else if (glan.isSingle) {
                val goodsItem = GoodsItem()
                goodsItem.init(stock)
                if (TransformUtil.isCalibration(stock.ifFixed)
                    && "2" == SystemSetting.getSellTemplateId()
                ) {
                    keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                    keyboardHelperSaleCustomized?.createDialog(
                        glan as Base2Activity,
                        true, stock, warehouseId, glan.roundingType, glan.roundingMethod, glan.precision
                    )?.show()
                    keyboardHelperSaleCustomized?.onSalesOrderSuccessListener =
                        object : KeyboardHelperSaleCustomized.OnSalesOrderSuccessListener {
                            override fun onSuccess() {
                                singleSalesOrderSuccess()
                            }
                        }
                } else if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                    keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                    keyBoardHelperMultiUnit?.createDialog(
                        glan as Base2Activity,
                        goodsItem, SalesSettingsUtils.isSubtotalsModified(),
                        3, warehouseId, glan.roundingType, glan.roundingMethod, glan.precision, glan.customId
                    )?.show()
                    keyBoardHelperMultiUnit?.onSalesOrderSuccessListener =
                        object : KeyBoardHelperMultiUnit.OnSalesOrderSuccessListener {
                            override fun onSuccess() {
                                singleSalesOrderSuccess()
                            }
                        }
                } else {
                    keyboardSingle = KeyboardHelper_Sale_Single_New()
                    keyboardSingle?.createDialog(
                        glan as Base2Activity,
                        goodsItem, warehouseId, glan.customId
                    )?.show()

                    keyboardSingle?.onSalesOrderSuccessListener =
                        object : KeyboardHelper_Sale_Single_New.OnSalesOrderSuccessListener {
                            override fun onSuccess() {
                                singleSalesOrderSuccess()
                            }
                        }
                }
            } else {
                if (TransformUtil.isCalibration(stock.ifFixed)
                    && "2" == SystemSetting.getSellTemplateId()
                ) {
                    keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                    keyboardHelperSaleCustomized?.createDialog(
                        glan as Base2Activity, false,
                        stock, warehouseId, glan.roundingType, glan.roundingMethod, glan.precision
                    )
                        ?.show()

                    keyboardHelperSaleCustomized?.setOnClickListener(object :
                        KeyboardHelperSaleCustomized.OnClickListener {
                        override fun remove(entity: GoodsItem) {}
                        override fun onConfirm(entity: GoodsItem) {
                            glan.addProduct(entity)
                            val productList = glan.productList
                            adapter.setSelectList(productList)
                        }
                    })
                } else if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
                    keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                    keyBoardHelperMultiUnit?.createDialog(
                        glan as Base2Activity,
                        false,
                        stock,
                        SalesSettingsUtils.isSubtotalsModified(),
                        warehouseId,
                        glan.roundingType,
                        glan.roundingMethod,
                        glan.precision,
                        glan.customId
                    )?.show()

                    keyBoardHelperMultiUnit?.setOnClickListener(object :
                        KeyBoardHelperMultiUnit.OnClickListener {
                        override fun onConfirm(item: GoodsItem) {
                            glan.addProduct(item)
                            val productList = glan.productList
                            adapter.setSelectList(productList)
                        }
                    })
                } else {
                    keyboardSaleNew = KeyboardHelper_Sale_New()
                    keyboardSaleNew?.createDialog(
                        glan as AppCompatActivity,
                        stock, warehouseId, glan.roundingType, glan.roundingMethod, glan.precision,
                        glan.customId
                    )
                        ?.show()
                    keyboardSaleNew?.setOnClickListener(object :
                        KeyboardHelper_Sale_New.OnClickListener {
                        override fun onConfirm(goodsItem: GoodsItem) {
                            glan.addProduct(goodsItem)
                            val productList = glan.productList
                            adapter.setSelectList(productList)
                        }

                        override fun remove(goodsItem: GoodsItem) {}
                    })
                }
            }
        }
    }

    /**
     * Reloads from the first page, since isLoadMore is false, after a sale completes in single
     * mode.
     */
    private fun singleSalesOrderSuccess() {
        onLoad(false)
    }

    /**
     * A search result, even an empty one, or any non-empty list replaces the goods grid with the
     * board panel. Otherwise the grid comes back, either directly or by unchecking cb_batch. The
     * list is cast to ArrayList and gets an all-boards entry with a null id at index 0, which also
     * changes the caller's list.
     */
    fun returnProductBoardList(
        list: List<ProductBoardEntity>,
        isSearch: Boolean,
        isClick: Boolean,
        needRefresh: Boolean
    ) {
        if (isSearch.or(list.isNotEmpty())) {
            recyclerView.visibility = View.GONE

            val vgSearch = requireView().findViewById<LinearLayout>(R.id.vg_search)
            vgSearch.visibility = View.VISIBLE

            val rcyBoard = requireView().findViewById<RecyclerView>(R.id.rcy_board)
            rcyBoard.visibility = View.VISIBLE

            (list as ArrayList<ProductBoardEntity>).add(
                0,
                ProductBoardEntity(null, "全部板号", "0")
            )

            boardSellSelectAdapter = BoardSellSelectAdapter(list)

            requireView().findViewById<RecyclerView>(R.id.rcy_board).layoutManager =
                LinearLayoutManager(activity)

            val rcyBoard1 = requireView().findViewById<RecyclerView>(R.id.rcy_board)
            rcyBoard1.adapter = boardSellSelectAdapter
            boardSellSelectAdapter?.setOnItemClickListener { adapter, view, position ->
                val productBoard = adapter.getItem(position) as ProductBoardEntity?
                //板号无库存时，提示选择其他板号
                if (productBoard?.is_empty == "1") {
                    // Applies the same stock rule as onItemClick: a board marked empty is refused
                    // unless no_batch_cancel_stock is "1".
                    val shopSetEntity: ShopSetEntity? =
                        SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                    if (shopSetEntity?.no_batch_cancel_stock != "1") {
                        ToastUtil.show("当前板号无库存，请选择其他板号")
                        return@setOnItemClickListener
                    }
                }

                // The all-boards entry has a null id, so picking it clears the board filter.
                boardId = productBoard?.id

                val c = requireView().findViewById<CheckBox>(R.id.cb_batch)
                // The label joins batch and board with two spaces: batch "B2" and board "07" give
                // "B2  07", and a null batch gives "  07".
                c.text = batchNumber.orEmpty() + "  " + productBoard?.board_number

                val recyclerView = recyclerView.apply {
                    visibility = View.VISIBLE
                }
                val vgSearch = requireView().findViewById<LinearLayout>(R.id.vg_search).apply {
                    visibility = View.GONE
                }
                val rcyBoard = requireView().findViewById<RecyclerView>(R.id.rcy_board).apply {
                    visibility = View.GONE
                }

                // Unchecking runs the checkbox's unchecked branch, which also resets span count
                // and the other panels before the reload.
                val c1 = requireView().findViewById<CheckBox>(R.id.cb_batch)
                c1.isChecked = false

                refresh()
            }
            boardSellSelectAdapter?.addChildClickViewIds(R.id.tv_board_status)

            // The status view on each row opens BoardWholeSellActivity for that board with the
            // current batch, warehouse, rounding and customer settings, separately from the row
            // click.
            boardSellSelectAdapter?.setOnItemChildClickListener { adapter, view, position ->
                val productBoard = adapter.getItem(position) as ProductBoardEntity?
                val glan = getGoodsListActivity()
                BoardWholeSellActivity.start(
                    activity,
                    false,
                    0,
                    batchNumber,
                    warehouseId,
                    productBoard?.id,
                    glan?.roundingType,
                    glan?.roundingMethod,
                    glan?.precision,
                    glan?.customId
                )
            }
        } else {
            // With a category column and a click that found no boards, unchecking cb_batch
            // restores the layout through the checkbox listener. In all other cases the grid is
            // shown directly.
            if (isShowCategoryLeft.and(isClick)) {
                val c = requireView().findViewById<CheckBox>(R.id.cb_batch)
                c.isChecked = false
            } else {
                val recyclerView = recyclerView.apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<LinearLayout>(R.id.vg_search).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcy_board).visibility = View.GONE
            }
            if (needRefresh) refresh()
        }
    }

    /**
     * 左侧品类列表同步选中当前品类
     */
    private fun setCategoryPosition() {
        // Highlights the first row whose cat_id equals categoryId. With no match, or before the
        // category list has loaded, the highlight is left as it was.
        if (isShowCategoryLeft) {
            if (goodsLeftCategoryAdapter != null && goodsLeftCategoryAdapter?.data != null) {
                val categoryList = goodsLeftCategoryAdapter?.data
                val size: Int = categoryList?.size!!
                for (i in 0 until size) {
                    val goodsCategory = categoryList[i]
                    if (goodsCategory.cat_id == categoryId) {
                        goodsLeftCategoryAdapter?.setCurrentSelectIndex(i)
                        return
                    }
                }
            }
        }
    }

    /**
     * Inflates a new empty view on each call.
     */
    override fun showListEmpty() {
        val emptyView = View.inflate(activity, R.layout.layout_list_empty, null)
        adapter.setEmptyView(emptyView)
    }

    /**
     * Returns null while the fragment is detached or when it is hosted by any other activity.
     */
    private fun getGoodsListActivity(): GoodsListActivityNew? {
        return if (activity != null && activity is GoodsListActivityNew) {
            activity as GoodsListActivityNew?
        } else null
    }

}
