/*
 * Shows a pull-to-refresh list of store coupons, filtered by the text in the search box and by a
 * status tab, and lets the user delete, shelve or unshelve, edit or open each row. Every reload
 * goes through onLoad, which calls StoreService.getCouponList and passes the page to the base
 * class's onLoadSuccess. The search key, each keystroke, tab changes and the swipe gesture all end
 * in onLoad or refresh. Deleting patches the shared list in place, while a status change reloads.
 * isOpenResumeLoad sets isResume, and the next onLoad uses that flag once and then clears it.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import cn.solsarex.android.saas.sales.ui.view.dialog.StoreCouponNewDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreCouponManageAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreCouponListResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import kotlinx.android.synthetic.main.activity_store_coupon_manage.*

class StoreCouponManageActivity : PullToRefreshActivity<StoreCouponManageAdapter, StoreCouponListResult>() {
    private var isOnResult = false//是否是结果页返回
    private var isResume = false//是否在OnResume中执行了加载方法

    // The text watcher writes this property, but onLoad reads the search field itself rather than
    // this value.
    var keyword = ""
    // initTabLayout sets this from the selected tab, and onLoad sends it unchanged to
    // getCouponList.
    var status = ""//状态 1上架 0下架 2失效

    companion object {
        /**
         * Starts the screen with no extras, so it opens with every filter at its default.
         */
        fun star(context: Context) {
            context.startActivity(Intent(context, StoreCouponManageActivity::class.java))
        }
    }


    /**
     * 空视图
     */
    private val emptyView: View
        get() {
            // This is a getter, so each read inflates a new view, and onLoad reads it after every
            // accepted response.
            val view = View.inflate(this, R.layout.layout_common_empty_view, null)
            val tvEmpty = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
            tvEmpty.text = "暂无优惠券"
            return view
        }
    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val toolbarTitleView = view.findViewById<TextView>(R.id.tv_center_toolbarCommon)
        toolbarTitleView.text = "优惠券管理"
        val toolbarBackView = view.findViewById<ImageView>(R.id.iv_left_toolbarCommon)
        toolbarBackView.setImageResource(R.mipmap.ic_back_black)
        toolbarBackView.setOnClickListener { finish() }
        setToolbarContainer(view, false)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        // The search key hides the keyboard, drops focus and reloads from the first page, because
        // isLoadMore is false.
        et_search_storeCouponManageActivity.setOnEditorActionListener { v, actionId, _ ->
            var handled = false
            //查询
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                et_search_storeCouponManageActivity.clearFocus()
                onLoad(false)
                handled = true
            }
            handled
        }

        et_search_storeCouponManageActivity.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                // Refreshes on every keystroke, so results follow the typed text without pressing
                // search.
                keyword = s.toString()
                refresh()
            }

        })

        swipe_refresh_layout.setOnRefreshListener { onLoad(false) }
        // The child-click listener below fires only for ids registered here.
        adapter.addChildClickViewIds(R.id.tv_delete_storeCouponManageItem,R.id.tv_edit_storeCouponManageItem,R.id.tv_down_or_up_storeCouponManageItem)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tv_delete_storeCouponManageItem ->{
                    // The id is captured before the dialog opens, so the delete and the later
                    // removal both use the row that was tapped.
                    val couponId = list[position].id
                    val dialog = CommonConfirmDialog.newInstance("", "确定删除该优惠券？")
                    dialog.show(supportFragmentManager, "common")
                    dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                        override fun onConfirm() {
                            dialog.dismiss()
                            StoreService.deleteCoupon(couponId)
                                    .compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                                    .subscribe(object : HttpObserver<Any>() {

                                        override fun onSucceed(data: Any?) {
                                            // Removes the row with the id captured at click time,
                                            // without reloading from the server.
                                            list.removeAll { it.id == couponId }
                                            adapter.notifyDataSetChanged()
                                        }
                                    })
                        }
                    })
                }
                R.id.tv_down_or_up_storeCouponManageItem ->{
                    // Only a coupon with status "1" asks for confirmation. Any other status is
                    // sent as "1" at once, so a row with status "2" becomes "1" without a prompt.
                    if (list[position].status == "1"){
                        val dialog = CommonConfirmDialog.newInstance("", "确定下架该优惠券？")
                        dialog.show(supportFragmentManager, "common")
                        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                            override fun onConfirm() {
                                dialog.dismiss()
                                // The new status is the opposite of "1": "1" becomes "0", and
                                // anything else becomes "1". On success the list reloads rather
                                // than updating the one row.
                                StoreService.setCouponStatus(list[position].id,if (list[position].status == "1") "0" else "1").compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                                        .subscribe(object : HttpObserver<Any?>() {

                                            override fun onSucceed(data: Any?) {
                                                refresh()
                                            }
                                        })
                            }
                        })
                    }else{
                        StoreService.setCouponStatus(list[position].id,if (list[position].status == "1") "0" else "1").compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<Any?>() {

                                    override fun onSucceed(data: Any?) {
                                        refresh()
                                    }
                                })
                    }

                }
                R.id.tv_edit_storeCouponManageItem ->{
                    // Opens the editor with this row's type, id, status and picked count. The !!
                    // operators throw if any of the first three is null.
                    StoreCouponNewAndEditActivity.star(this,list[position].coupon_type!!,list[position].id!!,list[position].status!!,list[position].picked_count)
                }
            }




        }
        tv_new_storeCouponManageActivity.setOnClickListener {
            // Only opens the dialog. The list is not reloaded here.
            StoreCouponNewDialog.newInstance().show(supportFragmentManager,"common")
        }
        initTabLayout()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        super.onItemClick(adapter, v, position)
        // Opens the detail screen for the tapped row's id.
        StoreCouponDetailActivity.star(this,list[position].id)
    }

    private fun initTabLayout(){
        val mTabEntities = arrayListOf<CustomTabEntity>()
        mTabEntities.add(TabEntity("全部"))
        mTabEntities.add(TabEntity("已上架"))
        mTabEntities.add(TabEntity("已下架"))
        mTabEntities.add(TabEntity("已失效"))
        tab_layout.setTabData(mTabEntities)

        tab_layout.setOnTabSelectListener(object: OnTabSelectListener{
            // Maps tab index to the status code: 0 to "", 1 to "1", 2 to "0", 3 to "2". It then
            // reloads from the first page.
            override fun onTabSelect(position: Int) {
                when(position){
                    0->status = ""
                    1->status = "1"
                    2->status = "0"
                    3->status = "2"
                }
                onLoad(false)
            }

            // Left empty, so tapping the tab that is already selected does not reload.
            override fun onTabReselect(position: Int) {

            }

        })
    }

    // A normal call uses listData.getPageStart(isLoadMore) as the start and a size of 15. On the
    // resume path the start is 0. The size is 15 if isOnResult is set, and otherwise comes from
    // listData.getPageStart(true).
    override fun onLoad(isLoadMore: Boolean) {
        val pageStart: Int
        val pageSize: Int
        if (isResume) {
            if (isOnResult) {
                isOnResult = false
                pageSize = 15
                pageStart = 0
            } else {
                pageSize = listData.getPageStart(isResume)
                pageStart = 0
            }
            // Cleared here, so only the first onLoad after isOpenResumeLoad takes the resume
            // branch.
            isResume = false
        } else {
            pageStart = listData.getPageStart(isLoadMore)
            pageSize = 15
        }
        // Captured before the request so the response can be checked against the text at the time
        // it arrives.
        val query = et_search_storeCouponManageActivity.text.toString()
        StoreService.getCouponList(query,pageStart,pageSize,status).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<StoreCouponListResult>>() {
                    override fun onSucceed(data: ListData<StoreCouponListResult>?) {
                        // Stale responses are dropped. If "a" and then "ab" are typed, the reply
                        // for "a" is ignored once the field reads "ab", and the empty view is not
                        // set for it.
                        if (query != et_search_storeCouponManageActivity.text.toString()) {
                            return
                        }
                        data?.let {
                            // Replaces the start in the response with the offset this call
                            // requested before handing the page to onLoadSuccess.
                            it.start = pageStart
                            onLoadSuccess(it)
                        }
                        adapter.setEmptyView(emptyView)
                    }
                })
    }

    override fun isOpenResumeLoad(): Boolean {
        // Besides querying the base class, this arms the resume branch of onLoad, so it must run
        // before that onLoad for the branch to apply.
        isResume = true
        return super.isOpenResumeLoad()
    }

    override fun onCreateAdapter(): StoreCouponManageAdapter {
        // The adapter is built on the activity's own list, so the in-place removal in the delete
        // handler shows up after notifyDataSetChanged.
        return StoreCouponManageAdapter(list)
    }

    override fun onCreateContentResId(): Int = R.layout.activity_store_coupon_manage

}
