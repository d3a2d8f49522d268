/*
 * Lets the user set filter conditions for a product-detail sales statistics query and hands them
 * back to the screen that opened it. The caller starts it through start with a mode and a search
 * entity. Each row opens a picker screen under its own request code, and onActivityResult copies
 * the returned id and name into searchEntity and its label. Clear resets the entity but keeps the
 * field the mode requires. Confirm checks that required field, reads the order number from the
 * edit text and returns the entity with RESULT_OK.
 */
package com.solsarex.saas.module.summary.sales_statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SalesStatisticsProductDetailSearchEntity
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.basic.defined_category.CategoryListActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.product.SellTypeActivity
import com.solsarex.saas.module.stock.StockSelectTypeDActivity
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 销售统计 ----> 商品详情
 */
class SalesStatisticsProductDetailFilterActivity : ToolbarActivity() {

    /** 筛选条件 */
    private var searchEntity: SalesStatisticsProductDetailSearchEntity = SalesStatisticsProductDetailSearchEntity()

    /**
     * 1：商品必选
     * 2：客户必选
     */
    private var type: Int = 0

    /**
     * Callers must match request code 77 in their own onActivityResult and read the result under
     * the same "intent_search_entity" key used here for input.
     */
    companion object {
        fun start(activity: Activity, type: Int, search: SalesStatisticsProductDetailSearchEntity) {
            val intent = Intent(activity, SalesStatisticsProductDetailFilterActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("intent_search_entity", search)
            activity.startActivityForResult(intent, 77)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_statistics_product_detail_filter)
        initView()
    }

    private fun initView() {
        setToolbarTitle("筛选")
        // This cast expects the entity put in by start, so the screen must be opened with that
        // extra present.
        searchEntity = intent.getSerializableExtra("intent_search_entity") as SalesStatisticsProductDetailSearchEntity
        type = intent.getIntExtra("type", 0)

        // Mode 1 marks the product label with a red asterisk and hides the category row and its
        // divider. Any other value, 0 included, marks the customer label instead.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_product_name_label).text = "商品*"
            SpanUtil.setTextColorSpan(findViewById(R.id.tv_product_name_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")

            findViewById<LinearLayout>(R.id.ll_category).visibility = View.GONE
            findViewById<View>(R.id.view_line_category).visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.tv_custom_name_label).text = "客户*"
            SpanUtil.setTextColorSpan(findViewById(R.id.tv_custom_name_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")
        }

        // The picker request codes 1, 6, 19, 7 and 63 are what onActivityResult dispatches on, so
        // each must stay distinct.
        findViewById<LinearLayout>(R.id.ll_custom).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, CustomSelectActivity::class.java)
            startActivityForResult(intent, 1)
        }

        findViewById<LinearLayout>(R.id.ll_product).setOnClickListener {
            val intent = Intent(this, StockSelectTypeDActivity::class.java)
            startActivityForResult(intent, 6)
        }

        findViewById<LinearLayout>(R.id.ll_category).setOnClickListener {
            val intent = Intent(this, CategoryListActivity::class.java)
            startActivityForResult(intent, 19)
        }

        findViewById<LinearLayout>(R.id.ll_create_user).setOnClickListener {
            val intent = Intent(this, EmployeeSelectActivity::class.java)
            // Passes the current creator id so the employee picker can show the existing choice.
            intent.putExtra("selectId", searchEntity.create_user_id)
            startActivityForResult(intent, 7)
        }

        findViewById<LinearLayout>(R.id.ll_sell_type).setOnClickListener {
            val intent = Intent(this, SellTypeActivity::class.java)
            startActivityForResult(intent, 63)
        }

        // Only the pair the mode requires survives a clear. For example, in mode 1 with product,
        // creator and sell type set, only product_id and product_name are kept after the clear.
        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener {
            val productId = searchEntity.product_id
            val productName = searchEntity.product_name
            val customId = searchEntity.custom_id
            val customName = searchEntity.custom_name
            searchEntity = SalesStatisticsProductDetailSearchEntity()

            if (type == 1) {
                searchEntity.product_id = productId
                searchEntity.product_name = productName

            } else {
                searchEntity.custom_id = customId
                searchEntity.custom_name = customName
            }

            // Redraws every field, which also empties the order-number box because the fresh
            // entity's order_no replaces the typed text.
            updateView()
        }

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            // A null or empty id blocks confirmation, and the toast names the missing field.
            if (type == 1 && searchEntity.product_id.isNullOrEmpty()) {
                ToastUtil.show("商品不能为空，请选择商品")
                return@setOnClickListener

            }
            if (type == 2 && searchEntity.custom_id.isNullOrEmpty()) {
                ToastUtil.show("客户不能为空，请选择客户")
                return@setOnClickListener

            }
            // The order number is taken from the edit text only here, so text typed and never
            // confirmed is not stored in the entity.
            searchEntity.order_no = findViewById<EditText>(R.id.et_order_no).text.toString()
            val intent = Intent()
            intent.putExtra("intent_search_entity", searchEntity)
            setResult(Activity.RESULT_OK, intent)
            finish()

        }

        // Fills all views from the entity that was passed in.
        updateView()
    }

