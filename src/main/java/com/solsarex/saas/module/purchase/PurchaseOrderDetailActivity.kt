/*
 * Shows one purchase order, and lets the user edit it and submit it again when the order is in
 * state "3" or the screen was opened in modify mode. onCreate requests the purchase settings.
 * Their event builds the views (initView) and loads the order (onLoad), and the loaded order fills
 * the screen and the working lists. Edits come back through dialogs, through onActivityResult and
 * through EventBus events. Each goods change calls initGoodsView/count for the totals, and
 * countShareFee/calCostAmount for the per-product share and cost. The working state is goodsList
 * (loose goods), boardList (goods grouped under board numbers), the box and charge lists and the
 * account fields. getAllProductList joins the goods of both lists, and buildBody turns all of this
 * state into the request body.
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
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodAdapter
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
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.engine.ImageEngine
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.module.buy.BuyReturnListActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import java.util.ArrayList
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.util.NumberUtils
import kotlinx.android.synthetic.main.activity_purchase_order_detail.*
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.BeanCopyUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.PlateNumberAddDialog
import cn.solsarex.android.saas.sales.entity.PurchaseAccountEvent
import cn.solsarex.android.saas.sales.entity.PurchasePlasticBoxEvent
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.view.keyboard.purchase.PurchaseAccountDialog
import com.solsarex.saas.view.keyboard.purchase.PurchaseBoxDialog
import com.solsarex.saas.view.keyboard.purchase.PurchaseGoodEditDialog
import cn.solsarex.android.saas.sales.entity.PurchaseGoodItemParams
import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody
import cn.solsarex.android.saas.sales.entity.PurchasePlateNumberParams
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import android.Manifest
import android.view.Gravity
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.utils.PictureFileUtils
import com.orhanobut.dialogplus.ViewHolder
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.entity.Share
import com.solsarex.saas.entity.ShareExtensionEvent
import com.solsarex.saas.event.CommonFailResultEvent
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.view.dialog.MessageDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.service.UploadService
import de.greenrobot.event.EventBus
import java.io.File

/**
 * Implements PrinterObserver so that printer connection callbacks can start printing. The observer
 * is added in onStart and removed in onStop, so callbacks arrive only while the activity is
 * started.
 */
