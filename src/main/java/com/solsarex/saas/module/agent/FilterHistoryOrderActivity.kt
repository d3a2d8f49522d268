/*
 * Lets the user edit a history-order search filter and returns it to the calling screen. The
 * AgentHistorySearchEntity arrives as an extra and is changed in place by the date pickers and by
 * results from the warehouse, container and owner pickers; updateView copies its fields into the
 * text views. Settlement checkboxes are kept apart in mSelectList and are only written back into
 * is_settled when the search button is pressed. That button returns the entity with RESULT_OK and
 * closes the screen.
 */
package com.solsarex.saas.module.agent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AgentHistorySearchEntity
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.basic.container.ContainerSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.view.MutiSelectView
import com.solsarex.saas.view.roundview.RoundTextView
import kotlinx.android.synthetic.main.activity_filter_history_order.*

class FilterHistoryOrderActivity : ToolbarActivity() {

    companion object {
        /**
         * The caller must handle request code 15 in its own onActivityResult to receive the edited
         * entity under the same extra key.
         */
        fun start(activity: Activity, search: AgentHistorySearchEntity) {
            val intent = Intent(activity, FilterHistoryOrderActivity::class.java)
            intent.putExtra("intent_search_entity", search)
            activity.startActivityForResult(intent, 15)
        }
    }

    var search = AgentHistorySearchEntity()
    // Holds three flags in fixed order (pending, partial, settled); this order must match the
    // labels in updateSelectView and the codes appended in the search handler.
    private var mSelectList = ArrayList<Boolean>()
    override fun getToolbarTitle(): CharSequence = "筛选"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_history_order)
        // The cast throws if the extra is missing, so this screen has to be opened through start
        // or with the same key.
        search = intent.getSerializableExtra("intent_search_entity") as AgentHistorySearchEntity
        updateSelectView()
        ll_warehouse.setOnClickListener {
            WarehouseListActivity.startFilterWarehouse(this, false, search.warehouseId)
        }
        ll_container.setOnClickListener {
            val intent = Intent(this, ContainerSelectActivity::class.java)
            // The current warehouse and owner ids go along as extras; changing either one later
            // does not clear the chosen container.
            intent.putExtra("WAREHOUSE_ID", search.warehouseId)
            intent.putExtra("OWNER_ID", search.ownerId)
            this.startActivityForResult(intent, 58)
        }
        ll_owner.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, OwnerSelectActivity::class.java)
            intent.putExtra("selectId", search.ownerId)
            this.startActivityForResult(intent, 33)
        }
        tv_start_date.setOnClickListener {
            DatePickerDialogUtils.show(this, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    search.beginDate = date
                    updateView()
                }
            },tv_start_date.text.toString())
        }
        tv_end_date.setOnClickListener {
            DatePickerDialogUtils.show(this, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    search.endDate = date
                    updateView()
                }
            },tv_end_date.text.toString())
        }
        btn_clear.setOnClickListener {
            // Replacing the whole entity resets every field, and updateSelectView must run so
            // mSelectList matches the now empty is_settled.
            search = AgentHistorySearchEntity()
            updateSelectView()
            updateView()
        }
        btn_search.setOnClickListener {
            // Selected settlement states as codes: pending "0", partial "2", settled "1"
            val is_settled = StringBuilder()
            if (mSelectList[0]) is_settled.append("0")
            if (mSelectList[1]) is_settled.run {
                if (isNotEmpty()) append(",")
                append("2")
            }
            if (mSelectList[2]) is_settled.run {
                if (isNotEmpty()) append(",")
                append("1")
            }
            // For example, with pending and settled checked this gives "0,1", and with nothing
            // checked it gives null rather than an empty string.
            search.is_settled = if (is_settled.isNotEmpty()) is_settled.toString() else null
            val intent = Intent()
            intent.putExtra("intent_search_entity", search)
            this.setResult(Activity.RESULT_OK, intent)
            finish()
        }
        updateView()
    }

    private fun updateSelectView() {
        mSelectList.clear()
        // Matching is by substring, so "0,1" checks pending and settled regardless of the codes'
        // order in the string.
        mSelectList.add(search.is_settled?.contains("0")?:false)
        mSelectList.add(search.is_settled?.contains("2")?:false)
        mSelectList.add(search.is_settled?.contains("1")?:false)
        // The callback copies the list it receives into mSelectList, which is what the search
        // button reads.
        select_view.setData(arrayListOf("待结算", "部分结算", "已结清"), mSelectList){
            mSelectList.clear()
            mSelectList.addAll(it)
        }
    }

    fun updateView(){
        tv_warehouse.text = search.warehouseName
        tv_container.text = search.batchNumber
        tv_owner.text = search.ownerName
        tv_start_date.text = search.beginDate
        tv_end_date.text = search.endDate
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data leaves the filter unchanged, and resultCode is not checked, so any
        // returned intent is applied.
        data ?: return
        when (requestCode) {
            33 -> {
                search.ownerId = data.getStringExtra("Id")
                search.ownerName = data.getStringExtra("Name")
                tv_owner.text = search.ownerName
            }
            58 -> {
                search.batchId = data.getStringExtra("ID")
                search.batchNumber = data.getStringExtra("NAME")
                tv_container.text = search.batchNumber
            }
            // Code 105 is not passed anywhere in this class, so it has to match the request code
            // that WarehouseListActivity.startFilterWarehouse uses.
            105 -> {
                val obj = data.getSerializableExtra("intent_warehouse") as Warehouse
                search.warehouseId = obj.warehouse_id
                search.warehouseName = obj.name
                tv_warehouse.text = search.warehouseName
            }
        }
    }
}
