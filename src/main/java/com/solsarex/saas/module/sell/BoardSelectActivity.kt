/*
 * Lets the user pick a board for a product and hands the choice back to the screen that launched
 * it. One of the two start overloads opens it with request code 68. initView reads the extras and
 * wires up the adapter and the search box, then onLoad asks SellController for the board list
 * filtered by the current search text. The rows arrive separately, as a ProductBoardListEntity
 * event handled in onEventMainThread, which refills the list the adapter was built on. Tapping a
 * row returns its id, number and cost price with result code 1 and closes the screen.
 */
package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BoardSelectAdapter
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ProductBoardListEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.view.SimpleTextWatcher
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_board_select.*

/**
 * 板号选择
 */
class BoardSelectActivity : BaseActivity() {

    private lateinit var sellController: SellController
    private var agentSellId: String? = null
    private var batchNumber: String? = null
    private var warehouseId: String? = null
    private var productId: String? = null
    // Set only from the isSummarySearch extra. It chooses whether preselection uses BoardId,
    // whether the list type is 4 or 1, and it allows the average-weight flag.
    private var isSummarySearch = false
    // The adapter holds this same list instance, so it is cleared and refilled in place rather
    // than replaced with a new list.
    private var productBoardListEntity: ArrayList<ProductBoardEntity> = ArrayList()
    private lateinit var boardSelectAdapter: BoardSelectAdapter

    override fun getLayoutResource(): Int = R.layout.activity_board_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        initView()
        onLoad()
    }

    private fun initView() {
        sellController = SellController(this)
        et_search.hint = "搜索板号"

        agentSellId = intent.getStringExtra("AgentSellId")
        batchNumber = intent.getStringExtra("BatchNumber")
        warehouseId = intent.getStringExtra("WarehouseId")
        productId = intent.getStringExtra("ProductId")
        if (intent.hasExtra("isSummarySearch")) {
            isSummarySearch = intent.getBooleanExtra("isSummarySearch", false)
        }

        boardSelectAdapter = BoardSelectAdapter(productBoardListEntity)
        rcy_board.layoutManager = LinearLayoutManager(this)
        // In summary mode the highlighted row is matched by board id, otherwise by board number.
        // The second start overload passes both values, but only BoardId is used here.
        val selectBoardId = if (isSummarySearch)
            intent.getStringExtra("BoardId")
        else intent.getStringExtra("BoardNumber")
        boardSelectAdapter.selectId = selectBoardId
        boardSelectAdapter.isSummary = isSummarySearch
        rcy_board.adapter = boardSelectAdapter
        boardSelectAdapter.setOnItemClickListener { adapter, _, position ->
            val data: ProductBoardEntity = adapter.getItem(position) as ProductBoardEntity
            val intent = Intent()
            intent.putExtra("BoardId", data.id)
            intent.putExtra("BoardNumber", data.board_number)
            intent.putExtra("CostPrice", data.cost_price)
            // Result code 1 is used rather than RESULT_OK (-1), so the caller has to compare
            // against 1 to read the extras.
            setResult(1, intent)
            finish()
        }

        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            // Every text change sends a fresh request, so typing three characters sends three
            // requests.
            override fun onTextChange(s: CharSequence?) {
                onLoad()
            }
        })
    }

    private fun onLoad() {
        val isSalesOrder = intent.getBooleanExtra("isSalesOrder", false)
        // useAvgWeight is "1" only when the stored shop setting no_batch_cancel_stock is "1" and
        // the screen came from a sales order or summary mode; otherwise it is null. For example, a
        // setting of "1" with both flags false gives null.
        val useAvgWeight: String? = if (("1" == SpUtils.get("sp_shop_settings", ShopSetEntity::class.java).no_batch_cancel_stock)
            && (isSalesOrder || isSummarySearch))
            "1"
        else null
        // The list type argument is 4 in summary mode and 1 otherwise.
        sellController.getProductBoardList(agentSellId, batchNumber, warehouseId, productId,
                et_search.text.toString(), if (isSummarySearch) 4 else 1, useAvgWeight)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    // Replaces the displayed rows rather than appending to them, so an event with empty data
    // clears the list.
    fun onEventMainThread(list: ProductBoardListEntity) {
        productBoardListEntity.clear()
        productBoardListEntity.addAll(list.data)
        boardSelectAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Default mode: preselects by board number. isSummarySearch is not put, so initView leaves
         * it false.
         */
        fun start(context: Activity, agentSellId: String?, batchNumber: String?,
                  warehouseId: String?, productId: String?, boardNumber: String?,
                  isSalesOrder: Boolean? = false) {
            val intent = Intent(context, BoardSelectActivity::class.java)
            intent.putExtra("AgentSellId", agentSellId)
            intent.putExtra("BatchNumber", batchNumber)
            intent.putExtra("WarehouseId", warehouseId)
            intent.putExtra("ProductId", productId)
            intent.putExtra("BoardNumber", boardNumber)
            intent.putExtra("isSalesOrder", isSalesOrder)
            context.startActivityForResult(intent, 68)
        }

        /**
         * Summary mode: passes BoardId for preselection and sets isSummarySearch explicitly.
         * isSalesOrder is not put, so onLoad reads it as false.
         */
        fun start(context: Activity, agentSellId: String?, batchNumber: String?,
                  warehouseId: String?, productId: String?, boardId: String?,
                  boardNumber: String?, isSummarySearch: Boolean) {
            val intent = Intent(context, BoardSelectActivity::class.java)
            intent.putExtra("AgentSellId", agentSellId)
            intent.putExtra("BatchNumber", batchNumber)
            intent.putExtra("WarehouseId", warehouseId)
            intent.putExtra("ProductId", productId)
            intent.putExtra("BoardId", boardId)
            intent.putExtra("BoardNumber", boardNumber)
            intent.putExtra("isSummarySearch", isSummarySearch)
            context.startActivityForResult(intent, 68)
        }
    }
}
