/*
 * Edits a give-order search filter on its own screen and hands it back to the caller. start
 * launches it with the current GiveOrderSearch under the "search" extra and request code 0, and
 * onCreate fills the customer, warehouse, creator and date rows from that object. The customer,
 * warehouse and creator rows open picker screens, whose replies arrive in onActivityResult, while
 * the date rows edit the filter directly through a date dialog. Each edit goes into both the
 * search field and the matching TextView, and the search button returns the whole object with
 * RESULT_OK.
 */
package com.solsarex.saas.module.give

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.GiveOrderSearch
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.util.OnDateSetListener
import java.util.Calendar

class FilterActivity : ToolbarActivity() {

    /**
     * Working filter for every handler and result branch; handlers read this field when they run,
     * so after the clear button swaps in a new object they write into that one.
     */
    var search: GiveOrderSearch = GiveOrderSearch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_give_order_filter)
        setToolbarTitle("搜索")
        // The screen must be started with a GiveOrderSearch under "search", as start does; a
        // missing extra makes this cast throw.
        search = intent.getSerializableExtra("search") as GiveOrderSearch
        findViewById<LinearLayout>(R.id.vg_custom).setOnClickListener {
            val intent = Intent(this, CustomSelectActivity::class.java)
            // Request code 1 routes the reply to the customer branch of onActivityResult.
            startActivityForResult(intent, 1)
        }
        findViewById<LinearLayout>(R.id.vg_warehouse).setOnClickListener {
            // A warehouse reply is only handled when it comes back with request code 105.
            WarehouseListActivity.startFilterWarehouse(this)
        }
        findViewById<LinearLayout>(R.id.vg_create_user).setOnClickListener {
            val intent = Intent()
            intent.setClass(this@FilterActivity, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }
        findViewById<TextView>(R.id.tv_custom).text = search.customName
        findViewById<TextView>(R.id.tv_warehouse).text = search.warehouseName
        findViewById<TextView>(R.id.tv_create_user).text = search.createUserName
        findViewById<TextView>(R.id.tv_begin_date).text = search.beginDate
        findViewById<LinearLayout>(R.id.vg_begin_date).setOnClickListener {
            // The dialog opens on today's date, and Calendar.MONTH is zero-based as this picker
            // expects.
            val calendar = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog.newInstance(object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    search.beginDate = date
                    findViewById<TextView>(R.id.tv_begin_date).text = search.beginDate
                }
            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            datePickerDialog.show(activityFragmentManager, "")
        }
        findViewById<TextView>(R.id.tv_end_date).text = search.endDate
        findViewById<LinearLayout>(R.id.vg_end_date).setOnClickListener {
            val calendar = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog.newInstance(object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    search.endDate = date
                    findViewById<TextView>(R.id.tv_end_date).text = search.endDate
                }
            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            datePickerDialog.show(activityFragmentManager, "")
        }
        findViewById<Button>(R.id.btn_clear).setOnClickListener {
            // The order number is kept because it is typed on the list screen, not here; every
            // other field returns to the GiveOrderSearch defaults and the labels are refreshed
            // from them.
            val orderNo = search.orderNo
            search = GiveOrderSearch()
            search.orderNo = orderNo
            findViewById<TextView>(R.id.tv_custom).text = search.customName
            findViewById<TextView>(R.id.tv_warehouse).text = search.warehouseName
            findViewById<TextView>(R.id.tv_create_user).text = search.createUserName
            findViewById<TextView>(R.id.tv_begin_date).text = search.beginDate
            findViewById<TextView>(R.id.tv_end_date).text = search.endDate
        }
        findViewById<Button>(R.id.btn_search).setOnClickListener {
            // The filter is returned even if nothing was picked; the list screen reads it only for
            // request code 0 with RESULT_OK.
            val intent = Intent()
            intent.putExtra("search", search)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Warehouse replies need RESULT_OK, but the customer and employee branches below accept
        // only result code 1, so those pickers must reply with exactly that value.
        if (requestCode == 105) {
            //选择仓库
            if (resultCode == Activity.RESULT_OK && data != null) {
                val event = data.getSerializableExtra("intent_warehouse") as Warehouse
                findViewById<TextView>(R.id.tv_warehouse).text = event.name
                search.warehouseId = event.warehouse_id
                search.warehouseName = event.name
            }
        } else if (requestCode == 1) {
            //选择客户
            if (resultCode == 1 && data != null) {
                search.customId = data.getStringExtra("customId")
                search.customName = data.getStringExtra("customName")
                findViewById<TextView>(R.id.tv_custom).text = search.customName
            }
        } else if (requestCode == 5) {
            //选择制单人
            if (resultCode == 1 && data != null) {
                search.createUserId = data.getStringExtra("EMPLOYEE_ID")
                search.createUserName = data.getStringExtra("EMPLOYEE_NAME")
                findViewById<TextView>(R.id.tv_create_user).text = search.createUserName
            }
        }
    }

    companion object {
        /**
         * context must be an Activity, because the reply goes to its onActivityResult under
         * request code 0; any other Context makes the cast throw.
         */
        fun start(context: Context, search: GiveOrderSearch) {
            val intent = Intent(context, FilterActivity::class.java)
            intent.putExtra("search", search)
            (context as Activity).startActivityForResult(intent, 0)
        }
    }
}
