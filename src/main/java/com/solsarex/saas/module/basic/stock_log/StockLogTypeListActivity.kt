/*
 * Shows a selectable list of stock log business types and returns the one the user taps to the
 * calling screen. onLoad asks StockLogController for the type list, and the answer arrives as an
 * EventBus event that fills the adapter in onEventMainThread. The activity registers with EventBus
 * before onLoad runs, and it unregisters in onDestroy. A tap puts the entry's typeId and typeName
 * on an Intent, sets result code 1 and finishes. Callers launch it through start with request code
 * 11.
 */
package com.solsarex.saas.module.basic.stock_log

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.StockLogTypeListAdapter
import com.solsarex.saas.controller.StockLogController
import com.solsarex.saas.entity.StockLogTypeEntity
import com.solsarex.saas.entity.StockLogTypeEvent
import com.solsarex.saas.event.base.BaseEntity

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_stock_log_type_list.*

class StockLogTypeListActivity: BaseActivity() {
    private val stockLogController: StockLogController by lazy {
        StockLogController(this)
    }
    // The adapter starts with no data, and items appear only when the type-list event arrives.
    private val stockLogTypeListAdapter: StockLogTypeListAdapter by lazy {
        StockLogTypeListAdapter(null)
    }

    override fun getLayoutResource(): Int = R.layout.activity_stock_log_type_list

    override fun showProgress(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before onLoad means the event that answers the request has a subscriber when
        // it is posted, and the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        onLoad()
    }

    private fun initView() {
        title = "业务类型"
        rcy_type.layoutManager = LinearLayoutManager(this)
        rcy_type.adapter = stockLogTypeListAdapter
        // Return the picked type to the caller
        stockLogTypeListAdapter.setOnItemClickListener { adapter, view, i ->
            (adapter.getItem(i) as StockLogTypeEntity).let {
                Intent().apply {
                    putExtra("typeId", it.type_id)
                    putExtra("typeName", it.type_name)
                }.also {
                    // Result code 1 is used rather than RESULT_OK, so the caller must compare
                    // against 1 to accept this pick.
                    setResult(1, it)
                    finish()
                }
            }
        }
    }

    private fun onLoad() {
        stockLogController.getStockLogTypeList()
    }

    // EventBus calls this on the main thread because of the method name. If data is not a
    // StockLogTypeEvent or its list is null, the adapter keeps its current items.
    fun onEventMainThread(event: BaseEntity<StockLogTypeEvent>) {
        val data: Any? = event.data
        (data as? StockLogTypeEvent)?.list?.also {
            stockLogTypeListAdapter.setNewData(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(context: Activity) {
            // Request code 11 lets the caller match this result in its onActivityResult.
            context.startActivityForResult(Intent(context, StockLogTypeListActivity::class.java), 11)
        }
    }
}
