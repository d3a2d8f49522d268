/*
 * Lists customer categories page by page with a keyword search, and returns the one the user taps
 * to the calling screen. Paging, the backing list and the adapter come from PullToRefreshActivity.
 * This class supplies the layout, the adapter and onLoad, which the search box also calls on each
 * text change. The toolbar button opens the category editor without waiting for a result.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerCategoryAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CustomType
import com.solsarex.saas.module.basic.customer.CustomTypeDetailActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher

class CustomerCategoryListActivity: PullToRefreshActivity<CustomerCategoryAdapter, CustomType>() {

    companion object {
        /**
         * The screen is started for a result with request code 25. selectId is handed to the
         * adapter in onInit.
         */
        fun start(activity: Activity, selectId: String?) {
            val intent = Intent(activity, CustomerCategoryListActivity::class.java)
            intent.putExtra("selectId", selectId)
            activity.startActivityForResult(intent, 25)
        }
    }

    override fun getContentResId(): Int {
        return R.layout.activity_customer_category_list
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "选择客户分类"
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索分类名称"
        findViewById<TextView>(R.id.toolbar_save).apply {
            visibility = View.VISIBLE
            text = "添加分类"
            setOnClickListener {
                val intent = Intent()
                intent.setClass(this@CustomerCategoryListActivity, CustomTypeDetailActivity::class.java)
                startActivity(intent)
            }
        }

        // Each text change reloads from the first page (isLoadMore false) with the current search
        // text. There is no debounce, so every keystroke sends a request.
        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                onLoad(false)
            }
        })
        adapter.setSelectId(intent.getStringExtra("selectId"))
    }

    override fun onCreateAdapter(): CustomerCategoryAdapter {
        return CustomerCategoryAdapter(list)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The page start comes from listData, depending on whether this is a load-more. The page
        // size is fixed at 15.
        val start = listData.getPageStart(isLoadMore)
        val keyWord = findViewById<ClearEditText>(R.id.et_search).text.toString()
        CustomerService.getCategoryList(start, 15, keyWord)
            .compose(ResponseTransformer.transform<ListData<CustomType>>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CustomType>?>() {
                override fun onSucceed(t: ListData<CustomType>?) {
                    if (t != null) {
                        // The requested start is written onto the response before onLoadSuccess is
                        // called. A null response skips onLoadSuccess entirely.
                        t.start = start
                        onLoadSuccess(t.list)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val type = this.list[position]
        val intent = Intent()
        intent.putExtra("CUSTOM_TYPE_ID", type.type_id)
        intent.putExtra("CUSTOM_TYPE_NAME", type.name)
        // Returns the tapped category's id and name with result code 1, not RESULT_OK, so the
        // caller has to check for 1.
        setResult(1, intent)
        finish()
    }
}
