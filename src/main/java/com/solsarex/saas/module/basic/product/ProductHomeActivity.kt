/*
 * Shows a paged, searchable list of products with a sort popup, a category-filter popup, add/edit
 * through ProductDetailActivity and delete with confirmation. onInit wires every control so that a
 * change to the search text, sort choice or category choice stores the choice in a field and calls
 * onLoad(false). onLoad sends the current cat_id, order_by, order_type and search text to
 * ProductService, and hands the page to the base class's onLoadSuccess. The detail screen is
 * opened with request code 16 and the list reloads when it returns result code 1. A delete reloads
 * on success, or shows an in-use dialog for API code 110.
 */
package com.solsarex.saas.module.basic.product

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductManageAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.event.DefinedCat
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.pop.SpinnerPop
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter
import com.solsarex.saas.view.pop.SpinnerPopOrderAdapter
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.core.Flowable

class ProductHomeActivity : PullToRefreshActivity<ProductManageAdapter, ProductManager>() {
    private lateinit var spinnerPopOrder: SpinnerPop
    private lateinit var spinnerPopFilte: SpinnerPop

    private lateinit var spinnerPopOrderSellAdapter: SpinnerPopOrderAdapter
    private lateinit var spinnerPopCatFilterAdapter: SpinnerPopCatFilterAdapter

    /**
     * These three stay null until a popup callback sets them, and they persist across every later
     * load, so search, sort and filter combine.
     */
    private var cat_id: String? = null
    private var order_by: String? = null
    private var order_type: String? = null

    override fun onCreateContentResId(): Int {
        return R.layout.activity_product_home
    }

