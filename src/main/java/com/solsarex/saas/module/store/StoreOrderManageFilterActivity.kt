/*
 * Lets the user edit the filter for the store order list and hands it back to the caller. The
 * filter covers a customer, an order type (only when the type is Type_order) and a date range.
 * Every edit changes the in-memory searchEntity, and updateView and updateOrderTypeView redraw the
 * views from it. The customer is picked in StoreCustomerSelectActivity and comes back through
 * onActivityResult. Reset swaps in an empty entity. Save returns the type and entity with
 * RESULT_OK. The toolbar back arrow finishes without setting a result.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.entity.StoreOrderManageSearchEntity
import com.solsarex.saas.util.dateSelect.DateSelectUtils

import kotlinx.android.synthetic.main.activity_store_order_manage_filter.*

/**
 * 电商 - 订单管理 - 订单列表 - 筛选
 */
class StoreOrderManageFilterActivity : ToolbarActivity() {

    companion object {
        /**
         * Keys Save uses for its result; they hold the same strings that star and onCreate use as
         * literals, so all three must change together.
         */
        var Result_searchEntity = "searchEntity"
        var Result_type = "type"

        /**
         * Starts this screen for a result with request code 177, which the caller's
         * onActivityResult must check; a null searchEntity becomes a fresh empty entity in
         * onCreate.
         */
        fun star(context: Activity, type: String, searchEntity: StoreOrderManageSearchEntity?) {
            val intent = Intent(context, StoreOrderManageFilterActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("searchEntity", searchEntity)
            context.startActivityForResult(intent, 177)
        }

    }

    // Decides whether the order type row is shown and which date title appears; an unknown value
    // is treated like any non-order type.
    var type: String = StoreOrderManageActivity.Type_order
    // Working filter that all handlers mutate and that Save returns; the views are always redrawn
    // from it.
    var searchEntity: StoreOrderManageSearchEntity = StoreOrderManageSearchEntity()
    //=========================UI===============================
    var dateSelectDialogForPick: DateSelectUtils? = null

    //=========================life===============================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order_manage_filter)
        // A missing extra falls back to Type_order.
        type = intent.getStringExtra("type") ?: StoreOrderManageActivity.Type_order
        // The cast is to a nullable type, so an absent extra yields a new empty entity instead of
        // throwing.
        searchEntity = intent.getSerializableExtra("searchEntity") as StoreOrderManageSearchEntity? ?: StoreOrderManageSearchEntity()
        // Must follow setContentView, because the synthetic view properties used in initView
        // resolve against the inflated layout.
        initView()
    }

    //=========================util===============================
    private fun initToolbar() {
        val toolbarView = layoutInflater.inflate(R.layout.layout_toolbar_common3, null)
        val iv_back = toolbarView.findViewById<View>(R.id.iv_back) as ImageView
        iv_back.setOnClickListener {
            finish()
        }
        val tv_title = toolbarView.findViewById<View>(R.id.tv_title) as TextView
        tv_title.text = "筛选"
        setToolbarContainer(toolbarView)
    }