class PurchaseOrderDetailActivity : BaseActivity(), PrinterObserver{
    companion object {
        /**
         * Opens the order read-only without waiting for a result. The id travels as the "ID"
         * extra, which initView reads back into purchaseId.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }

        /**
         * The boolean goes into "intent_boolean_value", which initView reads as isModify. Modify
         * mode uses request code 71 and read-only mode uses 16, so the caller can tell the two
         * results apart. This activity reloads itself on code 71 in onActivityResult.
         */
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }
    }

    /**
     * These setting flags are read once, when the activity object is constructed, before onCreate
     * asks for fresh settings. A later setSystemSettings call in the settings event does not
     * change them.
     */
    private val isOpenMetarial: Boolean = PurchaseSettingsUtils.isOpenMetarial()

    private val isOpenExtraCharge: Boolean = PurchaseSettingsUtils.isOpenExtraCharge()

    private val isOpenCharge: Boolean = PurchaseSettingsUtils.isOpenPurchaseCharge()

    private val isOpenPurchaseUser: Boolean = PurchaseSettingsUtils.isOpenPurchaseUser()

    private val isOpenImage: Boolean = PurchaseSettingsUtils.isOpenImage()

    private val isOpenFloor: Boolean = PurchaseSettingsUtils.isOpenFloor()

    /**
     * True when the extra charges are spread over the goods cost. It is set from the order's
     * is_share_cost and from result 69, and buildBody sends it back as is_share_cost.
     */
    private var isOpenShareFeeExtraCharge: Boolean = false

    /**
     * The purchasing user, built from the loaded order and replaced by result 5. buildBody sends
     * only its user_id.
     */
    private var employee: Employee? = null

    /**
     * Rebuilt from the loaded order and replaced by result 2. checkData refuses to submit while
     * supplier_id is empty.
     */
    private var supplier: Supplier? = null

    /**
     * Must hold a non-empty warehouse_id before goods can be added, either to the loose list or to
     * a board, and before checkData passes.
     */
    internal var warehouse: Warehouse? = null

    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodAdapter

    private lateinit var commonController: CommonController

    internal lateinit var sellController: SellController

    internal lateinit var buyController: BuyController

    /**
     * Loose goods, not on any board. This same list object is handed to purchaseOrderGoodAdapter
     * in initView, so the code always changes it in place (clear/addAll/remove) and then notifies
     * the adapter.
     */
    private var goodsList: ArrayList<ProductBean> = ArrayList()

    /**
     * Boards, each with its own product list, handed to agentOrderGoodPlateAdapter. Deleting a
     * board through the adapter's remove and the copy/add actions all work on this one list.
     */
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()

    private var uploadImageAdapter: UploadImageCommonAdapter? = null

    /**
     * Images attached to the order. Entries loaded from the server and entries returned by a
     * finished upload both carry url and filename. buildBody sends only the entries whose filename
     * is non-empty.
     */
    private var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()

    /**
     * Media picked in the gallery. They are uploaded one at a time, starting at index 0, and each
     * success starts the next index.
     */
    private var selectImage: ArrayList<LocalMedia> = ArrayList()

    /**
     * Boxes issued with the order (basket_count). Their totalPrice values add to the order total.
     */
    private val box_list = ArrayList<Box>()

    /**
     * Boxes returned (return_count). Their totalPrice values are subtracted from the order total.
     */
    private val retreatBoxList = ArrayList<Box>()

    internal var purchaseId: String? = null

    /**
     * A deep copy of the order as it was loaded. buildBody compares the current state against it
     * to write the change log, and local printing prints from it.
     */
    internal var orderDetail: BuyOrderDetail? = null

    /**
     * Extra charges. Their sum adds to getTotalAmount and, when isOpenShareFeeExtraCharge is on,
     * goes into the share pool.
     */
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()

    /**
     * Deductions. Their sum is shown on its own and feeds the share pool when isOpenShareFeeCharge
     * is on, but getTotalAmount leaves it out.
     */
    private val chargeList = ArrayList<PurchaseChargeEntity>()

    /**
     * True when the loaded order has a non-empty batch_number. It decides whether boards, the
     * batch number field and suggest_price take part.
     */
    var isBatchOn: Boolean = false

    /**
     * Passed to the goods picker and to the edit dialog. In modify mode it comes from the order's
     * is_can_edit_amount, otherwise from the system setting.
     */
    var isCanEditAmount: Boolean = false

    private var shareInfoVo: ShareInfoVo? = null

    private var account: Account = Account()

    /**
     * Used only while isMultipleAccount is true. Each entry carries an account_id and the price
     * paid from that account.
     */
    private var accountList: ArrayList<Account>? = null

    private var isMultipleAccount: Boolean = false // 是否多账户

    private var dialog: DialogPlus? = null

    private var isModify: Boolean = false // 是否是修改采购单

    /**
     * Guards against duplicate requests. It is set before a save, modify or revoke request and
     * cleared by the matching success or failure event, so a second tap in between does nothing.
     */
    internal var mSubmitFlag: Boolean = false

    /**
     * Rebuilt on every load. In modify mode it holds only ORDER_STATE_SAVE. Otherwise it holds the
     * order's own actions plus a sell-out or cancel-sell-out action for batch orders in state "0".
     */
    var actions: ArrayList<String> = ArrayList()

    /**
     * 获得入库数量
     */
    private fun getGoodsTotalAmount(): Double
        {
            // Sums the amount of every product on every board and in the loose list, before the
            // discount. For example, amounts "100" and "50.5" give 150.5.
            var count = 0.0
            for (productBean in getAllProductList()) {
                count += NumberUtil.toDouble(productBean.amount)
            }
            return count
        }

    /**
     * 获取box_list总额
     */
    private fun getBoxListAmount(): Double
        {
            // Adds each issued box's totalPrice. An empty list gives 0.
            var amount = 0.0
            for (box in box_list) {
                amount += box.totalPrice
            }
            return amount
        }

    /**
     * 获取退货box_list总额
     */
    private fun getRetreatBoxListAmount(): Double
        {
            // Adds each returned box's totalPrice. countProductBox subtracts this from the issued
            // total.
            var amount = 0.0
            for (box in retreatBoxList) {
                amount += box.totalPrice
            }
            return amount
        }

    /**
     * 采购其他费用
     */
    private fun getTotalExtraChargeAmount(): Double
        {
            // The extra-charge sum. It is used both for the displayed total and as part of the
            // share pool.
            var totalAmount = 0.0
            for (entity in extraChargeList) {
                totalAmount += NumberUtil.toDouble(entity.amount)
            }
            return totalAmount
        }

    /**
     * 采购扣款
     */
    private fun getTotalChargeAmount(): Double
        {
            // The deduction sum. It is displayed and can feed the share pool, but getTotalAmount
            // does not use it.
            var totalAmount = 0.0
            for (entity in chargeList) {
                totalAmount += NumberUtil.toDouble(entity.amount)
            }
            return totalAmount

        }

    /**
     * The order discount as a string. It is subtracted from the goods total, spread over products
     * in calCostAmount, and sent as discount_value only when it is greater than 0.
     */
    var discountPrice:String?=null

    /**
     * True when the deductions are spread over the goods cost. It is set from is_share_cost_buy
     * and from result 70.
     */
    private var isOpenShareFeeCharge: Boolean = false

    /**
     * The index of the board whose child button was tapped last. Result 6 uses it to know which
     * board's products to replace when isBoardSelectGood is true.
     */
    private var initPlatePosition: Int = 0  //入库单商品对应板号值

    /**
     * Set by showGoodEditDialog. -1 means the edited product is in the loose list. The
     * buy_modify_delete event uses it, after the server confirms, to find which list to remove
     * from.
     */
    private var initParentPlatePosition: Int = 0 //入库单商品对应的父板号值

    /**
     * The product's index inside its board or inside the loose list. It is paired with
     * initParentPlatePosition for the delayed server-side delete.
     */
    private var initSonPlatePosition: Int = 0 //入库单商品对应的子板号值

    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter

    /**
     * Decides whether goods-picker result 6 replaces one board's products (true) or the loose
     * goods list (false).
     */
    private var isBoardSelectGood: Boolean = false

    /**
     * Set while a cloud print request is in flight, so that repeated print calls are ignored until
     * onFinish clears it.
     */
    private var cloudPrintFlag: Boolean = false //是否自动云打印

    /**
     * True only when the loaded order's state is "3". Together with isModify it decides which
     * controls can be edited.
     */
    private var isCanChange: Boolean = false

    /**
     * EventBus is registered before any request, so the settings event is not missed. initView and
     * onLoad run only from that settings event, so the screen stays empty until the settings
     * arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        register()
        commonController = CommonController(this)
        sellController = SellController(this)
        buyController = BuyController(this)
        commonController.getPurchaseSettings()
    }

    fun onEventMainThread(event: PurchaseSettingsEvent) {
        // Compares the runtime class with this class. An instance of a subclass therefore returns
        // here and does not build the view twice.
        if (javaClass.name != PurchaseOrderDetailActivity::class.java.name) {
            return
        }
        // Only the system_buy_set response is handled. When its data is null the stored settings
        // are kept, but the view is still built and the order is still loaded.
        when (event.type) {
            R.string.system_buy_set -> {
                if (event.data != null) {
                    PurchaseSettingsUtils.setSystemSettings(event.data)
                }
                initView()
                onLoad()
            }
        }
    }

    private fun onLoad() {
        // A missing id is sent as an empty string. The detail arrives later as a
        // BaseEntity<BuyOrderDetail> event.
        buyController.getBuyDetail(purchaseId ?: "")
    }

    private fun initView() {
        // isModify stays false unless the modify extra was passed, so the plain start() always
        // opens in detail mode.
        purchaseId = intent.getStringExtra("ID")
        if (intent.hasExtra("intent_boolean_value")) {
            isModify = intent.getBooleanExtra("intent_boolean_value", false)
        }
        toolbar_title.text = if (isModify) "采购单修改" else "采购单详情"

        // Request code 2. onActivityResult reads SUPPLIER_ID/SUPPLIER_NAME only when the result
        // code is 1. The row is clickable only when ll_supplier is enabled by the detail handler.
        findViewById<LinearLayout>(R.id.ll_supplier).setOnClickListener {
            val intent = Intent(mContext, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            startActivityForResult(intent, 2)
        }

        // Request code 3, with filter_warehouse set to "1". The chosen STORE_ID/STORE_NAME come
        // back with result code 1.
        findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val intent = Intent(mContext, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 3)
        }

        // Picking goods needs a warehouse. isBoardSelectGood is cleared, so result 6 replaces
        // goodsList. The last argument is the number of goods already on boards, which is the
        // count of the other list.
        findViewById<TextView>(R.id.tv_product_add).setOnClickListener {
            if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                ToastUtils.showShort("请先选择仓库")
                return@setOnClickListener
            }
            isBoardSelectGood = false
            GoodsListPurchaseActivity.start(
                this,
                warehouse?.warehouse_id ?: "",
                goodsList,
                isBatchOn,
                isCanEditAmount,
                getProductSize(true)
            )
        }

        findViewById<TextView>(R.id.tv_return_history).setOnClickListener {
            BuyReturnListActivity.start(this, purchaseId)
        }

        // Opens the date dialog on the date currently shown. The listener below writes the picked
        // date back into the same TextView, and buildBody reads it from there.
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener {
            showDateSelectDialog(findViewById<TextView>(R.id.tv_date).text.toString())
        }

        setOnDateSelectListener(object : BaseActivity.OnDateSelectListener {
            override fun onConfirm(date: String) {
                findViewById<TextView>(R.id.tv_date).text = date
            }
        })

        // Emoji are filtered out of the car, container and batch fields. The container number is
        // also cut off at 20 characters.
        findViewById<EditText>(R.id.et_car_number).filters = arrayOf(EmojiInputFilter())
        // 集装箱号不允许输入表情
        findViewById<EditText>(R.id.et_container_no).filters =
            arrayOf(EmojiInputFilter(), InputFilter.LengthFilter(20))
        findViewById<EditText>(R.id.et_batch_number).filters = arrayOf(EmojiInputFilter())

        // Two buttons open the same dialog. One sits in the board section and one in the floating
        // top bar shown while scrolling.
        findViewById<TextView>(R.id.tv_board_add).setOnClickListener {
            showBoardAddDialog()
        }

        findViewById<TextView>(R.id.tv_board_add_top).setOnClickListener {
            showBoardAddDialog()
        }

        // Nested scrolling is turned off on both lists, so the outer NestedScrollView scrolls the
        // whole page and the scroll listener below can track it.
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager =
            LinearLayoutManager(this)
        purchaseOrderGoodAdapter = PurchaseOrderGoodAdapter(goodsList)
        findViewById<RecyclerView>(R.id.rv_goods).adapter = purchaseOrderGoodAdapter
        findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_board_goods).layoutManager =
            LinearLayoutManager(this)
        agentOrderGoodPlateAdapter = AgentOrderGoodPlateAdapter(boardList)
        agentOrderGoodPlateAdapter.isPurchase = true
        findViewById<RecyclerView>(R.id.rv_board_goods).adapter = agentOrderGoodPlateAdapter
        findViewById<RecyclerView>(R.id.rv_board_goods).isNestedScrollingEnabled = false

        // Taps do nothing on a read-only order. The dialog gets a copy of the other loose goods
        // (the tapped one removed), and -1 marks that the product is not on a board.
        purchaseOrderGoodAdapter.setOnItemClickListener { _, _, position ->
            if (isCanChange || isModify) {
                val productBean = goodsList[position]
                val goodsSelectedListExclude = ArrayList<ProductBean>()
                goodsSelectedListExclude.addAll(this.goodsList)
                goodsSelectedListExclude.removeAt(position)
                showGoodEditDialog(
                    productBean,
                    -1,
                    position,
                    goodsSelectedListExclude
                )
            }
        }

        // Registers the child views whose taps reach the listener below.
        agentOrderGoodPlateAdapter.addChildClickViewIds(
            R.id.fl_clear_board,
            R.id.tv_copy,
            R.id.iv_delete,
            R.id.btn_search_product
        )
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!isCanChange && !isModify) return@setOnItemChildClickListener
            initPlatePosition = position
            val agentPlateNumberEntity: AgentPlateNumberEntity? =
                adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                // Clears only the board number. The board's products stay, but checkData will then
                // reject the board number.
                R.id.fl_clear_board -> { // 清空板号
                    agentPlateNumberEntity?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                R.id.iv_delete -> { //删除板
                    showDeleteBoardDialog(position)
                }
                // The board is deep-cloned, and the clone's board_id and product ids are cleared.
                // The copy is then treated as new by initGoodParams and by the modify change log,
                // and it is inserted right after the original.
                R.id.tv_copy -> { // 板号复制
                    if (agentPlateNumberEntity != null) {
                        val copyPlate: AgentPlateNumberEntity =
                            CloneObjectUtils.cloneObject(
                                agentPlateNumberEntity
                            )
                        copyPlate.board_id = null
                        for (item in copyPlate.product) {
                            item.id = null
                        }
                        boardList.add(position + 1, copyPlate)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                }
                // Adding goods to a board needs both a board number and a warehouse. The picker
                // gets this board's own product list and, as the last argument, the loose goods
                // count.
                R.id.btn_search_product -> { //添加商品
                    if (TextUtils.isEmpty(agentPlateNumberEntity?.board_number)) {
                        ToastUtils.showShort("请先输入板号")
                        return@setOnItemChildClickListener
                    }
                    if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                        ToastUtils.showShort("请先选择仓库")
                        return@setOnItemChildClickListener
                    }
                    isBoardSelectGood = true
                    agentPlateNumberEntity?.product?.let { productList ->
                        GoodsListPurchaseActivity.start(
                            this,
                            warehouse?.warehouse_id ?: "",
                            productList,
                            isBatchOn,
                            isCanEditAmount,
                            getProductSize(false)
                        )
                    }

                }
            }
        }
        // Taps on products inside a board. parentPosition is the board index and position is the
        // product index in that board. The exclusion list holds the board's other products.
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object :
            AgentOrderGoodPlateAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, position: Int) {
                if (!isCanChange && !isModify) return
                val productBean = boardList[parentPosition].product[position]
                val goodsSelectedListExclude = ArrayList<ProductBean>()
                goodsSelectedListExclude.addAll(this@PurchaseOrderDetailActivity.boardList[parentPosition].product)
                goodsSelectedListExclude.removeAt(position)
                showGoodEditDialog(
                    productBean,
                    parentPosition,
                    position,
                    goodsSelectedListExclude
                )
            }
        })

        findViewById<TextView>(R.id.tv_discount).setOnClickListener(
            DiscountPriceClickListener(this)
        )
        findViewById<LinearLayout>(R.id.ll_plastic_box).setOnClickListener {
            // Editable orders with materials enabled fetch the box catalogue, and the answer
            // arrives as PurchasePlasticBoxEvent. Otherwise a read-only list is built: each issued
            // box with reCount "0", then each returned box merged by metarial_id. For example,
            // issued A×5 and returned A×2 and B×1 give [A count 5 reCount 2, B count 0 reCount 1].
            if ((isCanChange or isModify) and isOpenMetarial) {
                buyController.getBoxList()
            } else {
                val newBoxList = ArrayList<PlasticBoxDetailEntity>()
                for (item in box_list) {
                    val plasticBoxDetailEntity =
                        PlasticBoxDetailEntity();
                    plasticBoxDetailEntity.metarial_id = item.metarial_id
                    plasticBoxDetailEntity.name = item.name
                    plasticBoxDetailEntity.count = item.count
                    plasticBoxDetailEntity.reCount = "0"
                    plasticBoxDetailEntity.deposit = item.deposit
                    plasticBoxDetailEntity.deposit_subtotal = item.deposit_subtotal
                    newBoxList.add(plasticBoxDetailEntity)
                }
                for (item in retreatBoxList) {
                    // When no issued boxes exist, each returned box becomes its own row with count
                    // "0". This matches the no-match branch below.
                    if (newBoxList.isNullOrEmpty() || newBoxList.size <= 0) {
                        val plasticBoxDetailEntity =
                            PlasticBoxDetailEntity();
                        plasticBoxDetailEntity.metarial_id = item.metarial_id
                        plasticBoxDetailEntity.name = item.name
                        plasticBoxDetailEntity.count = "0"
                        plasticBoxDetailEntity.reCount = item.count
                        plasticBoxDetailEntity.deposit = item.deposit
                        plasticBoxDetailEntity.deposit_subtotal = item.deposit_subtotal
                        newBoxList.add(plasticBoxDetailEntity)
                    } else {
                        var isHasBox = false
                        for (boxItem in newBoxList) {
                            if (item.metarial_id == boxItem.metarial_id) {
                                isHasBox = true
                                boxItem.reCount = item.count
                                break
                            }
                        }
                        if (!isHasBox) {
                            val plasticBoxDetailEntity =
                                PlasticBoxDetailEntity();
                            plasticBoxDetailEntity.metarial_id = item.metarial_id
                            plasticBoxDetailEntity.name = item.name
                            plasticBoxDetailEntity.count = "0"
                            plasticBoxDetailEntity.reCount = item.count
                            plasticBoxDetailEntity.deposit = item.deposit
                            plasticBoxDetailEntity.deposit_subtotal = item.deposit_subtotal
                            newBoxList.add(plasticBoxDetailEntity)
                        }
                    }
                }
                BoxDetailActivity.start(this, newBoxList);
            }
        }
        // The charge screen is editable only when the order can change and extra charges are
        // enabled. Its edited list and share flag come back with request code 69.
        findViewById<LinearLayout>(R.id.ll_extra_charge).setOnClickListener {
            PurchaseExtraChargeActivity.start(
                this,
                extraChargeList,
                (isCanChange or isModify) and isOpenExtraCharge,
                isBatchOn,
                isOpenShareFeeExtraCharge
            )
        }
        // The deductions screen receives isModify as well. Its list and share flag come back with
        // request code 70.
        findViewById<LinearLayout>(R.id.ll_charge).setOnClickListener {
            PurchaseChargeActivity.start(
                this,
                chargeList,
                (isCanChange or isModify) and isOpenCharge,
                isModify,
                isBatchOn,
                isOpenShareFeeCharge
            )
        }
        // Three columns, matching the three-image limit enforced in judgePermission.
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        // The add tile starts the permission and gallery flow. Delete removes the entry at once,
        // and the server learns of it only through the next buildBody.
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Only entries that have a path are previewed. The tapped position must fall inside that
        // filtered list, otherwise nothing opens.
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val media: ArrayList<LocalMedia> = ArrayList()
            for (item in uploadImageList) {
                if (!item.path.isNullOrEmpty()) {
                    val localMedia = LocalMedia()
                    localMedia.path = item.path
                    media.add(localMedia)
                }
            }
            if (position < media.size) {

                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine?)
                    .startActivityPreview(
                        position,
                        false,
                        media
                    )
            }

        }
        // Request code 5. The result is read as EMPLOYEE_ID/EMPLOYEE_NAME. The row responds only
        // when the detail handler has enabled it.
        val tv_purchase_user = findViewById<LinearLayout>(R.id.ll_purchase_user)
        tv_purchase_user.setOnClickListener {
            val intent = Intent(mContext, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }
        findViewById<EditText>(R.id.et_note).filters = arrayOf<InputFilter>(
            EmojiInputFilter()
        )
        findViewById<LinearLayout>(R.id.ll_floor).setOnClickListener(
            FloorAmountClickListener(this)
        )
        // On an editable order, EventBus is unregistered before the account picker opens, so
        // events sent while it is in front do not reach this screen. onResume registers again. A
        // read-only order instead loads the usual accounts, and the PurchaseAccountEvent handler
        // shows them.
        findViewById<LinearLayout>(R.id.ll_account).setOnClickListener {
            if (isCanChange or isModify) {
                unregister()
                PurchaseAccountListSelectActivity.start(
                    this@PurchaseOrderDetailActivity,
                    account.account_id,
                    isMultipleAccount,
                    accountList,
                    getTotalAmount(NumberUtil.toDouble(findViewById<TextView>(R.id.tv_floor_amount)))
                )
            } else {
                buyController.getUsuallyAccountList();
            }
        }
        findViewById<Button>(R.id.btn_operate).setOnClickListener(OperateClickListener(this))
        // The floating board bar is used only on editable batch orders that have boards or the
        // board setting on. Once scrollY passes the bottom of ll_board_goods (for example top 400
        // plus height 300 gives 700), the top bar shows. The original is made INVISIBLE rather
        // than GONE, so its space stays and the page does not jump.
        findViewById<NestedScrollView>(R.id.nsv_view).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {

                // 板号区域滚出屏幕时显示顶部悬浮栏
                if ((isModify or isCanChange)
                    and ((!(boardList.isNullOrEmpty())
                            or SystemSetting.isOpenBoard())
                            and isBatchOn)
                ) {
                    if (scrollY > findViewById<LinearLayout>(R.id.ll_board_goods).top + findViewById<LinearLayout>(
                            R.id.ll_board_goods
                        ).height
                    ) {
                        findViewById<LinearLayout>(R.id.ll_board_goods_top).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_board_goods).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_board_goods_top).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.ll_board_goods).visibility =
                            View.VISIBLE
                    }
                }

            }
        })
    }

    // Fills the screen from the loaded order according to its state and the purchase settings
    fun onEventMainThread(event: BaseEntity<BuyOrderDetail>) {
        // A null payload leaves the screen untouched. The detail is used in place, so goodsList
        // and boardList end up holding the very objects of this order.
        val order = event.data ?: return

        // State "3" is the only state in which a non-modify screen can be edited.
        isCanChange = "3" == order.state
        isBatchOn = !order.batch_number.isNullOrEmpty()
        //是否开启分摊
        isOpenShareFeeCharge = order.is_share_cost_buy == "1"
        isOpenShareFeeExtraCharge = order.is_share_cost == "1"
        //修改单据的时候是否可以更改总金额
        if (isModify) {
            isCanEditAmount = "1" == order.is_can_edit_amount
        } else {
            isCanEditAmount = SystemSetting.isBuyCanEditAmount()
        }
        // The list is cleared first, so reloading (after a sell-out, for example) does not
        // duplicate actions.
        actions.clear()
        if (isModify) {
            actions.add(Constant.ORDER_STATE_SAVE)
        } else {
            order.actions?.let {
                actions.addAll(it)
            }
        }

        // Read-only path. In state "0" the return-history link appears when have_return is "1".
        // Batch orders gain a sell-out action, or a cancel-sell-out action when is_finish is "1".
        // Other states hide the operate button. Hints are cleared so empty read-only fields show
        // no prompt text.
        if (!isModify && !isCanChange) {
            if ("0" == order.state) {
                if (!order.have_return.isNullOrEmpty()) {
                    if (order.have_return == "1") {
                        tv_return_history.visibility = View.VISIBLE
                    }
                }
                if (isBatchOn && !order.is_finish.isNullOrEmpty()) {
                    if (order.is_finish == "1") {
                        actions.add(Constant.ORDER_STATE_SELL_OUT_CANCEL)
                    } else {
                        actions.add(Constant.ORDER_STATE_SELL_OUT)
                    }
                }
                btn_operate.visibility = View.VISIBLE
            } else {
                btn_operate.visibility = View.GONE
            }
            tv_supplier_name.hint = null
            tv_warehouse_name.hint = null
            tv_date.hint = null
            et_car_number.hint = null
            et_container_no.hint = null
            et_batch_number.hint = null
            tv_purchase_user.hint = null
            et_note.hint = null
            tv_account_value.hint = null
        } else {
            btn_operate.visibility = View.VISIBLE
        }

        // Modify mode or state "0" uses one icon, state "3" another, and every other state a
        // third.
        val drawable = if (isModify || "0" == order.state) {
            ContextCompat.getDrawable(this, R.mipmap.ic_sales_status)
        } else if ("3" == order.state) {
            ContextCompat.getDrawable(this, R.mipmap.ic_draft_status)
        } else {
            ContextCompat.getDrawable(this, R.mipmap.ic_revoke_status)
        }

        // On an editable order the discount label is styled as a tappable button. Otherwise it is
        // disabled and shown as plain grey text, without icon or side padding.
        if (isCanChange || (isBatchOn && isModify)) {
            tv_discount.isEnabled = true
            tv_discount.setBackgroundResource(R.drawable.shape_rec_26_r20)
            tv_discount.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            tv_discount.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_modify_discount_price, 0, 0, 0)
            tv_discount.setPadding(SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(4f),
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(4f))
            tv_discount.text = "优惠"
        } else {
            tv_discount.isEnabled = false
            tv_discount.setBackgroundResource(0)
            tv_discount.setTextColor(ContextCompat.getColor(this, R.color.color_88))
            tv_discount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv_discount.setPadding(0,
                    SizeUtils.dp2px(4f),
                    0,
                    SizeUtils.dp2px(4f))
            tv_discount.text = "优惠金额"
        }
        // Supplier and warehouse can change only in state "3" or in a batch order being modified.
        // Date, car, container and note can change in state "3" or in any modify.
        ll_supplier.isEnabled = (isCanChange || (isBatchOn && isModify))
        ll_warehouse.isEnabled = (isCanChange || (isBatchOn && isModify))
        ll_date.isEnabled = (isCanChange || isModify)
        et_car_number.isEnabled = (isCanChange || isModify)
        et_container_no.isEnabled = (isCanChange || isModify)
        ll_batch_number.visibility = if (isBatchOn) View.VISIBLE else View.GONE
        et_batch_number.isEnabled = (isCanChange || isModify) && isBatchOn
        sv_batch_number.visibility = View.GONE
        ll_purchase_user.isEnabled = isOpenPurchaseUser && (isCanChange || isModify)
        et_note.isEnabled = (isCanChange || isModify)
        tv_image_max.visibility = if (isOpenImage && (isCanChange || isModify)) View.VISIBLE else View.GONE
        uploadImageAdapter?.isEdit = isOpenImage && (isCanChange || isModify)
        ll_floor.isEnabled = isOpenFloor && (isCanChange || isModify)

        tv_order_state.text = order.stateText
        tv_order_state.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        tv_order_no.text = "单号：${order.order_no}"
        // Supplier and warehouse are rebuilt from the order, so checkData passes without the user
        // picking them again.
        supplier = Supplier(order.supplier_id, order.supplier_name)
        tv_supplier_name.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isCanChange || (isBatchOn && isModify)) ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) else null,
                null)
        tv_supplier_name.text = order.supplier_name
        warehouse = Warehouse(order.warehouse_id ?: "", order.warehouse_name ?: "")
        tv_warehouse_name.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isCanChange || (isBatchOn && isModify)) ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) else null,
                null)
        tv_warehouse_name.text = order.warehouse_name
        tv_date.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isCanChange || isModify) ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) else null,
                null)
        tv_date.text = order.tdate
        et_car_number.setText(order.car_number)
        et_container_no.setText(order.container_no)
        et_batch_number.setText(order.batch_number)


        //托盘
        if (order.is_open_board == "1") {
            // When the order uses boards, the board section is hidden only when it is empty on a
            // read-only screen. For each product whose before_price is positive, price takes
            // before_price and buy_temporary_price keeps the server price. For example, price 9.5
            // with before_price 10 gives price 10 and buy_temporary_price 9.5. Each product also
            // gets its board's number.
            ll_board_goods.visibility = if (order.board_list.isNullOrEmpty() && !isModify && !isCanChange) View.GONE else View.VISIBLE
            tv_board_add.visibility = if (isModify || isCanChange) View.VISIBLE else View.GONE
            boardList.clear()
            order.board_list?.forEach { entity ->
                entity.product.forEach {
                    if (NumberUtils.toDouble(it.before_price) > 0) {
                        it.buy_temporary_price = it.price
                        it.price = it.before_price
                    }
                    it.board_number = entity.board_number
                }
                boardList.add(entity)
            }
            // The board adapter mirrors the edit, batch and share flags, so its rows show or hide
            // these fields to match the screen.
            agentOrderGoodPlateAdapter.setCanEdit(isCanChange || isModify)
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
        } else {
            // An order saved without boards can still gain boards, but only when boards are on in
            // the system setting, the order is a batch order and it is editable.
            if (SystemSetting.isOpenBoard() && isBatchOn && (isCanChange || isModify)) {
                ll_board_goods.visibility = View.VISIBLE
                tv_board_add.visibility = View.VISIBLE
            } else {
                ll_board_goods.visibility = View.GONE
                tv_board_add.visibility = View.GONE
            }
        }


        // Loose goods get the same before_price/price swap as board goods, so both lists hold
        // their prices in one form.
        ll_goods.visibility = if (order.products.isNullOrEmpty() && !isModify && !isCanChange) View.GONE else View.VISIBLE
        tv_product_add.visibility = if (isCanChange || (isBatchOn && isModify)) View.VISIBLE else View.GONE
        goodsList.clear()
        order.products?.forEach {
            if (NumberUtils.toDouble(it.before_price) > 0) {
                it.buy_temporary_price = it.price
                it.price = it.before_price
            }

            goodsList.add(it)
        }
        purchaseOrderGoodAdapter.isBatchOn = isBatchOn
        purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
        // The discount text is written only when the order has a discount value.
        discountPrice = order.discount_value
        if (!TextUtils.isEmpty(order.discount_value)) {
            tv_discounts_price.text = String.format("-¥ %s", discountPrice)
        }
        //是否开启分摊
        if (order.state == "3" && isBatchOn) {
            if (isOpenShareFeeCharge || isOpenShareFeeExtraCharge) {
                //计算真实价格
                calCostAmount()
            }
        }
        if (order.is_open_board == "1") {
            agentOrderGoodPlateAdapter.notifyDataSetChanged()
        }
        purchaseOrderGoodAdapter.notifyDataSetChanged()

        // The box row is hidden only when the order has no materials and either materials are off
        // or the screen is read-only. One material can produce an issued row, a returned row or
        // both, depending on which of basket_count and return_count is filled.
        box_list.clear()
        retreatBoxList.clear()
        if (order.metarials.isNullOrEmpty() && (!isOpenMetarial || (!isCanChange && !isModify))) {
            ll_plastic_box.visibility = View.GONE
        } else {
            ll_plastic_box.visibility = View.VISIBLE
            order.metarials?.forEach {
                if (!TextUtils.isEmpty(it.basket_count)) {
                    val box = Box()
                    box.metarial_id = it.metarial_id
                    box.deposit = it.deposit
                    box.name = it.name
                    box.count = it.basket_count ?: ""
                    box_list.add(box)
                }
                if (!TextUtils.isEmpty(it.return_count)) {
                    val box = Box()
                    box.metarial_id = it.metarial_id
                    box.deposit = it.deposit
                    box.name = it.name
                    box.count = it.return_count ?: ""
                    retreatBoxList.add(box)
                }
            }
        }

        // Extra charges follow the same visibility rule as boxes. The divider below is hidden only
        // when both rows are hidden.
        extraChargeList.clear()
        if (order.buy_others.isNullOrEmpty() && (!isOpenExtraCharge || (!isCanChange && !isModify))) {
            ll_extra_charge.visibility = View.GONE
        } else {
            ll_extra_charge.visibility = View.VISIBLE
            order.buy_others?.apply {
                extraChargeList.addAll(this)
            }
        }
        if (ll_plastic_box.visibility == View.GONE) {
            if (ll_extra_charge.visibility == View.GONE) {
                view_line.visibility = View.GONE
            } else {
                view_line.visibility = View.VISIBLE
            }
        } else {
            view_line.visibility = View.VISIBLE
        }

        chargeList.clear()
        // Deductions follow the same rule: hidden only when empty and either disabled or
        // read-only.
        if (order.otherAmount.isNullOrEmpty() && (!isOpenCharge || (!isCanChange && !isModify))) {
            ll_charge.visibility = View.GONE
        } else {
            ll_charge.visibility = View.VISIBLE
            order.otherAmount?.let {
                chargeList.addAll(it)
            }
        }

        tv_purchase_user.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isOpenPurchaseUser && (isCanChange || isModify)) ContextCompat.getDrawable(this, R.drawable.ic_arrow_right) else null,
                null)
        // The employee is kept even when the row is hidden, so buildBody still sends the original
        // buy_user_id.
        employee = Employee(order.buy_user_id, order.buy_user_name)
        if (order.buy_user_name.isNullOrBlank() && (!isOpenPurchaseUser || (!isCanChange && !isModify))) {
            ll_purchase_user.visibility = View.GONE
        } else {
            ll_purchase_user.visibility = View.VISIBLE
            tv_purchase_user.text = order.buy_user_name
        }
        tv_create_user_name.text = order.create_user_name
        tv_create_time.text = order.create_time

        et_note.setText(order.note)

        // Server images get path from url and an empty localPath, so the adapter and the preview
        // load them from the remote address.
        uploadImageList.clear()
        if (order.images.isNullOrEmpty() && (!isOpenImage || (!isCanChange && !isModify))) {
            rcy_image.visibility = View.GONE
        } else {
            rcy_image.visibility = View.VISIBLE
            order.images?.forEach {
                it.path = it.url
                it.localPath = ""
                uploadImageList.add(it)
            }
            uploadImageAdapter?.notifyDataSetChanged()
        }

        // A zero floor amount on a read-only or floor-disabled order is made INVISIBLE, which
        // keeps its space in the layout.
        if (NumberUtil.toDouble(order.floor_amount) == 0.0 && (!isOpenFloor || (!isCanChange && !isModify))) {
            ll_floor.visibility = View.INVISIBLE
        } else {
            ll_floor.visibility = View.VISIBLE
            tv_floor_amount.text = order.floor_amount
        }

        // Multi-account orders copy choose into accountList, moving account_name into name. A
        // single account with an empty or "0" id is treated as the credit account (type "credit").
        // The paid amount is stored as that account's price.
        isMultipleAccount = "1" == order.moreAccountFlag
        if ("1" == order.moreAccountFlag) {
            tv_account_value.text = "多账户"
            //将choose中的account_name转为name
            val accountList = ArrayList<Account>()
            order.choose?.forEach {
                val account = Account()
                account.account_id = it.account_id
                account.name = it.account_name
                account.price = it.price
                accountList.add(account)
            }
            this.accountList = accountList
        } else {
            account.account_id = order.account_id
            if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id) {
                account.name = "赊账"
                account.account_type_id = "credit"
            } else {
                account.name = order.account_name
            }
            account.price = order.paid_amount
            tv_account_value.text = account.name
        }
        tv_account_value.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                if (isCanChange || isModify) ContextCompat.getDrawable(this, R.mipmap.ic_arrow_black_right) else null,
                null)

        // The more menu is hidden in modify mode. Its listener gets this loaded order object.
        toolbar_more.visibility = if (isModify) View.GONE else View.VISIBLE
        toolbar_more.setOnClickListener(MoreMenuClickListener(order, this@PurchaseOrderDetailActivity))
        // The snapshot is taken after the price swap, so later edits to the shared product objects
        // do not change what buildBody compares against.
        orderDetail = CloneObjectUtils.cloneObject(order)
        // Totals, box amount and list visibility are drawn from the freshly filled lists.
        initGoodsView()
    }

    /**
     * The item is priced at suggest_price, and amount is quantity × price. Fixed multi-unit stock
     * is first brought to the smallest unit: stock_package × relation_master, plus
     * stock_first_number × relation_value plus stock_second_number when there are more than two
     * units. For example, 2, 3 and 4 with relation_master 20 and relation_value 5 give 59. It is
     * then converted to the product's unit: level "1" gives 59 / 20 = 2.95 before rounding, the
     * last unit's level keeps 59, and any other level gives 59 / 5.
     */
    fun getSalesOrderGoodItem(good: ProductBean): GoodsItem {
        val item = BeanCopyUtils.createSalesGoodData(good)
        item.price = good.suggest_price
        if (TransformUtil.isFixedMultiUnit(good.is_fixed)) {
            val unitList = good.unit_list
            val lastUnit = unitList[unitList.size - 1]
            var stockValue = NumberUtils.mul(NumberUtils.toDouble(good.stock_package),
                    NumberUtils.toDouble(lastUnit.relation_master))
            if (unitList.size > 2) {
                stockValue += NumberUtils.mul(NumberUtils.toDouble(good.stock_first_number),
                        NumberUtils.toDouble(lastUnit.relation_value))
                stockValue += NumberUtils.toDouble(good.stock_second_number)
            } else {
                stockValue += NumberUtils.toDouble(good.stock_first_number)
            }
            val packageValue = NumberUtils.toStringDecimal(if ("1" == good.unit_level)
                NumberUtil.toDouble(NumberUtils.div(NumberUtils.toDouble(stockValue), NumberUtils.toDouble(lastUnit.relation_master)), UnitUtils.getRoundingPrecision("2"), 1)
            else if (lastUnit.level == good.unit_level)
                NumberUtils.toDouble(stockValue)
            else
                NumberUtils.div(NumberUtils.toDouble(stockValue), NumberUtils.toDouble(lastUnit.relation_value)))
            item.packageValue = packageValue
            val amount = NumberUtils.mul(item.packageValue, NumberUtils.toString(item.price))
            item.amount = NumberUtils.toStringDecimal(amount)
        } else if (TransformUtil.isFixed(good.is_fixed)) {
            item.packageValue = NumberUtils.toStringDecimal(good.stock_package)
            item.weight = NumberUtils.toStringDecimal(good.stock_weight)
            val amount = NumberUtils.mul(item.packageValue, NumberUtils.toString(item.price))
            item.amount = NumberUtils.toStringDecimal(amount)
        } else {
            item.packageValue = NumberUtils.toStringDecimal(good.stock_package)
            item.weight = NumberUtils.toStringDecimal(good.stock_weight)
            val amount = NumberUtils.mul(item.weight, NumberUtils.toString(item.price))
            item.amount = NumberUtils.toStringDecimal(amount)
        }
        return item
    }

    fun print() {
        // Printer type "E" prints through the server. Every other type fetches the print settings
        // first and then prints locally.
        if ("E" == SpUtils.getString("sp_printer_type")) {
            buyXpPrint(purchaseId)
        } else {
            getPrintSet()
        }
    }

    private fun getPrintSet() {
        // The request is bound to the activity's lifetime. A null setting means nothing is
        // printed.
        SystemConfigService.getBuyPrintSet().compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy()).subscribe(object : HttpObserver<BuyPrintSetting?>() {
                    override fun onSucceed(t: BuyPrintSetting?) {
                        if (t == null) return
                        localPrint(t)
                    }
                })
    }

    private fun localPrint(buyPrintSetting: BuyPrintSetting) {
        // Local printing needs Bluetooth on and printer type "B". It prints from the loaded
        // snapshot, so unsaved edits on screen are not printed.
        val string = SpUtils.getString("sp_printer_type")
        if (PrintManyUtils.checkBluetoothEnable(this)) {
            if ("B" == string) {
                val orderDetail = this.orderDetail
                if (orderDetail != null) {
                    PrintManyUtils.printRDPurchaseOrder(this, orderDetail, buyPrintSetting)
                }
            } else {
                ToastUtil.show("不支持的打印类型")
            }
        }
    }

    private fun buyXpPrint(purchaseId: String?) {
        // A second call while a request is pending returns here. onFinish clears the flag so a
        // later print can run.
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        PrintService.buyXpPrint(purchaseId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<Any?>() {
            override fun onSucceed(ob: Any?) {}
            override fun onFinish() {
                cloudPrintFlag = false
            }
        })
    }

    private fun showBoardAddDialog() {
        // The new board is appended with no products and no board_id, which marks it as new in
        // buildBody. initGoodsView makes the board list visible.
        val boardAddDialog = PlateNumberAddDialog()
        boardAddDialog.setRightListener(object : PlateNumberAddDialog.RightListener {
            override fun onClick(plateNumber: String) {
                val agentPlateNumberEntity = AgentPlateNumberEntity()
                agentPlateNumberEntity.board_number = plateNumber
                boardList.add(agentPlateNumberEntity)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
            }
        })
        boardAddDialog.show(supportFragmentManager, "dialog")
    }

    private fun showDeleteBoardDialog(position: Int) {
        // Confirming removes the board with all its products through the adapter. Totals and
        // shares are then recomputed, because the goods total has changed.
        MaterialDialog.Builder(this)
                .title("提示")
                .content("删除此板号，里面的商品也会同时删除，确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        agentOrderGoodPlateAdapter.remove(position)
                        initGoodsView()
                        countShareFee()
                    }
                })
                .show()
    }

    private fun initGoodsView() {
        // Runs after every goods change. It refreshes the box amount when materials are on and
        // shows each list only when it has entries.
        if (isOpenMetarial) {
            countProductBox()
        }
        if (goodsList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
        }
        if (boardList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.VISIBLE
        }

        // With no goods at all, the totals, discount, controls and bottom bar are hidden together.
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_product_total).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_discount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_control_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_product_total).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_discount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_control_view).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }
        count()
    }

    fun countShareFee() {
        // With no products nothing is recomputed, including cost.
        if (getAllProductList().isNullOrEmpty()) {
            return
        }

        // The share pool is the extra charges, the deductions, or both, depending on the two share
        // toggles. With both toggles off the pool is 0, and every share becomes 0 or is corrected
        // to 0 below.
        var food_total_amount = 0.0
        if (isOpenShareFeeExtraCharge) {
            food_total_amount += getTotalExtraChargeAmount()
        }
        if (isOpenShareFeeCharge) {
            food_total_amount += getTotalChargeAmount()
        }

        // Type "0" splits the pool by amount after discount. Each product's own discount part is
        // amount / goods total × discount, and its share is pool × (amount − part) / (goods total
        // − discount). For example, amounts 100 and 300 with discount 40 and pool 20 give parts 10
        // and 30, net amounts 90 and 270, and shares 5 and 15.
        if ("0" == PurchaseSettingsUtils.getShareCostType()) {//金额分摊
            val totalAmount = getGoodsTotalAmount() - NumberUtils.toDouble(discountPrice)
            getAllProductList().forEach {
                val percent = if (getGoodsTotalAmount() == 0.0) {
                    0.0
                } else {
                    NumberUtils.mul(NumberUtils.div(NumberUtils.toString(it.amount), getGoodsTotalAmount()),
                            NumberUtils.toString(discountPrice))
                }
                val amountAfterDiscount = NumberUtils.sub(NumberUtils.toString(it.amount), percent)
                // A net total of exactly 0 sets every share to "0", which avoids a division by
                // zero.
                if (totalAmount == 0.0) {
                    it.share_fee = "0"
                } else {
                    it.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(food_total_amount, NumberUtils.div(amountAfterDiscount, totalAmount)))
                }
            }
        } else if ("1" == PurchaseSettingsUtils.getShareCostType()) {//费用分摊
            // Type "1" splits the pool by share_ratio weight. For example, ratios 1 and 3 with
            // pool 20 give 5 and 15. When the ratios add to 0, every share becomes "0". Any other
            // type leaves the shares as they were.
            var share_ratio_cnt = 0.0
            getAllProductList().forEach {
                share_ratio_cnt += NumberUtils.toDouble(it.share_ratio)
            }

            getAllProductList().forEach {
                if (share_ratio_cnt == 0.0) {
                    it.share_fee = "0"
                } else {
                    it.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(food_total_amount, NumberUtils.div(NumberUtils.toString(it.share_ratio), share_ratio_cnt)))
                }
            }
        }

        // The rounded shares may not add up to the pool. The difference goes to the last product,
        // which is the last loose good, or the last board good when there are no loose goods. For
        // example, if a pool of 10 rounds to 3.33 three times, the last becomes 3.34.
        var sum = 0.0
        getAllProductList().forEach {
            sum += NumberUtils.toDouble(it.share_fee)
        }
        if (sum > food_total_amount) {
            getAllProductList()[getAllProductList().size - 1].share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(getAllProductList()[getAllProductList().size - 1].share_fee) - (sum - food_total_amount))
        } else if (sum < food_total_amount) {
            getAllProductList()[getAllProductList().size - 1].share_fee = NumberUtils.toStringDecimal(food_total_amount - sum + NumberUtils.toDouble(getAllProductList()[getAllProductList().size - 1].share_fee))
        }

        // Cost depends on the new shares, so it must be recomputed after them. The product objects
        // were changed in place, so both adapters are refreshed.
        calCostAmount()

        agentOrderGoodPlateAdapter.notifyDataSetChanged()
        purchaseOrderGoodAdapter.notifyDataSetChanged()

    }

    private fun calCostAmount() {
        // The discount is spread by each product's amount without commission, as computed by
        // GoodUtil. A zero base gives each product 0.
        val goodsTotalPriceNoCommission = GoodUtil.getGoodsTotalPriceNoCommission(getAllProductList())
        //先计算每个商品的折扣分摊
        getAllProductList().forEach {
            val percent = if (goodsTotalPriceNoCommission == 0.0) 0.0 else NumberUtils.mul(NumberUtils.div(GoodUtil.getGoodAmountNoCommission(it), goodsTotalPriceNoCommission), NumberUtils.toString(discountPrice))
            it.discount_value = NumberUtils.toStringDecimal(percent)
        }

        //判断有没有差价，如果有，则加在最后一个上
        var sum_discount = 0.0
        getAllProductList().forEach {
            sum_discount += NumberUtils.toDouble(it.discount_value)
        }
        if (sum_discount > NumberUtils.toDouble(discountPrice)) {
            getAllProductList()[getAllProductList().size - 1].discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(getAllProductList()[getAllProductList().size - 1].discount_value) - (sum_discount - NumberUtils.toDouble(discountPrice)))
        } else if (sum_discount < NumberUtils.toDouble(discountPrice)) {
            getAllProductList()[getAllProductList().size - 1].discount_value =
                    NumberUtils.toStringDecimal(NumberUtils.toDouble(discountPrice) - sum_discount + NumberUtils.toDouble(getAllProductList()[getAllProductList().size - 1].discount_value))
        }

        // total_cost_amount is amount + share_fee, and cost is that minus discount_value, divided
        // by the package count for fixed goods or by net weight for the rest. For example, amount
        // 100, share 5, discount 10 and 5 packages give total 105, cost 95 and 19 per package. A
        // zero quantity sets cost_price to "0".
        getAllProductList().forEach {
            val total_cost_amount = NumberUtils.toDouble(it.amount) + NumberUtils.toDouble(it.share_fee)
            it.total_cost_amount = NumberUtils.toStringDecimal(total_cost_amount)
            val costAmount =
                    NumberUtils.sub(total_cost_amount, NumberUtils.toString(it.discount_value))
            //成本按照单位计算
            val number = if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                NumberUtils.toString(it.package_)
            } else if (TransformUtil.isFixed(it.is_fixed)) {
                NumberUtils.toString(it.package_)
            } else {
                NumberUtils.toStringDecimal(it.netWeightWithUnit)
            }
            if (NumberUtils.toDouble(number) == 0.0) {
                it.cost_price = "0"
            } else {
                it.cost_price = UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed), NumberUtils.toString(NumberUtils.div(costAmount, number)))
            }
        }
    }

    private fun countProductBox() {
        // The box amount is issued minus returned. For example, 30 issued and 10 returned show ¥
        // 20.
        val amount: Double = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
        findViewById<TextView>(R.id.tv_plastic_box_amount).text = "¥ ${NumberUtil.toStringDecimal(amount)}"
    }

    internal fun count() {
        // The goods total is shown after the discount, with two decimals. The grand total uses the
        // floor amount read from the floor TextView.
        findViewById<TextView>(R.id.tv_product_total_amount).text = String.format("¥%s", NumberUtil.toString(getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice), 2))
        findViewById<TextView>(R.id.tv_extra_charge_amount).text = "¥" + NumberUtil.toStringDecimal(getTotalExtraChargeAmount())
        findViewById<TextView>(R.id.tv_charge_amount).text = "¥" + NumberUtil.toStringDecimal(getTotalChargeAmount())
        findViewById<TextView>(R.id.tv_total_amount).text = NumberUtil.toStringDecimal(getTotalAmount(NumberUtil.toDouble(findViewById<TextView>(R.id.tv_floor_amount))))
    }

    internal fun getTotalAmount(floorAmount: Double): Double {
        // Order total = goods − discount + issued boxes − returned boxes + extra charges − floor.
        // For example, 500 − 20 + 30 − 10 + 15 − 5 = 510. Deductions do not enter this sum.
        return getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice) + getBoxListAmount() -
                getRetreatBoxListAmount() + getTotalExtraChargeAmount() - floorAmount
    }

    internal fun getAllProductList(): ArrayList<ProductBean> {
        // Builds a new list on each call, with board products first (in board order) and loose
        // goods last. The elements are the same product objects, so writing a field through this
        // list changes the real goods.
        return ArrayList<ProductBean>().also { list ->
            boardList.forEach {
                list.addAll(it.product)
            }
            list.addAll(goodsList)
        }
    }

    private fun showGoodEditDialog(goodsItem: ProductBean?, parentPosition: Int, position: Int, goodsSelectedListExclude: List<ProductBean> = ArrayList<ProductBean>()) {
        // The positions are saved for the buy_modify_delete event, which removes the product only
        // after the server answers.
        initParentPlatePosition = parentPosition
        initSonPlatePosition = position

        PurchaseGoodEditDialog().showDialogForPurchase(this, goodsItem, isBatchOn, isCanEditAmount, true, isModify, isOpenShareFeeCharge || isOpenShareFeeExtraCharge, isBatchOn, goodsSelectedListExclude)
            .setOnClickListener_2(object : PurchaseGoodEditDialog.OnClickListener {
                override fun onConfirm(count: String, weight: String, tare: String, price: String, commission: String, suggestPrice: String, sourceCode: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, shareFee: String, isSourceChange: String?, isPackageChange: String?, isWeightChange: String?, isTareChange: String?, isCommissionChange: String?, isPriceChange: String?, isSuggestPriceChange: String?, isAmountChange: String?) {
                    // Only the amount changed: the share fee is recalculated for all goods
                    val isNeedCount = NumberUtils.toDouble(amount) != NumberUtils.toDouble(goodsItem?.amount) && NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(goodsItem?.share_fee)
                    goodsItem?.apply {
                        this.package_ = count
                        this.weight = weight
                        this.tare = tare
                        this.price = price
                        this.buy_commission = commission
                        this.suggest_price = suggestPrice
                        this.source_code = sourceCode
                        this.amount = amount
                        // Unit id, level and name are copied only for fixed multi-unit goods.
                        // Other goods keep their unit.
                        if (TransformUtil.isFixedMultiUnit(is_fixed)) {
                            this.unit_id = unitId
                            this.unit_level = unitLevel
                            this.unit_name = unitName
                        }
                        // A changed amount with an untouched share spreads the pool again over all
                        // goods. Otherwise the typed share is kept and only the costs are
                        // recomputed.
                        if (isNeedCount) {
                            countShareFee()
                        } else {
                            this.share_fee = shareFee
                            calCostAmount()
                        }
                        // In modify mode the dialog's per-field change flags are stored on the
                        // product. buildBody reads them to decide which original values go into
                        // the change log.
                        if (this@PurchaseOrderDetailActivity.isModify) {
                            this.isSourceChange = isSourceChange
                            this.isPackageChange = isPackageChange
                            this.isWeightChange = isWeightChange
                            this.isTareChange = isTareChange
                            this.isCommissionChange = isCommissionChange
                            this.isPriceChange = isPriceChange
                            this.isSuggestPriceChange = isSuggestPriceChange
                            this.isAmountChange = isAmountChange
                        }
                        if (parentPosition != -1) {
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            purchaseOrderGoodAdapter.notifyDataSetChanged()
                        }
                        initGoodsView()
                    }

                }
                override fun onDelete() {
                    // In modify mode, a product already saved (one with an id) is deleted through
                    // the server first, and the list changes only in the buy_modify_delete event.
                    // New products are removed at once, and then totals and shares are recomputed.
                    if (isModify && goodsItem?.id?.isNotEmpty() == true) {
                        buyController.buyModifyDelete(purchaseId, goodsItem?.product_id, goodsItem?.board_id)
                    } else {
                        if (parentPosition != -1) {
                            boardList[parentPosition].product.removeAt(position)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            purchaseOrderGoodAdapter.remove(position)
                        }
                        initGoodsView()
                        countShareFee()
                    }
                }
            }).show()
    }

    fun onEventMainThread(event: PurchasePlasticBoxEvent) {
        // The server list is cloned twice, so the issued and returned halves of the dialog edit
        // separate objects.
        if (event.type == R.string.buy_metarial_usual_list || this.javaClass.name == PurchaseOrderDetailActivity::class.java.name) {
            val plasticBoxes = ArrayList<Box>()
            plasticBoxes.clear()
            val returnBoxList = ArrayList<Box>()
            returnBoxList.clear()
            event.data?.list?.let {
                plasticBoxes.addAll(CloneObjectUtils.cloneObject(it))
                returnBoxList.addAll(CloneObjectUtils.cloneObject(it))
            }

            // Each catalogue box takes its count and deposit from the issued box with the same
            // metarial_id. Boxes not yet on the order keep the catalogue values.
            for (i in plasticBoxes) {
                for (j in 0 until box_list.size) {
                    if (box_list[j].metarial_id == i.metarial_id) {
                        i.count = box_list[j].count
                        i.deposit = box_list[j].deposit
                        break
                    }
                }
            }

            // Returned boxes are filled the same way, from retreatBoxList.
            for (i in returnBoxList) {
                for (j in 0 until retreatBoxList.size) {
                    if (retreatBoxList[j].metarial_id == i.metarial_id) {
                        i.count = retreatBoxList[j].count
                        i.deposit = retreatBoxList[j].deposit
                        break
                    }
                }
            }
            showBoxDialog(plasticBoxes, returnBoxList)
        }
    }

    private fun showBoxDialog(plasticBoxes: MutableList<out Box>, returnBoxList: ArrayList<Box>) {
        // On confirm both box lists are replaced with what the dialog returns, then the box amount
        // and the totals are redrawn. Shares are not recomputed, because boxes are not in the
        // share pool.
        val dialog = PurchaseBoxDialog()
        dialog.createDialog(this, plasticBoxes, returnBoxList).show()
        dialog.onClickListener = object : PurchaseBoxDialog.OnClickListener {
            override fun onConfirm(list: List<out Box>, retreatBoxList: List<out Box>) {
                this@PurchaseOrderDetailActivity.box_list.clear()
                this@PurchaseOrderDetailActivity.box_list.addAll(list)
                this@PurchaseOrderDetailActivity.retreatBoxList.clear()
                this@PurchaseOrderDetailActivity.retreatBoxList.addAll(retreatBoxList)
                countProductBox()
                count()
            }
        }
    }

    fun onEventMainThread(event: PurchaseAccountEvent) {
        if (event.type == R.string.buy_account_usual_list || this.javaClass.name == PurchaseOrderDetailActivity::class.java.name) {
            // A credit entry (empty id, type "credit") is put at the head of the received list
            // before anything else is checked.
            val item = Account("", "赊账")
            item.account_type_id = "credit"

            val data = event.data as ArrayList<Account>
            data.add(0, item)

            val data1 = event.data
            // Editable screens use the account picker activity instead, so from here on only the
            // read-only summary dialog is built.
            if (data1 == null || isCanChange or isModify) return

            val localList = ArrayList<Account>()
            // A single credit account shows one row at price "0". Multi-account shows the stored
            // accounts that appear in the received list, taking their type and name from it. A
            // single account shows the matching id with the stored name and price.
            if (isMultipleAccount == false && account.account_type_id == "credit") {
                val selectItem = Account()
                selectItem.name = account.name
                selectItem.account_type_id = "credit"
                selectItem.price = "0"
                localList.add(selectItem)
            } else {
                for (i in data1) {
                    if (isMultipleAccount == true) {
                        accountList?.forEach { item ->
                            if (i.account_id == item.account_id) {
                                item.account_type_id = i.account_type_id
                                item.name = i.name
                                localList.add(item)
                            }
                        }
                    } else {
                        val selectItem = Account()
                        if (i.account_id == account.account_id) {
                            selectItem.name = account.name
                            selectItem.account_type_id = i.account_type_id
                            selectItem.price = account.price
                            localList.add(selectItem)
                        }
                    }
                }
            }

            // The dialog shows the order total, which includes the floor amount read from the
            // screen.
            PurchaseAccountDialog().createDialog(this, localList, NumberUtil.toStringDecimal(getTotalAmount(NumberUtil.toDouble(findViewById<TextView>(R.id.tv_floor_amount)))))
                .show()
        }
    }

    internal fun checkData(state: String): Boolean {
        // Checks run in order and the first failure shows its toast and returns false: supplier,
        // then warehouse, date and at least one product.
        return when {
            TextUtils.isEmpty(supplier?.supplier_id) -> {
                ToastUtils.showShort("请选择供应商")
                false
            }
            TextUtils.isEmpty(warehouse?.warehouse_id) -> {
                ToastUtils.showShort("请选择仓库")
                false
            }
            TextUtils.isEmpty(findViewById<TextView>(R.id.tv_date).text) -> {
                ToastUtils.showShort("请选择业务日期")
                false
            }
            (goodsList.isEmpty() && boardList.isEmpty()) ->  {
                ToastUtils.showShort("请添加商品")
                false
            }
            else -> {
                // Every board number must pass RegularUtils.isInputLimit and every board must hold
                // products. After that, a batch order must have a batch number.
                for (i in 0 until boardList.size) {
                    if (!RegularUtils.isInputLimit(boardList[i].board_number)) {
                        ToastUtils.showShort("板号只允许输入中文、字母或阿拉伯数字")
                        return false
                    }
                    if (boardList[i].product.isNullOrEmpty()) {
                        ToastUtils.showShort("请添加板号下对应的商品")
                        return false
                    }
                }

                if (isBatchOn && TextUtils.isEmpty(findViewById<EditText>(R.id.et_batch_number).text)) {
                    ToastUtils.showShort("请输入批次号")
                    return false
                }
                true
            }
        }
    }

    private fun hasPackageZeroGood(): String {
        // Collects the names of calibration goods whose package count is 0, comma-joined. An empty
        // string means there are none.
        return StringBuilder().apply {
            getAllProductList().forEachIndexed { index, bean ->
                if (TransformUtil.isCalibration(bean.is_fixed) && NumberUtils.toDouble(bean.package_) == 0.0) {
                    append(bean.name)
                    if (index < getAllProductList().size - 1) append(",")
                }
            }
        }.toString()
    }

    /**
     * 对话框提示
     */
    private fun showTipDialog(content: String, state: String, isModifySave: Boolean) {
        // On confirm, mSubmitFlag blocks a second request. A modify save always sends state "0",
        // and a normal submit sends the given state. The flag is cleared by the result or failure
        // event.
        val dialog = ConfirmCommonDialog.newInstance(17, "${content}商品数量为0，开单后为无库存商品")
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                if (mSubmitFlag) {
                    return
                }
                mSubmitFlag = true
                if (isModifySave) {
                    buyController.modifyBuyDetail(buildBody("0"))
                } else {
                    buyController.submitPurchaseOrder(buildBody(state))
                }

            }
        })
        val manager = supportFragmentManager


        dialog.show(manager, "commonDialog")
    }

    /**
     * 构造要提交的参数
     */
    internal fun buildBody(state: String): PurchaseOrderBody {
        val body = PurchaseOrderBody()
        body.buy_id = purchaseId
        body.warehouse_id = warehouse?.getWarehouse_id()

        body.supplier_id = supplier?.supplier_id
        val et_car_number = findViewById<EditText>(R.id.et_car_number)
        body.car_number = et_car_number.text.toString()
        val et_container_no = findViewById<EditText>(R.id.et_container_no)
        body.container_no = et_container_no.text.toString()
        body.buy_user_id = employee?.user_id
        //是否多个账户结算
        body.moreAccountFlag = if (isMultipleAccount) "1" else "0"

        // In multi-account mode only each account's id and price are sent in choose, and
        // paid_amount is the sum of those prices. For example, 100 and 50.5 give 150.5.
        if (isMultipleAccount) {

            val tempAccountList: ArrayList<Account> = ArrayList<Account>()
            accountList?.let {
                for (account in it) {
                    val tempAccount = Account()
                    tempAccount.accountId = account.account_id
                    tempAccount.price = account.price
                    tempAccountList.add(tempAccount)
                }
            }
            body.choose = tempAccountList

            var account_paid_amount = 0.0

            tempAccountList.forEach {
                account_paid_amount += NumberUtil.add(it.price)
            }

            body.paid_amount = NumberUtil.toStringDecimal(account_paid_amount)
        } else {
            // A single account that is empty, "0" or of type credit pays 0. Any other account is
            // taken to pay the whole order total, floor included.
            body.account_id = account.account_id

            if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id || account.account_type_id=="credit") {
                body.paid_amount = "0"
            } else {

                val tv_floor_amount = NumberUtil.toDouble(findViewById<TextView>(R.id.tv_floor_amount))
                body.paid_amount = com.solsarex.saas.util.NumberUtils.toStringDecimal(getTotalAmount(tv_floor_amount))

            }
        }
        val et_note = findViewById<EditText>(R.id.et_note)
        body.note = et_note.text.toString()
        // A modified order keeps the is_can_edit_amount value it was loaded with. A new submission
        // takes it from the system setting.
        if (isModify) {
            body.is_can_edit_amount = orderDetail?.is_can_edit_amount
        } else {
            //采购入库 是否可编辑成交金额
            body.is_can_edit_amount = SystemSetting.getIsCanEditAmount()
        }
        //状态
        body.state = state
        val tv_date = findViewById<TextView>(R.id.tv_date)
        body.tdate = tv_date.text.toString()
        //优惠金额
        if (NumberUtil.toDouble(discountPrice) > 0) {
            body.discount_type = "1"
            body.discount_value = discountPrice
        } else {
            body.discount_type = "0"
            body.discount_value = "0"
        }

        val tv_floor_amount = findViewById<TextView>(R.id.tv_floor_amount)
        //零头
        body.floor_amount = tv_floor_amount.text.toString()
        //采购单图片信息
        if (!uploadImageList.isEmpty()) {
            val tempList = ArrayList<UploadImageEntity>()
            tempList.clear()
            for (imageEntity in uploadImageList) {
                if (!TextUtils.isEmpty(imageEntity.filename)) {
                    tempList.add(imageEntity)
                }
            }
            body.images = tempList
        }


        // Boards are flagged as open when the loaded order had them, or when the board setting is
        // on for a batch order.
        body.is_open_board = if ("1" == orderDetail?.is_open_board || SystemSetting.isOpenBoard() and isBatchOn) "1" else "0"

        // Each board is sent with its id (null for new boards), its number and its goods, each
        // converted by initGoodParams.
        if (!boardList.isEmpty()) {
            val boardParams = ArrayList<PurchasePlateNumberParams>()
            for (boardEntity: AgentPlateNumberEntity in boardList) {
                val plateParams = PurchasePlateNumberParams()
                plateParams.board_id = boardEntity.board_id
                plateParams.board_number = boardEntity.board_number

                var plateProductParams = ArrayList<PurchaseGoodItemParams>()
                boardEntity.product.forEach { plateProductParams.add(initGoodParams(it)) }
                plateParams.product = plateProductParams

                boardParams.add(plateParams)

            }
            body.board_list = boardParams
        }

        /**
         * 商品信息
         */
        if (!goodsList.isEmpty()) {
            val goodParams = ArrayList<PurchaseGoodItemParams>()
            goodsList.forEach { goodParams.add(initGoodParams(it)) }

            body.products = goodParams
        }
        // Issued boxes with a count above 0 become basket_count rows. Returned boxes are merged
        // into the row with the same metarial_id as return_count, or added as their own row. For
        // example, issued A×5 and returned A×2 and B×1 give [A basket 5 return 2, B return 1].
        val tempBoxList = ArrayList<Box>()
        for (boxInfo in box_list) {
            if (NumberUtil.toDouble(boxInfo.count) > 0) {
                val boxEntity = Box()
                boxEntity.metarial_id = boxInfo.metarial_id
                boxEntity.deposit = boxInfo.deposit
                boxEntity.name = boxInfo.name
                boxEntity.basket_count = boxInfo.count
                tempBoxList.add(boxEntity)
            }
        }
        for (boxInfo in retreatBoxList) {
            //已有箱子时把退回数量合并到相同箱子上，否则单独加入
            if (tempBoxList.isEmpty() || tempBoxList.size <= 0) {
                if (NumberUtil.toDouble(boxInfo.count) > 0) {
                    val boxEntity = Box()
                    boxEntity.metarial_id = boxInfo.metarial_id
                    boxEntity.deposit = boxInfo.deposit
                    boxEntity.name = boxInfo.name
                    boxEntity.return_count = boxInfo.count
                    tempBoxList.add(boxEntity)
                }
                continue
            }
            var isMatch = false
            for (index in tempBoxList.indices) {
                if (boxInfo.metarial_id == tempBoxList[index].metarial_id) {
                    tempBoxList[index].return_count = boxInfo.count
                    isMatch = true
                    break
                }
            }
            if (!isMatch) {
                val boxEntity = Box()
                boxEntity.metarial_id = boxInfo.metarial_id
                boxEntity.deposit = boxInfo.deposit
                boxEntity.name = boxInfo.name
                boxEntity.return_count = boxInfo.count
                tempBoxList.add(boxEntity)
            }


        }
        //箱子数据集合
        if (tempBoxList.isNotEmpty()) {
            body.metarials = tempBoxList
        }
        //其他费用数据集合
        if (!chargeList.isEmpty()) {
            body.otherAmount = chargeList
        }
        if (!extraChargeList.isEmpty()) {
            body.buy_others = extraChargeList
        }
        if (isBatchOn) {
            val et_batch_number = findViewById<EditText>(R.id.et_batch_number)
            // All whitespace is removed from the batch number, not only at the ends.
            body.batch_number = et_batch_number.text.replace(Regex("\\s"), "")
        }

        body.is_share_cost = if (isOpenShareFeeExtraCharge) "1" else "0"
        body.is_share_cost_buy = if (isOpenShareFeeCharge) "1" else "0"

        // Modify mode writes a readable change log of original values into modify_order_content. A
        // loose good counts as deleted when no current good has its id, as added when it has no
        // id, and as edited when its dialog flag is "1" and the value differs.
        if (isModify) {//判断为修改采购单
            val sb = StringBuilder()
            //删除商品
            val deleteNameSet = ArrayList<String>()
            orderDetail?.products?.forEach { buyItem ->
                var isExisted = false
                goodsList.forEach { item ->
                    if (!item.id.isNullOrEmpty() && buyItem.id == item.id) {
                        isExisted = true
                    }
                }
                if (!isExisted) {
                    val deleteName = buyItem.name ?: ""
                    deleteNameSet.add(deleteName)
                }
            }
            if (deleteNameSet.isNotEmpty()) {
                sb.append("删除商品")
            }
            for (index in deleteNameSet.indices) {
                sb.append(String.format("【%s】", deleteNameSet[index]))
                if (index != deleteNameSet.size - 1) {
                    sb.append("，")
                } else {
                    sb.append(";")
                }
            }
            //新增商品
            val addNameSet = ArrayList<String>()
            val editModel = ArrayList<ProductBean>()
            goodsList.forEach { item ->
                if (item.id.isNullOrEmpty()) {
                    val addName = item.name ?: ""
                    addNameSet.add(addName)
                } else {
                    editModel.add(item)
                }
            }
            if (addNameSet.isNotEmpty()) {
                sb.append("新增商品")
            }
            for (index in addNameSet.indices) {
                sb.append(String.format("【%s】", addNameSet[index]))
                if (index != addNameSet.size - 1) {
                    sb.append("、")
                } else {
                    sb.append(";")
                }
            }
            //修改商品
            if (editModel.isNotEmpty()) {
                val sb2Set = ArrayList<String>()
                editModel.forEach { editModelItem ->
                    orderDetail?.products?.forEach { buyItem ->

                        val sb2 = StringBuilder()
                        if (editModelItem.id == buyItem.id) {

                            // Multi-unit goods label quantities with their unit name, and the
                            // others with the fixed piece unit. Old and new prices of bulk and
                            // other weighed goods pass through UnitUtils2.getPriceWithUnit.
                            val productUnit: String
                            val oldPriceStr: String
                            val priceStr: String

                            //固定商品非多重单位且不为零头
                            if (TransformUtil.isFixedMultiUnit(editModelItem.is_fixed)) {
                                productUnit = editModelItem.unit_name
                                oldPriceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.before_price)
                                priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.suggest_price)
                            } else {
                                productUnit = "件"
                                if (TransformUtil.isBulk(editModelItem.is_fixed)) {
                                    val tempWeightUnit = SystemSetting.getWeightUnit()
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, buyItem.before_price))
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, buyItem.suggest_price))
                                } else if (TransformUtil.isFixed(editModelItem.is_fixed)) {
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.before_price)
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.suggest_price)
                                } else {
                                    val tempWeightUnit = SystemSetting.getWeightUnit()
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, buyItem.before_price))
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, buyItem.suggest_price))
                                }
                            }

                            if ("1" == editModelItem.isSourceChange) {
                                if (!TextUtils.equals(editModelItem.source_code, buyItem.source_code)) {
                                    sb2.append("溯源码：")
                                    sb2.append(String.format("%s", buyItem.source_code))
                                }
                            }
                            if ("1" == editModelItem.isPackageChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.package_) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.package_)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("数量：")
                                    sb2.append(String.format("%s%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.package_), productUnit))
                                }
                            }
                            if ("1" == editModelItem.isWeightChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.weight) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.weight)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("重量：")
                                    sb2.append(String.format("%s%s", com.solsarex.saas.util.NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(buyItem.weight)), SystemSetting.getWeightUnit()))
                                }
                            }
                            if ("1" == editModelItem.isTareChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.tare) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.tare)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("去皮：")
                                    sb2.append(String.format("%s%s", com.solsarex.saas.util.NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(buyItem.tare)), SystemSetting.getWeightUnit()))
                                }
                            }
                            if ("1" == editModelItem.isPriceChange) {
                                // The current price is compared with the snapshot's before_price,
                                // the value the detail handler showed as price.
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.price) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.before_price)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("采购单价：")
                                    sb2.append(String.format("%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(oldPriceStr)))
                                }
                            }
                            if ("1" == editModelItem.isCommissionChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.buy_commission) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.buy_commission)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("采购佣金：")
                                    sb2.append(String.format("%s元/%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.buy_commission), productUnit))
                                }
                            }
                            if ("1" == editModelItem.isSuggestPriceChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.suggest_price) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.suggest_price)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("销售指导价：")
                                    sb2.append(String.format("%s元", com.solsarex.saas.util.NumberUtils.toStringDecimal(priceStr)))
                                }
                            }
                            if ("1" == editModelItem.isAmountChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(editModelItem.amount) != com.solsarex.saas.util.NumberUtils.toDouble(buyItem.amount)) {
                                    if (sb2.isNotEmpty()) {
                                        sb2.append(",")
                                    }
                                    sb2.append("小计：")
                                    sb2.append(String.format("%s元", com.solsarex.saas.util.NumberUtils.toStringDecimal(buyItem.amount)))
                                }
                            }
                            // Only goods with at least one logged field get a "modified" entry.
                            // All such entries are appended after the deleted and added goods.
                            if (sb2.isNotEmpty()) {
                                sb2Set.add(String.format("修改商品【%s】，原数据：%s;", buyItem.name, sb2))
                            }
                        }
                    }
                }
                if (sb2Set.isNotEmpty()) {
                    for (item in sb2Set) {
                        sb.append(item)
                    }
                }
            }

            //板号商品
            val mAllNewLists = ArrayList<AgentPlateNumberEntity>()
            val oldProductList = ArrayList<ProductBean>()
            val productList = ArrayList<ProductBean>()
            val boardNumberModifyList = ArrayList<String>()

            //新增数据
            boardList.forEach {
                val tempData = AgentPlateNumberEntity()

                val goodItemList = ArrayList<ProductBean>()
                for (goodItem in it.product) {
                    if (goodItem.id.isNullOrEmpty()) {
                        goodItemList.add(goodItem)
                    } else {
                        productList.add(goodItem)
                    }
                }
                tempData.product = goodItemList
                tempData.board_id = it.board_id
                tempData.board_number = it.board_number
                mAllNewLists.add(tempData)
            }
            //修改和删除数据

            orderDetail?.board_list?.let {

                // For each board in the snapshot, the matching new-goods entry takes the original
                // board number, so the log names the board as it was. A board that still exists
                // logs its removed goods and a rename. A board that is gone logs its number with
                // all its goods.
                for (orderBoardItem in it) {
                    for (boardListItem in mAllNewLists) {
                        if (orderBoardItem.board_id == boardListItem.board_id) {
                            boardListItem.board_number = orderBoardItem.board_number
                        }
                    }

                    orderBoardItem.product.forEach {
                        it.board_number = orderBoardItem.board_number
                    }

                    oldProductList.addAll(orderBoardItem.product)

                    var newComeAgainEquals: AgentPlateNumberEntity? = null

                    for (boardListItem in boardList) {
                        if (orderBoardItem.board_id == boardListItem.board_id) {
                            newComeAgainEquals = boardListItem
                            break
                        }
                    }

                    if (null != newComeAgainEquals) {
                        //原板中已被删除的商品
                        val oldGoodList = ArrayList<String>()
                        for (oldGoodsItem in orderBoardItem.product) {
                            var isExisted = false
                            for (newBoardGoodItem in newComeAgainEquals.product) {
                                if (!newBoardGoodItem.id.isNullOrEmpty() && oldGoodsItem.id == newBoardGoodItem.id) isExisted = true
                            }
                            if (!isExisted) {
                                val delName = oldGoodsItem.name ?: ""
                                oldGoodList.add(delName)
                            }
                        }
                        if (oldGoodList.isNotEmpty()) {
                            sb.append("删除板号商品【" + orderBoardItem.board_number + "】")
                            for (index in oldGoodList.indices) {
                                if (index == 0) {
                                    sb.append("【")
                                }
                                sb.append(oldGoodList[index])
                                if (index == oldGoodList.size - 1) {
                                    sb.append("】;")
                                } else {
                                    sb.append("、")
                                }
                            }
                        }

                        //查询出被修改的板号列表
                        if (orderBoardItem.board_number != newComeAgainEquals.board_number) {
                            boardNumberModifyList.add(String.format("修改板号【%s】，原数据：板号:%s;", newComeAgainEquals.board_number, orderBoardItem.board_number))
                        }
                    } else {
                        sb.append(String.format("删除板号【%s】", orderBoardItem.board_number))
                        for (index in orderBoardItem.product.indices) {
                            if (index == 0) {
                                sb.append("【")
                            }
                            sb.append(orderBoardItem.product[index].name)
                            if (index == orderBoardItem.product.size - 1) {
                                sb.append("】;")
                            } else {
                                sb.append("、")
                            }
                        }
                    }
                }
            }


            // Writes one "new goods" entry per board that gained goods. Boards without new goods
            // add nothing.
            for (boardListItem in mAllNewLists) {
                for (index in 0 until boardListItem.product.size) {
                    val goodsItem = boardListItem.product[index]
                    if (index == 0) {
                        sb.append("新增板号商品【" + boardListItem.board_number + "】【")
                    }
                    sb.append(goodsItem.name)
                    if (index == boardListItem.product.size - 1) {
                        sb.append("】;")
                    } else {
                        sb.append("、")
                    }
                }
            }

            //修改板号
            if (boardNumberModifyList.isNotEmpty()) {
                for (index in boardNumberModifyList.indices) {
                    sb.append(boardNumberModifyList[index])
                }
            }

            //修改板号商品
            if (productList.isNotEmpty()) {
                // Board goods are matched to the snapshot by id and logged field by field, using
                // the same rules as loose goods. Each entry also names the original board number.
                val model = ArrayList<String>()
                for (productItem in productList) {
                    oldProductList.forEach { originBoardProductItem ->
                        var tempBuilder = StringBuilder()
                        if (productItem.id == originBoardProductItem.id) {

                            val productUnit: String
                            val oldPriceStr: String
                            val priceStr: String

                            //固定商品非多重单位且不为零头
                            if (TransformUtil.isFixedMultiUnit(productItem.is_fixed)) {
                                productUnit = productItem.unit_name
                                oldPriceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.before_price)
                                priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.suggest_price)
                            } else {
                                productUnit = "件"
                                if (TransformUtil.isBulk(productItem.is_fixed)) {
                                    val tempWeightUnit = SystemSetting.getWeightUnit()
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, originBoardProductItem.before_price))
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, originBoardProductItem.suggest_price))
                                } else if (TransformUtil.isFixed(productItem.is_fixed)) {
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.before_price)
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.suggest_price)
                                } else {
                                    val tempWeightUnit = SystemSetting.getWeightUnit()
                                    oldPriceStr = com.solsarex.saas.util.NumberUtils.subZeroAndDot(UnitUtils2.getPriceWithUnit(false, originBoardProductItem.before_price))
                                    priceStr = com.solsarex.saas.util.NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(false, originBoardProductItem.suggest_price))
                                }
                            }

                            if ("1" == productItem.isSourceChange) {
                                if (!TextUtils.equals(productItem?.source_code, originBoardProductItem.source_code)) {
                                    tempBuilder.append("溯源码：")
                                    tempBuilder.append(String.format("%s", originBoardProductItem.source_code))
                                }
                            }

                            if ("1" == productItem.isPackageChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.package_) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.package_)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("数量：")
                                    tempBuilder.append(String.format("%s%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.package_), productUnit))
                                }
                            }
                            if ("1" == productItem.isWeightChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.weight) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.weight)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("重量：")
                                    tempBuilder.append(String.format("%s%s", com.solsarex.saas.util.NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(originBoardProductItem.weight)), SystemSetting.getWeightUnit()))
                                }
                            }
                            if ("1" == productItem.isTareChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.tare) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.tare)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("去皮：")
                                    tempBuilder.append(String.format("%s%s", com.solsarex.saas.util.NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(originBoardProductItem.tare)), SystemSetting.getWeightUnit()))
                                }
                            }
                            if ("1" == productItem.isPriceChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.price) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.before_price)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("采购单价：")
                                    tempBuilder.append(String.format("%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(oldPriceStr)))
                                }
                            }
                            if ("1" == productItem.isCommissionChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.buy_commission) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.buy_commission)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("采购佣金：")
                                    tempBuilder.append(String.format("%s元/%s", com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.buy_commission), productUnit))
                                }
                            }
                            if ("1" == productItem.isSuggestPriceChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.suggest_price) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.suggest_price)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("销售指导价：")
                                    tempBuilder.append(String.format("%s元", com.solsarex.saas.util.NumberUtils.toStringDecimal(priceStr)))
                                }
                            }
                            if ("1" == productItem.isAmountChange) {
                                if (com.solsarex.saas.util.NumberUtils.toDouble(productItem.amount) != com.solsarex.saas.util.NumberUtils.toDouble(originBoardProductItem.amount)) {
                                    if (0 < tempBuilder.length) {
                                        tempBuilder.append(",")
                                    }
                                    tempBuilder.append("小计：")
                                    tempBuilder.append(String.format("%s元", com.solsarex.saas.util.NumberUtils.toStringDecimal(originBoardProductItem.amount)))
                                }
                            }

                            if (0 < tempBuilder.length) {
                                model.add(String.format("修改板号商品【%s，板号%s】，原数据：%s;", originBoardProductItem.name, originBoardProductItem.board_number, tempBuilder))
                            }
                        }

                    }
                }
                if (null != model && !model.isEmpty()) {
                    for (index in model.indices) {
                        sb.append(model[index])
                    }
                }
            }

            //优惠金额
            val discount = NumberUtils.toDouble(discountPrice)
            if (discount != NumberUtils.toDouble(orderDetail?.discount_value)) {
                sb.append(String.format("修改【优惠金额】，原数据：优惠金额：%s;", NumberUtils.toStringDecimal(orderDetail?.discount_value)))
            }
            //抹零
            val floor_amount = NumberUtils.toDouble(findViewById<TextView>(R.id.tv_floor_amount).text)
            if (floor_amount != NumberUtils.toDouble(orderDetail?.floor_amount)) {
                sb.append(String.format("修改【抹零】，原数据：抹零：%s;", NumberUtils.toStringDecimal(orderDetail?.floor_amount)))
            }
            //结算账户
            var tempModifyPayType = false
            if (("1" == orderDetail?.moreAccountFlag && isMultipleAccount)) {
                var isRepeat = false
                orderDetail?.choose?.forEach { account ->
                    accountList?.forEach { it2 ->
                        isRepeat = account.account_id == it2.account_id && NumberUtils.toDouble(account.price) == NumberUtils.toDouble(it2.price)
                    }
                }
                if (isRepeat) {
                    if (orderDetail?.choose?.size != accountList?.size) {
                        tempModifyPayType = true
                    }
                } else {
                    tempModifyPayType = true
                }
            } else if ("1" != orderDetail?.moreAccountFlag && !isMultipleAccount) {
                if (account.account_id != orderDetail?.account_id) {
                    tempModifyPayType = true
                }
            } else {
                tempModifyPayType = true
            }
            if (tempModifyPayType) {
                sb.append("修改【结算账户】，原数据：")
                if (orderDetail?.choose.isNullOrEmpty()) {
                    sb.append(if ("0" == orderDetail?.account_id) "赊账" else orderDetail?.account_name)
                } else if (null != orderDetail) {
                    orderDetail?.choose?.let {
                        for (x in it.indices) {
                            sb.append(it[x].account_name)
                            sb.append(NumberUtils.toStringDecimal(it[x].price))
                            if (x != it.size - 1) {
                                sb.append("，")
                            } else {
                                sb.append(";")
                            }
                        }
                    }
                }
            }

            // The change log is sent only when something was recorded.
            if (!TextUtils.isEmpty(sb.toString())) {
                body.modify_order_content = sb.toString()
            }


        }

        return body
    }

    private fun initGoodParams(item: ProductBean): PurchaseGoodItemParams {
        val params = PurchaseGoodItemParams()
        // The line id is sent only in modify mode. suggest_price goes only for batch orders and
        // unit_id only for multi-unit goods. The share fee, total cost and cost price are sent
        // only when a share toggle is on.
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
        // 判断商品交易单位是否为多单位
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            // 如果更换交易单位
            params.unit_id = item.unit_id
        }
        // 判断采购单中的商品是否需要传入分摊费用(手续费或额外费用)
        if (isOpenShareFeeExtraCharge || isOpenShareFeeCharge) {
            // 需要传入分摊费用
            params.share_fee = item.share_fee
            params.total_cost_amount = item.total_cost_amount
            params.cost_price = item.cost_price
        }
        return params
    }

    internal fun showRevokeDialog() {
        // The fast-click check and mSubmitFlag both block repeats. The flag is cleared by the
        // buy_revoke result or failure event.
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("是否撤销该订单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ ->
                    val view = dialog.view
                    // 防止多次重复点击
                    if (ClickUtils.isFastDoubleClick(view.id)) {
                        return@onPositive
                    }
                    if (mSubmitFlag) {
                        return@onPositive
                    }
                    mSubmitFlag = true
                    buyController.revokeBuy(purchaseId)
                }
                .show()
    }

    private fun showDeleteDialog() {
        // Only the fast-click check guards the delete. On success the buy_delete event closes the
        // screen.
        MaterialDialog.Builder(this)
                .title("提醒")
                .content("是否删除草稿单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, _ ->
                    val view = dialog.view
                    // 防止多次重复点击
                    if (ClickUtils.isFastDoubleClick(view.id)) {
                        return@onPositive
                    }
                    buyController.deleteBuy(purchaseId)
                }
                .show()
    }

    fun showSellOutDialog(isHasStock: Boolean) {
        val str: String
        // When is_finish is "0" the dialog asks to mark the order sold out and sends "1".
        // Otherwise it asks to cancel and sends "0". isHasStock only picks the warning text.
        str = if (orderDetail?.is_finish == "0") {
            if (isHasStock) {
                "其它仓仍有库存，售罄之后不可再出库和登记费用，请确定是否售罄？"
            } else {
                "售罄之后不可再出库和登记费用，请确定是否售罄！"
            }
        } else {
            "请确定是否取消售罄？"
        }
        MaterialDialog.Builder(this)
                .title("提示")
                .content(str)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { dialog, which ->
                    buyController.sellOut(purchaseId, if (orderDetail?.is_finish == "0") "1" else "0")
                }
                .show()
    }

    fun onEventMainThread(event: CommonResultEvent) {
        // Approve and revoke-approve only set result 1 and stay open. Delete, modify and revoke
        // close the screen. Save reopens the order read-only and closes this copy. Sell-out
        // reloads.
        when (event.type) {
            R.string.buy_approve -> {
                // 采购单审核
                ToastUtil.show("审核成功！")
                setResult(1)
            }
            R.string.buy_check_sell_out -> {
                // Code 0 and code 100 open the sell-out dialog without or with the stock warning.
                // Any other code shows nothing.
                if (event.code == 0) {
                    showSellOutDialog(false)
                } else if (event.code == 100) {
                    showSellOutDialog(true)
                }
            }
            R.string.buy_delete -> {
                ToastUtil.show("删除成功！")
                setResult(1)
                finish()
            }
            R.string.buy_modify -> {
                mSubmitFlag = false
                setResult(1)
                finish()
            }
            R.string.buy_modify_delete -> {
                // Only the answer "true" removes the product, at the positions saved when the edit
                // dialog opened. Any other answer shows a message that stock records block the
                // deletion.
                val obj = event.data
                if (obj != null) {
                    val isOk = obj.toString()
                    if (isOk == "true") {
                        // 可以删除
                        if (initParentPlatePosition != -1) {
                            boardList[initParentPlatePosition].product.removeAt(initSonPlatePosition)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                        } else {
                            purchaseOrderGoodAdapter.remove(initSonPlatePosition)
                        }
                        initGoodsView()
                    } else {
                        // 不可以删除
                        MessageDialog.newInstance("提示", "已有出入库存记录，不能删除")
                                .show(supportFragmentManager, "message")
                    }
                }
            }
            R.string.buy_revoke -> {
                mSubmitFlag = false
                ToastUtil.show("撤销成功！")
                setResult(1)
                finish()
            }
            R.string.buy_revoke_approve -> {
                // 撤销采购单审核
                ToastUtil.show("撤销审核成功！")
                setResult(1)
            }
            R.string.buy_save -> {
                mSubmitFlag = false
                ToastUtil.show("保存成功！")
                setResult(1)
                start(this, purchaseId ?: "", false)
                finish()
            }
            R.string.buy_sell_out -> {
                setResult(1)
                onLoad()
            }
        }
    }

    fun onEventMainThread(event: CommonFailResultEvent) {
        // A failed save, modify or revoke clears mSubmitFlag so the user can try again.
        when (event.type) {
            R.string.buy_save -> mSubmitFlag = false
            R.string.buy_modify -> mSubmitFlag = false
            R.string.buy_revoke -> mSubmitFlag = false
        }
    }

    /**
     * 分享弹窗
     */
    internal fun showShareDialog(share: Share, type: Int, shareId: String?) {
        // Type 0 shares directly, and any other type goes through ShareUtil.shareExtension with
        // shareId.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener { dialog, view -> doShareAction(view, share, type, shareId) }
                .create()
        dialog?.show()
    }

    private fun doShareAction(view: View, share: Share, type: Int, shareId: String?) {
        // The share content is copied from the Share data. The clicked view picks the target
        // platform, and the dialog is dismissed after sharing.
        shareInfoVo = ShareInfoVo()
        shareInfoVo?.apply {
            content = share.data.summary
            title = share.data.title
            url = share.data.url
            imgUrl = share.data.img_url
        }
        if (shareInfoVo != null) {
            when (view.id) {
                R.id.qq_friends_type -> {
                    // QQ好友
                    shareInfoVo!!.platformName = QQ.NAME
                    if (type == 0) {
                        ShareUtil.share(shareInfoVo)
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId)
                    }
                    dialog?.dismiss()
                }
                R.id.qq_zone_type -> {
                    // QQ空间
                    shareInfoVo!!.platformName = QZone.NAME
                    if (type == 0) {
                        ShareUtil.share(shareInfoVo)
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId)
                    }
                    dialog?.dismiss()
                }
                R.id.wechat_friends_type -> {
                    // 微信朋友圈
                    shareInfoVo!!.platformName = WechatMoments.NAME
                    if (type == 0) {
                        ShareUtil.share(shareInfoVo)
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId)
                    }
                    dialog?.dismiss()
                }
                R.id.wechat_type -> {
                    // 微信好友
                    shareInfoVo!!.platformName = Wechat.NAME
                    if (type == 0) {
                        ShareUtil.share(shareInfoVo)
                    } else {
                        ShareUtil.shareExtension(sellController, shareInfoVo, shareId)
                    }
                    dialog?.dismiss()
                }
            }
        }
    }

    fun onEventMainThread(event: ShareExtensionEvent) {
        // Shares built from this event always use type 1, so they go through the extension path
        // with the event's share_id.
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
     * @param isBoardProductSize 是否获取板商品的商品总数
     */
    private fun getProductSize(isBoardProductSize: Boolean): Int {
        // True returns the total number of goods across all boards, for example 3 + 4 = 7 for two
        // boards. False returns the loose goods count.
        return if (isBoardProductSize) {
            var productSize = 0.0
            for (board in boardList) {
                productSize += NumberUtils.toDouble(board.product.size)
            }
            productSize.toInt()
        } else {
            goodsList.size
        }
    }

    private fun showPermissionDialog() {
        // Once storage and camera access has been granted, the explanation dialog is skipped. Only
        // confirm type 2 proceeds.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources
                    .getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    fun judgePermission() {
        // The picker may select up to three images minus those already attached. For example, one
        // existing image allows two more.
        val maxNum = if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
            3 - uploadImageList.size
        } else {
            3
        }
        RxPermissions(this)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .subscribe { granted: Boolean ->
                    if (granted) {
                        // The grant is remembered and the image cache is cleared before the
                        // gallery opens. The selection returns through onActivityResult as
                        // PictureConfig.CHOOSE_REQUEST.
                        SpUtils.put("sp_is_album_permission_agree", true)
                        PictureFileUtils.deleteCacheDirFile(this, SelectMimeType.ofImage())
                        PictureSelector.create(this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .setMaxSelectNum(maxNum)// 最大图片选择数量
                                .setMinSelectNum(1)// 最小选择数量
                                .setSelectionMode(SelectModeConfig.MULTIPLE)// 多选 or 单选
                                .isPreviewImage(true)// 是否可预览图片
                                .isDisplayCamera(true) //是否显示拍照按钮
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    } else {
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
    }

    private fun getImagePath(position: Int): String {
        // A cut and uncompressed image uses cutPath. An untouched image uses its original path.
        // Any compressed image, cut or not, uses compressPath.
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (!selectImage[position].isCompressed && !selectImage[position].isCut) {
            // 原图
            selectImage[position].path
        } else {
            //压缩过
            selectImage[position].compressPath
        }
    }

    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    private fun uploadImageData(position: Int) {
        // A missing file stops the chain here, so the later picked images are not uploaded either.
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    fun uploadImageData(position: Int, file: File) {
        // On success the entry keeps the server url and filename, which buildBody needs, and the
        // original local path. Then the next selected index is uploaded, so images are added in
        // selection order. A failure ends the chain.
        UploadService.image(file, "sales").compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    if (stringStringMap != null) {
                        var entity=UploadImageEntity()
                        entity.path = stringStringMap["url"]
                        entity.url = stringStringMap["url"]
                        entity.localPath = getImagePrimaryPath(position)
                        entity.filename = stringStringMap["filename"] ?: ""
                        uploadImageList.add(entity)
                        uploadImageAdapter?.notifyDataSetChanged()
                        if(selectImage.size>position+1){
                            uploadImageData(position+1)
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A picker result replaces the previous selection and starts the upload chain at index 0.
        // Code 135 reloads the box catalogue when materials are on, whatever the result code.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // 图片、视频、音频选择结果回调
            val list = PictureSelector.obtainSelectorList(intent) as ArrayList<LocalMedia>
            if(list.isNotEmpty()&&list.size>0){
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }

        }else if(requestCode==135){
            if(isOpenMetarial){
                //更新料箱信息
                buyController.getBoxList()
            }
        } else {

            when {

                // All other screens report success with result code 1, and the request code picks
                // the handler.
                resultCode == 1 -> {
                    when (requestCode) {
                        3 -> {
                            warehouse = Warehouse(intent?.getStringExtra("STORE_ID"),intent?.getStringExtra("STORE_NAME"))
                            tv_warehouse_name.text = warehouse?.name


                        }
                        2 -> {
                            supplier = Supplier(intent?.getStringExtra("SUPPLIER_ID"),intent?.getStringExtra("SUPPLIER_NAME"))
                            tv_supplier_name.text = supplier?.name

                        }
                        49 ->{
                            if (intent != null) {
                                // Choosing several accounts clears the single account's id and
                                // name, and keeps the previous list if none is returned. Choosing
                                // one account clears accountList and shows that account.
                                isMultipleAccount = intent.getBooleanExtra("isMultipleAccount",false)
                                if(isMultipleAccount){
                                    account.account_id = null
                                    account.name = null
                                   var accounts=  intent.getSerializableExtra("accountList") as ArrayList<Account>?
                                    if(accounts!=null){
                                        accountList = accounts
                                    }
                                    tv_account_value.text="多账户"
                                }else{
                                    accountList?.clear()
                                    account = intent.getSerializableExtra("account") as Account
                                    tv_account_value.text = account.name
                                }
                            }
                        }

                        5 -> {
                            employee = Employee(intent?.getStringExtra("EMPLOYEE_ID"), intent?.getStringExtra("EMPLOYEE_NAME"))
                            tv_purchase_user.text = employee?.name
                        }

                        39 -> {
                            setResult(1)
                            onLoad()
                        }
                        6->{
                            var list = intent?.getSerializableExtra("goodsList")
                                    as ArrayList<ProductBean>
                            // Result 6 replaces the picked board's products, stamping each with
                            // that board's number. An out-of-range board index drops the list.
                            // Otherwise the loose goods list is replaced. Totals are redrawn in
                            // both cases.
                            if(isBoardSelectGood){
                                if(!boardList.isEmpty()&&boardList.size>initPlatePosition){
                                    boardList[initPlatePosition].product.clear()
                                    /**
                                     * 传递过去的时候，修改bn
                                     */
                                    for(bean in list){
                                        bean.board_number = boardList[initPlatePosition].board_number
                                    }
                                    boardList[initPlatePosition].product.addAll(list)
                                }
                                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                            }else{
                                goodsList?.clear()
                                goodsList.addAll(list)
                                purchaseOrderGoodAdapter.notifyDataSetChanged()
                            }
                            initGoodsView()
                        }
                        70 -> {
                            // Deductions and extra charges both update their share toggle and both
                            // adapters, replace their list, and then recompute shares and totals,
                            // in that order.
                            var list = intent?.getSerializableExtra("ChargeList") as ArrayList<PurchaseChargeEntity>
                            var isOpenShareFee = intent!!.getBooleanExtra("isOpenShareFee", false)
                            isOpenShareFeeCharge = isOpenShareFee
                            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                            purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge or isOpenShareFeeExtraCharge
                            purchaseOrderGoodAdapter.notifyDataSetChanged()
                            chargeList.clear()
                            chargeList.addAll(list)
                            countShareFee()
                            count()
                        }
                        //附加费用
                        69 ->{
                            var list = intent?.getSerializableExtra("ExtraChargeList") as ArrayList<PurchaseExtraChargeEntity>
                            var isOpenShareFee = intent!!.getBooleanExtra("isOpenShareFee", false)
                            isOpenShareFeeExtraCharge = isOpenShareFee
                            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
                            agentOrderGoodPlateAdapter.notifyDataSetChanged()
                            purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge or isOpenShareFeeExtraCharge
                            purchaseOrderGoodAdapter.notifyDataSetChanged()
                            extraChargeList.clear()
                            extraChargeList.addAll(list)
                            countShareFee()
                            count()
                        }
                        71 -> onLoad()
                    }
                }
            }
            // Checked apart from the code-1 results: returning from request 76 with RESULT_OK and
            // intent_printer_connecting set starts printing.
            if (resultCode == Activity.RESULT_OK && requestCode == 76) {
                if(intent?.getBooleanExtra("intent_printer_connecting",false)==true){
                    print()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers again here because the account picker path unregisters before leaving.
        register()
    }

    /**
     * 注册订阅方法
     */
    private fun register() {
        // The check makes repeated calls harmless. onCreate and every onResume call this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 取消注册订阅方法
     */
    internal fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Printer state reaches this screen only while it is started.
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the EventBus subscription, so no event handler runs on a destroyed activity.
        unregister()
    }

    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, state: Int) {
        // Only printer type "B" reacts. The callback is moved to the UI thread: state 1 prints and
        // any other state shows a connection-failed toast.
        val printType = SpUtils.getString("sp_printer_type")
        if ("B" != printType) {
            return
        }
        runOnUiThread {
            when (state) {
                1 -> {
                    print()
                }
                else -> {
                    ToastUtil.show("连接失败")
                }
            }
        }
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, bytes: ByteArray?) {

    }

    /**
     * The synthetic view properties used in the detail handler come from this layout.
     */
    override fun getLayoutResource(): Int = R.layout.activity_purchase_order_detail
}
