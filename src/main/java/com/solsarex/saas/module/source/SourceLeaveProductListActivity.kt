/*
 * Lets the user pick products from a two-pane screen, with categories in a left column and a
 * two-column product grid, and returns the picks to the caller as "goodsList". Categories load
 * first through BuyService. Once one is chosen, onLoad fetches either the paged catalogue from
 * ProductService or the market's usual products from MarketService, and flags each loaded item
 * whose product_id is already in mSelectProductList. The launch mode in type decides how a tap
 * becomes a pick: type 0 opens ProductSourceInputActivity and onActivityResult adds the product
 * returned with request code 136, type 2 toggles the pick in place, and other types edit it in
 * SourceLevelProductEditDialog. mSelectProductList is the shared state that the grid, the
 * selection pop-up, the counter and the result all read.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.LeftCategoryAdapter
import com.solsarex.saas.adapter.SourceLeaveProductAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.module.basic.defined_category.DefinedCategoryEditActivity
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.ProductService
import com.solsarex.saas.util.AdapterUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.keyboard.source.SourceLevelProductEditDialog
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.SourceLeaveProductGoodCartPop
import com.solsarex.saas.widget.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_source_leave_product_list.*

class SourceLeaveProductListActivity : PullToRefreshActivity<SourceLeaveProductAdapter, ProductManager>() {
    // Search text sent to both product queries; it is set on every edit of et_search and is null
    // until then.
    private var keyword: String? = null
    // Null means categories have not loaded, so onLoad does nothing; "common" selects the market's
    // usual products; "" is set by searching and queries across all categories.
    private var categoryId: String? = null
    private var categoryName: String? = null
    // Shared with leftAdapter by reference, so getCategoryAllList refills it in place and only has
    // to notify the adapter.
    private var categoryList = ArrayList<GoodsCategory>()
    private var leftAdapter = LeftCategoryAdapter(categoryList)
    // The picks returned to the caller; grid items are flagged is_select by matching product_id
    // against this list.
    var mSelectProductList = ArrayList<SourceProductEntity>()
    // Rounding settings from the launch intent, only handed on to SourceLevelProductEditDialog;
    // they stay null when the shorter start overload was used.
    var roundingType: String? = null
    var roundingMethod: String? = null
    var precision: String? = null
    // Read in onActivityResult: true means the returned product replaces
    // mSelectProductList[initPosition], false means it is appended and grid item initPosition is
    // flagged.
    var isEdit = false
    // Holds an index into mSelectProductList when isEdit is true and a grid position otherwise.
    var initPosition = 0
    // Launch mode from the intent: 0 edits picks in ProductSourceInputActivity, 2 toggles them
    // without editing, and any other value edits them in a dialog.
    var type = 0

    override fun getToolbarTitle(): CharSequence = "选择商品"
    override fun getContentResId(): Int = R.layout.activity_source_leave_product_list
    override fun onCreateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)
    override fun isOpenResumeLoad(): Boolean = false
    override fun onCreateAdapter(): SourceLeaveProductAdapter = SourceLeaveProductAdapter(list)
    // Reads the intent, wires the views, then loads categories; products load only after that,
    // because categoryId is still null here.
    override fun onInit(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 0)
        // Type 2 hides product creation, category editing and the selection pop-up button, so
        // picks there are made and undone only by tapping the grid.
        if (type == 2) {
            tv_product_create.visibility = View.GONE
            tv_add_category.visibility = View.GONE
            tv_select_good_num.visibility = View.GONE
        } else {
            tv_product_create.visibility = View.VISIBLE
            tv_add_category.visibility = View.VISIBLE
            tv_select_good_num.visibility = View.VISIBLE
        }

        roundingType = intent.getStringExtra("roundingType")
        roundingMethod = intent.getStringExtra("roundingMethod")
        precision = intent.getStringExtra("precision")

        // Preselected picks from the caller; a missing extra leaves the selection empty.
        val goodList = intent.getSerializableExtra("goodsList") as ArrayList<SourceProductEntity>?
        mSelectProductList.clear()
        if (goodList != null) {
            mSelectProductList.addAll(goodList)
        }

        et_search.hint = "搜索商品名称"
        et_search.filters = arrayOf(EmojiInputFilter())
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                // Any keystroke drops the category filter, so the next query covers all
                // categories, and the left column's selected id is set to the same value. The
                // check avoids redrawing the column on every key. Example: with category "12"
                // selected, typing "a" sets categoryId to "" and loads page one for keyword "a".
                if (categoryId != "") {
                    categoryId = ""
                    categoryName = "全部分类"
                    leftAdapter.mSelectId = categoryId
                    leftAdapter.notifyDataSetChanged()
                }
                keyword = s.toString()
                onLoad(false)
            }
        })
        et_search.setOnEditorActionListener { v, actionId, _ ->
            var isConsumed = false
            // The search key only hides the keyboard, because the query already ran from the text
            // watcher.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                isConsumed = true
            }
            isConsumed
        }

        AdapterUtils.bindEmpty(this, leftAdapter)
        // Choosing a category keeps the current keyword and reloads from the first page.
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            categoryId = categoryList[position].cat_id
            categoryName = categoryList[position].name
            leftAdapter.mSelectId = categoryId
            leftAdapter.notifyDataSetChanged()
            onLoad(false)
        }

        rv_left.layoutManager = LinearLayoutManager(this)
        rv_left.adapter = leftAdapter

        tv_add_category.setOnClickListener {
            DefinedCategoryEditActivity.start(this)
        }

        /**
         * 商品列表一行显示两个的分割影线
         */
        recyclerView.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(12f), true))

        /**
         * 添加商品
         */
        tv_product_create.setOnClickListener {
            // "common" is not a real category, so no category is passed when adding a product from
            // the usual-products entry.
            ProductBrevityAddActivity.start(this, if (categoryId == "common") null else categoryId, if (categoryId != "common") categoryName else null)
        }

        tv_select_good_num.setOnClickListener {
            // With nothing picked the button does nothing; the arrow icon points down while the
            // pop-up is open and flips back when it is dismissed.
            if (mSelectProductList.size > 0) {
                tv_select_good_num.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0)
                val pop = SourceLeaveProductGoodCartPop(this, type, mSelectProductList, rl_bottom.top + toolbar.height)
                pop.showAtLocation(rl_bottom, Gravity.TOP, 0, 0)
                pop.setOnDismissListener { tv_select_good_num.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0) }
                pop.setListener(object : SourceLeaveProductGoodCartPop.Listener {
                    // Here position indexes mSelectProductList, not the grid.
                    override fun onDelete(position: Int) {
                        mSelectProductList.removeAt(position)
                        pop.adapter.notifyDataSetChanged()

                        // Recomputes is_select for every loaded grid item from the remaining picks
                        // instead of clearing one item, so another pick with the same product_id
                        // keeps its item flagged.
                        list?.forEach {
                            it.is_select = false
                            for (pro in mSelectProductList) {
                                if (it.product_id == pro.product_id) {
                                    it.is_select = true
                                }
                            }
                        }
                        adapter.notifyDataSetChanged()
                        freshGoodNum()
                    }

                    override fun onItemClick(position: Int) {
                        val goods = mSelectProductList[position]
                        // Only picks without an id can be edited; picks that have one get a toast
                        // instead.
                        if (goods.id.isNullOrEmpty()) {
                            if (type == 0) {
                                isEdit = true
                                // Stores the pick's index in mSelectProductList, paired with
                                // isEdit = true so onActivityResult replaces the pick rather than
                                // appending it.
                                initPosition = position
                                ProductSourceInputActivity.start(this@SourceLeaveProductListActivity, intent.getStringExtra("marketId"), goods)
                            } else {
                                showGoodEditDialog(goods, false, position)
                            }
                        } else {
                            ToastUtil.show("非新增商品不可编辑")
                        }
                    }
                })
            }
        }

        tv_confirm.setOnClickListener {
            // Returns the whole selection, including picks that came in with the intent, under the
            // same key it was received with.
            val intent = Intent()
            intent.putExtra("goodsList", mSelectProductList)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Shows the count of preselected picks before anything loads.
        freshGoodNum()

        getCategoryAllList()
    }

    // Called on refresh, load-more, search and category change.
    override fun onLoad(isLoadMore: Boolean) {
        // Categories have not loaded yet, so the spinner is stopped without querying.
        if (categoryId == null) {
            swipeRefreshLayout.isRefreshing = false
        } else if (categoryId == "common") {
            // Usual products come in one request without paging, so isLoadMore is ignored on this
            // path.
            getLedgerOutUsualProducts()
        } else {
            // Page size is 15, and start is the offset the base class gives for a first or
            // following page.
            val start = listData.getPageStart(isLoadMore)
            ProductService.list(start, 15, categoryId, null, null, keyword, null, "0")
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<ListData<ProductManager>>() {
                        override fun onSucceed(listData: ListData<ProductManager>?) {
                            if (listData != null) {
                                // Stamps the offset this request used onto the response before
                                // onLoadSuccess receives it.
                                listData.setStart(start)
                                // Flags items that are already picked; this code only sets flags
                                // and never clears them.
                                listData.list.forEach { item ->
                                    for (product in mSelectProductList) {
                                        if (item.product_id == product.product_id) {
                                            item.is_select = true
                                        }
                                    }
                                }
                                onLoadSuccess(listData)
                            }
                        }

                        override fun showPageView(): IPageView {
                            return pageView
                        }
                    })
        }
    }

    private fun getLedgerOutUsualProducts() {
        MarketService.getLedgerOutUsualProducts(intent.getStringExtra("marketId"), keyword)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ProductManager>>() {
                    override fun onSucceed(listData: ListData<ProductManager>?) {
                        // A null response or list leaves the grid as it was.
                        listData?.list?.let { list ->
                            list.forEach { item ->
                                for (product in mSelectProductList) {
                                    if (item.product_id == product.product_id) {
                                        item.is_select = true
                                    }
                                }
                            }
                            // Passes the bare list rather than ListData, since this response
                            // carries no paging.
                            onLoadSuccess(list)
                        }
                    }

                    override fun showPageView(): IPageView {
                        return pageView
                    }
                })
    }

    // Reloads the left column; called on start and when request 17 returns result 1.
    private fun getCategoryAllList() {
        BuyService.getCategoryAllList()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                    override fun onBefore() {
                    }

                    override fun onSucceed(list: List<GoodsCategory>?) {
                        showContentView()
                        // Cleared and refilled in place, keeping the same list that leftAdapter
                        // holds.
                        categoryList.clear()
                        if (list != null) {
                            categoryList.addAll(list)
                        }

                        // For types other than 0, a "common" entry for usual products is placed
                        // second. Example: [Fruit, Meat] becomes [Fruit, common, Meat], and an
                        // empty response gives just [common].
                        if (type != 0) {
                            if (categoryList.isNotEmpty()) {
                                categoryList.add(1, GoodsCategory("common", "常用商品"))
                            } else {
                                categoryList.add(0, GoodsCategory("common", "常用商品"))
                            }
                        }

                        // A default is chosen only while categoryId is null, so a reload keeps the
                        // current choice. Type 0 starts on the first category and other types
                        // start on usual products. Under type 0 an empty list leaves categoryId
                        // null, so no products load.
                        if (categoryId == null && !categoryList.isEmpty()) {
                            if (type == 0) {
                                categoryId = categoryList[0].cat_id
                                categoryName = categoryList[0].name
                            } else {
                                categoryId = "common"
                                categoryName = "常用商品"
                            }
                            leftAdapter.mSelectId = categoryId
                        }
                        leftAdapter.notifyDataSetChanged()

                        // Null only when no category could be chosen.
                        if (categoryId != null) {
                            onLoad(false)
                        }
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)

                        showErrorView(errMsg)
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        // The 100 cap is checked before any other branch, so at 100 entries every tap shows the
        // toast, except a tap meant to deselect in type 2.
        if (mSelectProductList.size >= 100 && !(type == 2 && list[position].is_select)) {
            ToastUtils.showShort("最多只能添加100个商品")
        } else {
            // Taps outside type 2 build a fresh entry from the grid item; it joins
            // mSelectProductList only after ProductSourceInputActivity returns or the dialog is
            // confirmed.
            val item = list[position]
            if (type == 2) {
                if (item.is_select) {
                    // Removing through the iterator drops every entry with this product_id during
                    // the loop without a ConcurrentModificationException.
                    val iterator = mSelectProductList.iterator()
                    while (iterator.hasNext()) {
                        val product = iterator.next()
                        if (product.product_id == item.product_id) {
                            iterator.remove()
                        }
                    }
                } else {
                    // Type 2 picks carry only the id and name.
                    val selectProductEntity = SourceProductEntity()
                    selectProductEntity.product_id = item.product_id
                    selectProductEntity.product_name = item.name
                    mSelectProductList.add(selectProductEntity)
                }
                // The flip comes after the list change, so the branch above reads the state from
                // before the tap.
                item.is_select = !item.is_select
                adapter.notifyItemChanged(position)
            } else {
                val selectProductEntity = SourceProductEntity()
                selectProductEntity.product_id = item.product_id
                selectProductEntity.product_name = item.name
                selectProductEntity.is_fixed = item.is_fixed
                selectProductEntity.unit_list = item.unit_list
                if (type == 0) {
                    // isEdit false, with initPosition as the grid position, tells onActivityResult
                    // to append the result and flag this item.
                    isEdit = false
                    initPosition = position
                    ProductSourceInputActivity.start(this, intent.getStringExtra("marketId"), selectProductEntity)
                } else {
                    showGoodEditDialog(selectProductEntity, true, position)
                }
            }
        }
    }

    // isAdd decides what position means: a grid position when adding, whose item gets flagged, or
    // an index into mSelectProductList when editing, whose entry is replaced in place. The dialog
    // closes only on confirm.
    fun showGoodEditDialog(item: SourceProductEntity, isAdd: Boolean, position: Int) {
        val productEditDialog = SourceLevelProductEditDialog().createDialog(this, item, roundingType, roundingMethod, precision)
        productEditDialog.show()
        productEditDialog.setOnClickListener(object : SourceLevelProductEditDialog.OnClickListener {
            override fun onConfirm(entity: SourceProductEntity) {
                if (isAdd) {
                    mSelectProductList.add(entity)
                    (adapter.getItem(position) as ProductManager?)?.is_select = true
                    adapter.notifyItemChanged(position)
                } else {
                    // Removing and then inserting at the same index keeps the pick's order, and
                    // the count stays the same.
                    mSelectProductList.removeAt(position)
                    mSelectProductList.add(position, entity)
                }
                freshGoodNum()
                productEditDialog.disMiss()
            }
        })
    }

    // Called after each change in the selection size.
    fun freshGoodNum() {
        tv_select_good_num.text = "已选商品(" + mSelectProductList.size + ")"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other combinations of request and result code are ignored.
        if (resultCode == 1 && requestCode == 17) {
            getCategoryAllList()
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 43) {
            onLoad(false)
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 136) {
            // The entity under "product" either replaces the edited pick or is appended; only
            // appending changes the count, so freshGoodNum runs only in that branch.
            val sourceProductEntity = data?.getSerializableExtra("product") as SourceProductEntity
            if (isEdit) {
                mSelectProductList[initPosition] = sourceProductEntity
                isEdit = false
            } else {
                mSelectProductList.add(sourceProductEntity)
                (adapter.data[initPosition] as ProductManager).is_select = true
                adapter.notifyItemChanged(initPosition)
                freshGoodNum()
            }
        }
    }

    companion object {
        /**
         * Both overloads launch for result with request code 6, and the caller receives
         * "goodsList" on confirm; this overload leaves the rounding settings null.
         */
        fun start(context: Activity?, type: Int, marketId: String?, goodsList: ArrayList<SourceProductEntity>?) {
            val intent = Intent(context, SourceLeaveProductListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("marketId", marketId)
            intent.putExtra("goodsList", goodsList)
            context?.startActivityForResult(intent, 6)
        }

        fun start(context: Activity?, type: Int, marketId: String?, goodsList: ArrayList<SourceProductEntity>?, roundingType: String?, roundingMethod: String?, precision: String?) {
            val intent = Intent(context, SourceLeaveProductListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("marketId", marketId)
            intent.putExtra("roundingType", roundingType)
            intent.putExtra("roundingMethod", roundingMethod)
            intent.putExtra("precision", precision)
            intent.putExtra("goodsList", goodsList)
            context?.startActivityForResult(intent, 6)
        }
    }
}