    /**
     * Opting out of the base class's resume-load option means the list refreshes only through
     * explicit onLoad calls, such as the one in onActivityResult.
     */
    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onCreateAdapter(): ProductManageAdapter {
        return ProductManageAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "商品管理"
        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        // Opens the detail screen with no "ID" extra, unlike onItemClick, and uses the same
        // request code 16 so onActivityResult handles both cases alike.
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            val intent = Intent(this, ProductDetailActivity::class.java)
            startActivityForResult(intent, 16)
        }
        findViewById<EditText>(R.id.edit_search).hint = "商品名称"
        // Each keystroke restarts from the first page, so typing three characters issues three
        // separate list requests.
        findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                onLoad(false)
            }
        })

        // 初始化排序弹框
        spinnerPopOrder = SpinnerPop(this)
        spinnerPopOrderSellAdapter = SpinnerPopOrderAdapter(this, object : SpinnerPopOrderAdapter.OnClickListener {
            override fun OnClick(orderBy: String, orderType: String) {
                order_by = orderBy
                order_type = orderType
                spinnerPopOrder.dismiss()
                onLoad(false)
            }
        })
        spinnerPopOrder.setAdapter(spinnerPopOrderSellAdapter)
        // The sort popup is anchored below view_divider, as the filter popup is in
        // getCategoryList.
        findViewById<TextView>(R.id.tv_rank).setOnClickListener { spinnerPopOrder.show(findViewById<View>(R.id.view_divider)) }

        // 初始化筛选弹框
        spinnerPopFilte = SpinnerPop(this)
        // A null catId is stored as-is, which sends no category to the next load.
        spinnerPopCatFilterAdapter = SpinnerPopCatFilterAdapter(this, object : SpinnerPopCatFilterAdapter.OnClickListener {
            override fun OnClick(catId: String?) {
                cat_id = catId
                spinnerPopFilte.dismiss()
                onLoad(false)
            }
        })
        spinnerPopFilte.setAdapter(spinnerPopCatFilterAdapter)
        // Categories are fetched again on every tap, and the filter popup only appears after that
        // request succeeds.
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            getCategoryList()
        }

        // Registering iv_delete is what routes taps on that icon to onItemChildClick instead of
        // onItemClick.
        adapter.addChildClickViewIds(R.id.iv_delete)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The page offset comes from listData, and each page requests 15 items; a non-load-more
        // call restarts from the first page.
        val start: Int = listData.getPageStart(isLoadMore)
        ProductService.list(start, 15, cat_id, order_by, order_type, findViewById<EditText>(R.id.edit_search).text.toString(), true, null)
                .compose(ResponseTransformer.transform())
                .flatMap {
                    val data: ListData<ProductManager> = it
                    // Stamps the requested start onto the returned page, so it travels with the
                    // data into onLoadSuccess.
                    data.start = start
                    Flowable.just(data)
                }
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ProductManager>>() {
                    override fun showPageView(): IPageView {
                        return pageView
                    }

                    override fun onSucceed(t: ListData<ProductManager>?) {
                        if (t != null) {
                            onLoadSuccess(t)
                            // The empty view is attached only after the first successful load, so
                            // "暂无数据" cannot show while the first request is still pending.
                            adapter.setEmptyView(getEmptyView())
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The cast assumes every adapter item is a ProductManager, which holds because this
        // activity's adapter is a ProductManageAdapter.
        val item = adapter.getItem(position) as ProductManager
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("ID", item.product_id)
        startActivityForResult(intent, 16)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        when (view.id) {
            R.id.iv_delete -> {
                val productManager = adapter.getItem(position) as ProductManager
                showDeleteDialog(productManager.product_id)
            }
        }
    }

    private fun showDeleteDialog(productId: String?) {
        // The listener is attached after show(); on confirm the delete request starts and the
        // dialog closes at once, without waiting for the result.
        val commonConfirmDialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        commonConfirmDialog.show(supportFragmentManager, "common")
        commonConfirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                deleteProduct(productId)
                commonConfirmDialog.dismiss()
            }
        })
    }

    private fun deleteProduct(productId: String?) {
        ProductService.productDelete(productId).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showToast(): Boolean {
                        return false
                    }

                    override fun showProgressDialog(): Context? {
                        return this@ProductHomeActivity
                    }

                    // After the base handling, API code 110 gets the in-use dialog instead of a
                    // plain error message.
                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: Any?) {
                        super.onApiException(context, code, errMsg, t)
                        if (code != null && code == 110) {
                            showDisableDialog()
                        }
                    }

                    // Suppresses the toast only for code 110, whose message the showDisableDialog
                    // dialog already conveys.
                    override fun showToast(code: Int?): Boolean {
                        return code != 110
                    }

                    // A successful delete reloads from the first page, so the removed row
                    // disappears and paging restarts.
                    override fun onSucceed(t: Any?) {
                        onLoad(false)
                    }
                })
    }

    private fun showDisableDialog() {
        val commonConfirmDialog = CommonConfirmDialog.newInstance("提示", "该商品已被使用，不能删除！", false)
        commonConfirmDialog.show(supportFragmentManager, "common")
        commonConfirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                commonConfirmDialog.dismiss()
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun getCategoryList() {
        BuyService.getCategoryAllList()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                    override fun showProgressDialog(): Context? {
                        return this@ProductHomeActivity
                    }

                    override fun onSucceed(t: List<GoodsCategory>?) {
                        // Clearing first keeps repeated taps from stacking duplicate categories;
                        // with a null list the popup still opens, empty.
                        spinnerPopCatFilterAdapter.clear()
                        if (t != null) {
                            for (category in t) {
                                // Each GoodsCategory is copied into a DefinedCat carrying only
                                // cat_id and name, the form the filter adapter takes.
                                val cat = DefinedCat()
                                cat.cat_id = category.cat_id
                                cat.name = category.name
                                spinnerPopCatFilterAdapter.add(cat)
                            }
                        }
                        spinnerPopFilte.show(this@ProductHomeActivity.findViewById(R.id.view_divider))
                    }
                })
    }

    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_sales_good_select_empty, null)
        // RecyclerView MATCH_PARENT params let the empty view fill the whole list area.
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = layoutParams
        val emptyTv: TextView = view.findViewById(com.dralelin.common.R.id.tv_empty)
        val switchTv: RoundTextView = view.findViewById(R.id.tv_switch)
        emptyTv.text = "暂无数据"
        // The shared empty layout's switch button has no use on this screen, so it is hidden.
        switchTv.visibility = View.GONE
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 16 returning result code 1 triggers a reload; a cancelled return
        // (RESULT_CANCELED, 0) leaves the list as it was.
        if (requestCode == 16 && resultCode == 1) {
            onLoad(false)
        }
    }

}
