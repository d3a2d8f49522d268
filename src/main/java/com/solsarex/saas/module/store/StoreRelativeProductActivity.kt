/*
 * Lets the user pick one stock item for a warehouse, filtered by a search keyword and a category,
 * and hands it back to the calling screen. A load always starts in onLoad: if the category list is
 * still empty it calls loadSortList instead, which fills the category column and then calls onLoad
 * again to fetch the first page of products. Typing, submitting a search or tapping a category
 * restarts the list through refresh. The shared fields category_id and selectIdList, and the
 * search field's current text, shape each product request and its result. Tapping a product puts
 * it into the result intent and closes the screen.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.ui.view.dialog.StoreProductImportCategoryDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreProductImportCategoryAdapter
import cn.solsarex.android.saas.sales.ui.widget.StoreRelativeProductAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher

import kotlinx.android.synthetic.main.activity_store_relative_product.*

import java.util.ArrayList

class StoreRelativeProductActivity : PullToRefreshActivity<StoreRelativeProductAdapter, Stock2>() {
    var categoryAdapter: StoreProductImportCategoryAdapter? = null
    var selectCategoryDialog: StoreProductImportCategoryDialog? = null
    var keyword:String = ""
    var categoryList: ArrayList<GoodsCategory> = ArrayList()//分类列表
    var status:String = ""
    var order_by:String = ""
    var order_type:String = ""
    /**
     * "" selects the all-products entry and "0" the uncategorized entry, matching the two fixed
     * entries built in loadSortList.
     */
    var category_id:String? = ""
    /**
     * Product ids whose rows are marked checked when a page of products arrives.
     */
    var selectIdList: ArrayList<String> = ArrayList()
    var selectEntityList: ArrayList<Stock2> = ArrayList()
    /**
     * Defaults to the uncategorized id; replaced by the result of request code 175 and pushed to
     * selectCategoryDialog.
     */
    var storeCategoryId = "0"
    var storeCategoryName = "未分类"
    var warehouse_id:String? = ""
    /**
     * "0" makes onLoad request composite products with showComposite "1"; any other value, null
     * included, sends "0".
     */
    var no_batch_cancel_stock: String? = null

    /**
     * Runs during construction, so the stored shop settings are read once per instance, before
     * onInit.
     */
    init {
        var setting:ShopSetEntity? = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        no_batch_cancel_stock =  setting?.no_batch_cancel_stock
    }

    /**
     * The back arrow finishes without calling setResult, so the caller receives RESULT_CANCELED
     * and no extra.
     */
    fun initToolBarView(){
        val barView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val titleTv: TextView = barView.findViewById(R.id.tv_toolbar_common) as TextView
        titleTv.text = "选择关联商品"
        val leftImg: ImageView = barView.findViewById(R.id.iv_left_toolbar_common) as ImageView
        leftImg.setImageResource(R.mipmap.ic_back_black)
        leftImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        setToolbarContainer(barView, false)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        toolbar.setNavigationIcon(R.mipmap.ic_back_black)
        // May be null when the launcher passed no warehouse; it is forwarded unchanged to the
        // product request.
        warehouse_id = intent.getStringExtra("warehouse_id")
        et_search_storeRelativeProductActivity.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false for other actions leaves
                // their default handling in place.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    KeyboardUtils.hideSoftInput(textView)
                    et_search_storeRelativeProductActivity.clearFocus()
                    refresh()
                    return true
                }
                return false
            }
        })
        // Every keystroke refreshes the list, so several requests can be in flight; onSucceed
        // drops any answer whose keyword no longer matches the field.
        et_search_storeRelativeProductActivity.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                this@StoreRelativeProductActivity.keyword = s.toString()
                refresh()
            }

        })

        // A pull-down reloads from the first page, or loads categories first if they are still
        // missing.
        swipe_refresh_layout.setOnRefreshListener { onLoad(false) }

        categoryAdapter = StoreProductImportCategoryAdapter(categoryList)
        rv_category_storeRelativeProductActivity.adapter = categoryAdapter
        rv_category_storeRelativeProductActivity.layoutManager = LinearLayoutManager(this)
        categoryAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the category that is already checked does nothing, so no duplicate
                // request is sent; otherwise all checks are cleared so exactly one stays selected.
                if(!categoryList.get(position).isChecked){
                    for(category in categoryList){
                        category.isChecked = false
                    }
                    categoryList.get(position).isChecked = true
                    adapter.notifyDataSetChanged()
                    category_id = categoryList.get(position).cat_id
                    refresh()
                }
            }
        })

    }

    /**
     * The tapped row's Stock2 from the base class list is returned under the "stock" extra with
     * RESULT_OK.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val intent = Intent()
        intent.putExtra("stock", list.get(position))
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Products are only requested once categories exist; a successful loadSortList always adds
        // two entries and calls onLoad(false), so this branch cannot loop.
        if(categoryList.isEmpty()){
            loadSortList()
            return
        }

        // Page offset comes from listData, and each page holds 15 items.
        val start: Int = listData.getPageStart(isLoadMore)
        val keyword:String = et_search_storeRelativeProductActivity.text.toString()
        val category_id:String? = this.category_id
        // For example, a stored setting of "0" sends "1", while "1" or a missing setting sends
        // "0".
        val showComposite = if (no_batch_cancel_stock == "0") "1" else "0";

        StockService.getBuyProductList(start, 15, keyword, warehouse_id, category_id, null, null, null, null ,showComposite)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Stock2>?>() {
                    override fun onSucceed(data: ListData<Stock2>?) {
                        // The keyword captured when the request was sent is compared with the live
                        // text: an answer for "ab" that arrives after the user typed "abc" is
                        // ignored.
                        if (keyword != et_search_storeRelativeProductActivity.text.toString()) {
                            return
                        }
                        if(data != null){
                            // The page is stamped with its own start offset before onLoadSuccess
                            // merges it, so appends and replacements land in the right place.
                            data.start = start
                            for (stock in data.list) {
                                if(selectIdList.contains(stock.product_id)){
                                    stock.isChecked = true
                                }
                            }
                            onLoadSuccess(data)
                        }
                        // The empty view is reset on every successful answer, including a null
                        // body.
                        adapter.setEmptyView(getEmptyView())
                    }

                    override fun showPageView(): IPageView {
                        return pageView
                    }
                })
    }

    fun loadSortList(){
        // Cleared before the request, so after a failure the list stays empty and the next onLoad
        // retries the categories.
        categoryList.clear()
                BuyService.getCategoryAllList()
                        .compose(ResponseTransformer.transform())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<List<GoodsCategory>?>(){
                            override fun onSucceed(response: List<GoodsCategory>?) {
                                val tempList = ArrayList<GoodsCategory>()
                                tempList.addAll(response as ArrayList<GoodsCategory>)
                                val allCategoryEntity = GoodsCategory()
                                allCategoryEntity.cat_id = ""
                                allCategoryEntity.name = "全部商品"
                                allCategoryEntity.isChecked = true
                                val noneCategoryEntity = GoodsCategory()
                                noneCategoryEntity.cat_id = "0"
                                noneCategoryEntity.name = "未分类"
                                noneCategoryEntity.isChecked = false
                                // The fixed entries always come first: "" for all products,
                                // checked by default, then "0" for uncategorized.
                                categoryList.add(allCategoryEntity)
                                categoryList.add(noneCategoryEntity)
                                // Server entries with cat_id "" or "0" would duplicate the fixed
                                // entries, so they are removed from the copy; looping over
                                // response while removing from tempList avoids modifying the list
                                // being iterated.
                                for (temp in response) {
                                    if(temp.cat_id.equals("") || temp.cat_id.equals("0")){
                                        tempList.remove(temp)
                                    }
                                }
                                categoryList.addAll(tempList)
                                // Chains straight into the first product page now that a category
                                // is selected.
                                onLoad(false)
                            }

                            override fun onBefore() {
                                showLoadingView()
                            }

                            // The error view replaces the list; categoryList stays empty so a
                            // later refresh starts over with categories.
                            override fun onFailed(e: Throwable?, errorMsg: String?) {
                                super.onFailed(e, errorMsg)
                                showErrorView(errorMsg)
                            }
                        })
    }

    override fun onCreateAdapter(): StoreRelativeProductAdapter {
        return StoreRelativeProductAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_relative_product
    }

    companion object {
        /**
         * Launches with request code 178, which the caller must match when reading the "stock"
         * extra.
         */
        fun star(activity: Activity, warehouse_id: String?) {
            val intent = Intent(activity, StoreRelativeProductActivity::class.java)
            intent.putExtra("warehouse_id", warehouse_id);
            activity.startActivityForResult(intent, 178)
        }
    }

    private fun getEmptyView(): View {
        val emptyView: View = View.inflate(this, R.layout.layout_common_empty_view, null)
        val emptyTitle: TextView = emptyView.findViewById(com.dralelin.common.R.id.tv_empty) as TextView
        emptyTitle.text = "暂无商品"
        return emptyView
    }

    /**
     * Request code 176 with RESULT_OK closes this screen as well; 175 copies the chosen category
     * id and name and throws if either extra is absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 176 && resultCode == Activity.RESULT_OK){
            finish()
        }else if(requestCode == 175 && resultCode == Activity.RESULT_OK){
            storeCategoryId = data?.getStringExtra(StoreProductCategorySelectActivity.Result_SelectedId) ?: throw NullPointerException()
            storeCategoryName = data?.getStringExtra(StoreProductCategorySelectActivity.Result_SelectedName) ?: throw NullPointerException()
            selectCategoryDialog?.setCategory(storeCategoryId, storeCategoryName)
        }
    }
}
