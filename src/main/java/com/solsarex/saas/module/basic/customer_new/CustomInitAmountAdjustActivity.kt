/*
 * Shows the linked customers that must follow a customer's change in per-shop debt setting, and
 * returns the adjusted list to the screen that started it. start() packs the customer name, a mode
 * flag and the customer list into the intent, and initView reads them back, writes the tip and
 * picks one of two layouts. In per-shop mode the shop list is fetched and expanded into rows for
 * each customer. Otherwise the customer list is edited in its adapter. Save sends the mode flag
 * and the matching list back with RESULT_OK.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomInitAmountAdjustAdapter
import com.solsarex.saas.adapter.CustomShopInitAmountAdjustAdapter
import com.solsarex.saas.entity.CustomerShopInitItemEntity
import com.solsarex.saas.entity.CustomerShopInitListItemEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Shop
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.roundview.RoundTextView

class CustomInitAmountAdjustActivity: Base2Activity() {

    private var customInitAmountAdjustAdapter: CustomInitAmountAdjustAdapter? = null
    private var customShopInitAmountAdjustAdapter: CustomShopInitAmountAdjustAdapter? = null
    /**
     * Flattened rows for per-shop mode: a header entry per customer followed by its shop entries.
     * The shop adapter holds this same list object.
     */
    private var shopInitAmountAdjustList: ArrayList<CustomerShopInitListItemEntity> = arrayListOf()
    /**
     * Customers received from the caller. In non-shop mode the adapter is built on this same list,
     * so edits in the adapter land here.
     */
    private var adjustList: ArrayList<Custom> = arrayListOf()

    companion object {
        // The context must be an Activity, or the cast below throws. The caller gets the result
        // under request code 147 in its onActivityResult.
        fun start(context: Context, customerName: String?, isShopInit: Boolean, adjustList: ArrayList<Custom>?) {
            val intent = Intent(context, CustomInitAmountAdjustActivity::class.java).apply {
                putExtra("customerName", customerName)
                putExtra("isShopInit", isShopInit)
                putExtra("adjustList", adjustList)
            }
            (context as Activity).startActivityForResult(intent, 147)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_init_amount_adjust)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).apply {
            text = "期初设置"
        }

        val isShopInit = intent.getBooleanExtra("isShopInit", false)
        val customerName = intent.getStringExtra("customerName")

        findViewById<TextView>(R.id.tv_tip).apply {
            val sb = StringBuilder()
            // Inserts the customer name and adds the negating 不 to both clauses when isShopInit is
            // false. A null name is appended as the text "null" by StringBuilder.
            sb.append("因").append(customerName)
                .append("开启").append(if (isShopInit) "" else "不").append("分门店欠款设置，以下被关联的客户需要同步调整为")
                .append(if (isShopInit) "" else "不").append("分门店欠款，请进行修改。")
            text = sb.toString()
        }

        // Cleared before refilling so the list holds only what this intent carries. A missing
        // extra leaves it empty.
        adjustList.clear()
        val newAdjustList = intent.getSerializableExtra("adjustList") as ArrayList<Custom>?
        newAdjustList?.run { adjustList.addAll(this) }

        // Per-shop mode hides the scroll view and fills the shop RecyclerView only after
        // requestShopList returns. The other mode shows the scroll view with the customer list at
        // once.
        if (isShopInit) {
            findViewById<NestedScrollView>(R.id.nsv_view_init).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcy_shop_init_amount).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcy_shop_init_amount).run {
                layoutManager = LinearLayoutManager(this@CustomInitAmountAdjustActivity)
                customShopInitAmountAdjustAdapter = CustomShopInitAmountAdjustAdapter(shopInitAmountAdjustList)
                adapter = customShopInitAmountAdjustAdapter
            }
            requestShopList()
        } else {
            findViewById<NestedScrollView>(R.id.nsv_view_init).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcy_shop_init_amount).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcy_init_amount).run {
                layoutManager = LinearLayoutManager(this@CustomInitAmountAdjustActivity)
                customInitAmountAdjustAdapter = CustomInitAmountAdjustAdapter(adjustList)
                adapter = customInitAmountAdjustAdapter
            }
        }

        // In per-shop mode the result is the flattened header-and-shop list. Otherwise it is the
        // adapter's data, which is the list edited on screen.
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            val intent = Intent()
            intent.putExtra("isShopInit", isShopInit)
            if (isShopInit) {
                intent.putExtra("adjustList", shopInitAmountAdjustList)
            } else {
                intent.putExtra("adjustList", customInitAmountAdjustAdapter?.data as ArrayList<Custom>)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun requestShopList() {
        // Offset 0 with a page size of Int.MAX_VALUE asks for every shop in a single page.
        FinanceService.getShopList(0, Int.MAX_VALUE, "", "0")
            .compose(ResponseTransformer.transform<ListData<Shop>>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Shop>>() {
                override fun showProgressDialog(): Context { return activity }
                override fun onSucceed(t: ListData<Shop>?) {
                    // Cleared first so a repeated success rebuilds the rows instead of appending
                    // duplicates. For example, 2 customers and 3 shops give 2 headers plus 6 shop
                    // rows, 8 entries in all. A null response or list leaves only the headers.
                    shopInitAmountAdjustList.clear()
                    // A header row per customer, followed by one row per shop
                    for (custom in adjustList) {
                        var listItem = CustomerShopInitListItemEntity(custom.name)
                        shopInitAmountAdjustList.add(listItem)
                        t?.list?.forEach {
                            var item = CustomerShopInitItemEntity()
                            item.custom_id = custom.custom_id
                            item.name = custom.name
                            item.shop_id = it.shop_id
                            item.name = it.name
                            shopInitAmountAdjustList.add(CustomerShopInitListItemEntity(item))
                        }
                    }
                    // The adapter was built on shopInitAmountAdjustList itself, so notifying it is
                    // enough to show the new rows.
                    customShopInitAmountAdjustAdapter?.notifyDataSetChanged()
                }
            })
    }
}
