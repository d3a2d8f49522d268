/*
 * Lets the user pick products for an entry appointment and sends the chosen list back to the
 * calling screen as the "goodsList" extra. onCreate wires the search box, the tabs, the left
 * category column, the sectioned product grid, the cart pop-up and the confirm button, then loads
 * the top categories, which build the tabs. Each tab loads either the common products, a flat
 * grid, or a left category list whose selection fills the sectioned grid. Any product tap fetches
 * its configuration and opens ProductInfoDialog. Confirming the dialog adds or replaces an entry
 * in mSelectProductList and ends the screen. Images picked from the dialog's flow come back
 * through onActivityResult and are uploaded one after another.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EntryAppointGoodCartAdapter
import com.solsarex.saas.adapter.EntryAppointmentProductListAdapter
import com.solsarex.saas.adapter.ProductLeftAdapter
import com.solsarex.saas.adapter.ProductSearchAdapter
import com.solsarex.saas.adapter.ProductSectionAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AllConfig
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.Product
import com.solsarex.saas.entity.ProductCatInfo
import com.solsarex.saas.entity.ProductCategory
import com.solsarex.saas.entity.ProductCategoryTop
import com.solsarex.saas.entity.ProductSectionEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TopSmoothScroller
import com.solsarex.saas.view.dialog.ProductInfoDialog
import com.solsarex.saas.view.pop.EntryAppointGoodCartPop
import com.solsarex.saas.view.roundview.RoundTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_product_select.*
import java.io.File
import java.io.Serializable

/**
 *  entry product select
 */
class ProductSelectActivity : ToolbarActivity() {

    /**
     * Holds the dialog currently shown, so image uploads finishing later can push results into it
     * through refreshImg.
     */
    private var mProductDialog: ProductInfoDialog? = null
    /**
     * Assigned in onCreate before getTopCategoryList runs, and every network callback that scrolls
     * or reads positions uses it, so it must stay initialised ahead of those requests.
     */
    lateinit var mSectionLayoutManager: GridLayoutManager
    /**
     * Tag of the tab being shown: 0 is the common tab and n ≥ 1 maps to mProductCateTopList[n -
     * 1]. Comparing against it keeps a reselect from reloading.
     */
    private var mTabSelectIndex = 0

    /**
     * 3级栏目选中index
     */
    var mThridCatSelectIndex = 0
    /**
     * Reused for every programmatic scroll of the section grid; only its targetPosition changes
     * between calls.
     */
    lateinit var mTopSmoothScroller: TopSmoothScroller

    /**
     * The working selection; it is seeded from the launch intent, shared by reference with the
     * cart pop-up, and returned whole on confirm.
     */
    var mSelectProductList = ArrayList<ProductCatInfo>()


    /**
     * The adapters below are built around these list objects, so every refresh clears and refills
     * the same instances in place rather than assigning new lists.
     */
    private var mSearchDatas = arrayListOf<Product>()
    private var mSearchAdapter = ProductSearchAdapter(mSearchDatas)


    //最上面栏目
    private var mProductCateTopList = ArrayList<ProductCategoryTop>()

    //普通类型商品列表
    private var mProductList = ArrayList<Product>()
    /**
     * Shared by the common tab and by top categories without subcategories; mType is set before
     * each refresh to tell the two sources apart.
     */
    private var mProductAdapter = EntryAppointmentProductListAdapter(mProductList)

    /**
     * 左侧分类列表
     */
    var mLeftDatas = ArrayList<ProductCategory>()
    /**
     * Highlights mLeftIndex through its own mSelectIndex, which is kept in step whenever
     * mLeftIndex changes.
     */
    private var mLeftAdapter = ProductLeftAdapter(mLeftDatas)
    /**
     * Index into mLeftDatas of the category whose products fill the section grid; reset to 0 each
     * time a new tab fills the left list.
     */
    var mLeftIndex = 0

