/*
 * Lets the user edit a stock-loss search (warehouse, begin date and end date) and returns it to
 * the caller as an activity result. start puts a StockLossSearch into the Intent and launches this
 * screen with request code 0. onCreate reads the search back, shows its values and wires pickers
 * that write straight into it. The warehouse is chosen in another activity, and its result arrives
 * in onActivityResult. The search button returns the edited object under the same "search" key.
 */
package com.solsarex.saas.module.loss

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StockLossSearch
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.util.OnDateSetListener
import kotlinx.android.synthetic.main.activity_stock_loss_filter.*
import java.util.Calendar

class FilterActivity : ToolbarActivity() {

    /**
     * onCreate replaces this object with the caller's search, and btn_clear replaces it again.
     * Handlers therefore read the property each time instead of keeping an earlier instance.
     */
    var search = StockLossSearch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_loss_filter)
        setToolbarTitle("搜索")
        // The cast fails if the activity was started without a "search" extra, so it must be
        // opened through start.
        search = intent.getSerializableExtra("search") as StockLossSearch
        vg_warehouse.setOnClickListener {
            WarehouseListActivity.startFilterWarehouse(this)
        }
        tv_warehouse.text = search.warehouseName
        tv_begin_date.text = search.beginDate
        vg_begin_date.setOnClickListener {
            // Each picker opens on today's date, not on the date already in the search.
            // Calendar.MONTH is zero-based and is passed to the picker unchanged.
            val calendar = Calendar.getInstance()
            DatePickerDialog.newInstance(object : OnDateSetListener() {
                override fun onDateSet(calendar: String) {
                    // OnDateSetListener delivers the date as a String, which is stored and shown
                    // without further parsing.
                    search.beginDate = calendar
                    tv_begin_date.text = search.beginDate
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show(activityFragmentManager, "")
        }
        tv_end_date.text = search.endDate
        vg_end_date.setOnClickListener {
            val calendar = Calendar.getInstance()
            DatePickerDialog.newInstance(object : OnDateSetListener() {
                override fun onDateSet(calendar: String) {
                    search.endDate = calendar
                    tv_end_date.text = search.endDate
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show(activityFragmentManager, "")
        }
        btn_clear.setOnClickListener {
            // Reset the filters but keep the order number typed on the list screen
            val orderNo = search.orderNo
            // Every other field goes back to the StockLossSearch defaults, and the three labels
            // are refreshed from them.
            search = StockLossSearch()
            search.orderNo = orderNo
            tv_warehouse.text = search.warehouseName
            tv_begin_date.text = search.beginDate
            tv_end_date.text = search.endDate
        }
        btn_search.setOnClickListener {
            val intent = Intent()
            intent.putExtra("search", search)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The warehouse is updated only by a result for request 105 with resultCode -1 (RESULT_OK)
        // that carries data. A cancelled pick leaves the previous selection in place.
        if (requestCode == 105 && resultCode == -1 && data != null) {
            val filterWarehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
            tv_warehouse.text = filterWarehouse.name
            // The id and name are set together, so the label shown and the id sent back stay in
            // step.
            search.warehouseId = filterWarehouse.warehouse_id
            search.warehouseName = filterWarehouse.name
        }
    }

    companion object {
        fun start(context: Context, search: StockLossSearch) {
            val intent = Intent(context, FilterActivity::class.java)
            intent.putExtra("search", search)
            (context as Activity).startActivityForResult(intent, 0)
        }
    }

}
