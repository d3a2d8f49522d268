/*
 * Runs a quick-sale order screen in which products picked from up to three paged product lists
 * (common, self-run, agent) build up in productList. Every change to that list also updates the
 * plastic-crate list boxList, the count and weight summary, the service fee and the bottom-bar
 * total. Saving goes through checkData, then saveOrder, then buildSalesOrder, then the presenter;
 * showSaleOrderDialog then resets the form through setClear. Parked orders are stored as
 * SalesOrder JSON in the list kept by SpEntityUtil and are restored by updateCopyView when the
 * screen is opened with action "designate". While isCopy is true, the restored boxList has not yet
 * been merged with the crate list loaded from the presenter, and the first cart edit performs that
 * merge.
 */
package com.solsarex.saas.module.sell.brevity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.Gson
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.RxHelper
import com.solsarex.saas.R
import com.solsarex.saas.adapter.FragmentPagerAppAdapter
import com.solsarex.saas.adapter.ProductTypeFilterGirdAdapter
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.GoodWarnEntity
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.product.ProductCodeScanActivity
import com.solsarex.saas.module.basic.system.SettingSaleActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpUtil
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
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog
import com.solsarex.saas.view.dialog.NoteAndImageInputDialog
import com.solsarex.saas.view.dialog.SalesBrevityCashierDialog
import com.solsarex.saas.view.dialog.SalesBrevityGuildDialog
import com.solsarex.saas.view.dialog.SalesOrderNoDataDialog
import com.solsarex.saas.view.pop.SalesProductGoodCartPop
import com.solsarex.saas.view.pop.SpinnerPop_Common

import kotlinx.android.synthetic.main.activity_sales_brevity_good_list.*

import java.io.File
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * The public methods here (addProduct, replaceProduct, count, search, checkData, saveOrder and the
 * return* callbacks) can be called by other classes. They all read and write the same productList,
 * boxList, otherList and account fields, so any caller must leave these collections in step with
 * each other.
 */
class SalesBrevityGoodListActivity : Base2Activity() {

    /**
     * Created on first use and given this activity. onCreate calls it at once through getBoxList,
     * getOpenFileWorkDate and, via initView, getSystemSettings.
     */
    val presenter: SalesBrevityGoodListPresenter by lazy { SalesBrevityGoodListPresenter(this) }
    /**
     * Read once when the activity is built. onActivityResult compares it with the current sell
     * mode and closes the screen when the mode has changed in the meantime.
     */
    private var selectModel = SalesSettingsUtils.getSellMode()
    internal var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    internal var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    internal var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    /**
     * The switches from here to isBatchFifo are read only when the activity is constructed, so a
     * settings change takes effect only when the screen is opened again. The three isShowGoods*
     * switches decide which pages exist, and so the index each page gets.
     */
    val isShowGoodsSelf = SalesSettingsUtils.isOpenGoodsSelf()
    val isShowGoodsAgent = SalesSettingsUtils.isOpenGoodsAgent()
    private val isShowGoodsCate = SalesSettingsUtils.isShowProductCategory()
    private val isShowGoodsCommon = SalesSettingsUtils.isShowUsuallyProduct()
    /**
     * isGoodsFifo and isBatchFifo change the search hint, the zeroing of cost_price in restored
     * orders, and the fifo and batch_fifo flags written into each built order.
     */
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()
    private var commonFragment: SalesBrevityGoodCommonListFragment? = null
    private var selfFragment: SalesBrevityGoodSelfListFragment? = null
    private var agentFragment: SalesBrevityGoodAgentListFragment? = null
    /**
     * The cart. Positions passed to replaceProduct, removeProductBox and showDeleteGoodDialog
     * index into this list. The same instance is handed to SalesProductGoodCartPop, so any change
     * here is what the popup shows.
     */
    var productList = ArrayList<GoodsItem>()
    /**
     * selfGoodList and agentGoodList are rebuilt from productList by refreshGoodView, and only to
     * fill the per-tab count badges.
     */
    private val selfGoodList = ArrayList<GoodsItem>()
    private val agentGoodList = ArrayList<GoodsItem>()
    /**
     * Worked out on each cart click as the top of ll_bottom plus 48dp, then passed to the cart
     * popup as its height.
     */
    private var goodCartPopHeight = 0
    var isSearch = false
    var word: String? = null
    var categoryId: String? = null
    /**
     * Flips on every tap of the search field, so taps alternate between selecting all the text and
     * putting the caret at the end. search() resets it according to whether the word is empty.
     */
    private var isCheck = true
    val isOpenPlasticBox = SalesSettingsUtils.isOpenPlasticBox()
    val isOpenExtraCharge = SalesSettingsUtils.isOpenExtraCharge()
    val isOpenFloorAmount = SalesSettingsUtils.isOpenFloorAmount()
    /**
     * The crate list last delivered to returnBoxData. comparePlasticBox copies counts and deposits
     * from boxList into these objects and then fills boxList with them, so after a merge both
     * lists hold the same Box instances.
     */
    private val plasticBoxes = ArrayList<Box>()
    val boxList = ArrayList<Box>()
    /**
     * Passed as the floor argument of GoodUtil.getTotalAmount unless the caller asks for it to be
     * left out. It is cleared by setClear and restored from a parked order.
     */
    var mFloorAmount: String? = null
    val otherList = ArrayList<OtherFee>()
    private var note: String? = null
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var noteAndImageInputDialog: NoteAndImageInputDialog? = null
    /**
     * setClear and the "parallel" launch set this to "0" with the name "顾客". checkData rejects
     * only a null or empty id, so "0" is accepted as a customer.
     */
    var customId: String? = null
    /**
     * When true, the amounts paid and fees come from accountList. When false, they come from the
     * single accountId, accountFee and accountTypeId. An accountTypeId of "credit" makes both the
     * received amount and the fee zero.
     */
    var isMultipleAccount = false
    var accountList = ArrayList<Account>()
    var accountId: String? = null
    var accountFee: String? = null
    var accountTypeId: String? = null
    var salesBrevityCashierDialog: SalesBrevityCashierDialog? = null
    /**
     * Cleared when a different customer is picked in onActivityResult. checkData skips the
     * settlement-account check when this is non-zero.
     */
    var advancePaymentAmount: String? = null
    /**
     * Both flags read the ShopSetEntity stored under "sp_shop_settings" and are true only when the
     * field is "1". If no entity is stored, they are false.
     */
    val isOpenSaleFee = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_show_sell_fee == "1"
    val isOpenFeeChange = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_fee_can_change == "1"
    private val isOpenTax = SystemSetting.isOpenTax()
    /**
     * Set true only when a parked order is restored. The first crate-related edit (box click, add,
     * replace, delete or clear) runs comparePlasticBox and resets it, and returnBoxData skips its
     * own merge while it is set.
     */
    private var isCopy = false
    /**
     * The key of the parked order this screen was opened with; otherwise it keeps its default of
     * 0. saveDesignateData removes the stored entry whose createTime equals this field before it
     * writes the list back.
     */
    private var createTime = 0L
    private var action: String? = null
    var saleFeeAmount = 0.0

    /**
     * The three rounding fields are filled by returnSystemSettingResult and copied into every
     * built order and parked order.
     */
    var roundingType: String?=null
    var roundingMethod: String?=null
    var precision: String?=null
    private var isFromSalesOrder = false
    var warehouseId: String? = null //仓库id
    var warehouseShopId: String? = null //仓库隶属店铺id

    companion object {

        /**
         * Launches the screen with request code 100. It puts isFromSalesOrder to true, which makes
         * returnSystemSettingResult take the rounding fields from these extras rather than from
         * SystemSetting.
         */
        fun startActivity(activity: Activity, product_list: List<GoodsItem>, warehouseId: String?, roundingType: String?, roundingMethod: String?, precision: String?, customId: String?) {
            val intent = Intent(activity, SalesBrevityGoodListActivity::class.java)
            // The cast succeeds only if the runtime list implements Serializable; otherwise it
            // throws ClassCastException at launch.
            intent.putExtra("cart_list", product_list as Serializable)
            intent.putExtra("warehouse_id", warehouseId)
            intent.putExtra("rounding_type", roundingType)
            intent.putExtra("rounding_method", roundingMethod)
            intent.putExtra("precision", precision)
            intent.putExtra("customId", customId)
            intent.putExtra("isFromSalesOrder", true)
            activity.startActivityForResult(intent, 100)
        }

        /**
         * Opens a fresh parked-order session with a walk-in customer and the global warehouse; no
         * result is expected.
         */
        fun startActivity(activity: Activity?) {
            val intent = Intent(activity, SalesBrevityGoodListActivity::class.java)
            intent.putExtra("action", "parallel")
            activity?.startActivity(intent)
        }

        /**
         * Opens the screen for the parked order whose createTime matches. A null create_time comes
         * back as 0 through getLongExtra in initView.
         */
        fun startActivity(activity: Activity, create_time: Long?) {
            val intent = Intent(activity, SalesBrevityGoodListActivity::class.java)
            intent.putExtra("action", "designate")
            intent.putExtra("create_time", create_time as Serializable?)
            activity.startActivityForResult(intent, 99)
        }
    }