    /**
     * 分类产品列表 右侧
     */
    var mSectionProductList = ArrayList<ProductSectionEntity>()
    /**
     * Mixes header rows and product rows; each row's titleIndex links it to the chip at the same
     * index in mThridCatViewList.
     */
    var mSectionProductAdapter = ProductSectionAdapter(mSectionProductList)
    /**
     * Chip views in display order, so a chip's tag, its list index and the titleIndex of its
     * section all agree.
     */
    var mThridCatViewList = ArrayList<RoundTextView>()

    // 商品栏
    private val entryAppointGoodCartAdapter: EntryAppointGoodCartAdapter by lazy {
        EntryAppointGoodCartAdapter(mSelectProductList)
    }

    companion object {

        /**
         * The same "goodsList" key carries the current selection in and the edited selection out,
         * and the result comes back to the caller under request code 6.
         */
        fun start(activity: Activity, marketId: String?, goodsList: ArrayList<ProductCatInfo>?) {
            val intent = Intent(activity, ProductSelectActivity::class.java).apply {
                putExtra("marketId", marketId)
                putExtra("goodsList", goodsList as Serializable?)
            }
            activity.startActivityForResult(intent, 6)
        }
    }

    /**
     * Setup order matters: lists and listeners are wired, and the scroller is created, before
     * getTopCategoryList starts the first request that fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_select)

        setToolbarTitle("选择商品")

        // 搜索栏
        et_search.apply {
            // Emoji are filtered out of the keyword before it reaches the search request.
            filters = arrayOf(EmojiInputFilter())
            et_search.hint = "搜索"
        }

        // 已选商品
        mSelectProductList.clear()
        // The extra is copied into the existing list rather than used directly, so the adapters
        // built around mSelectProductList see it; a missing extra leaves an empty selection.
        val list = intent.getSerializableExtra("goodsList") as ArrayList<ProductCatInfo>?
        list?.let { mSelectProductList.addAll(it) }
        // Runs after the copy so the label and confirm button show the preloaded count.
        freshGoodNum()

        // 搜索商品
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.adapter = mSearchAdapter
        // Positions here index mSearchDatas, the list the search adapter was built around.
        mSearchAdapter.setOnItemClickListener { adapter, view, position ->
            setProductInfo(position, mSearchDatas[position])
        }

        // 搜索事件回调
        et_search.textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Text changes after the initial value are handled on the main thread: empty
                    // text hides results without a request, anything else shows the list and
                    // searches again, so each keystroke sends a request.
                    val keyWord = et_search.text.toString()
                    if (keyWord.isEmpty()) {
                        rv_search.visibility = View.GONE
                    } else {
                        rv_search.visibility = View.VISIBLE
                        search()
                    }
                }
        // The search key only hides the keyboard and consumes the action; searching already
        // follows text changes.
        et_search.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(view)
                return@setOnEditorActionListener true
            }
            false
        }


        // 普通类型产品列表
        recycler_common.layoutManager = GridLayoutManager(this, 3)
        recycler_common.adapter = mProductAdapter
        // Clicks in the flat grid resolve against mProductList, which serves both the common tab
        // and flat top categories.
        mProductAdapter.setOnItemClickListener { adapter, view, position ->
            setProductInfo(position, mProductList[position])
        }

        rv_left.layoutManager = LinearLayoutManager(this)
        rv_left.adapter = mLeftAdapter
        // Tapping the category already selected does nothing; otherwise the highlight moves and
        // the section grid is reloaded for the new category.
        mLeftAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == mLeftIndex) return@setOnItemClickListener
            mLeftIndex = position
            mLeftAdapter.mSelectIndex = mLeftIndex
            mLeftAdapter.notifyDataSetChanged()
            getProductList()
        }

        // 分类类型商品列表
        mSectionLayoutManager = GridLayoutManager(this, 2)
        recycler_view.apply {
            layoutManager = mSectionLayoutManager
            adapter = mSectionProductAdapter
        }
        // Header rows hold no product, so taps on them are ignored; product rows hand their
        // product to setProductInfo.
        mSectionProductAdapter.setOnItemClickListener { adapter, view, position ->
            if (mSectionProductList[position].isHeader) return@setOnItemClickListener
            val productInfo = mSectionProductList[position].t
            productInfo?.let { setProductInfo(position, it) }
        }
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the first visible row to decide which chip to highlight; a negative
                // position or one past the list end, as during a refresh, is skipped.
                val lastVisibleItem = mSectionLayoutManager.findFirstVisibleItemPosition()
                if (lastVisibleItem < 0 || lastVisibleItem >= mSectionProductList.size) return
                val entity = mSectionProductList[lastVisibleItem]
                val titleIndex = entity.titleIndex
                // Example: with headers at 0 and 4 and chip 0 selected, scrolling so row 5 is
                // first gives titleIndex 1, so chip 0 is reset and chip 1 is highlighted.
                if (titleIndex != mThridCatSelectIndex) {
                    mThridCatViewList[mThridCatSelectIndex].setRvBackgroundColor(Color.parseColor("#f0f0f0"), 0)
                    mThridCatViewList[mThridCatSelectIndex].setTextColor(Color.parseColor("#111928"))
                    mThridCatViewList[titleIndex].setRvBackgroundColor(0, Color.parseColor("#F40C0C"))
                    mThridCatViewList[titleIndex].setTextColor(Color.parseColor("#F40C0C"))
                    mThridCatSelectIndex = titleIndex
                }
            }
        })
        // Created here so getProductList and scrollRecyclerView, which run later from callbacks
        // and clicks, can reuse it.
        mTopSmoothScroller = TopSmoothScroller(this)


        // 显示购物列表
        tv_select_good_num.setOnClickListener {
            // The pop-up only opens when something is selected; the arrow icon flips while it is
            // showing and flips back on dismiss.
            if (mSelectProductList.size > 0) {

                tv_select_good_num.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0)
                // Receives the same mSelectProductList object, plus a height worked out from the
                // bottom bar's top and the toolbar height.
                val settingPop = EntryAppointGoodCartPop(this, mSelectProductList, rl_bottom.top + toolbar.height)
                settingPop.showAtLocation(rl_bottom, Gravity.TOP, 0, 0)
                settingPop.setOnDismissListener {
                    tv_select_good_num.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0)
                }
                // Deleting inside the pop-up only refreshes the count here, reading the size of
                // the shared list.
                settingPop.setListener(object : EntryAppointGoodCartPop.Listener {
                    override fun onDelete(position: Int) {
                        freshGoodNum()
                    }

                    // Opens the existing entry for editing: isAdd false makes onConfirm overwrite
                    // mSelectProductList at this position instead of appending.
                    override fun onItemClick(position: Int) {
                        getEntryWx(false, position, mSelectProductList[position])
                    }
                })
            }


        }

        // 完成
        tv_confirm.setOnClickListener {
            // Returns the selection as it stands, even when it is empty.
            val intent = Intent()
            intent.putExtra("goodsList", mSelectProductList as Serializable)
            this.setResult(Activity.RESULT_OK, intent)
            finish()
        }

        getTopCategoryList()
    }

    /**
     * 获取栏目列表
     */
    private fun getTopCategoryList() {
        // Every request in this activity sends the "marketId" passed to start.
        VehicleAppointService.getProductCatTypesList(intent.getStringExtra("marketId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ProductCategoryTop>>() {
                    override fun onSucceed(t: ListData<ProductCategoryTop>?) {
                        // A null response or list still rebuilds the tabs, leaving only the common
                        // tab.
                        mProductCateTopList.clear()
                        if (t?.list != null) {
                            mProductCateTopList.addAll(t.list!!)
                        }
                        initTabLayout()
                    }
                })
    }

