/*
 * Lets the user pick a store product category and returns its id and name to the calling activity
 * as the activity result. star opens the screen for a result with the current selection. onInit
 * wires search and pull-to-refresh to onLoad, which fetches the list, drops stale responses, marks
 * the preselected entry and rebuilds the "未分类" header before passing the data to the base class.
 * Tapping a row or the header sets RESULT_OK and finishes. The toolbar's add button opens an input
 * dialog that saves a new category, reloads the list and posts a change event on EventBus.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.solsarex.android.saas.sales.entity.event.StoreCategoryChangeEvent
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreInputDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreProductCategorySelectAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreCategoryReq
import com.solsarex.saas.entity.StoreProductCategoryEntity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundEditView

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_store_product_category_select.*

/**
 * 门店商品分类选择界面，带搜索和新增分类功能
 */
class StoreProductCategorySelectActivity : PullToRefreshActivity<StoreProductCategorySelectAdapter, StoreProductCategoryEntity>() {


    // Current search text, updated on every text change. onLoad captures a copy so that a late
    // response for an older query can be dropped.
    var keyword: String = ""

    // Category id passed in by the caller. "0" stands for the uncategorized header, and any other
    // non-null value is matched against category_id to set checked.
    var selectedId: String? = null

    // Views of the header row. They are replaced with fresh instances each time setHeaderView
    // runs.
    var tvDefault: TextView? = null

    var ivDefault: ImageView? = null

