/*
 * Runs a two-pane goods picker inside GoodsListActivity: subclasses fill a left category list, and
 * the pull-to-refresh right list shows Stock rows. The chosen goods live in the activity's
 * salesOrderItemList, which this fragment shares by reference. After each change, the fragment
 * pushes that list into the right adapter with setCheckStates and calls the activity's freshView.
 * Tapping a stock row either returns it to the caller at once in single mode, or opens an
 * AdjustGoodEditDialog on an existing or new ProductBean. Filter and board choices come back
 * through onActivityResult.
 */
package com.solsarex.saas.module.adjust.good

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsLeftNewTwoAdapter
import com.solsarex.saas.adapter.GoodsRightStockNewAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AdjustGoodListFilterEntity
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.AdapterUtils
import com.solsarex.saas.util.BeanUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.keyboard.adjust.AdjustGoodEditDialog
import com.solsarex.saas.view.SimpleTextWatcher

abstract class GoodsListFragment<T> : PullToRefreshFragment<GoodsRightStockNewAdapter, Stock>() {

    var salesOrderItemList = ArrayList<ProductBean>()
    var leftSelectIndex = 0
    var leftList = arrayListOf<T>()
    /**
     * Runs while the base class is being constructed, before any subclass field is set, so a
     * subclass's getGoodsLeftAdapter must not read its own properties.
     */
    var leftAdapter = getGoodsLeftAdapter()
    var warehouseId: String? = null
    var filterId: String? = null
    var number = ""
    var keyWord: String? = null
    var isIn: Boolean? = false
    var searchEntity = AdjustGoodListFilterEntity()


    override fun onCreateAdapter(): GoodsRightStockNewAdapter {
        // Swaps in the activity's own list, so edits made here change the activity's data
        // directly; the host must be a GoodsListActivity or the cast throws.
        salesOrderItemList = (activity as GoodsListActivity).salesOrderItemList
        return GoodsRightStockNewAdapter(list, salesOrderItemList)
    }