    /**
     * 添加tab
     */
    private fun initTabLayout() {
        // Tabs are rebuilt from scratch each time the category list loads.
        tablayout.removeAllTabs()
        tablayout.newTab().apply {
            tag = 0
            text = "常用"
            tablayout.addTab(this)
        }
        mProductCateTopList.forEachIndexed { _, productCategoryTop ->
            tablayout.newTab().apply {
                // Reading tabCount before addTab gives tags 1, 2, 3… in order; for example, two
                // categories produce tags 0, 1 and 2, and tag 2 maps to mProductCateTopList[1].
                tag = tablayout.tabCount
                text = productCategoryTop.name
                tablayout.addTab(this)
            }

        }
        mTabSelectIndex = 0
        changeTab()
        // The listener is attached after changeTab has already loaded tab 0, so the initial
        // selection does not trigger a second load.
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {


            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Relies on every tab carrying an Int tag, which initTabLayout sets.
                val tabIndex = tab?.tag as Int
                if (tabIndex != mTabSelectIndex) {
                    mTabSelectIndex = tabIndex
                    changeTab()
                }
            }
        })
    }


    /**
     * 点击tab
     */
    private fun changeTab() {
        // Tab 0 always refetches the common list; other tabs pick a layout from the category's
        // children.
        if (mTabSelectIndex == 0) {
            getCommonProductList()

        } else {
            view_common_empty.visibility = View.GONE
            // Stops when the tag has no matching category, for example tag 3 when only two
            // categories are loaded.
            if (mProductCateTopList.size < mTabSelectIndex) return
            val productCategoryTop = mProductCateTopList[mTabSelectIndex - 1]
            val productCategoryList = productCategoryTop.list
            // With no children, or a single child flagged isCat, the top category's products go
            // straight into the flat grid; otherwise the left column and sectioned grid are used.
            if (productCategoryTop.list.isNullOrEmpty() || (productCategoryList?.size == 1 && productCategoryList[0].isCat)) {
                getTopProductList(productCategoryTop.id)
            } else {
                // Hides the flat grid and loads the first left category into the section grid.
                recycler_common.visibility = View.GONE
                // 获取商品列表
                mLeftDatas.clear()
                productCategoryTop.list?.let { mLeftDatas.addAll(it) }
                mLeftIndex = 0
                mLeftAdapter.mSelectIndex = mLeftIndex
                mLeftAdapter.notifyDataSetChanged()
                getProductList()
            }
        }
    }

    /**
     * 栏目下的商品列表
     */
    private fun getTopProductList(topId: String?) {
        // Asks for the child list of the top category itself, not of a left category.
        VehicleAppointService.getProductCatChildList(intent.getStringExtra("marketId"), topId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ProductCategory>>() {
                    override fun onSucceed(t: ListData<ProductCategory>?) {
                        recycler_common.visibility = View.VISIBLE
                        mProductList.clear()
                        // Products are taken only when exactly one child category comes back; any
                        // other count leaves the grid empty.
                        if (t?.list != null && t.list!!.size == 1) {
                            t.list!![0].vos?.let { mProductList.addAll(it) }
                        }
                        // The common tab sets 1 here, which lets the adapter tell the two sources
                        // apart.
                        mProductAdapter.mType = 2
                        mProductAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * 右侧商品列表
     */
    private fun getProductList() {
        // Expects mLeftDatas to be non-empty, which changeTab guarantees before calling.
        val productCategory = mLeftDatas[mLeftIndex]
        VehicleAppointService.getProductCatChildList(intent.getStringExtra("marketId"), productCategory.id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ProductCategory>>() {
                    override fun onSucceed(t: ListData<ProductCategory>?) {
                        // A null list leaves the current section grid untouched.
                        if (t?.list != null) {
                            // 多级类目
                            if (t.list!!.size > 1) {
                                // Several child categories: the grid scrolls back to the top and
                                // the chip row and sections are rebuilt.
                                mTopSmoothScroller.targetPosition = 0
                                mSectionLayoutManager.startSmoothScroll(mTopSmoothScroller)
                                mSectionProductList.clear()
                                mThridCatViewList.clear()
                                ll_third_cate.removeAllViews()
                                mThridCatSelectIndex = 0
                                // Counts only children that have products, so empty children get
                                // neither a chip nor a section and the numbering stays gapless.
                                var thridCatIndex = 0
                                t.list!!.forEachIndexed { index, productCategory ->
                                    val vos = productCategory.vos
                                    if (!vos.isNullOrEmpty()) {
                                        val thridCatView = layoutInflater.inflate(R.layout.item_thrid_cat, null)
                                        val rvThridCat = thridCatView.findViewById(R.id.rv_third_cat) as RoundTextView
                                        rvThridCat.text = productCategory.name
                                        // The tag is the chip's index in mThridCatViewList and the
                                        // titleIndex its section rows carry, so click and scroll
                                        // handlers can move from one to the other.
                                        rvThridCat.tag = thridCatIndex
                                        if (thridCatIndex == 0) {
                                            rvThridCat.setTextColor(Color.parseColor("#F40C0C"))
                                            rvThridCat.setRvBackgroundColor(0, Color.parseColor("#F40C0C"))
                                        } else {
                                            rvThridCat.setTextColor(Color.parseColor("#111928"))
                                            rvThridCat.setRvBackgroundColor(Color.parseColor("#f0f0f0"), 0)
                                        }
                                        ll_third_cate.addView(thridCatView)
                                        mThridCatViewList.add(rvThridCat)
                                        // Clicking another chip moves the highlight, records the
                                        // choice and scrolls its header to the top; clicking the
                                        // current chip does nothing.
                                        rvThridCat.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                val clickIndex = v.tag as Int
                                                if (clickIndex != mThridCatSelectIndex) {
                                                    mThridCatViewList.get(mThridCatSelectIndex).setRvBackgroundColor(Color.parseColor("#f0f0f0"), 0)
                                                    mThridCatViewList.get(mThridCatSelectIndex).setTextColor(Color.parseColor("#111928"))
                                                    mThridCatViewList.get(clickIndex).setRvBackgroundColor(0, Color.parseColor("#F40C0C"))
                                                    mThridCatViewList.get(clickIndex).setTextColor(Color.parseColor("#F40C0C"))
                                                    mThridCatSelectIndex = clickIndex
                                                    scrollRecyclerView()
                                                }
                                            }
                                        })

                                        // Example: children A with 3 products, B empty and C with
                                        // 2 give rows header A(0), 3 products(0), header C(1), 2
                                        // products(1), so header C sits at position 4.
                                        mSectionProductList.add(ProductSectionEntity(true, productCategory.name).apply { this.titleIndex = thridCatIndex })
                                        productCategory.vos?.forEachIndexed { index, product ->
                                            mSectionProductList.add(ProductSectionEntity(product).apply {
                                                this.productIndex = index
                                                this.titleIndex = thridCatIndex
                                            })
                                        }
                                        thridCatIndex += 1
                                    }
                                }
                                // The chip row shows only in the multi-category case.
                                mSectionProductAdapter.notifyDataSetChanged()
                                view_third_cate.visibility = View.VISIBLE
                            } else {
                                // With one child, or none, the chip row is hidden; a single
                                // non-empty child becomes one section titled with the left
                                // category's name, and none leaves the grid empty.
                                view_third_cate.visibility = View.GONE
                                mSectionProductList.clear()
                                if (t.list!!.size == 1) {
                                    val productCategorySingle = t.list!!.get(0)
                                    val vos = productCategorySingle.vos
                                    if (!vos.isNullOrEmpty()) {
                                        mSectionProductList.add(ProductSectionEntity(true, mLeftDatas[mLeftIndex].name).apply { this.titleIndex = 0 })
                                        productCategorySingle.vos?.forEachIndexed { index, product ->
                                            mSectionProductList.add(ProductSectionEntity(product).apply {
                                                this.productIndex = index
                                                this.titleIndex = 0
                                            })
                                        }
                                    }
                                }
                                mSectionProductAdapter.notifyDataSetChanged()
                            }
                        }

                    }
                })
    }

    /**
     * 选中3级栏目去拉取位置
     */
    fun scrollRecyclerView() {
        // Finds the position of the header whose titleIndex equals the selected chip, falling back
        // to 0 when none matches; with the example layout, chip 1 gives position 4.
        var titleIndex = 0
        mSectionProductList.forEachIndexed { index, productSectionEntity ->
            if (productSectionEntity.isHeader) {
                if (productSectionEntity.titleIndex == mThridCatSelectIndex) {
                    titleIndex = index
                }
            }
        }
        // TopSmoothScroller is handed the target row and scrolled through the section layout
        // manager.
        mTopSmoothScroller.targetPosition = titleIndex
        mSectionLayoutManager.startSmoothScroll(mTopSmoothScroller)
    }

    /**
     * 常用商品列表
     */
    private fun getCommonProductList() {
        // Loads the common products for the tab tagged 0.
        VehicleAppointService.getProductCatUsualList(intent.getStringExtra("marketId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Product>>() {
                    override fun onSucceed(t: ListData<Product>?) {
                        recycler_common.visibility = View.VISIBLE
                        mProductList.clear()
                        if (t?.list != null) {
                            mProductList.addAll(t.list!!)
                        }
                        // The empty view shows only when the list has no products; the other tabs
                        // hide it in changeTab.
                        mProductAdapter.mType = 1
                        mProductAdapter.notifyDataSetChanged()
                        if (mProductList.isEmpty()) {
                            view_common_empty.visibility = View.VISIBLE
                        } else {
                            view_common_empty.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * 搜索
     */
    private fun search() {
        // The keyword is captured when the request starts, so the response can be compared against
        // the text as it is by then.
        val keyWord = et_search.text.toString()
        VehicleAppointService.getProductVagueSearch(intent.getStringExtra("marketId"), keyWord)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Product>>() {
                    override fun onSucceed(t: ListData<Product>?) {
                        // Responses for older text are dropped, so a slow reply cannot overwrite
                        // newer results.
                        if (keyWord != et_search.text.toString()) return
                        mSearchDatas.clear()
                        if (t?.list != null) {
                            mSearchDatas.addAll(t.list!!)
                        }
                        // Only the response for the current text is shown, so the highlight follows
                        // the current text.
                        mSearchAdapter.setKeyword(keyWord)
                        mSearchAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * 获取配置信息
     */
    fun getEntryWx(isAdd: Boolean, position: Int, productInfo: ProductCatInfo) {
        // Both adding a new product and editing a cart entry go through here, and isAdd and
        // position are carried through to the dialog's confirm handler.
        VehicleAppointService.getEntryWx(intent.getStringExtra("marketId"), productInfo.productId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AllConfig>() {
                    // Hands this activity to HttpObserver's showProgressDialog hook, which the
                    // other requests here leave as it is.
                    override fun showProgressDialog(): Context? {
                        return this@ProductSelectActivity
                    }

                    override fun onSucceed(t: AllConfig?) {
                        if (t != null) {
                            showProductInfoDialog(isAdd, t, position, productInfo)
                        }
                    }
                })
    }

    /**
     * 点击商品
     */
    private fun setProductInfo(position: Int, product: Product) {
        // Only the name, id and tName are copied, so a new entry starts without the fields the
        // dialog fills; position is passed on but unused when isAdd is true.
        val productInfo = ProductCatInfo().apply {
            productName = product.name
            productId = product.id
            tName = product.tName
        }
        getEntryWx(true, position, productInfo)
    }

    private fun showProductInfoDialog(isAdd: Boolean, allConfig: AllConfig, position: Int, productInfo: ProductCatInfo) {
        // Each open replaces mProductDialog, so later image uploads reach only the most recently
        // shown dialog.
        mProductDialog = ProductInfoDialog(this, intent.getStringExtra("marketId"), productInfo, allConfig)
        mProductDialog?.show()
        mProductDialog?.setListener(object : ProductInfoDialog.Listener {

            // The confirmed product is appended, or replaces the edited entry, and the whole list is
            // returned right away, so one
            // confirmation ends the screen. finish() only schedules destruction, so the dialog can
            // still be dismissed afterwards.
            override fun onConfirm(productCatEditInfo: ProductCatInfo) {
                // isAdd true appends; false overwrites the entry at position, the index that came
                // from the cart pop-up.
                if (isAdd) {
                    mSelectProductList.add(productCatEditInfo)
                } else {
                    mSelectProductList[position] = productCatEditInfo
                }
                val intent = Intent()
                intent.putExtra("goodsList", mSelectProductList as Serializable)
                this@ProductSelectActivity.setResult(Activity.RESULT_OK, intent)
                finish()
                this@ProductSelectActivity.mProductDialog?.dismiss()
            }
        })

    }

    /**
     * 刷新商品数量
     */
    fun freshGoodNum() {
        // Shows the count in the label, for example two selected items read "已选商品(2)"; the confirm
        // button's color switches on whether any item is selected.
        tv_select_good_num.text = "已选商品(${mSelectProductList.size})"
        if (mSelectProductList.size > 0) {
            tv_confirm.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        } else {
            tv_confirm.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_999999))
        }
    }

    /**
     * Images returned by the picker, in upload order; replaced entirely on each result.
     */
    private var selectImage = ArrayList<LocalMedia>()


    /**
     * 上传图片
     */
    private fun uploadImageData(position: Int) {
        // Stops with a toast when the chosen file is missing, which also ends the upload chain at
        // that image.
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }

        uploadImageData(position, file)
    }


    /**
     * Picks the file that reflects the image's final processing.
     */
    private fun getImagePath(position: Int): String {
        val media = selectImage[position]
        // Cropped but not compressed uses cutPath, anything compressed uses compressPath, and
        // untouched images use path.
        var realPath: String = if (media.isCut && !media.isCompressed) {
            // 裁剪过
            media.cutPath
        } else if (media.isCompressed || media.isCut && media.isCompressed) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            media.compressPath
        } else {
            // 原图
            media.path
        }
        return realPath
    }

    /**
     * 获取原图路径
     */
    private fun getImagePrimaryPath(position: Int): String {
        // The unprocessed path goes into localPath of the uploaded entry, even when a cropped or
        // compressed file was sent.
        val localMedia = selectImage[position]
        return localMedia.path
    }

    /**
     * 上传图片
     */
    fun uploadImageData(position: Int, file: File) {
        // Uploads one file; on success the next index is uploaded, so images go one at a time in
        // selectImage order.
        UploadService.imageBig(file, "entryAppoint")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {

                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }

                    // A null map still shows the success toast but neither updates the dialog nor
                    // moves to the next image.
                    override fun onSucceed(t: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        t?.let {
                            var upload = UploadImageEntity()
                            upload.path = it["url"]
                            upload.url = it["url"]
                            upload.filename = it["filename"] ?: ""
                            // Both path and url take the returned "url", and filename defaults to
                            // "" when absent.
                            upload.localPath = getImagePrimaryPath(position)
                            mProductDialog?.refreshImg(upload)
                            // Example with 3 images: after index 0, 3 ≤ 1 is false, so index 1
                            // uploads; after index 2, 3 ≤ 3 ends the chain.
                            if (selectImage.size <= (position + 1)) return@let
                            uploadImageData(position + 1)
                        }

                    }

                    // A failure only shows a toast, so the images after it are not uploaded.
                    override fun onFailed(e: Throwable, errMsg: String) {
                        ToastUtils.showShort("上传失败")
                    }

                })
    }

    /**
     * 图片返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            188 -> {
                // Only request code 188 is handled, and its picker result replaces any earlier
                // selection.
                val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
                if (selectList.isEmpty()) return
                if (selectList.size > 0) {
                    // Uploading restarts from index 0 over the new selection.
                    selectImage.clear()
                    selectImage.addAll(selectList)
                    uploadImageData(0)
                }
            }
        }
    }
}
