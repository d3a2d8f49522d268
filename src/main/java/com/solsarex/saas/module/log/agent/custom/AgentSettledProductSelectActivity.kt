/*
 * The product list is requested on create and again after every change of the search text. It
 * arrives as a CommonResultEvent on the EventBus, which this activity joins in onCreate and leaves
 * in onDestroy. Tapping a row flips its checked flag and records or drops it in checkedProducts,
 * keyed by product id. That map outlives each new search, and every returned row takes its flag
 * from it. Confirm builds the result only from the map, so it also includes checked products that
 * the current search hides.
 */
package com.solsarex.saas.module.log.agent.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentSettledProductSelectAdapter
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.AgentSettledProductEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CommonResultEvent

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_agent_settled_product_select.*

/**
 * 自定义结算筛选：选择商品（可多选）。Lists the products of one agent batch (agentSellId); "确定"
 * returns result code 1 with the checked products' ids ("checkProductId") and names
 * ("checkProductName"), each joined with commas, to AgentCustomSettledFilterActivity.
 */
class AgentSettledProductSelectActivity : BaseActivity() {

    // Created with no data. onEventMainThread fills it with setNewData.
    private val productAdapter by lazy { AgentSettledProductSelectAdapter(null) }
    private val agentSellController: AgentSellController by lazy { AgentSellController(this) }
    private var agentSellId: String? = null
    private var keyword: String? = null
    // The insertion order is the order of checking, so the returned ids and names follow the order
    // in which products were checked. A null product_id is a valid key here.
    private val checkedProducts = LinkedHashMap<String?, AgentSettledProductEntity>()

    companion object {

        fun start(context: Activity, agentSellId: String?) {
            val intent = Intent(context, AgentSettledProductSelectActivity::class.java)
            intent.putExtra("agentSellId", agentSellId)
            // The filter screen reads the result under request code 84.
            context.startActivityForResult(intent, 84)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before getProductList, so the reply event has a subscriber. The guard
        // keeps a second registration from happening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        agentSellId = intent.getStringExtra("agentSellId")
        initView()
        getProductList()
    }

    private fun initView() {
        setTitle("选择商品")
        et_search.hint = "搜索商品名称"
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every keystroke issues a new request, and an emptied box sends an empty string
                // as the keyword.
                keyword = s.toString()
                getProductList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = productAdapter
        productAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as AgentSettledProductEntity
            item.isChecked = !item.isChecked
            // The map changes on the same tap that flips the flag, so for the rows shown the flag
            // and the map agree.
            if (item.isChecked) checkedProducts[item.product_id] = item else checkedProducts.remove(item.product_id)
            adapter.notifyItemChanged(position)
        }

        tv_confirm.setOnClickListener {
            // For example, checking id 3 (name A) and then id 8 (name B) returns "3,8" and "A,B".
            // A null id or name becomes an empty entry, so positions in the two strings still line
            // up.
            val checked = checkedProducts.values.toList()
            val intent = Intent()
            intent.putExtra("checkProductId", checked.joinToString(",") { it.product_id ?: "" })
            intent.putExtra("checkProductName", checked.joinToString(",") { it.define_name ?: "" })
            // The result code is 1, not RESULT_OK.
            setResult(1, intent)
            finish()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_agent_settled_product_select
    }

    private fun getProductList() {
        // Page 0 with Int.MAX_VALUE as size loads every product of the batch in one request.
        agentSellController.getChooseProductList(0, Int.MAX_VALUE, agentSellId, keyword)
    }

    override fun showProgress(): Boolean {
        return false
    }

    /**
     * The product list comes back through the generic loopj result; its data holds the page
     * ({"list": [...]}), read here into the product rows.
     */
    fun onEventMainThread(event: CommonResultEvent) {
        // Events for other requests and replies with a non-zero code are ignored, and the list
        // stays as it was.
        if (event.type != R.string.agent_sell_agent_choose_product_list || event.code != 0) return
        val gson = Gson()
        val page: ListData<AgentSettledProductEntity>? = event.data?.let {
            // data arrives untyped, so it is turned into a JSON tree and read back with the
            // ListData type token.
            gson.fromJson(gson.toJsonTree(it), object : TypeToken<ListData<AgentSettledProductEntity>>() {}.type)
        }
        // Products checked before a new search stay checked when they come back.
        val checkedIds = checkedProducts.keys
        // A missing page or list shows an empty list together with the empty view.
        val list = page?.list ?: ArrayList()
        list.forEach { it.isChecked = checkedIds.contains(it.product_id) }
        productAdapter.setNewData(list)
        tv_empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
