/*
 * Lists agent-sold stock in a two-column grid beside a list of common owners, with an optional
 * batch filter, and turns a tapped item into a GoodsItem through one of three sale keyboards
 * before adding it to the host SalesBrevityGoodListActivity. The presenter answers through the
 * public return and onLoad callbacks, which refill the owner list, the batch list or the goods
 * page. Owner and batch picks live in ownerId and containerNo, and onLoad reads them together with
 * the category, search word, warehouse and customer it takes from the host on each call. Every
 * change of owner or batch reloads from the first page, and the selection marks are resynced from
 * the host's productList after each confirmed item and on fresh.
 */
package com.solsarex.saas.module.sell.brevity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsLeftContainerAdapter
import com.solsarex.saas.adapter.OwnerCommonAdapter
import com.solsarex.saas.adapter.order_new.SalesBrevityGoodSelectAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.OwnerSettingSetParams
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit

/**
 * 简洁版开单：代卖商品列表。左侧为常用货主（首项"全部货主"），可按批次（柜号）筛选；点商品用与自营商品相同的键盘录入，
 * 确认后加入SalesBrevityGoodListActivity的商品列表。
 */
class SalesBrevityGoodAgentListFragment : PullToRefreshFragment<SalesBrevityGoodSelectAdapter, Stock>() {

    /**
     * Built lazily with this fragment as its view; every owner, batch and goods request goes
     * through it.
     */
    private val presenter by lazy { SalesBrevityGoodAgentListPresenter(this) }

    /** 当前货主（""为全部货主），presenter用它丢弃切换货主前的旧结果 */
    var ownerId: String? = ""
    /**
     * Null means no batch filter; an owner switch resets it, and only the non-FIFO request passes
     * it on.
     */
    private var containerNo: String? = null
    /**
     * Backs ownerAdapter; when any owners exist, its first entry is the all-owners placeholder, so
     * click positions index this list directly, placeholder included.
     */
    private val ownerList = ArrayList<OwnerInfo>()
    private val ownerAdapter by lazy { OwnerCommonAdapter(ownerList) }
    private val containerList = ArrayList<Container>()

    /**
     * Read once when the fragment is constructed: goods FIFO chooses between the two list requests
     * in onLoad, and batch FIFO is only sent with the FIFO request.
     */
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()

    /**
     * Each item tap makes a new helper of the matching kind and stores it here, replacing the
     * previous one.
     */
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null

    override fun onCreateContentResId(): Int = R.layout.fragment_sales_brevity_good_agent_list

