/*
 * Lets the user pick shops from a searchable list and returns the picked set to the launching
 * activity. onLoad fetches every shop that matches the typed keyword and marks the ones already in
 * selectList. Tapping a row in the main list adds or removes that shop, and tapping a chip in the
 * grid above removes it and clears the matching row. Two pieces of shared state drive the views:
 * selectList backs the chip grid, and each Shop's select flag drives the main list. Every change
 * therefore refreshes both adapters and then calls count.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerShopAdapter
import com.solsarex.saas.adapter.CustomerShopSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Shop
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer

import kotlinx.android.synthetic.main.activity_customer_shop_select.*

class CustomerShopSelectActivity : ListActivity<CustomerShopAdapter, Shop>() {

    // Lazy, so the adapter is built on first use in onInit; it holds this same selectList
    // instance, which is why the list is always changed in place rather than reassigned.
    private val selectAdapter by lazy {
        CustomerShopSelectAdapter(selectList)
    }
    // Chosen shops in the order they were picked; code below matches shops by shop_id, not by
    // object identity.
    private var selectList: ArrayList<Shop> = ArrayList()
    // Search text used by onLoad; it stays null until the user first edits the search box.
    private var keyword: String? = null

    override fun onCreateAdapter(): CustomerShopAdapter {
        return CustomerShopAdapter(list)
    }

    override fun getContentResId(): Int {
        return R.layout.activity_customer_shop_select
    }

    companion object {
        /**
         * The caller gets the result in onActivityResult with request code 95 and a "selectList"
         * extra; context must be an Activity or the cast fails.
         */
        fun start(context: Context, selectList: ArrayList<Shop>) {
            val intent = Intent(context, CustomerShopSelectActivity::class.java)
            intent.putExtra("selectList", selectList)
            (context as Activity).startActivityForResult(intent, 95)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择所属门店")
        // init data

        val shopList = intent.getSerializableExtra("selectList") as ArrayList<Shop>?
        shopList?.let {
            // Copies into the existing list instead of replacing it, so selectAdapter keeps seeing
            // the same instance.
            this.selectList.run {
                clear()
                addAll(it)
                selectAdapter.notifyDataSetChanged()
            }
        }

        // search
        et_search.hint = "搜索门店名称"
        et_search.let {
            // skipInitialValue avoids a load when subscribing; after that, every edit, including
            // clearing the box, reloads the whole list with the new keyword.
            it.textChangeEvents()
                    .skipInitialValue()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<TextViewTextChangeEvent> {
                        override fun accept(event: TextViewTextChangeEvent) {
                            keyword = et_search.text.toString()
                            onLoad(false)
                        }
                    })
        }

        // selected list
        rcy_select.adapter = selectAdapter
        val layoutManager = GridLayoutManager(this, 9)
        // Gives each chip a share of the 9 spans by name length, counting a null name as 3. Names
        // of 14 or more characters fill a row, names of up to 3 take 3 spans, and all others take
        // 4. For example, two 5-character names fit in one row with one span left.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val customer = selectAdapter.data.get(position)
                when {
                    customer?.name?.length ?: 3 >= 14 -> {
                        return 9
                    }
                    customer?.name?.length ?: 3 <= 3 -> {
                        return 3
                    }
                    else -> {
                        return 4
                    }
                }
            }
        }
        rcy_select.layoutManager = layoutManager // 设置管理器

        selectAdapter.setOnItemClickListener { adapter, view, position ->
            val shop = adapter.getItem(position) as Shop
            // unmark the shop in the main list
            val shopAdapter = this.adapter
            // Main-list rows are separate objects from onLoad, so they are matched by shop_id;
            // only the first match is flipped.
            for (any in shopAdapter.data) {
                if (shop.shop_id == (any as Shop).shop_id) {
                    any.select = !any.select
                    break
                }
            }
            // position indexes selectList directly because the chip adapter is backed by that same
            // list.
            selectList.removeAt(position)
            selectAdapter.notifyDataSetChanged()
            shopAdapter.notifyDataSetChanged()
            count()
        }

        // confirm
        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (selectList.isNullOrEmpty()) {
                    ToastUtil.show("门店数量不能为空")
                    return
                }
                with(intent) {
                    // A result is sent only when the launching intent has no non-empty
                    // "customerList" extra; start never sets that extra, so launches through it
                    // always return.
                    val customList = getSerializableExtra("customerList") as ArrayList<Shop>?
                    if (customList.isNullOrEmpty() || customList.isEmpty()) {
                        val intent = Intent()
                        intent.putExtra("selectList", selectList)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        })

        count()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val shop = adapter.getItem(position) as Shop
        // Works as a toggle: a shop already selected (same shop_id) is removed, otherwise it is
        // appended, and its select flag is then flipped to match.
        var contain: Boolean = false
        for (index in selectList.indices) {
            if (selectList[index].shop_id == shop.shop_id) {
                selectList.removeAt(index)
                contain = true
                break
            }
        }
        if (!contain) {
            selectList.add(shop)
        }
        selectAdapter.notifyDataSetChanged()
        shop.select = !shop.select
        adapter.notifyItemChanged(position)
        count()
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Asks for page 0 with Integer.MAX_VALUE as the size so one call returns every matching
        // shop; isLoadMore is not used.
        FinanceService.getShopList(0, Integer.MAX_VALUE, keyword, "0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Shop>>() {
                    override fun onSucceed(data: ListData<Shop>?) {
                        data?.let {
                            // 标记已选
                            for (customer in it.list) {
                                // Marks each returned row whose shop_id is in selectList, so
                                // earlier picks stay marked after a new search; this is a nested
                                // scan over both lists.
                                selectList.forEach(object : (Shop) -> Unit {
                                    override fun invoke(shop: Shop) {
                                        if (customer.shop_id == shop.shop_id) {
                                            customer.select = true
                                        }
                                    }
                                })
                            }
                            // Hands the marked list to ListActivity, which shows it through
                            // CustomerShopAdapter.
                            onLoadSuccess(it.list)
                        }
                    }
                })
    }

    private fun count() {
        tv_select.text = "已选 ${selectList.size} 个所属门店"
    }
}
