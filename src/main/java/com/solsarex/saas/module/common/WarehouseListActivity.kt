/*
 * Shows a paged warehouse list the user picks from, and hands the picked warehouse back to the
 * caller as an activity result. The companion starters set intent extras that decide how loading
 * behaves: a "filter_warehouse" flag passed to the service, a stock mode that puts a local row
 * with an empty id first and shifts later page offsets, or a caller-supplied list that skips the
 * network. onLoad reads those extras on every load, passes each page to the base class through
 * onLoadSuccess and then stores the list through SpEntityUtil. A tap on a row ends the screen with
 * RESULT_OK.
 */
package com.solsarex.saas.module.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.WarehouseAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.basic.warehouse.WareHouseDetailActivity
import com.solsarex.saas.service.WarehouseService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpEntityUtil

import java.io.Serializable

class WarehouseListActivity : PullToRefreshActivity<WarehouseAdapter, Warehouse>() {

    /**
     * Copied from the "filter_warehouse" extra on each load; the starters put "1" or nothing, so
     * it is null when unset.
     */
    private var mFilterWarehouse: String? = null
    /**
     * True only when the caller supplied the list through startForData.
     */
    private var mIsFromLujia: Boolean = false

    /**
     * The adapter gets the base class's shared list and the "selectId" extra, which is null when
     * the starter passed none.
     */
    override fun onCreateAdapter(): WarehouseAdapter {
        val selectWarehouseId = intent.getStringExtra("selectId")
        return WarehouseAdapter(list, selectWarehouseId)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        (findViewById<TextView>(R.id.toolbar_title)).text = "选择仓库"
        (findViewById<TextView>(R.id.toolbar_save)).visibility = View.VISIBLE
        // Opens the detail screen with startActivity, so nothing comes back to this list from it.
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            val intent = Intent(this, WareHouseDetailActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        val isStock = intent.getBooleanExtra("isStock", false)
        var start = listData.getPageStart(isLoadMore)
        mFilterWarehouse = intent.getStringExtra("filter_warehouse")
        mIsFromLujia = intent.getBooleanExtra("from_lujia", false)
        // The caller's list is shown as is, with no paging and no request; the cast assumes
        // startForData put an ArrayList<Warehouse> under "datas".
        if(mIsFromLujia){
            val datas = intent.getSerializableExtra("datas") as ArrayList<Warehouse>
            onLoadSuccess(datas)
            return
        }
        // On the first stock page a local row is inserted at index 0 (see onSucceed), so the list
        // holds one row more than the server sent; later pages start one lower, e.g. a start of 16
        // becomes 15.
        if (isStock && start > 0) {
            // 库存查询 多移动一条数据
            start--
        }
        // Requests 15 rows per page from start, with the filter flag or null.
        WarehouseService.list(start, 15, 0, mFilterWarehouse)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Warehouse>>() {
                    // Lets HttpObserver report load state on this activity, which is the
                    // IPageView.
                    override fun showPageView(): IPageView {
                        return this@WarehouseListActivity
                    }

                    override fun onSucceed(t: ListData<Warehouse>?) {
                        // A null body is ignored, so the list stays as it was.
                        t?.let {
                            // The adjusted start replaces the server's value, so onLoadSuccess
                            // sees the offset that was actually requested.
                            it.start = start
                            if (isStock && start == 0) {
                                // Added only on the first stock page; if tapped, onItemClick
                                // returns this row with its empty id.
                                it.list.add(0, Warehouse("", "全部"))
                            }
                            onLoadSuccess(it)
                            // Runs after onLoadSuccess so it saves list as updated by that call,
                            // including the inserted row in stock mode.
                            SpEntityUtil.setWarehouseList(list)
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        val intent = Intent()
        // The cast throws ClassCastException if the row type is not Serializable.
        val warehouse = adapter.data[position] as Serializable
        intent.putExtra("intent_warehouse", warehouse)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * onInit looks up toolbar_back, toolbar_title and toolbar_save, so this layout must contain
     * them.
     */
    override fun getContentResId(): Int {
        return R.layout.activity_message_setting
    }

    companion object {

        /**
         * Every starter casts context to Activity, so passing any other Context throws
         * ClassCastException; 105 is the fixed request code used when the caller gives none.
         */
        fun start(context: Context) {
            val intent = Intent(context, WarehouseListActivity::class.java)
            (context as Activity).startActivityForResult(intent, 105)
        }

        fun start(context: Context, selectId: String? = null) {
            val intent = Intent(context, WarehouseListActivity::class.java)
            intent.putExtra("selectId", selectId)
            (context as Activity).startActivityForResult(intent, 105)
        }

        /**
         * A null isStock is stored as a null extra and reads back as false in onLoad.
         */
        fun startFilterWarehouse(context: Context?, isStock: Boolean? = false, selectId: String? = null) {
            val intent = Intent(context, WarehouseListActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            intent.putExtra("isStock", isStock)
            intent.putExtra("selectId", selectId)
            (context as Activity).startActivityForResult(intent, 105)
        }

        /**
         * activity关闭的时候需要拿到结果，跳转过来的时候需要传递request code作为结果
         */
        fun start(context: Context, requestCode: Int) {
            val intent = Intent(context, WarehouseListActivity::class.java)
            (context as Activity).startActivityForResult(intent, requestCode)
        }

        /**
         * 筛选门店仓库
         * activity关闭的时候需要拿到结果，跳转过来的时候需要传递request code作为结果
         */
        fun startFilterWarehouse(context: Context, requestCode: Int) {
            val intent = Intent(context, WarehouseListActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            (context as Activity).startActivityForResult(intent, requestCode)
        }

        fun startForStock(context: Context, requestCode: Int) {
            val intent = Intent(context, WarehouseListActivity::class.java)
            intent.putExtra("isStock", true)
            (context as Activity).startActivityForResult(intent, requestCode)
        }

        fun startForAll(context: Context, requestCode: Int) {
            val intent = Intent(context, WarehouseListActivity::class.java)
            intent.putExtra("isAll", true)
            (context as Activity).startActivityForResult(intent, requestCode)
        }

        /**
         * The list travels in the Intent, so onLoad shows it without any request.
         */
        fun startForData(context: Context, datas:ArrayList<Warehouse>){
            val intent = Intent(context, WarehouseListActivity::class.java)
            intent.putExtra("from_lujia", true)
            intent.putExtra("datas",datas)
            (context as Activity).startActivityForResult(intent, 105)
        }
    }
}