    fun initView() {
        initToolbar()
        //客户
        ll_customer_storeOrderManageFilterActivity.setOnClickListener {
            // Preselects the current customer as a one-item list when an id is set, otherwise
            // passes an empty list.
            val checkListResults = ArrayList<StoreCustomerListResult>()
            if (!searchEntity.custom_user_id.isNullOrEmpty()) {
                val checkItem = StoreCustomerListResult()
                checkItem.custom_user_id = searchEntity.custom_user_id
                checkItem.name = searchEntity.custom_user_name
                checkListResults.add(checkItem)
            }
            // The pick is read back in onActivityResult only under request code 174.
            StoreCustomerSelectActivity.star(this, checkListResults, true)
        }
        // 订单类型
        if (type == StoreOrderManageActivity.Type_order) {
            // When the row is hidden for other types, order_type is not cleared, so a value passed
            // in is returned unchanged on Save.
            ll_order_type_storeOrderManageFilterActivity.visibility = View.VISIBLE
            rtv_order_type_all_storeOrderManageFilterActivity.setOnClickListener {
                // Null or empty means all types; tapping All while already on all skips the
                // redraw.
                if (!searchEntity.order_type.isNullOrEmpty()) {
                    searchEntity.order_type = null
                    updateOrderTypeView()
                }
            }
            rtv_order_type_delivery_storeOrderManageFilterActivity.setOnClickListener {
                // Stores "1" for delivery and "2" for self pickup; these are the only values
                // updateOrderTypeView highlights.
                if (searchEntity.order_type != "1") {
                    searchEntity.order_type = "1"
                    updateOrderTypeView()
                }
            }
            rtv_order_type_self_pick_storeOrderManageFilterActivity.setOnClickListener {
                if (searchEntity.order_type != "2") {
                    searchEntity.order_type = "2"
                    updateOrderTypeView()
                }
            }
        } else {
            ll_order_type_storeOrderManageFilterActivity.visibility = View.GONE
        }
        //日期
        if (type == StoreOrderManageActivity.Type_order) {
            tv_date_title_storeOrderManageFilterActivity.text = "下单日期"
        } else {
            tv_date_title_storeOrderManageFilterActivity.text = "申请日期"
        }
        tv_start_time_storeOrderManageFilterActivity.setOnClickListener {
            // One dialog is created lazily and shared by both date fields.
            if (dateSelectDialogForPick == null) {
                dateSelectDialogForPick = DateSelectUtils(this)
            }
            // Re-reads the mutable property into a local so the call has a non-null value.
            val dateSelect = dateSelectDialogForPick ?: return@setOnClickListener
            // The current texts, empty when no date is set, are passed to the dialog as its
            // starting range.
            val startDateParam = tv_start_time_storeOrderManageFilterActivity.text.toString()
            val endDateParam = tv_end_time_storeOrderManageFilterActivity.text.toString()
            dateSelect.showDateDialog(startDateParam, endDateParam, object : DateSelectUtils.Listener {
                // Confirm always sets start and end together, in both the views and the entity, so
                // they stay in sync.
                override fun onConfirm(startDate: String, endDate: String) {
                    tv_start_time_storeOrderManageFilterActivity.text = startDate
                    tv_end_time_storeOrderManageFilterActivity.text = endDate
                    searchEntity.start_date = startDate
                    searchEntity.end_date = endDate
                }
            }, 0, false, 0, false, 0)
        }
        // Same as the start handler, except that the argument after the listener is 1 instead of
        // 0.
        tv_end_time_storeOrderManageFilterActivity.setOnClickListener {
            if (dateSelectDialogForPick == null) {
                dateSelectDialogForPick = DateSelectUtils(this)
            }
            val dateSelect = dateSelectDialogForPick ?: return@setOnClickListener
            val startDateParam = tv_start_time_storeOrderManageFilterActivity.text.toString()
            val endDateParam = tv_end_time_storeOrderManageFilterActivity.text.toString()
            dateSelect.showDateDialog(startDateParam, endDateParam, object : DateSelectUtils.Listener {
                override fun onConfirm(startDate: String, endDate: String) {
                    tv_start_time_storeOrderManageFilterActivity.text = startDate
                    tv_end_time_storeOrderManageFilterActivity.text = endDate
                    searchEntity.start_date = startDate
                    searchEntity.end_date = endDate
                }
            }, 1, false, 0, false, 0)
        }
        //重置
        tv_reset_storeOrderManageFilterActivity.setOnClickListener {
            // Clears customer, order type and dates at once; nothing reaches the caller until
            // Save.
            searchEntity = StoreOrderManageSearchEntity()
            updateView()
        }
        //保存
        tv_save_storeOrderManageFilterActivity.setOnClickListener {
            val intent = Intent()
            // Returns the unchanged type with the edited entity.
            intent.putExtra(Result_type, type)
            intent.putExtra(Result_searchEntity, searchEntity)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // First draw from the entity received in onCreate.
        updateView()
    }

    private fun updateView() {
        //客户
        if (searchEntity.custom_user_id.isNullOrEmpty()) {
            tv_customer_storeOrderManageFilterActivity.text = ""
        } else {
            tv_customer_storeOrderManageFilterActivity.text = searchEntity.custom_user_name
        }
        //订单类型
        updateOrderTypeView()
        //日期
        if (searchEntity.start_date.isNullOrEmpty()) {
            // Both fields are blanked whenever start_date is empty, even if end_date holds a
            // value.
            tv_start_time_storeOrderManageFilterActivity.text = ""
            tv_end_time_storeOrderManageFilterActivity.text = ""
        } else {
            tv_start_time_storeOrderManageFilterActivity.text = searchEntity.start_date
            tv_end_time_storeOrderManageFilterActivity.text = searchEntity.end_date
        }
    }

    private fun updateOrderTypeView() {
        // Styles three buttons in turn. A selected button gets red text and stroke, a white
        // background and a visible check icon. Others get dark text, grey stroke and background,
        // and no icon. For example, order_type "2" gives All false (not empty), delivery false and
        // self pickup true. Any value other than empty, "1" or "2" leaves no button selected.
        var isSelected = searchEntity.order_type.isNullOrEmpty()
        rtv_order_type_all_storeOrderManageFilterActivity.setTextColor(ContextCompat.getColor(this, if (isSelected) R.color.color_F40C0C else R.color.color_111928))
        rtv_order_type_all_storeOrderManageFilterActivity.setRvStrokeColor(ContextCompat.getColor(this, if (isSelected) R.color.color_F40C0C else R.color.color_F3F4F6))
        rtv_order_type_all_storeOrderManageFilterActivity.setRvBackgroundColor(ContextCompat.getColor(this, if (isSelected) R.color.white else R.color.color_F3F4F6))
        iv_order_type_all_storeOrderManageFilterActivity.visibility = if (isSelected) View.VISIBLE else View.GONE
        isSelected = searchEntity.order_type == "1"
        rtv_order_type_delivery_storeOrderManageFilterActivity.setTextColor(ContextCompat.getColor(this, if (isSelected) R.color.color_F40C0C else R.color.color_111928))
        rtv_order_type_delivery_storeOrderManageFilterActivity.setRvStrokeColor(ContextCompat.getColor(this, if (isSelected) R.color.color_F40C0C else R.color.color_F3F4F6))
        rtv_order_type_delivery_storeOrderManageFilterActivity.setRvBackgroundColor(ContextCompat.getColor(this, if (isSelected) R.color.white else R.color.color_F3F4F6))
        iv_order_type_delivery_storeOrderManageFilterActivity.visibility = if (isSelected) View.VISIBLE else View.GONE
        isSelected = searchEntity.order_type == "2"
        rtv_order_type_self_pick_storeOrderManageFilterActivity.setTextColor(ContextCompat.getColor(this, if (isSelected) R.color.color_F40C0C else R.color.color_111928))
        // The condition is written negated with swapped colours, which gives the same result as
        // the other buttons.
        rtv_order_type_self_pick_storeOrderManageFilterActivity.setRvStrokeColor(ContextCompat.getColor(this, if (!isSelected) R.color.color_F3F4F6 else R.color.color_F40C0C))
        rtv_order_type_self_pick_storeOrderManageFilterActivity.setRvBackgroundColor(ContextCompat.getColor(this, if (isSelected) R.color.white else R.color.color_F3F4F6))
        iv_order_type_self_pick_storeOrderManageFilterActivity.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    //接收 - 客户选择
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored, so the previous customer stays.
        if (requestCode == 174 && resultCode == Activity.RESULT_OK) {
            // Only the first selected customer is used.
            val resultList = data?.getSerializableExtra(StoreCustomerSelectActivity.RESULT_checkCustomerList) as ArrayList<StoreCustomerListResult>
            // An empty selection clears the customer filter entirely.
            if (resultList.isEmpty()) {
                searchEntity.custom_user_id = null
                searchEntity.custom_user_name = null
                tv_customer_storeOrderManageFilterActivity.text = ""
            } else {
                // The label is set directly here rather than through updateView, and it matches
                // what updateView would show.
                searchEntity.custom_user_id = resultList[0].custom_user_id
                searchEntity.custom_user_name = resultList[0].name
                tv_customer_storeOrderManageFilterActivity.text = resultList[0].name
            }
        }
    }
}
