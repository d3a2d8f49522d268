/*
 * Lets the user pick products from a searchable, category-filtered paged list and import them in
 * one batch request into a chosen store category. The first load fetches the categories and adds
 * an all-products entry and an uncategorized entry in front, then loads product pages; category
 * clicks, typing and pull-to-refresh reload the first page. The selection is held in two parallel
 * lists, ids for counting and entities for the request. It survives reloads because each loaded
 * page is re-marked from the id list. Import opens a reusable dialog whose category can be changed
 * through another activity's result, and a successful import offers price and stock setup before
 * this screen closes.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.solsarex.android.saas.sales.entity.event.StoreProductChangeEvent
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreProductImportCategoryDialog
import cn.solsarex.android.saas.sales.ui.widget.StoreProductImportAdapter
import cn.solsarex.android.saas.sales.ui.widget.StoreProductImportCategoryAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreImportProductListResult
import com.solsarex.saas.entity.StoreProductImportReq
import com.solsarex.saas.entity.StoreProductImportReqProduct
import com.solsarex.saas.entity.StoreProductManageItem
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_store_product_import.*

class StoreProductImportActivity() :
        PullToRefreshActivity<StoreProductImportAdapter, StoreImportProductListResult>() {

  companion object {
    /**
     * Starts this screen with a plain intent and no extras, so all state begins from the field
     * defaults.
     */
    fun star(context: Context) {
      val intent = Intent(context, StoreProductImportActivity::class.java)
      context.startActivity(intent)
    }
  }

  // Built once in onInit over categoryList, so it shows whatever is later added to that same list
  // object.
  var categoryAdapter: StoreProductImportCategoryAdapter? = null

  // Created on the first import click and reused afterwards, so its listener is attached only
  // once.
  var selectCategoryDialog: StoreProductImportCategoryDialog? = null

  var keyword = ""

  // Filled by loadSortList; while it is empty, onLoad fetches categories instead of products.
  var categoryList: ArrayList<GoodsCategory> = arrayListOf()

  var status: String = ""

  var order_by: String = ""
  var order_type: String = ""
  // Sent as the category filter. The initial empty value matches the id of the all-products entry,
  // which starts checked.
  var category_id: String? = ""

  // Holds the product ids of checked rows across pages and reloads. Its size drives the import
  // button label and the empty-selection check.
  var selectIdList: ArrayList<String> = arrayListOf()

  // Kept in step with selectIdList; batchImport builds its request from these entities.
  var selectEntityList: ArrayList<StoreImportProductListResult> = arrayListOf()

  // Category preset for the import dialog, replaced by the result of the category selection
  // screen.
  var storeCategoryId: String = "0"
  var storeCategoryName: String = "未分类"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Pairs with the unregister in onDestroy; the isRegistered guard avoids registering twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  private fun initToolbar() {
    val view = layoutInflater.inflate(R.layout.layout_toolbar_common3, null)
    var backImg = view.findViewById<ImageView>(R.id.iv_back_toolbar_common3)
    backImg.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        finish()
      }
    })
    var title = view.findViewById<TextView>(R.id.tv_title_toolbar_common3)
    title.text = "导入商品"

    // Replaces the toolbar content with this layout, whose back button only finishes the activity.
    setToolbarContainer(view)
  }

  override fun onInit(savedInstanceState: Bundle?) {
    initToolbar()
    // 搜索框
    et_search_storeProductImportActivity.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
      override fun onEditorAction(view: TextView?, p1: Int, event: KeyEvent?): Boolean {
        // Only the search key reloads. Other editor actions return false so their default handling
        // continues.
        if (p1 == EditorInfo.IME_ACTION_SEARCH) {
          view?.let { KeyboardUtils.hideSoftInput(it) }
          et_search_storeProductImportActivity.clearFocus()
          onLoad(false)
          return true
        }
        return false
      }
    })
    et_search_storeProductImportActivity.addTextChangedListener(object : SimpleTextWatcher() {
      override fun onTextChange(s: CharSequence?) {
        // Each edit stores the keyword and reloads, but onLoad reads the query it sends from the
        // field itself.
        keyword = s.toString()
        refresh()
      }
    })

    swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
      override fun onRefresh() {
        onLoad(false)
      }
    })

    categoryAdapter = StoreProductImportCategoryAdapter(categoryList)
    rv_category_storeProductImportActivity.adapter = categoryAdapter

    rv_category_storeProductImportActivity.layoutManager = LinearLayoutManager(this)

    // Clicking the category that is already checked does nothing. Otherwise the check moves to the
    // clicked entry and the list reloads with its id as the filter.
    categoryAdapter?.setOnItemClickListener { adapter, view, position ->
      if (!categoryList[position].isChecked) {
        for (item: GoodsCategory in categoryList) {
          item.isChecked = false
        }
        categoryList[position].isChecked = true

        adapter.notifyDataSetChanged()

        category_id = categoryList[position].cat_id
        tv_category_name_storeProductImportActivity.text = categoryList[position].name
        refresh()
      }
    }

    tv_select_all_storeProductImportActivity.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        setAllCheck()
      }
    })

    tv_import_storeProductImportActivity.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        // Import needs at least one selected product.
        if (selectIdList.size == 0) {
          ToastUtils.show("请选择商品")
        } else {
          if (selectCategoryDialog != null) {
            selectCategoryDialog?.show(supportFragmentManager, "common")
            // On reuse, the dialog is reset to the stored store category, which defaults to id 0
            // named 未分类.
            selectCategoryDialog?.setCategory(storeCategoryId, storeCategoryName)
          } else {
            selectCategoryDialog = StoreProductImportCategoryDialog.newInstance()
            selectCategoryDialog?.show(supportFragmentManager, "common")
            selectCategoryDialog?.setOnClickListener(object : StoreProductImportCategoryDialog.OnClickListener {
              // Opens the category chooser; its choice comes back through onActivityResult and
              // updates this dialog.
              override fun selectCategory(category_id: String) {
                StoreProductCategorySelectActivity.star(this@StoreProductImportActivity, category_id)
              }

              override fun onConfirm(category_id: String) {
                selectCategoryDialog?.dismiss()
                batchImport(
                        category_id
                )
              }
            })
          }
        }
      }
    })
  }

  // Works as a select-all toggle. Every unchecked row gets checked and added, so 5 rows with 2
  // checked adds 3 for a count of 5. Only when every row is already checked does it uncheck all of
  // them and remove them from both lists.
  fun setAllCheck() {
    var isCheckAll = true
    list.forEachIndexed { i, item ->
      if (!item.isChecked) {
        list[i].isChecked = true
        selectIdList.add(item.product_id!!)
        selectEntityList.add(item)
        isCheckAll = false
      }
    }
    if (isCheckAll) {
      list.forEachIndexed { i, item ->
        list[i].isChecked = false
        selectIdList.remove(item.product_id)
        selectEntityList.remove(item)
      }
    }
    adapter.notifyDataSetChanged()
    count()
  }

  fun count() {
    tv_import_storeProductImportActivity.text = "确认导入(${selectIdList.size})"
  }

  // Gives every selected product the same store category id chosen in the dialog and sends them
  // all in one request.
  fun batchImport(category_id: String) {
    val req = StoreProductImportReq()
    val list = ArrayList<StoreProductImportReqProduct>()
    selectEntityList.forEach {
      val product = StoreProductImportReqProduct()
      product.product_id = it.product_id
      product.store_category_id = category_id
      list.add(product)
    }
    req.products = list

    StoreService.batchImportProduct(req)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object :
                    HttpObserver<java.util.ArrayList<StoreProductManageItem>>() {
              // On confirm, the returned items go to the price and stock screen; dismissing the
              // dialog finishes this activity.
              override fun onSucceed(t: java.util.ArrayList<StoreProductManageItem>?) {
                var dialog =
                        CommonConfirmDialog.newInstance("导入成功", "导入的商品可批量设置价格和库存，是否继续操作？", false, 0, "去设置", null, "暂不设置")
                dialog.show(supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                  override fun onConfirm() {
                    dialog.dismiss()
                    StoreProductAdjustPriceAndInventoryActivity.star(this@StoreProductImportActivity, t!!)
                  }

                })
                dialog.setOnDismissListener(object : CommonConfirmDialog.OnDismissListener {
                  override fun onDismiss() {
                    finish()
                  }
                })
              }

              // Supplies the context for the progress dialog shown while the request runs.
              override fun showProgressDialog(): Context {
                return this@StoreProductImportActivity
              }
            })
  }

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    super.onItemClick(adapter, view, position)
    // Flips the row and adds or removes its id and entity together, which keeps both selection
    // lists aligned.
    list[position].isChecked = !list[position].isChecked
    if (list[position].isChecked) {
      selectIdList.add(list[position].product_id!!)
      selectEntityList.add(list[position])
    } else {
      selectIdList.remove(list[position].product_id!!)
      selectEntityList.remove(list[position])
    }
    adapter.notifyItemChanged(position)
    count()
  }

  override fun onLoad(isLoadMore: Boolean) {
    // Products need categories first. loadSortList calls onLoad(false) again once they arrive, and
    // because it always adds two fixed entries, this branch is not taken a second time.
    if (categoryList.isEmpty()) {
      loadSortList()
      return
    }

    // Paging offset comes from the shared listData, with 15 items per page.
    val start = listData.getPageStart(isLoadMore)

    // Captured before the request so the response can be compared with the field later.
    val query = et_search_storeProductImportActivity.text.toString()
    StoreService.getImportProductList(
            start, 15, query, null, category_id
    )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<StoreImportProductListResult>>() {
              override fun onSucceed(t: ListData<StoreImportProductListResult>?) {
                // Drops a response whose query no longer matches the field, so a slower earlier
                // search cannot overwrite newer results.
                if (query != et_search_storeProductImportActivity.text.toString()) {
                  return
                }
                t?.apply {
                  this.start = start
                  // Re-marks rows already in selectIdList, so checks survive paging, filtering and
                  // refreshes.
                  t.list.forEach {
                    if (selectIdList.contains(it.product_id)) {
                      it.isChecked = true
                    }
                  }
                  onLoadSuccess(t)
                }
                adapter.setEmptyView(getEmptyView())
              }

              override fun showPageView(): IPageView = this@StoreProductImportActivity.pageView
            })
  }

  fun loadSortList() {
    // Cleared first so a repeated load does not append a second copy of the categories.
    categoryList.clear()
    BuyService.getCategoryAllList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(
                    object : HttpObserver<List<GoodsCategory>>() {

                      override fun onBefore() {
                        showLoadingView()
                      }

                      override fun onSucceed(t: List<GoodsCategory>?) {
                        val categorys = ArrayList<GoodsCategory>()
                        categorys.addAll(t!!)
                        // Two fixed leading entries are built here: all products with an empty id,
                        // checked, and uncategorized with id 0.
                        val categorie0 = GoodsCategory()
                        categorie0.cat_id = ""
                        categorie0.name = "全部商品"
                        categorie0.isChecked = true
                        val categorie01 = GoodsCategory()
                        categorie01.cat_id = "0"
                        categorie01.name = "未分类"
                        categorie01.isChecked = false
                        categoryList.add(categorie0)
                        categoryList.add(categorie01)
                        for (cate in t) {
                          // Server entries with an empty id or id 0 are removed from the copy so
                          // they do not repeat the fixed entries. Iteration runs over t, which is
                          // never modified.
                          if (cate.cat_id == "" || cate.cat_id == "0") {
                            categorys.remove(cate)
                          }
                        }
                        categoryList.addAll(categorys)
                        onLoad(false)
                      }

                      override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        // Shows the error page in place of the list, and no products are
                        // requested.
                        showErrorView(errMsg)
                      }
                    })
  }

  override fun onCreateAdapter(): StoreProductImportAdapter {
    return StoreProductImportAdapter(list, true)
  }

  override fun onCreateContentResId(): Int {
    return R.layout.activity_store_product_import
  }

  // EventBus delivers this event on the main thread because of the method name, and any product
  // change reloads the list.
  fun onEventMainThread(event: StoreProductChangeEvent) {
    refresh()
  }

  private fun getEmptyView(): View {
    var view: View? = View.inflate(this, R.layout.layout_common_empty_view, null)
    var tv = view!!.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
    tv.text = "暂无商品"
    return view
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Request code 176 with RESULT_OK closes this screen. Code 175 with RESULT_OK carries the
    // chosen store category id and name, which are stored and pushed into the dialog.
    if (requestCode == 176 && resultCode == Activity.RESULT_OK) {
      finish()
    } else if (requestCode == 175 && resultCode == Activity.RESULT_OK) {
      storeCategoryId = data?.getStringExtra(StoreProductCategorySelectActivity.Result_SelectedId)!!
      storeCategoryName = data.getStringExtra(StoreProductCategorySelectActivity.Result_SelectedName)!!
      selectCategoryDialog?.setCategory(storeCategoryId, storeCategoryName)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

}
