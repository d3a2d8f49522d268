/*
 * Lets the user edit the filter for an adjustment history list and hands the edited filter back to
 * the screen that opened it. The caller passes an AdjustHistorySearchEntity and an isIn flag
 * through start, and isIn decides which filter rows are shown. Each row either opens a bottom
 * dialog, a date picker or another picker screen. Picker screens answer through onActivityResult,
 * which copies the chosen id and name into the entity and its label. Confirm returns the whole
 * entity as the result, while clear swaps in an empty entity and repaints every label through
 * updateView.
 */
package com.solsarex.saas.module.adjust

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AdjustHistorySearchEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.Container
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.adjust.good.GoodsListActivity
import com.solsarex.saas.module.agent.AgentBatchSelectActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.view.dialog.BottomSelectDialog

import kotlinx.android.synthetic.main.activity_adjust_history_filter.*

import java.util.ArrayList

class AdjustHistoryFilterActivity : ToolbarActivity() {

    /**
     * Held as a var because clear replaces it. The click lambdas read this field at click time, so
     * after a clear they work on the new entity.
     */
    private var search = AdjustHistorySearchEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adjust_history_filter)
        initView()
    }

    private fun initView() {
        setToolbarTitle("筛选")
        // Requires the caller to put the entity under this key, as start does; the cast fails if
        // the extra is missing.
        search = intent.getSerializableExtra("intent_search_entity") as AdjustHistorySearchEntity
        val isIn = intent.getBooleanExtra("isIn", false)
        // With isIn set, the business type and counterparty type rows are hidden and the owner row
        // is shown; otherwise the reverse.
        rl_business_type.visibility = if (isIn) View.GONE else View.VISIBLE
        rl_type.visibility = if (isIn) View.GONE else View.VISIBLE
        rl_owner.visibility = if (isIn) View.VISIBLE else View.GONE

        rl_business_type.setOnClickListener { showAdjustTypeDialog() }
        rl_type.setOnClickListener { showTypeDialog() }
        rl_owner.setOnClickListener {
            val intent = Intent(this, OwnerSelectActivity::class.java)
            intent.putExtra("isAgentSelect", false)
            intent.putExtra("selectId", search.deal_user_id)
            startActivityForResult(intent, 33)
        }
        ll_warehouse.setOnClickListener {
            WarehouseListActivity.startFilterWarehouse(this, null, search.warehouse_id)
        }
        ll_product.setOnClickListener {
            // The fourth argument is true when the counterparty type is "3" or isIn is set, and
            // isIn with the current deal_user_id is passed on as well.
            GoodsListActivity.start(this,
                    search.warehouse_id, null, search.deal_user_type == "3" || isIn, true, isIn, search.deal_user_id)
        }
        ll_batch.setOnClickListener {
            val intent = Intent(this, AgentBatchSelectActivity::class.java)
            intent.putExtra("OWNER_ID", search.deal_user_id)
            intent.putExtra("warehouse_id", search.warehouse_id)
            startActivityForResult(intent, 44)
        }
        ll_create_user.setOnClickListener {
            val intent = Intent(this, EmployeeSelectActivity::class.java)
            intent.putExtra("selectId", search.create_user_ids)
            startActivityForResult(intent, 5)
        }
        tv_begin_date.setOnClickListener {
            val listener = object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    search.beginDate = date
                    tv_begin_date.text = date
                }
            }
            // The picker opens on the date currently shown, and its callback updates both the
            // entity and the label, so they stay in step without calling updateView.
            DatePickerDialogUtils.show(this, listener, tv_begin_date.text.toString())
        }
        tv_end_date.setOnClickListener {
            val listener = object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    search.endDate = date
                    tv_end_date.text = date
                }
            }
            DatePickerDialogUtils.show(this, listener, tv_end_date.text.toString())
        }
        tv_clear.setOnClickListener {
            // Only field values are reset here, and row visibility is left as initView set it.
            search = AdjustHistorySearchEntity()
            updateView()
        }
        tv_confirm.setOnClickListener {
            val intent = Intent()
            // The caller reads the entity back under the same key it used in start. Leaving by any
            // other way does not set a result, so the caller gets the default canceled result.
            intent.putExtra("intent_search_entity", search)
            setResult(RESULT_OK, intent)
            finish()
        }
        updateView()
    }

    /**
     * Writes every label from the entity, including labels in hidden rows, so any path that
     * replaces search must call this to keep the screen in step.
     */
    private fun updateView() {
        tv_business_type.text = search.type_name
        tv_type.text = search.deal_user_type_name
        tv_owner_name.text = search.deal_user_name
        tv_warehouse_name.text = search.warehouse_name
        tv_product_name.text = search.product_name
        tv_batch.text = search.container_no
        tv_create_user_name.text = search.create_user_name
        tv_begin_date.text = search.beginDate
        tv_end_date.text = search.endDate
    }

    private fun showAdjustTypeDialog() {
        val list = ArrayList<CommonFilterSelectEntity>().apply {
            add(CommonFilterSelectEntity().apply {
                id = "39"
                name = "货主拉走"
            })
            add(CommonFilterSelectEntity().apply {
                id = "40"
                name = "试吃"
            })
            add(CommonFilterSelectEntity().apply {
                id = "41"
                name = "补损"
            })
        }
        // The current type_id is passed to the dialog together with the list. The selected index
        // is looked up in this same list, so the list order defines the mapping.
        val id = search.type_id
        val dialog = BottomSelectDialog(activity, "选择业务类型", list, id)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val entity = list[index]
                search.type_id = entity.id
                search.type_name = entity.name
                tv_business_type.text = search.type_name
            }
        })
        dialog.show()
    }

    private fun showTypeDialog() {
        val list = ArrayList<CommonFilterSelectEntity>().apply {
            add(CommonFilterSelectEntity().apply {
                // A null id is the "all" choice, which clears the counterparty type filter.
                id = null
                name = "全部"
            })
            add(CommonFilterSelectEntity().apply {
                id = "2"
                name = "客户"
            })
            add(CommonFilterSelectEntity().apply {
                id = "3"
                name = "货主"
            })
        }
        val id = search.deal_user_type
        val dialog = BottomSelectDialog(activity, "选择往来单位", list, id)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val entity = list[index]
                // The check runs before the new value is assigned, so it looks at the previous
                // type. For example, if the type was empty and the user picks "2", the owner row
                // is hidden.
                if (search.deal_user_type.isNullOrEmpty()) {
                    rl_owner.visibility = View.GONE
                }
                search.deal_user_type = entity.id
                search.deal_user_type_name = entity.name
                tv_type.text = search.deal_user_type_name
            }
        })
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Branches are matched by request code. Most pickers here are expected to answer with
        // result code 1, but the 105 and 100 branches expect Activity.RESULT_OK, which is -1, so
        // each picker must use the code its branch checks.
        when {
            requestCode == 33 && resultCode == 1 && data != null -> {
                search.deal_user_id = data.getStringExtra("Id")
                search.deal_user_name = data.getStringExtra("Name")
                tv_owner_name.text = data.getStringExtra("Name")
            }
            // Customer results use the keys customId and customName but fill the same deal_user
            // fields as the owner result, so only one counterparty is held at a time.
            requestCode == 1 && resultCode == 1 && data != null -> {
                search.deal_user_id = data.getStringExtra("customId")
                search.deal_user_name = data.getStringExtra("customName")
                tv_owner_name.text = data.getStringExtra("customName")
            }
            requestCode == 105 && resultCode == Activity.RESULT_OK && data != null -> {
                val warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
                search.warehouse_id = warehouse.warehouse_id
                search.warehouse_name = warehouse.name
                tv_warehouse_name.text = warehouse.name
            }
            requestCode == 100 && resultCode == Activity.RESULT_OK && data != null -> {
                // The product is applied only when the result carries isSingle true. Any other
                // product result leaves the filter unchanged.
                if (data.getBooleanExtra("isSingle", false)) {
                    search.products = data.getStringExtra("productId")
                    search.product_name = data.getStringExtra("productName")
                    tv_product_name.text = search.product_name
                }
            }
            requestCode == 44 && resultCode == 1 && data != null -> {
                // Only container_no is kept from the returned Container, and it serves as both the
                // filter value and the label.
                val container = data.getSerializableExtra("BATCH") as Container
                search.container_no = container.container_no
                tv_batch.text = search.container_no
            }
            requestCode == 5 && resultCode == 1 && data != null -> {
                search.create_user_ids = data.getStringExtra("EMPLOYEE_ID")
                search.create_user_name = data.getStringExtra("EMPLOYEE_NAME")
                tv_create_user_name.text = data.getStringExtra("EMPLOYEE_NAME")
            }
        }

    }

    companion object {

        /**
         * Uses request code 77, so the calling activity must match 77 in its own onActivityResult
         * to receive the edited entity.
         */
        fun start(activity: Activity, search: AdjustHistorySearchEntity, isIn: Boolean) {
            val intent = Intent(activity, AdjustHistoryFilterActivity::class.java)
            intent.putExtra("intent_search_entity", search)
            intent.putExtra("isIn", isIn)
            activity.startActivityForResult(intent, 77)
        }
    }

}
