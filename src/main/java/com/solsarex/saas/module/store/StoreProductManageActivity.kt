/*
 * Shows a store's products as a paged, pull-to-refresh list that can be searched, sorted, filtered
 * by listing status and filtered by category, and lets the user act on a single product. Each
 * filter control writes its value into a field and calls refresh(), and onLoad builds the list
 * request from those fields. onLoad first makes sure the category list exists: if it is empty,
 * loadSortList fetches it, rebuilds it and then calls onLoad again. Tapping a row fetches that
 * product's detail and opens a dialog whose actions change its status, delete, copy, edit or share
 * it over WeChat through ShareSDK. The activity is registered with EventBus from onCreate to
 * onDestroy so that category changes made on other screens reload both lists.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.solsarex.android.saas.sales.entity.event.StoreCategoryChangeEvent
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreProductInfoDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreProductManageAdapter
import cn.solsarex.android.saas.sales.ui.widget.StoreProductManageCategoryAdapter

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreProductCategoryEntity
import com.solsarex.saas.entity.StoreProductDetailResult
import com.solsarex.saas.entity.StoreProductManageItem
import com.solsarex.saas.entity.StoreShareResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_store_product_manage.*
import kotlinx.android.synthetic.main.layout_common_empty_view.view.*
import kotlinx.android.synthetic.main.layout_toolbar_common3.view.*

class StoreProductManageActivity : PullToRefreshActivity<StoreProductManageAdapter, StoreProductManageItem>() {

    // Backs categoryAdapter, so it is changed in place and never reassigned. While it is empty,
    // onLoad loads categories instead of products, and loadSortList always puts two fixed entries
    // ahead of the server's categories.
    var categoryList = ArrayList<StoreProductCategoryEntity>()
    var categoryAdapter: StoreProductManageCategoryAdapter? = null
    // Each search keystroke updates this, but onLoad reads the search box text directly.
    var keyword = ""
    // Empty means default order. The sort buttons set "sold_package" or "stock", and the
    // order_type value is sent with it.
    var order_by = ""
    var order_type = ""
    // "" selects the "all" entry and "0" selects the fixed uncategorised entry. Any other value
    // must match a category from the server, or loadSortList resets it to "".
    var category_id: String? = ""
    // Alternates between "0" and "" when the shelf toggle is tapped. The value is sent as-is with
    // both the product and detail requests.
    var status = "0"
    // When set, the next onLoad reloads from offset 0 with a limit that covers the rows already
    // shown, then clears the flag. isOpenResumeLoad and category-change events set it.
    private var isResume = false
    // When set together with isResume, the next reload uses a fixed limit of 15 rather than the
    // current page start. Nothing shown in this class sets it.
    private var isOnResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check stops the activity from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolbar()
        // The search key hides the keyboard and drops focus before loading, so the keyboard does
        // not stay over the results.
        et_search_storeProductManageActivity.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                et_search_storeProductManageActivity.clearFocus()
                // Only the search key's action is consumed; any other editor action returns false
                // and keeps its default handling.
                onLoad(false)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        et_search_storeProductManageActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                keyword = s.toString()
                // Reloads on every text change, so each typed character sends a new list request.
                refresh()
            }
        })
        swipe_refresh_layout.setOnRefreshListener {
            onLoad(false)
        }
        ll_default_sort_storeProductManageActivity.setOnClickListener {
            // Does nothing when the list is already in default order, which avoids an extra
            // reload. Otherwise it clears both sort fields and resets the highlight and arrows on
            // the other two buttons.
            if (!order_by.isNullOrEmpty()) {
                order_type = ""
                order_by = ""
                tv_default_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                tv_sale_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_374151))
                tv_sale_sort_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
                tv_inventory_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_374151))
                tv_inventory_sort_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
                refresh()
            }
        }
        ll_sale_sort_storeProductManageActivity.setOnClickListener {
            // Repeated taps alternate between desc and asc, and the first tap gives desc.
            // order_type is shared with the stock button, so if stock was sorted desc, the first
            // tap here gives asc.
            order_by = "sold_package"
            if (order_type == "desc") {
                order_type = "asc"
                tv_sale_sort_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type3, 0)
            } else {
                order_type = "desc"
                tv_sale_sort_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type2, 0)

            }
            tv_default_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_374151))
            tv_sale_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            tv_inventory_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_374151))
            tv_inventory_sort_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
            refresh()
        }
        ll_inventory_sort_storeProductManageActivity.setOnClickListener {
            // Same toggle as the sales button, sharing the same order_type. For example, after
            // sales desc, tapping here gives stock asc.
            order_by = "stock"
            if (order_type == "desc") {
                order_type = "asc"
                tv_inventory_sort_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type3, 0)
            } else {
                order_type = "desc"
                tv_inventory_sort_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type2, 0)
            }
            tv_default_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_374151))
            tv_inventory_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            tv_sale_sort_storeProductManageActivity.setTextColor(ContextCompat.getColor(this, R.color.color_374151))
            tv_sale_sort_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_sort_type1, 0)
            refresh()
        }
        tv_show_down_shelf_storeProductManageActivity.setOnClickListener {
            // Alternates the filter between "0" and "". The selected icon is shown only while the
            // value is "".
            status = if (status == "0")
                ""
            else
                "0"
            tv_show_down_shelf_storeProductManageActivity.setCompoundDrawablesWithIntrinsicBounds(if (status == "") R.mipmap.ic_red_selected_small else R.mipmap.ic_red_no_select_small, 0, 0, 0)
            refresh()
        }
        categoryAdapter = StoreProductManageCategoryAdapter(categoryList)
        rv_category_storeProductManageActivity.adapter = categoryAdapter
        rv_category_storeProductManageActivity.layoutManager = LinearLayoutManager(this)
        // Tapping the entry that is already checked returns early, so no duplicate request is
        // sent. Otherwise only the tapped entry stays checked, and its category_id becomes the
        // filter.
        categoryAdapter?.setOnItemClickListener { adapter, view, position ->
            if (categoryList[position].isChecked)
                return@setOnItemClickListener
            categoryList.forEach {
                it.isChecked = false
            }
            categoryList[position].isChecked = true
            adapter.notifyDataSetChanged()
            category_id = categoryList[position].category_id
            refresh()
        }
        // The four buttons below open other store screens. Changes made there can come back
        // through the category-change event.
        ll_category_manage_storeProductManageActivity.setOnClickListener {
            StoreCategoryManageActivity.star(this)
        }
        tv_batch_adjust_storeProductManageActivity.setOnClickListener {
            StoreProductAdjustActivity.star(this)
        }
        tv_import_product_storeProductManageActivity.setOnClickListener {
            StoreProductImportActivity.star(this)
        }
        tv_new_storeProductManageActivity.setOnClickListener {
            StoreProductDetailActivity.star(this, null)
        }
    }

    // Loads the tapped product's detail first and builds the action dialog only from a non-null
    // result, so each action works on the server's current data.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The adapter position indexes into list, so the row is looked up once when the detail
        // request is made and that same row is used inside each later callback.
        val item = list[position]
        StoreService
                .getProductDetail(item.custom_product_id!!)
                .compose(ResponseTransformer.transform<StoreProductDetailResult>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreProductDetailResult>() {
                    override fun onSucceed(t: StoreProductDetailResult?) {
                        if (t == null)
                            return
                        val productDialog = StoreProductInfoDialog(this@StoreProductManageActivity, t)
                        productDialog.setListener(object : StoreProductInfoDialog.Listener {
                            override fun onclick(action: String) {
                                // The info dialog is closed before sharing starts. loadShareData
                                // then uses the id from the list row, not the one from the detail.
                                if (action == StoreProductInfoDialog.ACTION_SHARE) {
                                    productDialog.dismiss()
                                    loadShareData(item.custom_product_id!!)
                                } else if (action == StoreProductInfoDialog.ACTION_DOWN_OR_UP) {
                                    // Status "0" asks for confirmation and then sends "1" for the
                                    // product. Any other status sends "0" straight away with no
                                    // confirmation. Both paths call refresh() on success so that
                                    // the row reflects the new status.
                                    if (item.status == "0") {
                                        val dialog = CommonConfirmDialog.newInstance("", "确定下架该商品？")
                                        dialog.show(supportFragmentManager, "common")
                                        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                                            override fun onConfirm() {
                                                dialog.dismiss()
                                                productDialog.dismiss()
                                                StoreService
                                                        .customProductOperate(item.custom_product_id!!, "1")
                                                        .compose(ResponseTransformer.transform<Any>())
                                                        .compose(bindUntilDestroy())
                                                        .subscribe(object : HttpObserver<Any>() {
                                                            override fun onSucceed(t: Any?) {
                                                                dialog.dismiss()
                                                                ToastUtils.show("下架成功")
                                                                refresh()
                                                            }
                                                        })
                                            }
                                        })
                                    } else {
                                        StoreService
                                                .customProductOperate(item.custom_product_id!!, "0")
                                                .compose(ResponseTransformer.transform<Any>())
                                                .compose(bindUntilDestroy())
                                                .subscribe(object : HttpObserver<Any>() {
                                                    override fun onSucceed(t: Any?) {
                                                        ToastUtils.show("上架成功")
                                                        productDialog.dismiss()
                                                        refresh()
                                                    }
                                                })
                                    }
                                } else if (action == StoreProductInfoDialog.ACTION_DELETE) {
                                    // Deletion waits for confirmation and uses the id from the
                                    // fetched detail. The info dialog stays open until the server
                                    // succeeds.
                                    val dialog = CommonConfirmDialog.newInstance("", "确定删除该商品？")
                                    dialog.show(supportFragmentManager, "common")
                                    dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                                        override fun onConfirm() {
                                            dialog.dismiss()
                                            StoreService
                                                    .deleteProduct(t.custom_product_id!!)
                                                    .compose(ResponseTransformer.transform<Any>())
                                                    .compose(bindUntilDestroy())
                                                    .subscribe(object : HttpObserver<Any>() {
                                                        override fun onSucceed(t: Any?) {
                                                            dialog.dismiss()
                                                            productDialog.dismiss()
                                                            refresh()
                                                        }
                                                    })
                                        }
                                    })
                                } else if (action == StoreProductInfoDialog.ACTION_COPY) {
                                    productDialog.dismiss()
                                    // Copying passes the whole detail result to the detail screen.
                                    // Editing passes only the product id.
                                    StoreProductDetailActivity.copy(this@StoreProductManageActivity, t)
                                } else if (action == StoreProductInfoDialog.ACTION_EDIT) {
                                    productDialog.dismiss()
                                    StoreProductDetailActivity.star(this@StoreProductManageActivity, t.custom_product_id)
                                }
                            }
                        })
                        productDialog.show()
                    }
                })
    }

    // A load always waits for categories. When categoryList is empty, this delegates to
    // loadSortList, which calls back into onLoad(false) once the categories are in place.
    override fun onLoad(isLoadMore: Boolean) {
        if (categoryList.isEmpty()) {
            loadSortList()
            return
        }
        var offset: Int
        var limit: Int
        // A resume-style reload asks for everything already shown in one request from offset 0.
        // For example, if getPageStart(true) returns 30, the request is offset 0 and limit 30. A
        // start of 0 falls back to 15 so that the request is never empty.
        if (isResume) {
            limit = if (isOnResult) {
                isOnResult = false
                15
            } else {
                listData.getPageStart(true).let { if (it > 0) it else 15 }
            }
            offset = 0
            isResume = false
        } else {
            // A normal load or load-more takes its offset from listData and asks for 15 rows.
            offset = listData.getPageStart(isLoadMore)
            limit = 15
        }
        StoreService
                .getProductList(et_search_storeProductManageActivity.text.toString(), offset, limit, status, order_by, order_type, category_id)
                .compose(ResponseTransformer.transform<ListData<StoreProductManageItem>>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<StoreProductManageItem>>() {
                    override fun onSucceed(t: ListData<StoreProductManageItem>?) {
                        if (t != null) {
                            // Stamps the response with the offset that was requested, so
                            // onLoadSuccess knows where these rows begin in the list.
                            t.start = offset
                            onLoadSuccess(t)
                        }
                        // The empty view is rebuilt and set after every successful response,
                        // including a null body.
                        adapter.setEmptyView(getEmptyView())
                    }
                })
    }

    fun loadSortList() {
        // Emptying the list at once means any onLoad that runs before the response arrives comes
        // back here and does not request products.
        categoryList.clear()
        // Categories are always fetched with status "0", whatever the product filter is set to.
        StoreService.getProductSortList("", status = "0")
                .compose(ResponseTransformer.transform<ListData<StoreProductCategoryEntity>>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<StoreProductCategoryEntity>>() {
                    override fun onSucceed(t: ListData<StoreProductCategoryEntity>?) {
                        var isContains = false
                        // Checks whether the current category_id is still among the server's
                        // categories. The fixed entries are not in that list, so a selection of
                        // "0" also falls back to "".
                        t?.list!!.forEach {
                            if (it.category_id == category_id) {
                                isContains = true
                            }
                        }
                        if (!isContains) {
                            category_id = ""
                        }
                        val all = StoreProductCategoryEntity()
                        all.category_id = ""
                        all.name = "全部商品"
                        all.isChecked = false
                        val null_category = StoreProductCategoryEntity()
                        null_category.category_id = "0"
                        null_category.name = "未分类"
                        null_category.isChecked = false
                        // Cleared again before rebuilding, so overlapping responses do not leave
                        // duplicate entries. The order is "all" (""), uncategorised ("0"), then
                        // the server's list.
                        categoryList.clear()
                        categoryList.add(all)
                        categoryList.add(null_category)
                        categoryList.addAll(t?.list as ArrayList<StoreProductCategoryEntity>)
                        // Marks exactly the entry whose id equals category_id. After a reset to
                        // "", that is the "all" entry.
                        categoryList.forEach {
                            it.isChecked = it.category_id == category_id
                        }
                        categoryAdapter?.notifyDataSetChanged()
                        // Product loading resumes here, now that categoryList is not empty.
                        onLoad(false)
                    }
                })
    }

    override fun onCreateAdapter(): StoreProductManageAdapter {
        // The adapter shares the base class's list, which is also the list onItemClick reads by
        // position.
        return StoreProductManageAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_product_manage
    }

    // Sets isResume before handing back the base class's answer. Whenever this is consulted, the
    // next onLoad reloads from offset 0 with a limit that covers the rows on screen.
    override fun isOpenResumeLoad(): Boolean {
        isResume = true
        return super.isOpenResumeLoad()
    }

    private fun initToolbar() {
        // Inflates a custom toolbar whose back icon finishes the activity, then gives it to the
        // base class as the toolbar content.
        val view = layoutInflater.inflate(R.layout.layout_toolbar_common3, null)
        view.iv_home2.setOnClickListener { finish() }
        view.tv_title2.text = "商品管理"
        setToolbarContainer(view)
    }

    companion object {
        /**
         * Starts this screen from any Context with no extras. All filters start at their field
         * defaults.
         */
        fun star(context: Context) {
            val i = Intent(context, StoreProductManageActivity::class.java)
            context.startActivity(i)
        }
    }

    // EventBus delivers this on the main thread. It sets isResume so that the product reload
    // started by loadSortList covers the rows already shown, not just a first page, and the
    // rebuilt category list drops any selection that no longer exists.
    fun onEventMainThread(event: StoreCategoryChangeEvent) {
        isResume = true
        loadSortList()
    }

    // Inflates a new empty view on each call, so a single instance is never shared between
    // adapters.
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_common_empty_view, null)
        view.tv_empty.text = "暂无商品"
        return view
    }

    // Fetches the share title and image for the product, then passes them on to the WeChat share.
    // Nothing is shared when the result is null.
    fun loadShareData(custom_product_id: String) {
        StoreService
                .shareProduct(custom_product_id)
                .compose(ResponseTransformer.transform<StoreShareResult>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreShareResult>() {
                    override fun onSucceed(t: StoreShareResult?) {
                        t?.let {
                            shareProductToBuyersProgram(custom_product_id, it.title, it.image_base64)
                        }
                    }

                    // Supplies this activity from showProgressDialog, which HttpObserver calls for
                    // a Context while the share request runs.
                    override fun showProgressDialog(): Context {
                        return this@StoreProductManageActivity
                    }
                })
    }

    fun shareProductToBuyersProgram(custom_product_id: String?, msg: String?, baseData: String?) {
        // Builds ShareSDK share params for a WeChat mini-program card and sends them with
        // ShareUtil as the result listener. The product id goes into the mini-program page path.
        ToastUtils.show("正在分享中，请稍候")
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        val sp = Platform.ShareParams().apply {
            setText(msg)
            title = msg
            setUrl("https://www.shop.example/")
            // The image is set only when the base64 text is non-empty and FileUtils decodes it to
            // a non-null bitmap. Otherwise the card is shared without imageData.
            if (!TextUtils.isEmpty(baseData))
                FileUtils.baseToBitmap(baseData)?.let {
                    imageData = it
                }
            wxPath = "subPackage_mall/pages/goods/goodDetail?id=$custom_product_id&isShare=1"
            // The mini-program type depends on whether the app is a debug build.
            wxMiniProgramType = if (AppUtils.isAppDebug()) 2 else 0
            setWxWithShareTicket(false)
            shareType = 11
        }
        wechat.platformActionListener = ShareUtil()
        wechat.share(sp)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registered, which matches the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
