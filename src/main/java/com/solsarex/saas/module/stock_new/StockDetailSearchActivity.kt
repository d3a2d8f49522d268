/*
 * Collects a stock log filter from the user and hands it back to the screen that opened it. The
 * caller's StockLogSearch is loaded on start. Warehouse, product and log type are each picked in
 * another screen, and each pick comes back through onActivityResult under its own request code: 3,
 * 6 or 11. The pick is written into the shared stockLogSearch, and updateView then refreshes the
 * labels. Confirm returns the filter only once a product id is set.
 */
package com.solsarex.saas.module.stock_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.event.StockLogSearch
import com.solsarex.saas.module.agent.AgentSelectGoodsActivity
import com.solsarex.saas.module.basic.stock_log.StockLogTypeListActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity

import kotlinx.android.synthetic.main.activity_stock_detail_search.*

/**
 * 库存流水 筛选界面
 */
class StockDetailSearchActivity : ToolbarActivity() {

    companion object {
        /**
         * The caller must be an Activity, because of the cast. It gets the result under request
         * code 15, with result code 1 and the filter in the "search" extra.
         */
        fun start(context: Context, search: StockLogSearch) {
            val intent = Intent(context, StockDetailSearchActivity::class.java)
            intent.putExtra("SEARCH", search)
            (context as Activity).startActivityForResult(intent, 15)
        }
    }

    private var stockLogSearch = StockLogSearch()
    private val productBeanList = ArrayList<ProductBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_detail_search)
        initView()
    }


    private fun initView() {
        setToolbarTitle("筛选")
        // Replaces the default instance with the caller's filter, so the click handlers and
        // updateView below work on the caller's values.
        stockLogSearch = intent.getParcelableExtra("SEARCH")
        vg_warehouse.setOnClickListener {
            val intent = Intent(this, WareHouseSelectActivity::class.java)
            intent.putExtra("isStock", true)
            startActivityForResult(intent, 3)
        }
        vg_goods.setOnClickListener {
            val intent = Intent(this, AgentSelectGoodsActivity::class.java)
            // Sends the current selection and the chosen warehouse id. Both can be empty before
            // any pick.
            intent.putExtra("STOCK_ARRAY", productBeanList)
            intent.putExtra("WAREHOUSE_ID", stockLogSearch?.warehouseId)
            intent.putExtra("DEAL_TYPE", 2)
            intent.putExtra("isSingle", true)
            startActivityForResult(intent, 6)
        }
        vg_type.setOnClickListener {
            // The chosen type comes back in onActivityResult under request code 11.
            StockLogTypeListActivity.start(this)
        }
        tv_clear.setOnClickListener {
            // A fresh instance clears warehouse, product and type together. The product list is
            // emptied as well.
            stockLogSearch = StockLogSearch()
            productBeanList.clear()
            updateView()
        }
        tv_confirm.setOnClickListener {
            // Only the product is required; warehouse and type may stay empty.
            if (TextUtils.isEmpty(stockLogSearch.productId)) {
                ToastUtils.showShort("请选择商品")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("search", stockLogSearch)
            // Uses result code 1 rather than RESULT_OK (-1), so the caller must check for 1.
            setResult(1, intent)
            finish()
        }
        updateView()
    }


    private fun updateView() {
        tv_warehouse.text = stockLogSearch?.warehouseName
        tv_goods_name.text = stockLogSearch?.productName
        tv_type.text = stockLogSearch?.type_name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Each branch accepts only result code 1 with non-null data. Any other result leaves
            // the filter unchanged.
            3 -> if (resultCode == 1 && data != null) {
                val STORE_ID = data.getStringExtra("STORE_ID")
                val STORE_NAME = data.getStringExtra("STORE_NAME")
                stockLogSearch?.warehouseId = STORE_ID
                stockLogSearch?.warehouseName = STORE_NAME
                updateView()
            }
            6 -> if (resultCode == 1 && data != null) {
                if (data.extras?.getSerializable("STOCK_ARRAY") != null) {
                    val stockArray = data.extras?.getSerializable("STOCK_ARRAY") as List<ProductBean>
                    // The held list is replaced even when the returned list is empty. In that case
                    // the filter fields below keep the previously chosen product.
                    productBeanList.clear()
                    productBeanList.addAll(stockArray)
                    if (stockArray.isNotEmpty()) {
                        //选择的商品
                        stockLogSearch.productId = stockArray[0].product_id
                        stockLogSearch.productName = stockArray[0].name
                        stockLogSearch.is_sell = stockArray[0].is_sell
                        stockLogSearch.sell_agent_id = stockArray[0].agent_sell_id
                        stockLogSearch.batch_number = stockArray[0].batch_number
                        stockLogSearch.container_no = stockArray[0].container_no
                        stockLogSearch.is_fixed = stockArray[0].is_fixed
                        updateView()
                    }
                }
            }
            11 -> if (resultCode == 1 && data != null) {
                stockLogSearch.type_id = data.getStringExtra("typeId")
                stockLogSearch.type_name = data.getStringExtra("typeName")
                updateView()
            }
        }
    }
}
