/*
 * Collects stock log search criteria (warehouse, one product, log type and a date range) into a
 * StockLogSearch held by the activity, then opens StockDetailNewActivity with it. The warehouse
 * and goods pickers are started for a result with request codes 3 and 6. onActivityResult copies
 * the returned extras into stockLogSearch and calls updateView to refresh the labels. Dates are
 * chosen in place with DateSelectUtils2 dialogs. Confirm needs a productId and checks the date
 * pair with TimeUtils.DateCompare before it opens the detail screen.
 */
package com.solsarex.saas.module.log.stock

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.event.StockLogSearch
import com.solsarex.saas.module.agent.AgentSelectGoodsActivity
import com.solsarex.saas.module.basic.stock_log.StockLogTypeListActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.module.stock_new.StockDetailNewActivity
import com.solsarex.saas.util.DateSelectUtils2

import kotlinx.android.synthetic.main.activity_stock_log_home_search.*

import java.io.Serializable

class StockLogHomeSearchActivity : ToolbarActivity() {

    /**
     * Shared search state: each picker result writes into it, updateView reads it and confirm
     * passes it on.
     */
    var stockLogSearch = StockLogSearch()
    /**
     * Holds the last product selection, which is sent back to the goods picker as STOCK_ARRAY so
     * it can show the current choice; each result replaces it completely.
     */
    private val productBeanList = ArrayList<ProductBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_log_home_search)
        initView()
    }

    private fun initView() {
        // Sets the warehouse name to empty before the first updateView, so the warehouse label
        // starts blank.
        stockLogSearch.warehouseName = ""
        setToolbarTitle("搜索库存流水")

        this.vg_warehouse.setOnClickListener {
            val intent = Intent(this, WareHouseSelectActivity::class.java)
            intent.putExtra("isStock", true)
            // Request code 3 matches the onActivityResult branch that reads STORE_ID and
            // STORE_NAME.
            this.startActivityForResult(intent, 3)
        }

        this.vg_goods.setOnClickListener {
            val intent = Intent(this, AgentSelectGoodsActivity::class.java)
            intent.putExtra("STOCK_ARRAY", this.productBeanList as Serializable)
            // Sends the current warehouseId to the goods picker, which may still be unset if no
            // warehouse was picked first.
            intent.putExtra("WAREHOUSE_ID", this.stockLogSearch.warehouseId)
            intent.putExtra("DEAL_TYPE", 4)
            intent.putExtra("isSingle", true)
            // Request code 6 matches the STOCK_ARRAY branch of onActivityResult.
            this.startActivityForResult(intent, 6)
        }

        this.vg_type.setOnClickListener {
            // No request code is passed here; onActivityResult handles type results under code 11.
            StockLogTypeListActivity.start(this)
        }

        this.tv_begin_date.setOnClickListener {
            // year, month and day only
            val zs = booleanArrayOf(true, true,
                    true, false, false, false)

            // The dialog opens preset to the label's current text, and on confirm it writes the
            // date to both stockLogSearch and the label, so the two stay in step without calling
            // updateView.
            val pvTime = DateSelectUtils2(this, zs, "yyyy-MM-dd")
            pvTime.showDateDialog(this.tv_begin_date.text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    stockLogSearch.beginDate = date
                    this@StockLogHomeSearchActivity.tv_begin_date.text = date
                }
            })
        }

        this.tv_end_date.setOnClickListener {
            // year, month and day only
            val zs = booleanArrayOf(true, true,
                    true, false, false, false)

            val pvTime = DateSelectUtils2(this, zs, "yyyy-MM-dd")

            pvTime.showDateDialog(this.tv_end_date.text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    stockLogSearch.endDate = date
                    this@StockLogHomeSearchActivity.tv_end_date.text = date
                }
            })
        }

        tv_confirm.setOnClickListener {
            // The product is the only required field; warehouse, type and dates may be left unset.
            if (TextUtils.isEmpty(this.stockLogSearch.productId)) {
                ToastUtils.showShort("请选择商品")
            } else {
                // Confirm goes on only when DateCompare returns false for the begin date, the end
                // date and 3; a true result shows a toast and keeps this screen open.
                val b = TimeUtils.DateCompare(stockLogSearch.beginDate, stockLogSearch.endDate, 3)
                if(b){
                    ToastUtils.showShort("最大筛选范围为3个月")
                }else{
                    StockDetailNewActivity.start(this, stockLogSearch, true)
                }
            }
        }

        // Fills the labels from the initial search state once the listeners are attached.
        updateView()
    }

    private fun updateView() {
        this.tv_warehouse.text = stockLogSearch.warehouseName
        this.tv_goods_name.text = stockLogSearch.productName
        this.tv_type.text = stockLogSearch.type_name
        this.tv_begin_date.text = stockLogSearch.beginDate
        this.tv_end_date.text = stockLogSearch.endDate
    }

    /**
     * Each branch acts only when resultCode is 1 and data is non-null; any other result leaves the
     * search state untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            6 -> if (resultCode == 1 && data != null) {
                val bundle = data.extras
                if (bundle?.getSerializable("STOCK_ARRAY") != null) {
                    // Only the first element of the returned list feeds the search, which matches
                    // the isSingle flag sent to the picker.
                    val array = data.extras?.getSerializable("STOCK_ARRAY") as List<ProductBean>
                    productBeanList.clear()
                    productBeanList.addAll(array)
                    // An empty list still clears productBeanList but keeps the earlier product
                    // fields, so a previous productId still passes the confirm check.
                    if (array.isNotEmpty()) {
                        this.stockLogSearch.productId = array[0].product_id
                        this.stockLogSearch.productName = array[0].name
                        this.stockLogSearch.is_sell = array[0].is_sell
                        this.stockLogSearch.sell_agent_id = array[0].agent_sell_id
                        this.stockLogSearch.batch_number = array[0].batch_number
                        this.stockLogSearch.container_no = array[0].container_no
                        this.stockLogSearch.is_fixed = array[0].is_fixed
                        updateView()
                    }
                }
            }
            3 -> if (resultCode == 1 && data != null) {
                // getStringExtra returns null when a key is absent, and updateView then shows a
                // blank warehouse label.
                this.stockLogSearch.warehouseId = data.getStringExtra("STORE_ID")
                this.stockLogSearch.warehouseName = data.getStringExtra("STORE_NAME")
                updateView()
            }
            11 -> if (resultCode == 1 && data != null) {
                this.stockLogSearch.type_id = data.getStringExtra("typeId")
                this.stockLogSearch.type_name = data.getStringExtra("typeName")
                updateView()
            }
            else -> {
            }
        }
    }
}
