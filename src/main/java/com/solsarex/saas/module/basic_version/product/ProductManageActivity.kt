/*
 * Shows a paged, pull-to-refresh list of products, narrowed by search text and by one of three
 * status tabs. Typing in the search box, the keyboard search action, a tab change, and a RESULT_OK
 * return for request code 43 all call onLoad(false). Each load reads two pieces of shared state:
 * the status field, written only by the tab listener, and the current search-box text. The toolbar
 * save button opens BasicProductAddActivity with no product, and tapping a row opens it with that
 * row's product_id.
 */
package com.solsarex.saas.module.basic_version.product

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductManageAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import android.content.Intent

/**
 * 商品管理页面
 */
class ProductManageActivity : PullToRefreshActivity<ProductManageAdapter, ProductManager>() {

    /**
     * Tab titles in display order; onTabSelect maps their indices to status values.
     */
    private val mTitles = listOf("全部", "在售", "下架")
    private val mTabEntities = ArrayList<CustomTabEntity>()

    /**
     * Status filter sent to ProductService.list: null for the first tab, "0" for the second and
     * "1" for the third. It persists between calls, so load-more keeps the current filter.
     */
    private var status: String? = null

    override fun onCreateContentResId(): Int = R.layout.activity_product_manage

    override fun isOpenResumeLoad(): Boolean = false

    override fun onCreateAdapter(): ProductManageAdapter = ProductManageAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "商品管理"
        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener { BasicProductAddActivity.start(this) }

        // In the stream below, skipInitialValue stops subscribing from loading at once, and the
        // 200 ms debounce reloads only after typing pauses.
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索商品名称"
        //搜索框
        findViewById<ClearEditText>(R.id.et_search).textChangeEvents()
            .skipInitialValue()
            .debounce(200, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onLoad(false) }

        // This watcher calls onLoad(false) on each text change, independently of the debounced
        // stream above.
        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(charSequence: CharSequence) {
                onLoad(false)
            }
        })
        // The search action hides the keyboard, reloads, and returns true to consume the action.
        // Any other action returns false so default handling continues.
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                onLoad(false)
                return@setOnEditorActionListener true
            }
            false
        }

        //tab选择
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        findViewById<CommonTabLayout>(R.id.tb_layout).setTabData(mTabEntities)
        // Starting on tab 0 matches the initial null status, so the first load is unfiltered.
        findViewById<CommonTabLayout>(R.id.tb_layout).currentTab = 0
        findViewById<CommonTabLayout>(R.id.tb_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when(position){
                    0 -> status = null
                    1 -> status = "0"
                    2 -> status = "1"
                }
                onLoad(false)
            }

            override fun onTabReselect(p0: Int) {
            }
        })
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The offset depends on isLoadMore and is kept in a local so the response can be tagged
        // with it.
        val start = listData.getPageStart(isLoadMore)
        // Requests 15 items from start, filtered only by the search text and status; every other
        // filter argument is null.
        ProductService.list(
            start,
            15,
            null,
            null,
            null,
            findViewById<ClearEditText>(R.id.et_search).text.toString(),
            null,
            status
        ).compose(ResponseTransformer.transform())
            .flatMap { data ->
                data.start = start
                // Copies the captured start onto the response, so onLoadSuccess gets the offset
                // this page was requested with.
                Flowable.just(data)
            }.compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<ProductManager>>() {
                // A null body is ignored. Otherwise the list is updated, and the empty view is set
                // again after every successful load.
                override fun onSucceed(data: ListData<ProductManager>?) {
                    data?.let {
                        onLoadSuccess(it)
                        adapter.setEmptyView(getEmptyView())
                    }
                }

                override fun showPageView(): IPageView = pageView
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Casts the tapped item to ProductManager and opens BasicProductAddActivity with its
        // product_id.
        BasicProductAddActivity.start(this, (adapter.getItem(position) as ProductManager).product_id)
    }

    /**
     * Builds a new empty-state view on each call. It fills its parent (-1 is MATCH_PARENT), shows
     * the no-data text and hides the add-new button.
     */
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_sales_good_select_empty,null)
        view.layoutParams = RecyclerView.LayoutParams(-1,-1)
        val tvEmpty = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        val tvAddNew = view.findViewById<RoundTextView>(R.id.tv_add_new)
        tvEmpty.text = "暂无数据"
        tvAddNew.visibility = View.GONE
        return view
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the screen started with request code 43 returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 43){
            onLoad(false)
        }
    }
}