    companion object {

        /**
         * Extra key under which the chosen category id is returned. The header returns "0".
         */
        var Result_SelectedId = "selectedId"

        var Result_SelectedName = "selectedName"

        /**
         * Starts this screen with request code 175, so the caller's onActivityResult must check
         * that code. The preselected id goes under the key "selectedId", which equals
         * Result_SelectedId.
         */
        fun star(activity: Activity, selectedId: String? = null) {
            val intent = Intent(activity, StoreProductCategorySelectActivity::class.java)
            intent.putExtra("selectedId", selectedId)
            activity.startActivityForResult(intent, 175)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        // Read before any load, so that onLoad's success handler can mark the preselected row.
        selectedId = intent.getStringExtra("selectedId")

        et_search_storeProductCategorySelectActivity.setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    KeyboardUtils.hideSoftInput(v)
                    et_search_storeProductCategorySelectActivity.clearFocus()
                    onLoad(false)
                    return true
                }
                return false
            }
        })

        //搜索内容变化时刷新
        et_search_storeProductCategorySelectActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Every keystroke triggers a refresh, so several requests can be in flight at
                // once. The keyword check in onLoad keeps only the latest one.
                keyword = s.toString()
                refresh()
            }
        })

        // Pull-to-refresh reloads the whole list, because isLoadMore is false.
        swipeRefreshLayout.setOnRefreshListener {
            onLoad(false)
        }
    }

    // Returns the tapped row's id and name with RESULT_OK, then closes the screen.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val intent = Intent()
        intent.putExtra(Result_SelectedId,list[position].category_id)
        intent.putExtra(Result_SelectedName,list[position].name)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }
    // isLoadMore is not read, so every call sends the same request and only the keyword varies.
    override fun onLoad(isLoadMore: Boolean) {
        val query = keyword
        StoreService.getProductSortList(query,0,"0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<StoreProductCategoryEntity>>(){
                    override fun onSucceed(t: ListData<StoreProductCategoryEntity>?) {
                        // Example: typing "ab" sends requests for "a" and then "ab". If the "a"
                        // response arrives after keyword has become "ab", query differs from
                        // keyword and the response is ignored.
                        if (query != keyword) {
                            return
                        }
                        // The header is rebuilt before the data reaches onLoadSuccess, so its
                        // highlight and presence match the current search text.
                        setHeaderView()

                        // "0" is shown on the header instead of in the list, so it is not matched
                        // against list entries.
                        if (selectedId != null && selectedId != "0") {
                            val list = t?.list ?: arrayListOf()
                            list.forEach {
                                if (it.category_id == selectedId) {
                                    it.checked = true
                                }
                            }
                        }
                        // A null body skips onLoadSuccess, which leaves the previous list on
                        // screen.
                        if (t != null){
                            onLoadSuccess(t)
                        }
                    }
                })
    }

    override fun getToolbarTitle(): CharSequence {
        return "所属分类"
    }

    /**
     * 添加“未分类”头部，搜索时不显示
     */
    fun setHeaderView() {
        // A new header view is inflated on each load. removeAllHeaderView below keeps only one
        // header attached.
        val view = LayoutInflater.from(this).inflate(R.layout.item_store_product_category_select, null)
        tvDefault = view.findViewById<View>(R.id.tv_name_storeProductCategorySelectItem) as TextView

        tvDefault?.text = "未分类"

        ivDefault = view.findViewById<View>(R.id.iv_select_storeProductCategorySelectItem) as ImageView

        view.run {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent()
                    // The header returns id "0" and name "未分类", which the selection check below
                    // relies on.
                    intent.putExtra(Result_SelectedId,"0")
                    intent.putExtra(Result_SelectedName,"未分类")

                    setResult(Activity.RESULT_OK, intent)
                    finish()

                }
            })
        }


        // When the header is the current selection, its text turns red and the check icon is
        // shown. Otherwise the text is dark and the icon is hidden.
        if (selectedId != null && selectedId == "0") {
            tvDefault?.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            ivDefault?.visibility = View.VISIBLE
        } else {
            tvDefault?.setTextColor(ContextCompat.getColor(this, R.color.color_111928))
            ivDefault?.visibility = View.GONE
        }

        // Reads the field's text rather than keyword. Both hold the same value once the watcher
        // has run.
        if (et_search_storeProductCategorySelectActivity.text.toString().isEmpty()) {
            adapter.removeAllHeaderView()
            adapter.addHeaderView(view)

            adapter.headerWithEmptyEnable = true// 无数据的时候要去解决头布局。
        } else {
            adapter.removeAllHeaderView()
        }
    }

    override fun onCreateAdapter(): StoreProductCategorySelectAdapter {
        return StoreProductCategorySelectAdapter(list)
    }

    // Builds a custom toolbar with a back button and an add button. setToolbarContainer at the end
    // installs it.
    private fun initToolBarView() {
        val toolbarContainer = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val tv_title = toolbarContainer.findViewById<View>(R.id.toolbar_title) as TextView
        val tvMore = toolbarContainer.findViewById<View>(com.dralelin.common.R.id.toolbar_more) as TextView
        val ivBack = toolbarContainer.findViewById<View>(R.id.toolbar_back) as ImageView

        tv_title.text = "所属分类"

        tvMore.visibility = View.VISIBLE

        ivBack.setImageResource(R.mipmap.ic_back_black)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        tvMore.text = "新增"
        tvMore.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_add_title_black, 0, 0)
        tvMore.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val dialog = StoreInputDialog.newInstance("添加分类", "", "请输入分类名称", 10)
                dialog.show(supportFragmentManager, "common")
                dialog.setOnClickListener(object : StoreInputDialog.OnClickListener {
                    override fun onConfirm(code: String) {
                        val req = StoreCategoryReq()
                        req.name = code

                        // The entered text becomes the new category name. On success the list
                        // reloads, other screens are notified through EventBus, and only then is
                        // the dialog dismissed.
                        StoreService.saveCategory(req)
                                .compose(ResponseTransformer.transform())
                                .compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<Any>() {
                                    override fun onSucceed(t: Any?) {
                                        refresh()

                                        // 商品分类列表改变
                                        EventBus.getDefault().post(StoreCategoryChangeEvent())
                                        dialog.dismiss()
                                    }

                                    // Hands this activity to the observer through its
                                    // showProgressDialog hook. The list request in onLoad does not
                                    // override this hook.
                                    override fun showProgressDialog(): Context? {
                                        return this@StoreProductCategorySelectActivity
                                    }
                                })

                    }
                })
            }
        })

        setToolbarContainer(toolbarContainer, false)
    }

    override fun onCreateContentResId(): Int = R.layout.activity_store_product_category_select
}
