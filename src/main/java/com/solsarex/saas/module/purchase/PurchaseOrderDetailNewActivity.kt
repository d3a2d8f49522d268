/*
 * Shows one purchase order and lets the user edit it in two ways: as a draft when the loaded
 * order's state is "3", or as a modification of an existing order when the launching intent sets
 * the intent_boolean_value flag. In every other case the screen is read-only. onCreate registers
 * for EventBus and asks for the purchase settings. The settings event runs initView, which wires
 * the view listeners, and then onLoad, whose order detail arrives as a BaseEntity<BuyOrderDetail>
 * event; that event fills the shared lists of loose goods, boards, borrowed and returned boxes,
 * charges, accounts and images, and switches the layout by mode. Every edit comes back through
 * keyboard dialogs, child screens and onActivityResult, and is followed by initGoodsView,
 * countShareFee or count, which rebuild share fees, unit costs and the shown totals from those
 * lists; saving goes through buildBody, which also writes a change log against a clone of the
 * loaded detail.
 */
package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.dralelin.cancertool.Base.BaseActivity
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseModifyBoxAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.bussiness.BuyController
import com.solsarex.saas.controller.CommonController
import com.solsarex.saas.controller.SellController
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.PurchaseSettingsEvent
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.ShareInfoVo
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.view.dialog.PurchaseCashierDialog
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.module.buy.BuyReturnListActivity
import com.solsarex.saas.module.buy.BuyReturnOrderActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.decoration.SpaceItemDecoration
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.util.SpanUtil
import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.BeanCopyUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.dialog.BottomDialog
import kotlinx.android.synthetic.main.dialog_purchase_amount_detail.view.*
import java.math.BigDecimal
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.CommonInputDialog
import cn.solsarex.android.saas.sales.entity.PurchasePlasticBoxEvent
import com.solsarex.saas.util.keyboard.purchase.PurchaseKeyboardHelper
import android.view.Gravity
import cn.solsarex.android.saas.sales.entity.PurchaseAccountEvent
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.keyboard.purchase.KeyBoardHelperPurchaseBox
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.keyboard.purchase.PurchaseAccountDialog
import cn.solsarex.android.saas.sales.entity.PurchaseGoodItemParams
import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody
import cn.solsarex.android.saas.sales.entity.PurchasePlateNumberParams
import com.solsarex.saas.util.UnitUtils2
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.orhanobut.dialogplus.ViewHolder
import com.solsarex.saas.entity.Share
import com.solsarex.saas.entity.ShareExtensionEvent
import com.solsarex.saas.event.CommonFailResultEvent
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.view.dialog.MessageDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import android.Manifest
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.utils.PictureFileUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.service.UploadService
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.util.DensityUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_purchase_order_detail_new.*

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {
    // Guards against sending a second save, modify or revoke request. It is set to true just
    // before buyController.revokeBuy, and the revoke confirmation returns early while it is set.
    // It goes back to false when a CommonResultEvent or CommonFailResultEvent of type buy_save,
    // buy_modify or buy_revoke arrives.
    private var mSubmitFlag = false

    // Two entry points: one for callers that want a result back, and one plain launch that never
    // sets the modify flag.
    companion object {
        /**
         * isModify picks the request code. 16 * 4 + 7 evaluates to 71, and this activity's own
         * onActivityResult answers 71 with onLoad(). When a modify-mode copy finishes after a
         * successful buy_modify, it calls setResult(1), which equals Activity.RESULT_FIRST_USER,
         * so the instance that launched it from tv_modify reloads the order. The view-mode launch
         * uses request 16 instead.
         */
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, 16 * 4 + 7)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        /**
         * Launches without asking for a result and without the intent_boolean_value extra, so
         * initView leaves isModify false and the screen opens in view or draft mode, depending on
         * the order state.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    // Settings are read once when the activity is created
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()

    // Like isOpenMetarial, these flags are vals set when the activity object is built, before
    // onCreate runs. The setSystemSettings call in the PurchaseSettingsEvent handler therefore
    // does not change them. The draft and formal button switches read PurchaseSettingsUtils inside
    // initView, so they do see the refreshed settings.
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()

    // Gates whether the purchase-charge screen opens in editable mode, and whether the read-only
    // ll_charge row is shown.
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()

    // The purchaser row is enabled only when this is true and the order is a draft or being
    // modified.
    private val isOpenPurchaseUser = PurchaseSettingsUtils.isOpenPurchaseUser()

    // Passed to uploadImageAdapter.isEdit, together with draft or modify mode, and decides whether
    // the image grid is shown when the order has no images.
    private val isOpenImage = PurchaseSettingsUtils.isOpenImage()

    // Only toggles the floor row in the amount detail dialog. floorAmount is subtracted in
    // getTotalAmount whether or not this is set.
    private val isOpenFloor = PurchaseSettingsUtils.isOpenFloor()

    // Created in onCreate. The order requests go through it: detail, box list, submit, modify,
    // delete, revoke, sell-out check, sell out and modify-delete. The onEventMainThread handlers
    // below react to the event types that match these requests.
    private lateinit var buyController: BuyController

    // Created in initView with goodsList as its data. The code mutates goodsList in place and then
    // calls notifyDataSetChanged, so the list and the adapter must stay paired. Handling the
    // detail event before initView has run would touch this lateinit property before it is set.
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter

    // The single settlement account, used when isMultipleAccount is false. An empty or "0"
    // account_id means credit (赊账): buildBody then sends paid_amount "0" and refreshAccountValue
    // shows 赊账.
    private var account: Account = Account()

    // The settlement accounts with their amounts, used when isMultipleAccount is true. The cashier
    // dialog callback keeps only entries whose price parses above 0, so an account given 0 is
    // dropped from the list.
    private var accountList = ArrayList<Account>()

    // Products that are not on any board. getAllProductList appends them after all board products,
    // so when there are loose goods the last entry of the combined list is the last loose good.
    private var goodsList = ArrayList<ProductBean>()

    // Boards, each owning its own product list. Removing a board through the adapter removes its
    // products from every total, because the totals walk boardList.
    private var boardList = ArrayList<AgentPlateNumberEntity>()

    // The last picture-selector result. uploadImageData walks it by index, one upload at a time.
    private var selectImage = arrayListOf<LocalMedia>()

    // Read from the intent in initView. When true, saving goes through modifyBuyDetail, buildBody
    // adds each product's id and a change log, and product deletes of already saved items are
    // first checked by the server.
    internal var isModify: Boolean = false

    // Action codes that drive the bottom buttons in initBottomByAction. They are refilled on every
    // detail load: a single ORDER_STATE_SAVE in modify mode, otherwise the server's actions plus a
    // sell-out action when batches are on.
    var actions = ArrayList<String>()

    // The purchaser, set from the loaded detail and replaced by a request 5 result. Only its
    // user_id is sent in buildBody.
    private var employee: Employee? = null

    // checkData refuses to submit without supplier_id. It is set from the detail and replaced by a
    // request 2 result.
    private var supplier: Supplier? = null

    // Needed before goods can be added and before submitting. It is set from the detail and
    // replaced by a request 3 result.
    private var warehouse: Warehouse? = null

    // Net box count: the borrowed counts minus the returned counts, recomputed by countProductBox.
    // It can go negative; for example, 5 borrowed and 7 returned gives -2.
    private var boxNum = 0

    // Discount as the raw string received in discount_value. Every use parses it, and buildBody
    // sends discount_type "1" only when it parses above 0.0.
    internal var discountPrice: String? = null

    // Borrowed box money minus returned box money, cached by countProductBox for the cashier
    // dialog. getTotalAmount recomputes the same difference from the lists instead of reading this
    // field.
    private var boxAmount = 0.0

    // Borrowed boxes. When the full box dialog confirms, only entries whose count is above 0 are
    // kept.
    private val box_list = arrayListOf<Box>()

    // Holds the rows built by refreshBoxAdapterList from both box lists. A row with reCount above
    // 0 stands for a returned box, and the click and delete handlers use that test to pick the
    // list.
    var boxAdapter = PurchaseModifyBoxAdapter(ArrayList())

    // The rounding-off amount, kept as a string and subtracted from the total. It is set from
    // floor_amount on load and from the cashier dialog callback.
    private var floorAmount = "0"

    // A copy of the full box catalog from the last PurchasePlasticBoxEvent, pre-filled with the
    // current borrowed counts by refreshBoxALlList. It is edited only when showBoxDialog runs with
    // showAll = true.
    private val plasticBoxList = arrayListOf<Box>()

    // The return-side counterpart of plasticBoxList. It is a separate clone of the same catalog,
    // so editing a returned count does not change the borrowed entry for the same box.
    private val returnBoxList = arrayListOf<Box>()

    // Returned boxes. Their totalPrice is subtracted from the order total, and their counts are
    // subtracted from boxNum.
    private val retreatBoxList = arrayListOf<Box>()

    // Advance charges (buy_others). Their sum is added in getTotalAmount and can be shared into
    // product costs when isOpenShareFeeExtraCharge is set.
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()

    // Purchase charges (otherAmount). Unlike extraChargeList, their sum is not part of
    // getTotalAmount; it reaches products only through share_fee when isOpenShareFeeCharge is set.
    private val chargeList = ArrayList<PurchaseChargeEntity>()

    // Used only by doShareAction, for the extension share path.
    internal lateinit var sellController: SellController

    // Chooses between accountList and account. It is set from moreAccountFlag on load and changed
    // by the cashier dialog and by request 49.
    private var isMultipleAccount = false

    // True when the loaded order has a batch number. It shows the batch inputs, makes checkData
    // require a batch number, and sends suggest_price per product. It also allows boards on orders
    // without boards when the system board setting is on.
    var isBatchOn = false

    // In modify mode this comes from the order's is_can_edit_amount; otherwise from SystemSetting.
    // It is passed to the goods picker and the keyboard helper.
    var isCanEditAmount = false

    // Records which list the goods picker was opened for. A request 6 result then replaces either
    // the products of the board at initPlatePosition or goodsList.
    private var isBoardSelectGood = false

    // True when the loaded order's state is "3", which this screen shows as a draft (title 采购单草稿).
    // Together with isModify it unlocks every edit handler.
    internal var isCanChange = false

    private lateinit var commonController: CommonController

    // Whether advance charges are spread over products. It is read from is_share_cost and replaced
    // by the isOpenShareFee extra of request 69.
    private var isOpenShareFeeExtraCharge = false

    // Whether purchase charges are spread over products. It is read from is_share_cost_buy and
    // replaced by the isOpenShareFee extra of request 70.
    private var isOpenShareFeeCharge = false

    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter

    // Board index of a pending server-checked product delete. -1 means the product is a loose
    // good; the buy_modify_delete event uses this to choose which list to remove from.
    private var initParentPlatePosition = 0

    // The board whose child view was last tapped. A request 6 result writes the picked goods into
    // this board when isBoardSelectGood is true.
    private var initPlatePosition = 0

    // Index of the product within its list for a pending server-checked delete, read by the
    // buy_modify_delete handler.
    private var initSonPlatePosition = 0

    private var purchaseCashierDialog: PurchaseCashierDialog? = null

    private var shareInfoVo: ShareInfoVo? = null

    private var uploadImageAdapter: UploadImageCommonAdapter? = null

    private var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()

    private var dialog: DialogPlus? = null

    // Set while a cloud print request is running, so repeated taps do not send more requests.
    // onFinish clears it.
    private var cloudPrintFlag: Boolean = false

    // The order id from the intent's "ID" extra. It is used by every server call and sent as
    // buy_id.
    internal var purchaseId: String? = null

    // A clone of the loaded detail, assigned at the end of the detail handler. buildBody compares
    // the edited lists against it to write the change log; it also feeds the paid and owed labels,
    // printing, returns and copying.
    internal var orderDetail: BuyOrderDetail? = null

    // Sums amount over board products and loose goods together. For example, products of 120.5 and
    // 79.5 give 200.0. This is the goods total before the discount.
    private fun getGoodsTotalAmount(): Double {
        var amount = 0.0
        getAllProductList().forEach {
            amount += NumberUtil.toDouble(it.amount)
        }
        return amount
    }

    // Sums totalPrice of the borrowed boxes. It is added to the order total.
    private fun getBoxListAmount(): Double {
        var amount = 0.0
        box_list.forEach {
            amount += it.totalPrice
        }
        return amount
    }

    // Sums totalPrice of the returned boxes. It is subtracted from the order total.
    private fun getRetreatBoxListAmount(): Double {
        var amount = 0.0
        retreatBoxList.forEach {
            amount += it.totalPrice
        }
        return amount
    }

    // The advance-charge sum. Both getTotalAmount and countShareFee use it, the latter only when
    // sharing advance charges.
    private fun getTotalExtraChargeAmount(): Double {
        var amount = 0.0
        extraChargeList.forEach {
            amount += NumberUtil.toDouble(it.amount)
        }
        return amount
    }

    // The purchase-charge sum. It is used for share fees and for the charge labels, never for the
    // order total.
    private fun getTotalChargeAmount(): Double {
        var amount = 0.0
        chargeList.forEach {
            amount += NumberUtil.toDouble(it.amount)
        }
        return amount
    }

    // Registers before asking for settings so the PurchaseSettingsEvent cannot arrive unheard. The
    // controllers exist before any view is wired, because initView only runs once the settings
    // event has come back.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        register()
        commonController = CommonController(this)
        sellController = SellController(this)
        buyController = BuyController(this)
        commonController.getPurchaseSettings()
    }

    // Stores the fresh settings before initView, so the draft and formal button switches read
    // them, and calls onLoad only after initView has created the adapters the detail handler
    // needs.
    fun onEventMainThread(event: PurchaseSettingsEvent) {
        // Compares the running class name with this class, so an instance of a subclass ignores
        // the event.
        if (javaClass.name != PurchaseOrderDetailNewActivity::class.java.name) return
        if (event.type != R.string.system_buy_set) return
        if (event.data != null)
            PurchaseSettingsUtils.setSystemSettings(event.data)
        initView()
        onLoad()
    }

    private fun initView() {
        // 采购单id
        purchaseId = intent.getStringExtra("ID")

        // The plain start(Context, id) entry leaves this extra out, so isModify stays false there.
        if(intent.hasExtra("intent_boolean_value")) {
            isModify = intent.getBooleanExtra("intent_boolean_value", false)
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 整体
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        // The title set here may be replaced with 采购单草稿 by the detail handler when the order turns
        // out to be a draft.
        findViewById<TextView>(R.id.tv_title).text = if(isModify) "采购单改单" else "采购单详情"

        // 供应商选择
        findViewById<RoundTextView>(R.id.tv_supplier_select).setOnClickListener {
            // The supplier picker's answer comes back under request 2 with RESULT_FIRST_USER,
            // carrying SUPPLIER_ID and SUPPLIER_NAME.
            val intent = Intent(this, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            startActivityForResult(intent, 2)
        }

        // 仓库选择
        findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            // The warehouse picker's answer comes back under request 3 with RESULT_FIRST_USER,
            // carrying STORE_ID and STORE_NAME.
            val intent = Intent(this, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 3)
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 货物
        ////////////////////////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.tv_product_add).setOnClickListener {
            // The goods picker is given the warehouse id, so adding goods is refused until a
            // warehouse has been chosen.
            if(TextUtils.isEmpty(this.warehouse?.warehouse_id)) {
                ToastUtils.showShort("请先选择仓库")
                return@setOnClickListener
            }
            // Cleared so that the request 6 result replaces goodsList rather than a board's
            // products.
            this.isBoardSelectGood = false
            GoodsListPurchaseNewActivity.start(this, this.warehouse?.warehouse_id?:"", this.goodsList, isBatchOn, isCanEditAmount, getProductSize(true))
        }

        // 退货记录
        findViewById<TextView>(R.id.tv_return_history).setOnClickListener {
            // Shows the return records for this order. The button is made visible only for state
            // "0" orders with have_return "1".
            BuyReturnListActivity.start(this, purchaseId)
        }

        // 单据日期
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(DateInputClickListener(this))

        // 车号
        findViewById<EditText>(R.id.et_car_number).filters = arrayOf<InputFilter>(EmojiInputFilter())
        // 集装箱号
        findViewById<EditText>(R.id.et_container_no).filters = arrayOf(EmojiInputFilter(), InputFilter.LengthFilter(20))
        // 批次号
        findViewById<EditText>(R.id.et_batch_number).filters = arrayOf(EmojiInputFilter())

        // 货物列表
        findViewById<RecyclerView>(R.id.rv_goods).addItemDecoration(SpaceItemDecoration(12.0f))
        // The goods list is laid out vertically inside a scrolling page, so nested scrolling is
        // turned off below.
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        purchaseOrderGoodAdapter = PurchaseOrderGoodNewAdapter(goodsList)
        purchaseOrderGoodAdapter.setEmptyView(getEmptyView())
        // Only the delete icon reports child clicks; other taps arrive through the item click
        // listener.
        purchaseOrderGoodAdapter.addChildClickViewIds(R.id.iv_delete)
        // 货物列表删除操作
        purchaseOrderGoodAdapter.setOnItemChildClickListener { adapter, view, position ->
            //非修改模式下不支持删除
            if(!this.isCanChange && !this.isModify) {
                // Read-only views, neither draft nor modify, ignore the delete tap.
                return@setOnItemChildClickListener
            }
            if(view.id == R.id.iv_delete) {
                // In modify mode a product that already has an id must first be cleared by the
                // server. The positions are remembered, with -1 meaning the loose list, and the
                // buy_modify_delete event removes the item only when the answer is "true".
                // Products without an id were added on this screen and are removed at once.
                if(isModify and !goodsList[position].id.isNullOrEmpty()) {
                    this.initSonPlatePosition = position
                    this.initParentPlatePosition = -1
                    this.buyController.buyModifyDelete(this.purchaseId, this.goodsList[position].product_id, this.goodsList[position]?.board_id)
                }else{
                    // Local removal: the adapter drops the row, then the totals and the share fees
                    // are rebuilt, because the remaining products now carry the whole shared cost.
                    this.purchaseOrderGoodAdapter.remove(position)
                    this.initGoodsView()
                    // 重新计算分摊费用
                    countShareFee()
                }
            }
        }
        // 货物列表修改
        purchaseOrderGoodAdapter.setOnItemClickListener { adapter, view, position ->
            //非修改模式下不支持编辑
            if(!this.isCanChange && !this.isModify) {
                // Read-only views open no editor.
                return@setOnItemClickListener
            }
            // 修改操作
            val product: ProductBean = this.goodsList[position]
            // The other products, without the one being edited, are passed to the keyboard helper
            // as goodsSelectedListExclude. Passing -1 as parentPosition tells the confirm handler
            // to refresh the loose-goods adapter.
            val productList = ArrayList<ProductBean>()
            productList.addAll(this.goodsList)
            productList.removeAt(position)
            showGoodEditDialog(product, -1, position, productList)
        }
        findViewById<RecyclerView>(R.id.rv_goods).adapter = purchaseOrderGoodAdapter
        findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 板
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 板新增操作
        findViewById<RoundTextView>(R.id.tv_board_add).setOnClickListener { showBoardAddDialog() }
        // The board list uses the same spacing and layout as the loose goods list.
        findViewById<RecyclerView>(R.id.rv_board_goods).addItemDecoration(SpaceItemDecoration(12.0f))
        findViewById<RecyclerView>(R.id.rv_board_goods).layoutManager = LinearLayoutManager(this)
        agentOrderGoodPlateAdapter = PurchaseOrderGoodPlateAdapter(boardList)
        agentOrderGoodPlateAdapter.setEmptyView(getEmptyView())
        // Switches the plate adapter to its purchase behaviour.
        agentOrderGoodPlateAdapter.isPurchase = true
        findViewById<RecyclerView>(R.id.rv_board_goods).adapter = agentOrderGoodPlateAdapter
        findViewById<RecyclerView>(R.id.rv_board_goods).isNestedScrollingEnabled = false
        // These child ids cover clearing a board number, copying a board, deleting a board and
        // adding goods to a board.
        agentOrderGoodPlateAdapter.addChildClickViewIds(R.id.iv_board_delete,
            R.id.iv_board_number_copy, R.id.iv_delete, R.id.tv_good_add)
        // 板列表清空板号、删除、复制和新增货物
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter, view, position ->
            //非修改模式下不支持删除
            if(!this.isCanChange && !this.isModify) {
                // Read-only views ignore every board action.
                return@setOnItemChildClickListener
            }
            // Saved for every child click, so that a later request 6 result knows which board the
            // goods picker was opened for.
            this.initPlatePosition = position
            val item = adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                // Only the number is cleared; the board keeps its products. The tv_good_add branch
                // refuses to add goods until a number is entered again.
                R.id.iv_board_delete -> {
                    // 清空板号
                    item?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                // Deleting a board also drops its products, so a confirmation dialog is shown
                // first.
                R.id.iv_delete -> {
                    // 删除板
                    showDeleteBoardDialog(position)
                }
                R.id.iv_board_number_copy -> {
                    // 复制板
                    if (item != null) {
                        // A clone made by CloneObjectUtils is inserted right after the source
                        // board, so the copy takes position + 1 and every later board shifts by
                        // one.
                        boardList.add(position + 1, CloneObjectUtils.cloneObject(item))
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                }
                // Adding goods needs both a board number and a warehouse. The number is copied
                // onto the picked products when the request 6 result arrives.
                R.id.tv_good_add -> {
                    // 添加货物
                    if(TextUtils.isEmpty(item?.board_number)) {
                        ToastUtils.showShort("请先输入板号")
                        return@setOnItemChildClickListener
                    }
                    if(TextUtils.isEmpty(this.warehouse?.warehouse_id)) {
                        ToastUtils.showShort("请先选择仓库")
                        return@setOnItemChildClickListener
                    }
                    this.isBoardSelectGood = true
                    GoodsListPurchaseNewActivity.start(this, this.warehouse?.warehouse_id?:"", item?.product, isBatchOn, isCanEditAmount, getProductSize(false))
                }
            }
        }
        // 板商品列表删除和修改
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object : PurchaseOrderGoodPlateAdapter.OnItemChildClickListener {
            // Product taps inside a board: the product list passed to the editor excludes the
            // tapped item, and parentPosition tells the confirm handler to refresh the plate
            // adapter.
            override fun onClick(parentPosition: Int, position: Int) {
                //非修改模式下不支持编辑
                if(!this@PurchaseOrderDetailNewActivity.isCanChange && !this@PurchaseOrderDetailNewActivity.isModify) {
                    return
                }
                // 修改操作
                val product = this@PurchaseOrderDetailNewActivity.boardList[parentPosition].product[position]
                val productList = ArrayList<ProductBean>()
                productList.addAll(this@PurchaseOrderDetailNewActivity.boardList[parentPosition].product)
                productList.removeAt(position)
                showGoodEditDialog(product, parentPosition, position, productList)
            }

            // Works like the loose-goods delete, but with the board index kept in
            // initParentPlatePosition. In modify mode a product with an id waits for the server's
            // buy_modify_delete answer; otherwise it is removed from the board at once and the
            // share fees are rebuilt.
            override fun onDelete(parentPosition: Int, position: Int) {
                this@PurchaseOrderDetailNewActivity.initParentPlatePosition = parentPosition
                this@PurchaseOrderDetailNewActivity.initSonPlatePosition = position
                val product = this@PurchaseOrderDetailNewActivity.boardList[parentPosition].product[position]
                if(this@PurchaseOrderDetailNewActivity.isModify and !this@PurchaseOrderDetailNewActivity.boardList[parentPosition].product[position].id.isNullOrEmpty()) {
                    this@PurchaseOrderDetailNewActivity.buyController.buyModifyDelete(this@PurchaseOrderDetailNewActivity.purchaseId, product?.product_id, product?.board_id)
                }else{
                    this@PurchaseOrderDetailNewActivity.boardList[parentPosition].product.removeAt(position)
                    this@PurchaseOrderDetailNewActivity.agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    this@PurchaseOrderDetailNewActivity.initGoodsView()
                    // 重新计算分摊费用
                    this@PurchaseOrderDetailNewActivity.countShareFee()
                }
            }
        })

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 金额
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 优惠
        findViewById<RoundTextView>(R.id.tv_discount).setOnClickListener(DiscountPriceClickListener(this))

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 胶筐
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 新增
        findViewById<RoundLinearLayout>(R.id.ll_plastic_basket_modify).visibility =
            if(isModify && isOpenMetarial) View.VISIBLE else View.GONE
        // Fetching the box catalog leads to a PurchasePlasticBoxEvent, whose handler opens the
        // full box dialog with showAll = true.
        findViewById<RoundTextView>(R.id.tv_plastic_basket_add_modify).setOnClickListener {
            this.buyController.getBoxList()
        }

        // 列表
        findViewById<RecyclerView>(R.id.rv_plastic_basket_modify).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_plastic_basket_modify).addItemDecoration(
            SpaceItemDecoration(12.0f)
        )
        // boxAdapter shows both borrowed and returned rows, built by refreshBoxAdapterList.
        findViewById<RecyclerView>(R.id.rv_plastic_basket_modify).adapter = boxAdapter
        // Unlike the goods lists, the empty view here asks for boxes.
        boxAdapter.setEmptyView(getEmptyView("请添加胶筐"))
        // item点击
        boxAdapter.setOnItemClickListener { adapter, view, position ->
            showBoxDialog(
                onlyShowKeyboard = true,
                onlyShowKeyboardForReturn = boxAdapter.data[position].reCount?.isNotEmpty() ?: false && NumberUtils.toDouble(boxAdapter.data[position].reCount) > 0,
                onlyShowBoxId = boxAdapter.data[position].metarial_id ?: throw NullPointerException()
            )
        }
        // 删除
        boxAdapter.setOnItemChildClickListener(object :
            PurchaseModifyBoxAdapter.OnItemChildClickListener {
            // A row with reCount above 0 came from retreatBoxList, otherwise from box_list. The
            // first entry with the same metarial_id is removed from that list, then boxNum,
            // boxAmount and the totals are recomputed.
            override fun onDelete(position: Int) {
                // 删除退货箱
                if (boxAdapter.data[position].reCount?.isNotEmpty()
                        ?: false && NumberUtils.toDouble(boxAdapter.data[position].reCount) > 0
                ) {
                    for ((index, box) in retreatBoxList.withIndex()) {
                        if (box.metarial_id == boxAdapter.data[position].metarial_id) {
                            retreatBoxList.removeAt(index)
                            break
                        }
                    }
                } else {
                    // 删除普通箱
                    for ((index, box) in box_list.withIndex()) {
                        if (box.metarial_id == boxAdapter.data[position].metarial_id) {
                            box_list.removeAt(index)
                            break
                        }
                    }
                }
                countProductBox()
                count()
            }

            override fun onClick(position: Int) {

            }
        })

        // 显示胶筐信息
        findViewById<LinearLayout>(R.id.ll_plastic_box).setOnClickListener {
            // In draft or modify mode, with box materials enabled, the tap fetches the catalog for
            // editing. Otherwise it opens the read-only box detail, and only when there is at
            // least one borrowed or returned box.
            if((isCanChange or isModify) and isOpenMetarial) {
                this.buyController.getBoxList()
            }else {
                if (box_list.isEmpty() && retreatBoxList.isEmpty()) {
                    return@setOnClickListener
                }
                gotoBoxDetailActivity()
            }
        }
        // 输入胶筐信息
        findViewById<RoundLinearLayout>(R.id.ll_plastic_box_input).setOnClickListener {
            // The input row always fetches the catalog, which opens the full box editor.
            this.buyController.getBoxList()
        }


        ////////////////////////////////////////////////////////////////////////////////////////////
        // 杂费
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 显示杂费信息
        findViewById<LinearLayout>(R.id.ll_extra_charge).setOnClickListener {
            // The read-only row does nothing when there are no advance charges. The two modify and
            // input rows below open the screen even when the list is empty. The editable flag is
            // (isCanChange or isModify) and isOpenExtraCharge; the answer comes back under request
            // 69 as ExtraChargeList and isOpenShareFee.
            if(extraChargeList.isEmpty()) {
                return@setOnClickListener
            }
            PurchaseExtraChargeActivity.start(this, extraChargeList, (isCanChange or isModify) and isOpenExtraCharge, isBatchOn, isOpenShareFeeExtraCharge)
        }
        findViewById<LinearLayout>(R.id.ll_extra_charge_amount_modify).setOnClickListener {
            PurchaseExtraChargeActivity.start(this, extraChargeList, (isCanChange or isModify) and isOpenExtraCharge, isBatchOn, isOpenShareFeeExtraCharge)
        }
        findViewById<RoundLinearLayout>(R.id.ll_extra_charge_input).setOnClickListener {
            PurchaseExtraChargeActivity.start(this, extraChargeList, (isCanChange or isModify) and isOpenExtraCharge, isBatchOn, isOpenShareFeeExtraCharge)
        }


        ////////////////////////////////////////////////////////////////////////////////////////////
        // 费用
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 显示费用信息
        findViewById<LinearLayout>(R.id.ll_charge).setOnClickListener {
            // Works like the advance-charge rows, but also passes isModify. The answer comes back
            // under request 70 as ChargeList and isOpenShareFee.
            if(chargeList.isEmpty()) {
                return@setOnClickListener
            }
            PurchaseChargeActivity.start(this, chargeList, (isCanChange or isModify) and isOpenCharge, isModify, isBatchOn, isOpenShareFeeCharge)
        }
        findViewById<LinearLayout>(R.id.ll_charge_amount_modify).setOnClickListener {
            PurchaseChargeActivity.start(this, chargeList, (isCanChange or isModify) and isOpenCharge, isModify, isBatchOn, isOpenShareFeeCharge)
        }
        findViewById<RoundLinearLayout>(R.id.ll_charge_input).setOnClickListener {
            PurchaseChargeActivity.start(this, chargeList, (isCanChange or isModify) and isOpenCharge, isModify, isBatchOn, isOpenShareFeeCharge)
        }


        ////////////////////////////////////////////////////////////////////////////////////////////
        // 附件
        ////////////////////////////////////////////////////////////////////////////////////////////
        // 上传图片
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        // 附加照片列表
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager = GridLayoutManager(this, 3)
        // The display grid and the input grid share one adapter, so both always show the same
        // uploadImageList.
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        // 附加照片输入列表
        findViewById<RecyclerView>(R.id.rcy_image_input).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_image_input).adapter = uploadImageAdapter
        // 添加或删除图片
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        // Adding goes through the permission flow, which ends in the picture selector. Deleting
        // removes the entry from uploadImageList, which buildBody later sends.
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // 图片预览
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = ArrayList<LocalMedia>()
            // Only entries with a non-empty path go into the preview list. A tap whose position
            // falls beyond the collected paths opens nothing.
            uploadImageList.forEach { uploadImageEntity ->
                if(!uploadImageEntity.path.isNullOrEmpty()) {
                    val item = LocalMedia()
                    item.path = uploadImageEntity.path
                    list.add(item)
                }
            }
            if(position < list.size) {
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, list)
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 采购员
        ////////////////////////////////////////////////////////////////////////////////////////////
        findViewById<LinearLayout>(R.id.ll_purchase_user_input).setOnClickListener {
            val intent = Intent(
                this,
                EmployeeSelectActivity::class.java
            )
            // The employee picker's answer comes back under request 5 with RESULT_FIRST_USER,
            // carrying EMPLOYEE_ID and EMPLOYEE_NAME.
            startActivityForResult(intent, 5)
        }


        ////////////////////////////////////////////////////////////////////////////////////////////
        // 备注
        ////////////////////////////////////////////////////////////////////////////////////////////
        findViewById<EditText>(R.id.et_note_input).filters = arrayOf(EmojiInputFilter())


        ////////////////////////////////////////////////////////////////////////////////////////////
        // 底部布局
        ////////////////////////////////////////////////////////////////////////////////////////////
        findViewById<RoundTextView>(R.id.tv_cancel).setOnClickListener { showRevokeDialog() }
        // The return screen is given the loaded detail clone, not the edited lists.
        findViewById<RoundTextView>(R.id.tv_return).setOnClickListener {
            BuyReturnOrderActivity.start(this, orderDetail, null, false)
        }
        // Unregistering first keeps this instance from also reacting to the settings and detail
        // events that the new modify-mode instance triggers. onResume registers it again when the
        // user comes back.
        findViewById<RoundTextView>(R.id.tv_modify).setOnClickListener {
            //改单逻辑
            unregister()
            // With isModify true this uses request 71, so a successful modify reloads this view
            // through onActivityResult.
            start(this, purchaseId ?: "", true)
        }
        findViewById<RoundTextView>(R.id.tv_sell_out).setOnClickListener {
            // The answer arrives as buy_check_sell_out: code 0 or 100 opens the sell-out dialog,
            // with the other-warehouse stock warning when the code is 100.
            this.buyController.checkSellOut(this.purchaseId, this.warehouse?.warehouse_id) }
        findViewById<RoundTextView>(R.id.tv_cancel_sell_out).setOnClickListener { showSellOutDialog(false) }
        // In modify mode the cashier dialog only updates floor amount, accounts and date; its
        // callback returns before any submit.
        findViewById<TextView>(R.id.tv_account_modify).setOnClickListener { showCashDialog(Constant.ORDER_STATE_DEFAULT) }
        // The modify save sends state "0" and does not run checkData first.
        findViewById<RoundTextView>(R.id.tv_save_modify).setOnClickListener { this.buyController.modifyBuyDetail(buildBody("0")) }
        // 草稿提交
        if (PurchaseSettingsUtils.isOpenDraftMode()) {
            findViewById<RoundTextView>(R.id.tv_draft_input).visibility = View.VISIBLE
        } else {
            findViewById<RoundTextView>(R.id.tv_draft_input).visibility = View.GONE
        }
        findViewById<RoundTextView>(R.id.tv_draft_input).setOnClickListener {
            // A draft is submitted directly once checkData passes; no cashier dialog is shown.
            if (checkData(Constant.ORDER_STATE_DRAFT)) {
                buyController.submitPurchaseOrder(buildBody(Constant.ORDER_STATE_DRAFT))
            }
        }
        // 正式提交
        if (PurchaseSettingsUtils.isOpenFormalMode()) {
            findViewById<RoundTextView>(R.id.tv_purchase_input).visibility = View.VISIBLE
        } else {
            findViewById<RoundTextView>(R.id.tv_purchase_input).visibility = View.GONE
        }
        findViewById<RoundTextView>(R.id.tv_purchase_input).setOnClickListener {
            // The formal submit checks the data, then opens the cashier dialog. Its confirm
            // callback checks again and submits with this state.
            if (checkData(Constant.ORDER_STATE_DEFAULT)) showCashDialog(Constant.ORDER_STATE_DEFAULT)
        }
    }

    // Every amount is handed over as a string computed right now, so the dialog shows the current
    // goods total, discount, floor, advance charges, box money and box count. The callback writes
    // the chosen values back into this activity's fields.
    fun showCashDialog(state: String) {
        purchaseCashierDialog = PurchaseCashierDialog(this, isModify, supplier,
            findViewById<TextView>(R.id.tv_date_input).text.toString(),//支付日期,
            NumberUtils.toString(getTotalAmount()),
            NumberUtils.toString(getGoodsTotalAmount()),
            NumberUtils.toString(discountPrice),
            floorAmount,
            NumberUtils.toString(getTotalExtraChargeAmount()),//费用
            NumberUtils.toString(boxAmount),//箱租
            NumberUtils.toString(boxNum),//数量
            isMultipleAccount,//是否多账户
            account.account_id,
            account.name,
            account.account_type_id,
            accountList //账户列表
        )
        // The callback's floorAmount, accountList and isMultipleAccount parameters hide this
        // activity's fields of the same names, which is why every write goes through
        // this@PurchaseOrderDetailNewActivity.
        purchaseCashierDialog?.setDismissListener(object : PurchaseCashierDialog.DismissListener {
            override fun onDismiss(isConfirm: Boolean, floorAmount: String, isMultipleAccount: Boolean, accountList: ArrayList<Account>, accountId: String?, accountName: String?, date: String) {
            // The new floor amount is stored before count() so the refreshed totals already
            // subtract it.
            this@PurchaseOrderDetailNewActivity.floorAmount = floorAmount
            count()
            this@PurchaseOrderDetailNewActivity.isMultipleAccount = isMultipleAccount
            // Accounts whose price does not parse above 0 are dropped; buildBody then sends only
            // the remaining ones in choose.
            val iterator = accountList.iterator()
            val list = arrayListOf<Account>()
            while (iterator.hasNext()) {
                val account = iterator.next()
                //只有账户金额大于0的才加入结算列表
                if (NumberUtils.toDouble(account.price) > 0) {
                    list.add(account)
                }
            }
            this@PurchaseOrderDetailNewActivity.accountList = list
            this@PurchaseOrderDetailNewActivity.account.account_id = accountId
            this@PurchaseOrderDetailNewActivity.account.name = accountName

            // With one account, credit (empty or "0" id) pays "0", and any other account pays the
            // whole total. For example, a total of 419.5 with a cash account gives price "419.5",
            // using the total after the new floor amount.
            if (!isMultipleAccount) {
                if (TextUtils.isEmpty(this@PurchaseOrderDetailNewActivity.account.account_id) || "0" == this@PurchaseOrderDetailNewActivity.account.account_id) {
                    this@PurchaseOrderDetailNewActivity.account.price = "0"
                } else {
                    this@PurchaseOrderDetailNewActivity.account.price = NumberUtils.toStringDecimal(getTotalAmount())
                }
            }
            refreshAccountValue()
            findViewById<TextView>(R.id.tv_date_input).text = date

            //如果是修改采购单，不需要保存采购单，直接返回
            if (isModify) {
                return
            }
            //如果是确认
            if (isConfirm) {
                //检查数据是否有效
                if (checkData(Constant.ORDER_STATE_DEFAULT)) {
                    //提交订单
                    buyController.submitPurchaseOrder(buildBody(state))
                }
            }
        }
        })
        // Loads the dialog's default account.
        purchaseCashierDialog?.getDefaultAccount()
    }

    // An empty string is sent when the intent had no "ID".
    private fun onLoad() {
        buyController.getBuyDetail(purchaseId ?: "")
    }

    // Fills the whole screen from one detail. The mode flags isCanChange, isBatchOn, the share
    // flags and isCanEditAmount are set first because every visibility choice below depends on
    // them. The lists are refilled in place, and the handler ends by storing a clone of the detail
    // in orderDetail and calling initGoodsView.
    fun onEventMainThread(event: BaseEntity<BuyOrderDetail>) {
        event.data?.let {
            // Only state "3" is editable as a draft here. isModify comes from the intent, so a
            // modify-mode screen edits whatever state the order is in.
            isCanChange = "3" == it.state
            // The pay badge appears only in the read-only view. pay_state "1" shows paid, "2" part
            // paid, and anything else, including "3" and unknown codes, shows unpaid; a null
            // pay_state keeps the unpaid icon.
            if (!isModify && !isCanChange) {
                iv_pay_state?.visibility = View.VISIBLE
                var payState: Int = R.mipmap.ic_purchase_un_pay
                it.pay_state?.let { state ->
                    payState = when (state) {
                        "1" -> R.mipmap.ic_purchase_paid
                        "2" -> R.mipmap.ic_purchase_pay_apart
                        "3" -> R.mipmap.ic_purchase_un_pay
                        else -> R.mipmap.ic_purchase_un_pay
                    }
                }
                iv_pay_state?.setImageResource(payState)

            } else {
                iv_pay_state?.visibility = View.GONE
            }
            // A non-empty batch_number turns batch mode on for the whole screen.
            isBatchOn = !it.batch_number.isNullOrEmpty()
            isOpenShareFeeCharge = it.is_share_cost_buy == "1"
            isOpenShareFeeExtraCharge = it.is_share_cost == "1"
            // A modified order keeps the edit-amount permission saved with it; a new or draft
            // order follows the current system setting.
            isCanEditAmount = if (isModify) "1" == it.is_can_edit_amount else SystemSetting.isBuyCanEditAmount()

            if (!isModify && isCanChange) {
                tv_title?.text = "采购单草稿"
            }

            // Rebuilt on every load. Modify mode gets only ORDER_STATE_SAVE, which matches none of
            // the buttons in initBottomByAction, so those five stay hidden.
            this.actions.clear()
            if (isModify) {
                actions.add(Constant.ORDER_STATE_SAVE)
            } else {
                it.actions?.let { actions ->
                    this.actions.addAll(actions)
                }
            }
            // Editable modes show the product title and discount controls, hide the read-only
            // bottom bar, and switch the summary labels to 16dp; the read-only view uses 14dp.
            tv_product_title?.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
            tv_discount?.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
            if (isModify || isCanChange) {
                (ll_bottom as LinearLayout).visibility = View.GONE
                ll_product_count?.visibility = View.GONE
                tv_product_count_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_count?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_original_amount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_original_amount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_discount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_discounts_price?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_total_amount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                tv_product_total_amount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                // Exactly one of the two edit bars is shown: the modify bar when isModify, the
                // draft bar when isCanChange.
                ll_bottom_modify?.visibility = if (isModify) View.VISIBLE else View.GONE
                ll_bottom_draft?.visibility = if (isCanChange) View.VISIBLE else View.GONE
            } else {
                ll_product_count?.visibility = View.VISIBLE
                tv_product_count_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_count?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_original_amount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_original_amount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_discount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_discounts_price?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_total_amount_title?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                tv_product_total_amount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                ll_bottom_modify?.visibility = View.GONE
                ll_bottom_draft?.visibility = View.GONE
                // Only state "0" orders get return history and the sell-out actions. is_finish "1"
                // offers the cancel action, any other non-empty value offers sell out, and the
                // bottom bar shows only if some action exists.
                if (it.state == "0") {
                    if (!it.have_return.isNullOrEmpty() && it.have_return == "1") {
                        tv_return_history?.visibility = View.VISIBLE
                    }
                    if (isBatchOn && !it.is_finish.isNullOrEmpty()) {
                        if (it.is_finish == "1") {
                            this.actions.add(Constant.ORDER_STATE_SELL_OUT_CANCEL)
                        } else {
                            this.actions.add(Constant.ORDER_STATE_SELL_OUT)
                        }
                    }
                    if (this.actions.isNotEmpty()) {
                        (ll_bottom as LinearLayout).visibility = View.VISIBLE
                    } else {
                        (ll_bottom as LinearLayout).visibility = View.GONE
                    }
                } else {
                    (ll_bottom as LinearLayout).visibility = View.GONE
                }
            }

            // Runs after the sell-out codes were appended, so those buttons are included.
            initBottomByAction()
            // The purchaser row and the image editing are open only in editable modes and only
            // when their settings are on.
            ll_purchase_user?.isEnabled = isOpenPurchaseUser && (isCanChange || isModify)
            uploadImageAdapter?.isEdit = isOpenImage && (isCanChange || isModify)
            tv_order_state?.text = it.stateText
            tv_order_no?.text = "${it.order_no}"
            if (isModify || isCanChange) {
                view_bg?.visibility = View.GONE
                tv_order_state?.visibility = View.GONE
            } else {
                view_bg?.visibility = View.VISIBLE
                tv_order_state?.visibility = View.VISIBLE
            }
            // State "7" gets the grey badge and background; every other state gets the normal
            // look.
            if (it.state == "7") {
                tv_order_state?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.mipmap.icon_debt_state3),
                    null, null, null
                )
                view_bg.setBackgroundColor(ContextCompat.getColor(this, R.color.color_9CA3AF))
            } else {
                tv_order_state?.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.mipmap.icon_debt_state2),
                    null,
                    null,
                    null
                )
                view_bg?.background = ContextCompat.getDrawable(this, R.drawable.purchase_normal_bg)
            }
            // Editable modes show the input form of the basic info; the read-only view shows the
            // plain text form.
            if (!isModify) {
                if (isCanChange) {
                    ll_basic_info_input?.visibility = View.VISIBLE
                    ll_basic_info_show?.visibility = View.GONE
                } else {
                    ll_basic_info_input?.visibility = View.GONE
                    ll_basic_info_show?.visibility = View.VISIBLE
                }
            } else {
                ll_basic_info_input?.visibility = View.VISIBLE
                ll_basic_info_show?.visibility = View.GONE
            }
            //供应商
            supplier =
                Supplier(it.supplier_id, it.supplier_name)
            // A draft shows 草稿单 in the header instead of the supplier and moves the order number
            // into its own row. The red asterisk marks the supplier as required. Modify mode hides
            // the header and drops the asterisk text.
            if (!isModify) {
                ll_top_title?.visibility = View.VISIBLE
                if (isCanChange) {
                    tv_supplier_name?.text = "草稿单"
                    tv_supplier_name?.setTextColor(ContextCompat.getColor(this, R.color.color_111928))
                    tv_order_no_draft?.visibility = View.VISIBLE
                    tv_order_no_draft?.text = "单据编号:${it.order_no}"
                    ll_date_top?.visibility = View.GONE
                    SpanUtil.setTextColorSpan(
                        tv_supplier_label,
                        ContextCompat.getColor(this, R.color.color_ff0000),
                        "*"
                    )
                } else {
                    tv_supplier_name?.text = it.supplier_name
                    tv_supplier_name?.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tv_order_no_draft?.visibility = View.GONE
                    ll_date_top?.visibility = View.VISIBLE
                }
            } else {
                ll_top_title?.visibility = View.GONE
                tv_order_no_draft?.visibility = View.GONE
                ll_date_top?.visibility = View.GONE
                tv_supplier_label?.text = "供应商"
            }
            // The supplier field is filled in every mode; the empty string covers a missing name.
            et_supplier_name?.setText(it.supplier_name ?: "")

            //仓库
            warehouse = Warehouse(it.warehouse_id ?: "", it.warehouse_name ?: "")
            // Both the read-only and the input warehouse labels get the same name.
            tv_warehouse_name?.text = it.warehouse_name
            tv_warehouse_name_input?.text = it.warehouse_name
            if (!isModify) {
                if (isCanChange) {
                    SpanUtil.setTextColorSpan(
                        tv_warehouse_label,
                        ContextCompat.getColor(this, R.color.color_ff0000),
                        "*"
                    )
                }
            } else {
                tv_warehouse_label?.text = "仓库"
            }
            //日期
            tv_date?.text = it.tdate
            // tv_date_input is what checkData requires and what buildBody sends as tdate.
            tv_date_input?.text = it.tdate

            //车牌号
            if (it.car_number.isNullOrEmpty()) {
                // The read-only label shows "-" for a missing car number, while the input gets the
                // raw value.
                tv_car_number?.text = "-"
            } else {
                tv_car_number?.text = "${it.car_number}"
            }
            et_car_number?.setText(it.car_number)
            //货柜号
            if (it.container_no.isNullOrEmpty()) {
                tv_container_no?.text = "-"
            } else {
                tv_container_no?.text = "${it.container_no}"
            }
            et_container_no?.setText(it.container_no)

            //批次号
            ll_batch_number_input?.visibility = if (isBatchOn) View.VISIBLE else View.GONE
            // Batch rows show only when batches are on; the asterisk marks the batch number as
            // required for drafts.
            ll_batch_number?.visibility = if (isBatchOn) View.VISIBLE else View.GONE
            if (it.batch_number.isNullOrEmpty()) {
                tv_batch_number?.text = "-"
            } else {
                tv_batch_number?.text = "${it.batch_number}"
            }
            et_batch_number?.setText(it.batch_number)
            if (!isModify) {
                if (isCanChange) {
                    SpanUtil.setTextColorSpan(
                        tv_batch_number_label,
                        ContextCompat.getColor(this, R.color.color_ff0000),
                        "*"
                    )
                }
            } else {
                tv_batch_number_label?.text = "批次号"
            }
            //添加商品按钮
            tv_product_add?.visibility =
                if ((isModify && isBatchOn) || isCanChange) View.VISIBLE else View.GONE
            // Boards come with the order. When a product's before_price parses above 0, its price
            // is moved into buy_temporary_price and before_price is shown as price; for example,
            // price "9.5" with before_price "10" leaves price "10" and buy_temporary_price "9.5".
            // Each product also gets its board's number.
            if (it.is_open_board == "1") {
                tv_board_add?.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
                if (isModify || isCanChange) {
                    ll_board_goods?.visibility = View.VISIBLE
                } else {
                    ll_board_goods?.visibility =
                        if (it.board_list.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                // Cleared and refilled in place, because the plate adapter was given this same
                // list in initView.
                boardList.clear()
                it.board_list?.let { boards ->
                    for (bord in boards) {
                        for (p in bord.product) {
                            if (NumberUtils.toDouble(p.before_price) > 0) {
                                p.buy_temporary_price = p.price
                                p.price = p.before_price
                            }
                            p.board_number = bord.board_number
                        }
                        boardList.add(bord)
                    }
                }
                // The plate adapter is told whether rows can be edited, whether batches are on and
                // whether share fees show.
                agentOrderGoodPlateAdapter.setCanEdit(isCanChange || isModify)
                agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
                agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
            } else {
                // Orders without boards can still get boards while editing, but only when the
                // system board setting and batch mode are both on.
                if (SystemSetting.isOpenBoard() && isBatchOn && (isCanChange || isModify)) {
                    ll_board_goods?.visibility = View.VISIBLE
                    tv_board_add?.visibility = View.VISIBLE
                } else {
                    ll_board_goods?.visibility = View.GONE
                    tv_board_add?.visibility = View.GONE
                }
            }
            // Modify mode always shows the goods block, even when it is empty, so goods can be
            // added.
            if (isModify) {
                ll_goods?.visibility = View.VISIBLE
            } else {
                ll_goods?.visibility = if (it.products.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            // Loose goods get the same price swap as board products, so the editor shows
            // before_price whenever one is set.
            goodsList.clear()
            it.products?.let { products ->
                for (p in products) {
                    if (NumberUtils.toDouble(p.before_price) > 0) {
                        p.buy_temporary_price = p.price
                        p.price = p.before_price
                    }
                    goodsList.add(p)
                }
            }
            // Delete icons follow the same rule as the add button: modify with batches, or a
            // draft.
            purchaseOrderGoodAdapter.isBatchOn = isBatchOn
            purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
            purchaseOrderGoodAdapter.showDelete = (isModify && isBatchOn) || isCanChange
            // Kept as received; an empty discount leaves the discount label's current text.
            discountPrice = it.discount_value
            if (!TextUtils.isEmpty(it.discount_value)) {
                tv_discounts_price?.text = "${"-¥ %s".format(discountPrice)}"
            }
            // For drafts that share fees, each product's discount share and cost price are rebuilt
            // from the share_fee values that came with the order; the share fees themselves are
            // not recomputed here.
            if (it.state == "3" && isBatchOn && (isOpenShareFeeCharge || isOpenShareFeeExtraCharge)) {
                calCostAmount()
            }
            if (it.is_open_board == "1") {
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
            }
            purchaseOrderGoodAdapter.notifyDataSetChanged()

            // Each material row can yield a borrowed box, when basket_count is non-empty and not
            // "0", and a returned box, when return_count is non-empty and not "0". For example,
            // basket_count "5" with return_count "0" adds only to box_list; the returned box takes
            // return_deposit as its deposit.
            box_list.clear()
            retreatBoxList.clear()
            ll_plastic_box?.visibility = if (!isModify && !isCanChange && isOpenMetarial) View.VISIBLE else View.GONE
            if ((it.metarials.isNullOrEmpty()) && !(isOpenMetarial && (isCanChange || isModify))) {
                ll_plastic_box_input?.visibility = View.GONE
            } else {
                ll_plastic_box_input?.visibility = View.VISIBLE
                it.metarials?.let { containers ->
                    containers.forEach {
                        if (!TextUtils.isEmpty(it.basket_count) && "0" != it.basket_count) {
                            val box = Box()
                            box.metarial_id = it.metarial_id
                            box.deposit = it.deposit
                            box.name = it.name
                            box.count = it.basket_count ?: ""
                            box_list.add(box)
                        }
                        if (!TextUtils.isEmpty(it.return_count) && "0" != it.return_count) {
                            val box = Box()
                            box.metarial_id = it.metarial_id
                            box.deposit = it.return_deposit
                            box.name = it.name
                            box.count = it.return_count ?: ""
                            retreatBoxList.add(box)
                        }
                    }
                }
            }
            // Rebuilds the box rows from the lists just filled, so the modify list matches the
            // loaded order.
            refreshBoxAdapterList()

            // The advance-charge input rows stay visible when editing is allowed, even with no
            // charges, so charges can be added.
            extraChargeList.clear()
            ll_extra_charge?.visibility = if (!isModify && !isCanChange && isOpenExtraCharge) View.VISIBLE else View.GONE

            if ((it.buy_others.isNullOrEmpty()) && !(isOpenExtraCharge && (isCanChange || isModify))) {
                ll_extra_charge_input?.visibility = View.GONE
                ll_extra_charge_amount_modify?.visibility = View.GONE
            } else {
                ll_extra_charge_input?.visibility = View.VISIBLE
                ll_extra_charge_amount_modify?.visibility = View.VISIBLE
                it.buy_others?.let { extras ->
                    extraChargeList.addAll(extras)
                }
            }
            // The purchase charges follow the same rule as the advance charges, keyed on
            // otherAmount and isOpenCharge.
            chargeList.clear()
            ll_charge?.visibility = if (!isModify && !isCanChange && isOpenCharge) View.VISIBLE else View.GONE

            if ((it.otherAmount.isNullOrEmpty()) && !(isOpenCharge && (isCanChange || isModify))) {
                ll_charge_input?.visibility = View.GONE
                ll_charge_amount_modify?.visibility = View.GONE
            } else {
                ll_charge_input?.visibility = View.VISIBLE
                ll_charge_amount_modify?.visibility = View.VISIBLE
                it.otherAmount?.let { charges ->
                    chargeList.addAll(charges)
                }
            }
            //其他费用
            if (ll_plastic_box.visibility == View.GONE && ll_extra_charge.visibility == View.GONE && ll_charge.visibility == View.GONE) {
                ll_other_cost?.visibility = View.GONE
            } else {
                ll_other_cost?.visibility = if (isModify || isCanChange) View.GONE else View.VISIBLE
            }
            // The modify summary of charges shows only in modify mode, and only when at least one
            // of the two charge amount rows is visible.
            ll_other_cost_modify?.visibility = run {
                if (ll_charge_amount_modify.visibility == View.GONE && ll_extra_charge_amount_modify.visibility == View.GONE) {
                    return@run View.GONE
                }
                if (isModify) {
                    return@run View.VISIBLE
                } else {
                    View.GONE
                }
            }
            ll_other_msg?.visibility = if (isModify || isCanChange) View.GONE else View.VISIBLE
            ll_other_msg_input?.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
            // Rebuilt from the order on every load, so an earlier pick under request 5 is
            // replaced.
            employee = Employee(it.buy_user_id, it.buy_user_name)
            //采购员
            if (!it.buy_user_name.isNullOrBlank() || isOpenPurchaseUser && (isCanChange || isModify)) {
                ll_purchase_user?.visibility = View.VISIBLE
                ll_purchase_user_input?.visibility = View.VISIBLE
                tv_purchase_user?.text = it.buy_user_name
                tv_purchase_user_input?.text = it.buy_user_name
            } else {
                ll_purchase_user?.visibility = View.GONE
                ll_purchase_user_input?.visibility = View.GONE
            }
            //制单人
            tv_create_user_name.text = it.create_user_name
            //创建时间
            tv_create_time.text = it.create_time
            tv_note?.text = "${it.note ?: ""}"
            et_note_input?.setText("${it.note ?: ""}")
            //图片
            uploadImageList.clear()
            // Loaded images take their url as path and get an empty localPath. Their filename
            // stays whatever the detail gave, and buildBody sends only images with a non-empty
            // filename.
            if (it.images.isNullOrEmpty() && !(isOpenImage && (isCanChange || isModify))) {
                rcy_image?.visibility = View.GONE
            } else {
                rcy_image?.visibility = View.VISIBLE
                it.images?.let { images ->
                    for (mPicture in images) {
                        mPicture.path = mPicture.url
                        mPicture.localPath = ""
                        uploadImageList.add(mPicture)
                    }
                }
                uploadImageAdapter?.notifyDataSetChanged()
            }

            // Parsed and reformatted, so a missing floor_amount becomes the formatted zero.
            floorAmount = NumberUtils.toStringDecimal(NumberUtils.toDouble(it.floor_amount))
            isMultipleAccount = it.moreAccountFlag == "1"
            // Multi-account orders rebuild accountList from choose. Single-account orders fill
            // account, and an empty or "0" id becomes the credit entry with account_type_id
            // "credit".
            if (it.moreAccountFlag == "1") {
                val list = ArrayList<Account>()
                it.choose?.let { choose ->
                    for (bean in choose) {
                        val acc = Account()
                        acc.account_id = bean.account_id
                        acc.name = bean.account_name
                        acc.price = bean.price
                        list.add(acc)
                    }
                }
                accountList = list
            } else {
                account?.account_id = it.account_id
                if (TextUtils.isEmpty(account?.account_id) || "0" == account?.account_id) {
                    account?.name = "赊账"
                    account?.account_type_id = "credit"
                } else {
                    account?.name = it.account_name
                }
                account?.price = it.paid_amount
            }
            refreshAccountValue()

            //底部
            if (isModify) {
                // The print slot is hidden in modify mode, deletes the order for drafts, and
                // prints otherwise.
                tv_print.visibility = View.GONE
            } else {
                if (isCanChange) {
                    tv_print.text = "删除"
                    tv_print.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.icon_delete_black_20, 0, 0
                    )
                    tv_print?.visibility = View.VISIBLE
                    tv_print.setOnClickListener {
                        buyController.deleteBuy(purchaseId)
                    }
                } else {
                    tv_print.text = "打印"
                    tv_print.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.ic_print_flag2, 0, 0
                    )
                    tv_print.visibility = View.VISIBLE
                    tv_print.setOnClickListener {
                        print()
                    }
                }
            }
            //更多
            if (isModify) {
                tv_more.visibility = View.GONE
            } else {
                if (isCanChange) {
                    tv_more.text = "更多"
                    tv_more.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.ic_purchase_more, 0, 0
                    )
                    tv_more.visibility = View.VISIBLE
                    tv_more.setOnClickListener(MoreClickListener(this))
                } else {
                    if (it.state == "7") {
                        tv_more.text = "复制"
                        tv_more.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.ic_copy_flag2, 0, 0
                        )
                        tv_more.visibility = View.VISIBLE
                        tv_more.setOnClickListener {
                            unregister()
                            // orderDetail is assigned later in this same handler, and a click can
                            // only run after the handler returns, so it is set by then.
                            // Unregistering keeps this screen from reacting to events while the
                            // copy screen works.
                            PurchaseOrderNewActivity.startForCopy(this, orderDetail!!)
                            finish()
                        }
                    } else {
                        tv_more.text = "更多"
                        tv_more.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.mipmap.ic_purchase_more, 0, 0
                        )
                        tv_more.visibility = View.VISIBLE
                        tv_more.setOnClickListener(MoreClickListener(this))
                    }

                }
            }
            // The amount breakdown dialog reads the current lists, not the loaded detail, for
            // everything except the checks of whether charges and boxes exist.
            tv_amount_detail.setOnClickListener {
                showAmountDetailDialog()
            }
            // Cloned after the price swap, so baseline products also carry before_price as price.
            // Later edits change the goodsList and boardList products, and buildBody compares them
            // with this copy.
            orderDetail = CloneObjectUtils.cloneObject(it) as BuyOrderDetail?
            initGoodsView()
        }
    }

    // Multiple accounts are joined as name(amount元), separated by "/"; for example, accounts A and
    // B give "A(…元)/B(…元)". A single account shows the same form, or 赊账 when its id is empty or
    // "0".
    fun refreshAccountValue() {
        if (isMultipleAccount) {
            //多账号
            var value = ""
            accountList.forEach {
                if (value.isNotEmpty()) {
                    value += '/'
                }
                value += it.name + '(' + formatMoneyText(
                    NumberUtils.toStringDecimal(it.price),
                    false,
                    0f,
                    false
                ) + "元)"}
            findViewById<TextView>(R.id.tv_account_value).text = value
            findViewById<TextView>(R.id.tv_account_modify).text = "结算账户:$value"
        } else {
            if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id) {
                findViewById<TextView>(R.id.tv_account_value).text = "赊账"
                findViewById<TextView>(R.id.tv_account_modify).text = "结算账户:赊账"
            } else {
                findViewById<TextView>(R.id.tv_account_value).text =
                    account.name + '(' + formatMoneyText(
                        NumberUtils.toStringDecimal(account.price),
                        false,
                        0f,
                        false
                    ) + "元)"
                findViewById<TextView>(R.id.tv_account_modify).text =
                    "结算账户:" + account.name + '(' + formatMoneyText(
                        NumberUtils.toStringDecimal(account.price),
                        false,
                        0f,
                        false
                    ) + "元)"
            }
        }
    }

    private fun createMoreClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (orderDetail != null) {
                    if (v?.id == R.id.tv_goods_more) {
                        PurchaseOrderGoodsDetailActivity.start(
                            this@PurchaseOrderDetailNewActivity,
                            orderDetail!!,
                            isCanChange,
                            isBatchOn,
                            isOpenShareFeeExtraCharge
                        )
                    } else if (v?.id == R.id.tv_extra_charge_more) {
                        PurchaseExtraChargeActivity.start(
                            this@PurchaseOrderDetailNewActivity,
                            extraChargeList,
                            (isCanChange or isModify) and isOpenExtraCharge,
                            isBatchOn,
                            isOpenShareFeeExtraCharge
                        )
                    } else if (v?.id == R.id.tv_plastic_box_more) {
                        gotoBoxDetailActivity()
                    }
                }
            }
        }
    }

    // Shows the breakdown behind getTotalAmount: goods, discount, advance charges, net box money
    // with net count, and floor amount, with rows hidden by their settings. The charge and box
    // rows open their detail screens only when the loaded order had such entries.
    private fun showAmountDetailDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_purchase_amount_detail, null)
        val dialog = BottomDialog(this, true, true)
        dialog.setView(view)
        view.iv_close.setOnClickListener { dialog.dismiss() }
        view.tv_goods_amount.text =
            "${formatMoneyText(
                NumberUtils.toStringDecimal(getGoodsTotalAmount()),
                false,
                0f,
                false
            )}元"
        view.tv_discount.text =
            "-${formatMoneyText(
                NumberUtils.toStringDecimal(
                    discountPrice
                ), false, 0f, false
            )}元"
        val ll_extra_charge_amount = view.findViewById<LinearLayout>(R.id.ll_extra_charge_amount)
        ll_extra_charge_amount.visibility = if (isOpenExtraCharge) View.VISIBLE else View.GONE
        val tv_extra_charge = view.findViewById<TextView>(R.id.tv_extra_charge)
        // The zero case looks at the loaded detail's buy_others, so charges added during editing
        // show only once the order has been saved and reloaded.
        if (orderDetail?.buy_others.isNullOrEmpty() || !isOpenExtraCharge) {
            tv_extra_charge.text = "0元"
        } else {
            tv_extra_charge.text = "${formatMoneyText(
                    NumberUtil.toStringDecimal(
                        getTotalExtraChargeAmount()
                    ), false, 0f, false
                )}元"
            ll_extra_charge_amount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    PurchaseExtraChargeActivity.start(this@PurchaseOrderDetailNewActivity, extraChargeList, (isCanChange or isModify) and isOpenExtraCharge, isBatchOn, isOpenShareFeeExtraCharge)
                }
            })
        }
        val ll_plastic_box_amount = view.findViewById<LinearLayout>(R.id.ll_plastic_box_amount)
        ll_plastic_box_amount.visibility = if (isOpenMetarial) View.VISIBLE else View.GONE
        val tv_plastic_box = view.findViewById<TextView>(R.id.tv_plastic_box)
        if (orderDetail?.metarials.isNullOrEmpty()) {
            tv_plastic_box.text = "0元"
        } else {
            // 借筐数量 － 还筐数量
            var boxCount = 0
            // Net count: borrowed counts minus returned counts; for example, 5 and 2 give "(3个)"
            // next to the net money.
            for (entity in box_list) {
                boxCount += NumberUtil.toInt(entity.count)
            }
            for (entity in retreatBoxList) {
                boxCount -= NumberUtil.toInt(entity.count)
            }
            tv_plastic_box.text =
                "${NumberUtil.toStringDecimal(
                    NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
                )}元 ($boxCount" + "个)"
            ll_plastic_box_amount.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    gotoBoxDetailActivity()
                }
            })
        }
        val ll_floor = view.findViewById<LinearLayout>(R.id.ll_floor)
        val tv_floor = view.findViewById<TextView>(R.id.tv_floor)
        if (isOpenFloor) {
            ll_floor.visibility = View.VISIBLE
        } else {
            ll_floor.visibility = View.GONE
        }
        // Shown with a minus sign, because getTotalAmount subtracts the floor amount.
        tv_floor.text =
            "-${formatMoneyText(
                NumberUtils.toStringDecimal(
                    floorAmount
                ), false, 0f, false
            )}元"
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        // The same figure as the total labels, so the dialog and the page always agree.
        tv_amount.text =
            "${formatMoneyText(
                NumberUtil.toStringDecimal(
                    getTotalAmount()
                ), false, 0f, false
            )}元"
        dialog.show()
    }

    // Flattens both lists into detail rows. A borrowed box gets count = its count and reCount "0";
    // a returned box gets count "0" and reCount = its count. The same material can therefore
    // appear twice.
    fun gotoBoxDetailActivity() {
        var plasticList = ArrayList<PlasticBoxDetailEntity>()
        for (entity in box_list) {
            var plasticBox = PlasticBoxDetailEntity()
            plasticBox.metarial_id = entity.metarial_id
            plasticBox.name = entity.name
            plasticBox.count = entity.count
            plasticBox.reCount = "0"
            plasticBox.deposit = entity.deposit
            plasticList.add(plasticBox)
        }
        for (entity in retreatBoxList) {
            var plasticBox = PlasticBoxDetailEntity()
            plasticBox.metarial_id = entity.metarial_id
            plasticBox.name = entity.name
            plasticBox.count = "0"
            plasticBox.reCount = entity.count
            plasticBox.deposit = entity.deposit
            plasticList.add(plasticBox)
        }
        BoxDetailNewActivity.start(this, plasticList)
    }

    // Hides the five action buttons, then shows those whose code is in actions. Unknown codes are
    // ignored.
    fun initBottomByAction() {
        findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_return).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_modify).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_sell_out).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_cancel_sell_out).visibility = View.GONE
        for (item in actions) {
            if (item == Constant.ORDER_STATE_MODIFY) {
                findViewById<RoundTextView>(R.id.tv_modify).visibility = View.VISIBLE
            } else if (item == Constant.ORDER_STATE_REVOKE) {
                findViewById<RoundTextView>(R.id.tv_cancel).visibility = View.VISIBLE
            } else if (item == Constant.ORDER_STATE_RETURN) {
                findViewById<RoundTextView>(R.id.tv_return).visibility = View.VISIBLE
            } else if (item == Constant.ORDER_STATE_SELL_OUT) {
                findViewById<RoundTextView>(R.id.tv_sell_out).visibility = View.VISIBLE
            } else if (item == Constant.ORDER_STATE_SELL_OUT_CANCEL) {
                findViewById<RoundTextView>(R.id.tv_cancel_sell_out).visibility = View.VISIBLE
            }
        }
    }

    // Builds a sales item priced at suggest_price, with quantity taken from stock. The amount is
    // the quantity times that price, where the quantity is the package count for fixed goods and
    // the weight for the rest.
    fun getSalesOrderGoodItem(good: ProductBean): GoodsItem {
        val goodItem = BeanCopyUtils.createSalesGoodData(good)
        goodItem.price = good.suggest_price
        // Fixed multi-unit goods first turn stock into base units through the last unit entry,
        // then divide back to the product's unit level. For example, relation_master 10 and
        // relation_value 5 with stock 2/3/4 over three units give 2*10 + 3*5 + 4 = 39.
        if (TransformUtil.isFixedMultiUnit(good.is_fixed)) {
            val unitList = good.unit_list
            val unitEntity = unitList[unitList.size - 1]
            var stockBaseNumber = NumberUtils.mul(
                NumberUtils.toDouble(good.stock_package),
                NumberUtils.toDouble(unitEntity.relation_master)
            )
            var value = if (unitList.size > 2) {
                stockBaseNumber + NumberUtils.mul(
                    NumberUtils.toDouble(good.stock_first_number),
                    NumberUtils.toDouble(unitEntity.relation_value)
                ) + NumberUtils.toDouble(good.stock_second_number)
            } else {
                stockBaseNumber + NumberUtils.toDouble(good.stock_first_number)
            }
            // At level "1", 39 / 10 gives 3.9, rounded down (ROUND_DOWN) to the precision
            // UnitUtils returns for "2". At the last unit's own level the 39 stays. At any other
            // level it becomes 39 / 5 = 7.8.
            if ("1" == good.unit_level) {
                value = NumberUtils.div(
                    NumberUtils.toDouble(value),
                    NumberUtils.toDouble(unitEntity.relation_master)
                )
                goodItem.packageValue = NumberUtils.toStringDecimal(
                    NumberUtil.toDouble(
                        value, UnitUtils.getRoundingPrecision(
                            "2"
                        ), BigDecimal.ROUND_DOWN
                    )
                )
            } else {
                if (unitEntity.level == good.unit_level) {
                    val finalValue = NumberUtils.toDouble(value)
                    goodItem.packageValue = NumberUtils.toStringDecimal(finalValue)
                } else {
                    value = NumberUtils.div(
                        NumberUtils.toDouble(value),
                        NumberUtils.toDouble(unitEntity.relation_value)
                    )
                    goodItem.packageValue = NumberUtils.toStringDecimal(value)
                }
            }
            goodItem.amount = NumberUtils.toStringDecimal(
                NumberUtils.mul(
                    goodItem.packageValue,
                    NumberUtils.toString(goodItem.price)
                )
            )
        } else if (TransformUtil.isFixed(good.is_fixed)) {
            // Fixed goods value the package count and also copy the stock weight.
            goodItem.packageValue = NumberUtils.toStringDecimal(good.stock_package)
            goodItem.weight = NumberUtils.toStringDecimal(good.stock_weight)
            goodItem.amount = NumberUtils.toStringDecimal(
                NumberUtils.mul(
                    goodItem.packageValue,
                    NumberUtils.toString(goodItem.price)
                )
            )
        } else {
            goodItem.packageValue = NumberUtils.toStringDecimal(good.stock_package)
            goodItem.weight = NumberUtils.toStringDecimal(good.stock_weight)
            goodItem.amount = NumberUtils.toStringDecimal(
                NumberUtils.mul(
                    goodItem.weight,
                    NumberUtils.toString(goodItem.price)
                )
            )
        }
        return goodItem
    }

    // Printer type "E" prints through the cloud service. Any other type first fetches the print
    // settings, and localPrint then accepts only type "B".
    internal fun print() {
        if ("E" == SpUtils.getString("sp_printer_type")) {
            buyXpPrint(purchaseId)
        } else {
            getPrintSet()
        }
    }

    // bindUntilDestroy ties the request to this activity, and a null setting prints nothing.
    private fun getPrintSet() {
        SystemConfigService.getBuyPrintSet()
                .compose(ResponseTransformer.transform<BuyPrintSetting>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<BuyPrintSetting>() {
                    override fun onSucceed(t: BuyPrintSetting?) {
                        if (t != null) {
                            localPrint(t)
                        }
                    }
                })
    }

    // Bluetooth must be enabled first. Only type "B" prints, and only once the detail has loaded;
    // other types get an unsupported-type toast.
    private fun localPrint(mPrintSetting: BuyPrintSetting) {
        val printerType = SpUtils.getString("sp_printer_type")//获取打印机类型
        if (!PrintManyUtils.checkBluetoothEnable(this)) {
            return
        }
        when (printerType) {
            "B" -> if (orderDetail != null) {
                PrintManyUtils.printRDPurchaseOrder(this, orderDetail!!, mPrintSetting)
            }
            else -> ToastUtil.show("不支持的打印类型")
        }

    }

    // The flag blocks a second request until onFinish, which runs whether or not the call
    // succeeded.
    private fun buyXpPrint(purchaseId: String?) {
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        PrintService.buyXpPrint(purchaseId)
                .compose(ResponseTransformer.transform<Any>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {

                    }

                    override fun onFinish() {
                        cloudPrintFlag = false
                    }
                })
    }

    // The new board has a number but no board_id and no products. checkData refuses to submit
    // until products are added, and buildBody's change log reports its products as new.
    private fun showBoardAddDialog() {
        val editDialog = CommonInputDialog.newInstance("新增板号", null, false, 0, cancel = null, hint = "输入板号", inputMaxLength = 0)
        editDialog.show(supportFragmentManager, "common")

        editDialog.setOnClickListener(object : CommonInputDialog.OnClickListener {
            override fun onConfirm(content: String) {
                val bean = AgentPlateNumberEntity()
                bean.board_number = content
                boardList.add(bean)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
                editDialog.dismiss()
            }
        })

    }

    // Confirmed removal goes through the adapter, then the totals and share fees are rebuilt
    // because the board's products are gone.
    private fun showDeleteBoardDialog(position: Int) {
        MaterialDialog.Builder(this)
                .title("提示")
                .content("删除此板号，里面的商品也会同时删除，确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    agentOrderGoodPlateAdapter.remove(position)
                    initGoodsView()
                    countShareFee()
                }.show()
    }

    // The box totals are recomputed only when box materials are on. Then the list visibility and
    // bottom bar follow the product lists, and count() refreshes every amount label.
    private fun initGoodsView() {
        if (isOpenMetarial) {
            countProductBox()
        }

        if (goodsList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
        }
        // With no goods and no boards the summary and bottom bar are hidden. Otherwise the
        // read-only bottom bar shows outside edit modes.
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_product_total).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_product_total).visibility = View.VISIBLE
            if (isModify || isCanChange) {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            }
        }
        count()
    }

    // Spreads the shared charges over all products into share_fee, then rebuilds discounts and
    // cost prices. The charges are advance charges, purchase charges or both, depending on the two
    // flags. Type "0" weights by each product's amount after its discount share; type "1" weights
    // by share_ratio. Any rounding difference is put on the last product of getAllProductList.
    internal fun countShareFee() {
        val allProductList = getAllProductList()
        val totalExtraChargeAmount = getTotalExtraChargeAmount()
        val totalChargeAmount = getTotalChargeAmount()
        val goodsTotalAmount = getGoodsTotalAmount()
        // With no products nothing is recalculated and the adapters are not notified.
        if (allProductList.isEmpty()) {
            return
        }
        var totalCostAmount = 0.0

        if (isOpenShareFeeExtraCharge) {
            totalCostAmount += totalExtraChargeAmount
        }
        if (isOpenShareFeeCharge) {
            totalCostAmount += totalChargeAmount
        }


        // Example for type "0": amounts 300 and 100, discount 40, shared 20. Each product's
        // discount is amount / 400 * 40, giving 30 and 10. Its spreadable part is 270 or 90 out of
        // 360, so the shares are 15 and 5.
        if (PurchaseSettingsUtils.getShareCostType() == "0") {
            val totalWithoutDiscount = goodsTotalAmount - NumberUtils.toDouble(discountPrice)//品种数量金额
            for (bean in allProductList) {
                // A goods total of 0.0 gives every product a zero discount share instead of
                // dividing by zero.
                val discount = NumberUtils.mul((if (goodsTotalAmount == 0.0) 0.0 else NumberUtils.div(NumberUtils.toString(bean.amount), goodsTotalAmount)), NumberUtils.toString(this.discountPrice))
                val unDiscount = NumberUtils.sub(NumberUtils.toString(bean.amount), discount)//可分摊金额

                // A spreadable total of zero sets every share to "0".
                if (totalWithoutDiscount == 0.0) {
                    bean.share_fee = "0"
                } else {
                    bean.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(totalCostAmount, NumberUtils.div(unDiscount, totalWithoutDiscount)))
                }
            }
        } else if (PurchaseSettingsUtils.getShareCostType() == "1") {
            // Example for type "1": ratios 1 and 3 with 20 shared give 5 and 15. A zero ratio sum
            // gives "0" to everyone.
            var totalProportion = 0.0
            for (bean in allProductList) {
                totalProportion += NumberUtils.toDouble(bean.share_ratio)
            }
            for (bean in allProductList) {
                if (totalProportion == 0.0) {
                    bean.share_fee = "0"
                } else {
                    bean.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(totalCostAmount, NumberUtils.div(NumberUtils.toString(bean.share_ratio), totalProportion)))
                }
            }
        }

        // Runs for every share type, including unknown ones that left share_fee untouched.
        // Whatever the rounding in toStringDecimal left over or short is added to, or taken from,
        // the last product.
        var totalShare = 0.0
        for (bean in allProductList) {
            totalShare += NumberUtils.toDouble(bean.share_fee)
        }
        if (totalShare > totalCostAmount) {
            allProductList[allProductList.size - 1].share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(allProductList[allProductList.size - 1].share_fee) - (totalShare - totalCostAmount))
        } else if (totalShare < totalCostAmount) {
            allProductList[allProductList.size - 1].share_fee = NumberUtils.toStringDecimal(totalCostAmount - totalShare + NumberUtils.toDouble(allProductList[allProductList.size - 1].share_fee))
        }
        // The cost prices depend on the new share_fee values, so this must come after the shares
        // are set.
        calCostAmount()

        agentOrderGoodPlateAdapter.notifyDataSetChanged()
        purchaseOrderGoodAdapter.notifyDataSetChanged()
    }

    // Splits discountPrice over the products in proportion to their amount without commission,
    // puts any rounding remainder on the last product, and then sets total_cost_amount and
    // cost_price for each product.
    private fun calCostAmount() {
        val allProductList = getAllProductList()
        val totalNoCommissionAmount = GoodUtil.getGoodsTotalPriceNoCommission(allProductList)//不含平台佣金的商品总价
        for (bean in allProductList) {
            // A zero commission-free total gives every product a zero discount share.
            val discount = if (totalNoCommissionAmount == 0.0)
                0.0
            else
                NumberUtils.mul(NumberUtils.div(GoodUtil.getGoodAmountNoCommission(bean), totalNoCommissionAmount), NumberUtils.toString(discountPrice))
            bean.discount_value = NumberUtils.toStringDecimal(discount)
        }
        //结算金额一分的差额补上去
        var total = 0.0
        for (bean in allProductList) {
            total += NumberUtils.toDouble(bean.discount_value)
        }

        // The per-product discount shares are forced to add up to discountPrice exactly, by
        // adjusting the last product.
        if (total > NumberUtils.toDouble(discountPrice)) {
            allProductList[allProductList.size - 1].discount_value = NumberUtils.toStringDecimal((NumberUtils.toDouble(allProductList[allProductList.size - 1].discount_value) - (total - NumberUtils.toDouble(discountPrice))))
        } else if (total < NumberUtils.toDouble(discountPrice)) {
            allProductList[allProductList.size - 1].discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(discountPrice) - total + NumberUtils.toDouble(allProductList[allProductList.size - 1].discount_value))
        }

        // Example: amount 300 with share 15 gives total_cost_amount 315. Its discount share of 30
        // leaves a spread of 285, and for a fixed good with 10 packages this becomes 28.5 before
        // UnitUtils converts it by unit.
        for (bean in allProductList) {
            val costAmount = NumberUtils.toDouble(bean.amount) + NumberUtils.toDouble(bean.share_fee)
            bean.total_cost_amount = NumberUtils.toStringDecimal(costAmount)
            val spread = NumberUtils.sub(costAmount, NumberUtils.toString(bean.discount_value))//价差=付款总金额-结算金额
            val zxje = bean.netWeightWithUnit

            // Fixed and fixed multi-unit goods divide by package count; other goods divide by
            // netWeightWithUnit. A zero divisor sets the cost price to "0".
            val dz = if (TransformUtil.isFixedMultiUnit(bean.is_fixed) || TransformUtil.isFixed(bean.is_fixed))
                NumberUtils.toString(bean.package_)
            else
                NumberUtils.toStringDecimal(zxje)

            if (NumberUtils.toDouble(dz) == 0.0) {
                bean.cost_price = "0"
            } else {
                bean.cost_price = UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(bean.is_fixed) || TransformUtil.isFixedMultiUnit(bean.is_fixed), NumberUtils.toString(NumberUtils.div(spread, dz)))
            }
        }
    }

    // Recomputes boxAmount and boxNum from both lists, then writes the read-only, modify and input
    // box labels.
    private fun countProductBox() {
        boxAmount = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
        boxNum = 0
        for (box in box_list) {
            boxNum += NumberUtil.toInt(box.count)
        }
        for (box in retreatBoxList) {
            boxNum -= NumberUtil.toInt(box.count)
        }
        val total = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
        // No boxes at all shows "0元". Otherwise the net money and net count are shown together.
        if (box_list.isEmpty()&&retreatBoxList.isEmpty()) {
            findViewById<TextView>(R.id.tv_plastic_box).text = "0元"
        } else {
            findViewById<TextView>(R.id.tv_plastic_box).text = NumberUtil.toStringDecimal(total)+"元"+" ("+boxNum+"个)"
        }

        findViewById<TextView>(R.id.tv_box_num_modify).text = boxNum.toString() + "个"
        SpanUtil.setTextSizeSpanContainTag(this, findViewById<TextView>(R.id.tv_box_amount_modify), NumberUtil.toStringDecimal(total) + "元", "元", 14f)
        // A net count of 0 shows the bare label, even when borrowed and returned boxes cancel each
        // other out.
        if (boxNum == 0) {
            findViewById<TextView>(R.id.tv_plastic_box_input).text = "胶筐"
        } else
            findViewById<TextView>(R.id.tv_plastic_box_input).text = "胶筐 ${boxNum}个"

    }

    // Refreshes every amount label from the current lists. The paid and owed amounts come from the
    // loaded orderDetail and are not recomputed from edits.
    internal fun count() {
        //垫付费用
        findViewById<TextView>(R.id.tv_extra_charge_amount).text =  "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalExtraChargeAmount()),
                isOriginal = false
        )}元"
        findViewById<TextView>(R.id.tv_extra_charge_amount_modify).text =  "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalExtraChargeAmount()),
                isOriginal = false
        )}元"
        // The input label shows the sum only when it is non-zero.
        if (getTotalExtraChargeAmount() == 0.0) {
            findViewById<TextView>(R.id.tv_extra_charge_input).text ="垫付费用"
        }else{
            findViewById<TextView>(R.id.tv_extra_charge_input).text = "垫付 ${ NumberUtils.toStringDecimal(getTotalExtraChargeAmount())}元"
        }


        //采购费用
        findViewById<TextView>(R.id.tv_charge_amount).text = "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalChargeAmount()),
                isOriginal = false
        )}元"

        findViewById<TextView>(R.id.tv_charge_amount_modify).text = "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalChargeAmount()),
                isOriginal = false
        )}元"

        // The purchase-charge input label follows the same rule as the advance-charge one.
        if (getTotalChargeAmount() == 0.0) {
            findViewById<TextView>(R.id.tv_charge_input).text ="采购费"
        }else{
            findViewById<TextView>(R.id.tv_charge_input).text = "采购费 ${NumberUtils.toStringDecimal(getTotalChargeAmount())}元"
        }


        //总金额
        findViewById<TextView>(R.id.tv_total_amount).text =  "${formatMoneyText(
                NumberUtil.toStringDecimal(getTotalAmount()),
                isOriginal = false
        )}元"

        // The bare number for the input total, without the 元 suffix.
        findViewById<TextView>(R.id.tv_total_amount_input).text = formatMoneyText(
                NumberUtil.toStringDecimal(getTotalAmount()),
                isOriginal = false
        ).toString()

        SpanUtil.setTextSizeSpanContainTag(
                this,
                findViewById<TextView>(R.id.tv_total_amount_modify),
                "${formatMoneyText(
                        NumberUtils.toStringDecimal(getTotalAmount()),
                        isOriginal = false
                )}元", "元", 14f
        )

        //已付金额
        findViewById<TextView>(R.id.tv_paid_amount).text = "${formatMoneyText(
                NumberUtil.toStringDecimal(orderDetail?.paid_amount),
                isOriginal = false
        )}元"
        //欠款金额
        SpanUtil.setTextSizeSpanContainTag(
                this,
                findViewById<TextView>(R.id.tv_owe_amount),
                "${formatMoneyText(
                        NumberUtil.toStringDecimal(orderDetail?.owed_amount),
                        isOriginal = false
                )}元",
                "元",
                14f
        )
        // A positive owed amount is shown in red, any other in the normal text color.
        if (NumberUtils.toDouble(orderDetail?.owed_amount) > 0) {
            findViewById<TextView>(R.id.tv_owe_amount).setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
        } else {
            findViewById<TextView>(R.id.tv_owe_amount).setTextColor(ContextCompat.getColor(this, R.color.color_111928))
        }

        // Piece counts and net weights are summed over loose goods and then over each board's
        // products, through GoodUtil.
        var totalCount = 0.0
        var totalWeight = 0.0

        if (goodsList.isNotEmpty()) {
            totalCount = NumberUtils.toDouble(GoodUtil.getTotalCount2(goodsList)) + totalCount
            totalWeight = NumberUtils.toDouble(GoodUtil.getTotalNetWeight(goodsList)) + totalWeight

        }


        if (boardList.isNotEmpty()) {
            boardList.forEach {
                totalCount = NumberUtils.toDouble(GoodUtil.getTotalCount2(it.product)) + totalCount
                totalWeight = NumberUtils.toDouble(GoodUtil.getTotalNetWeight(it.product)) + totalWeight
            }

        }

        // Shows pieces and weight, either one alone, or, when both are zero, leaves the previous
        // text.
        if (totalCount != 0.0 && totalWeight != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text = NumberUtils.toStringDecimal(totalCount) + "件" + NumberUtils.toStringDecimal(totalWeight) + SystemSetting.getWeightUnit()
        } else if (totalCount != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text = NumberUtils.toStringDecimal(totalCount) + "件"
        } else if (totalWeight != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text = NumberUtils.toStringDecimal(totalWeight) + SystemSetting.getWeightUnit()
        }


        //商品原金额
        findViewById<TextView>(R.id.tv_product_original_amount).text = "${formatMoneyText(
                NumberUtils.toStringDecimal(getGoodsTotalAmount()),
                isOriginal = false
        )}元"

        //优惠金额
        findViewById<TextView>(R.id.tv_discounts_price).text = "-${formatMoneyText(
                NumberUtils.toStringDecimal(discountPrice),
                isOriginal = false
        )}元"

        //商品总金额
        findViewById<TextView>(R.id.tv_product_total_amount).text = "${formatMoneyText(
                NumberUtil.toString(getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice),2),
                isOriginal = false
        )}元"
    }

    // Goods minus discount, plus borrowed box money, minus returned box money, plus advance
    // charges, minus the floor amount. For example, 400 - 40 + 50 - 20 + 30 - 0.5 = 419.5.
    // Purchase charges (chargeList) are not part of it.
    private fun getTotalAmount() =
            getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice) + getBoxListAmount() - getRetreatBoxListAmount() + getTotalExtraChargeAmount() - NumberUtils.toDouble(floorAmount)

    // Board products come first and loose goods last, so the rounding corrections in countShareFee
    // and calCostAmount land on the last loose good, or on the last board product when there are
    // no loose goods.
    internal fun getAllProductList(): ArrayList<ProductBean> {
        val allList: ArrayList<ProductBean> = ArrayList()
        boardList.forEach {
            allList.addAll(it.product)
        }
        allList.addAll(goodsList)
        return allList
    }

    /**
     * 修改商品数量弹窗
     */
    private fun showGoodEditDialog(goodsItem: ProductBean?, parentPosition: Int, position: Int,goodsSelectedListExclude:List<ProductBean> = ArrayList()) {

        // The helper edits the tapped product. Batch mode, the edit-amount permission, modify mode
        // and whether share fees may be typed are passed in; the share-fee setting is allowed when
        // either sharing flag is on.
        val keyboardHelper = PurchaseKeyboardHelper(
                this,
                goodsItem,
                isBatchOn = isBatchOn,
                isCanEditAmount = isCanEditAmount,
                isSelect = true,
                isModify = isModify,
                isCanEditShareFeeTemp = isOpenShareFeeCharge || isOpenShareFeeExtraCharge,
                goodsSelectedListExclude = goodsSelectedListExclude
        )
        keyboardHelper.setOnClickListener(object : PurchaseKeyboardHelper.OnClickListener {
            override fun onConfirm(count: String, weight: String, tare: String, price: String, commission: String, suggestPrice: String,
                                   sourceCode: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, shareFee: String?, isSourceChange: String?, isPackageChange: String?, isWeightChange: String?, isTareChange: String?, isCommissionChange: String?, isPriceChange: String?, isSuggestPriceChange: String?, isAmountChange: String?) {

                // Compared before the apply block changes goodsItem, so it sees the old values. A
                // new amount with an unchanged share fee means every share must be redistributed;
                // otherwise the typed share fee is kept and only the costs are rebuilt. For
                // example, amount 300 to 320 with share 15 kept triggers countShareFee.
                val isSingleAmount = NumberUtils.toDouble(amount) != NumberUtils.toDouble(goodsItem?.amount)&&NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(goodsItem?.share_fee)

                // goodsItem is the same object that sits in goodsList or in the board's product
                // list, so these writes change the order in place.
                goodsItem?.apply {
                    package_ = count
                    this.weight = weight
                    this.tare = tare
                    this.price = price
                    buy_commission = commission
                    suggest_price = suggestPrice
                    source_code = sourceCode
                    this.amount = amount
                    // The unit fields are taken only for fixed multi-unit goods; other goods keep
                    // their unit.
                    if (TransformUtil.isFixedMultiUnit(is_fixed)){
                        this.unit_id = unitId
                        this.unit_level = unitLevel
                        this.unit_name = unitName
                    }
                    // Runs after amount has been assigned, so the redistribution already uses the
                    // new amount.
                    if (isSingleAmount){
                        countShareFee()
                    }else{
                        this.share_fee = shareFee
                        calCostAmount()
                    }
                    // The change flags are kept only in modify mode, where buildBody reads them to
                    // decide which fields go into the change log.
                    if (isModify) {
                        this.isSourceChange = isSourceChange
                        this.isPackageChange = isPackageChange
                        this.isWeightChange = isWeightChange
                        this.isTareChange = isTareChange
                        this.isCommissionChange = isCommissionChange
                        this.isPriceChange = isPriceChange
                        this.isSuggestPriceChange = isSuggestPriceChange
                        this.isAmountChange = isAmountChange
                    }

                    // -1 marks a loose good; any other parent index means a board product.
                    if (parentPosition != -1)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    else
                        purchaseOrderGoodAdapter.notifyDataSetChanged()
                    // Rebuilds the box totals and every amount label after the edit.
                    initGoodsView()
                }
            }
        })
        keyboardHelper.show()


    }

    // Any PurchasePlasticBoxEvent of type buy_metarial_usual_list is handled, and other types only
    // when the running class is exactly this one. Both catalog copies are reset from the event's
    // list, as separate clones.
    fun onEventMainThread(event: PurchasePlasticBoxEvent) {
        if (event.type != R.string.buy_metarial_usual_list) {
            if (this.javaClass.name != PurchaseOrderDetailNewActivity::class.java.name) {
                return
            }
        }
        plasticBoxList.clear()
        returnBoxList.clear()
        event.data?.let {
            it.list?.apply {
                plasticBoxList.addAll(CloneObjectUtils.cloneObject(this))
                returnBoxList.addAll(CloneObjectUtils.cloneObject(this))
            }
        }
        // The current counts are copied into the catalog first, so the full dialog opens showing
        // what the order already has.
        refreshBoxALlList()
        showBoxDialog(true)
    }

    // For each catalog box, the count and deposit of the borrowed or returned entry with the same
    // metarial_id are copied in. Catalog boxes with no match keep the event's values.
    fun refreshBoxALlList() {
        for (box in plasticBoxList) {
            for (i in box_list.indices) {
                if (box_list[i].metarial_id == box.metarial_id) {
                    box.count = box_list[i].count
                    box.deposit = box_list[i].deposit
                    break
                }
            }
        }

        for (box in returnBoxList) {
            for (i in retreatBoxList.indices) {
                if (retreatBoxList[i].metarial_id == box.metarial_id) {
                    box.count = retreatBoxList[i].count
                    box.deposit = retreatBoxList[i].deposit
                    break
                }
            }
        }

    }

    // With showAll, the dialog edits the catalog copies. Otherwise it gets box_list and
    // retreatBoxList directly, optionally limited to one box's keyboard through onlyShowBoxId.
    private fun showBoxDialog(
        showAll: Boolean = false,
        onlyShowKeyboard: Boolean = false,
        onlyShowKeyboardForReturn: Boolean = false,
        onlyShowBoxId: String = ""
    ) {
        val keyBoardHelper = KeyBoardHelperPurchaseBox(
            this,
            if (showAll) plasticBoxList else box_list,
            if (showAll) returnBoxList else retreatBoxList,
            onlyShowKeyboard = onlyShowKeyboard, onlyShowKeyboardForReturn = onlyShowKeyboardForReturn,
            onlyShowBoxId = onlyShowBoxId
        )
        keyBoardHelper.onClickListener = object : KeyBoardHelperPurchaseBox.OnClickListener {
            // Both lists are cleared and refilled. The catalog path keeps only boxes whose count
            // is above 0; the direct path takes the lists exactly as the dialog returns them.
            override fun onConfirm(list: List<Box>, retreatBoxList: List<Box>) {
                box_list.clear()
                this@PurchaseOrderDetailNewActivity.retreatBoxList.clear()
                if (showAll) {
                    for (box in list) {
                        if (NumberUtils.toDouble(box.count) > 0) {
                            box_list.add(box)
                        }
                    }
                    for (box in retreatBoxList) {
                        if (NumberUtils.toDouble(box.count) > 0) {
                            this@PurchaseOrderDetailNewActivity.retreatBoxList.add(box)
                        }
                    }
                } else {
                    box_list.addAll(list)
                    this@PurchaseOrderDetailNewActivity.retreatBoxList.addAll(retreatBoxList)
                }
                // The adapter rows, the box totals and then the amount labels are rebuilt in that
                // order, because count() shows the recomputed figures.
                refreshBoxAdapterList()
                countProductBox()
                count()
            }
        }
        keyBoardHelper.show()


    }

    // Each borrowed box becomes a row with reCount "0" and each returned box a row with count "0".
    // The modify summary shows only when at least one row exists.
    fun refreshBoxAdapterList() {
        val list = ArrayList<PlasticBoxDetailEntity>()
        for (box in box_list) {
            val entity = PlasticBoxDetailEntity()
            entity.metarial_id = box.metarial_id
            entity.name = box.name
            entity.count = box.count
            entity.reCount = "0"
            entity.deposit = box.deposit
            list.add(entity)
        }

        for (box in retreatBoxList) {
            val entity = PlasticBoxDetailEntity()
            entity.metarial_id = box.metarial_id
            entity.name = box.name
            entity.count = "0"
            entity.reCount = box.count
            entity.deposit = box.deposit
            list.add(entity)
        }

        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_box_total_modify).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_box_total_modify).visibility = View.VISIBLE
        }
        boxAdapter.setNewData(list)
        boxAdapter.notifyDataSetChanged()
    }

    /**
     * 选择账户回调
     */
    fun onEventMainThread(event: PurchaseAccountEvent) {
        // Handled for the usual account list type, or when the running class is exactly this one.
        // The credit account is put first in the event's own list.
        if (event.type == R.string.buy_account_usual_list || javaClass.name == PurchaseOrderDetailNewActivity::class.java.name) {
            val creditAccount = Account("", "赊账")
            creditAccount.account_type_id = "credit"
            (event.data as ArrayList<Account>).add(0, creditAccount)
            event.data?.let {
                // Only the read-only view opens the account dialog. It shows the accounts actually
                // used by this order, matched by account_id against the event's list.
                if (!isCanChange && !isModify) {
                    var accounts = ArrayList<Account>()
                    // A single credit settlement shows one credit entry priced "0".
                    if (!isMultipleAccount && account.account_type_id == "credit") {
                        var acc = Account()
                        acc.name = account.name
                        acc.account_type_id = "credit"
                        acc.price = "0"
                        accounts.add(acc)
                    } else {
                        it.forEach { selected ->
                            if (isMultipleAccount) {
                                accountList?.forEach { item ->
                                    if (selected.account_id == item.account_id) {
                                        item.account_type_id = selected.account_type_id
                                        item.name = selected.name
                                        accounts.add(item)
                                    }
                                }
                            } else {
                                val acc = Account()
                                if (selected.account_id == account.account_id) {
                                    acc.name = account.name
                                    acc.account_type_id = selected.account_type_id
                                    acc.price = account.price
                                    accounts.add(acc)
                                }
                            }
                        }
                    }
                    // The dialog receives the current total as a formatted string.
                    PurchaseAccountDialog().createDialog(this, accounts, NumberUtil.toStringDecimal(getTotalAmount())).show()
                }
            }
        }
    }

    // The checks run in order and the first failure shows its toast and stops: supplier,
    // warehouse, date, at least one product, a valid number and products on every board, then the
    // batch number when batches are on.
    private fun checkData(state: String): Boolean {
        if(TextUtils.isEmpty(supplier?.supplier_id)){
            ToastUtils.showShort("请选择供应商")
            return false
        }
        if(TextUtils.isEmpty(warehouse?.warehouse_id)){
            ToastUtils.showShort("请选择仓库")
            return false
        }
        if(TextUtils.isEmpty(findViewById<TextView>(R.id.tv_date_input).text)){
            ToastUtils.showShort("请选择业务日期")
            return false
        }

        if(goodsList.isEmpty() and boardList.isEmpty()){
            ToastUtils.showShort("请添加商品")
            return false
        }

        // With no boards, 0..-1 is an empty range and the loop is skipped.
        for(i in 0..(boardList.size-1)){
            if (!RegularUtils.isInputLimit(boardList[i].board_number)) {
                ToastUtils.showShort("板号只允许输入中文、字母或阿拉伯数字")
                return false
            }
            if(boardList[i].product.isNullOrEmpty()){
                ToastUtils.showShort("请添加板号下对应的商品")
                return false
            }
        }
        if(isBatchOn && TextUtils.isEmpty(findViewById<EditText>(R.id.et_batch_number).text)){
            ToastUtils.showShort("请输入批次号")
            return false
        }

        return true
    }

    private fun hasPackageZeroGood(): String{
        val builder = StringBuilder()
        getAllProductList().forEachIndexed { index, productBean ->
            if (TransformUtil.isCalibration(productBean.is_fixed) && NumberUtils.toDouble(productBean.package_) == 0.0){
                builder.append(productBean.name)
                if(index < getAllProductList().size - 1){
                    builder.append(",")
                }
            }
        }
        return builder.toString()
    }

    private fun showTipDialog(content: String, state: String, isModifySave: Boolean){
        val dialog: ConfirmCommonDialog
        dialog = ConfirmCommonDialog.newInstance(Gravity.CENTER, content+"商品数量为0，开单后为无库存商品")
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                if (mSubmitFlag) return
                mSubmitFlag = true
                if (isModifySave){
                    buyController.modifyBuyDetail(buildBody("0"))
                }else{
                    buyController.submitPurchaseOrder(buildBody(state))
                }
            }
        })
        dialog.show(supportFragmentManager, "commonDialog")
    }

    /**
     * Collects the screen inputs into the order body; for a modified order it also
     * records what changed compared with the loaded order.
     */
    private fun buildBody(state: String): PurchaseOrderBody {
        val body = PurchaseOrderBody()
        body.buy_id = purchaseId
        body.warehouse_id = warehouse?.warehouse_id
        body.supplier_id = supplier?.supplier_id
        body.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        body.container_no = findViewById<EditText>(R.id.et_container_no).text.toString()
        body.buy_user_id = employee?.user_id
        body.moreAccountFlag = if (isMultipleAccount) "1" else "0"
        // Each chosen account is sent as accountId with its price, and paid_amount is the sum of
        // those prices.
        if (isMultipleAccount) {
            val chooses = ArrayList<Account>()
            for (account in accountList) {
                val account1 = Account()
                account1.accountId = account.account_id
                account1.price = account.price
                chooses.add(account1)
            }
            body.choose = chooses
            var money = 0.0
            for (bean in chooses) {
                money += NumberUtil.add(bean.price)
            }
            body.paid_amount = NumberUtil.toStringDecimal(money)
        } else {
            // A single account pays nothing on credit (empty or "0" id); otherwise it pays the
            // full getTotalAmount.
            body.account_id = account.account_id
            if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id) {
                body.paid_amount = "0"
            } else {
                body.paid_amount = NumberUtils.toStringDecimal(getTotalAmount())
            }
        }

        body.note = findViewById<EditText>(R.id.et_note_input).text.toString()
        // A modified order resends the permission it was saved with; a new order sends the current
        // setting.
        if (isModify) {
            body.is_can_edit_amount = orderDetail?.is_can_edit_amount
        } else {
            body.is_can_edit_amount = SystemSetting.getIsCanEditAmount()
        }
        body.state = state
        body.tdate = findViewById<TextView>(R.id.tv_date_input).text.toString()

        // A discount is sent only when it parses above 0.0; otherwise type "0" with value "0".
        if (NumberUtil.toDouble(discountPrice) > 0.0) {
            body.discount_type = "1"
            body.discount_value = discountPrice
        } else {
            body.discount_type = "0"
            body.discount_value = "0"
        }

        body.floor_amount = floorAmount
        // Only images with a non-empty filename are sent. When uploadImageList is empty, images is
        // left unset.
        if (uploadImageList.isNotEmpty()) {
            val newUploadList = ArrayList<UploadImageEntity>()
            newUploadList.clear()
            for (uploadImageEntity in uploadImageList) {
                if (!TextUtils.isEmpty(uploadImageEntity.filename)) {
                    newUploadList.add(uploadImageEntity)
                }
            }
            body.images = newUploadList
        }
        // Boards are on when the order already had them, or when the board setting and batch mode
        // are both on.
        body.is_open_board = if (
            when {
                orderDetail?.is_open_board == "1" -> true
                (SystemSetting.isOpenBoard() and isBatchOn) -> true
                else -> false
            }
        ) "1" else "0"
        //板号
        if (boardList.isNotEmpty()) {
            // Each board is sent with its id, its number and its products converted by
            // initGoodParams.
            val list = ArrayList<PurchasePlateNumberParams>()
            for (item in boardList) {
                val childItem = PurchasePlateNumberParams()
                childItem.board_id = item.board_id
                childItem.board_number = item.board_number
                val childList: ArrayList<PurchaseGoodItemParams> = ArrayList<PurchaseGoodItemParams>()
                for (product in item.product) {
                    childList.add(initGoodParams(product))
                }
                childItem.product = childList
                list.add(childItem)
            }
            body.board_list = list
        }
        if (goodsList.isNotEmpty()) {
            val goodItems = ArrayList<PurchaseGoodItemParams>()
            for (item in goodsList) {
                goodItems.add(initGoodParams(item))
            }
            body.products = goodItems
        }
        // Borrowed and returned boxes are merged by metarial_id into one row with basket_count and
        // return_count. For example, borrowed A 5, returned A 2 and returned B 3 give A(5, 2) and
        // B(return 3). Returned boxes with a count of 0 or less are not sent.
        val newBoxList = ArrayList<Box>()
        for (item in box_list) {
            if (NumberUtil.toDouble(item.count) > 0) {
                val boxItem = Box()
                boxItem.metarial_id = item.metarial_id
                boxItem.deposit = item.deposit
                boxItem.name = item.name
                boxItem.basket_count = item.count
                newBoxList.add(boxItem)
            }
        }
        for (return_Box in retreatBoxList) {
            var isAdd = false
            // When no borrowed row exists yet, or none matches, a returned-only row is created.
            // Both branches build it the same way.
            if (!newBoxList.isEmpty() && newBoxList.size > 0) {
                for (i in newBoxList.indices) {
                    val box = newBoxList[i]
                    if (return_Box.metarial_id == box.metarial_id) {
                        box.return_count = return_Box.count
                        box.return_deposit = return_Box.deposit
                        isAdd = true
                        break
                    }
                }
                if (!isAdd) {
                    if (NumberUtil.toDouble(return_Box.count) > 0) {
                        val box = Box()
                        box.metarial_id = return_Box.metarial_id
                        box.return_deposit = return_Box.deposit
                        box.name = return_Box.name
                        box.return_count = return_Box.count
                        newBoxList.add(box)
                    }
                }
            } else {
                if (NumberUtil.toDouble(return_Box.count) > 0) {
                    val box = Box()
                    box.metarial_id = return_Box.metarial_id
                    box.return_deposit = return_Box.deposit
                    box.name = return_Box.name
                    box.return_count = return_Box.count
                    newBoxList.add(box)
                }
            }
        }
        if (newBoxList.isNotEmpty()) {
            body.metarials = newBoxList
        }
        if (chargeList.isNotEmpty()) {
            body.otherAmount = chargeList
        }
        if (extraChargeList.isNotEmpty()) {
            body.buy_others = extraChargeList
        }
        if (isBatchOn) {
            // Whitespace is removed from the batch number before sending.
            body.batch_number = findViewById<EditText>(R.id.et_batch_number).text?.replace("\\s".toRegex(), "")
        }
        body.is_share_cost = if (isOpenShareFeeExtraCharge) "1" else "0"
        body.is_share_cost_buy = if (isOpenShareFeeCharge) "1" else "0"

        // The change log compares the edited lists with the cloned detail and describes deleted,
        // added and changed products. It then covers boards, discount, floor amount and account,
        // recording the original values of what changed.
        if (isModify) {
            val edt_str = StringBuilder()
            val deleteProductNames = ArrayList<String>()
            //将原始数据 进行比对 给出那个商品没有了(原数据的 ID 都要与 goodsList进行比对 )
            orderDetail?.products?.run {
                // A loaded loose product counts as deleted when no current loose good carries its
                // id.
                this.forEach { buyProductBean ->
                    val isContain = goodsList.any {
                        !it.id.isNullOrEmpty() && buyProductBean.id == it.id
                    }
                    if (!isContain) {
                        deleteProductNames.add(buyProductBean.name ?: "")
                    }
                }
            }
            if (deleteProductNames.isNotEmpty()) {
                edt_str.append("删除商品")
                deleteProductNames.forEachIndexed { index, value ->
                    val str: String = String.format("【%s】", value)
                    edt_str.append(str)
                    if (index != deleteProductNames.size - 1) {
                        edt_str.append("，")
                    } else {
                        edt_str.append(";")
                    }
                }
            }
            //判断是否有新增项 以及修改值项
            val addProductNames = ArrayList<String>()
            val changeProductBeans = ArrayList<ProductBean>()
            // An empty id marks a product added on this screen; any other id is looked up in the
            // baseline for field changes.
            goodsList.forEachIndexed { _, productBean ->
                //id为空代表新增
                if (productBean.id.isNullOrEmpty()) {
                    addProductNames.add(productBean.name ?: "")
                } else {//找到原始数据中一定存在
                    changeProductBeans.add(productBean)
                }
            }
            if (addProductNames.isNotEmpty()) {
                edt_str.append("新增商品")
                addProductNames.forEachIndexed { index, value ->
                    val str: String = String.format("【%s】", value)
                    edt_str.append(str)
                    if (index != addProductNames.size - 1) {
                        edt_str.append("、")
                    } else {
                        edt_str.append(";")
                    }
                }
            }
            // A field is logged only when its change flag from the keyboard helper is "1" and the
            // value really differs. The text records the original value, such as
            // "修改商品【name】，原数据：数量：…件;".
            if (changeProductBeans.isNotEmpty()) {
                val contentList = ArrayList<String>()
                changeProductBeans.forEach { bean ->
                    orderDetail?.products?.forEach { product ->
                        val other_edt_str: StringBuilder = StringBuilder()
                        if (bean.id == product.id) {
                            val unitPrice: String
                            val unitSuggestPrice: String
                            val unit: String?
                            when {
                                // The units and the original prices used in the log depend on the
                                // goods type. Fixed multi-unit goods use the current unit_name;
                                // every other type logs "件".
                                TransformUtil.isFixedMultiUnit(bean.is_fixed) -> {
                                    unit = bean.unit_name
                                    unitPrice = NumberUtils.toStringDecimal(product.before_price)
                                    unitSuggestPrice = NumberUtils.toStringDecimal(product.suggest_price)
                                }
                                TransformUtil.isBulk(bean.is_fixed) -> {
                                    SystemSetting.getWeightUnit()
                                    unit = "件"
                                    unitPrice = NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, product.before_price))
                                    unitSuggestPrice = NumberUtils.toStringDecimal(
                                        UnitUtils2.getPriceWithUnit(false, product.suggest_price)
                                    )
                                }
                                TransformUtil.isFixed(bean.is_fixed) -> {
                                    unit = "件"
                                    unitPrice = NumberUtils.toStringDecimal(product.before_price)
                                    unitSuggestPrice = NumberUtils.toStringDecimal(product.suggest_price)
                                }
                                else -> {
                                    SystemSetting.getWeightUnit()
                                    unit = "件"
                                    unitPrice = NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, product.before_price))
                                    unitSuggestPrice = NumberUtils.toStringDecimal(
                                        UnitUtils2.getPriceWithUnit(false, product.suggest_price)
                                    )
                                }
                            }
                            if ("1" == bean.isSourceChange && bean.source_code != product.source_code) {
                                other_edt_str.append("溯源码：")
                                val change = String.format("%s", product.source_code)
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isPackageChange && NumberUtils.toDouble(bean.package_) !=
                                NumberUtils.toDouble(product.package_)
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("数量：")
                                val change = String.format("%s%s", NumberUtils.toStringDecimal(product.package_), unit)
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isWeightChange && NumberUtils.toDouble(bean.weight) !=
                                NumberUtils.toDouble(
                                    product.weight
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("重量：")
                                val change = String.format(
                                    "%s%s",
                                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.weight)),
                                    SystemSetting.getWeightUnit()
                                )
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isTareChange && NumberUtils.toDouble(bean.tare) != NumberUtils.toDouble(
                                    product.tare
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("去皮：")
                                val change = String.format(
                                    "%s%s",
                                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.tare)),
                                    SystemSetting.getWeightUnit()
                                )
                                other_edt_str.append(change)
                            }

                            // The new price is compared with the baseline's before_price, which
                            // the load-time swap had already shown as the price.
                            if ("1" == bean.isPriceChange && NumberUtils.toDouble(bean.price) !=
                                NumberUtils.toDouble(
                                    product.before_price
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("采购单价：")
                                val change = String.format("%s", NumberUtils.toStringDecimal(unitPrice))
                                other_edt_str.append(change)
                            }
                            // The commission unit is the multi-unit name, or "件" for every other
                            // type.
                            val sugUnit = if (TransformUtil.isFixedMultiUnit(bean.is_fixed)) bean.unit_name else "件"
                            if ("1" == bean.isCommissionChange && NumberUtils.toDouble(bean.buy_commission) != NumberUtils.toDouble(product.buy_commission)) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("采购佣金：")
                                val change =
                                    String.format(
                                        "%s元/%s",
                                        NumberUtils.toStringDecimal(product.buy_commission),
                                        sugUnit
                                    )
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isSuggestPriceChange && NumberUtils.toDouble(bean.suggest_price) != NumberUtils.toDouble(
                                    product.suggest_price
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("销售指导价：")
                                val change = String.format("%s元", NumberUtils.toStringDecimal(unitSuggestPrice))
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isAmountChange && NumberUtils.toDouble(bean.amount) !=
                                NumberUtils.toDouble(
                                    product.amount
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("小计：")
                                val change = String.format(
                                    "%s元", NumberUtils.toStringDecimal
                                        (product.amount)
                                )
                                other_edt_str.append(change)
                            }

                            // Only products with at least one logged field get a sentence.
                            if (other_edt_str.isNotEmpty()) {
                                val str: String = String.format(
                                    "修改商品【%s】，原数据：%s;",
                                    product.name, other_edt_str
                                )
                                contentList.add(str)
                            }
                        }
                    }
                }
                if (contentList.isNotEmpty()) {
                    contentList.forEach { content ->
                        edt_str.append(content)
                    }
                }
            }

            // 板号
            val intentList = ArrayList<AgentPlateNumberEntity>() // 新增
            val modifyProductBeans = ArrayList<ProductBean>()
            // Board products are split into new ones, with an empty id, per board and already
            // saved ones, which are checked for field changes.
            for (entity in boardList) {
                val intentEntity = AgentPlateNumberEntity()
                val goodItems = ArrayList<ProductBean>()
                for (product in entity.product) {
                    if (product.id.isNullOrEmpty()) {
                        goodItems.add(product)
                    } else {//找到原始数据中一定存在
                        modifyProductBeans.add(product)
                    }
                }
                intentEntity.product = goodItems
                intentEntity.board_id = entity.board_id
                intentEntity.board_number = entity.board_number
                intentList.add(intentEntity)
            }
            val orderProductBeans = ArrayList<ProductBean>() //原始数据
            val modifyBoardNoteList = ArrayList<String>()
            orderDetail?.board_list?.run {
                this.forEach { board ->
                    intentList.forEach { newEntity ->
                        if (board.board_id == newEntity.board_id) {
                            // A loaded board's original number is written onto its new-products
                            // entry, so the "新增板号商品" text names the board by its number as loaded.
                            newEntity.board_number = board.board_number
                        }
                    }
                    board.product.forEach { item ->
                        item.board_number = board.board_number
                        orderProductBeans.add(item)
                    }
                    // For each loaded board, a current board with the same board_id is searched.
                    // Products missing from it are logged as deleted, a different number is logged
                    // as a board change, and no match logs the whole board as deleted, with its
                    // products.
                    var isModifyBoard = false
                    for (board_1 in boardList) {
                        if (board.board_id == board_1.board_id) {
                            isModifyBoard = true
                            //判断是否删除商品
                            val deleteProductList = ArrayList<String>()
                            board.product.forEach { product ->
                                var isDeleteProduct = true
                                // return@forEach only ends the current iteration of the inner
                                // forEach; once a matching id has cleared isDeleteProduct, the
                                // result is the same.
                                board_1.product.forEach {
                                    if (it.id.isNullOrEmpty()) { // 新增商品

                                    } else if (product.id == it.id) {
                                        isDeleteProduct = false
                                        return@forEach
                                    }
                                }
                                if (isDeleteProduct) {
                                    deleteProductList.add(product.name ?: "")
                                }
                            }
                            if (deleteProductList.isNotEmpty()) {
                                edt_str.append("删除板号商品" + "【" + board.board_number + "】")
                                deleteProductList.forEachIndexed { index, name ->
                                    if (index == 0) {
                                        edt_str.append("【")
                                    }
                                    edt_str.append(name)
                                    if (index == deleteProductList.size - 1) {
                                        edt_str.append("】;")
                                    } else {
                                        edt_str.append("、")
                                    }
                                }
                            }

                            if (board.board_number != board_1.board_number) {
                                modifyBoardNoteList.add(
                                    "修改板号" + "【" + board_1.board_number + "】，" +
                                        "原数据：板号:" + board.board_number + ";"
                                )
                            }

                            break
                        }
                    }
                    if (!isModifyBoard) {
                        //删除板号
                        edt_str.append("删除板号" + "【" + board.board_number + "】")
                        board.product.forEachIndexed { index, product ->
                            if (index == 0) {
                                edt_str.append("【")
                            }
                            edt_str.append(product.name)
                            if (index == board.product.size - 1) {
                                edt_str.append("】;")
                            } else {
                                edt_str.append("、")
                            }

                        }

                    }
                }
            }

            // Boards with no new products add nothing. Otherwise one "新增板号商品" entry lists the new
            // products' names.
            intentList.forEach { item ->
                item.product.forEachIndexed { index, product ->
                    if (index == 0) {
                        edt_str.append("新增板号商品" + "【" + item.board_number + "】" + "【")
                    }
                    edt_str.append(product.name)
                    if (index == item.product.size - 1) {
                        edt_str.append("】;")
                    } else {
                        edt_str.append("、")
                    }
                }
            }

            if (modifyBoardNoteList.isNotEmpty()) {
                modifyBoardNoteList.forEach { content ->
                    edt_str.append(content)
                }
            }

            if (modifyProductBeans.isNotEmpty()) {
                val contentList = ArrayList<String>()
                modifyProductBeans.forEach { bean ->
                    orderProductBeans.forEach { product ->
                        val other_edt_str: StringBuilder = StringBuilder()
                        if (bean.id == product.id) {
                            //数量单位
                            val unitPrice: String
                            val unitSuggestPrice: String
                            val unit: String?
                            when {
                                TransformUtil.isFixedMultiUnit(bean.is_fixed) -> {
                                    unit = bean.unit_name
                                    unitPrice = NumberUtils.toStringDecimal(product.before_price)
                                    unitSuggestPrice = NumberUtils.toStringDecimal(product.suggest_price)
                                }
                                TransformUtil.isBulk(bean.is_fixed) -> {
                                    SystemSetting.getWeightUnit()
                                    unit = "件"
                                    unitPrice = NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, product.before_price))
                                    unitSuggestPrice = NumberUtils.toStringDecimal(
                                        UnitUtils2.getPriceWithUnit(false, product.suggest_price)
                                    )
                                }
                                TransformUtil.isFixed(bean.is_fixed) -> {
                                    unit = "件"
                                    unitPrice = NumberUtils.toStringDecimal(product.before_price)
                                    unitSuggestPrice = NumberUtils.toStringDecimal(product.suggest_price)
                                }
                                else -> {
                                    SystemSetting.getWeightUnit()
                                    unit = "件"
                                    unitPrice = NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, product.before_price))
                                    unitSuggestPrice = NumberUtils.toStringDecimal(
                                        UnitUtils2.getPriceWithUnit(false, product.suggest_price)
                                    )
                                }
                            }
                            if ("1" == bean.isSourceChange && bean.source_code != product.source_code) {
                                other_edt_str.append("溯源码：")
                                val change = String.format("%s", product.source_code)
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isPackageChange && NumberUtils.toDouble(bean.package_) !=
                                NumberUtils.toDouble(product.package_)
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("数量：")
                                val change = String.format("%s%s", NumberUtils.toStringDecimal(product.package_), unit)
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isWeightChange && NumberUtils.toDouble(bean.weight) !=
                                NumberUtils.toDouble(
                                    product.weight
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("重量：")
                                val change = String.format(
                                    "%s%s",
                                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.weight)),
                                    SystemSetting.getWeightUnit()
                                )
                                other_edt_str.append(change)
                            }
                            if ("1" == bean.isTareChange && NumberUtils.toDouble(bean.tare) != NumberUtils.toDouble(
                                    product.tare
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("去皮：")
                                val change = String.format(
                                    "%s%s",
                                    NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(product.tare)),
                                    SystemSetting.getWeightUnit()
                                )
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isPriceChange && NumberUtils.toDouble(bean.price) !=
                                NumberUtils.toDouble(
                                    product.before_price
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("采购单价：")
                                val change = String.format("%s", NumberUtils.toStringDecimal(unitPrice))
                                other_edt_str.append(change)
                            }

                            val sugUnit = if (TransformUtil.isFixedMultiUnit(bean.is_fixed)) bean.unit_name else "件"

                            if ("1" == bean.isCommissionChange && NumberUtils.toDouble(bean.buy_commission) != NumberUtils.toDouble(product.buy_commission)) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("采购佣金：")
                                val change =
                                    String.format(
                                        "%s元/%s",
                                        NumberUtils.toStringDecimal(product.buy_commission),
                                        sugUnit
                                    )
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isSuggestPriceChange && NumberUtils.toDouble(bean.suggest_price) != NumberUtils.toDouble(
                                    product.suggest_price
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("销售指导价：")
                                val change = String.format("%s元", NumberUtils.toStringDecimal(unitSuggestPrice))
                                other_edt_str.append(change)
                            }

                            if ("1" == bean.isAmountChange && NumberUtils.toDouble(bean.amount) !=
                                NumberUtils.toDouble(
                                    product.amount
                                )
                            ) {
                                if (other_edt_str.isNotEmpty()) {
                                    other_edt_str.append(",")
                                }
                                other_edt_str.append("小计：")
                                val change = String.format(
                                    "%s元", NumberUtils.toStringDecimal
                                        (product.amount)
                                )
                                other_edt_str.append(change)
                            }

                            if (other_edt_str.isNotEmpty()) {
                                val str: String = String.format(
                                    "修改板号商品【%s，板号%s】，原数据：%s;",
                                    product.name, product.board_number, other_edt_str
                                )
                                contentList.add(str)
                            }
                        }
                    }
                }

                if (contentList.isNotEmpty()) {
                    contentList.forEach { content ->
                        edt_str.append(content)
                    }
                }
            }

            // Compared as numbers, so "40" and "40.00" count as unchanged.
            if (NumberUtils.toDouble(discountPrice) != NumberUtils.toDouble(orderDetail?.discount_value)) {//优惠金额
                val str: String = String.format(
                    "修改【优惠金额】，原数据：优惠金额：%s;",
                    NumberUtils.toStringDecimal(
                        orderDetail?.discount_value
                    )
                )
                edt_str.append(str)
            }
            // The floor amount is compared as a number in the same way as the discount.
            if (NumberUtils.toDouble(floorAmount) != NumberUtils.toDouble(orderDetail?.floor_amount)) {//抹零金额
                val str: String = String.format(
                    "修改【抹零】，原数据：抹零：%s;",
                    NumberUtils.toStringDecimal(
                        orderDetail?.floor_amount
                    )
                )
                edt_str.append(str)
            }

            var isAccountChange = true
            if ("1" == orderDetail?.moreAccountFlag && isMultipleAccount) {//多账户
                //财务信息是否有改动
                var isSameAccount = false
                orderDetail?.choose?.forEach { to ->
                    accountList.forEach { from ->
                        isSameAccount = to.account_id == from.account_id &&
                            NumberUtils.toDouble(to.price) == NumberUtils.toDouble(from.price)
                    }
                }
                isAccountChange = !(isSameAccount && orderDetail?.choose?.size == accountList.size)
            } else if ("1" != orderDetail?.moreAccountFlag && !isMultipleAccount) {//单一账户
                isAccountChange = account.account_id != orderDetail?.account_id
            }
            if (isAccountChange) {
                edt_str.append("修改【结算账户】，原数据：")
                // The original account text is 赊账 for a "0" id, the account name otherwise, or
                // each chosen account's name and amount.
                if (orderDetail?.choose.isNullOrEmpty()) {
                    val str = if ("0" == orderDetail?.account_id) "赊账" else orderDetail?.account_name
                    edt_str.append(str)
                } else {
                    orderDetail?.choose?.forEachIndexed { index, account ->
                        edt_str.append(account.account_name)
                        edt_str.append(NumberUtils.toStringDecimal(account.price))
                        if (index == (orderDetail?.choose?.size ?: -1) - 1) {
                            edt_str.append(";")
                        } else {
                            edt_str.append("，")
                        }
                    }
                }
            }
            if (edt_str.isNotEmpty()) {
                body.modify_order_content = edt_str.toString()
            }
        }
        return body
    }

    // The line id is sent only in modify mode, suggest_price only with batches, unit_id only for
    // fixed multi-unit goods, and the share and cost fields only when some sharing flag is on.
    private fun initGoodParams(item: ProductBean): PurchaseGoodItemParams {
        val params = PurchaseGoodItemParams()

        if (isModify) {
            params.id = item.id
        }
        params.product_id = item.product_id
        params.packageValue = NumberUtil.toStringDecimal(item.package_)
        params.weight = item.weight
        params.tare = item.tare
        params.price = item.price
        params.buy_commission = item.buy_commission
        if (isBatchOn) {
            params.suggest_price = item.suggest_price
        }
        params.source_code = item.source_code
        params.amount = item.amount
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            params.unit_id = item.unit_id
        }
        if (isOpenShareFeeExtraCharge || isOpenShareFeeCharge) {
            params.share_fee = item.share_fee
            params.total_cost_amount = item.total_cost_amount
            params.cost_price = item.cost_price
        }
        return params
    }

    // Fast double taps are ignored, and mSubmitFlag blocks a second revoke until the result or
    // failure event clears it.
    private fun showRevokeDialog() {
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("是否撤销该订单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ ->
                    if (!ClickUtils.isFastDoubleClick(dialog.view.id)) {
                        if (mSubmitFlag) {
                            return@onPositive
                        }
                        mSubmitFlag = true
                        buyController.revokeBuy(purchaseId)
                    }
                }
                .show()
    }

    private fun showDeleteDialog() {
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("是否删除草稿单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ -> if (!ClickUtils.isFastDoubleClick(dialog.view.id)) buyController.deleteBuy(purchaseId) }
                .show()
    }

    /**
     * 售罄/取消售罄
     * @param isHasStock 是否还有库存
     */
    fun showSellOutDialog(isHasStock: Boolean) {

        val message: String?
        if (orderDetail?.is_finish == "0") {
            message = if (isHasStock) {
                "其它仓仍有库存，售罄之后不可再出库和登记费用，请确定是否售罄？"
            } else {
                "售罄之后不可再出库和登记费用，请确定是否售罄！"
            }
        } else {
            message = "请确定是否取消售罄？"
        }

        // sellOut receives "1" to sell out and "0" to cancel. The buy_sell_out event then reloads
        // the order.
        MaterialDialog.Builder(this)
                .title("提示")
                .content(message)

                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ -> buyController.sellOut(purchaseId, if (orderDetail?.is_finish == "0") "1" else "0") }
                .show()

    }

    // setResult(1) equals Activity.RESULT_FIRST_USER, which is the result code the caller's
    // onActivityResult reacts to.
    fun onEventMainThread(event: CommonResultEvent) {
        when (event.type) {

            R.string.buy_revoke_approve -> {
                ToastUtil.show("撤销审核成功！")
                setResult(1)
            }

            // After a draft save this activity reopens the same order in view mode through the
            // request-16 start, then finishes.
            R.string.buy_save -> {
                mSubmitFlag = false
                ToastUtil.show("保存成功！")
                setResult(1)
                start(this@PurchaseOrderDetailNewActivity, purchaseId ?: "", false)
                finish()

            }
            // A successful modify finishes this modify-mode copy; the instance that started it
            // reloads under request 71.
            R.string.buy_modify -> {
                mSubmitFlag = false
                setResult(1)
                finish()
            }
            R.string.buy_revoke -> {
                mSubmitFlag = false
                ToastUtil.show("撤销成功！")
                setResult(1)
                finish()
            }
            R.string.buy_delete -> {
                ToastUtil.show("删除成功！")
                setResult(1)
                finish()
            }
            R.string.buy_approve -> {
                ToastUtil.show("审核成功！")
                setResult(1)
            }
            // Code 0 opens the plain sell-out dialog and code 100 opens the one warning about
            // stock in other warehouses.
            R.string.buy_check_sell_out -> if (event.code == 0) {//TODO 未处理code=0和100之外的情况
                showSellOutDialog(false)
            } else if (event.code == 100) {
                showSellOutDialog(true)
            }

            // Uses the positions saved when the delete was requested. A "true" answer removes the
            // product from its board, or from the loose list when initParentPlatePosition is -1;
            // any other answer explains that stock records exist.
            R.string.buy_modify_delete -> {
                val bool = event.data
                if (bool != null) {
                    if (bool.toString() == "true") {
                        if (initParentPlatePosition != -1) {

                            boardList[initParentPlatePosition].product.removeAt(initSonPlatePosition)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            purchaseOrderGoodAdapter.removeAt(initSonPlatePosition)
                        }
                        initGoodsView()
                    } else {
                        MessageDialog.newInstance("提示", "已有出入库存记录，不能删除").show(
                                supportFragmentManager, "message")
                    }
                }

            }
            // The result is set and the order is reloaded, so the is_finish and action buttons
            // reflect the new state.
            R.string.buy_sell_out -> {
                setResult(1)
                onLoad()
            }

            else -> {
            }
        }
    }

    // Only failures of save, modify and revoke release mSubmitFlag, matching the results that set
    // it back on success.
    fun onEventMainThread(event: CommonFailResultEvent) {
        if (event.type == R.string.buy_save || event.type == R.string.buy_modify
                || event.type == R.string.buy_revoke) {
            mSubmitFlag = false
        }
    }

    // The bottom sheet's clicks go to doShareAction, which keeps this dialog so it can dismiss it.
    internal fun showShareDialog(share: Share, type: Int, shareId: String?) {
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener { _, view -> doShareAction(view, share, type, shareId) }
                .create()

        dialog?.show()
    }

    // Copies summary, title, url and image into a new ShareInfoVo. The tapped platform view sets
    // platformName; type 0 shares directly, any other type shares through sellController with
    // shareId, and the dialog closes afterwards.
    private fun doShareAction(view: View, share: Share, type: Int, shareId: String?) {
        shareInfoVo = ShareInfoVo()
        if (shareInfoVo != null) {
            shareInfoVo!!.content = share.data.summary
            shareInfoVo!!.title = share.data.title
            shareInfoVo!!.url = share.data.url
            shareInfoVo!!.imgUrl = share.data.img_url
            if (shareInfoVo != null) {
                when (view.id) {
                    R.id.wechat_type//微信好友
                    -> {
                        shareInfoVo!!.platformName = Wechat.NAME
                        if (type == 0) {
                            ShareUtil.share(shareInfoVo)
                        } else {
                            ShareUtil.shareExtension(sellController, shareInfoVo, shareId)//分销
                        }
                        if (dialog != null) dialog!!.dismiss()
                    }
                    R.id.wechat_friends_type//朋友圈
                    -> {
                        shareInfoVo!!.platformName = WechatMoments.NAME
                        if (type == 0) {
                            ShareUtil.share(shareInfoVo)
                        } else {
                            ShareUtil.shareExtension(sellController, shareInfoVo, shareId)//分销
                        }
                        if (dialog != null) dialog!!.dismiss()
                    }
                    R.id.qq_friends_type//QQ好友
                    -> {
                        shareInfoVo!!.platformName = QQ.NAME
                        if (type == 0) {
                            ShareUtil.share(shareInfoVo)
                        } else {
                            ShareUtil.shareExtension(sellController, shareInfoVo, shareId)//分销
                        }
                        if (dialog != null) dialog!!.dismiss()
                    }
                    R.id.qq_zone_type//QQ空间
                    -> {
                        shareInfoVo!!.platformName = QZone.NAME
                        if (type == 0) {
                            ShareUtil.share(shareInfoVo)
                        } else {
                            ShareUtil.shareExtension(sellController, shareInfoVo, shareId)//分销
                        }
                        if (dialog != null) dialog!!.dismiss()
                    }
                    else -> {
                    }
                }

            }

        }
    }

    // The extension share opens the platform sheet with type 1 and the event's share_id.
    fun onEventMainThread(event: ShareExtensionEvent) {
        if (event.type == R.string.share_extension) {
            val share = Share()
            val bean = Share.DataBean()
            bean.url = event.data.url
            bean.img_url = event.data.img_url
            bean.summary = event.data.summary
            bean.title = event.data.title
            share.data = bean
            showShareDialog(share, 1, event.data.share_id)
        }
    }

    /**
     * 计算订单中的商品数量
     *
     */
    private fun getProductSize(isBoardProductSize : Boolean): Int {
        // true counts the products on all boards; false counts the loose goods. For example,
        // boards of 2 and 3 products give 5.
        var size = boardList.size
        if (isBoardProductSize) {
            size = 0
            for (value in boardList) {
                size += (NumberUtils.toDouble(value.product.size)).toInt()
            }

            return size
        } else {
            return goodsList.size
        }

    }

    // Once the album permission has been agreed to, the explanation dialog is skipped; otherwise
    // only confirmation type 2 goes on to the request.
    private fun showPermissionDialog() {
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val instance = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            instance.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            instance.show(supportFragmentManager, "permission")
        }
    }

    /**
     * 判断权限
     */
    fun judgePermission() {
        // At most three images in total, so the selector allows 3 minus the number already
        // present; for example, 1 image leaves 2.
        val maxSize: Int =
            if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) 3 - uploadImageList.size else 3
        val rxPermission = RxPermissions(this)
        rxPermission.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(aBoolean: Boolean) {
                //内存卡权限
                if (aBoolean) {
                    // The agreement is stored on the first grant. The image cache is cleared
                    // before the gallery opens for multiple compressed picks.
                    SpUtils.put("sp_is_album_permission_agree", true)
                    PictureFileUtils.deleteCacheDirFile(
                        this@PurchaseOrderDetailNewActivity,
                        SelectMimeType.ofImage()
                    )
                    PictureSelector.create(this@PurchaseOrderDetailNewActivity)
                        .openGallery(SelectMimeType.ofImage()).setImageEngine(
                            GlideEngine.createGlideEngine()
                        )
                        .setCompressEngine(ImageFileCompressEngine()) // 设置自定义压缩逻辑
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setMaxSelectNum(maxSize)
                        .setMinSelectNum(1)
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .isPreviewImage(true)
                        .isDisplayCamera(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            }
        })
    }

    // Picks compressPath when compressed, cutPath when cut but not compressed, and path otherwise.
    private fun getImagePath(position: Int): String {
        return if (!selectImage[position].isCut && !selectImage[position].isCompressed) {
            if (selectImage[position].isCut) {
                if (selectImage[position].isCompressed) {
                    selectImage[position].compressPath
                } else {
                    selectImage[position].path
                }
            } else {
                selectImage[position].path
            }
        } else if (!selectImage[position].isCompressed) {
            selectImage[position].cutPath//裁剪
        } else {
            selectImage[position].compressPath//压缩
        }
    }

    // The original path is kept in localPath, whichever file was uploaded.
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path//原图
    }

    /**
     * 上传图片数据
     */
    private fun uploadImageData(position: Int) {
        // A missing local file stops the chain with a toast before any upload starts.
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)

    }

    /**
     * 上传图片
     */
    fun uploadImageData(position: Int, file: File) {
        // Uploads run one at a time: the next index starts only inside onSucceed, so a failed
        // upload ends the chain and the remaining pictures stay un-uploaded.
        UploadService.image(file, "sales")
            .compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<Map<String, String>?>() {
                override fun onSucceed(data: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    if (data != null) {

                        val entity = UploadImageEntity()
                        // The returned url serves as both display path and url, and the returned
                        // filename is what later lets buildBody send this image.
                        entity.path = data["url"]
                        entity.url = data["url"]
                        entity.localPath =
                            getImagePrimaryPath(position)//获取原始图片路径
                        entity.filename = data["filename"] ?: ""
                        uploadImageList.add(entity)
                        uploadImageAdapter?.notifyDataSetChanged()

                        //继续上传下一张
                        if (selectImage.size > position + 1) {
                            uploadImageData(position + 1)
                        }


                    }
                }

                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                }
            })
    }

    // Picker results are told apart by request and result code. 188 with RESULT_OK is the picture
    // selection; 104 and 135 refetch the box catalog when materials are on; RESULT_FIRST_USER
    // results apply the picked supplier, warehouse, employee, goods, charges or accounts.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainSelectorList(data)
            // A non-empty selection replaces selectImage and starts uploading from index 0.
            if (list.isNotEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }
        } else if (requestCode == 104 || requestCode == 135) {
            if (isOpenMetarial) {
                buyController.getBoxList()
            }
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            when (requestCode) {

                // Request 39 passes RESULT_FIRST_USER on to this screen's caller and reloads.
                39 -> {
                    setResult(Activity.RESULT_FIRST_USER)
                    onLoad()
                }
                6 -> {
                    // The goods list returned as goodsList replaces either the products of the
                    // board chosen at initPlatePosition, after they receive that board's number,
                    // or the whole loose list.
                    val list = data?.getSerializableExtra("goodsList") as ArrayList<ProductBean>
                    if (isBoardSelectGood) {
                        // An out-of-range board index leaves the boards unchanged.
                        if (boardList.isNotEmpty() && boardList.size > initPlatePosition) {
                            boardList[initPlatePosition].product.clear()
                            list.forEach {
                                it.board_number = boardList[initPlatePosition].board_number
                            }
                            boardList[initPlatePosition].product.addAll(list)
                        }
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        goodsList.clear()
                        goodsList.addAll(list)
                        purchaseOrderGoodAdapter.notifyDataSetChanged()
                    }
                    initGoodsView()
                }
                // Request 71 is the modify copy started from tv_modify, so reloading shows the
                // modified order.
                71 -> onLoad()
                2 -> {
                    supplier = Supplier(data?.getStringExtra("SUPPLIER_ID"), data?.getStringExtra("SUPPLIER_NAME"))
                    // Drafts keep 草稿单 in the header, so only other modes show the supplier name
                    // there.
                    if (!isCanChange) {
                        tv_supplier_name.text = supplier?.name
                    }
                    et_supplier_name.setText(supplier?.name)
                }
                3 -> {
                    warehouse = Warehouse(data?.getStringExtra("STORE_ID"), data?.getStringExtra("STORE_NAME"))
                    tv_warehouse_name.text = warehouse?.name
                    tv_warehouse_name_input.text = warehouse?.name
                }
                5 -> {
                    employee = Employee(data?.getStringExtra("EMPLOYEE_ID"), data?.getStringExtra("EMPLOYEE_NAME"))
                    tv_purchase_user.text = employee?.name
                    tv_purchase_user_input.text = employee?.name
                }
                69 -> {
                    // The charge list and its sharing flag are replaced together. Both adapters
                    // are told whether share fees show, then the shares and labels are rebuilt.
                    val list = data!!.getSerializableExtra("ExtraChargeList") as ArrayList<PurchaseExtraChargeEntity>
                    isOpenShareFeeExtraCharge = data.getBooleanExtra("isOpenShareFee", false)
                    agentOrderGoodPlateAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged()
                    extraChargeList.clear()
                    extraChargeList.addAll(list)
                    countShareFee()
                    count()
                }
                70 -> {
                    // Handled like request 69, but for purchase charges and their own sharing
                    // flag.
                    val list = data!!.getSerializableExtra("ChargeList") as ArrayList<PurchaseChargeEntity>
                    isOpenShareFeeCharge = data.getBooleanExtra("isOpenShareFee", false)
                    agentOrderGoodPlateAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged()
                    chargeList.clear()
                    chargeList.addAll(list)
                    countShareFee()
                    count()
                }
                49 -> {
                    if (data != null) {
                        // Switching to several accounts clears the single account's id and name.
                        // Switching to one account clears accountList and takes the returned
                        // account.
                        isMultipleAccount = data.getBooleanExtra("isMultipleAccount", false)
                        if (isMultipleAccount) {
                            account.account_id = null
                            account.name = null
                            val list: ArrayList<Account>? = data.getSerializableExtra("accountList") as ArrayList<Account>?
                            if (list != null) {
                                accountList = list
                            }
                        } else {
                            accountList.clear()
                            account = data.getSerializableExtra("account") as Account
                        }
                        refreshAccountValue()
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Request 76 prints once the result reports that a printer is connecting.
            if (requestCode == 76) {
                if (data != null && data.getBooleanExtra("intent_printer_connecting", false)) {
                    print()
                }
            }

        }
    }

    // Connection callbacks arrive off the UI thread, so they are moved onto it. Only type "B"
    // printers react: state 1 prints and every other state shows a failure toast.
    override fun printerObserverCallback(printer: PrinterInterface<*>?, state: Int) {
        // 仅当打印机类型为 B 时处理
        if ("B" != SpUtils.getString("sp_printer_type")) return
        runOnUiThread {
            if (state == 1) {//连接成功
                print()
            } else {//连接失败
                ToastUtil.show("连接失败")
            }
        }
    }

    override fun printerReadMsgCallback(printer: PrinterInterface<*>?, bytes: ByteArray?) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_purchase_order_detail_new
    }

    // Registers again after tv_modify or copy unregistered this screen, so it hears events once it
    // is back in front.
    override fun onResume() {
        super.onResume()
        register()
    }

    // The isRegistered check avoids registering the same subscriber twice, since both onCreate and
    // onResume call this.
    private fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    internal fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // The printer observer is attached only while the activity is started.
    override fun onStart() {
        super.onStart()
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    // onDestroy unregisters, so a destroyed screen gets no more events.
    override fun onDestroy() {
        super.onDestroy()
        unregister()
    }

    // The empty view's image has no top margin. The text defaults to the add-goods hint when no
    // content is given.
    private fun getEmptyView(cotent:String? = null): View {
        val emptyView: View = View.inflate(this, R.layout.layout_common_empty_view, null)
        val iv = emptyView.findViewById(R.id.iv_empty) as ImageView
        //图片顶部间距设为0
        val p = iv.layoutParams as LinearLayout.LayoutParams
        p.topMargin = DensityUtil.dip2px(this, 0f)
        val emptyTv = emptyView.findViewById(com.dralelin.common.R.id.tv_empty) as TextView
        if(cotent.isNullOrEmpty()){
            emptyTv.text = "请添加商品"
        }else{
            emptyTv.text = cotent
        }
        return emptyView
    }
}
