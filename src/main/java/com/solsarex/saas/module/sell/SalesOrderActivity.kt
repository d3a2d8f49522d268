package com.solsarex.saas.module.sell

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.adapter.GoodsSalesAdapterNew
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SellPayQueryParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.ComparatorBoard
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import io.reactivex.rxjava3.disposables.Disposable
import android.os.Bundle
import android.text.InputFilter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_sales_order.*
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solsarex.saas.entity.GoodLevelEditEntity
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.keyboard.sale_fifo.KeyboardHelper_Sale_New_FIFO
import com.solsarex.saas.view.CustomerListView
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter
import com.solsarex.saas.view.pop.ProductMultiUnitSelectPop
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.dialogplus.ViewHolder
import com.solsarex.saas.adapter.AccountSelectDialogAdapter
import com.solsarex.saas.adapter.CarCodeSelectAdapter
import com.solsarex.saas.entity.LicensePlate
import com.solsarex.saas.keyboard.KeyBoardHelper_Box
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.keyboard.KeyboardHelper_MultipleAccount
import android.widget.EditText
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.util.keyboard.KeyboardHelper_OtherFee
import java.io.File
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.view.dialog.CommonChooseDialog
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog
import com.solsarex.saas.view.dialog.SalesOrderNoDataDialog
import java.util.Collections
import android.content.Intent
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.entity.SellPayEntity
import com.solsarex.saas.entity.SellPayParams
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.HttpUtil
import java.io.Serializable
import android.app.Activity
import com.google.gson.Gson
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.CustomerCreditEntity
import com.solsarex.saas.entity.DesignatesSuccessEvent
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.SellPayQueryEntity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.QRCodeUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UserInfoCRUD
import de.greenrobot.event.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.widget.RelativeLayout
import com.solsarex.saas.entity.OpenDateBean
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.RentTypeUtil
import org.json.JSONObject
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew
import com.solsarex.saas.util.FinancialSettingsUtils
import com.solsarex.saas.view.dialog.ModifyFeeDialog
import com.solsarex.saas.view.keyboard.KeyBoardHelperDiscountPrice
import com.solsarex.saas.view.keyboard.KeyBoardHelper_Floor_Amount
import com.solsarex.saas.view.pop.SaleOperatePop
import java.util.ArrayList

/**
 * The activity is its own View.OnClickListener, so every row view registered at the end of onInit
 * goes through the single onClick dispatcher, keyed by view id.
 */
class SalesOrderActivity: ProgressActivity(), View.OnClickListener {

    /**
     * Wraps productList itself rather than a copy, so changing the list in place and calling
     * notifyDataSetChanged is enough to redraw. The lazy delegate matters because productList is
     * declared further down: a plain initializer here would run before productList is assigned.
     */
    private val goodsSelfAdapter: GoodsSalesAdapterNew by lazy {
        GoodsSalesAdapterNew(productList, true)
    }

    // 上传图片
    var uploadImageAdapter: UploadImageCommonAdapter? = null

    /**
     * Master switch for the customer text watcher. onCustomSearchEnable only controls the search
     * branch inside it.
     */
    private var onCustomActionEnable: Boolean = true

    // 收款账户列表
    private var accountList: List<Account>? = null
    // 选中的收款账户
    private var account: Account? = null

    // 是否拥有多个收款账户
    private var isMultipleAccount = false
    // 账户多选弹窗
    private var dialogAccount: AlertDialog? = null

    //sell order goods
    private val productList: ArrayList<GoodsItem> = ArrayList()

    /**
     * Snapshot of productList taken when the "parallel" mode loads its goods. onBackPressed
     * compares against it, together with orderOriginalTotalTempAmount and totalPackage, to decide
     * whether leaving needs a save prompt.
     */
    private val goodsTempList: ArrayList<GoodsItem> = ArrayList()

    //箱数数据
    private val box_list: ArrayList<Box> = ArrayList()
    /**
     * Full material list from presenter.getBoxList. After comparePlasticBox runs, box_list holds
     * the same Box entries as this list, so counts edited through one list are visible through the
     * other.
     */
    private val plasticBoxes: ArrayList<Box> = ArrayList()

    /**
     * Start mode read from the intent in onInit: "parallel", "copy" or "designate".
     * showSaleOrderDialog checks it again to drop the designated parallel order once it has been
     * saved.
     */
    private var action: String? = null
    /**
     * Which employee picker is open: "0" writes the seller and "1" writes the delivery man when
     * request code 5 returns.
     */
    private var tag: String? = null


    /**
     * Total goods count when the "parallel" mode loads, compared in onBackPressed.
     */
    private var totalPackage: Double = 0.0

    internal var isCheck: Boolean = true
    /**
     * Key of the parallel order being edited in "designate" mode. saveDesignateData removes the
     * stored entry with this createTime before adding the new one, so saving again replaces the
     * entry instead of adding a duplicate.
     */
    private var createTime: Long = 0

    //默认仓库
    private var warehouseId: String? = null
    /**
     * Name shown in tv_warehouse_value. It is also stored into a locally saved parallel order.
     */
    private var warehouseName: String? = null
    /**
     * Shop of the chosen warehouse. It filters the default account, decides whether getShopSet
     * must reload after a warehouse change, and is the shop id sent to getShopSet.
     */
    private var warehouseShopId: String? = null


    //折扣
    private var discountPrice: String? = null

    //允许自定义搜索
    /** 自定义搜索客户是否可用（EditText文本改变会触发搜索客户，为了取消搜索，可设置这个开关） */
    internal var onCustomSearchEnable = false // 默认不允许

    /**
     * Subscription that polls payment status. It is disposed on a paid result, after more than 100
     * unpaid replies, and in onDestroy.
     */
    private var timer: Disposable? = null

    /**
     * Floor amount typed in the floor keyboard, or restored from a copied order.
     * getOrderTotalAmount passes it to GoodUtil.getTotalAmount unless asked for the total without
     * it.
     */
    private var floorAmount = 0.0

    /**
     * Goods total when the "parallel" mode loads, compared in onBackPressed.
     */
    private var orderOriginalTotalTempAmount = 0.0

    /**
     * Index into the delivery-state dialog items (0, 1, 2). It is sent to the server as its string
     * form in delivery_status, and updateCopyView maps the status strings "1" and "2" back to it.
     */
    private var selectDeliveryIndex: Int = 0
    private var employeeDeliveryManId: String? = null
    private var employeeDeliveryManName: String? = null
    internal var customerId: String? = null
    internal var customerName: String? = null
    private var employeeSellId: String? = null
    private var employeeSellName: String? = null
    /**
     * Derived in onInit from roundingType and precision through GoodUtil.getPrecisionType. The
     * discount keyboard and the discount formatting use it.
     */
    private var precisionType: Int = 0

    /**
     * Images already uploaded. buildSalesOrder sends only the entries that have a filename, so
     * copied images are included only if the stored order carried their filename.
     */
    var uploadImageList = ArrayList<UploadImageEntity>()
    /**
     * Local files chosen in the picker. They are uploaded one at a time by index, starting at 0,
     * through uploadImageData and returnUploadImageData.
     */
    var selectImage = ArrayList<LocalMedia>()

    //是否是复制单据
    private var isCopy: Boolean = false

    /**
     * showProductEditDialog resets all three of these helpers to null and then sets only the one
     * it opens, so the board result for request code 68 goes to the keyboard currently shown. The
     * FIFO keyboard is never stored here, so board results do not reach it.
     */
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    private var keyboardHelperSaleNew: KeyboardHelper_Sale_New? = null

    //其他设置项
    private val roundingType: String = SystemSetting.getRoundingType()
    /**
     * Rounding settings read once when the activity is constructed. The same values go to every
     * keyboard, to the total calculations and into the built order.
     */
    private val roundingMethod: String = SystemSetting.getRoundingMethod()
    private val precision: String = SystemSetting.getPrecision()

    /**
     * Feature switches read once at construction. A setting changed elsewhere takes effect only
     * when this screen is opened again.
     */
    private val isOpenPlasticBox = SalesSettingsUtils.isOpenPlasticBox()
    private val isOpenExtraCharge = SalesSettingsUtils.isOpenExtraCharge()
    private val isOpenFloorAmount = SalesSettingsUtils.isOpenFloorAmount()
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()
    /**
     * A var, unlike its neighbours, because getOpenFileWorkDate overwrites it with the server's
     * is_show_sell_fee value.
     */
    private var isOpenSaleFee = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_show_sell_fee == "1"
    private val isOpenFeeChange = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_fee_can_change == "1"

    private var payDialog: DialogPlus? = null


    /**
     * Lazy so that the presenter is built with a fully constructed activity on first use.
     */
    internal val presenter: SalesOrderActivityPresenter by lazy { SalesOrderActivityPresenter(this) }

    /**
     * Built in showPayDialog and reused on every poll. Only times changes between requests.
     */
    private var queryParams: SellPayQueryParams? = null
    /**
     * Poll counter sent as times. It starts at 1 and grows by one for each unpaid reply, and
     * returnPayOrderResult stops waiting once it passes 100.
     */
    private var realTime: Int = 1

    /**
     * Sorts productList in UIRefresh when boards are enabled.
     */
    private var comparatorBoard: ComparatorBoard = ComparatorBoard()

    /**
     * Blocks a second account-list request while one is pending. showAccountList clears it once
     * the list arrives.
     */
    private var isRequestAccountList: Boolean = false

    private var agentExtraList: ArrayList<AgentChargeFee> = ArrayList()
    /**
     * Other-fee lines. They are part of the order total through getOrderTotalAmount and are
     * filtered against current payment types in returnOtherFeeList.
     */
    private val otherList: ArrayList<OtherFee> = ArrayList()
    /**
     * Sales expenses. They are only shown (calculateSaleExpenses) and sent (sell_other_amount);
     * they are not added into getOrderTotalAmount. agentExtraList is handled the same way.
     */
    private var saleExpensesList: ArrayList<AgentChargeFee> = ArrayList()

    private val isOpenTax = SystemSetting.isOpenTax()

    /**
     * Service fee shown under sale fees. count() recomputes it, and ModifyFeeDialog can override
     * it until the next count() call replaces it.
     */
    private var saleFeeAmount = 0.0

