/*
 * Lets the user browse stock by category, pick goods into a cart through keypad dialogs, and then
 * either hand the cart back to the calling screen or turn it into a sales order or a parked order.
 * The "action" extra chooses the mode. In "orderDetail" mode the cart travels in and out through
 * the cache file productList.json plus RESULT_OK. In "parallel", "copy" and "designate" modes a
 * cashier bar adds customer, packaging boxes, advance fees, note with images and settlement
 * accounts. The presenter does all network work and calls back into the return and onLoad methods
 * here. Every cart change goes through refreshGoodView, which in cashier modes recomputes counts
 * and totals through refreshGoodNum and count.
 */
package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.LeftCategoryAdapter
import com.solsarex.saas.adapter.SalesGoodSelectAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.system.SettingSaleActivity
import com.solsarex.saas.module.basic.system.VideoPlayActivity
import com.solsarex.saas.module.basic_version.product.BasicProductAddActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.module.sell.brevity.SalesBrevityDesignatesActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.util.AdapterUtils
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.util.keyboard.KeyBoardHelperBox
import com.solsarex.saas.util.keyboard.KeyboardHelper_OtherFee
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog
import com.solsarex.saas.view.dialog.NoteAndImageInputDialog
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog
import com.solsarex.saas.view.dialog.SalesOrderNoDataDialog
import com.solsarex.saas.view.pop.SalesProductGoodCartPop
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_sales_good_select.*
import java.io.File
import java.io.Serializable

class SalesGoodSelectActivity : PullToRefreshActivity<SalesGoodSelectAdapter, Stock>() {
    /**
     * Customer of the order. Parallel mode and setClear set it to "0" and label it 顾客. checkData
     * refuses to save while it is null or empty. Changing it in onActivityResult also drops
     * advancePaymentAmount.
     */
    internal var customId: String? = null

    /**
     * Shop of the chosen warehouse. It is copied into parked orders by buildDesignateSalesOrder.
     */
    internal var warehouseShopId: String? = null
    /**
     * Warehouse used for every goods query, keypad dialog and cost-price change. It comes from the
     * intent, the global warehouse or a restored order.
     */
    internal var warehouseId: String? = null
    /**
     * Rounding settings. They are read from the intent in orderDetail mode and from SystemSetting
     * in the other modes. They are passed to the keypad dialogs and GoodUtil.getTotalAmount, and
     * stored on the order.
     */
    internal var roundingType: String? = null
    internal var roundingMethod: String? = null
    internal var precision: String? = null
    /**
     * One of "orderDetail", "parallel", "copy" or "designate". It is set once in onInit and
     * decides which bottom bar shows, how cart changes are summarised and what happens after a
     * save.
     */
    private var action: String? = null
    /**
     * Identifies the parked order being edited. Only designate mode reads it from the intent;
     * otherwise it stays 0. saveDesignateData removes the stored entry whose createTime equals
     * this value.
     */
    private var createTime: Long = 0L

    private val presenter by lazy { SalesGoodSelectPresenter(this) }
    /**
     * leftAdapter is built on this same list instance, so the left list is updated by mutating it
     * and calling notifyDataSetChanged. Reassigning the field would leave the adapter on the old
     * list.
     */
    private var categoryList: ArrayList<GoodsCategory> = ArrayList()
    private var leftAdapter: LeftCategoryAdapter = LeftCategoryAdapter(categoryList)
    /**
     * A null value means categories are not loaded yet, and onLoad then fetches categories instead
     * of goods. "common" is the synthetic frequent-goods entry added in returnCategoryListResult.
     */
    private var categoryId: String? = null
    private var categoryName: String? = null
    private var isLoadCategoryFinish = false

    /** 选择商品 **/
    internal var mSelectProductList: ArrayList<GoodsItem> = ArrayList()

    ////////////////////////////////  销售页面参数 ////////////////////////////////
    /** 固定单位 **/
    internal var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    internal var keyboardSaleNew: KeyboardHelper_Sale_New? = null

    /** 是否多结算账户 **/
    var isMultipleAccount = false

    // 结算账户ID （多结算账户为空）
    var accountId: String? = null

    // 账户服务费（多结算账户为空）
    var accountFee: String? = null

    // 结算账户类型（多结算账户为空）
    var accountTypeId: String? = null

    //销售费用
    var saleFeeAmount = 0.0

    // 预收货款金额
    var advancePaymentAmount: String? = null

    // 抹零
    var mFloorAmount: String? = null

    // 是否显示塑箱
    val isOpenPlasticBox = SalesSettingsUtils.isOpenPlasticBox()

    // 包材列表
    val boxList = ArrayList<Box>()

    /*-------------------- Shop_set (org sys params) -------------------- */

    // 是否开启其它费用
    val isOpenExtraCharge = SalesSettingsUtils.isOpenExtraCharge()

    // 其它费用列表
    val otherList = ArrayList<OtherFee>()

    // 是否开启抹零
    val isOpenFloorAmount = SalesSettingsUtils.isOpenFloorAmount()

    // 是否开启销售费用
    val isOpenSaleFee =
        SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_show_sell_fee == "1"

    // 是否允许修改费用
    val isOpenFeeChange =
        SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_fee_can_change == "1"
    /*-------------------- ImageUpload  -------------------- */

    // 选中的图片列表
    private var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()
    // 备注
    private var note: String? = null

    /*-------------------- Account -------------------- */
    // 多结算账户结算账户列表
    var accountList: ArrayList<Account> = ArrayList()
    /**
     * Kept so that upload results and image-picker results (returnUploadImageData and the picker
     * branch of onActivityResult) can reach the dialog that is open.
     */
    private var noteAndImageInputDialog: NoteAndImageInputDialog? = null

    // 收银弹窗
    internal var salesBrevityCashierDialog: SalesBrevityCashierDialog? = null

    /*-------------------- 税控 -------------------*/
    // 是否开启税控
    private val isOpenTax = SystemSetting.isOpenTax()


    companion object {

        // Opens orderDetail mode with an empty cart and request code 100. The caller later finds
        // the chosen goods in productList.json after RESULT_OK.
        fun startActivity(activity: Activity, warehouseId: String?, warehouseShopId: String?,
                          roundingType: String?, roundingMethod: String?, precision: String?,
                          customId: String?) {
            val intent = Intent(activity, SalesGoodSelectActivity::class.java)
            intent.putExtra("warehouse_id", warehouseId)
            intent.putExtra("rounding_type", roundingType)
            intent.putExtra("rounding_method", roundingMethod)
            intent.putExtra("precision", precision)
            intent.putExtra("warehouseShopId", warehouseShopId)
            intent.putExtra("customId", customId)
            intent.putExtra("action", "orderDetail")
            activity.startActivityForResult(intent, 100)
        }

        // Opens orderDetail mode with an existing cart. The list is written to productList.json,
        // which onInit reads back and then deletes. warehouseShopId is not passed, so when
        // warehouseId is non-empty, onInit reads a null shop id from the intent.
        fun startActivity(activity: Activity, product_list: List<GoodsItem>,
                          warehouseId: String?, roundingType: String?, roundingMethod: String?,
                          precision: String?, customId: String?) {
            val intent = Intent(activity, SalesGoodSelectActivity::class.java)
            intent.putExtra("cart_list", product_list as Serializable)
            JsonCacheUtils.saveJsonToCache(activity, "productList.json",
                JsonUtils.toJson(product_list))
            intent.putExtra("warehouse_id", warehouseId)
            intent.putExtra("rounding_type", roundingType)
            intent.putExtra("rounding_method", roundingMethod)
            intent.putExtra("precision", precision)
            intent.putExtra("customId", customId)
            intent.putExtra("action", "orderDetail")
            activity.startActivityForResult(intent, 100)
        }

        // Opens the standalone cashier ("parallel") mode without waiting for a result. Customer,
        // warehouse and rounding come from defaults in onInit.
        fun startActivity(activity: Activity?) {
            val intent = Intent(activity, SalesGoodSelectActivity::class.java)
            intent.putExtra("action", "parallel")
            activity?.startActivity(intent)
        }

        // Opens copy mode. The given order pre-fills customer, goods, boxes, fees, note and
        // accounts through updateCopyView.
        fun startActivityForCopy(activity: Activity, salesOrder: SalesOrder) {
            val intent = Intent(activity, SalesGoodSelectActivity::class.java)
            intent.putExtra("action", "copy")
            intent.putExtra("salesOrder", salesOrder as Serializable)
            activity.startActivity(intent)
        }

        // Opens a stored parked order by its creation time. A null time is put as a null extra,
        // which getLongExtra in onInit reads as the default 0.
        fun startActivity(activity: Activity, create_time: Long?) {
            val intent = Intent(activity, SalesGoodSelectActivity::class.java)
            intent.putExtra("action", "designate")
            intent.putExtra("create_time", create_time as Serializable?)
            activity.startActivity(intent)
        }
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        // Two-column goods grid. The SpacesItemDecoration added in onInit also uses span count 2.
        return GridLayoutManager(this, 2)
    }

