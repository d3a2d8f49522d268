/*
 * Shows a two-column grid of stock batches for one product and warehouse and returns the tapped
 * batch to the caller as a result. The list is narrowed by a search keyword, by three tabs and, on
 * the third tab, by an owner list. The keyword, type and owner_id fields hold the current filter;
 * each control that changes them calls refresh. onLoad fetches no batches while ownerList is
 * empty; it requests owners first, and that handler calls refresh once they are stored.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.ui.widget.StoreBatchListAdapter
import cn.solsarex.android.saas.sales.ui.widget.StoreBatchOwnerAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.widget.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_store_product_batch.*

class StoreProductBatchActivity : PullToRefreshActivity<StoreBatchListAdapter, StockProductBatchEntity>() {
    // Search text sent with each batch request; updated on every text change, not only on the
    // search key.
    var keyword = ""
    // Set by the tabs: "" for tab 0, "0" for tab 1, "1" for tab 2; when it is "1" the "非批次" row is
    // not added.
    var type = ""
    // Owner filter; "" is the id of the "全部货主" row that loadOwnerList prepends.
    var owner_id: String? = ""
    var ownerList = arrayListOf<OwnerInfo>()
    // Wraps the same ownerList instance, so in-place edits followed by notifyDataSetChanged update
    // the owner list view.
    var ownerAdapter = StoreBatchOwnerAdapter(ownerList)
    // Batch number passed in by the caller; loaded rows whose batch_number equals it are marked
    // checked.
    var selectedBatchId = ""
    var product_id: String? = ""
    var warehouse_id: String? = ""

    fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        view.findViewById<TextView>(R.id.tv_title_layoutToolbarCommon).text = "选择批次号"
        val home_bar_icon = view.findViewById<ImageView>(R.id.left_home_bar_icon)
        home_bar_icon.setImageResource(R.mipmap.ic_back_black)
        home_bar_icon.setOnClickListener { finish() }
        setToolbarContainer(view, false)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        // The elvis fallback keeps selectedBatchId non-null for the comparison in onLoad, while
        // product_id and warehouse_id stay nullable and are sent as given.
        selectedBatchId = intent.getStringExtra("selectedBatchId") ?: ""
        product_id = intent.getStringExtra("product_id")
        warehouse_id = intent.getStringExtra("warehouse_id")
        // The search key hides the keyboard, clears focus and refreshes; returning true consumes
        // the action, and any other action is left to the system.
        et_search_storeProductBatchActivity.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                et_search_storeProductBatchActivity.clearFocus()
                refresh()
                true
            } else {
                false
            }
        }
        // Each keystroke updates keyword and refreshes, so typing sends one request per change.
        et_search_storeProductBatchActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                keyword = s.toString()
                refresh()
            }
        })
        // Pull-to-refresh loads from the first page.
        swipe_refresh_layout.setOnRefreshListener { onLoad(false) }
        rv_owner_storeProductBatchActivity.adapter = ownerAdapter
        rv_owner_storeProductBatchActivity.layoutManager = LinearLayoutManager(this)
        // Tapping the owner already selected does nothing. Otherwise every check is cleared and
        // the tapped owner becomes the filter; for example, tapping row 0 while owner_id is "abc"
        // sets owner_id to "" and reloads batches for all owners.
        ownerAdapter.setOnItemClickListener { _, _, position ->
            if (owner_id != ownerList[position].owner_id) {
                ownerList.forEach {
                    it.checked = false
                }
                ownerList[position].checked = true
                owner_id = ownerList[position].owner_id
                ownerAdapter.notifyDataSetChanged()
                refresh()
            }
        }
//        并设置横坐标数量的分割线
        recycler_view.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
        initTabLayout()
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)

    // Tabs 0 and 1 hide the owner list and clear owner_id, while tab 2 shows it and keeps any
    // owner picked earlier.
    private fun initTabLayout() {
        val mTabEntities: ArrayList<CustomTabEntity> = ArrayList()
        mTabEntities.add(TabEntity("全部"))
        mTabEntities.add(TabEntity("自营"))
        mTabEntities.add(TabEntity("代卖"))
        tab_layout_storeProductBatchActivity.setTabData(mTabEntities)
        tab_layout_storeProductBatchActivity.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    type = ""
                    rv_owner_storeProductBatchActivity.visibility = View.GONE
                    owner_id = ""
                } else if (position == 1) {
                    type = "0"
                    rv_owner_storeProductBatchActivity.visibility = View.GONE
                    owner_id = ""
                } else if (position == 2) {
                    type = "1"
                    rv_owner_storeProductBatchActivity.visibility = View.VISIBLE
                }
                // Whenever the filter is back to "", only the "全部货主" row is left checked. For
                // example, leaving tab 2 with owner "abc" for tab 0 moves the check back to that
                // row.
                if (owner_id == "") {
                    ownerList.forEach { it.checked = it.owner_id == "" }
                    ownerAdapter.notifyDataSetChanged()
                }
                refresh()
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    // The returned row may be the "非批次" placeholder, whose batch_number is empty.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val intent = Intent()
        intent.putExtra(RESULT_batchEntity, list[position])
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onLoad(isLoadMore: Boolean) {
        // 先加载货主列表，加载完成后再刷新批次列表
        if (ownerList.isEmpty()) {
            loadOwnerList()
            return
        }
        // The offset comes from listData and depends on isLoadMore; pages hold 15 rows.
        val start = listData.getPageStart(isLoadMore)
        StockService.getProductBatchList(start, 15, type, warehouse_id, keyword, null, null, owner_id, "0", "1", product_id).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<ListData<StockProductBatchEntity>>() {
            override fun onSucceed(result: ListData<StockProductBatchEntity>?) {
                if(result != null){
                    // 未搜索的第一页且非代卖时，在列表头部加入"非批次"选项
                    if(keyword.isEmpty() && start == 0 && type != "1"){
                        val list = result.list
                        val entity = StockProductBatchEntity()
                        entity.batch_number = ""
                        entity.owner_name = "非批次"
                        list.add(0,entity)
                    }
                    // Marks the caller's current batch so it shows as selected in the grid.
                    result.list.forEach {
                        if (it.batch_number == selectedBatchId) {
                            it.checked = true
                        }
                    }
                    // Stamps the offset this request used before the result is handed to
                    // onLoadSuccess.
                    result.start = start
                    onLoadSuccess(result)
                }
                // Runs after every successful response, even when result is null.
                adapter.setEmptyView(getEmptyView())
            }
        })
    }

    fun loadOwnerList() {
        // Requests every owner in one page by passing Int.MAX_VALUE as the count. If this call
        // fails, ownerList stays empty, so the next onLoad asks for owners again instead of
        // batches.
        AgentService.getOwnerListCommon(0, Int.MAX_VALUE, "").compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<ListData<OwnerInfo>>() {
            override fun onSucceed(result: ListData<OwnerInfo>?) {
                // The isEmpty check stops a second overlapping response from adding the owners
                // twice.
                if (result != null && ownerList.isEmpty()) {
                    val list = result.list
                    // The prepended "全部货主" row has id "" and starts checked, which matches the
                    // initial owner_id.
                    val owner = OwnerInfo()
                    owner.owner_id = ""
                    owner.name = "全部货主"
                    owner.checked = true
                    list.add(0, owner)
                    ownerList.addAll(result.list)
                    ownerAdapter.notifyDataSetChanged()
                    refresh()
                }
            }
        })
    }

    override fun onCreateAdapter(): StoreBatchListAdapter = StoreBatchListAdapter(list)

    // Builds a new empty view with its own text on each call.
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_common_empty_view, null)
        val tv_empty = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        tv_empty.text = "暂无批次号"
        return view
    }

    override fun onCreateContentResId(): Int = R.layout.activity_store_product_batch

    companion object{
        /**
         * Intent key under which onItemClick returns the chosen batch entity.
         */
        val RESULT_batchEntity = "batchEntity"

        /**
         * Opens the picker with request code 179, which the calling activity receives in its
         * result callback. A null selectedBatchId becomes "" in onInit.
         */
        fun star(activity: Activity,selectedBatchId: String? = "", warehouse_id: String?, product_id: String?){
            val intent = Intent(activity, StoreProductBatchActivity::class.java)
            intent.putExtra("selectedBatchId", selectedBatchId)
            intent.putExtra("warehouse_id", warehouse_id)
            intent.putExtra("product_id", product_id)
            activity.startActivityForResult(intent, 179)
        }
    }
}
