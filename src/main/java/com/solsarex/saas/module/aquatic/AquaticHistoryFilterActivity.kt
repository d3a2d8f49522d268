/*
 * Lets the user edit a SellSearch filter for the aquatic history list and hand it back to the
 * caller. The caller's search arrives in the intent_search_entity extra and is kept in the search
 * field. Every picker result, date choice or clear action writes into that object before
 * updateView or a single label update shows it. The customer, product and account pickers use
 * request codes 1, 6 and 49, and onActivityResult accepts them only when their result code is 1.
 * Confirm copies the typed order number into search and returns it as RESULT_OK under the same
 * extra key.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.event.ProductsEvent
import com.solsarex.saas.event.SellSearch
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountSelectActivity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.sell.OrderSearchGoodsListActivity
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView
import java.io.Serializable

/**
 * 水产历史 过滤
 */
class AquaticHistoryFilterActivity : ToolbarActivity() {


    companion object {
        /**
         * Starts the filter for a result with request code 77, so the caller must match 77 in
         * onActivityResult and read the edited SellSearch back from intent_search_entity.
         */
        fun start(activity: Activity, search: SellSearch) {
            val intent = Intent(activity, AquaticHistoryFilterActivity::class.java)
            intent.putExtra("intent_search_entity", search)
            activity.startActivityForResult(intent, 77)
        }
    }

    /**
     * Working copy of the filter. initView replaces it with the object from the intent, and clear
     * replaces it again with a fresh SellSearch, so handlers must read this field each time
     * instead of keeping their own reference.
     */
    var search: SellSearch = SellSearch()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aquatic_history_filter)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setTranslucentStatusBarBarHeight()
        initView()
    }

    private fun initView() {
        setToolbarTitle("筛选")
        search = intent.getSerializableExtra("intent_search_entity") as SellSearch
        findViewById<EditText>(R.id.et_order_no).filters = arrayOf(EmojiInputFilter())
        findViewById<LinearLayout>(R.id.ll_custom).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, CustomSelectActivity::class.java)
            startActivityForResult(intent, 1)
        }
        findViewById<LinearLayout>(R.id.ll_product).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, OrderSearchGoodsListActivity::class.java)
            // Sends the current goods list under "list", the same key that the result for request
            // code 6 is read from.
            intent.putExtra("list", search.goods as Serializable?)
            startActivityForResult(intent, 6)
        }

        findViewById<LinearLayout>(R.id.ll_account).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, AccountSelectActivity::class.java)
            startActivityForResult(intent, 49)
        }


        findViewById<RoundTextView>(R.id.tv_begin_date).setOnClickListener {
            // The picker opens at the date currently shown on the button, and the chosen date goes
            // into both search.begin_date and the label so the two stay equal.
            DatePickerDialogUtils.show(this, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    search.begin_date = date
                    findViewById<RoundTextView>(R.id.tv_begin_date).text = date
                }
            }, findViewById<RoundTextView>(R.id.tv_begin_date).text.toString())
        }
        findViewById<RoundTextView>(R.id.tv_end_date).setOnClickListener {
            DatePickerDialogUtils.show(this, object : OnDateSetListener() {
                override fun onDateSet(date: String) {
                    search.end_date = date
                    findViewById<RoundTextView>(R.id.tv_end_date).text = date
                }
            }, findViewById<RoundTextView>(R.id.tv_end_date).text.toString())
        }
        // Clear swaps in a new SellSearch, so every field goes back to its SellSearch default
        // except the two dates, which are refilled from TimeUtil.getPastDate(29) and
        // TimeUtil.getDate() before every view is redrawn.
        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener {
            search = SellSearch()
            search.begin_date = TimeUtil.getPastDate(29)
            search.end_date = TimeUtil.getDate()
            updateView()
        }
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            // The order number is read from the text box only here, so text typed and then left
            // without confirming is not kept in search.
            search.order_no = findViewById<EditText>(R.id.et_order_no).text.toString()
            intent.putExtra("intent_search_entity", search)
            setResult(RESULT_OK, intent)
            finish()
        }
        updateView()
    }

    private fun updateView() {
        findViewById<TextView>(R.id.tv_custom_name).text = search.custom_name

        // Joins product names with commas and no spaces: names A, B, C give "A,B,C", and a single
        // product gives just its name. A null or empty goods list leaves the label empty.
        val builder = StringBuilder()
        search.goods?.let {
            for (i in it.indices) {
                if (i == it.size - 1) {
                    builder.append(it[i].name)
                } else {
                    builder.append(it[i].name)
                    builder.append(",")
                }
            }
        }
        findViewById<TextView>(R.id.tv_product_name).text = builder.toString()
        findViewById<TextView>(R.id.tv_account_name).text = search.account_name
        findViewById<RoundTextView>(R.id.tv_begin_date).text = search.begin_date
        findViewById<RoundTextView>(R.id.tv_end_date).text = search.end_date
        // Writes search.order_no into the box and replaces any typed text, so after clear the box
        // shows the fresh search's value.
        findViewById<EditText>(R.id.et_order_no).setText(search.order_no)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are taken only when resultCode is 1, so RESULT_OK (-1) or a cancel leaves
        // search unchanged. Each branch updates search first and then only its own label, without
        // calling updateView.
        if (requestCode == 1 && resultCode == 1) {
            data?.let {
                search.custom_id = data.getStringExtra("customId")
                search.custom_name = data.getStringExtra("customName")
                findViewById<TextView>(R.id.tv_custom_name).text = search.custom_name
            }
        } else if (requestCode == 6 && resultCode == 1) {
            data?.let {
                // The returned list replaces search.goods. If the extra is missing, goods becomes
                // null and the product label keeps its old text, because the let block below is
                // skipped.
                search.goods = data.getSerializableExtra("list") as ArrayList<ProductsEvent.Data.Product>?
                search.goods?.let {
                    val builder = StringBuilder()
                    for (i in it.indices) {
                        if (i == it.size - 1) {
                            builder.append(it[i].name)
                        } else {
                            builder.append(it[i].name)
                            builder.append(",")
                        }
                    }
                    findViewById<TextView>(R.id.tv_product_name).text = builder.toString()
                }
            }
        } else if (requestCode == 49 && resultCode == 1) {
            data?.let {
                // The chosen Account arrives as a serializable extra under "ACCOUNT", and only its
                // account_id and name are copied into search.
                val account = data.getSerializableExtra("ACCOUNT") as Account
                search.account_id = account.account_id
                search.account_name = account.name
                findViewById<TextView>(R.id.tv_account_name).text = search.account_name
            }
        }
    }
}