    override fun onCreateAdapter(): SalesGoodSelectAdapter {
        return SalesGoodSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        //沉浸式状态栏
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        // 适配刘海屏
        var statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // Some devices report a height of 0, so 28 px is used as a fallback. The spacer view keeps
        // content below the translucent status bar.
        statusBarHeight = if (statusBarHeight == 0) 28 else statusBarHeight
        val view_status = findViewById<View>(R.id.view_status)
        val params = view_status.layoutParams as LinearLayout.LayoutParams
        params.height = statusBarHeight
        view_status.layoutParams = params
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "选择商品"
        toolbar_title.setOnClickListener {
            SettingSaleActivity.start(this)
        }
        // The pick-up button label shows how many parked orders are stored. saveDesignateData and
        // the parked-order screen result refresh it.
        tv_order_pick_up.text = "取单(${SpEntityUtil.getParallelOrderList().size})"
        tv_order_placement.setOnClickListener {
            // The empty-cart check comes before the double-click guard, so a rejected tap does not
            // use up the debounce window.
            if (mSelectProductList.isEmpty()) {
                ToastUtil.show("请先选择商品")
                return@setOnClickListener
            }
            if (ClickUtils.isFastDoubleClick(R.id.tv_order_placement)) return@setOnClickListener
            saveParallelOrder()
        }
        tv_order_pick_up.setOnClickListener { SalesBrevityDesignatesActivity.start(this) }
        val w_id = intent.getStringExtra("warehouse_id")
        // With no warehouse in the intent, both ids come from the globally selected warehouse.
        // Otherwise both are taken from the intent extras.
        if (TextUtils.isEmpty(w_id)) {
            warehouseShopId = SpEntityUtil.getGlobalWarehouse()?.shop_id
            warehouseId = SpEntityUtil.getGlobalWarehouse()?.warehouse_id
        } else {
            warehouseShopId = intent.getStringExtra("warehouseShopId")
            warehouseId = intent.getStringExtra("warehouse_id")
        }
        action = intent.getStringExtra("action")
        when (action) {
            "copy" -> {
                ll_bottom.visibility = View.VISIBLE
                rl_bottom.visibility = View.GONE
                // Copy mode uses the system rounding settings, not those stored in the copied
                // order. updateCopyView then replaces the customer, warehouse, goods, boxes, fees
                // and accounts.
                roundingType = SystemSetting.getRoundingType()
                roundingMethod = SystemSetting.getRoundingMethod()
                precision = SystemSetting.getPrecision()
                updateCopyView(intent.getSerializableExtra("salesOrder") as SalesOrder?)
                // 请求塑箱列表
                if (isOpenPlasticBox) {
                    presenter.getBoxList()
                }
                // The box row shows when the feature is on or when the restored order already
                // carries boxes. This reads boxList as updateCopyView left it, before any box list
                // from getBoxList is applied.
                ll_box.visibility = if (isOpenPlasticBox || boxList.isNotEmpty()) View.VISIBLE else
                    View.GONE
                ll_other_fee.visibility = if (isOpenExtraCharge || otherList.isNotEmpty()) View.VISIBLE
                else View.GONE
                val params2 = rl_note.layoutParams as RelativeLayout.LayoutParams
                // The note area takes the screen width minus 228 dp, leaving room for the controls
                // beside it.
                params2.width = DensityUtil.getWidth() - DensityUtil.dip2px(this, 228f)
            }
            "parallel" -> {
                ll_bottom.visibility = View.VISIBLE
                rl_bottom.visibility = View.GONE
                roundingType = SystemSetting.getRoundingType()
                roundingMethod = SystemSetting.getRoundingMethod()
                precision = SystemSetting.getPrecision()
                // A new cashier order starts with the walk-in customer "0". The warehouse is
                // forced to the global warehouse even if the intent carried one.
                customId = "0"
                tv_custom_name.text = "顾客"
                warehouseId = SpEntityUtil.getGlobalWarehouse()?.warehouse_id
                // These calls run with an empty cart and empty lists, so the labels start in their
                // empty state and totals are computed once.
                setBoxAttr()
                setOtherFeeAttr()
                refreshGoodNum()
                // 请求塑箱列表
                if (isOpenPlasticBox) {
                    presenter.getBoxList()
                }
                ll_box.visibility = if (isOpenPlasticBox || boxList.isNotEmpty()) View.VISIBLE else
                    View.GONE
                ll_other_fee.visibility = if (isOpenExtraCharge || otherList.isNotEmpty()) View.VISIBLE
                else View.GONE
                val params2 = rl_note.layoutParams as RelativeLayout.LayoutParams
                params2.width = DensityUtil.getWidth() - DensityUtil.dip2px(this, 228f)
            }
            "orderDetail" -> {
                ll_bottom.visibility = View.GONE
                rl_bottom.visibility = View.VISIBLE
                roundingType = intent.getStringExtra("rounding_type")
                roundingMethod = intent.getStringExtra("rounding_method")
                precision = intent.getStringExtra("precision")
                customId = intent.getStringExtra("customId")
                // The cart handed over by the caller is read from the cache file and the file is
                // then deleted. A later read of productList.json therefore only sees a list
                // written after this point.
                val productList = JsonUtils.parseList(JsonCacheUtils.loadJsonFromCache(this,
                    "productList.json"), GoodsItem::class.java)
                mSelectProductList.clear()
                if (productList != null) {
                    mSelectProductList.addAll(productList)
                }
                JsonCacheUtils.deleteJsonFromCache(this, "productList.json")
                refreshGoodView()
            }
            "designate" -> {
                createTime = intent.getLongExtra("create_time", 0L)
                ll_bottom.visibility = View.VISIBLE
                rl_bottom.visibility = View.GONE
                roundingType = SystemSetting.getRoundingType()
                roundingMethod = SystemSetting.getRoundingMethod()
                precision = SystemSetting.getPrecision()
                // Every stored parked order whose createTime matches is applied in turn, so the
                // last match decides the restored state. With no match the screen starts empty.
                for (parallelOrder in SpEntityUtil.getParallelOrderList()) {
                    if (parallelOrder.createTime == createTime) {
                        updateCopyView(JsonUtils.parse(parallelOrder.salesOrderJson, SalesOrder::class.java))
                    }
                }
                // 请求塑箱列表
                if (isOpenPlasticBox) {
                    presenter.getBoxList()
                }
                ll_box.visibility = if (isOpenPlasticBox || boxList.isNotEmpty()) View.VISIBLE else
                    View.GONE
                ll_other_fee.visibility = if (isOpenExtraCharge || otherList.isNotEmpty()) View.VISIBLE
                else View.GONE
                val params2 = rl_note.layoutParams as RelativeLayout.LayoutParams
                params2.width = DensityUtil.getWidth() - DensityUtil.dip2px(this, 228f)
            }
        }
        // Emoji are filtered out of the search box. Pressing the keyboard's search action reloads
        // the first page with the current text.
        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                onLoad(false)
                true
            } else {
                false
            }
        }
        //扫码按钮
        img_bar_code_scan.setOnClickListener {
            // The cart is written to productList.json before the scan screen opens, because the
            // cart is passed on through that file.
            val productListJson = JsonUtils.toJson(mSelectProductList)
            JsonCacheUtils.saveJsonToCache(this, "productList.json", productListJson)
            ScanGoodSelectActivity.startActivity(this, action == "orderDetail",
                warehouseId, roundingType, roundingMethod, precision, customId)
        }

        // The video tip shows until the user closes it. Closing stores false under
        // "sp_is_sales_video_show", so the tip stays hidden on later visits.
        rl_video_tip.visibility =
            if (SpUtils.getBoolean("sp_is_sales_video_show", true)) View.VISIBLE else View.GONE
        tv_video_tip.setOnClickListener {
            VideoPlayActivity.start(this, 4)
        }
        iv_close_video_tip.setOnClickListener {
            SpUtils.put("sp_is_sales_video_show", false)
            rl_video_tip.visibility = View.GONE
        }

        AdapterUtils.bindEmpty(this, leftAdapter)

        // Category左侧列表
        leftAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A category tap selects it, redraws the highlight and reloads from the first
                // page, which clears any paged goods of the previous category.
                categoryId = categoryList[position].cat_id
                categoryName = categoryList[position].name
                leftAdapter.mSelectId = categoryId
                leftAdapter.notifyDataSetChanged()
                onLoad(false)
            }
        })
        rv_left.layoutManager = LinearLayoutManager(this)
        // mType is set before the adapter is attached, so the first bind already uses type 1.
        leftAdapter.mType = 1
        rv_left.adapter = leftAdapter

        // 12 dp spacing between the two grid columns and rows, including the outer edges.
        recyclerView.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(12f), true))

        // 添加商品
        tv_product_add.setOnClickListener {
            // The synthetic "common" category has no real category behind it, so no category is
            // pre-filled in that case.
            BasicProductAddActivity.start(this, null,
                if (categoryId == "common") null else categoryId,
                if (categoryId == "common") null else categoryName
            )
        }

        tv_select_good_num.setOnClickListener {
            if (mSelectProductList.size > 0) showGoodCartPop()
        }

        tv_confirm.setOnClickListener {
            // The confirm button only acts in orderDetail mode. It writes the cart to
            // productList.json, returns RESULT_OK and closes.
            if ("orderDetail" == action) {
                val productListJson = JsonUtils.toJson(mSelectProductList)
                JsonCacheUtils.saveJsonToCache(this@SalesGoodSelectActivity, "productList.json",
                    productListJson)
                setResult(RESULT_OK)
                finish()
            }
        }
        rl_shopping_cart.setOnClickListener {
            if (mSelectProductList.size > 0) showGoodCartPop()
        }
        ll_box.setOnClickListener {
            if (!isOpenPlasticBox) return@setOnClickListener
            showBoxDialog()
        }
        ll_other_fee.setOnClickListener {
            if (!isOpenExtraCharge) return@setOnClickListener
            // The dialog does not open here. The presenter fetches payment types first, and
            // returnOtherFeeList opens the dialog because isShowDialog is true.
            presenter.getPaymentTypeList(true)
        }

        rl_note.setOnClickListener {
            showNoteAndImageInputDialog()
        }
        rl_custom.setOnClickListener { CustomerListActivity.start(this) }
        // Checkout is delegated to SalesCashierClickListener. It works on this activity's state
        // through the internal members such as checkData, saveOrder and salesBrevityCashierDialog.
        rl_save.setOnClickListener(SalesCashierClickListener(this))
    }

    /**
     * Takes one of three paths. With no category yet, it stops the refresh spinner and requests
     * categories; returnCategoryListResult then calls onLoad again with a category set. "common"
     * loads frequent goods in one request, ignoring paging and the search text. Any other category
     * loads a page of 15 filtered by the search text and category, for the current warehouse and
     * customer.
     */
    override fun onLoad(isLoadMore: Boolean) {
        if (categoryId == null) {
            swipeRefreshLayout.isRefreshing = false
            presenter.getCategoryAllList(warehouseId)
            return
        }
        if (categoryId == "common") {
            presenter.getCommonGoodList(warehouseId, customId)
            return
        }
        presenter.getSelfGoodList(listData.getPageStart(isLoadMore), 15, warehouseId,
            et_search.text.toString(), categoryId, "1", null, null, null, null, customId)
    }

    /**
     * Result of the unpaged frequent-goods request. The add-product button shows only when the
     * returned list is non-empty.
     */
    fun onLoadGoodsSuccess(list: List<Stock>) {
        if (swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = false
        }
        onLoadSuccess(list)
        if (list.isEmpty()) {
            tv_product_add.visibility = View.GONE
        } else {
            tv_product_add.visibility = View.VISIBLE
        }
        adapter.setEmptyView(getEmptyView())
    }

    /**
     * Result of a paged request. A page shorter than 15 ends load-more. For example, 15 items
     * leave paging open and 7 items close it. The add-product button follows the accumulated list,
     * not only this page.
     */
    fun onLoadGoodsSuccess(start: Int, t: List<Stock>?) {
        val listData: ListData<Stock> = ListData()
        listData.start = start
        listData.list = t as ArrayList<Stock>
        onLoadSuccess(listData)
        if (t.size < 15) {
            adapter.loadMoreModule.loadMoreEnd(false)
        }
        if (list.isNullOrEmpty()) {
            tv_product_add.visibility = View.GONE
        } else {
            tv_product_add.visibility = View.VISIBLE
        }
        adapter.setEmptyView(getEmptyView())
    }

    /**
     * 返回商品分类列表，并在第二位插入常用商品
     */
    fun returnCategoryListResult(t: List<GoodsCategory>) {
        // Rebuilds the left list in place. "common" goes to index 1 after the first real category,
        // or to index 0 when there are none. For example, [A, B] becomes [A, common, B]. The first
        // entry is auto-selected only while categoryId is still null, and the goods load then
        // follows.
        categoryList.clear()
        categoryList.addAll(t)
        if (categoryList.isNotEmpty()) {
            categoryList.add(1, GoodsCategory("common", "常用商品"))
        } else {
            categoryList.add(0, GoodsCategory("common", "常用商品"))
        }
        if (categoryId == null && categoryList.isNotEmpty()) {
            categoryId = categoryList[0].cat_id
            categoryName = categoryList[0].name
            leftAdapter.mSelectId = categoryId
        }
        leftAdapter.notifyDataSetChanged()
        this.categoryId?.let { onLoad(false) }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The cap counts cart lines, not quantities, and is checked before any dialog opens. The
        // 101st tap therefore only shows a toast.
        if (mSelectProductList.size >= 100) {
            ToastUtil.show("最多只能添加100个商品")
            return
        }
        val stock = adapter.getItem(position) as Stock
        // 固定单位
        if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
            stock.useExternalSuggestPrice = false
            if (TextUtils.isEmpty(stock.batch_number) && stock.is_batch_sell == "0") {
                stock.suggest_price =
                    stock.unit_list.find { it.level == "1" }?.suggest_price ?: "0"
            } else {
                if (BigDecimalUtils.greaterOther(stock.suggest_price, 0)) {
                    stock.useExternalSuggestPrice = true
                } else {
                    stock.suggest_price =
                        stock.unit_list.find { it.level == "1" }?.suggest_price ?: "0"
                }
            }
        }
        showProductEditDialog(stock)
    }

    /**
     * Opens the keypad dialog that fits the pricing type. Each confirm appends a new GoodsItem, so
     * picking the same stock twice gives two cart lines.
     */
    private fun showProductEditDialog(stock: Stock) {
        // 固定单位/固定规格
        if (TransformUtil.isFixedMultiUnit(stock.ifFixed)) {
            keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
            val fixDialog = keyBoardHelperMultiUnit?.createDialog(this@SalesGoodSelectActivity, false, stock,
                SalesSettingsUtils.isSubtotalsModified(), warehouseId, roundingType,
                roundingMethod, precision, customId)
            fixDialog?.show()
            keyBoardHelperMultiUnit?.onClickListener =
                object : KeyBoardHelperMultiUnit.OnClickListener {
                    override fun onConfirm(item: GoodsItem) {
                        mSelectProductList.add(item)
                        refreshGoodView()
                    }
                }
        } else { // 多规格商品&散称商品
            keyboardSaleNew = KeyboardHelper_Sale_New()
            val cDialog =
                keyboardSaleNew?.createDialog(this@SalesGoodSelectActivity, stock, warehouseId,
                    roundingType, roundingMethod, precision, customId)
            cDialog?.show()
            keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun onConfirm(goodsItem: GoodsItem) {
                    mSelectProductList.add(goodsItem)
                    refreshGoodView()
                }

                override fun remove(goodsItem: GoodsItem) {
                }
            })
        }
    }

    /**
     * The single refresh path after any cart change. It hands the cart to the grid adapter so
     * cards can show selection. orderDetail mode only sums line amounts; for example, "3.5" and
     * "2.25" show 5.75 with "已选(2)". Other modes go through refreshGoodNum and count.
     */
    internal fun refreshGoodView() {
        (adapter as SalesGoodSelectAdapter).productSelectList = mSelectProductList
        adapter.notifyDataSetChanged()
        if ("orderDetail" == action) {
            var amount = 0.00
            for (goodsItem in mSelectProductList) {
                amount += NumberUtils.toDouble(goodsItem.amount)
            }
            val amountText = NumberUtils.toStringDecimal(amount)
            tv_total_amount.text = amountText.formatMoneyText(true, 0.5f, false)
            tv_select_good_num.text = "已选(" + mSelectProductList.size + ")"
        } else {
            refreshGoodNum()
        }
    }

    /**
     * 刷新底部数量，件数和重量都有值时添加换行
     */
    private fun refreshGoodNum() {
        // With goods in the cart, the label lists the piece count and net weight, joined by a
        // newline when both are non-zero. For example, 3 pieces and 1.2 weight give "3件\n1.2" plus
        // the weight unit, and both zero give "0件". With an empty cart, the empty tip shows and
        // the cart icon and save button hide.
        if (mSelectProductList.size > 0) {
            val stringBuilder = StringBuilder()
            if (NumberUtils.toDouble(GoodUtil.getTotalCount(mSelectProductList)) == 0.0 && NumberUtils.toDouble(
                    GoodUtil.getTotalNetWeight2(mSelectProductList)) == 0.0
            ) {
                stringBuilder.append("0件")
            } else {
                if (NumberUtils.toDouble(GoodUtil.getTotalCount(mSelectProductList)) != 0.0) {
                    stringBuilder.append(NumberUtils.toStringDecimal(GoodUtil.getTotalCount(
                        mSelectProductList)))
                    stringBuilder.append("件")
                }
                if (NumberUtils.toDouble(GoodUtil.getTotalNetWeight2(mSelectProductList)) != 0.0) {
                    if (stringBuilder.isNotEmpty()) stringBuilder.append("\n")
                    stringBuilder.append(NumberUtils.toStringDecimal(GoodUtil.getTotalNetWeight2(
                        mSelectProductList)))
                    stringBuilder.append(UnitUtils2.getWeightUnit())
                }
            }
            tv_total_number.text = stringBuilder
            tv_select_num.text = mSelectProductList.size.toString()
            if (tv_product_empty_tip.visibility == View.VISIBLE) {
                tv_product_empty_tip.visibility = View.GONE
            }
            if (rl_shopping_cart.visibility == View.GONE) {
                rl_shopping_cart.visibility = View.VISIBLE
            }
            if (rl_save.visibility == View.GONE) {
                rl_save.visibility = View.VISIBLE
            }
        } else {
            if (tv_product_empty_tip.visibility == View.GONE) {
                tv_product_empty_tip.visibility = View.VISIBLE
            }
            if (rl_shopping_cart.visibility == View.VISIBLE) {
                rl_shopping_cart.visibility = View.GONE
            }
            if (rl_save.visibility == View.VISIBLE) {
                rl_save.visibility = View.GONE
            }
        }
        // Runs for both empty and non-empty carts, so clearing the cart also resets the fee and
        // the totals.
        count()
    }

    private fun countSalesFee() {
        // With multiple accounts, the fee is the sum of each account's service_amount. With one
        // account, the fee is taken from GoodUtil.getSaleAccountFee on the order total only when
        // that total is not negative and the account is not "credit"; otherwise it is 0. When the
        // setting is off, the fee is always 0.
        if (isOpenSaleFee) {
            var amount = 0.0
            if (isMultipleAccount) {
                accountList.forEach {
                    amount += NumberUtils.toDouble(it.service_amount)
                }
            } else if (getOrderTotalAmount() >= 0 && accountTypeId != "credit") {
                amount = GoodUtil.getSaleAccountFee(NumberUtils.toString(getOrderTotalAmount()), accountFee)
            }
            saleFeeAmount = amount
        } else {
            saleFeeAmount = 0.0
        }
    }

    /**
     * The fee is recomputed first, so the cashier dialog receives the current value before it
     * recomputes. The bottom total passes true for both flags, so the floor and advance amounts
     * are not taken off the shown figure.
     */
    fun count() {
        // 重新计算费用
        countSalesFee()
        salesBrevityCashierDialog?.let {
            it.saleFeeAmount = saleFeeAmount
            it.countAllAmount()
        }
        tv_brevity_total_amount.text =
            NumberUtils.toStringDecimal(getOrderTotalAmount(true, true)).formatMoneyText(
                withMoneySymbol = false
            )
    }

    /**
     * Passing true for a flag passes 0 in place of the floor amount or the advance amount. Tax is
     * summed over the cart only when tax control is on. For example, with mFloorAmount "0.3" and
     * no flags, 0.3 is handed to GoodUtil.getTotalAmount.
     */
    fun getOrderTotalAmount(isFloor: Boolean? = false, isAdvancePayment: Boolean? = false): Double {
        //税控
        var LotteryAmount = 0.0
        if (isOpenTax) {
            mSelectProductList.forEach {
                LotteryAmount += NumberUtils.toDouble(it.tax_amount)
            }
        }
        return GoodUtil.getTotalAmount(roundingType, roundingMethod, precision,
            mSelectProductList, boxList, otherList, if (isFloor == true) 0.0 else
                NumberUtils.toDouble(mFloorAmount), 0.0, LotteryAmount, if (isAdvancePayment == true) 0.0 else
                NumberUtils.toDouble(advancePaymentAmount))
    }

    internal fun showDeleteGoodDialog(pop: SalesProductGoodCartPop, position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // The popup shows this same list, so removing by position here and notifying its
                // adapter keeps both in step. The popup closes once the last line is gone.
                mSelectProductList.removeAt(position)
                pop.getAdapter().notifyDataSetChanged()
                if (mSelectProductList.isEmpty()) pop.dismiss()
                else pop.refreshGoodView()
                refreshGoodView()
                dialog.dismiss()
            }
        })
    }

    internal fun showClearGoodDialog(pop: SalesProductGoodCartPop) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定清空商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // Clears the shared cart, closes the popup and refreshes totals through
                // refreshGoodView.
                mSelectProductList.clear()
                pop.dismiss()
                refreshGoodView()
                dialog.dismiss()
            }
        })
    }

    private fun showGoodCartPop() {
        if (mSelectProductList.size > 0) {
            // The arrow next to the summary label points down while the popup is open and is set
            // back to up on dismiss. In cashier modes the popup top sits 48 dp below the top of
            // the bottom bar.
            if ("orderDetail" == action) {
                tv_select_good_num.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.ic_arrow_down8, 0)
            } else {
                tv_total_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.ic_arrow_down8, 0)
            }
            val goodCartPoptopY = if ("orderDetail" == action) {
                rl_bottom.top
            } else {
                ll_bottom.top + DensityUtil.dip2px(this, 48f)
            }
            val salesProductGoodCartPop = SalesProductGoodCartPop(this, 0,
                mSelectProductList, goodCartPoptopY)
            salesProductGoodCartPop.showAtLocation(if ("orderDetail" == action) rl_bottom else
                ll_bottom, Gravity.TOP, 0, 0)
            salesProductGoodCartPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    if ("orderDetail" == action) {
                        tv_select_good_num.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.ic_arrow_up8, 0)
                    } else {
                        tv_total_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.ic_arrow_up8, 0)
                    }
                }
            })
            // Row actions in the popup go through SalesGoodCartPopListener, which gets both this
            // activity and the popup.
            salesProductGoodCartPop.setListener(SalesGoodCartPopListener(this, salesProductGoodCartPop))
        }
    }

    /**
     * 塑箱列表返回，保留已填写的数量和押金
     * @param list :Box
     */
    fun returnBoxData(list: List<Box>) {
        // On the first load the server list is taken as is. On later loads each incoming box takes
        // the count and deposit of the stored box with the same metarial_id, and then the stored
        // list is replaced. For example, a stored count of 5 for material M carries over, while a
        // stored box missing from the new list is dropped.
        if (boxList.isNullOrEmpty()) {
            boxList.addAll(list)
        } else {
            list.forEach { box ->
                for (i in 0 until boxList.size) {
                    if (boxList[i].metarial_id == box.metarial_id) {
                        box.count = boxList[i].count
                        box.deposit = boxList[i].deposit
                        break
                    }
                }
            }
            boxList.clear()
            boxList.addAll(list)
        }
        setBoxAttr()
        count()
    }

    private fun showBoxDialog() {
        val helper = KeyBoardHelperBox(this, boxList)
        helper.onClickListener = object : KeyBoardHelperBox.OnClickListener {
            override fun onConfirm(list: List<Box>, number: Int?, amount: Double?) {
                boxList.clear()
                boxList.addAll(list)
                setBoxAttr()
                count()
            }
        }
        helper.show()
    }

    /**
     * Keeps only fees whose payment_type matches an offered payment type id. The result follows
     * the order of the offered list and holds at most one fee per type. A fee whose type is no
     * longer offered is removed before totals are recomputed.
     */
    fun returnOtherFeeList(list: List<PaymentType>, isShowDialog: Boolean) {
        val dList = ArrayList<OtherFee>()
        for (paymentType in list) {
            for (otherFee in otherList) {
                if (paymentType.payment_type_id == otherFee.payment_type) {
                    dList.add(otherFee)
                    break
                }
            }
        }
        otherList.clear()
        otherList.addAll(dList)
        setOtherFeeAttr()
        count()
        if (isShowDialog) {
            showOtherFeeDialog(list)
        }
    }

    private fun setBoxAttr() {
        // The count label greys out when every box count parses to 0. Otherwise it shows the total
        // box count from GoodUtil.
        val isOpen = boxList.any { NumberUtils.toInt(it.count) != 0 }
        if (!isOpen) {
            tv_box_count_label.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            tv_box_count.visibility = View.GONE
        } else {
            tv_box_count_label.setTextColor(ContextCompat.getColor(this, R.color.color_4B5563))
            tv_box_count.visibility = View.VISIBLE
            tv_box_count.text = "${GoodUtil.getBoxTotalCount(boxList)}个"
        }
    }

    private fun setOtherFeeAttr() {
        // With no fees, the label reads 垫付费用 in the grey colour. Otherwise it reads 垫付 and shows
        // the advance total prefixed with ¥.
        if (otherList.isEmpty()) {
            tv_other_fee_amount_label.text = "垫付费用"
            tv_other_fee_amount_label.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            tv_other_fee_amount.visibility = View.GONE
        } else {
            tv_other_fee_amount_label.text = "垫付"
            tv_other_fee_amount_label.setTextColor(ContextCompat.getColor(this, R.color.color_4B5563))
            tv_other_fee_amount.visibility = View.VISIBLE
            tv_other_fee_amount.text = "¥" + NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList))
        }
    }

    private fun showOtherFeeDialog(list: List<PaymentType>) {
        val helper = KeyboardHelper_OtherFee()
        // The dialog edits a copy of the fee entries and replaces otherList only on confirm.
        // Cancelling leaves the current fees and totals as they are.
        helper.createDialog(this, list, otherList).show()
        helper.setOnClickListener(object : KeyboardHelper_OtherFee.OnClickListener {
            override fun onConfirm(list: List<OtherFee>, amount: Double?) {
                otherList.clear()
                otherList.addAll(list)
                setOtherFeeAttr()
                count()
            }
        })
    }

    /**
     * 备注
     */
    private fun showNoteAndImageInputDialog() {
        // The dialog starts from the current note and images. Its result replaces both and updates
        // the label through setNoteAttr.
        noteAndImageInputDialog = NoteAndImageInputDialog(this, note, uploadImageList)
        noteAndImageInputDialog?.setRightListener(object : NoteAndImageInputDialog.RightListener {
            override fun onClick(noteInput: String, uploadImageListInput: ArrayList<UploadImageEntity>) {
                this@SalesGoodSelectActivity.note = noteInput
                uploadImageList.clear()
                uploadImageList.addAll(uploadImageListInput)
                setNoteAttr()
            }
        })
        noteAndImageInputDialog?.show()
    }

    private fun setNoteAttr() {
        val tv_note_label = findViewById<TextView>(R.id.tv_note_label)
        // The label shows the note itself. With no note it shows 修改备注 when images exist and 添加备注
        // when nothing is set.
        if (!note.isNullOrEmpty()) {
            tv_note_label.text = note
        } else {
            if (uploadImageList.isNotEmpty()) {
                tv_note_label.text = "修改备注"
            } else {
                tv_note_label.text = "添加备注"
            }
        }
    }

    /**
     * These three methods relay between the note dialog and the presenter. The dialog asks for
     * permission checks and uploads here, and upload results go back to the dialog by image
     * position.
     */
    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        presenter.judgePermission(uploadImageList)
    }

    fun uploadImageData(position: Int, imageFile: File) {
        presenter.uploadImageData(position, imageFile)
    }

    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        noteAndImageInputDialog?.returnUploadImageData(isSuccess, position, t?.toMutableMap())
    }

    /**
     * Runs the pre-save checks in order and returns false as soon as one fails or opens a dialog.
     * The dialogs that allow continuing call saveOrder or checkData again themselves. A settlement
     * account is required only for offline orders with no advance payment. With multiple accounts,
     * at least one account must have a non-zero price.
     */
    internal fun checkData(isOnlineOrder: Boolean): Boolean {
        if (mSelectProductList.isEmpty()) {
            ToastUtil.show("请先选择商品")
            return false
        }
        if (customId.isNullOrEmpty()) {
            ToastUtil.show("请选择客户")
            return false
        }
        if (!isOnlineOrder && NumberUtils.toDouble(advancePaymentAmount) == 0.0) {
            if (isMultipleAccount) {
                val isOpen = accountList.any { NumberUtils.toDouble(it.price) != 0.0 }
                if (!isOpen) {
                    ToastUtil.show("请填写结算账户")
                    return false
                }
            } else {
                if (accountId == null) {
                    ToastUtil.show("请填写结算账户")
                    return false
                }
            }
        }

        // 按单位卖
        // 散称商品
        // 校称商品
        // 扫码的称重商品
        val zeroWeightNameList: ArrayList<String?> = ArrayList()
        val zeroWeighstIndexList: ArrayList<Int> = ArrayList()
        zeroWeightNameList.clear()
        zeroWeighstIndexList.clear()
        // Flags lines with no usable quantity. Fixed and fixed multi-unit lines need packageValue
        // above 0. Bulk lines need a weight above 0. Calibration lines are flagged only when
        // weight, packageValue and tare are all 0. The names go to the dialog, and the positions
        // are kept for deletion.
        mSelectProductList.forEachIndexed { index, item ->
            if (item.isFixed() || TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                // 固定单位
                val packageValue = NumberUtils.toDouble(item.packageValue)
                if (packageValue <= 0) {
                    zeroWeightNameList.add(item.name)
                    zeroWeighstIndexList.add(index)
                }
            } else {
                if (TransformUtil.isBulk(item.ifFixed)) {
                    val weight = NumberUtils.toDouble(item.weight)
                    if (weight <= 0) {
                        zeroWeightNameList.add(item.name)
                        zeroWeighstIndexList.add(index)
                    }
                } else if (TransformUtil.isCalibration(item.ifFixed)) {
                    val weight = NumberUtils.toDouble(item.weight)
                    val packageValue = NumberUtils.toDouble(item.packageValue)
                    val tare = NumberUtils.toDouble(item.tare)
                    if (weight == 0.0 && packageValue == 0.0 && tare == 0.0) {
                        zeroWeightNameList.add(item.name)
                        zeroWeighstIndexList.add(index)
                    }
                }
            }
        }
        if (zeroWeightNameList.isNotEmpty()) {
            val salesOrderNoDataDialog =
                SalesOrderNoDataDialog.newInstance(zeroWeightNameList, false)
            salesOrderNoDataDialog.setRightListener(object :
                SalesOrderNoDataDialog.PositiveListener {
                override fun OnClick() { //删除无数量的商品
                    // Deletes from the highest index down, so earlier positions stay valid. For
                    // example, indexes [1, 3] remove 3 and then 1. After deletion, checkData runs
                    // again before saveOrder, because the remaining lines may still fail later
                    // checks.
                    for (i in zeroWeighstIndexList.size - 1 downTo 0) {
                        val index = zeroWeighstIndexList[i]
                        if (index in 0 until mSelectProductList.size) mSelectProductList.removeAt(index)
                    }
                    refreshGoodView()
                    setBoxAttr()
                    if (mSelectProductList.isNotEmpty()) {
                        if (checkData(isOnlineOrder)) {
                            saveOrder(isOnlineOrder)
                        }
                    } else {
                        ToastUtil.show("请先选择商品")
                    }
                }
            })
            salesOrderNoDataDialog.show(supportFragmentManager, "dialog")
            return false
        }
        // 需要调整成本价的商品，弹出调整价格弹窗
        val adjustProductList = checkProductCostPrice()
        if (adjustProductList.isNotEmpty()) {
            showCostPriceAdjustDialog(adjustProductList)
            return false
        }

        // 低于预警价时限制保存或提示
        val warnEntity = GoodUtil.getWarningList2(mSelectProductList)
        // A price below the cost warning limit blocks saving with only an OK button. A price below
        // the plain warning limit asks for confirmation, and confirming goes straight to
        // saveOrder.
        if (!TextUtils.isEmpty(warnEntity.lowerWarningLimitOutName)) {
            showGoodWarnDialog(true, warnEntity.lowerWarningLimitOutName, isOnlineOrder)
            return false
        }
        if (!TextUtils.isEmpty(warnEntity.lowerWarningNoLimitOutName)) {
            showGoodWarnDialog(false, warnEntity.lowerWarningNoLimitOutName, isOnlineOrder)
            return false
        }
        return true
    }

    /**
     * 商品销售单价低于预警价
     * @param isLimit :
     * @param nameList :
     * @param isOnlineOrder :
     */
    private fun showGoodWarnDialog(isLimit: Boolean, nameList: String?, isOnlineOrder: Boolean) {
        val builder = MaterialDialog.Builder(this).title("提示")
        if (isLimit) {
            val content = String.format("%s的销售单价低于成本预警价，请修改销售单价", nameList)
            builder.content(content).positiveText("确定")
        } else {
            val content = String.format("%s的销售单价低于预警价，是否继续开单？", nameList)
            builder.content(content).positiveText("确定").negativeText("取消")
                .onPositive { _, _ -> saveOrder(isOnlineOrder) }
        }
        builder.show()
    }

    /**
     * 需要调整成本价的商品
     */
    private fun checkProductCostPrice(): ArrayList<GoodsItem> {
        val adjustProductList = ArrayList<GoodsItem>()
        mSelectProductList.forEach {
            if (GoodUtil.isAdjustCostPrice(it.cost_price)) {
                adjustProductList.add(it)
            }
        }
        // The LinkedHashSet drops repeated items by equality while keeping the first-seen order.
        return ArrayList(LinkedHashSet(adjustProductList))
    }

    private fun showCostPriceAdjustDialog(adjustProductList: ArrayList<GoodsItem>) {
        val costPriceAdjustDialog = CostPriceAdjustDialog.newInstance(adjustProductList)
        costPriceAdjustDialog.setRightListener(object : CostPriceAdjustDialog.RightListener {
            override fun onClick(data: List<GoodsItem>) {
                val params = StockChangeSaveParams()
                val products = ArrayList<StockChangeProductParams>()
                // Each adjusted line becomes a zero-quantity stock change in the current
                // warehouse. Its cost price goes through UnitUtils.getPriceWithUnitInverse, with
                // fixed and fixed multi-unit lines flagged for the conversion. The change is dated
                // today with state "0".
                data.forEachIndexed { _, goodsItem ->
                    val product = StockChangeProductParams()
                    product.product_id = goodsItem.product_id
                    product.warehouse_id = warehouseId
                    product.quantity = "0"
                    val costPriceStr = NumberUtils.toStringDecimal(
                        UnitUtils.getPriceWithUnitInverse(
                            TransformUtil.isFixedMultiUnit(goodsItem.ifFixed) || // 固定单位
                                    TransformUtil.isFixed(goodsItem.ifFixed),
                            goodsItem.cost_price_adjust
                        ))
                    product.cost_price = costPriceStr
                    products.add(product)
                }
                params.tdate = TimeUtil.getDate()
                params.state = "0"
                params.products = products
                presenter.saveStockChange(params)
            }
        })
        costPriceAdjustDialog.show(supportFragmentManager, "dialog")
    }

    fun returnStockChangeResult(adjustProducts: MutableList<StockChangeProductParams>?) {
        // Every cart line with a matching product_id takes the saved cost price, not just the
        // first one.
        adjustProducts?.forEach { adjustProduct ->
            mSelectProductList.forEach { item ->
                if (adjustProduct.product_id == item.product_id) {
                    item.cost_price = adjustProduct.cost_price
                }
            }
        }
    }

    internal fun saveOrder(isOnlineOrder: Boolean, tDate: String = TimeUtil.getDate()) {
        // An online order is sent only when "sp_open_online_pay" is "1". Otherwise the online-pay
        // application page opens, with the request headers passed along, and nothing is saved.
        if (isOnlineOrder) {
            // 判断商户是否开通在线收款
            if (SpUtils.getString("sp_open_online_pay") == "1") {
                presenter.saveOrder(buildSalesOrder(true, tDate))
            } else {
                val intent = Intent().apply {
                    setClass(this@SalesGoodSelectActivity, ScanPayApplyActivity::class.java)
                    putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                    putExtra("title", "扫码收银")
                    putExtra("headers", HttpUtil.getHeaders() as Serializable)
                    putExtra("type",0)
                }
                startActivity(intent)
            }
        } else {
            presenter.saveOrder(buildSalesOrder(false, tDate))
        }
    }

    /**
     * 构建销售单参数，在线收款时状态为10
     * @param isOnlineOrder :
     */
    private fun buildSalesOrder(isOnlineOrder: Boolean = false,
                                tDate: String = TimeUtil.getDate()): SalesOrderParams {
        val salesOrderParams = SalesOrderParams()
        salesOrderParams.state = if (isOnlineOrder) "10" else "0"
        salesOrderParams.is_online_order = if (isOnlineOrder) "1" else null
        salesOrderParams.custom_id = customId
        salesOrderParams.warehouse_id = warehouseId
        salesOrderParams.note = note
        salesOrderParams.tdate = tDate

        //是否开启单据板位 1开启, 0关闭
        if (!SystemSetting.isOpenBoard()) {
            mSelectProductList.forEach { product ->
                product.board_id = null
                product.board_number = null
            }
        }
        mSelectProductList.forEach { product ->
            val goodItemParams = GoodItemParams()
            goodItemParams.init(product)
            salesOrderParams.products.add(goodItemParams)
        }

        salesOrderParams.discount_type = "0"
        salesOrderParams.discount_value = ""
        // 移除空的包材
        val cloneBoxList = CloneObjectUtils.cloneObject(boxList)
        cloneBoxList.removeAll {
            it.count.isNullOrEmpty() || NumberUtils.toInt(it.count) == 0
        }
        if (!cloneBoxList.isNullOrEmpty()) {
            salesOrderParams.metarials = cloneBoxList
        }
        // 移除0费用
        val otherAmountList = ArrayList<OtherFee>()
        otherList.forEach {
            if (NumberUtils.toDouble(it.amount) != 0.0) {
                it.tdate = TimeUtil.getDate()
                otherAmountList.add(it)
            }
        }
        salesOrderParams.otherAmount = otherAmountList
        salesOrderParams.rounding_type = roundingType
        salesOrderParams.rounding_method = roundingMethod
        salesOrderParams.precision = precision
        salesOrderParams.originalGoodsTotal =
            NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(mSelectProductList))
        salesOrderParams.originalTotal =
            NumberUtils.toStringDecimal(GoodUtil.getTotalAmount(mSelectProductList, boxList,
                otherList))
        salesOrderParams.floor_amount = NumberUtils.toStringDecimal(mFloorAmount)
        salesOrderParams.received_amount = "0"
        //税控
        var LotteryAmount = 0.0
        // Unlike getOrderTotalAmount, this sums tax_amount whether or not tax control is on.
        mSelectProductList.forEach {
            LotteryAmount += NumberUtils.toDouble(it.tax_amount)
        }
        salesOrderParams.tax_amount = NumberUtils.toStringDecimal(LotteryAmount)
        // 总销售费用
        if (isOpenSaleFee) {
            salesOrderParams.total_service_amount = NumberUtils.toStringDecimal(saleFeeAmount)
        } else {
            salesOrderParams.total_service_amount = "0"
        }

        // With multiple accounts, received_amount is the sum of the non-zero account prices; for
        // example, 50 and 30 give "80". With a single credit account, account_id becomes "0" and
        // received_amount becomes "". With any other single account, received_amount is the total
        // after floor and advance. With no account, received_amount stays "0".
        if (isMultipleAccount) { // 是多结算账户
            val chooseList = ArrayList<SalesOrder.Choose>()
            salesOrderParams.moreAccountFlag = "1"
            accountList.forEach { account ->
                if (NumberUtils.toDouble(account.price) != 0.0) {
                    val choose = SalesOrder.Choose()
                    choose.accountId = account.account_id
                    choose.price = account.price
                    choose.service_amount =
                        NumberUtils.toStringDecimal(account.service_amount)
                    chooseList.add(choose)
                }
            }
            var total = 0.00
            chooseList.forEach {
                total += NumberUtils.toDouble(it.price)
            }
            salesOrderParams.chooseList = chooseList
            salesOrderParams.received_amount = NumberUtils.toStringDecimal(total)
        } else {
            salesOrderParams.moreAccountFlag = "0"
            if (!accountId.isNullOrEmpty()) {
                salesOrderParams.account_type_id = accountTypeId
                if (accountTypeId == "credit") { // 选择的赊账
                    salesOrderParams.account_id = "0"
                    salesOrderParams.received_amount = ""
                } else {
                    salesOrderParams.account_id = accountId
                    salesOrderParams.received_amount =
                        NumberUtils.toStringDecimal(getOrderTotalAmount())
                }
            }
        }

        // 图片
        if (uploadImageList.isNotEmpty()) {
            val imageList = ArrayList<UploadImageEntity>()
            // Only images with a non-empty filename are sent.
            uploadImageList.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    imageList.add(it)
                }
            }
            salesOrderParams.voucher_img_url = imageList
        }

        // 是否允许修改小计
        salesOrderParams.if_can_edit_amount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        salesOrderParams.is_fifo = "0"
        salesOrderParams.is_batch_fifo = "0"
        salesOrderParams.pay_type = "9"
        salesOrderParams.total_prepare_used_amount = NumberUtils.toStringDecimal(advancePaymentAmount)

        return salesOrderParams
    }

    /**
     * Called after a successful save. It reloads goods, then resets the screen. In designate mode
     * saveDesignateData(null) removes the parked entry and clears; in other modes setClear clears.
     * The new order's detail opens, the pay-scan screen follows for online orders, and copy mode
     * closes itself.
     */
    fun showSaleOrderDialog(sellId: String, accountTypeId: String?,
                            totalAmount: String?, isOnlineOrder: Boolean) {
        onLoad(false)
        if (action != null && action == "designate") {
            saveDesignateData(null)
        } else {
            setClear()
        }
        SalesDetailBasicActivity.startActivity(this, sellId, false, true)
        if (isOnlineOrder) PayScanActivity.start(this, sellId, totalAmount, 1, null, true)
        if (action == "copy") this@SalesGoodSelectActivity.finish()
    }

    /**
     * Returns the cashier state to a new order for the walk-in customer "0". Boxes are cleared and
     * fetched again when enabled, fees, note, images and accounts are dropped, and refreshGoodView
     * recomputes totals. The goods list and rounding settings stay as they are.
     */
    private fun setClear() {
        mSelectProductList.clear()
        customId = "0"
        tv_custom_name.text = "顾客"
        mFloorAmount = null
        boxList.clear()
        //  请求塑箱列表
        if (isOpenPlasticBox) {
            presenter.getBoxList()
        }
        otherList.clear()
        setOtherFeeAttr()
        // 清除备注
        note = null
        uploadImageList.clear()
        setNoteAttr()
        isMultipleAccount = false //多结算账户
        accountId = null
        accountFee = null
        accountTypeId = null
        accountList.clear()
        saleFeeAmount = 0.0
        advancePaymentAmount = null
        refreshGoodView()
    }

    /**
     * 保存挂单
     */
    private fun saveParallelOrder() {
        ToastUtil.show("保存成功")
        // A missing customer is stored as "0". The local createTime shadows the field, so the new
        // entry carries the current time while saveDesignateData removes the stored entry matching
        // the field. Re-parking an opened order therefore replaces it instead of duplicating it.
        // The summary fields let the parked list show the order without parsing the JSON.
        val custom_id = customId ?: "0"
        val custom_name: String = tv_custom_name.text.toString()
        val createTime = System.currentTimeMillis()
        val names: String = GoodUtil.getGoodNames(mSelectProductList)
        val totalAmount: String = NumberUtils.toString(getOrderTotalAmount())
        val totalSpecies: Int = mSelectProductList.size
        val totalCount: String = GoodUtil.getTotalCount(mSelectProductList)
        val totalWeight: String = GoodUtil.getTotalNetWeight2(mSelectProductList)
        val salesOrderJson = Gson().toJson(buildDesignateSalesOrder())
        val desOrder = ParallelOrder(custom_id, custom_name, createTime, names, totalAmount,
            totalSpecies, totalCount, totalWeight, salesOrderJson)
        saveDesignateData(desOrder)
    }

    /**
     * 封装挂单对象
     */
    private fun buildDesignateSalesOrder(): SalesOrder {
        // Builds the order that is stored as JSON for a parked order. The cart and the fee list
        // are assigned directly, and Gson serialises them right away in saveParallelOrder. With
        // goods FIFO on and commission off, the agent lines in the cart itself get
        // custom_commission_unit "0".
        val order = SalesOrder()
        order.state = null
        order.is_online_order = null
        order.custom_id = customId
        order.custom_name = tv_custom_name.text.toString()
        order.warehouse_id = warehouseId
        order.shop_id = warehouseShopId
        order.note = note

        // 先进先出且未开启代销佣金时，代销品的客户佣金单位置为0
        if (SalesSettingsUtils.isGoodsFifo() &&
            !SalesSettingsUtils.isGoodsCommission()
        ) {
            mSelectProductList.forEach { item ->
                if (item.isAgent == true) {
                    item.custom_commission_unit = "0"
                }
            }
        }

        order.products = mSelectProductList
        order.discount_type = "0"
        order.discount_value = ""
        // 移除空的包材
        val cloneBoxList = CloneObjectUtils.cloneObject(boxList)
        cloneBoxList.removeAll { it.count.isNullOrEmpty() || NumberUtils.toInt(it.count) == 0 }
        order.metarials = cloneBoxList

        order.otherAmount = otherList
        order.rounding_type = roundingType
        order.rounding_method = roundingMethod
        order.precision = precision
        order.originalGoodsTotal = GoodUtil.getGoodsTotalPrice(mSelectProductList)
        order.originalTotal = GoodUtil.getTotalAmount(mSelectProductList, boxList, otherList)
        order.floor_amount = NumberUtils.toStringDecimal(mFloorAmount)

        order.received_amount = "0"
        val imageList = ArrayList<UploadImageEntity>()
        imageList.clear()
        uploadImageList.forEach {
            if (!TextUtils.isEmpty(it.filename)) {
                imageList.add(it)
            }
        }
        order.voucher_img_url = imageList

        //是否允许修改小计
        order.if_can_edit_amount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        order.is_fifo = "0"
        order.is_batch_fifo = "0"
        order.pay_type = "9"
        return order
    }

    /**
     * 替换当前挂单后保存挂单列表
     * @param parallelOrder :
     */
    private fun saveDesignateData(parallelOrder: ParallelOrder?) {
        //先删除数据
        val parallelOrderList = ArrayList<ParallelOrder>()
        parallelOrderList.clear()
        parallelOrderList.addAll(SpEntityUtil.getParallelOrderList())
        for (i in 0 until parallelOrderList.size) {
            if (parallelOrderList[i].createTime == createTime) {
                parallelOrderList.removeAt(i)
                break
            }
        }
        if (parallelOrder != null) {
            parallelOrderList.add(parallelOrder)
        }
        SpEntityUtil.setParallelOrderList(parallelOrderList)
        tv_order_pick_up.text = "取单(" + SpEntityUtil.getParallelOrderList().size + ")"
        setClear()
    }


    /**
     * 用已有订单填充页面
     * @param salesOrder :
     */
    private fun updateCopyView(salesOrder: SalesOrder?) {
        // Fills the screen from an order; a null order leaves everything unchanged. Stored images
        // get their url copied into path and an empty localPath. With multiple accounts, the
        // chosen accounts are rebuilt into accountList. An online order leaves no account.
        // Otherwise a received amount of 0 selects "credit" for both accountId and accountTypeId,
        // and any other amount takes account_id with accountTypeId unchanged.
        if (salesOrder != null) {
            customId = salesOrder.custom_id
            tv_custom_name.text = salesOrder.custom_name
            warehouseId = salesOrder.warehouse_id
            warehouseShopId = salesOrder.shop_id
            mSelectProductList.clear()
            mSelectProductList.addAll(salesOrder.products)
            boxList.clear()
            boxList.addAll(salesOrder.metarials)
            otherList.clear()
            otherList.addAll(salesOrder.otherAmount)
            mFloorAmount = NumberUtils.toStringDecimal(salesOrder.floor_amount)
            note = salesOrder.note
            uploadImageList.clear()
            salesOrder.voucher_img_url.forEach {
                it.path = it.url
                it.localPath = ""
                uploadImageList.add(it)
            }
            accountList.clear()
            // 通过多结算账户筛选数据
            if (salesOrder.moreAccountFlag == "1") {
                // 是多结算账户
                isMultipleAccount = true
                salesOrder.chooseList?.forEach {
                    val account = Account()
                    account.account_id = it.account_id
                    account.price = it.price
                    account.name = it.account_name
                    account.fee = it.fee
                    account.service_amount = it.service_amount
                    accountList.add(account)
                }
            } else {
                isMultipleAccount = false
                if (salesOrder.is_online_order == "1") { //在线收款
                    accountId = null
                } else { //正常收款
                    accountFee = salesOrder.fee
                    accountId = if (NumberUtils.toDouble(salesOrder.received_amount) == 0.0) {
                        accountTypeId = "credit"
                        "credit"
                    } else {
                        salesOrder.account_id
                    }
                }
            }
            setBoxAttr()
            setOtherFeeAttr()
            setNoteAttr()
            refreshGoodView()
        }
    }

    /**
     * Builds a new full-size empty view on each call. Its add button behaves like tv_product_add,
     * leaving the category empty for "common".
     */
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_sales_good_select_empty, null)
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT)
        view.layoutParams = layoutParams
        val tv_product_add_empty = view.findViewById<RoundTextView>(R.id.tv_product_add_empty)
        tv_product_add_empty.setOnClickListener {
            BasicProductAddActivity.start(this, null,
                if (categoryId == "common") null else categoryId,
                if (categoryId == "common") null else categoryName
            )
        }
        return view
    }

    /**
     * 退出确认弹窗
     */
    private fun showExitDialog() {
        // Confirming parks the cart as a parked order before closing; saveParallelOrder already
        // clears through saveDesignateData. Cancelling closes without keeping the cart.
        val dialog = CommonConfirmDialog.newInstance("提示", "尚未保存，是否保存订单？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                saveParallelOrder()
                setClear()
                dialog.dismiss()
                finish()
            }

        })

        dialog.setOnCancelClickListener(object : CommonConfirmDialog.OnCancelClickListener {
            override fun onCancel() {
                finish()
            }
        })
    }

    override fun onBackPressed() {
        // Any non-empty cart asks before leaving, in every mode; an empty cart closes at once.
        if (mSelectProductList.isNotEmpty()) {
            showExitDialog()
        } else {
            finish()
        }
    }

    /**
     * Each request code is handled in its own branch, and most act only on RESULT_OK. One branch
     * puts a returned text into the search box without starting a load. One clears the cart when
     * isSave is true. One reloads the cart from productList.json and deletes the file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 157 && resultCode == RESULT_OK) {
            finish()
        } else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            val result = data.getStringExtra("result")
            et_search.setText(result)
        } else if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            val isSave = data.getBooleanExtra("isSave", false)
            if (isSave) {
                mSelectProductList.clear()
                refreshGoodView()
            }
        } else if (requestCode == 100 || requestCode == 103) {
            if (resultCode == RESULT_OK) {
                val productList = JsonUtils.parseList(JsonCacheUtils.loadJsonFromCache(this,
                    "productList.json"), GoodsItem::class.java)
                mSelectProductList.clear()
                if (productList != null) {
                    mSelectProductList.addAll(productList)
                }
                JsonCacheUtils.deleteJsonFromCache(this, "productList.json")
                refreshGoodView()
                //商品详情修改跳转
                if ("orderDetail" == action) {
                    val productListJson = JsonUtils.toJson(mSelectProductList)
                    JsonCacheUtils.saveJsonToCache(this@SalesGoodSelectActivity,
                        "productList.json", productListJson)
                    setResult(RESULT_OK)
                    finish()
                }
            }
        } else if (requestCode == 78 && resultCode == RESULT_OK && data != null) {
            val customEntity: Custom? =
                data.getSerializableExtra("intent_customer") as Custom?
            // 客户变更时才更新
            if (customEntity?.custom_id != customId) {
                customId = customEntity?.custom_id
                tv_custom_name.text = customEntity?.name
                advancePaymentAmount = null
                salesBrevityCashierDialog?.updateCustomInfo(customId, customEntity?.name)
            }
        } else if (requestCode == 104 || requestCode == 135) {
            //  请求塑箱列表
            if (isOpenPlasticBox) {
                presenter.getBoxList()
            }
        } else if (requestCode == 40 && (resultCode == 1 || resultCode == RESULT_OK)) {
            if (isOpenExtraCharge) {
                presenter.getPaymentTypeList(false)
            }
        } else if (requestCode == 188) {
            // Picked images are passed to the open note dialog.
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            noteAndImageInputDialog?.returnSelectImgResult(selectList)
        } else if (requestCode == 158 && resultCode == RESULT_OK) {
            // The returned isClose flag closes this screen. Otherwise only the parked-order count
            // is refreshed, because the other screen may have changed the stored list.
            if (data != null && data.getBooleanExtra("isClose", false)) {
                finish()
            } else {
                tv_order_pick_up.text = "取单(" + SpEntityUtil.getParallelOrderList().size + ")"
            }
        }
    }

    override fun getContentResId(): Int {
        return R.layout.activity_sales_good_select
    }
}
