/*
 * Lets the user pick stock items for a departure order: it pages through a stock list from the
 * server that can be searched and filtered by category, opens an edit dialog for a tapped item,
 * and keeps the chosen items in a LiveData list shown in a swipe-to-delete panel. Server replies
 * arrive as EventBus events, handled by the onEventMainThread overloads. refresh and getStockList
 * share the start, isFinish, isRunning and refreshPending fields, so only one page request is
 * outstanding at a time. Initial selections come from intent extras, and tv_select_all returns the
 * selected list through setResult before finishing.
 */
package com.solsarex.saas.module.departure_order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuCreator
import com.baoyz.swipemenulistview.SwipeMenuItem
import com.google.gson.Gson
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SeledDepartureProductAdapter
import com.solsarex.saas.bean.ProductDetailsRequest
import com.solsarex.saas.bean.ProductDetailsRequestBean
import com.solsarex.saas.bean.ProductDetailsResultEvent
import com.solsarex.saas.controller.DepartureController
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.controller.StockController
import com.solsarex.saas.controller.StockController_New
import com.solsarex.saas.entity.StockList_New
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.event.DefinedCategoriesAllEvent
import com.solsarex.saas.event.StockSearch
import com.solsarex.saas.ifNotNull
import com.solsarex.saas.subAfterDotTwo
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.SeletorHelper
import com.solsarex.saas.view.dialog.DefinedDialog
import com.solsarex.saas.view.dialog.EditDepartureProductDialog

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_sel_departure_products.*

import java.util.ArrayList

/**
 * 出库单选择商品界面
 */
