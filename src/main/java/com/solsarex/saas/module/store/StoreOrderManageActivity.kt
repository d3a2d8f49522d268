/*
 * Hosts the store order screen: it builds one StoreOrderManageFragment in order mode with a shared
 * searchEntity, then sends keyword edits, IME search actions and filter results to the page the
 * view pager currently shows. keyword and searchEntity hold the current query, and every reload
 * passes both, so a filter result keeps the typed keyword and a new keyword keeps the filter. The
 * optional customer extras are written into searchEntity before the fragment is created, so they
 * become part of its arguments.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreOrderManageSearchEntity
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.widget.ViewPagerAdapter

import kotlinx.android.synthetic.main.activity_store_order_manage.*
import kotlinx.android.synthetic.main.layout_toolbar_common3.view.*

class StoreOrderManageActivity : ToolbarActivity() {
    companion object {
        /**
         * Opens the screen. Both extras may be null, and onCreate copies them into the search only
         * when the id is non-empty.
         */
        fun star(context: Context, custom_user_id: String? = null, custom_user_name: String? = null) {
            val intent = Intent(context, StoreOrderManageActivity::class.java)
            intent.putExtra("custom_user_id", custom_user_id)
            intent.putExtra("custom_user_name", custom_user_name)
            context.startActivity(intent)
        }

        val Type_order = "order"
        val Type_return = "return"
    }

    var keyword = ""
    var searchEntity = StoreOrderManageSearchEntity()

    var titles = listOf("订单管理")

    var fragmentList: List<StoreOrderManageFragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order_manage)

        // This has to run before the fragment is built, because newInstance serializes
        // searchEntity into the fragment's arguments at that point.
        if (!intent.getStringExtra("custom_user_id").isNullOrEmpty()) {
            searchEntity.custom_user_id = intent.getStringExtra("custom_user_id")
            searchEntity.custom_user_name = intent.getStringExtra("custom_user_name")
        }
        fragmentList = listOf(StoreOrderManageFragment.newInstance(Type_order, searchEntity))

        initView()
    }

    fun initView() {
        initToolBarView()
        // The search key reloads with needRefresh set to true. Any other action returns false, so
        // the default editor handling still runs.
        et_search_storeOrderManageActivity.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                et_search_storeOrderManageActivity.clearFocus()
                fragmentList[view_pager.currentItem].reLoad(keyword, searchEntity, true)
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })
        // Each text change reloads at once, so typing causes one reload per edit and not only when
        // the search is submitted.
        et_search_storeOrderManageActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                keyword = s.toString()
                fragmentList[view_pager.currentItem].reLoad(keyword, searchEntity, true)
            }
        })
        tv_filter_storeOrderManageActivity.setOnClickListener {
            StoreOrderManageFilterActivity.star(this, Type_order, searchEntity)
        }
        // titles and fragmentList must have the same length, because the adapter pairs them by
        // position.
        view_pager.adapter = ViewPagerAdapter(supportFragmentManager, titles.toMutableList(), fragmentList.toMutableList())
    }

    private fun initToolBarView() {
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        toolbarView.img_back.setOnClickListener { finish() }
        toolbarView.tv_title.text = "订单管理"
        setToolbarContainer(toolbarView, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 177 with RESULT_OK is handled. The returned entity replaces
        // searchEntity, and this reload uses the default needRefresh of false, unlike the two
        // search paths.
        if (requestCode == 177 && resultCode == Activity.RESULT_OK) {
            searchEntity = data?.getSerializableExtra(StoreOrderManageFilterActivity.Result_searchEntity) as StoreOrderManageSearchEntity
            fragmentList[view_pager.currentItem].reLoad(keyword, searchEntity)
        }
    }

}
