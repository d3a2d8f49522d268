/*
 * Shows the goods kept in two shared nested maps in DataUtils, one for self goods and one for
 * agent goods, as a single list the user can prune. onLoad() flattens whichever maps are switched
 * on in the sales settings into the list. A swipe removes one entry from the maps through
 * delete(), and the toolbar's clear action empties the list and both maps after confirmation. New
 * entries are added in CommonGoodsSelectActivity, which the add button opens only once a global
 * warehouse is set.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SettingsCommonGoodsAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.module.basic.system.goods.CommonGoodsSelectActivity
import com.solsarex.saas.util.DataUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.ToastUtil

import java.util.ArrayList
import java.util.LinkedHashMap

class SettingsCommonGoodsActivity : ListActivity<SettingsCommonGoodsAdapter, Stock>() {

    override fun onCreateAdapter(): SettingsCommonGoodsAdapter {
        return SettingsCommonGoodsAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        // Rows can be swiped away but not reordered.
        adapter.draggableModule?.isDragEnabled = false
        adapter.draggableModule?.isSwipeEnabled = true
        adapter.draggableModule?.setOnItemSwipeListener(object : OnItemSwipeListener {
            private var swipedStock: Stock? = null

            override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // The row is remembered when a swipe starts; its stored entry is deleted only
                // once the swipe finishes.
                swipedStock = list[pos]
            }

            override fun clearView(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}

            override fun onItemSwipeMoving(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean) {}

            // Only a swipe that completes deletes anything, and the remembered row is cleared
            // afterwards so a later swipe cannot reuse it.
            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                swipedStock?.let { delete(it) }
                swipedStock = null
            }
        })
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            // Without a global warehouse, the add button only shows a toast and opens nothing.
            if (SpEntityUtil.getGlobalWarehouse() == null) {
                ToastUtil.show("请设置常用默认仓库")
                return@setOnClickListener
            }
            val intent = Intent(this, CommonGoodsSelectActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // A goods type that is turned off has its map replaced with an empty one, so its stored
        // entries are discarded rather than just hidden. isLoadMore is not read, and every load
        // rebuilds the whole list.
        if (!SalesSettingsUtils.isOpenGoodsSelf()) DataUtils.goodsSelfTotalCheckStates = LinkedHashMap()
        if (!SalesSettingsUtils.isOpenGoodsAgent()) DataUtils.goodsAgentTotalCheckStates = LinkedHashMap()
        // Both maps are keyed by warehouse and then by stock key. Self goods come first, then
        // agent goods; the swipe listener relies on this order for its positions.
        val list = ArrayList<Stock>()
        if (SalesSettingsUtils.isOpenGoodsSelf()) {
            for (warehouseMap in DataUtils.goodsSelfTotalCheckStates) {
                for (stockMap in warehouseMap.value) {
                    list.add(stockMap.value)
                }
            }
        }
        if (SalesSettingsUtils.isOpenGoodsAgent()) {
            for (warehouseMap in DataUtils.goodsAgentTotalCheckStates) {
                for (stockMap in warehouseMap.value) {
                    list.add(stockMap.value)
                }
            }
        }
        onLoadSuccess(list)
        onPageComplete()
    }

    private fun initToolBarView() {
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common, null)
        val titleView = toolbarView.findViewById<TextView>(R.id.toolbar_title)
        val saveView = toolbarView.findViewById<TextView>(R.id.toolbar_save)
        titleView.text = "常用商品"
        saveView.visibility = View.VISIBLE
        saveView.text = "清除"
        saveView.setCompoundDrawables(null, null, null, null)
        toolbarView.findViewById<View>(R.id.iv_toolbar_back).setOnClickListener {
            finish()
        }
        saveView.setOnClickListener {
            // The clear action asks first. Only the positive button empties the shown list,
            // refreshes the adapter and swaps both maps for empty ones; cancelling leaves
            // everything as it was.
            MaterialDialog.Builder(this).title("提醒")
                    .content("确定清除所有常用商品吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive { _, _ ->
                        list.clear()
                        adapter.notifyDataSetChanged()
                        DataUtils.goodsSelfTotalCheckStates = LinkedHashMap()
                        DataUtils.goodsAgentTotalCheckStates = LinkedHashMap()
                    }.show()
        }
        setToolbarContainer(toolbarView, false)
    }

    override fun getContentResId(): Int {
        return R.layout.activity_settings_common_goods
    }


    /**
     * Removes the stock from every warehouse in both maps without checking which map it came from.
     * The self key is batch_number followed by product_id and the agent key is container_no
     * followed by product_id, so batch "B1" with product "42" is looked up as "B142". A key
     * missing from a warehouse is simply not found.
     */
    private fun delete(stock: Stock) {
        val self = DataUtils.goodsSelfTotalCheckStates
        for (warehouse in self) {
            warehouse.value.remove(stock.batch_number + stock.product_id)
        }
        val container = DataUtils.goodsAgentTotalCheckStates
        for (warehouse in container) {
            warehouse.value.remove(stock.container_no + stock.product_id)
        }
        // Assigning the same maps back runs the DataUtils property setters again after the
        // in-place removal.
        DataUtils.goodsSelfTotalCheckStates = self
        DataUtils.goodsAgentTotalCheckStates = container
    }

    companion object {
        /**
         * Opens this screen for a result with request code 0x61.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, SettingsCommonGoodsActivity::class.java), 0x61)
        }
    }
}