    private var keyboardHelper: AdjustGoodEditDialog? = null

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        warehouseId = arguments?.getString("warehouseId")
        // Null when there are no arguments; showGoodEditDialog treats null like false.
        isIn = arguments?.getBoolean("isIn", false)
        requireView().findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            AdjustGoodListFilterActivity.start(activity, 0, searchEntity)
        }
        requireView().findViewById<EditText>(R.id.et_search).hint = "搜索商品名称/编码"
        // Every keystroke stores the text and triggers a full refresh.
        requireView().findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                keyWord = s.toString()
                refresh()
            }
        })
        AdapterUtils.bindEmpty(activity, leftAdapter)

        // Marks the tapped left item as selected, then calls onLoad(false) to reload.
        leftAdapter.setOnItemClickListener { _, _, position ->
            leftAdapter.setCurrentSelectIndex(position)
            onLoad(false)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_left).adapter = leftAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_left).layoutManager = LinearLayoutManager(activity)

        loadLeftList()
    }

    //左侧数据
    abstract fun loadLeftList()

    //右侧数据
    override fun onLoad() {
        // A pull-to-refresh on the right list also reloads the left list.
        super.onLoad()
        loadLeftList()
    }

    abstract fun getGoodsLeftAdapter(): GoodsLeftNewTwoAdapter<T>

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Once 100 goods are in the list, only goods already added can still be opened.
        if (salesOrderItemList.size >= 100 && salesOrderItemList.none { GoodUtil.isSameGood(it, list[position]) }) {
            ToastUtil.show("最多只能添加100个商品")
            return
        }

        val stock = list[position]
        var goodsItem: ProductBean?
        var type = 0
        var isSelect = false
        // Single mode hands back only the product id and name and closes the activity, so
        // salesOrderItemList is left unchanged and no dialog opens.
        if ((activity as GoodsListActivity).isSingle) {
            Intent().apply {
                putExtra("productId", stock.product_id)
                putExtra("productName", stock.name)
                putExtra("isSingle", true)
                (activity as GoodsListActivity).setResult(Activity.RESULT_OK, this)
            }
            (activity as GoodsListActivity).finish()
        } else {
            // Finds the first entry that GoodUtil.isSameGood matches and records its index in
            // type; e.g. a match at index 1 gives type = 1 and isSelect = true.
            loop@ for (i in salesOrderItemList.indices) {
                if (GoodUtil.isSameGood(salesOrderItemList[i], stock)) {
                    goodsItem = salesOrderItemList[i]
                    type = i
                    isSelect = true
                    break@loop
                }
            }
            if (!isSelect) {
                // A good not yet chosen starts as a ProductBean copied from the stock row.
                goodsItem = ProductBean()
                BeanUtils.copyProperties(stock, goodsItem!!)
                // Cleared after the copy, so the dialog opens without any copied package or weight
                // value.
                goodsItem.package_ = null
                goodsItem.weight = null
                goodsItem.is_fixed = (stock.ifFixed)
                //设置单位信息
                val unitList = ArrayList<ProductBean.Unit>()
                stock.unit_list.forEach {
                    val unit = ProductBean.Unit()
                    unit.last_unit_name = it.last_unit_name
                    unit.relation_value = it.relation_value
                    unit.relation_master = it.relation_master
                    unit.unit_id = it.unit_id
                    unit.name = it.name
                    unit.level = it.level
                    unitList.add(unit)
                }
                // Replaces unit_list only when the stock row has units; otherwise the copied value
                // stays.
                if (unitList.isNotEmpty()) {
                    goodsItem.unit_list = unitList
                }
                //板类信息
                goodsItem.is_board = (stock.is_board)
                goodsItem.board_id = stock.board_id
                goodsItem.board_number = stock.board_number
                goodsItem.is_agent_and_self = (stock.is_agent_and_self)
            } else {
                goodsItem = salesOrderItemList[type]
            }
            // For a new good, type stays 0, but isSelect is false, so the confirm handler ignores
            // the position.
            showGoodEditDialog(goodsItem!!, type, isSelect)
        }
    }

    //弹出商品编辑框
    private fun showGoodEditDialog(goodsItem: ProductBean, position: Int, isSelect: Boolean) {
        // A fresh dialog is made on each tap and kept in keyboardHelper so that onActivityResult
        // and the delete path can reach the open one.
        keyboardHelper = AdjustGoodEditDialog()
        // The last argument is true unless isIn is exactly true.
        keyboardHelper?.showDialogForAdjust(activity as Base2Activity, warehouseId, goodsItem, isSelect, isIn != true)
            ?.setOnClickListener_2(object : AdjustGoodEditDialog.OnClickListener {
                override fun onConfirm(isBoard: String?, boardId: String?, boardNumber: String?, count: String, weight: String, worthDay: String, costPrice: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, containerEntity: Container?) {
                    // Writes every value from the dialog onto the bean before the list is touched.
                    goodsItem.let {
                        it.is_board = isBoard
                        it.board_id = boardId
                        it.board_number = boardNumber
                        it.package_ = count
                        it.weight = weight
                        it.market_value = worthDay
                        it.cost_price = costPrice
                        it.total_amount = amount
                        it.unit_id = unitId
                        it.unit_level = unitLevel
                        it.unit_name = unitName
                    }

                    // Replacing the entry at the same index keeps its order in the list; a new
                    // good goes at the end.
                    if (isSelect) {
                        salesOrderItemList.removeAt(position)
                        salesOrderItemList.add(position, goodsItem)
                    } else {
                        salesOrderItemList.add(goodsItem)
                    }
                    adapter.setCheckStates(salesOrderItemList)//更新adapter数据
                    (activity as GoodsListActivity).freshView()
                }

                override fun onDelete() {
                    // Deletion goes through a confirmation dialog and uses the same position.
                    showDeleteGoodDialog(position)
                }
            })?.show()
    }

    //删除商品确认弹框
    private fun showDeleteGoodDialog(position: Int) {
        // The double-bang throws if the fragment is no longer attached to an activity.
        MaterialDialog.Builder(activity!!)
            .title("提示").content("确定删除该商品？")
            .positiveText("确定").negativeText("取消")
            .onPositive { _, _ ->
                salesOrderItemList.removeAt(position)
                // Closes the edit dialog only after the entry has been removed.
                keyboardHelper?.dismiss()
                adapter.setCheckStates(salesOrderItemList)//更新adapter数据

                (activity as GoodsListActivity).freshView()
            }.show()
    }


    //供更新数据时调用
    fun updateGoodListData() {
        // Re-reads the reference, so the fragment follows the activity if it has swapped in a
        // different list object.
        salesOrderItemList = (activity as GoodsListActivity).salesOrderItemList
        adapter.setCheckStates(salesOrderItemList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 68 hands the chosen board id and number to the open edit dialog; nothing happens
        // if no dialog was opened.
        if (requestCode == 68 && resultCode == Activity.RESULT_OK && data != null) {

            keyboardHelper?.setBoardId(data.getStringExtra("BoardId"), data.getStringExtra("BoardNumber"))

        } else if (requestCode == 77 && resultCode == Activity.RESULT_OK && data != null) {
            // Request 77 replaces the whole filter entity, then lets the subclass reload with it.
            searchEntity = data.getSerializableExtra("searchEntity") as AdjustGoodListFilterEntity
            setFilterLoadData()
        }
    }

    abstract fun setFilterLoadData()

    abstract fun setFilterId2(id: String?)

    /**
     * Returns false; the first load here is the loadLeftList call at the end of onInit.
     */
    override fun isAutoLoad(): Boolean {
        return false
    }

    override fun getContentResId(): Int {
        return R.layout.fragment_goods_list_new
    }
}
