/*
 * Shows a two-column grid of stock items for agent sales, filtered by owner, batch and board, and
 * opens a sale-entry keyboard dialog when the user taps an item. onInit wires the owner list, the
 * batch grid, the batch toggle and the board search box. onLazyLoad asks the presenter for owners.
 * The presenter answers through the public callbacks (onLoadOwnerSuccess, onLoadContainerSuccess,
 * returnProductBoardList, onLoadGoodsSuccess/onLoadGoodsFifoSuccess), which fill the views. The
 * fields ownerId, containerNo and boardId are the shared filter state that onLoad sends with every
 * page request. Chosen goods go into the host GoodsListActivityNew's productList, and the
 * adapter's select list is reset from it after each change so the grid highlights what is already
 * picked.
 */
package com.solsarex.saas.module.sell.goods

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BoardSellSelectAdapter
import com.solsarex.saas.adapter.ContainerSellAddAdapter
import com.solsarex.saas.adapter.GoodsLeftContainerAdapter
import com.solsarex.saas.adapter.OwnerCommonAdapter
import com.solsarex.saas.adapter.order_new.GoodsSelectFifoAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.OwnerSettingSetParams
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.sell.BoardWholeSellActivity
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_fifo.KeyboardHelper_Sale_New_FIFO
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.util.keyboard.sale_single.KeyboardHelper_Sale_Single_New
import com.solsarex.saas.util.keyboard.sale_single_fifo.KeyboardHelper_Sale_Single_New_FIFO
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import kotlinx.android.synthetic.main.fragment_goods_agent_list_new.*