    /**
     * Exposes the live box list, which getOrderTotalAmount passes into the total.
     */
    fun getBoxList(): List<Box> = box_list

    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.text = "确认订单"
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0)
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.text = "挂单"
        // "挂单" stores the order locally as a parallel order instead of posting it. The state "5"
        // given to checkCustomer is the marker that makes returnSaveAddCustomer resume with
        // getMenuSelectedResult after a new customer has been created.
        toolbar_save.setOnClickListener {
            var canSave = true
            if (productList.isEmpty()) {
                ToastUtil.show("请先选择商品")
                canSave = false
            }
            if (customerId.isNullOrEmpty() && et_customer_value.text.isNullOrEmpty()) {
                ToastUtil.show("请选择客户")
                canSave = false
            }
            // Both checks must pass, and the fast-double-click guard keeps a double tap from
            // saving twice.
            if (canSave && !ClickUtils.isFastDoubleClick(R.id.menu_order_new)) {
                if (!checkCustomer("5")) {
                    return@setOnClickListener
                }
                getMenuSelectedResult()
            }
        }
        this.action = intent.getStringExtra("action")
        action?.let {
            when (it) {
                "parallel" -> {//挂单
                    isCopy = false
                    customerId = "0"
                    customerName = "顾客"
                    val clearEditText: ClearEditText = findViewById(R.id.et_customer_value)
                    onCustomSearchEnable = false
                    clearEditText.setText(customerName)
                    clearEditText.requestFocus()
                    clearEditText.setSelection(clearEditText.length())
                    onCustomSearchEnable = true

                    // The global warehouse supplies the id, name and shop used by stock keyboards,
                    // the default-account filter and getShopSet.
                    val warehouse = SpEntityUtil.getGlobalWarehouse()
                    warehouseId = warehouse?.warehouse_id
                    warehouseName = warehouse?.name
                    warehouseShopId = warehouse?.shop_id
                    tv_warehouse_value.text = warehouseName
                    tv_tdate_value.text = TimeUtil.getDate()
                    // Passes true so getShopSet clears the agent and sales-expense lists when the
                    // shop settings arrive.
                    getShopSet(true)
                    // The caller leaves the cart in productList.json. The cache is deleted once
                    // read, so a later screen cannot pick up stale goods.
                    JsonUtils.parseList(JsonCacheUtils.loadJsonFromCache(this,"productList.json"), GoodsItem::class.java)?.let { productList.addAll(it) }
                    JsonCacheUtils.deleteJsonFromCache(this,"productList.json")

                    // These snapshots are what onBackPressed compares against to detect edits.
                    goodsTempList.clear()
                    goodsTempList.addAll(productList)
                    orderOriginalTotalTempAmount = GoodUtil.getGoodsTotalPrice(productList)
                    totalPackage = NumberUtils.toDouble(GoodUtil.getTotalCount(productList))
                    presenter.getDefaultAccount()//获取默认账户
                }
                "copy" -> {//复制
                    // isCopy marks box_list as restored from the order rather than built from
                    // goods. The first goods or box edit then calls comparePlasticBox before
                    // changing counts.
                    isCopy = true
                    updateCopyView(JsonUtils.parse(JsonCacheUtils.loadJsonFromCache(this,"salesOrder.json"), SalesOrder::class.java))
                    JsonCacheUtils.deleteJsonFromCache(this,"salesOrder.json")
                    getShopSet(false)
                }
                "designate" -> {//指定订单
                    // Every stored parallel order whose createTime matches is restored into the
                    // form. The default account is requested after the loop in any case.
                    isCopy = true
                    createTime = intent.getLongExtra("create_time", 0)

                    for (salesOrderCache in SpEntityUtil.getParallelOrderList()) {
                        if (salesOrderCache.createTime == createTime) {
                            updateCopyView(JsonUtils.parse(salesOrderCache.salesOrderJson, SalesOrder::class.java))
                            getShopSet(false)
                            getCustomCreditData()
                        }
                    }
                    presenter.getDefaultAccount()
                }
            }
        }

        // Fetches the open work date and the sale-fee switch for the current warehouse. When it
        // returns, it overwrites the date set above and redraws the fee rows.
        getOpenFileWorkDate()
        //销售管理设置数量、重量展示
        if (!SalesSettingsUtils.isQuantityDisplay) {
            tv_package.visibility = View.GONE
            tv_package_text.visibility = View.GONE
        }
        if (!SalesSettingsUtils.isWeightDisplay) {
            tv_weight.visibility = View.GONE
            tv_weight_text.visibility = View.GONE
        }

        //销售系统是否启动销售人员
        if (!SalesSettingsUtils.isOpenSellUser) {
            vg_seller.visibility = View.GONE
        }

        //配送员
        if (!SalesSettingsUtils.isDeliveryman) {
            vg_delivery_man.visibility = View.GONE
        }

        //配送状态
        if (!SalesSettingsUtils.isOpenDelivery) {
            vg_delivery_state.visibility = View.GONE
        }
        //进场编号
        if (!SalesSettingsUtils.isOpenEntranceNo) {
            vg_entrance_no.visibility = View.GONE
        }

        //选择日期
        vg_tdate.setOnClickListener(TdateClickListener(this))

        rv_product.layoutManager = LinearLayoutManager(this)
        rv_product.adapter = goodsSelfAdapter
        rv_product.isNestedScrollingEnabled = false


        // A tap on the row body opens the edit keyboard directly, skipping the level popup.
        goodsSelfAdapter.setOnItemClickListener { _, _, position ->
            showKeyboard(false,position)
        }
        goodsSelfAdapter.addChildClickViewIds(R.id.iv_delete,R.id.ll_name,R.id.tv_name,R.id.vg_product_info,R.id.tv_no_data,R.id.view_line_classify,R.id.clear_board,R.id.ll_board_classify,R.id.img_product)
        goodsSelfAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_delete ->{
                    // The many-weigh and many-tare counters are reset before removal.
                    // removeProductBox must run before removeAt because it reads
                    // productList[position] to find the material to subtract.
                    var item = adapter.getItem(position) as GoodsItem?
                    item?.manyTareCounter = null
                    item?.manyWeighCounter = null
                    item?.isManyWeighChange = false
                    item?.isManyTareChange = false
                    if (isCopy && isOpenPlasticBox) {
                        comparePlasticBox()
                        isCopy = false
                    }
                    removeProductBox(position)
                    productList.removeAt(position)
                    UIRefresh()
                }
                R.id.ll_name,R.id.tv_name ->{
                    //编辑第一级
                    showKeyboard(true, position)
                }
                R.id.vg_product_info,R.id.tv_no_data ->{
                    //编辑第二级
                    showKeyboard(false, position)
                }
                // Removing a board removes every goods line on it, after a confirm dialog.
                R.id.clear_board ->{
                    //清除料板
                    var goodsItem = adapter.getItem(position) as GoodsItem?
                    showDeletePlateDialog(goodsItem?.board_id)
                }
                R.id.img_product -> {
                    // Previews only this line's own image, built as a one-item list.
                    var urls = ArrayList<LocalMedia>()
                    var file = LocalMedia()
                    file.path = productList.get(position).img_url
                    urls.add(file)
                    PictureSelector.create(this)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(0, false, urls)
                }
            }
        }
        // The list arrives in returnBoxData, which then adds each goods line's boxes unless the
        // order is a copy.
        if (isOpenPlasticBox) {
            presenter.getBoxList()
        }
        UIRefresh()
        onCustomSearchEnable = true
        // With at most one sales action enabled, the button is labelled after the first enabled
        // one, in the order draft, prepare, online pay, then plain sale. With more than one, it
        // reads "确定" and onClick shows a chooser.
        if (SalesSettingsUtils.salesActionListOpenNumber<=1) {
            if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_DRAFT)) {
                btn_sales.setBackgroundResource(R.drawable.selector_sale_button_draft)
                btn_sales.text = "草稿"
            } else if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_PREPARE)) {
                btn_sales.setBackgroundResource(R.drawable.selector_sale_button_pre)
                btn_sales.text = "预售"
            } else if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_ONLINE_PAY)) {
                btn_sales.setBackgroundResource(R.drawable.shape_rec_ed_r4)
                btn_sales.text = "扫码收款"

            }else{
                btn_sales.setBackgroundResource(R.drawable.selector_sale_button_public)
                btn_sales.text = "销售"

            }
        }else{
            btn_sales.setBackgroundResource(R.drawable.selector_sale_button_comfirm)
            btn_sales.text = "确定"

        }



        clv.setOnItemClickListener(CustomerItemClickListener(clv, this))
        clv.setOnAddClickListener(CustomerAddClickListener(clv, this))
        val clear_et_customer_value = findViewById<View>(R.id.et_customer_value) as ClearEditText
        // An empty field clears the customer and hides the suggestion list. The exact text "顾客"
        // selects customer id "0". Any other text clears the id and starts a search whose result
        // showCustomerList may turn back into a selected customer.
        clear_et_customer_value.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChange(s: CharSequence?) {
                if (onCustomActionEnable) {
                    if (s == null || s.isEmpty()) {
                        customerId = null
                        customerName = null
                        freshCarCodeVisibility()
                        getCustomCreditData()
                        isCheck = false
                        clv.visibility = View.GONE
                    } else {
                        isCheck = true
                        if (onCustomSearchEnable) {
                            val value = et_customer_value.text.toString()
                            if (value != "顾客") {
                                customerId = null
                                customerName = null
                                freshCarCodeVisibility()
                                presenter.getCustomList(s.toString())
                            } else {
                                customerId = "0"
                                customerName = "顾客"
                                freshCarCodeVisibility()
                                getCustomCreditData()
                            }
                        }
                    }
                }
            }
        })

        clear_et_customer_value.setOnClickListener(EditTextClickListener(clear_et_customer_value, this))
        // Must be set before the discount keyboard opens, because the keyboard uses it to format
        // the discount.
        precisionType = GoodUtil.getPrecisionType(roundingType, precision)

         uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        rcy_voucher_image.setLayoutManager(GridLayoutManager(this, 3))
        rcy_voucher_image.setAdapter(uploadImageAdapter)

        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add,R.id.iv_delete)
        // The add tile starts the permission flow that leads to the picker (request 188). The
        // delete icon drops the uploaded entry at that position.
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id==R.id.iv_upload_image_item_add){
                showPermissionDialog()
            }else if (view.id==R.id.iv_delete){
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }

        uploadImageAdapter?.setOnItemClickListener { _, _, position ->

            var urls = ArrayList<LocalMedia>()
            // Entries without a path are skipped, so position indexes the filtered list. The
            // bounds check prevents a tap on a tile without an image from going out of range.
            for (uploadImageEntity in uploadImageList) {
                if (!uploadImageEntity.path.isNullOrEmpty()) {
                    var file = LocalMedia()
                    file.path = uploadImageEntity.path
                    urls.add(file)
                }
            }
            if (position < urls.size) {
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, urls)
            }
        }

        et_customer_value.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Car plates are limited to 10 characters, and emoji are blocked as in the other text
        // fields.
        et_car_number.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10), EmojiInputFilter())

        et_note.filters = arrayOf<InputFilter>(EmojiInputFilter())

        tv_customer_select.setOnClickListener(this)
        vg_warehouse.setOnClickListener(this)
        tv_product_add.setOnClickListener(this)
        tv_discount.setOnClickListener(this)
        vg_seller.setOnClickListener(this)
        vg_delivery_man.setOnClickListener(this)
        vg_delivery_state.setOnClickListener(this)
        vg_car_code.setOnClickListener(this)
        vg_agent_extra.setOnClickListener(this)
        vg_sales_expenses.setOnClickListener(this)
        ll_plastic_basket.setOnClickListener(this)
        ll_advance_charge.setOnClickListener(this)
        vg_floor.setOnClickListener(this)
        vg_account.setOnClickListener(this)
        btn_sales.setOnClickListener(this)
        img_car_entrance_no.setOnClickListener(this)
        img_modify_fee.setOnClickListener(this)
        tv_fee_tip.setOnClickListener(this)
    }

    //相册权限说明弹窗，已同意则直接检查权限
    private fun showPermissionDialog() {
        // Once agreement is saved under sp_is_album_permission_agree, the explanation dialog is
        // skipped. Otherwise the flow continues only when the dialog confirms with type 2.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")){
            presenter.judgePermission(uploadImageList)
        } else{
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        presenter.judgePermission(uploadImageList)
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    override fun onLoad() {
        showSettingView()
    }

    private fun showSettingView() {
        freshCarCodeVisibility()
        // Each block shows when its feature is on or when the order already carries that data. A
        // copied order with boxes or fees therefore still shows them even if the feature has since
        // been switched off.
        this.findViewById<LinearLayout>(R.id.ll_setting_attr).visibility = if (isOpenPlasticBox || isOpenExtraCharge || !box_list.isEmpty() || !otherList.isEmpty()) View.VISIBLE else View.GONE
        this.findViewById<LinearLayout>(R.id.ll_plastic_basket).visibility = if (isOpenPlasticBox || !box_list.isEmpty()) View.VISIBLE else View.GONE
        this.findViewById<LinearLayout>(R.id.ll_advance_charge).visibility = if (isOpenExtraCharge || !otherList.isEmpty()) View.VISIBLE else View.GONE
        this.findViewById<LinearLayout>(R.id.vg_floor).visibility = if (isOpenFloorAmount || floorAmount != 0.0) View.VISIBLE else View.GONE
        if (isOpenSaleFee){
            this.findViewById<View>(R.id.view_sales_fee).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.VISIBLE
            // The fee edit icon needs all of these: fee changes allowed, a single account, an
            // account that is not of type "credit", and an account with an id. When sale fees are
            // shown, the bottom bar shows the received amount instead of the plain total.
            this.findViewById<ImageView>(R.id.img_modify_fee).visibility = if (isOpenFeeChange && !isMultipleAccount && account?.account_type_id != "credit" && !account?.account_id.isNullOrEmpty()) View.VISIBLE else View.GONE
            this.findViewById<LinearLayout>(R.id.ll_bottom_total_amount).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.ll_account_received_amount).visibility = View.VISIBLE
        }else{
            this.findViewById<View>(R.id.view_sales_fee).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.ll_bottom_total_amount).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.ll_account_received_amount).visibility = View.GONE
        }
    }

    /** 显示客户列表 */
    fun showCustomerList(list: List<Custom>) {
        // A single result whose name equals the typed text is taken as the chosen customer. The
        // text is reset with search disabled only so the cursor moves to the end without starting
        // another search.
        if (list.size == 1 && list[0].name == this.findViewById<ClearEditText>(R.id.et_customer_value).text.toString()) {
            val tv = this.findViewById<ClearEditText>(R.id.et_customer_value)
            onCustomSearchEnable = false
            tv.setText(tv.getText())
            tv.setSelection(tv.length())
            onCustomSearchEnable = true

            customerId = list[0].custom_id
            customerName = list[0].name

            freshCarCodeVisibility()
            this.findViewById<CustomerListView>(R.id.clv).visibility = View.GONE
            getCustomCreditData()
            return
        }
        // Otherwise the page scrolls up to the customer row and shows the list. Credit data is
        // requested with the id still null, which hides the credit panel until a customer is
        // picked.
        this.findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(0, this.findViewById<LinearLayout>(R.id.vg_customer).top)
        this.findViewById<CustomerListView>(R.id.clv).visibility = View.VISIBLE
        this.findViewById<CustomerListView>(R.id.clv).setData(list)
        getCustomCreditData()
    }

    /** 删除板号的二次确认框 */
    private fun showDeletePlateDialog(boardId: String?) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("删除此板号，里面的商品也会同时删除，确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        // The iterator's remove is used so lines can be dropped while the list is
                        // being walked. Matching is exact and case-sensitive, and lines with an
                        // empty board_id are always kept.
                        val iterator = productList.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (!TextUtils.isEmpty(item.board_id) && item.board_id.equals(boardId, ignoreCase = false)) {
                                iterator.remove()
                            }
                        }
                        UIRefresh()
                    }
                })
                .show()
    }

    /**
     * 显示键盘
     * @param position 位置
     * @param isFirstLevel 是否先选择等级
     */
    private fun showKeyboard(isFirstLevel: Boolean, position: Int) {
        val goodsItem = productList[position]
        // The level popup opens only for an explicit first-level click on a product that has
        // levels and whose product_level_state is "0". Every other case goes straight to the edit
        // keyboard.
        if (isFirstLevel && goodsItem.product_level.isNotEmpty() &&
                goodsItem.product_level.size > 0 &&
                !TextUtils.isEmpty(goodsItem.product_level_state) &&
                "0" == goodsItem.product_level_state) {
            showProductLevelPopup(position, goodsItem)
        } else {
            showProductEditDialog(position, goodsItem)
        }
    }

    /** 显示等级选择弹窗 */
    private fun showProductLevelPopup(initPosition: Int, goodsItem: GoodsItem) {
        val spinnerPop = ProductMultiUnitSelectPop(this)
        val adapter = ProductLevelSelectAdapter(goodsItem.product_level)
        adapter.setSelectLevelId(goodsItem.product_level_id)
        adapter.setOnItemClickListener { adapter1, view1, position ->
            val entity = adapter1.getItem(position) as GoodLevelEditEntity?
            //商品未选等级且非代卖、无批次、非批次销售时，若所选等级价格大于零，则带入该价格并重算小计
            if (TextUtils.isEmpty(goodsItem.product_level_id) && !goodsItem.isAgent && TextUtils.isEmpty(goodsItem.batch_number) && "0" == goodsItem.is_batch_sell && NumberUtils.toDouble(entity?.price) > 0) {
                goodsItem.price = entity?.price
                goodsItem.amount = ("" + UnitUtils.getSubTotalAmount(roundingType, roundingMethod, precision, goodsItem.getTotalAmount()).toString())
            }
            goodsItem.product_level_id = entity?.level_id
            goodsItem.product_level_name = entity?.name
            // The same object goes back in at its position, which still recounts its boxes and
            // redraws the totals.
            replaceProduct(initPosition, goodsItem)
            spinnerPop.dismiss()
        }
        spinnerPop.setAdapter(adapter)
        spinnerPop.setTitle(goodsItem.name)
        spinnerPop.show(this.findViewById<LinearLayout>(R.id.ll_bottom))
    }

    /** 显示编辑键盘 */
    private fun showProductEditDialog(initPosition: Int, goodsItem: GoodsItem) {
        keyboardHelperSaleNew = null
        keyBoardHelperMultiUnit = null
        keyboardHelperSaleCustomized = null
        // The keyboard is chosen by product kind: a calibration product under sell template "2"
        // gets the customized keyboard, a fixed multi-unit product gets the multi-unit one, an
        // agent FIFO line gets the FIFO one, and anything else gets the standard one. Every
        // confirm goes through replaceProduct at the original position.
        if(TransformUtil.isCalibration(goodsItem.ifFixed) && "2" == SystemSetting.getSellTemplateId()){
            keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
            val dialog = keyboardHelperSaleCustomized?.createDialog(this, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision)
            dialog?.show()
            keyboardHelperSaleCustomized?.setOnClickListener(object :KeyboardHelperSaleCustomized.OnClickListener{
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(initPosition, entity)
                }

                override fun remove(goodsItem: GoodsItem) {

                }

            })
        }else if(TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)){
            keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
            val dialog = keyBoardHelperMultiUnit?.createDialog(this, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customerId)
            dialog?.show()
            keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener{
                override fun onConfirm(item: GoodsItem) {
                    replaceProduct(initPosition, item)
                }
            })
        }else if(goodsItem.isAgentFifo) {
            KeyboardHelper_Sale_New_FIFO().run {
                this.createDialog(this@SalesOrderActivity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customerId).show()
                this.setOnClickListener(object : KeyboardHelper_Sale_New_FIFO.OnClickListener {
                    override fun onConfirm(entity: GoodsItem) {
                        replaceProduct(initPosition, entity)
                    }

                    override fun remove(entity: GoodsItem) {

                    }
                })
            }
        }else {
            keyboardHelperSaleNew = KeyboardHelper_Sale_New()
            val dialog = keyboardHelperSaleNew?.createDialog(this, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, warehouseId, roundingType, roundingMethod, precision, customerId)
            dialog?.show()
            keyboardHelperSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    replaceProduct(initPosition, entity)
                }
                override fun remove(goodsItem: GoodsItem) {

                }
            })
        }
    }

    /** 更新列表中的对应商品 */
    private fun replaceProduct(position: Int, entity: GoodsItem) {
        // Steps run in a fixed order: reconcile copied boxes once, subtract the old line's boxes,
        // swap the line, then add the new line's boxes. For example, material count 20 with the
        // old line at 5 and the new line at 8 goes 20, then 15, then 23.
        if (isCopy&&isOpenPlasticBox){
            comparePlasticBox()
            isCopy = false
        }
        removeProductBox(position)
        productList.removeAt(position)
        productList.add(position, entity)
        addProductBox(position)
        UIRefresh()
    }

    // 刷新车牌号代码
    fun freshCarCodeVisibility() {
        // Customer id "0" types the plate into et_car_number. Any other customer picks from a list
        // shown in tv_car_code_value with an arrow. Both build methods read the plate from the
        // same view this chooses.
        if (SalesSettingsUtils.isOpenCarCode()) {
            vg_car_code.visibility = View.VISIBLE
            if (customerId == "0") {
                tv_car_code_value.visibility = View.GONE
                et_car_number.visibility = View.VISIBLE
                iv_car_arrow.visibility = View.GONE
            } else {
                tv_car_code_value.visibility = View.VISIBLE
                et_car_number.visibility = View.GONE
                iv_car_arrow.visibility = View.VISIBLE
            }
        } else {
            vg_car_code.visibility = View.GONE
        }
    }

    // 车辆代码对话框
    fun showCarCodeList(listData: LicensePlate?) {
        if (listData == null) {
            return
        }
        // The dialog is built around the customer's plate list, and the adapter highlights the
        // plate already shown in tv_car_code_value.
        val list = listData.list
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_car_code_selelct, null)
        val recyclerView = dialogView.findViewById<View>(R.id.recycler_views) as RecyclerView
        val tvCarCodeAdd = dialogView.findViewById<View>(R.id.tv_car_code_expand_add) as TextView
        val tvCarCodeEdit = dialogView.findViewById<View>(R.id.tv_car_code_expand_edit) as TextView
        val tvCarCodeClear = dialogView.findViewById<View>(R.id.tv_car_code_clear) as TextView
        tvCarCodeAdd.text = "添加"
        tvCarCodeEdit.text = "编辑"

        // At max_number the add button is hidden. Because of else-if, the clear and edit buttons
        // are hidden only when the list is empty and still under the maximum.
        if (list.size >= listData.max_number) {
            tvCarCodeAdd.visibility = View.GONE
        } else if (list.size <= 0) {
            tvCarCodeClear.visibility = View.GONE
            tvCarCodeEdit.visibility = View.GONE
        }

        val carCodeSelectAdapter = CarCodeSelectAdapter(list)
        carCodeSelectAdapter.car_code = tv_car_code_value.text.toString()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = carCodeSelectAdapter
        // Clearing only empties the selection on screen. The add and edit buttons are handled by
        // CarCodeEditClickListener.
        val dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(dialogView))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener { dialog, view ->
                    // 清空已选车牌
                    if (view == tvCarCodeClear) {
                        dialog.dismiss()
                        carCodeSelectAdapter.car_code = ""
                        tv_car_code_value.text = ""
                    } else {
                        // 添加 and 编辑
                        CarCodeEditClickListener(carCodeSelectAdapter, tvCarCodeEdit, this).onClick(dialog, view)
                    }
                }
                .create()
        dialogPlus.show()
        // The item listener receives the shown dialog so it can close it after a pick.
        carCodeSelectAdapter.setOnItemClickListener(CarCodeItemClickListener(dialogPlus, list, this))

        // the row's clear icon, shown in 编辑, removes the plate from the customer's on the server
        carCodeSelectAdapter.addChildClickViewIds(R.id.iv_clean)
        carCodeSelectAdapter.setOnItemChildClickListener(CarCodeItemChildClickListener(list, carCodeSelectAdapter, tvCarCodeAdd, tvCarCodeEdit, this))
    }

    // 保存汽车代码服务器返回信息
    fun returnSaveCarNumberResult(carNumber: String?) {
        // Puts the plate the server just saved straight into the selection.
        ToastUtil.show("车牌添加成功！")
        tv_car_code_value.text = carNumber
    }

    // 配送状态对话框
    private fun showDeliveryDialog() {
        MaterialDialog.Builder(this)
                .title("请选择配送状态")
                .items("无", "未配送", "已配送")
                .itemsCallbackSingleChoice(selectDeliveryIndex) { materialDialog: MaterialDialog?, view: View?, which: Int, text: CharSequence? ->
                    selectDeliveryIndex = which
                    tv_delivery_state_value.text = text
                    false
                }
                .show()
    }

    // 账号对话框
    fun showAccountList(list: ArrayList<Account>) {
        // A bottom dialog that cannot be cancelled and is closed only through its clear icon or OK
        // button.
        dialogAccount = BottomDialogUtils.showDialog(activity, R.layout.dialog_account_selelct)
        dialogAccount?.setCancelable(false)
        val dialogView = dialogAccount?.findViewById<View>(R.id.vg_root)
        if (dialogView != null) {
            val iv_empty_clear = dialogView.findViewById<View>(R.id.iv_empty_clear) as ImageView
            val recyclerView = dialogView.findViewById<View>(R.id.recycler_view) as RecyclerView
            val rl_ok_button = dialogView.findViewById<View>(R.id.rl_ok_button) as TextView
            iv_empty_clear.visibility = View.VISIBLE
            rl_ok_button.visibility = View.VISIBLE
            val accountDialogAdapter = AccountSelectDialogAdapter(list)
            recyclerView.layoutManager = GridLayoutManager(this, 2)
            recyclerView.adapter = accountDialogAdapter
            iv_empty_clear.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (dialogAccount != null && dialogAccount!!.isShowing) {
                        dialogAccount?.dismiss()
                    }
                }
            })
            rl_ok_button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialogAccount?.dismiss()
                }
            })
            // Cleared when the list arrives, so the next tap on the account row can request the
            // list again.
            isRequestAccountList = false
            accountDialogAdapter.setOnItemClickListener { _, _, position ->
                val account = list[position]
                // The account_id "more" is the entry that switches to split payment across several
                // accounts.
                if ("more" == account.account_id) { //多账户
                    showMultipleAccountList(list)
                } else {
                    // A single pick turns split mode off, sets the fee edit icon by the same rules
                    // as showSettingView, and recomputes fee and received amount.
                    isMultipleAccount = false
                    //修改费用按钮的显示与隐藏
                    img_modify_fee.visibility = if (!isOpenSaleFee || !isOpenFeeChange || "credit" == account.account_type_id) View.GONE else View.VISIBLE
                    dialogAccount?.dismiss() //关闭对话框
                    this.account = account
                    // 设置tv_account_value字段
                    tv_account_value.text = (this.account?.name)
                    count()
                }
            }
            // If split mode is already active, the split keyboard opens at once on top of the
            // list.
            if (isMultipleAccount) {
                showMultipleAccountList(list)
            }
        }
    }

    // 多账户列表
    private fun showMultipleAccountList(list: ArrayList<Account>) {
        // The previous selection (accountList) and the current order total are passed in, so the
        // split keyboard opens with earlier amounts filled in.
        KeyboardHelper_MultipleAccount()
                .createDialog(this, list, accountList, getOrderTotalAmount()).apply {
                    setOnClickListener(object : KeyboardHelper_MultipleAccount.OnClickListener {
                        // The result replaces accountList. count() then takes the fee as the sum
                        // of the accounts' service_amount.
                        override fun onConfirm(resultList: List<Account>) {
                            accountList = resultList // 保存多账户列表
                            isMultipleAccount = true
                            // 隐藏修改费用的按钮
                            if (isOpenSaleFee) {
                                img_modify_fee.visibility = View.GONE
                            }
                            // 设置账户文本
                            tv_account_value.text = "多账户"
                            // 如果账户对话框显示，关闭即可
                            if (dialogAccount != null && dialogAccount!!.isShowing) {
                                dialogAccount?.dismiss()
                            }
                            // 重新计算
                            count()
                        }
                    })
                    show()
                }
    }

    // 销售单盒子返回集合
    fun returnBoxData(list: List<Box>) {
        // Stores the full material list. Unless the order is a copy, each goods line's boxes are
        // then added, and each addProductBox ends in comparePlasticBox, which merges into this
        // list.
        plasticBoxes.clear()
        plasticBoxes.addAll(list) //记录所有商品的箱子
        if (!isCopy) {
            for (i in productList.indices) {
                addProductBox(i)
            }
        }
        UIRefresh()
    }

    //盒子
    private fun showBoxDialog() {
        // The keyboard edits the current box_list. On confirm its result replaces box_list, and
        // the labels use the totals the keyboard reports.
        val boxHelper = KeyBoardHelper_Box()
        boxHelper.createDialog(this, box_list).show()
        boxHelper.setOnClickListener(object : KeyBoardHelper_Box.OnClickListener {
            override fun onConfirm(list: List<Box>, totalBoxes: Int?, moneyBalance: Double?) {
                box_list.clear()
                box_list.addAll(list)
                tv_box_number.text = String.format("胶筐    %s个", NumberUtils.toStringDecimal(totalBoxes))
                tv_box_total_amount.text = String.format("¥ %s", NumberUtils.toStringDecimal(moneyBalance))
                count()
            }
        })
    }

    // 删除商品时更新欠箱
    private fun removeProductBox(position: Int) {
        // Subtracts the line's packageValue, converted to an integer, from the first box entry
        // with the same material. For example, count "10" with packageValue "3" becomes "7". Lines
        // without material info leave box_list unchanged.
        if (!isOpenPlasticBox) {
            return
        }
        //计算此商品 需要的进箱
        val removeProduct = productList[position]
        if (removeProduct.metarial_info != null && !TextUtils.isEmpty(removeProduct.metarial_info?.metarial_id) && box_list.size > 0) {
            for (box in box_list) //更新欠箱
            {
                if (box.metarial_id == removeProduct.metarial_info?.metarial_id) //相同物料
                {
                    box.count = NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(box.count), NumberUtils.toInt(removeProduct.packageValue)))
                    break
                }
            }
        }
    }

    // 新加商品时更新欠箱
    private fun addProductBox(position: Int) {
        if (!isOpenPlasticBox) {
            return
        }
        //计算此商品 需要的进箱
        val addProduct = productList[position]
        if (addProduct.metarial_info != null && !TextUtils.isEmpty(addProduct.metarial_info?.metarial_id)) {
            //经营箱子列表 有数据则判断是否属于新增条目
            if (box_list.size > 0) {
                //变量判断 是否需要 新增某个物料
                var isAddNew = false
                for (box in box_list) //更新欠箱
                {
                    if (box.metarial_id == addProduct.metarial_info?.metarial_id) //相同物料
                    {
                        box.count = NumberUtils.toStringDecimal(NumberUtils.add(NumberUtils.toString(box.count), NumberUtils.toInt(addProduct.packageValue)))
                        isAddNew = false
                        break //此时不需要新增
                    }
                    isAddNew = true //之前一直没有跳出循环，说明需要新增物料欠箱
                }
                //增加了新物料
                if (isAddNew) {
                    val addBox = Box()
                    addBox.count = NumberUtils.toStringDecimal(NumberUtils.toInt(addProduct.packageValue))
                    addBox.metarial_id = addProduct.metarial_info?.metarial_id
                    addBox.deposit = addProduct.metarial_info?.deposit
                    addBox.name = addProduct.metarial_info?.name
                    box_list.add(addBox)
                }
            } else {
                //无数据 则新增
                val addBox = Box()
                addBox.count = NumberUtils.toStringDecimal(NumberUtils.toInt(addProduct.packageValue))
                addBox.metarial_id = addProduct.metarial_info?.metarial_id
                addBox.deposit = addProduct.metarial_info?.deposit
                addBox.name = addProduct.metarial_info?.name
                box_list.add(addBox)
            }
        }
        // Always ends by merging into plasticBoxes, so box_list ends up in the material order of
        // the full list.
        comparePlasticBox()
    }

    /**
     * For each material in plasticBoxes, count and deposit are copied from the box_list entry with
     * the same metarial_id, and box_list is then rebuilt from plasticBoxes. A material found only
     * in box_list does not survive the merge, and one with no match keeps the count it had.
     */
    private fun comparePlasticBox() {
        for (box in plasticBoxes) {
            val count: Int = box_list.size
            for (i in 0 until count) {
                if (box_list[i].metarial_id == box.metarial_id) {
                    box.count = box_list[i].count
                    box.deposit = box_list[i].deposit
                    break
                }
            }
        }
        box_list.clear()
        box_list.addAll(plasticBoxes)
    }

    private fun countProductBox() {
        findViewById<TextView>(R.id.tv_box_number).text =
            String.format("胶筐    %s个", GoodUtil.getBoxTotalCount(box_list))
        findViewById<TextView>(R.id.tv_box_total_amount).text =
            String.format("¥ %s", NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(box_list)))
    }

    fun returnDefaultAccountResult(account: Account) {
        // A default account from another shop is ignored unless its shop_id is "0", which the
        // check lets through for any shop. For example, warehouse shop "12" accepts an account
        // whose shop is "12" or "0" and rejects one whose shop is "7".
        if (!TextUtils.isEmpty(warehouseShopId)) {
            if ("0" != account.shop_id && warehouseShopId != account.shop_id) {
                return
            }
        }
        this.account = account
        findViewById<TextView>(R.id.tv_account_value).text = this.account?.name
        findViewById<ImageView>(R.id.img_modify_fee).visibility =
            if (isOpenSaleFee && isOpenFeeChange && !isMultipleAccount && account.account_type_id != "credit" && !account.account_id.isNullOrEmpty()) View.VISIBLE else View.GONE
        count()
    }

    /**
     * Keeps only fees whose payment_type is still among the current payment types, at most one per
     * type, in the order of the type list. A fee for a type that has disappeared is dropped before
     * the total is recomputed.
     */
    fun returnOtherFeeList(list: List<PaymentType>, isShowDialog: Boolean) {
        val feeList = ArrayList<OtherFee>()
        for (type in list) {
            for (fee in otherList) {
                if (type.payment_type_id == fee.payment_type) {
                    feeList.add(fee)
                    break
                }
            }
        }
        otherList.clear()
        otherList.addAll(feeList)
        findViewById<TextView>(R.id.tv_other_fee_value).text =
            String.format("¥ %s", NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList)))
        count()
        if (isShowDialog) {
            showOtherFeeDialog(list)
        }
    }

    private fun showOtherFeeDialog(list: List<PaymentType>) {
        val helper = KeyboardHelper_OtherFee()
        val dialog = helper.createDialog(this, list, otherList)
        dialog.show()
        helper.setOnClickListener(object : KeyboardHelper_OtherFee.OnClickListener {
            override fun onConfirm(list: List<OtherFee>, amount: Double?) {
                otherList.clear()
                otherList.addAll(list)
                findViewById<TextView>(R.id.tv_other_fee_value).text =
                    String.format("¥ %s", NumberUtils.toStringDecimal(amount))
                count()
            }
        })
    }

    /**
     * The result is cutPath for a cropped image that was not compressed, compressPath for any
     * compressed image, and the original path otherwise.
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage!![position].isCut && !selectImage!![position].isCompressed) {
            // 裁剪过
            selectImage!![position].cutPath
        } else {
            // 压缩过,或者原图
            if (!selectImage!![position].isCompressed && selectImage!![position].isCut) selectImage!![position].path else if (selectImage!![position].isCompressed) selectImage!![position].compressPath else selectImage!![position].path
        }
    }

    /**
     * The picker's original path, kept as the uploaded entry's localPath.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage!![position].path
    }

    private fun uploadImageData(position: Int) {
        val file: File = File(getImagePath(position))
        // A missing file stops the upload chain at this index, so the images after it are not
        // uploaded.
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }

        presenter.uploadImageData(position, file)
    }

    /**
     * Uploads run one after another: each success appends the entry (the server url serves as both
     * path and url) and starts the next index. For example, with three images, 0 is followed by 1
     * and then 2. A failure removes that item from selectImage and starts no further upload.
     */
    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        if (isSuccess) {
            if (t != null) {
                val entity = UploadImageEntity()
                entity.path = t.get("url")
                entity.url = t.get("url")
                entity.localPath = getImagePrimaryPath(position)
                entity.filename = t.get("filename") ?: ""

                uploadImageList!!.add(entity)
                uploadImageAdapter?.notifyDataSetChanged()
                if (selectImage!!.size > position + 1) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            if (selectImage!!.isNotEmpty() && selectImage!!.size > 0 && selectImage!!.size - 1 >= position) {
                selectImage?.removeAt(position)
            }
        }
    }

    /**
     * Restores the whole form from a stored order. A null order leaves the form as it is.
     */
    private fun updateCopyView(salesOrder: SalesOrder?) {
        if (salesOrder != null) {
            customerId = salesOrder.custom_id//客户Id
            customerName = salesOrder.custom_name
            val customer = findViewById<ClearEditText>(R.id.et_customer_value)
            onCustomSearchEnable = false
            customer.setText(customerName)
            customer.requestFocus()
            customer.setSelection(customer.length())
            onCustomSearchEnable = true
            warehouseId = salesOrder.warehouse_id//仓库Id
            warehouseName = salesOrder.warehouse_name//仓库名称
            warehouseShopId = salesOrder.shop_id//商户的ID
            findViewById<TextView>(R.id.tv_warehouse_value).text = warehouseName

            productList.clear()
            // Cost price is reset to "0" on agent lines when goods FIFO is on, and on every line
            // when batch FIFO is on, before the lines are shown.
            for (item in salesOrder.products) {
                if (item.isAgent && isGoodsFifo) {
                    item.cost_price = "0"
                } else if (isBatchFifo) {
                    item.cost_price = "0"
                }
            }

            productList.addAll(salesOrder.products)
            if (!TextUtils.isEmpty(salesOrder.getDiscount_value())) {
                discountPrice =
                    GoodUtil.getDiscountValue(precisionType, salesOrder.getDiscount_value())
                findViewById<TextView>(R.id.tv_discounts_price).text = String.format(
                    "-¥ %s",
                    discountPrice
                )
            }

            //塑料箱数据
            box_list.clear()
            // Box counts come from the order itself. The full material list is not loaded yet,
            // which is why isCopy postpones comparePlasticBox until the first edit.
            box_list.addAll(salesOrder.getMetarials())

            otherList.clear()
            otherList.addAll(salesOrder.getOtherAmount())
            findViewById<TextView>(R.id.tv_other_fee_value).text = String.format(
                "¥ %s",
                NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList))
            )
            floorAmount =
                NumberUtils.toDouble(salesOrder.getFloor_amount())
            findViewById<TextView>(R.id.tv_floor_amount).text = salesOrder.getFloor_amount()
            employeeSellId = salesOrder.getSell_user_id()
            employeeSellName = salesOrder.getSell_user_name()
            findViewById<TextView>(R.id.tv_seller_value).text = employeeSellName
            employeeDeliveryManId = salesOrder.delivery_user_id
            employeeDeliveryManName = salesOrder.delivery_user_name
            findViewById<TextView>(R.id.tv_delivery_man_value).text = employeeDeliveryManName
            selectDeliveryIndex = 0
            // Delivery status "2" maps to index 2 and "1" to index 1. Anything else, including
            // null, stays at 0.
            if (TextUtils.equals(salesOrder.delivery_status, "2")) {
                selectDeliveryIndex = 2
            } else if (TextUtils.equals(salesOrder.delivery_status, "1")) {
                selectDeliveryIndex = 1
            }
            findViewById<TextView>(R.id.tv_delivery_state_value).text =
                salesOrder.deliveryStatusText
            if (TextUtils.equals(customerId, "0")) {
                findViewById<EditText>(R.id.et_car_number).setText(salesOrder.car_number)
            } else {
                findViewById<TextView>(R.id.tv_car_code_value).text = salesOrder.car_number
            }
            freshCarCodeVisibility()
            findViewById<EditText>(R.id.et_note).setText(salesOrder.note) //备注

            //图片的处理
            uploadImageList!!.clear()
            // Restored images have no local file, so path takes the remote url and localPath is
            // blank. isEdit is set on the adapter after the loop.
            for (entity in salesOrder.getVoucher_img_url()) {
                entity.path = entity.url
                entity.localPath = ""
                uploadImageList!!.add(entity)
            }
            if (uploadImageAdapter != null) {
                uploadImageAdapter!!.isEdit = true
            }
            uploadImageAdapter?.notifyDataSetChanged()

            //账户的处理
            if (TextUtils.equals(salesOrder.moreAccountFlag, "1")) {
                findViewById<TextView>(R.id.tv_account_value).text = "多账户"
                isMultipleAccount = true
                val accountlist: MutableList<Account> = ArrayList()
                if (salesOrder.getChooseList() != null) {
                    for (choose in salesOrder.getChooseList()) {
                        val account = Account()
                        account.account_id = choose.getAccountId()
                        account.price = choose.getPrice()
                        account.name = choose.getAccount_name()
                        account.fee = choose.getFee()
                        account.service_amount = choose.getService_amount()
                        accountlist.add(account)
                    }
                }
                this.accountList = accountlist
            } else {
                isMultipleAccount = false
                if (salesOrder.is_online_order != "1") {
                    val account = Account()
                    if (NumberUtils.toDouble(salesOrder.received_amount) == 0.0) {
                        account.account_type_id = "credit"
                    }
                    account.name = salesOrder.account_name
                    account.account_id = salesOrder.account_id
                    account.fee = salesOrder.fee //手续费
                    this.account = account
                    if (NumberUtils.toDouble(salesOrder.received_amount) == 0.0) {
                        findViewById<TextView>(R.id.tv_account_value).text = "赊账"
                    } else {
                        findViewById<TextView>(R.id.tv_account_value).text = salesOrder.account_name
                    }
                }
            }

            //代卖费用
            agentExtraList.clear()
            if (salesOrder.getAgent_other_amount() != null) {
                agentExtraList.addAll(salesOrder.getAgent_other_amount())
            }
            //销售费用
            saleExpensesList.clear()
            if (salesOrder.getSell_other_amount() != null) {
                for (fee in salesOrder.getSell_other_amount()) {
                    // The copied sales-expense entries have their id cleared before they are
                    // listed.
                    fee.id = null
                    saleExpensesList.add(fee)
                }
            }

            // Labels for both fee lists, the settings blocks, the box summary and all totals are
            // redrawn from the restored data.
            calculateAgent()
            calculateSaleExpenses()

            showSettingView()
            countProductBox()
            count()
        }
    }

    private fun UIRefresh() {
        if (isOpenPlasticBox) countProductBox()
        // With boards on, productList is re-sorted in place on every refresh. Row positions used
        // by later clicks and by replaceProduct therefore refer to the sorted order.
        if (SystemSetting.isOpenBoard()) Collections.sort(productList, comparatorBoard)
        goodsSelfAdapter.notifyDataSetChanged()
        if (productList.size > 0) {
            vg_product_detail.visibility = View.VISIBLE
        } else {
            vg_product_detail.visibility = View.GONE
        }
        count()
    }

    private fun count() {
        tv_item_number.text = productList.size.toString()
        tv_package.text = String.format("%s件", GoodUtil.getTotalCount(productList))
        tv_weight.text = String.format("%s%s", GoodUtil.getTotalNetWeight2(productList), SystemSetting.getWeightUnit())
        // This header total is the goods total minus the discount only. The bottom figures use
        // getOrderTotalAmount, which also includes boxes, other fees, floor amount and tax.
        tv_total_amount.text = String.format("¥%s", NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(productList) - NumberUtils.toDouble(discountPrice)))
        if (isOpenSaleFee) {
            // Split payment sums the accounts' service_amount. A single account pays no fee when
            // the total is negative or the account is "credit"; otherwise
            // GoodUtil.getSaleAccountFee derives the fee from the total and account.fee. If that
            // returns 0.6 on a total of 100, the received line shows 100.6.
            if (isMultipleAccount) {
                var fee = 0.0
                accountList?.forEach {
                    fee += NumberUtils.toDouble(it.service_amount)
                }
                saleFeeAmount = fee
            } else {
                if (getOrderTotalAmount() < 0
                        || account?.account_type_id == "credit"){
                    saleFeeAmount = 0.0
                } else {
                    saleFeeAmount = GoodUtil.getSaleAccountFee(NumberUtils.toString(getOrderTotalAmount()), account?.fee)
                }
            }
            tv_sale_fee_amount.text = "手续费：¥${NumberUtils.toStringDecimal(saleFeeAmount)}"
            tv_total_amount_other_one.text = NumberUtils.toStringDecimal(getOrderTotalAmount())
            tv_account_received_amount.text = NumberUtils.toStringDecimal(getReceivedAmount() + saleFeeAmount)
            setViewSize(tv_account_received_amount)
        } else {
            tv_bottom_total_amount.text = NumberUtils.toStringDecimal(getOrderTotalAmount())
            setViewSize(tv_bottom_total_amount)
        }

    }

    /*
    * 计算订单总应收金额
    * */
    private fun getOrderTotalAmount(isFloor: Boolean? = false) : Double {
        var taxAmount = 0.0
        if (isOpenTax) {
            productList.forEach {
                taxAmount += NumberUtils.toDouble(it.tax_amount)
            }
        }
        return GoodUtil.getTotalAmount(roundingType, roundingMethod, precision, productList, getBoxList(), otherList, if (isFloor == true) 0.0 else floorAmount, NumberUtils.toDouble(discountPrice), taxAmount)
    }

    /*
    * 获取收款金额
    * */
    private fun getReceivedAmount() : Double {
        // Split payment sums the amounts typed per account. A missing or "credit" account receives
        // 0. Any other single account receives the whole order total.
        return if (isMultipleAccount) {
            var amount = 0.0
            accountList?.forEach {
                amount += NumberUtils.toDouble(it.price)
            }
            amount
        } else {
            if (account == null) {
                0.0
            } else if (account?.account_type_id == "credit") {
                0.0
            } else {
                getOrderTotalAmount()
            }
        }
    }

    fun checkData(state: String): Boolean {
        // An account is required only for the plain sale state. Draft, prepare and online pay may
        // have none.
        if (state == Constant.ORDER_STATE_DEFAULT) {
            if (!isMultipleAccount) {
                if (account == null) {
                    ToastUtil.show("请填写收款账户")
                    return false
                }
            } else {
                if (accountList.isNullOrEmpty()) {
                    ToastUtil.show("请填写收款账户")
                    return false
                }
            }
        }
        if (productList.isEmpty()) {
            ToastUtil.show("请先选择商品")
            return false
        }
        val id = customerId
        val name = et_customer_value.text
        if (id.isNullOrEmpty() && name.isNullOrEmpty()) {
            ToastUtil.show("请选择客户")
            return false
        }
        // Names feed the dialog, and indices tell which lines to drop. A fixed or multi-unit line
        // needs packageValue above zero, a bulk line needs weight above zero, and a calibration
        // line fails only when weight, package and tare are all zero.
        val errorPackageList = ArrayList<String?>()
        val errorGoodList = ArrayList<Int>()
        errorPackageList.clear()
        errorGoodList.clear()
        for (i in 0 until productList.size) {
            var item = productList[i]
            // 固定单位
            if (item.isFixed() || TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                if (NumberUtils.toDouble(item.packageValue) <= 0) {
                    errorPackageList.add(item.name)
                    errorGoodList.add(i);
                }
            } else if (TransformUtil.isBulk(item.ifFixed)) {
                if (NumberUtils.toDouble(item.weight) <= 0) {
                    errorPackageList.add(item.name)
                    errorGoodList.add(i);
                }
            } else if(TransformUtil.isCalibration(item.ifFixed)){
                if (NumberUtils.toDouble(item.weight) == 0.0 && NumberUtils.toDouble(item.packageValue) == 0.0 && NumberUtils.toDouble(item.tare) == 0.0) {
                    errorPackageList.add(item.name)
                    errorGoodList.add(i);
                }
            }
        }
        if (errorPackageList.isNotEmpty()) {
            val dialog = SalesOrderNoDataDialog.newInstance(errorPackageList,false)
            dialog.setRightListener(object : SalesOrderNoDataDialog.PositiveListener {
                override fun OnClick() {
                    // Indices are removed from the last one backwards, so earlier indices stay
                    // valid. For example, [1, 3] removes 3 and then 1. The whole check then runs
                    // again before saving.
                    var size = errorGoodList.size
                    while (--size >= 0) {
                        val findIndex = errorGoodList[size]
                        if (findIndex >= 0 && findIndex < productList.size) {
                            removeProductBox(findIndex)
                            productList.removeAt(findIndex)
                        }
                    }
                    UIRefresh()
                    if (productList.isNotEmpty()) {
                        if (checkData(state)) {
                            saveOrder(state)
                        }
                    } else {
                        ToastUtil.show("请先选择商品")
                    }
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        }
        // Lines flagged for cost-price adjustment stop the save and open the adjust dialog. That
        // dialog does not resume the save.
        if (checkProductCostPrice().isNotEmpty()) {
            showCostPriceAdjustDialog(checkProductCostPrice())
            return false
        }
        val warningList = GoodUtil.getWarningList2(productList)
        // A price under the hard warning limit blocks the save. A price under the soft limit asks
        // before continuing.
        if (!TextUtils.isEmpty(warningList.lowerWarningLimitOutName)) {
            showGoodWarnDialog(state, true, warningList.lowerWarningLimitOutName)
            return false
        } else if (!TextUtils.isEmpty(warningList.lowerWarningNoLimitOutName)) {
            showGoodWarnDialog(state, false, warningList.lowerWarningNoLimitOutName)
            return false
        }
        // Each false return above hands control to a dialog, and that dialog continues or abandons
        // the save itself.
        if (!checkCustomer(state)) return false
        return true
    }

    // 商品预警dialog
    private fun showGoodWarnDialog(state: String, isLimit: Boolean, nameList: String?) {
        val builder = MaterialDialog.Builder(this)
                .title("提示")
        // Under the hard limit the dialog only has OK. Under the soft limit, OK goes on to
        // checkCustomer and saveOrder without repeating the earlier checks.
        if (isLimit) {
            builder.content(String.format("%s的销售单价低于成本预警价，请修改销售单价", nameList))
                    .positiveText("确定")
        } else {
            builder.content(String.format("%s的销售单价低于预警价，是否继续开单？", nameList))
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive { dialog, which ->
                        if (checkCustomer(state)) {
                            saveOrder(state)
                        }
                    }
        }
        builder.show()
    }

    // 客户信息判断
    private fun checkCustomer(state: String) : Boolean {
        val id = customerId
        val name = et_customer_value.text
        // A typed name with no matching id asks to create the customer. On success
        // returnSaveAddCustomer resumes with the same state. An empty field with no id passes
        // here; checkData rejects that case earlier.
        if (id.isNullOrEmpty() && !name.isNullOrEmpty()) {
            val dialog = CommonChooseDialog.newInstance("此客户不存在，请确认是否新建此客户？")
            dialog.setRightListener(object : CommonChooseDialog.PositiveListener {
                override fun OnClick() {
                    presenter.saveAddCustomer(et_customer_value.text.toString().trim(), state)
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        }
        return true
    }

    // 成本价调整
    private fun checkProductCostPrice() : ArrayList<GoodsItem> {
        val list = ArrayList<GoodsItem>()
        productList.forEach {
            if (GoodUtil.isAdjustCostPrice(it.cost_price)) {
                list.add(it)
            }
        }
        // A LinkedHashSet drops repeated items while keeping list order. What counts as a repeat
        // depends on GoodsItem's equality.
        val result = LinkedHashSet<GoodsItem>(list)
        val arrayList = ArrayList<GoodsItem>(result)
        return arrayList
    }

    private fun showCostPriceAdjustDialog(adjustProductList: ArrayList<GoodsItem>) {
        val dialog = CostPriceAdjustDialog.newInstance(adjustProductList)
        dialog.setRightListener(object : CostPriceAdjustDialog.RightListener {
            override fun onClick(data: List<GoodsItem>) {
                val params = StockChangeSaveParams()
                val list = ArrayList<StockChangeProductParams>()
                // Each product becomes a stock change with quantity "0" that only carries the new
                // cost price. For fixed and multi-unit products the price goes through
                // getPriceWithUnitInverse first.
                data.forEach {
                    val stockParams = StockChangeProductParams()
                    stockParams.product_id = it.product_id
                    stockParams.warehouse_id = warehouseId
                    stockParams.quantity = "0"
                    stockParams.cost_price = NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse((TransformUtil.isFixedMultiUnit(it.ifFixed) || TransformUtil.isFixed(it.ifFixed)), it.cost_price_adjust))
                    list.add(stockParams)
                }
                params.tdate = tv_tdate_value.text.toString()
                params.state = "0"
                params.products = list
                presenter.saveStockChange(params)
            }
        })
        dialog.show(supportFragmentManager, "dialog")

    }

    private fun saveOrder(state: String) {
        // Online pay is posted as a prepare-state order flagged is_online_order when
        // sp_open_online_pay is "1". Otherwise the apply page opens and nothing is saved.
        if (Constant.ORDER_STATE_ONLINE_PAY == state) {
            if ("1" == SpUtils.getString("sp_open_online_pay")) {
                presenter.saveOrder(buildSalesOrder(state = Constant.ORDER_STATE_PREPARE, isOnlineOrder = true))
            } else {
                val intent = Intent()
                intent.setClass(this@SalesOrderActivity, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        } else {
            presenter.saveOrder(buildSalesOrder(state = state))
        }
    }

    fun returnSaveAddCustomer(state: String, customer: Custom) {
        customerId = customer.custom_id
        customerName = customer.name
        // State "5" comes from the parallel-save paths and resumes the local save. Any other state
        // resumes the server save.
        if (state == "5") {
            getMenuSelectedResult()
        } else {
            saveOrder(state)
        }
    }

    fun returnStockChangeResult(adjustProducts: MutableList<StockChangeProductParams>?) {
        adjustProducts?.let { list ->
            list.forEach { sc ->
                productList.forEach {
                    // Matching is by product_id, so every line of that product receives the
                    // adjusted cost price.
                    if (sc.product_id == it.product_id) {
                        it.cost_price = sc.cost_price
                    }
                }
            }
        }
    }

    /**
     * Builds the SalesOrder kept locally as JSON for parallel orders, which updateCopyView later
     * reads back. A missing customer defaults to id "0" and name "顾客".
     */
    private fun buildDesignateSalesOrder(): SalesOrder {
        val salesOrder = SalesOrder()
        salesOrder.state = null
        salesOrder.is_online_order = null
        salesOrder.custom_id = if (customerId == null) "0" else customerId
        salesOrder.warehouse_id = warehouseId
        salesOrder.shop_id = warehouseShopId
        salesOrder.custom_name = if (customerName == null) "顾客" else customerName
        salesOrder.warehouse_name = warehouseName
        salesOrder.note = findViewById<EditText>(R.id.et_note).text.toString()
        salesOrder.tdate = findViewById<TextView>(R.id.tv_tdate_value).text.toString()
        if (TextUtils.equals(customerId, "0")) {
            //散客填写的车牌号
            salesOrder.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        } else {
            //客户自动带出的车牌号
            salesOrder.car_number = findViewById<TextView>(R.id.tv_car_code_value).text.toString()
        }
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_car_entrance_no).text.toString())) {
            salesOrder.entrance_no = findViewById<TextView>(R.id.tv_car_entrance_no).text.toString()
        }
        // These loops change the live productList items, not copies: board fields are cleared when
        // boards are off, and agent commission is zeroed under goods FIFO without commission.
        if (!SystemSetting.isOpenBoard()) {
            productList.forEach {
                it.board_id = null
                it.board_number = null
            }
        }
        if (SalesSettingsUtils.isGoodsFifo() && !SalesSettingsUtils.isGoodsCommission()) {
            productList.forEach {
                if (it.isAgent) {
                    it.custom_commission_unit = "0"
                }
            }
        }
        salesOrder.products = productList
        // A discount above zero is sent as type "1". Otherwise the type is "0", and the value is
        // "" if no discount was ever entered or "0" if one was, for example "0.00".
        if (NumberUtils.toDouble(discountPrice) > 0) {
            salesOrder.discount_type = "1"
            salesOrder.discount_value = discountPrice
        } else {
            salesOrder.discount_type = "0"
            if (TextUtils.isEmpty(discountPrice)) {
                salesOrder.discount_value = ""
            } else {
                salesOrder.discount_value = "0"
            }
        }

        // Works on a cloned list, so entries with an empty or zero count are removed without
        // touching box_list on screen.
        val metarials = CloneObjectUtils.cloneObject(box_list)
        val it = metarials.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (TextUtils.isEmpty(next.count) || NumberUtils.toInt(next.count) == 0) {
                it.remove()
            }
        }

        salesOrder.metarials = metarials
        otherList.forEach {
            it.tdate = findViewById<TextView>(R.id.tv_tdate_value).text.toString()
        }
        salesOrder.otherAmount = otherList
        salesOrder.rounding_type = roundingType
        salesOrder.rounding_method = roundingMethod
        salesOrder.precision = precision
        salesOrder.originalGoodsTotal = GoodUtil.getGoodsTotalPrice(productList)
        salesOrder.sell_user_id = employeeSellId
        salesOrder.sell_user_name = employeeSellName
        salesOrder.delivery_user_id = employeeDeliveryManId
        salesOrder.delivery_user_name = employeeDeliveryManName
        salesOrder.delivery_status = "" + selectDeliveryIndex.toString()

        // originalTotal is the goods, boxes and other fees total without floor amount or discount.
        // The floor amount is stored on its own.
        val totalAmount = GoodUtil.getTotalAmount(productList, box_list, otherList)
        salesOrder.originalTotal = totalAmount
        salesOrder.floor_amount = floorAmount.toString()
        salesOrder.received_amount = "0"

        val uploadList = ArrayList<UploadImageEntity>()
        uploadList.clear()
        for (entity in uploadImageList) {
            if (!TextUtils.isEmpty(entity.filename)) {
                uploadList.add(entity)
            }
        }
        salesOrder.voucher_img_url = uploadList

        val ifCanEditAmount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        salesOrder.if_can_edit_amount = ifCanEditAmount

        if (isGoodsFifo) {
            salesOrder.is_fifo = "1"
        } else {
            salesOrder.is_fifo = "0"
        }
        if (isBatchFifo) {
            salesOrder.is_batch_fifo = "1"
        } else {
            salesOrder.is_batch_fifo = "0"
        }

        salesOrder.pay_type = "9"
        if (!agentExtraList.isNullOrEmpty()) {
            salesOrder.agent_other_amount = agentExtraList
        }
        return salesOrder
    }

    /**
     * 构造出实体类
     */
    private fun buildSalesOrder(state: String? = null, isOnlineOrder: Boolean = false): SalesOrderParams {
        val params = SalesOrderParams()
        params.state = state
        if (isOnlineOrder) {
            params.is_online_order = "1"
        } else {
            params.is_online_order = null
        }
        params.custom_id = customerId
        params.warehouse_id = warehouseId
        params.note = findViewById<EditText>(R.id.et_note).text.toString()
        params.tdate = findViewById<TextView>(R.id.tv_tdate_value).text.toString()

        if (TextUtils.equals(customerId, "0")) {
            //散客填写的车牌号
            params.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        } else {
            //客户自动带出的车牌号
            params.car_number = findViewById<TextView>(R.id.tv_car_code_value).text.toString()
        }
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_car_entrance_no).text.toString())) {
            params.entrance_no = findViewById<TextView>(R.id.tv_car_entrance_no).text.toString()
        }
        if (!SystemSetting.isOpenBoard()) {
            productList.forEach {
                it.board_id = null
                it.board_number = null
            }
        }

        if (SalesSettingsUtils.isGoodsFifo() && !SalesSettingsUtils.isGoodsCommission()) {
            productList.forEach {
                if (it.isAgent) {
                    it.custom_commission_unit = "0"
                }
            }
        }

        // Both lists are sent as they are, even when empty.
        params.agent_other_amount = agentExtraList
        params.sell_other_amount = saleExpensesList


        productList.forEach { good ->
            val product: GoodItemParams = GoodItemParams()
            product.init(good)
            params.products.add(product)
        }

        if (NumberUtils.toDouble(discountPrice) > 0) {
            params.discount_type = "1"
            params.discount_value = discountPrice
        } else {
            params.discount_type = "0"
            if (TextUtils.isEmpty(discountPrice)) {
                params.discount_value = ""
            } else {
                params.discount_value = "0"
            }
        }
        // 过滤无用的box数据
        val metarials = CloneObjectUtils.cloneObject(box_list)
        val it = metarials.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (TextUtils.isEmpty(next.count) || NumberUtils.toInt(next.count) == 0) {
                it.remove()
            }
        }
        // Boxes, other fees and images are sent only when there is something to send.
        if (metarials.isNotEmpty()) {
            params.metarials = metarials
        }
        otherList.forEach {
            it.tdate = findViewById<TextView>(R.id.tv_tdate_value).text.toString()  //将日期直接赋值给参数.
        }
        if (otherList.isNotEmpty()) {
            params.otherAmount = otherList
        }
        params.rounding_type = roundingType
        params.rounding_method = roundingMethod
        params.precision = precision
        params.originalGoodsTotal = NumberUtils.toString(GoodUtil.getGoodsTotalPrice(productList))
        params.sell_user_id = employeeSellId
        params.delivery_user_id = employeeDeliveryManId
        params.delivery_status = "" + selectDeliveryIndex.toString()

        //不包含抹零的原订单总额
        val totalAmount = GoodUtil.getTotalAmount(productList, box_list, otherList)
        params.originalTotal = NumberUtils.toString(totalAmount)
        params.floor_amount = floorAmount.toString()
        params.received_amount = "0"

        // 商品税额合计
        var taxAmount = 0.0
        productList.forEach {
            taxAmount += NumberUtils.toDouble(it.tax_amount)
        }
        params.tax_amount = NumberUtils.toStringDecimal(taxAmount)

        //备货单无法获取支付方式等字段

        if (state == Constant.ORDER_STATE_DEFAULT) {
            if (isOpenSaleFee) {
                params.total_service_amount = NumberUtils.toStringDecimal(saleFeeAmount)
            } else {
                params.total_service_amount = "0"
            }
            // For split payment, received_amount is the sum of the per-account prices. For
            // example, 60 and 40.5 give "100.5".
            if (isMultipleAccount) { // 多账户
                val chooseList = ArrayList<SalesOrder.Choose>()
                var receivedAmount = 0.0
                params.moreAccountFlag = "1"
                accountList?.forEach {
                    val choose = SalesOrder.Choose()
                    choose.accountId = it.account_id
                    choose.price = it.price
                    choose.service_amount = NumberUtils.toStringDecimal(it.service_amount)
                    chooseList.add(choose)
                }
                chooseList.forEach {
                    receivedAmount += NumberUtils.toDouble(it.price)
                }
                params.chooseList = chooseList
                params.received_amount = receivedAmount.toString()
            } else { // 单账户
                params.moreAccountFlag = "0"
                // A credit account sends an empty received_amount. Any other single account sends
                // the full order total.
                if (account != null) {
                    params.account_type_id = account!!.account_type_id
                    if (account?.account_type_id == "credit") {
                        params.account_id = account?.account_id
                        params.received_amount = ""
                    } else {
                        params.account_id = account?.account_id
                        params.received_amount = NumberUtils.toStringDecimal(getOrderTotalAmount())
                    }
                }

            }
        }
        if (uploadImageList.isNotEmpty()) {
            val uploadList = ArrayList<UploadImageEntity>()
            uploadImageList.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    uploadList.add(it)
                }
            }
            params.voucher_img_url = uploadList
        }

        val ifCanEditAmount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        params.if_can_edit_amount = ifCanEditAmount

        if (isGoodsFifo) {
            params.is_fifo = "1"
        } else {
            params.is_fifo = "0"
        }
        if (isBatchFifo) {
            params.is_batch_fifo = "1"
        } else {
            params.is_batch_fifo = "0"
        }

        params.pay_type = "9"
        return params
    }

    fun showSaleOrderDialog(sellId: String, accountTypeId: String?, totalAmount: String?, isOnlineOrder: Boolean) {
        // Called after a successful save. The result flag is set first so the caller refreshes
        // even when a payment screen follows. In "designate" mode the stored parallel entry is
        // removed.
        setReturnResultOk()
        if (action != null && "designate" == action) {
            saveDesignateData(null)
        }
        // && binds tighter than ||, so this branch runs when the total is zero or the account type
        // is neither "7" nor "8". Only "7" and "8" with a non-zero total take the QR payment path.
        if (NumberUtils.toDouble(totalAmount) == 0.0 || accountTypeId != "7" && accountTypeId != "8") {
            SalesDetailActivity.startActionForSuccess(this, sellId)
            if (isOnlineOrder) {
                PayScanActivity.start(this, sellId, totalAmount, 1, null, true)
            }
            finish()
        } else {
            if ((accountTypeId == "7" || accountTypeId == "8")) {
                val sellPayParams = SellPayParams()
                sellPayParams.sell_id = sellId
                sellPayParams.pay_type = "3"
                if (accountTypeId == "7") {
                    sellPayParams.pay_type = "3"
                } else {
                    sellPayParams.pay_type = "10"
                }
                presenter.sellPay(sellPayParams, totalAmount, accountTypeId)
            }
        }
    }

    /**
     * The dialog opens only when the reply carries a code_url. Otherwise nothing further happens
     * on this screen.
     */
    fun returnSellPayResult(entity: SellPayEntity?, sellId: String?, totalAmount: String?, accountTypeId: String?) {
        if (entity != null) {
            val payData = entity.pay_data
            if (payData != null) {
                val codeUrl = payData.code_url
                codeUrl?.run {
                    showPayDialog(codeUrl, entity.pay_id, sellId, totalAmount, accountTypeId)
                }
            }
        }
    }

    private fun showPayDialog(codeUrl: String, payId: String?, sellId: String?, totalAmount: String?, accountTypeId: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.layout_pay_wx_dialog, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvPayAmount = dialogView.findViewById<TextView>(R.id.tv_pay_amount)
        val imgWx = dialogView.findViewById<ImageView>(R.id.img_wx)
        val tvPayWay = dialogView.findViewById<TextView>(R.id.tv_pay_way)
        val title = String.format("向商家%s支付", UserInfoCRUD.getmCompanyName())
        SpanUtil.setOneTextColorAndSize(this, tvTitle, title, "家", "支", R.style.tvStyleFive, R.style.tvStyleSix)
        SpanUtil.setTextSizeSpan(this, tvPayAmount, "¥" + NumberUtils.toStringDecimal(totalAmount), "¥", 20f)
        // Renders code_url as a 500 by 500 QR bitmap at error correction level H. If no bitmap
        // comes back, the image view is left empty.
        val bitmap = QRCodeUtil.createQRCodeBitmap(
            codeUrl,
            500,
            500,
            "UTF-8",
            ErrorCorrectionLevel.H,
            "1",
            -0x1000000,
            -0x1
        )
        if (bitmap != null) {
            imgWx.setImageBitmap(bitmap)
        }
        // Account type "7" is labelled 微信, and any other type reaching here is labelled 支付宝.
        tvPayWay.text = "请使用" + (if ("7" == accountTypeId) "微信" else "支付宝") + "扫一扫支付"
        payDialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(dialogView))
            .setGravity(Gravity.CENTER)
            .setBackgroundColorResId(resources.getColor(R.color.color_transparent))
            .setCancelable(false)
            .setOnClickListener { dialog, view ->
                if (view.id == R.id.tv_cancel) {
                    showCancelOrderDialog(sellId)

                }
            }
            .create()
        payDialog?.show()
        queryParams = SellPayQueryParams()
        queryParams?.pay_id = payId
        queryParams?.sell_id = sellId
        // Polls once a second from the moment the dialog shows, at most 200 times, on the main
        // thread. returnPayOrderResult usually stops it earlier.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(200L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                sellPayQuery()
            }
    }

    private fun sellPayQuery() {
        queryParams?.times = realTime
        presenter.sellPayQuery(queryParams)
    }

    fun returnPayOrderResult(entity: SellPayQueryEntity?, sellId: String?) {
        if (entity != null) {
            // pay_status "1" is taken as paid. Every other reply counts up realTime. For example,
            // after 100 unpaid replies realTime is 101, and the screen stops polling and opens the
            // order detail anyway.
            if ("1" == entity.pay_status) {

                timer?.dispose()
                payDialog?.dismiss()
                SalesDetailActivity.startActionForSuccess(this, sellId)
                finish()
            } else {
                realTime++
                if (realTime > 100) {
                    timer?.dispose()
                    payDialog?.dismiss()
                    SalesDetailActivity.startActionForSuccess(this, sellId)
                    finish()
                }
            }
        }
    }

    private fun showCancelOrderDialog(sellId: String?) {
        // Confirming asks the presenter to revoke the order. returnRevokeOrderResult then closes
        // the dialog.
        MaterialDialog.Builder(this)
            .title("温馨提示")
            .content("确定取消订单？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog: MaterialDialog, which: DialogAction ->
                presenter.requestRevoke(sellId)
            }
            .show()
    }

    fun returnRevokeOrderResult(sellId: String?) {
        // The poll timer is not disposed here. onDestroy disposes it once finish has run.
        payDialog?.dismiss()
        SalesDetailActivity.startActivity(this, sellId, false)
        finish()
    }

    override fun onBackPressed() {
        // With no goods the screen closes without asking.
        if (productList.isEmpty()) {
            setReturnResultOk()
            super.onBackPressed()
            return
        }
        // For customer "0" the prompt appears when the count of lines, the goods total, the total
        // count or the product order differ from the snapshots. In copy and designate modes the
        // snapshots stay empty, so any goods count as changed. Any other customer is always
        // prompted.
        if (customerId == "0") {
            if (goodsTempList.size != productList.size) {
                showSaveDialog()
                return
            }
            if (orderOriginalTotalTempAmount != GoodUtil.getGoodsTotalPrice(productList)) {
                showSaveDialog()
                return
            }
            if (totalPackage != NumberUtils.toDouble(GoodUtil.getTotalCount(productList))) {
                showSaveDialog()
                return
            }
            var i = 0
            if (goodsTempList.size == productList.size) {
                while (i < goodsTempList.size) {
                    if (goodsTempList[i].product_id != productList[i].product_id) {
                        showSaveDialog()
                        return
                    }
                    i++
                }
            } else {
                super.onBackPressed()
            }
            super.onBackPressed()
        } else {
            showSaveDialog()
        }
    }

    private fun showSaveDialog() {
        MaterialDialog.Builder(this)
            .content("尚未保存，是否保存订单？")
            .positiveText("保存")
            .negativeText("不保存")
            .onPositive { dialog, which ->
                if (!checkCustomer("5")) {
                    return@onPositive
                }
                saveParallelOrder()
                setReturnResultOk()
                super@SalesOrderActivity.onBackPressed()
            }
            .onNegative { dialog, which ->
                setReturnResultOk()
                super@SalesOrderActivity.onBackPressed()
            }
            .show()
    }

    private fun setReturnResultOk() {
        val intent = Intent()
        // isSave tells the caller to refresh its lists. It is set on every exit path, including
        // "不保存".
        intent.putExtra("isSave", true)
        setResult(Activity.RESULT_OK, intent)
    }

    //保存到并行单
    private fun saveParallelOrder() {
        ToastUtil.show("保存成功")
        // Stores a summary (customer, goods names, totals, count, weight) next to the full order
        // JSON. The current time becomes the entry's createTime.
        val customer_id = customerId ?: "0"
        val customer_name = customerName ?: "顾客"
        val currentTimeMillis = System.currentTimeMillis()

        val goods_name = GoodUtil.getGoodNames(productList)
        val total_amount = NumberUtils.toString(getOrderTotalAmount())
        val product_count = productList.size
        val total_number = GoodUtil.getTotalCount(productList)
        val total_weight = GoodUtil.getTotalNetWeight2(productList)
        val orderData = Gson().toJson(buildDesignateSalesOrder())
        saveDesignateData(
            ParallelOrder(
                customer_id, customer_name, currentTimeMillis, goods_name, total_amount, product_count,
                total_number, total_weight, orderData
            )
        )
    }

    private fun saveDesignateData(parallelOrder: ParallelOrder?) {
        val list = ArrayList<ParallelOrder>()
        list.clear()
        // Removes the entry with this screen's createTime, then appends the new one if given.
        // Passing null only removes. The event lets open parallel-order lists refresh.
        list.addAll(SpEntityUtil.getParallelOrderList())
        for (i in list.indices) {
            if (list[i].createTime == createTime) {
                list.removeAt(i)
                break
            }
        }
        if (parallelOrder != null) {
            list.add(parallelOrder)
        }
        SpEntityUtil.setParallelOrderList(list)
        //通知刷新并行单
        EventBus.getDefault().post(DesignatesSuccessEvent(true))

    }

    private fun getMenuSelectedResult() {
        saveParallelOrder()
        setReturnResultOk()
        finish()
    }

    fun getCustomCreditData() {
        // Only a real customer is looked up. Customer "0" or no customer hides the credit panel.
        if (customerId != "0" && !customerId.isNullOrEmpty()) {
            CustomerService.getCustomCreditData(customerId!!)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomerCreditEntity?>() {
                    override fun onSucceed(entity: CustomerCreditEntity?) {
                        val tvCredit = findViewById<TextView>(R.id.tv_credit)
                        val tvBalance = findViewById<TextView>(R.id.tv_balance)
                        val tvPaymentDays = findViewById<TextView>(R.id.tv_payment_days)
                        val clCredit = findViewById<LinearLayout>(R.id.cl_credit)
                        var bool = false
                        // Credit limit, owed balance and payment days each show only when the
                        // server sends a value, and the panel shows if at least one of them does.
                        if (!TextUtils.isEmpty(entity?.risk_amount)) {
                            tvCredit.text = "信用额度：¥${entity?.risk_amount}"
                            tvCredit.visibility = View.VISIBLE
                            bool = true
                        } else {
                            tvCredit.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(entity?.owed_amount)) {
                            tvBalance.text = "欠款余额：¥${entity?.owed_amount}"
                            tvBalance.visibility = View.VISIBLE
                            bool = true
                        } else {
                            tvBalance.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(entity?.payment_days)) {
                            tvPaymentDays.text = "账期：${entity?.payment_days}"
                            tvPaymentDays.visibility = View.VISIBLE
                            bool = true
                        } else {
                            tvPaymentDays.visibility = View.GONE
                        }



                        if (bool) {
                            clCredit.visibility = View.VISIBLE
                        } else {
                            clCredit.visibility = View.GONE
                        }
                    }
                })
        } else {
            findViewById<LinearLayout>(R.id.cl_credit).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Customer picker result: the name is set with search disabled, and the previous
        // customer's plate is cleared before the plate UI and credit panel are refreshed.
        if (requestCode == 78 && Activity.RESULT_OK == resultCode) {
            if (data == null) return
            val custom = data.getSerializableExtra("intent_customer") as Custom?
            customerId = custom?.custom_id
            customerName = custom?.name

            val tvCustomerValue = findViewById<ClearEditText>(R.id.et_customer_value)
            onCustomSearchEnable = false
            tvCustomerValue.setText(customerName)
            tvCustomerValue.setSelection(tvCustomerValue.length())
            onCustomSearchEnable = true

            findViewById<TextView>(R.id.tv_car_code_value).text = null
            freshCarCodeVisibility()

            getCustomCreditData()

        } else if (RESULT_OK == resultCode && requestCode == 105) {
            if (data == null) return
            val warehouse = data.getSerializableExtra("intent_warehouse") as Warehouse
            // Moving to a different warehouse drops all goods and their box counts, but choosing
            // the first warehouse or the same one keeps them. A change of shop reloads the shop
            // settings and clears the fee lists.
            if (!warehouseId.isNullOrEmpty() && warehouseId != warehouse.warehouse_id) {
                for (i in 0 until productList.size) {
                    removeProductBox(i)
                }
                productList.clear()
                goodsSelfAdapter.notifyDataSetChanged()
                if (isOpenPlasticBox) countProductBox()
                count()
            }
            warehouseId = warehouse.warehouse_id
            warehouseName = warehouse.name
            if (warehouseShopId != warehouse.shop_id) {     //店铺变动
                getShopSet(true)
            }
            warehouseShopId = warehouse.shop_id

            findViewById<TextView>(R.id.tv_warehouse_value).text = warehouseName
            if (!TextUtils.isEmpty(warehouseShopId)) {
                // A single account from another shop is unset, except for an account with shop_id
                // "0". Split payment keeps its accounts.
                if (account?.let { "0" != it.shop_id } == true && warehouseShopId != account?.shop_id && !isMultipleAccount) {
                    account = null
                    findViewById<TextView>(R.id.tv_account_value).text = null
                }
            }

            getOpenFileWorkDate()


        } else if (RESULT_OK == resultCode && (requestCode == 100 || requestCode == 103)) {
            // The goods screen returns the whole cart through productList.json. Old box counts are
            // subtracted, the list is replaced, and counts are added back for the new lines. The
            // order stops being treated as a copy.
            isCopy = false
            for (i in 0 until productList.size) {
                removeProductBox(i)
            }
            productList.clear()

            //找到旧产品数据并且更新到界面
            val getCacheData = JsonCacheUtils.loadJsonFromCache(this, "productList.json")
            val oldDataList = JsonUtils.parseList(getCacheData, GoodsItem::class.java)
            if (oldDataList != null) {
                productList.addAll(oldDataList)
            }

            //已更新过产品数据并删除
            JsonCacheUtils.deleteJsonFromCache(this, "productList.json")
            goodsSelfAdapter.notifyDataSetChanged()
            for (i in 0 until productList.size) {
                addProductBox(i)
            }
            UIRefresh()

        } else if (requestCode == 5) {
            if (data == null) return
            if (!tag.isNullOrEmpty() && tag == "0") {
                employeeSellId = data.getStringExtra("EMPLOYEE_ID")
                employeeSellName = data.getStringExtra("EMPLOYEE_NAME")
                findViewById<TextView>(R.id.tv_seller_value).text = employeeSellName
            } else if (!tag.isNullOrEmpty() && tag == "1") {
                employeeDeliveryManId = data.getStringExtra("EMPLOYEE_ID")
                employeeDeliveryManName = data.getStringExtra("EMPLOYEE_NAME")
                findViewById<TextView>(R.id.tv_delivery_man_value).text = employeeDeliveryManName
            }

        } else if (requestCode == 104 || requestCode == 135) {
            // Counts are subtracted before the list reloads because returnBoxData adds them back
            // for every line. Copied orders keep their restored counts.
            if (isOpenPlasticBox) {
                if (!isCopy) {
                    for (i in 0 until productList.size) {
                        removeProductBox(i)
                    }
                }
                presenter.getBoxList()
            }

        } else if (requestCode == 40 && (Activity.RESULT_FIRST_USER == resultCode || Activity.RESULT_OK == resultCode)) {
            // Reloads payment types without opening the dialog, so fees whose type was removed are
            // dropped.
            if (isOpenExtraCharge) {
                presenter.getPaymentTypeList(false)
            }

        } else if (requestCode == 188) {   //选择图片回调
            // A new picker result replaces the pending selection and starts the sequential upload
            // at index 0.
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (!selectList.isNullOrEmpty() && selectList.size > 0) {
                selectImage.clear()
                selectImage.addAll(selectList)

                uploadImageData(0)
            }

        } else if (requestCode == 68 && Activity.RESULT_FIRST_USER == resultCode) { //键盘板回调
            if (data == null) return
            val boardId = data.getStringExtra("BoardId")
            val boardNumber = data.getStringExtra("BoardNumber")
            // Passes the chosen board to whichever edit keyboard showProductEditDialog stored
            // last.
            if (keyboardHelperSaleNew != null) {
                keyboardHelperSaleNew?.setBoardId(boardId, boardNumber)
            } else if (keyBoardHelperMultiUnit != null) {
                keyBoardHelperMultiUnit?.setBoardId(boardId, boardNumber)
            } else if (keyboardHelperSaleCustomized != null) {
                keyboardHelperSaleCustomized?.setBoardId(boardId, boardNumber)
            }

        } else if (RESULT_OK == resultCode && requestCode == 102) { //车次码
            if (data == null) return
            val result = data.getStringExtra("result")
            // The scan result must be JSON with a string "code" field. Anything else shows the
            // not-recognised toast.
            try {
                val json = JSONObject(result)
                val code = json.getString("code")
                findViewById<TextView>(R.id.tv_car_entrance_no).text = code
            } catch (e: Exception) {
                ToastUtil.show("未能识别到车次码")
            }
        } else if (RESULT_OK == resultCode && requestCode == 93 && data != null) {        // 代垫的其他费用
            // Both fee lists are replaced wholesale from the child screen, and only their label is
            // recomputed.
            val list = data.getSerializableExtra("datas") as ArrayList<AgentChargeFee>
            agentExtraList.clear()
            agentExtraList.addAll(list)
            calculateAgent()
        } else if (RESULT_OK == resultCode && requestCode == 160 && data != null) {        // 销售费用
            val list = data.getSerializableExtra("saleExpenses") as ArrayList<AgentChargeFee>
            saleExpensesList.clear()
            saleExpensesList.addAll(list)
            calculateSaleExpenses()
        }
    }

    private fun getOpenFileWorkDate() {
        SystemConfigService.getOpenFileWorkDate(warehouseId)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<OpenDateBean>() {
                    override fun onSucceed(t: OpenDateBean?) {
                        // The server's open date replaces the date field. Its sale-fee switch
                        // overrides the local setting, and its rebate switch is saved into
                        // sp_shop_settings and passed to the goods adapter.
                        findViewById<TextView>(R.id.tv_tdate_value).text = t?.open_date
                        isOpenSaleFee = "1" == t?.is_show_sell_fee()
                        val shopSet = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
                        if (shopSet != null) {
                            shopSet.is_show_rebate = t?.is_show_rebate()
                            SpUtils.put("sp_shop_settings", shopSet)
                        }
                        goodsSelfAdapter.setShowRebate("1" == t?.is_show_rebate())
                        goodsSelfAdapter.notifyDataSetChanged()
                        //是否展示销售费用相关模块
                        if (isOpenSaleFee) {
                            findViewById<View>(R.id.view_sales_fee).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.img_modify_fee).visibility = if (isOpenFeeChange && !isMultipleAccount
                                    && account?.account_type_id != "credit" && !account?.account_id.isNullOrEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                            findViewById<LinearLayout>(R.id.ll_bottom_total_amount).visibility = View.GONE
                            // 已收金额
                            val vgReceivedAmount = findViewById<LinearLayout>(R.id.ll_account_received_amount)
                            vgReceivedAmount.visibility = View.VISIBLE

                        } else {
                            findViewById<View>(R.id.view_sales_fee).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.GONE

                            findViewById<LinearLayout>(R.id.ll_bottom_total_amount).visibility = View.VISIBLE
                            // 已收金额
                            val vgReceivedAmount = findViewById<LinearLayout>(R.id.ll_account_received_amount)
                            vgReceivedAmount.visibility = View.GONE
                        }

                        //合计
                        count()

                    }
                })
    }

    /**
     * 获取店铺设置，是否开启代垫其他费用和销售费用
     */
    private fun getShopSet(isClearData: Boolean = false) {
        // Falls back to the logged-in user's shop when the warehouse has no shop. The extra-fee
        // container shows when at least one of its two rows is enabled.
        val shopId = if (TextUtils.isEmpty(warehouseShopId)) UserInfoCRUD.getShopId() else warehouseShopId
        SystemConfigService.getShopSet(shopId)
                .compose(ResponseTransformer.transform<ShopSetEntity>())
                .compose<ShopSetEntity>(this.bindUntilDestroy<ShopSetEntity>())
                .subscribe(object : HttpObserver<ShopSetEntity>() {
                    override fun onSucceed(shopSetEntity: ShopSetEntity?) {
                        if (isClearData) {
                            agentExtraList.clear()
                            saleExpensesList.clear()
                        }
                        if ("1" == shopSetEntity?.is_sell_open_agent_other) {
                            findViewById<LinearLayout>(R.id.vg_agent_extra).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.vg_agent_extra).visibility = View.GONE
                        }
                        if ("1" == shopSetEntity?.is_sell_open_pay_other) {
                            findViewById<LinearLayout>(R.id.vg_sales_expenses).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.vg_sales_expenses).visibility = View.GONE
                        }
                        if (findViewById<LinearLayout>(R.id.vg_agent_extra).visibility == View.VISIBLE ||
                                findViewById<LinearLayout>(R.id.vg_sales_expenses).visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.rl_extra_fee).visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_extra_fee).visibility = View.GONE
                        }
                    }

                })
    }

    companion object {

        /**
         * Opens the screen for a result with request code 99 in the given mode.
         */
        fun startActivity(activity: Activity, action: String) {
            val intent = Intent(activity, SalesOrderActivity::class.java)
            intent.putExtra("action", action)
            activity.startActivityForResult(intent, 99)
        }

        fun startActivity(activity: Activity, product_list: List<GoodsItem>) {
            val intent = Intent(activity, SalesOrderActivity::class.java)
            // Sets the "parallel" mode. That mode's branch of onInit reads its goods from the
            // productList.json cache, not from cart_list.
            intent.putExtra("cart_list", product_list as Serializable)
            intent.putExtra("action", "parallel")
            activity.startActivityForResult(intent, 99)
        }

        fun startActivity(activity: Activity, create_time: Long?) {
            val intent = Intent(activity, SalesOrderActivity::class.java)
            intent.putExtra("action", "designate")
            // The Long goes in as a Serializable and is read back with getLongExtra, defaulting to
            // 0 when absent.
            intent.putExtra("create_time", create_time as Serializable?)
            activity.startActivityForResult(intent, 99)
        }

        /**
         * 复制销售单
         */
        fun startActivityForCopy(activity: Activity, salesOrder: SalesOrder) {
            val intent = Intent(activity, SalesOrderActivity::class.java)
            intent.putExtra("action", "copy")
            // The "copy" branch of onInit reads the order from the cached salesOrder.json.
            JsonCacheUtils.saveJsonToCache(activity, "salesOrder.json", JsonUtils.toJson(salesOrder))
            // Started without a result, unlike the other starters.
            activity.startActivity(intent)
        }
    }

    override fun onCreateContentResId(): Int = R.layout.activity_sales_order

    /**
     * The empty override means the superclass's instance-state saving is not called.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_warehouse_select, R.id.vg_warehouse -> {
                WarehouseListActivity.startFilterWarehouse(this, false)
            }
            R.id.ll_customer_selected, R.id.tv_customer_select -> {
                val customerListView = findViewById<CustomerListView>(R.id.clv)
                customerListView.visibility = View.GONE
                CustomerListActivity.start(this)
            }
            R.id.tv_deliver_date, R.id.vg_delivery_state -> {
                showDeliveryDialog()
            }
            R.id.tv_add_goods, R.id.tv_product_add -> {
                //先把商品数据放入缓存
                val prItemsJson = JsonUtils.toJson(productList)
                JsonCacheUtils.saveJsonToCache(this, "productList.json", prItemsJson)
                GoodsListActivityNew.startActivity(this, warehouseId, roundingType, roundingMethod, precision, customerId)
            }
            R.id.ll_expense, R.id.vg_sales_expenses -> { //相关费用
                SaleExpensesActivity.start(this, saleExpensesList, warehouseId, true)
            }
            R.id.ll_sale_actualPrice, R.id.vg_account -> { // 结算下拉框
                // Guarded against double taps and against a second request while the account list
                // is still loading.
                if (ClickUtils.isFastDoubleClick(R.id.ll_sale_actualPrice)) {
                    return
                }

                if (!isRequestAccountList) {
                    isRequestAccountList = true
                    presenter.getAccountList()
                }
            }
            R.id.ll_box_manage, R.id.ll_plastic_basket -> { //托盘管理
                if (!isOpenPlasticBox) {
                    return
                }
                // A copied order's box counts are merged into the full material list before the
                // box keyboard edits them.
                if (isCopy) {
                    comparePlasticBox()
                    UIRefresh()
                    isCopy = false
                }
                showBoxDialog()
            }

            R.id.ll_agent_extra_charge, R.id.vg_agent_extra -> { //代销额外费用
                var sellType = ""
                var sellId = ""
                // Joins owner_id and agent_sell_id over all lines with commas and trims the
                // trailing comma. For example, owners A and B give "A,B".
                for (good in productList) {
                    sellType += good.owner_id + ","
                    sellId += good.agent_sell_id + ","
                }

                if (sellType.isNotEmpty()) {
                    sellType = sellType.substring(0, sellType.length - 1)
                }
                if (sellId.isNotEmpty()) {
                    sellId = sellId.substring(0, sellId.length - 1)
                }

                AgentExtraChargeActivity.start(this, agentExtraList, sellType, sellId, warehouseId, 1)
            }

            R.id.iv_extra_charge, R.id.ll_advance_charge -> {
                if (!isOpenExtraCharge) {
                    return
                }
                presenter.getPaymentTypeList(true)
            }

            R.id.tv_sales_representative, R.id.vg_seller -> { //销售代表
                tag = "0"
                startActivityForResult(Intent(this, EmployeeSelectActivity::class.java), 5)
            }
            R.id.tv_document_maker, R.id.vg_delivery_man -> { // 制单员
                tag = "1"
                startActivityForResult(Intent(this, EmployeeSelectActivity::class.java), 5)
            }
            R.id.tv_discounts_price, R.id.tv_discount -> { // 优惠金额
                val discountPriceInput = KeyBoardHelperDiscountPrice()
                // The discount keyboard is given the goods total without commission as its
                // reference amount. The confirmed value is kept as a string and subtracted in
                // count().
                val totalPrice = GoodUtil.getGoodsTotalPriceNoCommission2(false, productList)
                val discountPriceTmp = discountPriceInput.createDialog(this, precisionType, totalPrice, discountPrice ?: "")
                discountPriceTmp.onClickListener = (object : KeyBoardHelperDiscountPrice.OnClickListener {
                    override fun onConfirm(discountPrice: String) {
                        this@SalesOrderActivity.discountPrice = discountPrice
                        findViewById<TextView>(R.id.tv_discounts_price).text = java.lang.String.format("-¥ %s", discountPrice)
                        count()
                    }
                })
                discountPriceInput.show()
            }

            R.id.ll_fee, R.id.img_modify_fee -> { // 手续费
                val dialog = ModifyFeeDialog.newInstance(saleFeeAmount.toString())
                dialog.setOnClickListener(object : ModifyFeeDialog.OnClickListener {
                    override fun onConfirm(fee: String) {
                        // The typed fee redraws the received amount straight away. The next
                        // count() call recalculates and replaces it.
                        saleFeeAmount = NumberUtils.toDouble(fee)
                        findViewById<TextView>(R.id.tv_sale_fee_amount).text = "手续费：¥" + NumberUtils.toStringDecimal(saleFeeAmount)
                        findViewById<TextView>(R.id.tv_account_received_amount).text = NumberUtils.toStringDecimal(getReceivedAmount() + saleFeeAmount)
                        setViewSize(findViewById(R.id.tv_account_received_amount))
                    }
                })
                dialog.show(supportFragmentManager, "fee")
            }

            R.id.ll_floor_amount, R.id.vg_floor -> { //一级商金额
                if (!isOpenFloorAmount) {
                    return
                }
                // The keyboard receives the total without any floor amount, together with the
                // current floor text.
                val floorAmount = KeyBoardHelper_Floor_Amount().createDialog(this)
                floorAmount.setOnClickListener(object : KeyBoardHelper_Floor_Amount.OnClickListener {
                    override fun onConfirm(foorAmoun: String, agentRatio: String) {
                        this@SalesOrderActivity.floorAmount = NumberUtils.toDouble(foorAmoun)
                        findViewById<TextView>(R.id.tv_floor_amount).text = foorAmoun
                        count()
                    }
                })
                floorAmount.setGoodAttr(NumberUtils.toStringDecimal(getOrderTotalAmount(true)), findViewById<TextView>(R.id.tv_floor_amount).text.toString()).show()
            }

            R.id.btn_sales -> {
                // Collects the enabled actions. Online pay is offered only for a positive total.
                // Two or more actions show a chooser, exactly one runs directly, and none does
                // nothing.
                val actions = ArrayList<String>()
                val saleOperate = SaleOperatePop(this)
                if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_DRAFT)) {
                    actions.add(Constant.ORDER_STATE_DRAFT)
                }
                if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_PREPARE)) {
                    actions.add(Constant.ORDER_STATE_PREPARE)
                }
                if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_SALE)) {
                    actions.add(Constant.ORDER_STATE_DEFAULT)
                }
                if (SalesSettingsUtils.isSalesAction_Open(Constant.ORDER_ACTION_ONLINE_PAY) && getOrderTotalAmount() > 0) {
                    actions.add(Constant.ORDER_STATE_ONLINE_PAY)
                }
                if (actions.size > 1) {
                    saleOperate.setActions(actions)
                    saleOperate.show(findViewById<View>(R.id.ll_content) as LinearLayout)
                    saleOperate.setOnClickListener(object : SaleOperatePop.OnClickListener {
                        override fun OnClick(state: String) {
                            if (checkData(state)) {
                                saveOrder(state)
                            }
                        }
                    })
                } else if (actions.size == 1) {
                    if (checkData(actions[0])) {
                        saveOrder(actions[0])
                    }
                }
            }

            R.id.iv_code_scan, R.id.img_car_entrance_no -> { // 扫一扫
                startActivityForResult(Intent(this, ScanActivity::class.java), 102)
            }

            R.id.tv_car_code, R.id.vg_car_code -> { // 车牌号
                // Customer "0" types the plate into et_car_number, so there is no list to fetch.
                if (customerId == "0") {
                    return
                }

                presenter.getCarCodeList(customerId)
            }

            R.id.tv_total_amount_title, R.id.tv_fee_tip -> {
                MaterialDialog.Builder(this)
                        .title("提示")
                        .content("合计金额=实收金额+手续费")
                        .positiveText("确定")
                        .show()
            }
        }
    }

    private fun setViewSize(tv: TextView) {
        // Shrinks the font as the amount text grows. For example, "1234.56" has 7 characters and
        // gets 13sp, and anything over 7 characters gets 12sp.
        when (tv.length()) {
            1, 2 -> tv.textSize = 18f
            3, 4 -> tv.textSize = 16f
            5, 6 -> tv.textSize = 14f
            7 -> tv.textSize = 13f
            else -> tv.textSize = 12f
        }
    }

    /**
     * Sums the agent fee amounts for the label. A zero sum clears the label instead of showing
     * "¥0".
     */
    private fun calculateAgent() {
        var totalAmount = 0.0
        agentExtraList.forEach {
            totalAmount += NumberUtils.toDouble(it.amount)
        }

        if (totalAmount == 0.0) {
            findViewById<TextView>(R.id.tv_agent_extra_amount).text = null
        } else
            findViewById<TextView>(R.id.tv_agent_extra_amount).text = "¥" + NumberUtils.toStringDecimal(totalAmount)
    }

    private fun calculateSaleExpenses() {
        var totalAmount = 0.0
        saleExpensesList.forEach {
            totalAmount += NumberUtils.toDouble(it.amount)
        }

        if (totalAmount == 0.0) {
            findViewById<TextView>(R.id.tv_sales_expenses_amount).text = null
        } else
            findViewById<TextView>(R.id.tv_sales_expenses_amount).text = "¥" + NumberUtils.toStringDecimal(totalAmount)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops payment polling if the screen closes while it is still running.
        timer?.dispose()
    }
}
