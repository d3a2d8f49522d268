/*
 * Lets the user pick products for an order: it loads the categories and pages of products, lists
 * them with check marks and returns the checked ones to the caller. Controllers only start
 * requests, and the replies arrive through the onEventMainThread handlers, which build the
 * category bar and fill the list. Paging state is shared by refresh, getStockList and the
 * ProductsEvent handler. Both the search key and a category click go through refresh, so the
 * offset is reset before the request is sent.
 */
package com.solsarex.saas.module.sell

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.controller.ProductController
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.controller.StockController
import com.solsarex.saas.controller.StockController_New
import com.solsarex.saas.event.DefinedCat
import com.solsarex.saas.event.DefinedCategoriesAllEvent
import com.solsarex.saas.event.ProductsEvent
import com.solsarex.saas.util.SeletorHelper
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_sales_goods_search_list.*

class OrderSearchGoodsListActivity : BaseActivity() {
    override fun getLayoutResource() : Int{
        return R.layout.activity_sales_goods_search_list
    }
    private var start = 0
    // Set once a reply has fewer than limit items, and blocks further page loads until refresh.
    private var isFinish: Boolean = false
    // True while a product request is in flight, so repeated scroll events send no second request.
    private var isRunning: Boolean = false
    // Set when refresh is called while a page is still loading; that page is then dropped and the
    // first page of the new query is requested.
    private var refreshPending: Boolean = false
    private var categoryId: String? = null
    private lateinit var extensionStockAdapter: OrderSearchGoodsListAdapter
    private lateinit var stockController: StockController
    private val productController by lazy { ProductController(this) }
    private val helper = SeletorHelper()
    private val stockList = ArrayList<ProductsEvent.Data.Product>()
    private val selectedList = ArrayList<ProductsEvent.Data.Product>()//选择过的商品
    private val limit = 15
    private lateinit var stockControllerNew: StockController_New
    private lateinit var sellController: SellController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered before initView so that the replies to the requests started there reach
            // this activity.
            EventBus.getDefault().register(this)
        }

        toolbar_title.text = "选择商品"


        // The caller's earlier selections start out checked and stay in the returned list.
        val selected = intent.getSerializableExtra("list") as? ArrayList<ProductsEvent.Data.Product>
        if (selected != null) {
            selectedList.addAll(selected)
        }
        initView()


        tv_select_all.setOnClickListener {
            val intent = Intent()
            // selList is the same instance as selectedList, so the result holds the caller's
            // earlier choices plus the toggles made here.
            intent.putExtra("list", extensionStockAdapter.selList)
            setResult(1, intent)
            finish()
        }
    }

    private fun initView() {
        stockController = StockController(this)
        stockControllerNew = StockController_New(this)
        sellController = SellController(this)
        edit_search.hint = "请输入商品名称/编号"
        edit_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                KeyboardUtils.hideSoftInput(v)
                true
            } else {
                false
            }
        }

        rcy_stock.layoutManager = LinearLayoutManager(this)
        extensionStockAdapter = OrderSearchGoodsListAdapter(stockList, selectedList)
        rcy_stock.adapter = extensionStockAdapter
        extensionStockAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as ProductsEvent.Data.Product?
            data?.also {
                extensionStockAdapter.checkProct(data)
            }
        }

        //滑到底部时加载下一页
        rcy_stock.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager
                manager as LinearLayoutManager
                val lastItemPosition = manager.findLastCompletelyVisibleItemPosition()
                // On an empty list the last visible position is -1 and itemCount is 0, so -1 >= -1
                // still asks for a page; getStockList ignores the call while a page is loading or
                // after the last page.
                if (lastItemPosition >= manager.itemCount - 1) {
                    getStockList()
                }
            }
        })

        getCategoryAllList()
    }

    private fun getCategoryAllList() {
        stockController.getStockCatStatList(null)
    }

    fun onEventMainThread(event: DefinedCategoriesAllEvent) {

        for (i in 0 until event.data.size) {

            // The click handler turns an empty cat_id into a null categoryId and reloads from the
            // first page.
            val view = helper.createSeletorTypeC(mContext, (event.data[i] as DefinedCat).name) {
                categoryId = if (TextUtils.isEmpty((event.data[i] as DefinedCat).cat_id)) {
                    null
                } else {
                    (event.data[i] as DefinedCat).cat_id
                }
                refresh()
            }
            ll_selector.addView(view)
            if (i == 0) {
                val radButton = view.findViewWithTag<View>("rb_tag") as RadioButton
                radButton.isChecked = true
            }
        }
    }

    fun refresh() {
        // If an older page is still loading, the new search is sent once that page comes back.
        isFinish = false
        refreshPending = isRunning
        start = 0
        getStockList()
    }

    private fun getStockList() {
        // The search text is read when the request is sent, so the request made for a pending
        // refresh uses the latest text.
        if (!isFinish && !isRunning) {
            isRunning = true
            productController.getProductList(start, limit, categoryId, null, null,edit_search.text.toString())
        }

    }

    fun onEventMainThread(event: ProductsEvent) {
        // This reply belongs to the query from before refresh, so it is dropped; clearing
        // isRunning lets getStockList send page one with start already at 0.
        if (refreshPending) {
            refreshPending = false
            isRunning = false
            getStockList()
            return
        }
        // With limit 15, a reply of 15 items moves start to 15 and paging continues; a next reply
        // of 7 moves it to 22 and sets isFinish.
        if (event.data.list.size < limit) {
            isFinish = true
        }
        // start is still 0 only for the first page of a query, so old rows are cleared just then.
        if (start == 0) {
            stockList.clear()
        }
        start += event.data.list.size
        stockList.addAll(event.data.list)
        extensionStockAdapter.notifyDataSetChanged()
        isRunning = false
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
