/*
 * Lets the user pick store products from a paged, category-filtered list and apply batch actions
 * to them: listing or delisting, moving them to a category, or opening the price and inventory
 * screen. On the first load the category column is fetched before any products. Each later product
 * request uses the search box text and the checked category. Picks live in two parallel lists, ids
 * and item objects, that survive paging and reloads, because each loaded page re-checks items
 * whose id is already picked. Every successful batch call posts a StoreProductChangeEvent over
 * EventBus, which this activity also receives, so it clears the picks and reloads.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.solsarex.android.saas.sales.entity.event.StoreProductChangeEvent
import cn.solsarex.android.saas.sales.ui.widget.StoreProductManageAdapter
import cn.solsarex.android.saas.sales.ui.widget.StoreProductManageCategoryAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreProductAdjustCategoryReq
import com.solsarex.saas.entity.StoreProductCategoryEntity
import com.solsarex.saas.entity.StoreProductManageItem
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.BottomSelectDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_store_product_adjust.*

import java.util.ArrayList

/**
 * @desc 商品调整页面
 */
class StoreProductAdjustActivity :
    PullToRefreshActivity<StoreProductManageAdapter, StoreProductManageItem>() {

    companion object {
        /**
         * Starts the activity with a plain intent and no extras, so filters and picks always start
         * empty.
         */
        fun star(context: Context) {
            context.startActivity(Intent(context, StoreProductAdjustActivity::class.java))
        }
    }

    var keyword = ""

    /**
     * Backs the category column. After loadSortList succeeds, its first two entries are the added
     * "all" row (id "") and "unclassified" row (id "0"). onLoad treats an empty list as meaning
     * the categories are not loaded yet.
     */
    var categoryList =
        arrayListOf<StoreProductCategoryEntity>()

    var categoryAdapter: StoreProductManageCategoryAdapter? = null

    /**
     * status, order_by and order_type are passed as they are to every product request and are not
     * assigned anywhere in this class.
     */
    var status = ""
    var order_by = ""
    var order_type = ""
    /**
     * Category filter sent with product requests: "" for the all row, "0" for the unclassified
     * row, otherwise a category id from the server.
     */
    var category_id: String? = ""

    /**
     * Ids of the picked products, kept in step with selectEntityList. The batch calls send these
     * ids, and updateSelect counts them.
     */
    var selectIdList = arrayListOf<String>()
    var selectEntityList = arrayListOf<StoreProductManageItem>()
    /**
     * Options for the list/delist dialog, filled in onInit. The chosen option's id ("0" or "1") is
     * sent as the status.
     */
    var downOrUpList = ArrayList<CommonFilterSelectEntity>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check keeps a repeated onCreate from registering twice. Registration is
        // what lets onEventMainThread receive change events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Inflates a custom toolbar whose back button finishes the activity, then hands the toolbar to
     * the base class.
     */
    private fun initToolbar() {
        val toolbarView =
            layoutInflater.inflate(R.layout.layout_toolbar_common3, null)
        val imgBack = toolbarView.findViewById<ImageView>(R.id.img_back)
        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val tvTitle = toolbarView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "选择调整商品"
        setToolbarContainer(toolbarView)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolbar()
        // 输入框管理
        et_search_storeProductAdjustActivity.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action is consumed and triggers a first-page load.
                // Returning false for other actions leaves them to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(v)
                    et_search_storeProductAdjustActivity.clearFocus()
                    onLoad(false)
                    return true
                }
                return false
            }
        })

        et_search_storeProductAdjustActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Every text change also reloads through the base class refresh(), so typing
                // filters the list without pressing search.
                keyword = s.toString()
                refresh()
            }
        })

        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                onLoad(false)
            }
        })

        categoryAdapter = StoreProductManageCategoryAdapter(categoryList)
        rv_category_storeProductAdjustActivity.adapter = categoryAdapter
        rv_category_storeProductAdjustActivity.layoutManager = LinearLayoutManager(this)
        categoryAdapter?.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Tapping the row that is already checked does nothing, which avoids a repeat
                    // reload. Any other row becomes the only checked one. Example: tapping row 1
                    // sets category_id to "0" and reloads with unclassified products.
                    if (!categoryList[position].isChecked) {
                        for (item in categoryList) {
                            item.isChecked = false
                        }
                        categoryList[position].isChecked = true
                        adapter.notifyDataSetChanged()
                        category_id = categoryList[position].category_id
                        refresh()
                    }
                }
            })

        val up = CommonFilterSelectEntity()
        up.id = "0"
        up.name = "上架"
        downOrUpList.add(up)

        val down = CommonFilterSelectEntity()
        down.id = "1"
        down.name = "下架"
        downOrUpList.add(down)
        // 下架 或者 上架
        tv_down_or_up_storeProductAdjustActivity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // All three batch actions need at least one picked product.
                if (selectIdList.size == 0) {
                    ToastUtils.show("请先选择商品")
                    return
                }
                BottomSelectDialog(
                    activity,
                    "请选择操作",
                    downOrUpList,
                    "",
                    gravity = Gravity.CENTER,
                    showBottom = true
                ).apply {
                    setListener(object : BottomSelectDialog.Listener {
                        override fun onSelect(postion: Int) {
                            // postion indexes downOrUpList, so the first option sends status "0"
                            // and the second sends "1".
                            batchDownOrUp(downOrUpList[postion].id!!)
                        }
                    })
                    show()
                }
            }
        })

        //商品分类
        tv_change_category_storeProductAdjustActivity.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectIdList.size == 0) {
                    ToastUtils.show("请先选择商品")
                    return
                }
                // The picked category comes back through onActivityResult, which then calls
                // batchAdjustCategory.
                StoreProductCategorySelectActivity.star(this@StoreProductAdjustActivity)
            }
        })
        // 调零售价价格 库存
        tv_change_price_or_inventory_storeProductAdjustActivity.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectIdList.size == 0) {
                    ToastUtils.show("请先选择商品")
                    return
                }
                // Passes the picked item objects, not only their ids, to the price and inventory
                // screen.
                StoreProductAdjustPriceAndInventoryActivity.star(
                    this@StoreProductAdjustActivity,
                    selectEntityList
                )
            }
        })
    }

    /**
     * Flips the tapped product's check and mirrors the change in both selection lists, so the ids
     * and objects stay paired.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)
        list[position].isChecked = !list[position].isChecked
        if (!list[position].isChecked) {
            selectIdList.remove(list[position].custom_product_id!!)
            // Removes the first object with a matching custom_product_id. The break ends the loop
            // right after removeAt, so the loop never steps over the changed list.
            var index = 0
            for (item in selectEntityList) {
                if (item.custom_product_id == list[position].custom_product_id) {
                    selectEntityList.removeAt(index)
                    break
                }
                index++
            }
        } else {
            selectIdList.add(list[position].custom_product_id!!)
            selectEntityList.add(list[position])
        }
        // Only the tapped row is redrawn, and the picked count is updated.
        adapter.notifyItemChanged(position)
        updateSelect()
    }


    /**
     * Empties both selection lists. In onEventMainThread this runs before refresh, so the reloaded
     * pages re-check nothing.
     */
    fun reset() {
        selectIdList.clear()
        selectEntityList.clear()
        updateSelect()
    }

    fun updateSelect() {
        // Example: three picks show as "已选(3)".
        tv_select_num_storeProductAdjustActivity.text = "已选(" + selectIdList.size + ")"
    }

    /**
     * Without categories, this hands off to loadSortList, which calls onLoad(false) once they
     * arrive. By then the list holds at least the two added rows, so the second call goes on to
     * the product request. Pages are 15 items long and start at listData.getPageStart(isLoadMore).
     */
    override fun onLoad(isLoadMore: Boolean) {
        if (categoryList.isEmpty()) {
            loadSortList()
        } else {
            val start = listData.getPageStart(isLoadMore)
            StoreService.getProductList(
                et_search_storeProductAdjustActivity.text.toString(),
                start,
                15,
                status,
                order_by,
                order_type,
                category_id
            )
                .compose(ResponseTransformer.transform<ListData<StoreProductManageItem>>())
                .compose(bindUntilDestroy<ListData<StoreProductManageItem>>())
                .subscribe(object : HttpObserver<ListData<StoreProductManageItem>>() {
                    override fun onSucceed(t: ListData<StoreProductManageItem>?) {
                        t?.let {
                            // Stamps the requested start on the result for the base class. Any
                            // item whose id is already picked is checked again, so picks persist
                            // across pages and reloads.
                            it.start = start
                            for (item in it.list) {
                                if (selectIdList.contains(item.custom_product_id)) {
                                    item.isChecked = true
                                }
                            }
                            onLoadSuccess(it)
                        }
                        // The empty view is set after every successful response, including a null
                        // body.
                        adapter.setEmptyView(getEmptyView())
                    }
                })
        }
    }

    /**
     * Fetches the top-level categories (parent_id "0") and puts the two added rows ahead of them.
     * The first page is always requested afterwards, whatever isLoadMore the triggering call had.
     */
    fun loadSortList() {
        // The list is emptied when the response arrives so a repeated load does not duplicate entries.
        StoreService.getProductSortList("", parent_id = "0")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object :
                HttpObserver<ListData<StoreProductCategoryEntity>>() {
                override fun onSucceed(array: ListData<StoreProductCategoryEntity>?) {
                    val all = StoreProductCategoryEntity()
                    all.category_id = ""
                    all.name = "全部商品"
                    // The all row starts checked, matching the initial empty category_id.
                    all.isChecked = true
                    val none = StoreProductCategoryEntity()
                    none.category_id = "0"
                    none.name = "未分类"
                    none.isChecked = false
                    categoryList.clear()
                    categoryList.add(all)
                    categoryList.add(none)
                    array?.list?.let { categoryList.addAll(it) }
                    onLoad(false)
                }
            })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_product_adjust
    }

    override fun onCreateAdapter(): StoreProductManageAdapter {
        return StoreProductManageAdapter(list, true)
    }

    /**
     * Runs for events posted by this activity's batch calls and by any other sender. It drops the
     * picks and reloads the product list.
     */
    fun onEventMainThread(event: StoreProductChangeEvent) {
        reset()
        refresh()
    }

    /**
     * A new empty view with its own text is inflated on each successful load.
     */
    private fun getEmptyView(): View {
        val emptyView =
            View.inflate(
                this,
                R.layout.layout_common_empty_view,
                null
            )
        val tvEmpty = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        tvEmpty.text = "暂无商品"
        return emptyView
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 175 with RESULT_OK triggers the batch category change, using the id
        // returned under Result_SelectedId.
        if (requestCode == 175 && resultCode == RESULT_OK) {
            batchAdjustCategory(data?.getStringExtra(StoreProductCategorySelectActivity.Result_SelectedId)!!)
        }
    }

    override fun onDestroy() {
        // Unregisters to match onCreate, so EventBus stops delivering to a destroyed activity.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Sends the picked ids joined by commas, so ids a and b become "a,b", together with the
     * status. The progress dialog is shown over this activity. The toast reads status "0" as
     * listing and any other value as delisting.
     */
    fun batchDownOrUp(status: String) {
        StoreService.customProductOperate(StringUtils.join(selectIdList, ","), status)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context {
                    return this@StoreProductAdjustActivity
                }

                override fun onSucceed(t: Any?) {
                    ToastUtils.show((if (status == "0") "上架" else "下架") + "成功")
                    EventBus.getDefault().post(StoreProductChangeEvent())
                }
            })
    }


    /**
     * Sends the same comma-joined ids as custom_product_id, along with the target category. On
     * success it posts the change event, which clears the picks and reloads the list.
     */
    fun batchAdjustCategory(category_id: String) {
        val req = StoreProductAdjustCategoryReq()
        req.custom_product_id = StringUtils.join(selectIdList, ",")
        req.store_category_id = category_id
        StoreService.batchAdjustCategory(
            req
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context {
                    return this@StoreProductAdjustActivity
                }

                override fun onSucceed(t: Any?) {
                    ToastUtils.show("分类成功")
                    EventBus.getDefault().post(StoreProductChangeEvent())
                }
            })
    }
}