class SelDepartureProductsActivity : BaseActivity(){
    /**
     * Created lazily on first use, which is either a page request or a tap on a selected item.
     */
    private val departureController:DepartureController by lazy {
        DepartureController(this)
    }
    private val helper: SeletorHelper = SeletorHelper()
    /**
     * Edits change the held list in place and then assign value to itself so the observer runs
     * again; the casts to MutableList elsewhere succeed only while the held list is mutable.
     */
    var selStockList: MutableLiveData<List<Stock_New>> = MutableLiveData()
    /**
     * Sent with product-detail requests; the ProductDetailsResultEvent handler ignores replies
     * whose tag differs.
     */
    private val tag: Long = System.currentTimeMillis()
    private val stockList: ArrayList<Stock_New> = ArrayList()
    /**
     * Reused for every page request; cat_id and word are overwritten just before each request.
     */
    private val stockSearch:StockSearch by lazy{
        StockSearch().apply {
            setBatch_number("")
            is_sell="0"
        }
    }
    private val productDetailsRequestBean: ProductDetailsRequestBean = ProductDetailsRequestBean()
    private lateinit var stockControllerNew: StockController_New
    private lateinit var sellController:SellController
    private val seledDepartureProductAdapter: SeledDepartureProductAdapter by lazy { SeledDepartureProductAdapter(this) }
    private var isDart:Boolean=true
    private var categoryId: String? = null
    /**
     * Page size: a reply with fewer items than this marks the end of the list.
     */
    private val limit = 15
    /**
     * Offset of the next page, advanced by the number of items received; after two full pages it
     * is 30.
     */
    private var start: Int = 0
    private var isFinish: Boolean = false
    /**
     * True while a page request is outstanding, so further requests are skipped.
     */
    private var isRunning: Boolean = false
    /**
     * Set when refresh is called during an outstanding request, so the stale reply can be dropped.
     */
    private var refreshPending: Boolean = false
    private lateinit var extensionStockAdapter: DepartureProductAdapter
    private lateinit var stockController: StockController
    private lateinit var creator: SwipeMenuCreator
    /**
     * Selected item last tapped in the lower panel; it is shown once its details arrive and is
     * replaced or removed when the dialog saves or deletes.
     */
    private var currentProductItem:Stock_New?=null
    private var isOpenShareCost: Boolean = false
    /**
     * Selections passed in under "serverSelStockList"; an edited item is matched against them by
     * warehouse_id and product_id.
     */
    private var serverSelStockList:List<Stock_New>?=null
    override fun getLayoutResource(): Int {
        return R.layout.activity_sel_departure_products
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checking first avoids registering the activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    private fun initView() {
        toolbar_title.text = "选择商品"
        stockController = StockController(this)
        stockControllerNew=StockController_New(this)
        sellController= SellController(this)

        edit_search.hint = "请输入商品名称/编号"
        // Every text change restarts the search from the first page.
        edit_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                refresh()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        rcy_stock.layoutManager = LinearLayoutManager(this)
        extensionStockAdapter = DepartureProductAdapter(stockList)
        rcy_stock.adapter = extensionStockAdapter
        extensionStockAdapter.setOnItemClickListener { adapter, view, position ->
            val stockNew = adapter.getItem(position) as Stock_New?
            stockNew?.let {
                // The Gson round trip gives the dialog a separate object, so edits there do not
                // alter the row in stockList; isAdd true makes a save prepend a new selection.
                showInputDialog(Gson().fromJson(Gson().toJson(it),Stock_New::class.java),null,true)
            }
        }
        rcy_stock.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // When a scroll-state change leaves the last item fully visible, the next page is
                // requested; getStockList returns at once if loading has finished or a request is
                // running.
                if (manager.findLastCompletelyVisibleItemPosition() >= manager.itemCount - 1)
                    getStockList()
            }
        })
        creator = object : SwipeMenuCreator {
            override fun create(menu: SwipeMenu) {
                val item = SwipeMenuItem(mContext)
                item.background = ColorDrawable(Color.rgb(0xEB, 0x50,0x38))
                item.width = DisplayUtil.dip2px(mContext, 67.2f)
                item.setTitle("删除")
                item.titleSize = 12
                item.setTitleColor(Color.WHITE)
                menu.addMenuItem(item)
            }
        }
        rcy_sel_stock.setMenuCreator(creator)
        rcy_sel_stock.adapter=seledDepartureProductAdapter
        // After confirmation, the item at the swiped position is removed and value is reassigned
        // to notify the observer.
        rcy_sel_stock.setOnMenuItemClickListener { position, menu, index ->
            val dialog = DefinedDialog.newInstance("温馨提示", "确定删除该商品?", "确定", "取消", true)
            dialog.setNegativeListener {
                val mutableList = selStockList.value as? MutableList<Stock_New>
                mutableList?.removeAt(position)
                selStockList.value=selStockList.value
            }
            dialog.show(getActivityFragmentManager(), "DefinedDialog")
            false
        }
        // Asks for details of a single product with agent_sell_id "0" and an empty batch and
        // container; the reply comes back as a ProductDetailsResultEvent carrying this activity's
        // tag.
        rcy_sel_stock.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            currentProductItem =seledDepartureProductAdapter.getItem(position) as Stock_New?
            productDetailsRequestBean.products?.clear()
            productDetailsRequestBean.products?.add(ProductDetailsRequest().apply {
                product_id = currentProductItem?.product_id
                agent_sell_id = "0"
                batch_number = ""
                container_no = ""
                warehouse_id =currentProductItem?.warehouse_id
            })
            departureController.getProductDetails(productDetailsRequestBean, tag)
        }
        // Shows or hides the selected-items panel and flips the arrow icon to match.
        fl_share.setOnClickListener {
            if(ll_sel_data.visibility==View.VISIBLE){
                ll_sel_data.visibility=View.GONE
                tv_sel_count_desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_line_down, 0)
            }else{
                ll_sel_data.visibility=View.VISIBLE
                tv_sel_count_desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_line_up, 0)
            }
        }


        // Updates the count badge, hidden when the list is empty or null, and refills the panel
        // adapter.
        selStockList.observe(this, Observer {
            tv_sel_count.text=(it?.size?:0).toString()
            tv_sel_count.visibility= if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            seledDepartureProductAdapter.setData(it)
        })
        // Initial selections are keyed by the Stock_New simple class name; the run branch sets an
        // empty ArrayList, so later MutableList casts succeed.
        intent.getParcelableArrayListExtra<Stock_New>(Stock_New::class.java.simpleName).ifNotNull {
            selStockList.value = it
        }?: kotlin.run {
            selStockList.value=ArrayList()
        }
        serverSelStockList=intent.getParcelableArrayListExtra<Stock_New>("serverSelStockList")
        // Defaults to true and is only forwarded to the edit dialog.
        isDart=intent.getBooleanExtra("isDart",true)

        tv_clean.setOnClickListener {
            val dialog = DefinedDialog.newInstance("温馨提示", "确定清空已选商品?", "确定", "取消", true)
            dialog.setNegativeListener {
                val mutableList = selStockList.value as? MutableList<Stock_New>
                mutableList?.clear()
                selStockList.value=selStockList.value
            }
            dialog.show(getActivityFragmentManager(), "DefinedDialog")
        }
        // Returns the current selections under "selStockList" with RESULT_OK; an empty list is
        // sent when value is null.
        tv_select_all.setOnClickListener {
            val list = selStockList.value?:ArrayList()
            val intent=Intent()
            intent.putParcelableArrayListExtra("selStockList",(list)as ArrayList<Stock_New>)
            setResult(Activity.RESULT_OK, intent);
            finish()
        }
        // The reply to this request builds the category selector row.
        getCategoryAllList()
    }
    /**
     * Opens the edit dialog for the tapped selected item only when the details reply matches this
     * activity's tag.
     */
    fun onEventMainThread(event: ProductDetailsResultEvent) {
        if (event.tag != tag) return
        currentProductItem?.let {
            showInputDialog(it,event,false)
        }
    }
    /**
     * For an existing selection, looks up the matching server entry and passes it to the dialog;
     * for a new item that entry is null.
     */
    private fun showInputDialog(stockNew: Stock_New,productsEvent:ProductDetailsResultEvent?,isAdd:Boolean){
        stockNew?.let {
            val serverSelStock:Stock_New?=if(isAdd){
                null
            }else{
                serverSelStockList?.firstOrNull {
                    stockNew?.warehouse_id == it.warehouse_id && stockNew?.product_id == it.product_id
                }
            }
            val dialog = EditDepartureProductDialog.newInstance(it,isOpenShareCost,isDart,productsEvent,stockNew?.warehouse_name,serverSelStock)
            // A save on a new item prepends the result; a save on an existing item first removes
            // currentProductItem by equality, then prepends the result, so the edited item moves
            // to the top.
            dialog.onSaveDepartureProduct = {
                if(isAdd){
                    it?.let {
                        (selStockList.value as? MutableList<Stock_New>)?.add(0,it)
                    }
                }else {
                    it?.let {
                        (selStockList.value as? MutableList<Stock_New>)?.apply {
                            currentProductItem?.let {
                                remove(it)
                            }
                            add(0, it)
                        }
                    }
                }
                selStockList.value=selStockList.value
            }
            // Removes currentProductItem from the selections and notifies the observer.
            dialog.onDeleteProduct = {
                (selStockList.value as? MutableList<Stock_New>)?.apply {
                    currentProductItem?.let {
                        remove(it)
                    }
                }
                selStockList.value=selStockList.value
            }
            dialog.show(supportFragmentManager, "edit_departure_product")
        }
    }

    /**
     * 获取所有分类
     */
    private fun getCategoryAllList() {
        // The null argument is passed unchanged to the controller.
        stockController.getCatAllList(null)
    }

    /**
     * 获取所有分类返回
     */
    fun onEventMainThread(event: DefinedCategoriesAllEvent) {
        // Adds one selector per category; choosing one stores its cat_id, or null when it is
        // empty, then restarts paging.
        for (i in 0 until event.data.size) {
            val layout = helper.createSeletorTypeC(mContext, event.data[i].name, object : SeletorHelper.OnCheckedTypeCListener {
                override fun onChecked() {
                    categoryId = if (TextUtils.isEmpty(event.data[i].cat_id)) {
                        null
                    } else {
                        event.data[i].cat_id
                    }
                    refresh()
                }
            })
            ll_selector.addView(layout)
            // Marks the first category's radio button as checked.
            if (i == 0) {
                (layout.findViewWithTag<View>("rb_tag") as RadioButton).isChecked=true
            }
        }
    }

    fun refresh() {
        // Starts paging again from the first page. While an earlier page is still loading, the new
        // search is sent once that reply arrives, and that reply is dropped.
        start = 0
        isFinish = false
        if (isRunning) {
            refreshPending = true
            return
        }
        getStockList()
    }

    /**
     * 获取商品列表
     */
    private fun getStockList() {
        // Skips the request once the last page has arrived or while a request is outstanding.
        if (isFinish) return
        if (isRunning) return
        isRunning = true
        stockSearch.cat_id=categoryId
        stockSearch.word=edit_search.text.toString()
        // Sends the current offset, the page size and the filter; the reply arrives as a
        // StockList_New event.
        departureController.getStockList(start, limit, stockSearch, 2)
    }

    /**
     * 获取商品列表返回
     */
    fun onEventMainThread(event: StockList_New) {
        // A reply to a search made before the last refresh is dropped and the current search sent.
        if (refreshPending) {
            // Clearing isRunning first lets getStockList send the current search with start
            // already reset to 0.
            refreshPending = false
            isRunning = false
            getStockList()
            return
        }
        // With a limit of 15, a reply of 9 items sets isFinish, so later scrolls request nothing
        // more.
        if (event.data.list.size < limit) {
            isFinish = true
        }
        // A start of 0 means this is the first page after a refresh, so the previous rows are
        // discarded.
        if (start == 0) {
            stockList.clear()
        }
        start += event.data.list.size
        for(stock in event.data.list) {
            // Each cost_price is passed through subAfterDotTwo, and name is copied into
            // define_name before the rows are shown.
            stock.cost_price=subAfterDotTwo(stock.cost_price)
            stock.define_name=stock.name
        }
        stockList.addAll(event.data.list)
        extensionStockAdapter.notifyDataSetChanged()
        // Cleared only after the rows are added, so a scroll during the update cannot request the
        // same offset twice.
        isRunning = false
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so that events arriving after destruction do not reach this activity.
        EventBus.getDefault().unregister(this)
    }
}
