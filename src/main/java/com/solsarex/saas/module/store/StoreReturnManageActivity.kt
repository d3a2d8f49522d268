/*
 * Hosts the refund and after-sales screen. It holds a single-tab ViewPager with one
 * StoreOrderManageFragment created for the return type, plus a search box and a filter button. The
 * keyword and searchEntity live here and are pushed to the current tab's fragment through reLoad
 * when the text changes, when search is pressed, or when the filter screen returns. A customer id
 * and name passed in the launch intent pre-fill the filter. onCreate builds fragmentList before
 * initView, because the pager adapter and the listeners index into it.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreOrderManageSearchEntity
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.widget.ViewPagerAdapter

import kotlinx.android.synthetic.main.activity_store_order_manage.*

/**
 * 电商: 退款/售后
 */
class StoreReturnManageActivity : ToolbarActivity() {

   
    var type = Type_return
    var keyword=""
    var searchEntity=StoreOrderManageSearchEntity()
    var titles = listOf("退款/售后")
    // Indexed by view_pager.currentItem, so it needs one entry per title.
    var fragmentList :List<StoreOrderManageFragment> = arrayListOf()

    companion object {
        val Type_order = "order"
        val Type_return = "return"

        // Both extras may be null. onCreate copies them only when the id is non-empty.
        fun star(context: Context, custom_user_id: String? = null, custom_user_name: String? = null) {
            val intent = Intent(context, StoreReturnManageActivity::class.java)
            intent.putExtra("custom_user_id", custom_user_id)
            intent.putExtra("custom_user_name", custom_user_name)
            context.startActivity(intent)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order_manage)

        // Only a non-empty id pre-fills the filter. The name is copied only together with it.
        if (!intent.getStringExtra("custom_user_id").isNullOrEmpty()) {
            searchEntity.custom_user_id = intent.getStringExtra("custom_user_id")
            searchEntity.custom_user_name = intent.getStringExtra("custom_user_name")
        }
        // The pre-filled filter is handed to the fragment when it is created, before any search.
        val fragment = StoreOrderManageFragment.newInstance(Type_return, searchEntity)
        fragmentList = listOf(fragment)
        initView()
    }

    fun initView() {
        initToolBarView()

        et_search_storeOrderManageActivity.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                KeyboardUtils.hideSoftInput(v)
                //去除焦点
                et_search_storeOrderManageActivity.clearFocus()
                // Search reloads with a refresh and returns true to consume the action. Other IME
                // actions return false.
                fragmentList[view_pager.currentItem].reLoad(keyword,searchEntity,true)
                true
            } else false
        }
        et_search_storeOrderManageActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                keyword=s.toString()
                // Every text change, each keystroke included, stores the keyword and refreshes the
                // current tab.
                fragmentList[view_pager.currentItem].reLoad(keyword,searchEntity,true)
            }
        })

        tv_filter_storeOrderManageActivity.setOnClickListener(View.OnClickListener {
            // The filter screen gets the current searchEntity. Its result is read in
            // onActivityResult when the request code is 177.
            StoreOrderManageFilterActivity.star(this,Type_return,searchEntity)

        })

        /**
         * 多个标签页的处理逻辑
         */
        view_pager.adapter = ViewPagerAdapter(supportFragmentManager, titles.toMutableList(), fragmentList.toMutableList())

    }

    private fun initToolBarView() {
        // Inflated without a parent and installed through setToolbarContainer. The back icon
        // finishes the activity.
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val txtGoBack = inflate.findViewById<ImageView>(R.id.toolbar_go_back)
        txtGoBack.setOnClickListener { finish() }

        //标题
        val toolbar_title: TextView = inflate.findViewById<TextView>(R.id.tv_toolbar_title)
        toolbar_title.text = "退款/售后"
        setToolbarContainer(inflate, false)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 177 replaces the filter.
        if(requestCode == 177 && resultCode== Activity.RESULT_OK){
            val searchEntity = data?.getSerializableExtra(StoreOrderManageFilterActivity.Result_searchEntity) as StoreOrderManageSearchEntity
            this.searchEntity=searchEntity
            // needRefresh is left false, so the fragment receives the new filter without a refresh
            // being requested here.
            fragmentList[view_pager.currentItem].reLoad(keyword,this.searchEntity)
        }
    }

}