class GoodsAgentListFragmentNew :
    PullToRefreshFragment<GoodsSelectFifoAdapter, Stock>() {
    // Backs rv_container, the batch grid used when boards are switched off; it renders
    // containerList in place.
    private var containerAdapter: ContainerSellAddAdapter? = null
    // Filled by onLoadOwnerSuccess. When the server returns any owners, an "all owners" entry with
    // an empty owner_id sits at index 0.
    private val ownerList = ArrayList<OwnerInfo>()
    private val containerList = ArrayList<Container>()

    private var ownerCommonAdapter: OwnerCommonAdapter? = null
    // The presenter receives this fragment and reports results back through the public success and
    // return methods below.
    private val presenter = GoodsAgentListFragmentNewPresenter(this)
    private var warehouseId //仓库id
            : String? = null

    // The keyboard helpers are kept in fields so setCustom and setBoardId can reach the dialog
    // currently open. Each showProductEditDialog call replaces the matching field with a fresh
    // instance.
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardSingleFifo: KeyboardHelper_Sale_Single_New_FIFO? = null
    private var keyboardSingle: KeyboardHelper_Sale_Single_New? = null
    // Owner filter sent by onLoad: null before any owner is tapped, and an empty string after the
    // "all owners" entry is tapped.
    var ownerId: String? = null
    private var containerNo: String? = null
    private var boardId: String? = null
    // Read once when the fragment is built. It picks the FIFO goods request in onLoad and hides
    // the batch toggle in onInit.
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()
    // Read once. It decides whether batch selection uses the left container list plus the board
    // list, or only the rv_container grid.
    private val isOpenBoard = SystemSetting.isOpenBoard()

    // Turned off only while code clears et_search, so the text watcher does not send a board
    // search for that programmatic change.
    private var isBoardSearchChangeListener = true  //是否监听板号搜索输入框的改变
    // Set in onItemClick before any dialog opens. setCustom and setBoardId use it to look up the
    // item whose dialog is showing.
    private var initPosition = 0   //兼容自定义弹框

    fun setWarehouseId(warehouseId: String?) {
        this.warehouseId = warehouseId
    }

    // Routes the value to the same helper that showProductEditDialog would have created for the
    // item at initPosition. Calibration items under sell template "2" go to the customized helper,
    // fixed multi-unit items to the multi-unit helper, FIFO items to the single FIFO helper, and
    // everything else to keyboardSingle. A null custom, or a helper that has not been created,
    // makes this do nothing.
    fun setCustom(custom: Custom?) {
        if (custom != null) {
            if (adapter.data.isNotEmpty() && TransformUtil.isCalibration(adapter.data[initPosition].ifFixed) && "2" == SystemSetting.getSellTemplateId()) {
                keyboardHelperSaleCustomized?.setCustom(custom)
            } else if (adapter.data.isNotEmpty() && TransformUtil.isFixedMultiUnit(adapter.data[initPosition].ifFixed)) {
                keyBoardHelperMultiUnit?.setCustom(custom)
            } else {
                if (adapter.data.isNotEmpty() && adapter.data[initPosition].isAgentFifo()) {
                    keyboardSingleFifo?.setCustom(custom)
                } else {
                    keyboardSingle?.setCustom(custom)
                }
            }
        }
    }

    // Uses the same first two tests as setCustom. In the fallback case the target is chosen by the
    // host's isSingle flag instead of the item's FIFO flag, so only keyboardSingle or
    // keyboardSaleNew can receive the board here.
    fun setBoardId(boardId: String?, boardNumber: String?) {
        adapter?.apply {
            if (adapter.data.isNotEmpty() && TransformUtil.isCalibration(adapter.data[initPosition].ifFixed) && "2" == SystemSetting.getSellTemplateId()) {
                keyboardHelperSaleCustomized?.setBoardId(boardId, boardNumber)
            } else if (adapter.data.isNotEmpty() && TransformUtil.isFixedMultiUnit(adapter.data[initPosition].ifFixed)) {
                keyBoardHelperMultiUnit?.setBoardId(boardId, boardNumber)
            } else {
                if (goodsListActivity?.isSingle == true) {
                    //代理商 多开单
                    keyboardSingle?.setBoardId(boardId, boardNumber)
                } else {
                    keyboardSaleNew?.setBoardId(boardId, boardNumber)
                }
            }
        }
    }

    // The adapter is built over the base class's list, so paging results land in the same list it
    // renders.
    override fun onCreateAdapter() = GoodsSelectFifoAdapter(list)

    // Two columns for the goods grid.
    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    // Marks goods already in the host's product list before any page loads.
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        adapter.setSelectList(goodsListActivity?.productList)

        //货主common头像列表
        rcy_owner.layoutManager = LinearLayoutManager(context)
        ownerCommonAdapter = OwnerCommonAdapter(ownerList)
        rcy_owner.adapter = ownerCommonAdapter

        // Tapping an owner switches the filter. It clears the batch and board, resets the toggle
        // label, marks the owner as selected, reloads the first page, and refreshes the batch grid
        // if that grid is open.
        ownerCommonAdapter?.apply {
            setOnItemClickListener { adapter, _, i ->
                ownerId = (adapter.getItem(i) as OwnerInfo?)?.owner_id
                containerNo = null   //切换货主清空批次号
                boardId = null
                cb_container.text = "批次号"
                setCheck_Owner_Id(ownerId)
                notifyDataSetChanged()
                onLoad(false)
                if (rv_container.isVisible) {
                    presenter.getContainerList(warehouseId, ownerId, "")
                }
            }
            addChildClickViewIds(R.id.right)
            // Position 0 is skipped because onLoadOwnerSuccess puts the "all owners" entry there,
            // and that entry has no real owner to update.
            setOnItemChildClickListener { adapter, childView, i ->
                val ownerInfo = adapter.getItem(i) as OwnerInfo?
                if (childView.id == R.id.right) {
                    if (i == 0) {
                        return@setOnItemChildClickListener
                    }
                    val owner_ids = ArrayList<String>()
                    owner_ids.clear()
                    ownerInfo?.owner_id?.let { owner_ids.add(it) }
                    // The request carries only this one owner's id. setOwnerSuccess receives
                    // position i back once the presenter finishes.
                    val params = OwnerSettingSetParams()
                    params.state = "0"
                    params.return_limit = 15
                    params.return_start = 0
                    params.return_list = 0
                    params.owner_ids = owner_ids
                    presenter.setOwn(params,i)
                }
            }
        }

        //批次列表
        containerAdapter =
            ContainerSellAddAdapter(activity as Context?, containerList)
        rv_container.layoutManager = GridLayoutManager(activity, 2)
        rv_container.adapter = containerAdapter
        // Picking a batch stores its number, shows its name, marks it, reloads the first page, and
        // unchecks cb_container. Unchecking fires the toggle listener, which closes the batch
        // panel.
        containerAdapter?.apply {
            setOnItemClickListener { _, _, i ->
                containerNo = containerList[i].container_no
                cb_container.text = (containerList[i].name)
                setId(containerNo)
                notifyDataSetChanged()
                onLoad(false)
                cb_container.isChecked = false
            }
        }

        //批次
        cb_container.visibility = if (isGoodsFifo) View.GONE else View.VISIBLE
        // When checked, opens batch selection in one of two layouts chosen by isOpenBoard, then
        // requests containers for the current owner. When unchecked, returns to the owner list and
        // goods grid and hides the board search and board list.
        cb_container.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (isOpenBoard) {
                    rcy_owner.visibility = View.GONE
                    rcy_container_left.visibility = View.VISIBLE
                    rv_container.visibility = View.GONE
                } else {
                    rcy_owner.visibility = View.VISIBLE
                    rcy_container_left.visibility = View.GONE
                    rv_container.visibility = View.VISIBLE
                }
                presenter.getContainerList(warehouseId, ownerId, "")
            } else {
                rcy_owner.visibility = View.VISIBLE
                rcy_container_left.visibility = View.GONE
                rv_container.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                vg_search.visibility = View.GONE
                rcy_board.visibility = View.GONE
            }
        }

        // The board search box stays hidden until returnProductBoardList shows it.
        vg_search.isVisible = false
        iv_search.setImageResource(R.mipmap.ic_search_deep_gray_24dp)
        et_search.hint = "搜索板号"
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            // Searches boards within the current batch. isSearch true makes returnProductBoardList
            // keep the board panel open even when nothing matches.
            override fun onTextChange(s: CharSequence) {
                //搜索板号
                if (!isBoardSearchChangeListener) return
                presenter.getProductBoardList(
                    productId = null,
                    batchNumber = containerNo,
                    warehouseId = warehouseId,
                    agentSellId = null,
                    word = et_search.text.toString(),
                    type = 3,
                    isSearch = true,
                    isClick = false
                )
            }
        })
    }

    // Owners are fetched on the first lazy load.
    override fun onLazyLoad() {
        super.onLazyLoad()
        getOwnerListCommon()
    }

    // Requires the host to be a GoodsListActivityNew. The page size of 15 must match the "< 15"
    // checks in the success callbacks, which end load-more. The FIFO request sends neither
    // container_no nor board_id, so the batch and board filters only affect the non-FIFO path.
    override fun onLoad(isLoadMore: Boolean) {
        activity?.let {
            val listActivityNew = it as GoodsListActivityNew
            if (isGoodsFifo) {
                presenter.getAgentGoodFifoList(
                    start = listData.getPageStart(isLoadMore), limit = 15,
                    cat_id = listActivityNew.getCategoryId(),
                    owner_id = ownerId, word = listActivityNew.word,
                    warehouseId = warehouseId,
                    customId = goodsListActivity?.customId
                )
            } else {
                presenter.getAgentGoodList(
                    start = listData.getPageStart(isLoadMore), limit = 15,
                    cat_id = listActivityNew.getCategoryId(),
                    container_no = containerNo,
                    owner_id = ownerId, word = listActivityNew.word,
                    warehouseId = warehouseId,
                    board_id = boardId,
                    customId = goodsListActivity?.customId
                )
            }
        }

    }

    // Start 0 with Integer.MAX_VALUE as the limit fetches every owner for the warehouse in one
    // page.
    private fun getOwnerListCommon() {
        presenter.getOwnerListCommon(0, Integer.MAX_VALUE, warehouseId)
    }

    // Flow for a tapped item. First the 100-item cap is checked. Then initPosition is recorded,
    // and the stock is checked unless shop setting no_batch_cancel_stock is "1". Next the level
    // choice is cleared. Products with levels and product_level_state "0" go through the level
    // popup; all others go straight to the edit dialog.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val listSize = goodsListActivity?.productList?.size ?: 0
        if (listSize >= 100) {
            ToastUtil.show("最多只能添加100个商品")
            return
        }
        initPosition = position  //兼容自定义
        val item = adapter.getItem(position) as Stock

        //校验是否满足开单条件
        if (GoodUtil.checkProductNoStock(item)) {
            // Shop settings are read from SpUtils on each tap. Only the value "1" lets an item
            // without stock continue.
            val setEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
            if(setEntity?.no_batch_cancel_stock != "1"){
                ToastUtil.show("该商品无库存")
                return
            }
        }

        // Clears the level picked on an earlier tap, so the level popup starts with nothing
        // preselected and no old level carries into a new dialog.
        item.product_level_id = null
        item.product_level_name = null

        if (!item.product_level.isEmpty() && item.product_level.isNotEmpty()) {
            if (!TextUtils.isEmpty(item.product_level_state) && item.product_level_state == "0") {
                showProductLevelPopup(item)
            } else {
                // For fixed multi-unit items, a suggest_price that is not above 0 is replaced by
                // the level "1" unit's price, or "0" if there is none. Otherwise
                // useExternalSuggestPrice marks that the outer price is real. Example:
                // suggest_price "0" and a level "1" unit at "12.5" gives "12.5" while the dialog
                // is built.
                if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                    item.useExternalSuggestPrice = false//是否使用外层建议价
                    if (!BigDecimalUtils.greaterOther(item.suggest_price,0)) {
                        item.suggest_price =
                            item.unit_list.firstOrNull { it?.level == "1" }?.suggest_price ?: "0"
                    } else {
                        item.useExternalSuggestPrice = true
                    }
                }
                showProductEditDialog(item)
                //弹框之后未使用外层建议价的多单位商品建议价重置为0
                if (!item.useExternalSuggestPrice && TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                    item.suggest_price = "0"
                }
            }
        } else {
            // Same borrowed-price step as the branch above, for items without levels.
            if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                item.useExternalSuggestPrice = false//是否使用外层建议价
                if (!BigDecimalUtils.greaterOther(item.suggest_price, 0)) {
                    item.suggest_price =
                        item.unit_list.firstOrNull { it?.level == "1" }?.suggest_price ?: "0"
                } else {
                    item.useExternalSuggestPrice = true
                }
            }
            showProductEditDialog(item)
            //弹框之后未使用外层建议价的多单位商品建议价重置为0
            if (!item.useExternalSuggestPrice && TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                item.suggest_price = "0"
            }
        }
    }

    /**
     * 局部更新已选商品
     */
    fun fresh() {
        // Re-syncs the grid highlight with the host's product list, for example after the host
        // changes that list.
        adapter?.setSelectList(goodsListActivity?.productList)
    }

    // Rebuilds the owner list from the response. The "all owners" entry is inserted into
    // listData.list_ itself, which must be an ArrayList. An empty response hides the batch toggle
    // and adds no entry.
    fun onLoadOwnerSuccess(listData: ListData<OwnerInfo>) {
        ownerList.clear()
        if (listData.list_.isNotEmpty()) {
            val ownerInfo = OwnerInfo()
            ownerInfo.name = "全部货主"
            ownerInfo.owner_id = ""
            (listData.list_ as ArrayList<OwnerInfo>).add(0, ownerInfo)
        } else {
            //隐藏批次
            cb_container.visibility = View.GONE
        }
        ownerList.addAll(listData.list_)
        ownerCommonAdapter?.notifyDataSetChanged()
    }


    // After an owner setting change, redraws that row, fetches the full owner list again and
    // reloads the first goods page.
    fun setOwnerSuccess(position: Int) {
        ownerCommonAdapter?.notifyItemChanged(position)
        getOwnerListCommon()
        onLoad(false)
    }

    // With boards on, builds a new left container list and preselects the batch matching
    // containerNo, or index 0 when none matches. Example: batches A, B, C with containerNo "B"
    // gives index 1. Then it requests boards for that batch. With boards off, it fills the batch
    // grid and hides the goods grid until the toggle is unchecked.
    fun onLoadContainerSuccess(list: List<Container>) {
        if (isOpenBoard) {
            var currentSelectIndex=0
            for (i in 0.until(list.size)){
                if(containerNo == list[i].container_no){
                    currentSelectIndex=i
                    break
                }
            }
            rcy_container_left.layoutManager=LinearLayoutManager(activity as Context?)
            goodsLeftContainerAdapter =
                GoodsLeftContainerAdapter(
                    list.toMutableList(),
                    currentSelectIndex,
                    2
                )
            rcy_container_left.adapter = goodsLeftContainerAdapter
            // Switching batch clears the board filter. It turns the watcher guard off around
            // setText(null) so clearing the box does not start a search, then requests boards with
            // isClick true.
            goodsLeftContainerAdapter?.setOnItemClickListener { adapter, view, i ->
                val item = adapter.getItem(i) as Container?
                containerNo = item?.container_no
                boardId = null
                cb_container.text = (item?.name)

                //清空搜索框
                isBoardSearchChangeListener = false
                et_search.setText(null)
                isBoardSearchChangeListener = true

                goodsLeftContainerAdapter?.setCurrentSelectIndex(i)
                presenter.getProductBoardList(
                    productId = null,
                    batchNumber = containerNo,
                    warehouseId = warehouseId,
                    agentSellId = null,
                    word = null,
                    type = 3,
                    isSearch = false,
                    isClick = true
                )
            }
            // Initial board fetch for the preselected batch. isClick false means an empty result
            // returns to the goods grid without unchecking the toggle.
            presenter.getProductBoardList(
                productId = null,
                batchNumber = containerNo,
                warehouseId = warehouseId,
                agentSellId = null,
                word = null,
                type = 3,
                isSearch = false,
                isClick = false
            )
        } else {
            recyclerView.isVisible = false
            containerList.run {
                clear()
                addAll(list)
                containerAdapter?.notifyDataSetChanged()
            }
        }
    }

    // Wraps the plain list and its start into a ListData for the base class; the list must really
    // be an ArrayList for the cast. Fewer than 15 rows means this was the last page.
    fun onLoadGoodsSuccess(start: Int,list: List<Stock>) {
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.layout_list_empty, null, false))
        onLoadSuccess(ListData<Stock>().also {
            it.start=start
            it.list = list as ArrayList<Stock>
        })
        if (list.size < 15) {
            adapter.loadMoreModule?.loadMoreEnd()
        }
    }

    // FIFO variant: the presenter already supplies a ListData, and the same 15-row rule ends
    // paging.
    fun onLoadGoodsFifoSuccess(listData: ListData<Stock>) {
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.layout_list_empty, null, false))
        onLoadSuccess(listData)
        if (listData.list_.size < 15) {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    // Level picker. Selecting a level applies the same multi-unit borrowed-price step as
    // onItemClick, then copies the level's id, name and price onto the item, closes the popup,
    // opens the edit dialog and resets the borrowed price.
    private fun showProductLevelPopup(item: Stock) {
        val spinnerPop = ProductMultiUnitSelectPop(activity as Context?)
        val adapter = ProductLevelSelectAdapter(item.product_level)
        adapter.setSelectLevelId(item.product_level_id)
        adapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.getItem(i) as GoodLevelEditEntity?
            if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                item.useExternalSuggestPrice = false//是否使用外层建议价
                if (!BigDecimalUtils.greaterOther(item.suggest_price,0)) {
                    item.suggest_price =
                        item.unit_list.firstOrNull { it?.level == "1" }?.suggest_price ?: "0"
                } else {
                    item.useExternalSuggestPrice = true
                }
            }
            item.product_level_id = bean?.level_id
            item.product_level_name = bean?.name
            item.product_level_price = bean?.price
            spinnerPop.dismiss()
            showProductEditDialog(item)
            //弹框之后未使用外层建议价的多单位商品建议价重置为0
            if (!item.useExternalSuggestPrice && TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                item.suggest_price = "0"
            }
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setTitle(item.name)
        spinnerPop.show(recyclerView)
    }

    // The entry path is chosen by three checks. With the goods-before-data setting on outside
    // single mode, the item is added right away with packageValue and weight cleared and no
    // dialog. In single mode the helpers mostly take a GoodsItem, and a completed sale reloads the
    // goods page. Otherwise the helpers take the Stock, and onConfirm adds the returned GoodsItem
    // to the host. The branch tests are in the same order that setCustom and setBoardId use.
    private fun showProductEditDialog(entity: Stock) {
        goodsListActivity?.let {
            if (SalesSettingsUtils.isGoodsBeforeData() && !it.isSingle) {//多开单
                val goodsItem = GoodsItem()
                goodsItem.init(entity)
                goodsItem.packageValue = null
                goodsItem.weight = null
                it.addProduct(goodsItem)
                val selectList = it.productList
                adapter.setSelectList(selectList)
                return
            }
            if (it.isSingle) {//代理商 多开单
                val goodsItem = GoodsItem()
                goodsItem.init(entity)
                // Only this single-mode helper gets the raw Stock; the other single-mode helpers
                // get goodsItem built from it above.
                if (TransformUtil.isCalibration(entity.ifFixed) && "2" == SystemSetting.getSellTemplateId()) {
                    keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                    keyboardHelperSaleCustomized?.createDialog(
                        it as Base2Activity, true, entity, warehouseId,
                        it.roundingType,
                        it.roundingMethod,
                        it.precision
                    )?.show()

                    // The listener is set after show(). Success reloads the list so the stock
                    // figures reflect the sale.
                    keyboardHelperSaleCustomized?.onSalesOrderSuccessListener = object :
                        KeyboardHelperSaleCustomized.OnSalesOrderSuccessListener {
                        override fun onSuccess() {
                            singleSalesOrderSuccess()
                        }
                    }

                }else if (TransformUtil.isFixedMultiUnit(entity.ifFixed)) {
                    keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                    keyBoardHelperMultiUnit?.createDialog(
                        it as Base2Activity, goodsItem,
                        SalesSettingsUtils.isSubtotalsModified(),
                        3,
                        warehouseId,
                        it.roundingType,
                        it.roundingMethod,
                        it.precision,
                        it.customId
                    )?.show()
                    keyBoardHelperMultiUnit?.onSalesOrderSuccessListener = object :
                        KeyBoardHelperMultiUnit.OnSalesOrderSuccessListener {
                        override fun onSuccess() {
                            singleSalesOrderSuccess()
                        }
                    }
                } else {
                    // Choosing FIFO here depends only on the item's isAgentFifo, not on the
                    // isGoodsFifo setting.
                    if (entity.isAgentFifo()) { //只有代理商先进先出才按照先进先出的逻辑
                        keyboardSingleFifo = KeyboardHelper_Sale_Single_New_FIFO()
                        keyboardSingleFifo?.createDialog(
                            it as Base2Activity,
                            goodsItem,
                            warehouseId,
                            it.customId
                        )?.show()
                        keyboardSingleFifo?.onSalesOrderSuccessListener = object :
                            KeyboardHelper_Sale_Single_New_FIFO.OnSalesOrderSuccessListener {
                            override fun onSuccess() {
                                singleSalesOrderSuccess()
                            }
                        }
                    } else {
                        keyboardSingle = KeyboardHelper_Sale_Single_New()
                        keyboardSingle?.createDialog(
                            it as Base2Activity,
                            goodsItem,
                            warehouseId,
                            it.customId
                        )?.show()
                        keyboardSingle?.onSalesOrderSuccessListener = object :
                            KeyboardHelper_Sale_Single_New.OnSalesOrderSuccessListener {
                            override fun onSuccess() {
                                singleSalesOrderSuccess()
                            }
                        }
                    }
                }
            } else {
                if (TransformUtil.isCalibration(entity.ifFixed) && "2" == SystemSetting.getSellTemplateId()) {
                    keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                    keyboardHelperSaleCustomized?.createDialog(
                        it as Base2Activity, false, entity, warehouseId,
                        it.roundingType,
                        it.roundingMethod,
                        it.precision
                    )?.show()
                    keyboardHelperSaleCustomized?.setOnClickListener(object :
                        KeyboardHelperSaleCustomized.OnClickListener {
                        override fun onConfirm(entity: GoodsItem) {
                            // Adding to the host and then resetting the select list keeps the grid
                            // highlight in step with productList.
                            it.addProduct(entity)
                            val selectList = it.productList
                            adapter.setSelectList(selectList)
                        }

                        override fun remove(entity: GoodsItem) {
                        }
                    })
                } else {
                    if(TransformUtil.isFixedMultiUnit(entity.ifFixed)){//固定带单位
                        keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                        keyBoardHelperMultiUnit?.createDialog(
                            it as Base2Activity, false, entity,
                            SalesSettingsUtils.isSubtotalsModified(),
                            warehouseId,
                            it.roundingType,
                            it.roundingMethod,
                            it.precision,
                            it.customId
                        )?.show()
                        keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                            override fun onConfirm(item: GoodsItem) {
                                it.addProduct(item)
                                val selectList = it.productList
                                adapter.setSelectList(selectList)
                            }
                        })
                    }else{
                        if (entity.isAgentFifo()) { //只有代理商先进先出才按照先进先出的逻辑
                            // This FIFO helper is not stored in a field, so setCustom and
                            // setBoardId cannot reach its dialog.
                            KeyboardHelper_Sale_New_FIFO().apply {
                                createDialog(
                                    it as AppCompatActivity, entity, warehouseId,
                                    it.roundingType,
                                    it.roundingMethod,
                                    it.precision,
                                    it.customId
                                ).show()
                                setOnClickListener(object :
                                    KeyboardHelper_Sale_New_FIFO.OnClickListener {
                                    override fun onConfirm(entity: GoodsItem) {
                                        it.addProduct(entity)
                                        val selectList = it.productList
                                        adapter.setSelectList(selectList)
                                    }

                                    override fun remove(entity: GoodsItem) {

                                    }
                                })
                            }
                        } else {
                            keyboardSaleNew = KeyboardHelper_Sale_New()
                            keyboardSaleNew?.createDialog(
                                it as AppCompatActivity, entity, warehouseId,
                                it.roundingType,
                                it.roundingMethod,
                                it.precision,
                                it.customId
                            )?.show()
                            keyboardSaleNew?.setOnClickListener(object :
                                KeyboardHelper_Sale_New.OnClickListener {
                                override fun onConfirm(entity: GoodsItem) {
                                    it.addProduct(entity)
                                    val selectList = it.productList
                                    adapter.setSelectList(selectList)
                                }

                                override fun remove(entity: GoodsItem) {
                                }
                            })
                        }

                    }

                }
            }
        }
    }

    //销售开单成功
    private fun singleSalesOrderSuccess() {
        onLoad(false)
    }

    //封装的板号搜索
    fun returnProductBoardList(
        list: List<ProductBoardEntity>,
        isSearch: Boolean,
        isClick: Boolean
    ) {
        if (isSearch || !list.isEmpty()) {
            recyclerView.isVisible = false
            vg_search.isVisible = true
            rcy_board.isVisible = true
            //在传入的列表上增加全部板号放置第一位
            (list as ArrayList<ProductBoardEntity>).add(0, ProductBoardEntity(null, "全部板号", "0"))
            boardSellSelectAdapter = BoardSellSelectAdapter(list)
            rcy_board.layoutManager = LinearLayoutManager(activity as Context?)
            rcy_board.adapter = boardSellSelectAdapter
            boardSellSelectAdapter?.apply {
                setOnItemClickListener { adapter, _, i ->
                    val item = adapter.getItem(i) as ProductBoardEntity?
                    if(item?.is_empty == "1"){
                        val setEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                        if(setEntity?.no_batch_cancel_stock != "1"){
                            ToastUtil.show("当前板号无库存，请选择其他板号")
                            return@setOnItemClickListener
                        }
                    }
                    // The "all boards" entry is built with a null first argument, and the picked
                    // board's id becomes the filter for the next onLoad.
                    boardId = item?.id
                    // Label is the batch and the board number separated by two spaces. Example:
                    // "C01" and board "B3" give "C01  B3"; a null batch leaves only the spaces
                    // before the number.
                    cb_container.text = ("${containerNo ?: ""}  ${item?.board_number}")
                    vg_search.isVisible = false
                    rcy_board.isVisible = false
                    cb_container.isChecked = false
                    recyclerView.isVisible = true
                    refresh()
                }
                addChildClickViewIds(R.id.tv_board_status)
                // The status view opens BoardWholeSellActivity for that board, passing the batch,
                // the warehouse and the host's rounding, precision and custom id; false and 1 are
                // passed as they are.
                setOnItemChildClickListener { adapter, view, i ->
                    val item = adapter.getItem(i) as ProductBoardEntity?
                    val listActivityNew = goodsListActivity
                    BoardWholeSellActivity.start(activity as Activity?, false,1,containerNo, warehouseId, item?.id,
                        listActivityNew?.roundingType,
                        listActivityNew?.roundingMethod,
                        listActivityNew?.precision,listActivityNew?.customId)
                }
            }
        } else {
            if (isClick) cb_container.isChecked = false
            vg_search.isVisible = false
            rcy_board.isVisible = false
            recyclerView.isVisible = true
            refresh()
        }
    }

    // Called by the base class when there is nothing to show; a newly inflated empty layout
    // becomes the adapter's empty view.
    override fun showListEmpty() {
        val view = View.inflate(activity as Context?, R.layout.layout_list_empty, null)
        adapter.setEmptyView(view)
    }

    // Null when the fragment is detached or hosted by another activity; callers use ?. so those
    // paths then do nothing.
    private val goodsListActivity: GoodsListActivityNew?
        get() = if (activity != null && activity is GoodsListActivityNew) {
            activity as GoodsListActivityNew?
        } else null

    override fun getContentResId(): Int {
        return R.layout.fragment_goods_agent_list_new
    }

    // Returns false to the base class's resume-load check. Data loads through onLazyLoad and
    // explicit onLoad calls.
    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    // Assigned in onLoadContainerSuccess, and built again on every container response.
    private var goodsLeftContainerAdapter: GoodsLeftContainerAdapter? = null
    // Assigned in returnProductBoardList, and built again with new listeners on each board
    // response that opens the panel.
    private var boardSellSelectAdapter: BoardSellSelectAdapter? = null
}