    override fun onCreateAdapter(): SalesBrevityGoodSelectAdapter = SalesBrevityGoodSelectAdapter(list)

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 2)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // Marks items already in the host's product list; under a different host activity the list
        // passed is null.
        adapter.setSelectList(getGoodsListActivity()?.productList)

        val rcyOwner = view.findViewById<RecyclerView>(R.id.rcy_owner)
        rcyOwner.layoutManager = LinearLayoutManager(context)
        rcyOwner.adapter = ownerAdapter
        // An owner tap stores its id, drops the batch filter, collapses the batch list, moves the
        // highlight and then reloads page one.
        ownerAdapter.setOnItemClickListener { _, _, position ->
            ownerId = ownerList[position].owner_id
            // 切换货主清空批次号
            containerNo = null
            view.findViewById<CheckBox>(R.id.cb_container).text = "批次号"
            view.findViewById<CheckBox>(R.id.cb_container).isChecked = false
            // Unchecking above fires the checkbox listener, which hides the list only when the box
            // was checked; this line hides it when the box was already unchecked too.
            view.findViewById<RecyclerView>(R.id.rv_container).visibility = View.GONE
            ownerAdapter.setCheck_Owner_Id(ownerId)
            ownerAdapter.notifyDataSetChanged()
            onLoad(false)
        }
        ownerAdapter.addChildClickViewIds(R.id.right)
        // The row's right-side view sends an owner setting request for that one owner with state
        // "0", carrying the row position to the presenter.
        ownerAdapter.setOnItemChildClickListener { _, _, position ->
            // 首项"全部货主"没有货主设置
            if (position == 0) return@setOnItemChildClickListener
            val params = OwnerSettingSetParams()
            params.state = "0"
            params.return_limit = 15
            params.return_start = 0
            params.return_list = 0
            // An owner without an id sends an empty list rather than a list holding null.
            params.owner_ids = ownerList[position].owner_id?.let { arrayListOf(it) } ?: ArrayList()
            presenter.setOwn(params, position)
        }

        val cbContainer = view.findViewById<CheckBox>(R.id.cb_container)
        val rvContainer = view.findViewById<RecyclerView>(R.id.rv_container)
        // Checking asks for the batches of the current warehouse and owner, and the list only
        // appears when returnContainerListResult runs. Unchecking just hides it and keeps
        // containerNo, so a picked batch keeps filtering.
        cbContainer.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.getContainerList(getGoodsListActivity()?.warehouseId, ownerId, "")
            } else {
                rvContainer.visibility = View.GONE
            }
        }
        // Start 0 with Int.MAX_VALUE as the page size fetches all common owners in a single page.
        presenter.getOwnerListCommon(0, Int.MAX_VALUE, getGoodsListActivity()?.warehouseId)
    }

    /**
     * The page size of 15 here must match the checks in onLoadGoodsSuccess and
     * onLoadGoodsFifoSuccess, which end paging on any page shorter than 15.
     */
    override fun onLoad(isLoadMore: Boolean) {
        val act = getGoodsListActivity()
        if (isGoodsFifo) {
            // The FIFO request takes no batch number, so containerNo has no effect while goods
            // FIFO is on.
            presenter.getAgentGoodFifoList(listData.getPageStart(isLoadMore), 15, act?.categoryId, ownerId, act?.word,
                act?.warehouseId, act?.customId, isGoodsFifo, isBatchFifo)
        } else {
            presenter.getAgentGoodList(listData.getPageStart(isLoadMore), 15, act?.categoryId, containerNo, ownerId, act?.word,
                act?.warehouseId, null, act?.customId)
        }
    }

    /** 常用货主：有货主时首项加"全部货主" */
    fun returnOwnerListResult(listData: ListData<OwnerInfo>) {
        ownerList.clear()
        // The placeholder with id "" is added only when the reply has owners; an empty reply
        // leaves the side list empty.
        if (listData.list_.isNotEmpty()) {
            val all = OwnerInfo()
            all.name = "全部货主"
            all.owner_id = ""
            ownerList.add(all)
        }
        ownerList.addAll(listData.list_)
        // Reapplies the current ownerId so the highlight survives the refill; the empty id
        // highlights the placeholder.
        ownerAdapter.setCheck_Owner_Id(ownerId)
        ownerAdapter.notifyDataSetChanged()
    }

    /** 货主设为非常用后重新取货主和商品 */
    fun returnOwnerHideResult(position: Int) {
        // Redraws the tapped row at once, then refetches all common owners and reloads page one of
        // goods.
        ownerAdapter.notifyItemChanged(position)
        presenter.getOwnerListCommon(0, Int.MAX_VALUE, getGoodsListActivity()?.warehouseId)
        onLoad(false)
    }

    /** 批次（柜号）：点选后按批次重新加载商品 */
    fun returnContainerListResult(list: MutableList<Container>, isContainerDialogSearch: Boolean) {
        // A reply can arrive after the fragment's view is gone, when view is null; it is then
        // dropped.
        val root = view ?: return
        containerList.clear()
        containerList.addAll(list)
        // Highlights the row whose number equals containerNo; when none matches, indexOfFirst
        // gives -1 and row 0 is highlighted without changing the filter.
        var selectIndex = containerList.indexOfFirst { it.container_no == containerNo }
        if (selectIndex < 0) selectIndex = 0
        val rvContainer = root.findViewById<RecyclerView>(R.id.rv_container)
        rvContainer.visibility = View.VISIBLE
        rvContainer.layoutManager = LinearLayoutManager(context)
        // A fresh adapter is set on each reply, so the click listener below always reads this
        // reply's list.
        val containerAdapter = GoodsLeftContainerAdapter(containerList, selectIndex, 2)
        rvContainer.adapter = containerAdapter
        // A batch tap sets the filter, shows the batch name on the checkbox and reloads page one,
        // leaving the list open.
        containerAdapter.setOnItemClickListener { _, _, position ->
            containerNo = containerList[position].container_no
            root.findViewById<CheckBox>(R.id.cb_container).text = containerList[position].name
            containerAdapter.setCurrentSelectIndex(position)
            onLoad(false)
        }
    }

    /**
     * Wraps a plain list into ListData at the given start for the base class; for example, a reply
     * of 9 items is shown and, being under 15, ends paging.
     */
    fun onLoadGoodsSuccess(start: Int, list: List<Stock>) {
        val listData = ListData<Stock>()
        listData.start = start
        listData.list = ArrayList(list)
        onLoadSuccess(listData)
        if (list.size < 15) {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun onLoadGoodsFifoSuccess(listData: ListData<Stock>?) {
        // A null reply is dropped without touching the list or the load-more state.
        if (listData == null) return
        onLoadSuccess(listData)
        if (listData.list_.size < 15) {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /** 板号查询结果：点击查询没有板号时提示 */
    fun returnProductBoardList(list: List<ProductBoardEntity>, isSearch: Boolean, isClick: Boolean) {
        if (list.isEmpty() && isClick) {
            ToastUtil.show("暂无板号")
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val act = getGoodsListActivity() ?: return
        // The 100-item cap is checked first, so a full list refuses every tap, even for items out
        // of stock.
        if (act.productList.size >= 100) {
            ToastUtil.show("最多只能添加100个商品")
            return
        }
        val entity = adapter.getItem(position) as Stock
        //无库存时，根据配置判断是否仍可开单
        if (GoodUtil.checkProductNoStock(entity)) {
            val shopSettingsEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
            if (shopSettingsEntity?.no_batch_cancel_stock != "1") {
                ToastUtil.show("该商品无库存")
                return
            }
        }
        showProductEditDialog(act, entity)
    }

    private fun showProductEditDialog(act: SalesBrevityGoodListActivity, entity: Stock) {
        // The order of checks matters: a calibration item goes to the customized keyboard only
        // under sell template "2", and otherwise falls through, so a fixed multi-unit item gets
        // the multi-unit keyboard and anything else the standard one.
        if (TransformUtil.isCalibration(entity.ifFixed) && SystemSetting.getSellTemplateId() == "2") {
            keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
            keyboardHelperSaleCustomized?.createDialog(act as Base2Activity, false, entity, act.warehouseId,
                act.roundingType, act.roundingMethod, act.precision)?.show()
            keyboardHelperSaleCustomized?.setOnClickListener(object : KeyboardHelperSaleCustomized.OnClickListener {
                // Each keyboard's confirm adds the item to the host list and refreshes the marks;
                // the remove callbacks do nothing here.
                override fun onConfirm(entity: GoodsItem) {
                    act.addProduct(entity)
                    adapter.setSelectList(act.productList)
                }

                override fun remove(entity: GoodsItem) {
                }
            })
        } else if (TransformUtil.isFixedMultiUnit(entity.ifFixed)) {
            keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
            keyBoardHelperMultiUnit?.createDialog(act as Base2Activity, false, entity, SalesSettingsUtils.isSubtotalsModified(),
                act.warehouseId, act.roundingType, act.roundingMethod, act.precision, act.customId)?.show()
            keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                override fun onConfirm(item: GoodsItem) {
                    act.addProduct(item)
                    adapter.setSelectList(act.productList)
                }
            })
        } else {
            keyboardSaleNew = KeyboardHelper_Sale_New()
            keyboardSaleNew?.createDialog(act as AppCompatActivity, entity, act.warehouseId,
                act.roundingType, act.roundingMethod, act.precision, act.customId)?.show()
            keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    act.addProduct(entity)
                    adapter.setSelectList(act.productList)
                }

                override fun remove(goodsItem: GoodsItem) {
                }
            })
        }
    }

    /** 更新选中标记 */
    fun fresh() {
        // Call after the host's product list changes outside this fragment, so the marks match it.
        adapter?.setSelectList(getGoodsListActivity()?.productList)
    }

    private fun getGoodsListActivity(): SalesBrevityGoodListActivity? = activity as? SalesBrevityGoodListActivity

    /**
     * No reload on resume; only filter changes and the base class's own loads fetch data.
     */
    override fun isOpenResumeLoad() = false
}
