/*
 * Lists a store's product categories and lets the user add, edit and delete them. Loading runs
 * through the pull-to-refresh base class: onLoad fetches the list from StoreService, appends an
 * extra "未分类" entry and hands the result to onLoadSuccess, which fills the shared list that the
 * adapter displays. Add and edit open StoreCategoryDetailActivity. Delete asks for confirmation,
 * calls the service, then posts a StoreCategoryChangeEvent. Because this activity is itself
 * subscribed between onCreate and onDestroy, its own events, like those posted elsewhere, lead to
 * refresh().
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solsarex.android.saas.sales.entity.event.StoreCategoryChangeEvent
import cn.solsarex.android.saas.sales.ui.widget.StoreCategoryManageAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreProductCategoryEntity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

class StoreCategoryManageActivity : PullToRefreshActivity<StoreCategoryManageAdapter, StoreProductCategoryEntity>() {
    /**
     * Sent as the filter to getProductSortList on every load; nothing shown here changes it from
     * the empty string.
     */
    var keyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_category_manage
    }

    fun initToolBarView() {
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val tvTitle = toolbarView.findViewById<TextView>(R.id.tv_title_toolbar_commonCategory)
        tvTitle.text = "分类管理"
        val ivAction = toolbarView.findViewById<ImageView>(R.id.iv_action_toolbar_commonCategory)
        ivAction.setImageResource(R.mipmap.ic_back_black)
        ivAction.setOnClickListener { finish() }
        setToolbarContainer(toolbarView, false)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        // A pull-down always reloads from scratch, because onLoad is passed false.
        swipeRefreshLayout.setOnRefreshListener { onLoad(false) }
        // Only these two child views are registered with the adapter, so they are the only ones
        // that reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_delete_storeCategoryManageItem, R.id.tv_edit_storeCategoryManageItem)
        findViewById<RoundTextView>(R.id.tv_add_storeCategoryManageActivity).setOnClickListener { StoreCategoryDetailActivity.star(this) }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        when (view.id) {
            R.id.tv_delete_storeCategoryManageItem -> {//删除
                // The adapter was built over this same list, so an adapter position indexes it
                // directly.
                val item = list[position]
                val dialog = CommonConfirmDialog.newInstance("", "确定删除分类？")
                dialog.show(supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                        // The entry is captured when the user taps delete, so a reload before
                        // confirming or before the response does not change which entry is used.
                        StoreService.deleteCategory(item.category_id!!).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<Any>() {
                            override fun onSucceed(t: Any?) {
                                // Removes the captured entry by equality rather than by position,
                                // then redraws the whole list.
                                list.remove(item)
                                // This activity is also subscribed, so the event reaches its own
                                // onEventMainThread and causes a refresh().
                                EventBus.getDefault().post(StoreCategoryChangeEvent())
                                adapter.notifyDataSetChanged()
                            }
                        })
                    }
                })
            }
            R.id.tv_edit_storeCategoryManageItem -> {//编辑
                StoreCategoryDetailActivity.star(this, list[position])
            }
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // isLoadMore is ignored; every call requests the whole category list for the current
        // keyword.
        StoreService.getProductSortList(keyword).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<ListData<StoreProductCategoryEntity>>() {
            override fun onSucceed(t: ListData<StoreProductCategoryEntity>?) {
                if (t != null) {
                    // Builds the extra "未分类" entry on the client side, with id "0". Its
                    // product_count is copied from the response's totalCount.
                    val entity = StoreProductCategoryEntity()
                    entity.category_id="0"
                    entity.name="未分类"
                    entity.isChecked = false
                    entity.product_count=t.totalCount
                    // Appended last, so after every non-null response it sits at the end of the
                    // list.
                    t.list.add(entity)
                    onLoadSuccess(t)
                    // The empty view is attached only after a non-null response arrives.
                    adapter.setEmptyView(getEmptyView())
                }
            }
        })
    }

    override fun onCreateAdapter(): StoreCategoryManageAdapter {
        return StoreCategoryManageAdapter(list)
    }

    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_common_empty_view, null)
        val tvEmpty = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        tvEmpty.text = "暂无分类"
        return view
    }

    /**
     * EventBus delivers this on the main thread, because the method is named onEventMainThread.
     * Every StoreCategoryChangeEvent reloads the list.
     */
    fun onEventMainThread(event: StoreCategoryChangeEvent) {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops EventBus from delivering events to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        fun star(context: Context) {
            val intent = Intent(context, StoreCategoryManageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
