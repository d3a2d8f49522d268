/*
 * Edits the opening stock per warehouse for one product and hands the edited list back to the
 * caller. A caller launches it through start with the product's fixed-weight settings and any
 * existing list. initView shows that list, or builds one blank row per warehouse from the
 * warehouse service when the list is empty. Tapping a row opens StockInitDetailActivity, and its
 * result is merged back into the row with the same warehouse_id. The confirm button returns the
 * whole list.
 */
package com.solsarex.saas.module.basic.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductStockInitAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.ProductStockInit
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.service.WarehouseService
import com.solsarex.saas.util.HttpObserver

import kotlinx.android.synthetic.main.activity_stock_init_list.*

class StockInitListActivity : ToolbarActivity() {

    // The adapter holds this same list object. The code clears and refills it in place and never
    // reassigns it, because assigning a new list would leave the adapter showing the old one.
    private var stockInitList = ArrayList<ProductStockInit>()
    private var productStockInitAdapter = ProductStockInitAdapter(stockInitList)

    companion object {
        // The list travels as a Serializable extra, so it must be a serializable ArrayList. The
        // caller receives this screen's result under request code 36.
        fun start(
            activity: Activity,
            isFixed: String?,
            packageUnitName: String?,
            fixedWeight: String?,
            stockInitList: ArrayList<ProductStockInit>?
        ) {
            val intent = Intent(activity, StockInitListActivity::class.java)
            intent.putExtra("isFixed", isFixed)
            intent.putExtra("packageUnitName", packageUnitName)
            intent.putExtra("fixedWeight", fixedWeight)
            intent.putExtra("stockInitList", stockInitList)

            activity.startActivityForResult(intent, 36)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_init_list)
        initView()
    }

    private fun initView() {
        setToolbarTitle("期初设置")
        // These two values are read once. They go both to the adapter and to every detail screen
        // opened from a row.
        val isFixed = intent.getStringExtra("isFixed")
        val packageUnitName = intent.getStringExtra("packageUnitName")

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = productStockInitAdapter
        productStockInitAdapter.isFixed = isFixed
        productStockInitAdapter.packageUnitName = packageUnitName
        productStockInitAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ProductStockInit
            StockInitDetailActivity.start(
                this@StockInitListActivity,
                isFixed,
                packageUnitName,
                intent.getStringExtra("fixedWeight"),
                item
            )
        }

        // The incoming list is copied into the adapter's own list instead of replacing it, which
        // keeps the adapter's reference valid. A missing extra leaves the list empty.
        val stockInitList =
            intent.getSerializableExtra("stockInitList") as ArrayList<ProductStockInit>?
        this.stockInitList.clear()
        if (stockInitList != null) {
            this.stockInitList.addAll(stockInitList)
        }

        // 如果期初数为空从仓库列表拉取数据
        if (this.stockInitList.isEmpty()) {
            // The warehouse request is asynchronous, so the list stays empty on screen until it
            // succeeds.
            requestWarehouseList()
        } else {
            productStockInitAdapter.notifyDataSetChanged()
        }

        btn_confirm.setOnClickListener {
            val intent = Intent()
            // The list is returned with result code 1, not RESULT_OK, so the caller has to check
            // for 1.
            intent.putExtra("stockInitList", this.stockInitList)
            setResult(1, intent)
            finish()
        }
    }

    // 请求仓库列表
    private fun requestWarehouseList() {
        // Offset 0 and size Int.MAX_VALUE ask for every warehouse in one page. On success the list
        // is rebuilt with one ProductStockInit per warehouse, holding only its id and name. A null
        // response or a null list leaves it empty.
        WarehouseService.list(0, Int.MAX_VALUE)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Warehouse>>() {
                override fun onSucceed(t: ListData<Warehouse>?) {
                    stockInitList.clear()
                    t?.list?.forEach { item ->
                        val productStockInit = ProductStockInit()
                        productStockInit.warehouse_id = item.warehouse_id
                        productStockInit.warehouse_name = item.name
                        stockInitList.add(productStockInit)
                    }
                    productStockInitAdapter.notifyDataSetChanged()
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from the detail screen are merged. Every row whose warehouse_id
        // equals the returned one takes its psckage_, weight and cost_price. If no detail came
        // back, the compared id is null, so only rows with a null warehouse_id would match.
        if (resultCode == Activity.RESULT_OK && requestCode == 36) {
            val stockInitDetail = data?.getSerializableExtra("stockInitDetail") as ProductStockInit?

            stockInitList.forEach { productStockInit ->
                if (productStockInit.warehouse_id == stockInitDetail?.warehouse_id) {
                    productStockInit.psckage_ = stockInitDetail?.psckage_
                    productStockInit.weight = stockInitDetail?.weight
                    productStockInit.cost_price = stockInitDetail?.cost_price
                }
            }

            productStockInitAdapter.notifyDataSetChanged()
        }
    }

}