    /**
     * Writes every field at once and is used on first display and after a clear. onActivityResult
     * updates only the one label it changed.
     */
    private fun updateView() {
        findViewById<EditText>(R.id.et_order_no).setText(searchEntity.order_no)
        findViewById<TextView>(R.id.tv_custom_name).text = searchEntity.custom_name
        findViewById<TextView>(R.id.tv_product_name).text = searchEntity.product_name
        findViewById<TextView>(R.id.tv_category_name).text = searchEntity.cat_name
        findViewById<TextView>(R.id.tv_create_user_name).text = searchEntity.create_user_name
        findViewById<TextView>(R.id.tv_sell_type).text = searchEntity.sell_type_name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs resultCode 1 and non-null data. RESULT_OK is -1, so pickers must
        // return 1 explicitly. Cancelling, or any other code, leaves the entity unchanged.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            searchEntity.custom_id = data.getStringExtra("customId")
            searchEntity.custom_name = data.getStringExtra("customName")
            findViewById<TextView>(R.id.tv_custom_name).text = searchEntity.custom_name

        } else if (requestCode == 6 && resultCode == 1 && data != null) {
            // The product picker returns a Stock2 under "PRODUCT". Only its product_id and name
            // are copied.
            val stock = data.getSerializableExtra("PRODUCT") as Stock2
            searchEntity.product_id = stock.product_id
            searchEntity.product_name = stock.name
            findViewById<TextView>(R.id.tv_product_name).text = searchEntity.product_name

        } else if (requestCode == 19 && resultCode == 1 && data != null) {
            // The category id is stored for the query, and the name is stored for display.
            searchEntity.cat_id = data.getStringExtra("DEFINED_CATEGORY_ID")
            searchEntity.cat_name = data.getStringExtra("DEFINED_CATEGORY_NAME")
            findViewById<TextView>(R.id.tv_category_name).text = searchEntity.cat_name

        } else if (requestCode == 7 && resultCode == 1 && data != null) {
            searchEntity.create_user_id = data.getStringExtra("EMPLOYEE_ID")
            searchEntity.create_user_name = data.getStringExtra("EMPLOYEE_NAME")
            findViewById<TextView>(R.id.tv_create_user_name).text = searchEntity.create_user_name

        } else if (requestCode == 63 && resultCode == 1 && data != null) {
            // The sell type id and name are stored together, so a later clear removes both.
            searchEntity.sell_type_id = data.getStringExtra("SELL_TYPE_ID")
            searchEntity.sell_type_name = data.getStringExtra("SELL_TYPE_NAME")
            findViewById<TextView>(R.id.tv_sell_type).text = searchEntity.sell_type_name
        }
    }

}