    /**
     * initView runs before initFragment, so the "parallel" and "designate" branches fill
     * productList and refresh counts and badges before the pager pages exist. refreshGoodView does
     * not touch the fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_brevity_good_list)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        // Sizes the spacer view to the status-bar height, because the status bar is made
        // translucent just above.
        val layoutParams = view_status.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        view_status.layoutParams = layoutParams

        initView()
        initFragment()
        // The crate list is fetched only when crates are enabled. returnBoxData then merges it
        // with any products or parked boxes already loaded by initView.
        if (isOpenPlasticBox) {
            presenter.getBoxList()
        }
        // For example, with both FIFO modes on and boards on, the hint reads "搜索商品名称/条形码/板号"; if
        // either FIFO mode is off, "/批次号" is added before the board part.
        val searchGoodBuilder = StringBuilder()
        searchGoodBuilder.append("搜索商品名称/条形码")
        if (!isBatchFifo || !isGoodsFifo) {
            searchGoodBuilder.append("/批次号")
        }
        if (SystemSetting.isOpenBoard()) {
            searchGoodBuilder.append("/板号")
        }
        et_search.hint = searchGoodBuilder
        // boxList and otherList may already be filled by updateCopyView at this point, so the bars
        // also show when the feature switch is off but a restored order has entries.
        ll_box.visibility = if (isOpenPlasticBox || boxList.isNotEmpty()) View.VISIBLE else View.GONE
        ll_other_fee.visibility = if (otherList.isNotEmpty() || isOpenExtraCharge) View.VISIBLE else View.GONE
        // 动态设置备注输入框的宽度
        var noteWidth = DensityUtil.getWidth() - DensityUtil.dip2px(this, 228f)
        // Example: on a 1080px screen at density 3, the note width is 1080 − 684 = 396px. When the
        // more button, the box bar and the fee bar are all visible, it drops by a further 174px to
        // 222px.
        if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_DRAFT)    //是否开启草稿单
                || SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_PREPARE)) {
            rl_more.visibility = View.VISIBLE
            if (ll_box.visibility == View.VISIBLE && ll_other_fee.visibility == View.VISIBLE) {  //同时出现更多和塑料箱和其他费用
                noteWidth -= DensityUtil.dip2px(this, 58f)
            }
        } else {
            rl_more.visibility = View.GONE
        }
        // Only the width of the existing params object is changed; the params are not assigned
        // back to the view.
        val layoutParams2 = rl_note.layoutParams as RelativeLayout.LayoutParams
        layoutParams2.width = noteWidth
        // warehouseId is set only by the "parallel" and "designate" branches of initView; on any
        // other launch it is still null here.
        presenter.getOpenFileWorkDate(warehouseId)  //提取日期设置
        // The guide dialog appears while the sell-show-tip setting is "0".
        if (SalesSettingsUtils.getSellShowTip() == "0") {//销售开单页销售模式启动提示
            showGuildDialog()
        }

    }

    /**
     * Wires every click handler, applies the launch action, and sets up the debounced search
     * stream.
     */
    private fun initView() {
        iv_back.setOnClickListener { onBackPressed() }
        tv_title.setOnClickListener {
            SettingSaleActivity.start(this@SalesBrevityGoodListActivity)
        }
        tv_order_pick_up.setOnClickListener {
            SalesBrevityDesignatesActivity.start(this@SalesBrevityGoodListActivity)
        }
        // Read before getSystemSettings is requested, because returnSystemSettingResult branches
        // on this flag.
        isFromSalesOrder = intent.getBooleanExtra("isFromSalesOrder", false)
        presenter.getSystemSettings()
        action = intent.getStringExtra("action")
        // Any other action value skips both branches, leaving customId and warehouseId null until
        // a customer is chosen.
        when (action) {
            "parallel" -> {    //挂单
                isCopy = false
                customId = "0"
                tv_custom_name.text = "顾客"
                val warehouse = SpEntityUtil.getGlobalWarehouse()
                warehouseId = warehouse?.warehouse_id
                warehouseShopId = warehouse?.shop_id

                setBoxAttr()
                setOtherFeeAttr()
                setNoteAttr()
                refreshGoodView()
            }
            "designate" -> { //指定挂单
                isCopy = true
                createTime = intent.getLongExtra("create_time", 0)
                // Every stored order with a matching createTime is restored. Because
                // updateCopyView clears the lists first, the last match wins.
                SpEntityUtil.getParallelOrderList().forEach { parallelOrder ->
                    if (parallelOrder.createTime == createTime) {
                        updateCopyView(JsonUtils.parse(parallelOrder.salesOrderJson, SalesOrder::class.java))
                    }
                }

            }
        }

        // Assigning the array replaces any filters set in the layout with just the emoji filter.
        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // skipInitialValue stops a search from firing on subscribe. Each pause of
        // TEXT_CHANGE_TIME_SPANS ms stores the text in word and runs search on the thread chosen
        // by the RxHelper transformer. The subscription ends with bindUntilDestroy.
        et_search.textChangeEvents()  //汉字输入
            .skipInitialValue()
            .debounce(Constant.TEXT_CHANGE_TIME_SPANS, TimeUnit.MILLISECONDS)
            .compose(RxHelper.ioMainThread())
            .compose(bindUntilDestroy())
            .subscribe {
                word = it.text.toString()
                search()
            }
        // The keyboard search action does not read the field. It reuses word as last set by the
        // debounced stream, so text typed within the debounce window is not yet included.
        et_search.setOnEditorActionListener { v, actionId, event -> //英文输入 =搜索输入
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                search()
                true
            } else {
                false
            }
        }
        et_search.setOnClickListener {
            if (!TextUtils.isEmpty(et_search.text)) {
                et_search.requestFocus()
                et_search.setSelectAllOnFocus(isCheck)
                if (isCheck) {
                    et_search.selectAll() // 全选
                } else {
                    et_search.setSelection(et_search.length())
                }
            }
            isCheck = !isCheck
        }
        iv_scan.setOnClickListener {
            ProductCodeScanActivity.start(this)
        }
        // Only checking the filter asks the presenter for categories. Unchecking does nothing, and
        // returnCategoryListResult unchecks it after a pick or dismiss.
        cb_type.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                presenter.getCatStat()
            }
        }
        rl_common.setOnClickListener {
            view_pager.currentItem = 0
        }
        // Pages exist only for enabled lists, in the order common, self, agent. The self tab is
        // page 1 when common is shown and page 0 otherwise.
        rl_self.setOnClickListener {
            if (isShowGoodsCommon) {
                view_pager.currentItem = 1
            } else {
                view_pager.currentItem = 0
            }
        }
        // For example, with common off and self and agent on, agent is page 1. With only agent on,
        // it is page 0.
        rl_agent.setOnClickListener {
            when {
                isShowGoodsCommon && isShowGoodsSelf -> {
                    view_pager.currentItem = 2
                }
                isShowGoodsCommon && isShowGoodsAgent -> {
                    view_pager.currentItem = 1
                }
                isShowGoodsSelf -> {
                    view_pager.currentItem = 1
                }
                else -> {
                    view_pager.currentItem = 0
                }
            }
        }
        iv_sales_brevity_cart_guild_bg.setOnClickListener {
            iv_sales_brevity_cart_guild_bg.visibility = View.GONE
            showGoodCartPop()
        }
        // When the cart has items and the cart-tip setting is "0", the first tap records the
        // setting through the presenter and shows a guide image; tapping that image opens the
        // cart. Later taps open the cart directly. An empty cart ignores the tap.
        rl_shopping_cart.setOnClickListener {
            val ll_bottom = ll_bottom
            // 动态获得购物车的高度
            goodCartPopHeight = ll_bottom.top + DensityUtil.dip2px(this@SalesBrevityGoodListActivity, 48f)
            if (this.productList.size > 0) {
                if (SalesSettingsUtils.getSellShowCartTip() == "0") {   // 首次显示购物车新手指引
                    presenter.updateSalesSettings()
                    iv_sales_brevity_cart_guild_bg.visibility = View.VISIBLE
                } else {
                    if (iv_sales_brevity_cart_guild_bg.visibility == View.VISIBLE) {
                        iv_sales_brevity_cart_guild_bg.visibility = View.GONE
                    }
                    showGoodCartPop()
                }
            }
        }
        // A restored order's boxes are merged with the presenter's crate list before the box
        // editor opens, so the editor shows the merged counts.
        ll_box.setOnClickListener {
            if (!isOpenPlasticBox) {
                return@setOnClickListener
            }
            if (isCopy) {
                comparePlasticBox()
                setBoxAttr()
                isCopy = false
            }
            showBoxDialog()
        }
        // Passing true makes returnOtherFeeList open the fee editor once the payment types arrive.
        ll_other_fee.setOnClickListener {
            if (!isOpenExtraCharge) {
                return@setOnClickListener
            }
            presenter.getPaymentTypeList(true)
        }
        rl_note.setOnClickListener {
            showNoteAndImageInputDialog()
        }
        rl_more.setOnClickListener(MoreLabelClickListener(this))
        rl_custom.setOnClickListener {
            CustomerListActivity.start(this@SalesBrevityGoodListActivity)
        }
        // Shows the number of parked orders kept by SpEntityUtil. saveDesignateData and
        // onActivityResult refresh it later.
        tv_order_pick_up.text = "取单(${SpEntityUtil.getParallelOrderList().size})"
        tv_order_placement.setOnClickListener {  //挂单
            if (productList.isEmpty()) {
                ToastUtil.show("请先选择商品")
                return@setOnClickListener
            }
            if (ClickUtils.isFastDoubleClick(R.id.tv_order_placement)) {
                return@setOnClickListener
            }
            saveParallelOrder()

        }
        // With the cashier hidden ("0"), the order is checked and saved at once with normal state
        // and no account dialog. Otherwise CashierClickListener runs, and it holds the further
        // flow.
        rl_save.setOnClickListener {  //销货单
            if (productList.isEmpty()) {
                ToastUtil.show("请先选择商品")
                return@setOnClickListener
            }
            if (ClickUtils.isFastDoubleClick(R.id.rl_save)) {
                return@setOnClickListener
            }
            if (SalesSettingsUtils.getSaleCashierShow() == "0") {  //是否开启隐藏收银版
                if (checkData(false, Constant.STATE_ORDER_NORMAL)) {
                    saveOrder(false, Constant.STATE_ORDER_NORMAL)
                }
            } else {
                // The cashier dialog takes the payment choices and saves from its dismiss listener.
                CashierClickListener(this).onClick(it)
            }
        }
    }

    /**
     * A non-empty word resets the category to all. When the common tab exists, results go to it
     * and isSearch becomes true; otherwise the self list is reloaded if it is page 0 and enabled,
     * and the agent list in every other case. An empty word puts the common list back or reloads
     * the same pages.
     */
    fun search() {
        if (!TextUtils.isEmpty(word)) {
            categoryId = null
            cb_type.text = "全部"
            if (isShowGoodsCommon) {
                setCheckAttr("common")
                tv_common.text = "搜索结果"
                isSearch = true
                commonFragment?.onLoad(false)
            } else {
                isSearch = false
                if (view_pager.currentItem == 0 && isShowGoodsSelf) {
                    selfFragment?.onLoad(false)
                } else {
                    agentFragment?.onLoad(false)
                }
            }
            isCheck = true
        } else {
            isCheck = false
            isSearch = false
            if (isShowGoodsCommon) {
                tv_common.text = "常用商品"
                commonFragment?.showCommonList()
            } else {
                if (view_pager.currentItem == 0 && isShowGoodsSelf) {
                    selfFragment?.onLoad(false)
                } else {
                    agentFragment?.onLoad(false)
                }
            }
        }
    }


    /**
     * Rounding comes from the launch extras when opened from a sales order, and from SystemSetting
     * otherwise. The values are stored so that totals and built orders use them.
     */
    fun returnSystemSettingResult() {   //系统设置请求返回

        if (isFromSalesOrder) {
            roundingType = intent.getStringExtra("rounding_type")
            roundingMethod=intent.getStringExtra("rounding_method")
            precision=intent.getStringExtra("precision")
        }else{
            roundingType = SystemSetting.getRoundingType()
            roundingMethod=SystemSetting.getRoundingMethod()
            precision=SystemSetting.getPrecision()
        }

    }

    /**
     * Fragments are added in the fixed order common, self, agent, so a page index is the position
     * among the enabled lists. The offscreen limit equals the page count, which keeps every page
     * alive while swiping.
     */
    private fun initFragment() {
        val fragments = ArrayList<Fragment>()
        if (isShowGoodsCate) {  //是否显示分类
            vg_category.visibility = View.VISIBLE
        } else {
            vg_category.visibility = View.GONE
        }
        if (isShowGoodsCommon) {   //是否开启常用商品
            commonFragment = SalesBrevityGoodCommonListFragment()
            rl_common.visibility = View.VISIBLE
            fragments.add(commonFragment!!)
        } else {
            rl_common.visibility = View.GONE
        }
        if (isShowGoodsSelf) {   //是否开启自营商品
            selfFragment = SalesBrevityGoodSelfListFragment()
            rl_self.visibility = View.VISIBLE
            fragments.add(selfFragment!!)
        } else {
            rl_self.visibility = View.GONE
        }
        if (isShowGoodsAgent) {  //是否开启代卖商品
            agentFragment = SalesBrevityGoodAgentListFragment()
            rl_agent.visibility = View.VISIBLE
            fragments.add(agentFragment!!)
        } else {
            rl_agent.visibility = View.GONE
        }
        // For example, with no category filter, no common list and only self enabled, the whole
        // tab bar is hidden.
        if ((!isShowGoodsCate && !isShowGoodsCommon) && fragments.size == 1) {
            ll_type.visibility = View.GONE
        } else {
            ll_type.visibility = View.VISIBLE
        }

        val adapter = FragmentPagerAppAdapter(supportFragmentManager, fragments)
        view_pager.setOffscreenPageLimit(fragments.size)
        view_pager.adapter = adapter
        view_pager.currentItem = 0
        when {
            isShowGoodsCommon -> {
                setCheckAttr("common")
            }
            isShowGoodsSelf -> {
                setCheckAttr("self")
            }
            isShowGoodsAgent -> {
                setCheckAttr("agent")
            }
        }
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Maps the selected page back to its tab using the same order as initFragment. Page 2
            // can only exist when all three lists are enabled.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> if (isShowGoodsCommon) {
                        setCheckAttr("common")
                    } else if (isShowGoodsSelf) {
                        setCheckAttr("self")
                    } else if (isShowGoodsAgent) {
                        setCheckAttr("agent")
                    }
                    1 -> if (isShowGoodsCommon) {
                        if (isShowGoodsSelf) {
                            setCheckAttr("self")
                        } else if (isShowGoodsAgent) {
                            setCheckAttr("agent")
                        }

                    } else if (isShowGoodsAgent) {
                        setCheckAttr("agent")
                    }
                    2 -> setCheckAttr("agent")
                }
            }

        })
    }

    /**
     * Resets all three tabs to normal colour, normal weight and no underline, then highlights the
     * one named. An unknown value leaves all three reset.
     */
    private fun setCheckAttr(checkType: String) {
        tv_common.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
        tv_common.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_common_line.visibility = View.GONE
        tv_self.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
        tv_self.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_self_line.visibility = View.GONE
        tv_agent.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
        tv_agent.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_agent_line.visibility = View.GONE
        when (checkType) {
            "common" -> {
                tv_common.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                tv_common.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_common_line.visibility = View.VISIBLE
            }
            "self" -> {
                tv_self.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                tv_self.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_self_line.visibility = View.VISIBLE
            }
            "agent" -> {
                tv_agent.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                tv_agent.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_agent_line.visibility = View.VISIBLE
            }
        }
    }

    private fun showGuildDialog() {  //销售页 销售模式提示
        val guildDialog = SalesBrevityGuildDialog.newInstance()
        guildDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Shows the category grid under the filter. More than 15 categories caps the list at five 56dp
     * rows plus 16px; for example, 5 × 168 + 16 = 856px at density 3. With 15 or fewer (at most
     * five rows of three), the list wraps its content.
     */
    fun returnCategoryListResult(cateList: List<GoodsCategory>?) {
        val popup_common = SpinnerPop_Common(this)
        val adapter = ProductTypeFilterGirdAdapter(cateList?.toMutableList())
        when {
            cateList != null && cateList.size > 15 -> {
                val layoutParams = popup_common.recycler_view.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = DensityUtil.dip2px(this, 56f) * 5 + 16
            }
            else -> {
                val layoutParams = popup_common.recycler_view.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // A null categoryId is handed to the adapter as an empty string.
        adapter.categoryId = categoryId
                ?: ""
        popup_common.setAdapter(GridLayoutManager(this, 3), adapter)
        popup_common.show(cb_type)
        // After a pick, the current page is reloaded with the new categoryId. On the common page
        // the third argument is "0" when self and agent are both enabled, "1" when only self is,
        // and "2" otherwise.
        adapter.setOnItemClickListener { adapter, _, position ->
            val category = adapter.getItem(position) as GoodsCategory
            categoryId = category.cat_id
            cb_type.text = category.name
            popup_common.dismiss()
            cb_type.isChecked = false
            when (view_pager.currentItem) {
                0 -> if (isShowGoodsCommon) {
                    if (isShowGoodsSelf && isShowGoodsAgent) {
                        commonFragment?.getSearchGoodList(word, categoryId, "0")
                    } else if (isShowGoodsSelf) {
                        commonFragment?.getSearchGoodList(word, categoryId, "1")
                    } else {
                        commonFragment?.getSearchGoodList(word, categoryId, "2")
                    }
                } else if (isShowGoodsSelf) {
                    selfFragment?.setCategoryId(false)
                } else if (isShowGoodsAgent) {
                    agentFragment?.onLoad(false)
                }
                1 -> if (isShowGoodsCommon) {
                    if (isShowGoodsSelf) {
                        selfFragment?.setCategoryId(false)
                    } else if (isShowGoodsAgent) {
                        agentFragment?.onLoad(false)
                    }

                } else if (isShowGoodsAgent) {
                    agentFragment?.onLoad(false)
                }
                2 -> agentFragment?.onLoad(false)
            }
        }
        popup_common.setOnDismissListener { cb_type.isChecked = false }

    }

    /**
     * The old item's crates must be subtracted before it is replaced, because removeProductBox
     * reads productList[position]; the new item's crates are added afterwards. Only counts are
     * refreshed, not the fragment lists.
     */
    fun replaceProduct(position: Int, entity: GoodsItem) {
        if (isCopy && isOpenPlasticBox) {
            comparePlasticBox()
            isCopy = false
        }
        removeProductBox(position) // 移除旧的塑料筐
        productList.removeAt(position)
        productList.add(position, entity)
        addProductBox(position) // 创建新的塑料筐
        refreshGoodNum()
        setBoxAttr()
    }

    /**
     * Adds the item at the end and adds its crates at that last index. fresh then updates the
     * pages, badges and totals.
     */
    fun addProduct(entity: GoodsItem) {  //选择完商品回调
        if (isCopy && isOpenPlasticBox) {
            comparePlasticBox()
            isCopy = false
        }
        productList.add(entity)
        addProductBox(productList.size - 1)
        fresh()
        setBoxAttr()
    }

    /**
     * commonFragment is null when the common list is disabled, so the safe call skips it. The self
     * and agent refreshes are also guarded by their switches.
     */
    private fun fresh() {
        commonFragment?.fresh()
        if (isShowGoodsSelf) {
            selfFragment?.fresh()
        }
        if (isShowGoodsAgent) {
            agentFragment?.fresh()
        }
        refreshGoodView()
    }

    /**
     * Refreshes counts and the total first, then splits the cart by isAgent to show each tab's
     * badge. A zero count hides the badge.
     */
    private fun refreshGoodView() {
        refreshGoodNum()
        selfGoodList.clear()
        agentGoodList.clear()
        for (goodsItem in productList) {
            if (goodsItem.isAgent) {
                agentGoodList.add(goodsItem)
            } else {
                selfGoodList.add(goodsItem)
            }
        }
        tv_self_num.visibility = if (selfGoodList.size > 0) View.VISIBLE else View.GONE
        tv_agent_num.visibility = if (agentGoodList.size > 0) View.VISIBLE else View.GONE
        if (selfGoodList.size > 0) {
            tv_self_num.text = "${selfGoodList.size}"
        }
        if (agentGoodList.size > 0) {
            tv_agent_num.text = "${agentGoodList.size}"
        }
    }

    /**
     * Example: a total count of 3 and a net weight of 12.5 give "3件", a line break, then 12.5
     * followed by the weight unit. When both totals are zero the label is "0件". An empty cart
     * hides the cart and save buttons and shows the empty tip. It always ends by recounting the
     * total.
     */
    private fun refreshGoodNum() {
        if (productList.size > 0) {
            val tempBuilder = StringBuilder()
            if (NumberUtils.toDouble(GoodUtil.getTotalCount(productList)) == 0.0
                    && NumberUtils.toDouble(GoodUtil.getTotalNetWeight2(productList)) == 0.0) {
                tempBuilder.append("0件")
            } else {
                if (NumberUtils.toDouble(GoodUtil.getTotalCount(productList)) != 0.0) {
                    tempBuilder.append("${NumberUtils.toStringDecimal(GoodUtil.getTotalCount(productList))}件")
                }
                if (NumberUtils.toDouble(GoodUtil.getTotalNetWeight2(productList)) != 0.0) {
                    if (tempBuilder.isNotEmpty()) {
                        tempBuilder.append("\n")
                    }
                    tempBuilder.append("${NumberUtils.toStringDecimal(GoodUtil.getTotalNetWeight2(productList))}${UnitUtils2.getWeightUnit()}")
                }
            }
            tv_total_number.text = tempBuilder
            tv_select_num.text = "${productList.size}"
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
        count()
    }

    /**
     * With several accounts, the fee is the sum of each account's service_amount. With one
     * account, a negative order total or a credit account gives 0; otherwise
     * GoodUtil.getSaleAccountFee works it out from the full total and accountFee. The fee is
     * always 0 when the sale-fee setting is off.
     */
    private fun countSalesFee() {
        if (isOpenSaleFee) {
            saleFeeAmount = if (isMultipleAccount) {
                var feeAmount = 0.0
                for (account in accountList) {
                    feeAmount += NumberUtils.toDouble(account.service_amount)
                }
                feeAmount
            } else {
                if (getOrderTotalAmount() < 0 || accountTypeId == "credit") {
                    0.0
                } else {
                    GoodUtil.getSaleAccountFee(NumberUtils.toString(getOrderTotalAmount()), accountFee)
                }
            }
        } else {
            saleFeeAmount = 0.0
        }
    }

    /**
     * The fee must be computed before it is pushed into an open cashier dialog and that dialog
     * recomputes. The bottom bar passes true for both flags, so it shows the total with the floor
     * amount and the advance payment left out.
     */
    fun count() {
        countSalesFee()
        salesBrevityCashierDialog?.saleFeeAmount = saleFeeAmount
        salesBrevityCashierDialog?.countAllAmount()
        tv_total_amount.text = NumberUtils.toStringDecimal(getOrderTotalAmount(true, true))  //页面显示不计抹零和预付款抵扣的金额
                .formatMoneyText(false, 0f, false)
    }

    /**
     * A true flag replaces the floor amount or the advance payment with 0; the default false flags
     * include both. Tax is the sum of each item's tax_amount only when tax is enabled. Rounding,
     * boxes and other fees all go to GoodUtil.getTotalAmount.
     */
    fun getOrderTotalAmount(isFloor: Boolean? = false, isAdvancePayment: Boolean? = false): Double {
        return GoodUtil.getTotalAmount(roundingType, roundingMethod, precision, productList, boxList, otherList,
                if (isFloor == true) 0.0 else NumberUtils.toDouble(mFloorAmount),
                0.0,
                if (isOpenTax) productList.sumByDouble { NumberUtils.toDouble(it.tax_amount) }
                else 0.0,
                if (isAdvancePayment == true) 0.0 else NumberUtils.toDouble(advancePaymentAmount))
    }

    /**
     * Example: accounts priced 30, 0 and 20 give 50. With one account, no accountId or a credit
     * account gives 0; otherwise the full order total is used.
     */
    fun getReceivedAmount(): Double {  //计算实际付款金额
        return when {
            isMultipleAccount -> {   //多账户时累加各账户金额
                var amount = 0.0
                for (account in accountList) {
                    amount += NumberUtils.toDouble(account.price)
                }
                NumberUtils.toDouble(amount)
            }
            accountId == null || accountTypeId == "credit" -> 0.0
            else -> getOrderTotalAmount()
        }
    }

    /**
     * On confirm, the item's crates are subtracted before the item is removed, because
     * removeProductBox reads the item by position. The popup closes when the cart becomes empty
     * and is refreshed otherwise.
     */
    fun showDeleteGoodDialog(pop: SalesProductGoodCartPop?, position: Int) {
        val deleteGoodDialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        deleteGoodDialog.show(supportFragmentManager, "common")
        deleteGoodDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                if (isCopy && isOpenPlasticBox) {
                    comparePlasticBox()
                    isCopy = false
                }
                removeProductBox(position)
                productList.removeAt(position)
                pop?.getAdapter()?.notifyDataSetChanged()
                if (productList.isEmpty()) {
                    pop?.dismiss()
                } else {
                    pop?.refreshGoodView()
                }
                fresh()
                setBoxAttr()
                deleteGoodDialog.dismiss()
            }
        })
    }

    /**
     * Each item's crates are subtracted while its index is still valid, and only then is the cart
     * cleared.
     */
    fun showClearGoodDialog(pop: SalesProductGoodCartPop?) {
        val clearGoodDialog = CommonConfirmDialog.newInstance("提示", "确定清空商品？")
        clearGoodDialog.show(supportFragmentManager, "common")
        clearGoodDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                if (isCopy && isOpenPlasticBox) {
                    comparePlasticBox()
                    isCopy = false
                }
                for (i in productList.indices) {
                    removeProductBox(i)
                }
                productList.clear()
                pop?.dismiss()
                fresh()
                setBoxAttr()
                clearGoodDialog.dismiss()
            }
        })
    }

    /**
     * The arrow on the total label points down while the popup is open and up again on dismiss.
     * GoodCartPopListener receives both this activity and the popup.
     */
    private fun showGoodCartPop() {  //展示pop
        tv_total_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down8, 0)
        val pop = SalesProductGoodCartPop(this, 0, productList, goodCartPopHeight)
        pop.showAtLocation(ll_bottom, Gravity.TOP, 0, 0)
        pop.setOnDismissListener { tv_total_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up8, 0) }
        pop.setListener(GoodCartPopListener(this, pop))
    }

    /**
     * Replaces the stored crate list. For a restored order (isCopy) the parked boxList is kept
     * until the first edit merges it. An empty cart merges at once. Otherwise every item's crates
     * are added, and each addProductBox call merges again.
     */
    fun returnBoxData(list: List<Box>) { // 获取塑料筐数据回调
        plasticBoxes.clear()
        plasticBoxes.addAll(list)
        if (!isCopy) {
            if (productList.isEmpty()) {  //未选商品时直接合并塑料筐
                comparePlasticBox()
            } else {
                for (i in productList.indices) {  // 逐个商品添加对应的塑料筐
                    addProductBox(i)
                }
            }
        }
        setBoxAttr()
        count()
    }

    /**
     * The editor starts from boxList. Its confirm replaces boxList with the edited list and
     * recounts; the number and amount it reports are not used.
     */
    private fun showBoxDialog() {   //塑料筐弹窗，点击确定后刷新界面
        val keyboardHelperBox = KeyBoardHelperBox(this, boxList)
        keyboardHelperBox.onClickListener = object : KeyBoardHelperBox.OnClickListener {
            override fun onConfirm(list: List<Box>, number: Int?, amount: Double?) {
                boxList.clear()
                boxList.addAll(list)
                setBoxAttr()
                count()
            }
        }
        keyboardHelperBox.show()
    }

    /**
     * Subtracts the item's packageValue, as an integer, from the crate with the same metarial_id;
     * for example, a count of "5" and a packageValue of "2" leave "3". The plain return inside let
     * leaves the whole method when the material id is empty. Nothing changes when no box matches.
     */
    private fun removeProductBox(position: Int) {
        if (!isOpenPlasticBox) {
            return
        }
        val goodsItem = productList[position]
        goodsItem.metarial_info?.let { metarial_info ->//塑料筐对象
            if (TextUtils.isEmpty(metarial_info.metarial_id)) { //塑料筐物料ID
                return
            }
            for (box in boxList) {
                if (box.metarial_id == goodsItem.metarial_info?.metarial_id) {
                    box.count = NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(box.count), NumberUtils.toInt(goodsItem.packageValue)))
                    break
                }
            }
        }
    }

    /**
     * Adds the item's packageValue to the matching crate, or appends a new Box built from the
     * item's material info. The merge at the end runs even when the item has no material; it
     * replaces boxList with plasticBoxes, so a box whose metarial_id is missing from plasticBoxes
     * is dropped.
     */
    private fun addProductBox(position: Int) {
        if (!isOpenPlasticBox) {
            return
        }
        val goodsItem = productList[position]
        goodsItem.metarial_info?.let { materialInfo ->
            if (TextUtils.isEmpty(materialInfo.metarial_id)) {
                return@let
            }
            if (boxList.size > 0) {
                var flag = false
                for (box in boxList) {
                    if (box.metarial_id == goodsItem.metarial_info?.metarial_id) {
                        box.count = NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(box.count), NumberUtils.toInt(goodsItem.packageValue)))
                        flag = true
                        break
                    }
                }
                if (!flag) {
                    val box = Box()
                    box.count = NumberUtils.toStringDecimal(NumberUtils.toInt(goodsItem.packageValue))
                    box.metarial_id = goodsItem.metarial_info?.metarial_id
                    box.deposit = goodsItem.metarial_info?.deposit
                    box.name = goodsItem.metarial_info?.name
                    boxList.add(box)
                }
            } else {
                val box = Box()
                box.count = NumberUtils.toStringDecimal(NumberUtils.toInt(goodsItem.packageValue))
                box.metarial_id = goodsItem.metarial_info?.metarial_id
                box.deposit = goodsItem.metarial_info?.deposit
                box.name = goodsItem.metarial_info?.name
                boxList.add(box)
            }
        }
        comparePlasticBox()
    }

    /**
     * Example: if plasticBoxes holds materials A and B and boxList holds A with count 4, then A
     * takes count 4 and A's deposit, B keeps its own values, and boxList becomes [A, B]. Entries
     * in boxList with no match in plasticBoxes are lost.
     */
    private fun comparePlasticBox() { // 对比合并塑料筐  ,从塑料筐集合中取物料id与选择的商品物料id对比
        for (box in plasticBoxes) {    // 商品对应塑料筐已存在时，取其数量和押金重新赋值
            for (i in boxList.indices) {
                if (boxList[i].metarial_id == box.metarial_id) {
                    box.count = boxList[i].count
                    box.deposit = boxList[i].deposit
                    break
                }
            }
        }
        boxList.clear()
        boxList.addAll(plasticBoxes)
    }

    /**
     * Keeps only the fees whose payment_type is still offered, in the order of the given list, and
     * takes the first fee for each type. The bar is redrawn and the total recounted before the
     * optional editor opens.
     */
    fun returnOtherFeeList(list: List<PaymentType>, isShowDialog: Boolean) {
        val tempList = ArrayList<OtherFee>()
        for (paymentType in list) {
            for (otherFee in otherList) {
                if (paymentType.payment_type_id == otherFee.payment_type) {
                    tempList.add(otherFee)
                    break
                }
            }
        }
        otherList.clear()
        otherList.addAll(tempList)

        setOtherFeeAttr()
        count()
        if (isShowDialog) {
            showOtherFeeDialog(list)
        }
    }

    /**
     * The box label turns active only when at least one crate has a non-zero count; the label then
     * shows GoodUtil.getBoxTotalCount over all crates.
     */
    private fun setBoxAttr() {
        var hasBox = false
        for (box in boxList) {
            if (NumberUtils.toInt(box.count) != 0) {
                hasBox = true
                break
            }
        }
        if (!hasBox) {
            tv_box_count_label.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            tv_box_count.visibility = View.GONE
        } else {
            tv_box_count_label.setTextColor(ContextCompat.getColor(this, R.color.color_4B5563))
            tv_box_count.visibility = View.VISIBLE
            tv_box_count.text = "${GoodUtil.getBoxTotalCount(boxList)}个"
        }
    }

    /**
     * An empty fee list shows the longer placeholder label; otherwise the label shows the summed
     * advance amount of otherList.
     */
    private fun setOtherFeeAttr() {
        if (otherList.isEmpty()) {
            tv_other_fee_amount_label.text = "垫付费用"
            tv_other_fee_amount_label.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
            tv_other_fee_amount.visibility = View.GONE
        } else {
            tv_other_fee_amount_label.text = "垫付"
            tv_other_fee_amount_label.setTextColor(ContextCompat.getColor(this, R.color.color_4B5563))
            tv_other_fee_amount.visibility = View.VISIBLE
            tv_other_fee_amount.text = "¥${NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList))}"
        }
    }

    /**
     * The editor receives otherList, and on confirm the list is replaced in place, the bar is
     * redrawn and the total recounted.
     */
    private fun showOtherFeeDialog(list: List<PaymentType>) {
        val other_fee = KeyboardHelper_OtherFee()
        val dialog = other_fee.createDialog(this, list, otherList)
        dialog.show()
        other_fee.setOnClickListener(object : KeyboardHelper_OtherFee.OnClickListener {
            override fun onConfirm(listValue: List<OtherFee>, amount: Double?) {
                otherList.clear()
                otherList.addAll(listValue)
                setOtherFeeAttr()
                count()
            }
        })
    }

    /**
     * A new dialog is created on each open and kept in the field, so upload and image-pick results
     * go to the dialog opened most recently. Confirming copies the note and images back and
     * updates the label.
     */
    private fun showNoteAndImageInputDialog() {
        noteAndImageInputDialog = NoteAndImageInputDialog(this, note, uploadImageList)
        noteAndImageInputDialog?.setRightListener(object : NoteAndImageInputDialog.RightListener {
            override fun onClick(noteInput: String, uploadImageListInput: ArrayList<UploadImageEntity>) {
                note = noteInput
                uploadImageList.clear()
                uploadImageList.addAll(uploadImageListInput)
                setNoteAttr()
            }
        })
        noteAndImageInputDialog?.show()

    }

    /**
     * A non-empty note is shown as is. Images without a note show "修改备注", and neither shows
     * "添加备注".
     */
    private fun setNoteAttr() {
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

    fun judgePermission(uploadImageList: ArrayList<UploadImageEntity>) {
        presenter.judgePermission(uploadImageList)
    }

    fun uploadImageData(position: Int, imageFile: File) {
        presenter.uploadImageData(position, imageFile)
    }

    /**
     * Forwards an upload result to the open note dialog; if no dialog has been created, the result
     * is dropped.
     */
    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        noteAndImageInputDialog?.returnUploadImageData(isSuccess, position, t?.toMutableMap())
    }

    /**
     * Checks run in this order, and the first failure returns false: cart, customer, settlement
     * account, zero quantities, cost-price adjustment, then price warnings. When a dialog is shown
     * it returns false, and saving continues only from that dialog.
     */
    fun checkData(isOnlineOrder: Boolean, state: String): Boolean {  //检查是否顾客，商品，账户（电子钱包开单时不检查账户）为不为空
        if (productList.isEmpty()) {
            ToastUtil.show("请先选择商品")
            return false
        }
        if (customId.isNullOrEmpty()) {
            ToastUtil.show("请选择客户")
            return false
        }
        // The settlement account is required only for an order that is not online, has state "0"
        // and uses no advance payment.
        if (!(isOnlineOrder || state != "0" || NumberUtils.toDouble(advancePaymentAmount) != 0.0)) {  // 非扫码开单、状态为0且未使用预付款时需校验结算账户
            if (isMultipleAccount) {  //多账户时至少一个账户金额不为0
                var hasPrice = false
                for (account in accountList) {
                    if (NumberUtils.toDouble(account.price) != 0.0) {
                        hasPrice = true
                        break
                    }
                }
                if (!hasPrice) {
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
        // Fixed and multi-unit fixed items need a positive packageValue, bulk items a positive
        // weight, and calibration items need weight, packageValue or tare to be non-zero. Items of
        // other kinds are not checked.
        val noDataIndex = ArrayList<String?>()
        val indexList = ArrayList<Int>()
        noDataIndex.clear()
        indexList.clear()
        for (i in productList.indices) {
            val goodsItem = productList[i]
            if (goodsItem.isFixed() || TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {   //定装或多单位定装，数量不能为0
                if (NumberUtils.toDouble(goodsItem.packageValue) <= 0) {
                    noDataIndex.add(goodsItem.name)
                    indexList.add(i)
                }
            } else if (TransformUtil.isBulk(goodsItem.ifFixed)) { //散货 重量不能为0
                if (NumberUtils.toDouble(goodsItem.weight) <= 0) {
                    noDataIndex.add(goodsItem.name)
                    indexList.add(i)
                }
            } else if (TransformUtil.isCalibration(goodsItem.ifFixed)) {  //重量、数量、皮重不能同时为0
                if (NumberUtils.toDouble(goodsItem.weight) == 0.0
                        && NumberUtils.toDouble(goodsItem.packageValue) == 0.0
                        && NumberUtils.toDouble(goodsItem.tare) == 0.0) {
                    noDataIndex.add(goodsItem.name)
                    indexList.add(i)
                }
            }
        }
        if (noDataIndex.isNotEmpty()) {
            val noDataDialog = SalesOrderNoDataDialog.newInstance(noDataIndex, false)
            noDataDialog.setRightListener(object : SalesOrderNoDataDialog.PositiveListener {
                override fun OnClick() {
                    // Removal runs from the last recorded index to the first so that earlier
                    // indices stay valid. For example, with [1, 3], index 3 is removed before
                    // index 1.
                    for (i in indexList.size - 1 downTo 0) {
                        val position = indexList[i]
                        if (position >= 0 && position < productList.size) {
                            removeProductBox(position)
                            productList.removeAt(position)
                        }
                    }
                    fresh()
                    setBoxAttr()
                    if (productList.isNotEmpty()) {
                        // All checks run again on the reduced cart, because removing items can
                        // still leave accounts, cost prices or warnings to resolve.
                        if (checkData(isOnlineOrder, state)) {
                            saveOrder(isOnlineOrder, state)
                        }
                    } else {
                        ToastUtil.show("请先选择商品")
                    }
                }
            })
            noDataDialog.show(supportFragmentManager, "dialog")
            return false
        }
        //成本价调整
        val costPriceList = checkProductCostPrice()
        if (costPriceList.isNotEmpty()) {
            showCostPriceAdjustDialog(costPriceList)
            return false
        }
        // A price below the cost warning limit blocks saving. A price below the plain warning
        // price lets the user continue, which calls saveOrder directly.
        val warningList: GoodWarnEntity = GoodUtil.getWarningList2(productList)
        if (!TextUtils.isEmpty(warningList.lowerWarningLimitOutName)) { // 低于成本预警价
            showGoodWarnDialog(true, warningList.lowerWarningLimitOutName, isOnlineOrder, state)
            return false
        }
        if (!TextUtils.isEmpty(warningList.lowerWarningNoLimitOutName)) { // 低于预警价
            showGoodWarnDialog(false, warningList.lowerWarningNoLimitOutName, isOnlineOrder, state)
            return false
        }
        return true
    }

    private fun showGoodWarnDialog(isLimit: Boolean, nameList: String?, isOnlineOrder: Boolean, state: String) { // 成本预警价，预警价判断
        val dialogBuilder = MaterialDialog.Builder(this)
                .title("提示")
        if (isLimit) {
            val content = String.format("%s的销售单价低于成本预警价，请修改销售单价", nameList)
            dialogBuilder.content(content).positiveText("确定")
        } else {
            val content = String.format("%s的销售单价低于预警价，是否继续开单？", nameList)
            dialogBuilder.content(content).positiveText("确定")
                    .negativeText("取消").onPositive { _, _ ->
                        saveOrder(isOnlineOrder, state)
                    }
        }
        dialogBuilder.show()
    }

    /**
     * The LinkedHashSet removes duplicates by GoodsItem equality and keeps the first-seen order.
     */
    private fun checkProductCostPrice(): ArrayList<GoodsItem> {
        val costPriceList = ArrayList<GoodsItem>()
        for (item in productList) {
            if (GoodUtil.isAdjustCostPrice(item.cost_price)) {
                costPriceList.add(item)
            }
        }
        val tempCostPriceHashSet = LinkedHashSet(costPriceList)
        return ArrayList(tempCostPriceHashSet)
    }

    /**
     * Each adjusted item becomes a stock change with quantity "0" in the current warehouse. Its
     * cost price is converted back by UnitUtils.getPriceWithUnitInverse, with fixed or multi-unit
     * fixed items flagged. The change is dated today and sent with state "0".
     */
    private fun showCostPriceAdjustDialog(adjustProductList: ArrayList<GoodsItem>) {
        val adjustDialog = CostPriceAdjustDialog.newInstance(adjustProductList)
        adjustDialog.setRightListener(object : CostPriceAdjustDialog.RightListener {
            override fun onClick(data: List<GoodsItem>) {
                val stockChangeSaveParams = StockChangeSaveParams()
                val stockChangeProductList = ArrayList<StockChangeProductParams>()
                for (item in data) {
                    val stockChangeProductParams = StockChangeProductParams()
                    stockChangeProductParams.product_id = item.product_id
                    stockChangeProductParams.warehouse_id = warehouseId
                    stockChangeProductParams.quantity = "0"
                    stockChangeProductParams.cost_price = NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixedMultiUnit(item.ifFixed) || TransformUtil.isFixed(item.ifFixed), item.cost_price_adjust))
                    stockChangeProductList.add(stockChangeProductParams)
                }
                stockChangeSaveParams.tdate = TimeUtil.getDate()
                stockChangeSaveParams.state = "0"
                stockChangeSaveParams.products = stockChangeProductList
                presenter.saveStockChange(stockChangeSaveParams)
            }
        })
        adjustDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Copies the new cost_price onto every cart line with the same product_id, so repeated lines
     * of one product are all updated.
     */
    fun returnStockChangeResult(adjustProducts: MutableList<StockChangeProductParams>?) {
        adjustProducts?.let {
            for (adjustProduct in adjustProducts) {
                for (goodsItem in productList) {
                    if (adjustProduct.product_id == goodsItem.product_id) {
                        goodsItem.cost_price = adjustProduct.cost_price
                    }
                }
            }
        }
    }

    /** 开单逻辑
     * @param isOnlineOrder  是否电子收银开单
     * @param state  开单状态
     */
    fun saveOrder(isOnlineOrder: Boolean, state: String, tDate: String? = TimeUtil.getDate()) {
        // An online order is built and sent only when "sp_open_online_pay" is "1". Otherwise the
        // online-pay apply page opens with the HTTP headers, and no order is saved.
        if (isOnlineOrder) {
            if (SpUtils.getString("sp_open_online_pay") == "1") {
                presenter.saveOrder(buildSalesOrder(true, state, tDate))
            } else {
                val intent = Intent()
                intent.setClass(this, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)//请求网络所需要传递的请求头
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        } else {
            presenter.saveOrder(buildSalesOrder(false, state, tDate))
        }
    }

    /**
     * @isOnlineOrder 是否电子钱包开单
     * @state 开单状态
     * @tdate 开单日期
     */
    private fun buildSalesOrder(isOnlineOrder: Boolean = false, state: String?, tDate: String? = TimeUtil.getDate()): SalesOrderParams {
        // Builds the request from the current form. It writes into shared objects as it goes: it
        // clears board fields on cart items, zeroes agent commission, and stamps dates on fees.
        val salesOrderParams = SalesOrderParams()
        salesOrderParams.state = if (isOnlineOrder) "10" else state  //开单状态，扫码开单为10
        salesOrderParams.set_online_order(if (isOnlineOrder) "1" else null)  //是否是扫码下单
        salesOrderParams.custom_id = customId   //顾客id
        salesOrderParams.setWarehouse_id(this.warehouseId)
        salesOrderParams.note = note  //备注
        salesOrderParams.tdate = tDate  //开单日期
        for (goodsItem in productList) {
            // With boards off, board_id and board_number are cleared on the cart items themselves,
            // not on copies.
            if (!SystemSetting.isOpenBoard()) {  //板号
                goodsItem.board_id = null
                goodsItem.board_number = null
            }
        }
        // With goods FIFO on and commission on goods off, every agent item's
        // custom_commission_unit is set to "0" in the cart.
        if (isGoodsFifo && !SalesSettingsUtils.isGoodsCommission()) {//先进先出 且 货款不计算提成
            for (goodsItem in productList) {
                if (goodsItem.isAgent) {
                    goodsItem.custom_commission_unit = "0"
                }
            }
        }
        for (goodsItem in productList) {
            val goodItemParams = GoodItemParams()
            goodItemParams.init(goodsItem)
            salesOrderParams.products.add(goodItemParams)
        }
        salesOrderParams.setDiscount_type("0")
        salesOrderParams.setDiscount_value("")
        // Works on a clone, so dropping crates with an empty or zero count does not remove them
        // from boxList. The metarials field is set only when some crate remains.
        val tempBoxList = CloneObjectUtils.cloneObject(boxList)
        val iterator = tempBoxList.iterator()  //游标
        while (iterator.hasNext()) {
            val box = iterator.next()
            if (TextUtils.isEmpty(box.count) || NumberUtils.toInt(box.count) == 0) {
                iterator.remove()
            }
        }
        if (tempBoxList.isNotEmpty()) {
            salesOrderParams.metarials = tempBoxList
        }

        // Only fees with a non-zero amount are sent; each one gets today's date written onto the
        // shared OtherFee object.
        val tempOtherFeeList = ArrayList<OtherFee>()
        for (otherFee in otherList) {
            if (NumberUtils.toDouble(otherFee.amount) != 0.0) {
                otherFee.tdate = TimeUtil.getDate()
                tempOtherFeeList.add(otherFee)
            }
        }
        salesOrderParams.setOtherAmount(tempOtherFeeList)  //其他费用
        salesOrderParams.rounding_type =roundingType  //舍入类型
        salesOrderParams.rounding_method=roundingMethod//舍入方法
        salesOrderParams.precision = precision  //舍入精度
        salesOrderParams.setOriginalGoodsTotal(NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(productList)))  //原始商品总金额
        // The original totals use the overloads without rounding, floor, tax or advance arguments;
        // the floor amount is sent separately.
        val orderTotalAmount = GoodUtil.getTotalAmount(productList, boxList, otherList)
        salesOrderParams.setOriginalTotal(NumberUtils.toStringDecimal(orderTotalAmount))
        salesOrderParams.setFloor_amount(NumberUtils.toStringDecimal(mFloorAmount))//抹零

        // The received amount starts at "0" and is replaced by the account branch below. With one
        // account and no accountId it stays "0", and no account is set.
        val receivedAmount = "0"
        salesOrderParams.setReceived_amount(receivedAmount)   //实收金额
        var taxAmount = 0.0
        for (goodsItem in productList) {
            taxAmount += NumberUtils.toDouble(goodsItem.tax_amount)
        }
        salesOrderParams.setTax_amount(NumberUtils.toStringDecimal(taxAmount))
        if (isOpenSaleFee) {
            salesOrderParams.setTotal_service_amount(NumberUtils.toStringDecimal(saleFeeAmount))
        } else {
            salesOrderParams.setTotal_service_amount("0")
        }
        // Only accounts with a non-zero price are sent. The received amount is their sum; for
        // example, prices 30, 0 and 20 send two entries and "50".
        if (isMultipleAccount) {
            val chooseList = ArrayList<SalesOrder.Choose>()
            salesOrderParams.setMoreAccountFlag("1")
            for (account in accountList) {
                if (NumberUtils.toDouble(account.price) != 0.0) {
                    val choose = SalesOrder.Choose()
                    choose.accountId = account.account_id
                    choose.price = account.price
                    choose.service_amount = NumberUtils.toStringDecimal(account.service_amount)
                    chooseList.add(choose)
                }
            }
            var amount = 0.0
            for (choose in chooseList) {
                amount += NumberUtils.toDouble(choose.price)
            }
            salesOrderParams.chooseList = chooseList
            salesOrderParams.setReceived_amount(NumberUtils.toStringDecimal(amount))
        } else {
            salesOrderParams.setMoreAccountFlag("0")
            if (!accountId.isNullOrEmpty()) {
                salesOrderParams.account_type_id = accountTypeId
                // A credit account sends account_id "0" and an empty received amount. Any other
                // account sends the full order total, including the floor amount and the advance
                // payment.
                if (accountTypeId == "credit") {  //赊账
                    salesOrderParams.setAccount_id("0")
                    salesOrderParams.setReceived_amount("")
                } else {
                    salesOrderParams.account_id = accountId
                    salesOrderParams.setReceived_amount(NumberUtils.toStringDecimal(getOrderTotalAmount()))
                }
            }
        }

        // Only images with a filename are attached. When there are no images, voucher_img_url is
        // left unset.
        if (uploadImageList.isNotEmpty()) {
            val tempUploadImageList = ArrayList<UploadImageEntity>()
            for (uploadImageEntity in uploadImageList) {
                if (!TextUtils.isEmpty(uploadImageEntity.filename)) {
                    tempUploadImageList.add(uploadImageEntity)
                }
            }
            salesOrderParams.voucher_img_url = tempUploadImageList
        }
        salesOrderParams.setIf_can_edit_amount(if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0")
        if (isGoodsFifo) {
            salesOrderParams.set_fifo("1")
        } else {
            salesOrderParams.set_fifo("0")
        }
        if (isBatchFifo) {
            salesOrderParams.set_batch_fifo("1")
        } else {
            salesOrderParams.set_batch_fifo("0")
        }
        salesOrderParams.setPay_type("9")
        salesOrderParams.setTotal_prepare_used_amount(NumberUtils.toStringDecimal(advancePaymentAmount))
        return salesOrderParams
    }

    /**
     * Reloads the visible page with the same page-to-list mapping as onPageSelected. It then
     * clears the form, which for a restored order also drops its parked entry, and opens the
     * success page. Online orders also open the scan-pay page with the sell id and total.
     */
    fun showSaleOrderDialog(sellId: String, accountTypeId: String?, totalAmount: String?, isOnlineOrder: Boolean) { //开单成功，显示单开成功界面（扫码开单）
        when (view_pager.currentItem) {   //刷新当前页的商品列表
            0 -> if (isShowGoodsCommon) {
                commonFragment?.onLoad(false)
            } else if (isShowGoodsSelf) {
                selfFragment?.onLoad(false)
            } else if (isShowGoodsAgent) {
                agentFragment?.onLoad(false)
            }
            1 -> if (isShowGoodsCommon) {
                if (isShowGoodsSelf) {
                    selfFragment?.onLoad(false)
                } else if (isShowGoodsAgent) {
                    agentFragment?.onLoad(false)
                }

            } else if (isShowGoodsAgent) {
                agentFragment?.onLoad(false)
            }
            2 -> agentFragment?.onLoad(false)
        }

        if ("designate" == action) {
            saveDesignateData(null)
        } else {
            setClear()
        }
        SalesDetailActivity.startActionForSuccess(this, sellId)  //开单成功界面
        if (isOnlineOrder) {  //电子钱包开单
            PayScanActivity.start(this, sellId, totalAmount, 1, null, true)
        }
    }

    /**
     * Resets the customer to walk-in and empties the cart, crates, fees, note, images, accounts,
     * fee and advance payment. It fetches crates again because boxList was cleared; plasticBoxes
     * keeps the last loaded list until returnBoxData replaces it.
     */
    private fun setClear() {
        productList.clear()
        customId = "0"
        tv_custom_name.text = "顾客"
        mFloorAmount = null
        boxList.clear()
        if (isOpenPlasticBox) {
            presenter.getBoxList()
        }
        otherList.clear()
        setOtherFeeAttr()
        note = null
        uploadImageList.clear()
        setNoteAttr()
        isMultipleAccount = false
        accountId = null
        accountFee = null
        accountTypeId = null
        accountList.clear()
        saleFeeAmount = 0.0
        advancePaymentAmount = null
        fresh()
    }

    // 挂单
    private fun saveParallelOrder() {
        // The toast is shown before the order is built and stored.
        ToastUtil.show("保存成功")
        // customId and createTime here are locals that hide the fields. The new entry gets the
        // current time as its key, while saveDesignateData still removes the entry keyed by the
        // field, so re-parking a restored order replaces it.
        val customId = customId ?: "0"
        val customName = tv_custom_name.text.toString()
        val createTime = System.currentTimeMillis()
        val goodNames = GoodUtil.getGoodNames(productList)
        val orderTotalAmount = NumberUtils.toString(getOrderTotalAmount())
        val goodsSum = productList.size
        val totalCount = GoodUtil.getTotalCount(productList)
        val totalNetWeight = GoodUtil.getTotalNetWeight2(productList)
        // Serialized with Gson; updateCopyView parses it back with JsonUtils.parse into
        // SalesOrder.
        val salesOrder = Gson().toJson(buildDesignateSalesOrder())

        val parallelOrder = ParallelOrder(customId, customName, createTime, goodNames, orderTotalAmount, goodsSum, totalCount, totalNetWeight, salesOrder)
        saveDesignateData(parallelOrder)
    }

    /**
     * Builds the parked form of the order. Unlike buildSalesOrder, it stores the full GoodsItem
     * list, the customer name and the shop id, and keeps all other fees unfiltered. It writes no
     * tax, service or account fields.
     */
    private fun buildDesignateSalesOrder(): SalesOrder {
        val salesOrder = SalesOrder()
        salesOrder.state = null
        salesOrder.set_online_order(null)
        salesOrder.custom_id = customId
        salesOrder.custom_name = tv_custom_name.text.toString()
        salesOrder.setWarehouse_id(this.warehouseId)
        salesOrder.setShop_id(this.warehouseShopId)
        salesOrder.note = note
        for (goodsItem in productList) {
            if (!SystemSetting.isOpenBoard()) {
                goodsItem.board_id = null
                goodsItem.board_number = null
            }
        }
        // Reads the FIFO setting again rather than using the cached isGoodsFifo, then applies the
        // same agent-commission reset as buildSalesOrder.
        if (SalesSettingsUtils.isGoodsFifo() && !SalesSettingsUtils.isGoodsCommission()) {//先进先出 且 货款不计算提成
            for (goodsItem in productList) {
                if (goodsItem.isAgent) {
                    goodsItem.custom_commission_unit = "0"
                }
            }
        }
        salesOrder.setProducts(productList)
        salesOrder.setDiscount_type("0")
        salesOrder.setDiscount_value("")
        val tempBoxList = CloneObjectUtils.cloneObject(boxList)
        val iterator = tempBoxList.iterator()
        while (iterator.hasNext()) {
            val box = iterator.next()
            if (TextUtils.isEmpty(box.count) || NumberUtils.toInt(box.count) == 0) {
                iterator.remove()
            }
        }
        salesOrder.setMetarials(tempBoxList)
        salesOrder.setOtherAmount(otherList)
        salesOrder.rounding_type =roundingType
        salesOrder.rounding_method=roundingMethod
        salesOrder.precision=precision
        salesOrder.setOriginalGoodsTotal(GoodUtil.getGoodsTotalPrice(productList))
        val orderTotalAmount = GoodUtil.getTotalAmount(productList, boxList, otherList)
        salesOrder.setOriginalTotal(orderTotalAmount)
        salesOrder.setFloor_amount(NumberUtils.toStringDecimal(mFloorAmount))
        salesOrder.setReceived_amount("0")
        val tempUploadImageList = ArrayList<UploadImageEntity>()
        tempUploadImageList.clear()
        for (uploadImageEntity in uploadImageList) {
            if (!TextUtils.isEmpty(uploadImageEntity.filename)) {
                tempUploadImageList.add(uploadImageEntity)
            }
        }
        salesOrder.voucher_img_url = tempUploadImageList
        salesOrder.setIf_can_edit_amount(if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0")
        if (isGoodsFifo) {
            salesOrder.set_fifo("1")
        } else {
            salesOrder.set_fifo("0")
        }
        if (isBatchFifo) {
            salesOrder.set_batch_fifo("1")
        } else {
            salesOrder.set_batch_fifo("0")
        }
        salesOrder.setPay_type("9")
        return salesOrder
    }

    /**
     * Reloads the stored list, removes the first entry keyed by the createTime field, appends the
     * given order if there is one, writes the list back, refreshes the pick-up count and clears
     * the form.
     */
    private fun saveDesignateData(parallelOrder: ParallelOrder?) {
        val tempList = ArrayList<ParallelOrder>()
        tempList.clear()
        tempList.addAll(SpEntityUtil.getParallelOrderList())
        for (i in tempList.indices) {
            if (tempList[i].createTime == createTime) {
                tempList.removeAt(i)
                break
            }
        }
        parallelOrder?.let {
            tempList.add(it)
        }
        SpEntityUtil.setParallelOrderList(tempList)
        tv_order_pick_up.text = "取单(${SpEntityUtil.getParallelOrderList().size})"
        setClear()
    }

    /**
     * Leaves at once with an empty cart; otherwise asks whether to park the order first.
     */
    override fun onBackPressed() {
        if (productList.isEmpty()) {
            super.onBackPressed()
        } else {
            showSaveDialog()
        }
    }

    /**
     * Saving parks the order before leaving; declining leaves without storing anything.
     */
    private fun showSaveDialog() {
        MaterialDialog.Builder(this)
                .content("尚未保存，是否保存订单？")
                .positiveText("保存").negativeText("不保存")
                .onPositive { _, _ ->
                    saveParallelOrder()
                    setClear()
                    super.onBackPressed()
                }
                .onNegative { _, _ ->
                    super.onBackPressed()
                }
                .show()
    }

    /**
     * Copies a parked order back into the form: customer, warehouse, cart, crates, fees, floor,
     * note, images and accounts. A null order leaves the form as is, but counts and badges are
     * still refreshed.
     */
    private fun updateCopyView(salesOrder: SalesOrder?) {
        salesOrder?.let {
            customId = salesOrder.custom_id
            tv_custom_name.text = salesOrder.custom_name
            warehouseId = salesOrder.warehouse_id
            warehouseShopId = salesOrder.shop_id

            productList.clear()
            for (item in salesOrder.products) {
                // The infix `and` evaluates both sides. An agent item under goods FIFO gets
                // cost_price "0"; any other item gets "0" only under batch FIFO.
                if (item.isAgent and isGoodsFifo) { // 代卖商品成本价为0  先进先出才需要
                    item.cost_price = "0"
                } else {//批次先进先出时成本价置0
                    if (isBatchFifo) {
                        item.cost_price = "0"
                    }
                }
            }
            productList.addAll(salesOrder.products)
            boxList.clear()
            boxList.addAll(salesOrder.metarials)
            setBoxAttr()

            otherList.clear()
            otherList.addAll(salesOrder.otherAmount)
            setOtherFeeAttr()
            mFloorAmount = salesOrder.floor_amount
            note = salesOrder.note
            uploadImageList.clear()
            // Each image's path is set to its url and its localPath to an empty string before it
            // joins the upload list.
            for (uploadImageListEntity in salesOrder.voucher_img_url) {
                uploadImageListEntity.path = uploadImageListEntity.url
                uploadImageListEntity.localPath = ""
                uploadImageList.add(uploadImageListEntity)
            }
            setNoteAttr()

            // With "1" the account choices are rebuilt from chooseList. Otherwise a single account
            // is restored, and a received amount of 0 marks it as credit.
            if ("1" == salesOrder.moreAccountFlag) {
                isMultipleAccount = true
                val tempAccountList = ArrayList<Account>()
                salesOrder.chooseList?.let { chooseList ->
                    for (choose in chooseList) {
                        val account = Account()
                        account.account_id = choose.accountId
                        account.price = choose.price
                        account.name = choose.account_name
                        account.fee = choose.fee
                        account.service_amount = NumberUtils.toStringDecimal(choose.service_amount)
                        tempAccountList.add(account)
                    }
                }
                accountList.clear()
                accountList.addAll(tempAccountList)
            } else {
                isMultipleAccount = false
                if (NumberUtils.toDouble(salesOrder.received_amount) == 0.0) {
                    accountTypeId = "credit"
                }
                accountId = salesOrder.account_id
                accountFee = salesOrder.fee
            }
        }
        refreshGoodView()
    }

    // 不保存页面状态
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Each branch matches a request code and result pair. Results that match no branch are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 157 && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (requestCode == 156 && resultCode == Activity.RESULT_OK) {
            // Closes the screen only when the sell mode differs from the one captured at
            // construction.
            if (selectModel != SalesSettingsUtils.getSellMode()) {  //销售模式已改变
                finish()
            }
        } else if (requestCode == 78 && resultCode == Activity.RESULT_OK && data != null) {
            // Picking the same customer id does nothing. A different customer clears the advance
            // payment and updates an open cashier dialog.
            val custom = data.getSerializableExtra("intent_customer") as Custom?
            if (custom?.custom_id != this.customId) {
                this.customId = custom?.custom_id
                tv_custom_name.text = custom?.name
                advancePaymentAmount = null
                salesBrevityCashierDialog?.updateCustomInfo(this.customId, custom?.name)
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) { //扫描商品返回
            val result = data?.getStringExtra("result")
            // Setting the text triggers the debounced search stream, so a scanned code is searched
            // like typed text.
            et_search.setText(result)

        } else if (requestCode == 104 || requestCode == 135) {
            // Unless a parked order awaits merging, every item's crates are subtracted first,
            // because returnBoxData adds them all again after the reload.
            if (isOpenPlasticBox) {
                if (!isCopy) {
                    for (i in productList.indices) {
                        removeProductBox(i)
                    }
                }
                presenter.getBoxList()
            }

        } else if (requestCode == 40 && (resultCode == 1 || resultCode == Activity.RESULT_OK)) {
            if (isOpenExtraCharge) {
                // Reloads payment types without opening the fee editor, so otherList only drops
                // fees whose type no longer exists.
                presenter.getPaymentTypeList(false)
            }
        } else if (requestCode == 188) {
            // The selected media are handed to the note dialog opened most recently.
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            noteAndImageInputDialog?.returnSelectImgResult(selectList)  //得到已选择的图片
        } else if (requestCode == 158 && resultCode == Activity.RESULT_OK) {
            // An isClose extra closes the screen; otherwise only the pick-up count is refreshed.
            if (data != null && data.getBooleanExtra("isClose", false)) {
                finish()
            } else {
                tv_order_pick_up.text = "取单(${SpEntityUtil.getParallelOrderList().size})"
            }
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK && data != null) {  //返回的购物车商品
            // isCopy is cleared here, so returned cart items are added to boxList without first
            // merging any restored boxes.
            isCopy = false
            // The unchecked cast trusts the extra to be a list of GoodsItem. Each element is
            // appended, and its crates are added at its new last index.
            val cartList = data.getSerializableExtra("cart_list") as List<GoodsItem>
            for (element in cartList) {
                productList.add(element)
                addProductBox(productList.size - 1)
            }
            fresh()
            setBoxAttr()
        }
    }

}
