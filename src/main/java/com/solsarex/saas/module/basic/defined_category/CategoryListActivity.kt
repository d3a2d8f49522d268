/*
 * Lets the user pick a product category from a searchable list and return it to the caller. onInit
 * wires the toolbar and search box; every text change calls onLoad, which reads the current search
 * text, asks ProductService for matching categories and passes the list to onLoadSuccess. Tapping
 * a row returns its name and cat_id and closes the screen.
 */
package com.solsarex.saas.module.basic.defined_category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductCategoryAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.DefinedCategoriesEvent
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher

class CategoryListActivity : ListActivity<ProductCategoryAdapter, DefinedCategoriesEvent.DefinedCategory>() {

    override fun onCreateContentResId(): Int = R.layout.activity_category_list

    override fun onCreateAdapter(): ProductCategoryAdapter {
        return ProductCategoryAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@CategoryListActivity.finish()
            }
        })
        findViewById<TextView>(R.id.toolbar_title).text = "选择商品分类"
        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        //右侧点击文字编辑
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent()
                intent.setClass(this@CategoryListActivity, DefinedCategoryDetailActivity::class.java)
                this@CategoryListActivity.startActivity(intent)
            }
        })
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索"
        findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Each keystroke starts a fresh non-paged load, so the list follows the search
                // box; an empty box sends an empty keyword.
                onLoad(false)
            }
        })
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The search text is read when the request is made rather than taken from the watcher, and
        // bindUntilDestroy ties the subscription to this activity's lifetime.
        ProductService.getCategoryListNew(findViewById<ClearEditText>(R.id.et_search).text.toString()).compose(ResponseTransformer.transform())?.compose(bindUntilDestroy())?.subscribe(object : HttpObserver<ListData<DefinedCategoriesEvent.DefinedCategory>>() {
            override fun onSucceed(t: ListData<DefinedCategoriesEvent.DefinedCategory>?) {
                // A null response or a null list is ignored, so the rows already on screen stay as
                // they were.
                t?.let {
                    t.list?.let { onLoadSuccess(it) }
                }
            }

            override fun showProgressDialog(): Context {
                return this@CategoryListActivity
            }
        })
    }

    //item点击，设置result
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val category = adapter.getItem(position) as DefinedCategoriesEvent.DefinedCategory
        val i = Intent()
        // The caller reads the choice from the DEFINED_CATEGORY_NAME and DEFINED_CATEGORY_ID
        // extras and must test for RESULT_FIRST_USER, not RESULT_OK.
        i.putExtra("DEFINED_CATEGORY_NAME", category.name)
        i.putExtra("DEFINED_CATEGORY_ID", category.cat_id)
        setResult(Activity.RESULT_FIRST_USER, i)
        finish()
    }

}
