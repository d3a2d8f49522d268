/*
 * Edits a settled-order filter entity received through the intent extra "intent_search" and
 * returns the edited entity as the activity result under the same key. The int extra "type" picks
 * which rows are shown and wired: 1 for customer, shop and product level, 2 for client and batch
 * number, and 3 for convert batch number. Picker screens are opened for result. onActivityResult
 * writes the picked id and name into the shared search field and updates the matching label, while
 * clear resets search and redraws every label through updateView. Callers open this screen through
 * start, which uses request code 77.
 */
package com.solsarex.saas.module.log.agent.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentCustomSettledOrderFilterEntity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.view.roundview.RoundTextView

class AgentSettledOrderFilterActivity : BaseActivity() {

    /**
     * Current filter state. It is replaced by the intent's entity in initView and by a fresh
     * entity on clear, so every handler reads this field instead of keeping its own copy.
     */
    private var search = AgentCustomSettledOrderFilterEntity()

    override fun getLayoutResource(): Int = R.layout.activity_agent_settled_order_filter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        setTitle("筛选")
        // The cast fails if the extra is missing or is not this entity type, so callers must pass
        // it, as start does.
        search = intent.getSerializableExtra("intent_search") as AgentCustomSettledOrderFilterEntity

        // The type defaults to 0 when absent, which shows none of the type-specific rows and wires
        // only clear and confirm.
        val type = intent.getIntExtra("type", 0)
        if(type == 1){
            findViewById<LinearLayout>(R.id.ll_customer).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_custom).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.ll_shop).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_shop).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.ll_good_level).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener {
                val intent = Intent(mContext, ShopSelectActivity::class.java)
                intent.putExtra("isFilterShop", true)
                startActivityForResult(intent, REQUEST_CODE_SHOP_SELECT)
            }
            findViewById<LinearLayout>(R.id.ll_customer).setOnClickListener {
                val intent = Intent()
                intent.setClass(mContext, CustomSelectActivity::class.java)
                // Request code 1 equals CUSTOM_SELECT_CODE, which onActivityResult matches to read
                // the customer id and name.
                startActivityForResult(intent, 1)
            }
        }else if(type == 2){
            findViewById<LinearLayout>(R.id.ll_client).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_client).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_batch_number).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_client).setOnClickListener {
                // ClientSelectActivity.start uses request code 29, which matches
                // REQUEST_CODE_CLIENT_SELECT below.
                ClientSelectActivity.start(this)
            }
            findViewById<LinearLayout>(R.id.ll_batch_number).setOnClickListener {
                ClientSellBatchListActivity.start(this)
            }
        }else if(type == 3){
            findViewById<LinearLayout>(R.id.ll_convert_batch_number).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_convert_batch_number).setOnClickListener {
                ConvertBatchSelectActivity.start(this)
            }
        }


        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener {
            // Clearing drops every field, including fields that belong to other types, and
            // updateView then shows the empty values.
            search = AgentCustomSettledOrderFilterEntity()
            updateView()
        }

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            // Only type 1 reads the product level text box. The picker-based fields were already
            // written into search as each picker returned.
            if(type == 1){
                search.product_level_name = findViewById<EditText>(R.id.et_good_level_name).text.toString()
            }
            val intent = Intent()
            intent.putExtra("intent_search", search)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Fills the labels from the entity received in the intent, so existing filter values
        // appear when the screen opens.
        updateView()
    }

    /**
     * Writes every field to its view whatever the type, so rows hidden for the current type still
     * receive their values.
     */
    private fun updateView(){
        findViewById<TextView>(R.id.tv_customer_name).text = search.customer_name
        findViewById<TextView>(R.id.tv_shop_name).text = search.shop_name
        findViewById<EditText>(R.id.et_good_level_name).setText(search.product_level_name)

        // 代卖商与批次
        findViewById<TextView>(R.id.tv_client_name).text = search.client_name
        findViewById<TextView>(R.id.tv_batch_number).text = (search.client_batch)

        //换货批次
        findViewById<TextView>(R.id.tv_convert_batch_number).text = search.convert_batchs
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 选择页以结果码 1 返回
        when (resultCode) {
            1 -> {
                when (requestCode) {
                    CUSTOM_SELECT_CODE -> {
                        // 客户
                        if (data != null) {
                            search.customer_id = data.getStringExtra("customId")
                            search.customer_name = data.getStringExtra("customName")
                            findViewById<TextView>(R.id.tv_customer_name).text = search.customer_name
                        }
                    }

                    REQUEST_CODE_SHOP_SELECT -> {
                        // 分店
                        if (data != null) {
                            search.shop_id = data.getStringExtra("SHOP_ID")
                            search.shop_name = data.getStringExtra("SHOP_NAME")
                            findViewById<TextView>(R.id.tv_shop_name).text = search.shop_name
                        }
                    }
                    REQUEST_CODE_CLIENT_SELECT -> {
                        // 选择代卖商
                        data?.let {
                            search.client_id = it.getStringExtra("ClientId")
                            search.client_name = it.getStringExtra("ClientName")
                            findViewById<TextView>(R.id.tv_client_name).text = search.client_name
                        }
                    }
                    REQUEST_CODE_BATCH_SELECT -> {
                        // 代卖批次
                        data?.let {
                            search.client_batch = it.getStringExtra("BatchNumber")
                            findViewById<TextView>(R.id.tv_batch_number).text = (search.client_batch)
                        }
                    }
                    REQUEST_CODE_CONVERT_BATCH_SELECT->{
                        // 换货批次
                        data?.let {
                            search.convert_batchs = it.getStringExtra("BatchNumber")
                            findViewById<TextView>(R.id.tv_convert_batch_number).text = search.convert_batchs
                        }
                    }
                    else -> {}
                }
            }
        }

    }

    companion object {
        private const val CUSTOM_SELECT_CODE = 1
        private const val REQUEST_CODE_SHOP_SELECT = 4
        private const val REQUEST_CODE_CLIENT_SELECT = 29
        private const val REQUEST_CODE_BATCH_SELECT = 83
        private const val REQUEST_CODE_CONVERT_BATCH_SELECT = 85

        /**
         * The context must be an Activity, because it is cast to one to start this screen for
         * result. The caller gets the edited entity back under "intent_search" with request code
         * 77.
         */
        fun start(context: Context, search: AgentCustomSettledOrderFilterEntity, type: Int) {
            val intent = Intent(context, AgentSettledOrderFilterActivity::class.java)
            intent.putExtra("intent_search", search)
            intent.putExtra("type", type)
            (context as Activity).startActivityForResult(intent, 77)
        }
    }
}
