/*
 * Collects and submits a new purchase order: supplier, warehouse, date, loose goods and goods
 * grouped on boards, returnable boxes, extra and other charges, discount, images and payment
 * accounts. Setup starts only when the purchase settings come back through returnPurchaseSettings,
 * which runs initView to wire every widget and then onLoad to load boxes and either prefill a
 * copied order or start empty. The public return* methods and onActivityResult write picker and
 * server results into the shared lists goodsList, boardList, box_list, retreatBoxList,
 * extraChargeList and chargeList. After each change to goods or charges the code reruns
 * countShareFee, which spreads charges and the discount over getAllProductList and derives cost
 * prices, and count or initGoodsView, which refresh the totals shown. Submission goes through
 * checkData, the cashier dialog for formal orders, and buildBody, which turns the lists into a
 * PurchaseOrderBody for the presenter.
 */
package com.solsarex.saas.module.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.PurchaseSettingsEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.PurchaseSettingEvent
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.view.dialog.PurchaseCashierDialog
import java.io.Serializable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierDetailActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.basic.system.PurchaseBatchRuleActivity
import com.solsarex.saas.module.basic.system.SettingPurchaseActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.SupplierPopListView
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.decoration.SpaceItemDecoration
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.keyboard.purchase.PurchaseKeyboardHelper
import com.solsarex.saas.view.dialog.CommonInputDialog
import android.view.Gravity
import androidx.core.widget.NestedScrollView
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.keyboard.purchase.KeyBoardHelperPurchaseBox
import com.solsarex.saas.view.dialog.CommonChooseDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import cn.solsarex.android.saas.sales.entity.PurchaseGoodItemParams
import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody
import cn.solsarex.android.saas.sales.entity.PurchasePlateNumberParams
import androidx.core.view.isVisible
import android.app.Activity
import com.solsarex.saas.event.SupplierDetail
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

class PurchaseOrderNewActivity : Base2Activity() {
    /**
     * When false, the supplier text watcher neither clears supplier nor starts a search. Code sets
     * it false around every programmatic setText on et_supplier_name, so writing in a chosen name
     * is not treated as new typing that would drop the chosen supplier.
     */
    private var onSearchEnable = true

    /**
     * Purchasing employee. initView sets it to the logged-in user; request code 5 or a copied
     * order replaces it. Its user_id is sent as buy_user_id by buildBody.
     */
    private var employee: Employee? = null

    /**
     * Chosen warehouse. Adding goods and submitting both require a non-empty warehouse_id; when no
     * default warehouse is configured it starts as an empty Warehouse, so those checks fail until
     * one is picked.
     */
    private var warehouse: Warehouse? = null

    /**
     * Selected supplier. It is set to null while the user types, so a typed name alone carries no
     * supplier_id; checkSupplier then offers to create a supplier from the typed text.
     */
    private var supplier: Supplier? = null

    /**
     * Net box money from countProductBox: the totalPrice sum of box_list minus that of
     * retreatBoxList. Passed to the cashier dialog as text.
     */
    private var boxAmount = 0.0

    /**
     * Net box count from countProductBox; as an Int difference of taken and returned counts it can
     * be negative when more boxes are returned than taken.
     */
    private var boxNum = 0

    private lateinit var purchaseOrderPresenter: PurchaseOrderNewPresenter

    /**
     * Adapter built over goodsList itself, so every change to goodsList must be followed by a
     * notify call on this adapter.
     */
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter

    /**
     * Adapter built over boardList; each AgentPlateNumberEntity carries its own product list,
     * edited in place by the board callbacks.
     */
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter

    /**
     * Nullable only because it is created inside initView; it is built over uploadImageList.
     */
    private var uploadImageAdapter: UploadImageCommonAdapter? = null

    /**
     * Whether the order uses a batch number. The switch, showSettingView, a copied order and
     * returnPurchaseRecentDetail set it; it is pushed into both adapters and decides whether
     * buildBody sends batch_number and suggest_price.
     */
    var isBatchOn = false

    /**
     * Whole-order discount amount as text; updateCopyView sets it from a copied order. It is
     * subtracted from the goods total in count and getTotalAmount and spread over goods by
     * countShareFee and calCostAmount.
     */
    internal var discountPrice: String? = null

    // 是否展示板面选商品
    private var isBoardSelectGood = false

    /**
     * Board index used by the positional removeProductBox/addProductBox and by the goods result
     * (request code 6) when they work on board goods; the board click handlers set it before those
     * calls.
     */
    private var initPlatePosition = 0

    // 是否是复制
    private var isCopy = false

    /**
     * Read from SystemSetting in onLoad and handed to the goods picker and the keyboard helper at
     * click time.
     */
    var isCanEditAmount = false

    /**
     * These settings flags are vals read once when the activity object is built, before
     * getPurchaseSettings has returned, so a later PurchaseSettingsUtils.setSystemSettings call in
     * returnPurchaseSettings does not change them for this instance.
     */
    private val isOpenBatch = PurchaseSettingsUtils.isOpenBatch()

    private val isOpenNoBatch = PurchaseSettingsUtils.isOpenNoBatch()

    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()

    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()

    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()

    /**
     * True when payment is split across accountList; otherwise account holds the single account.
     * Set by the cashier dialog, request code 49 or a copied order, and read by buildBody to
     * choose between the two payment forms.
     */
    private var isMultipleAccount = false

    private val isOpenPurchaseUser = PurchaseSettingsUtils.isOpenPurchaseUser()

    private val isOpenImage = PurchaseSettingsUtils.isOpenImage()

    private val isOpenFloor = PurchaseSettingsUtils.isOpenFloor()

    // 额外费用分摊
    private var isOpenShareFeeExtraCharge = false

    // 杂项费用分摊
    private var isOpenShareFeeCharge = false

    // 商品list
    var goodsList = ArrayList<ProductBean>()

    /**
     * Images shown by uploadImageAdapter. Copied orders and upload results add to it; buildBody
     * sends only entries with a non-empty filename.
     */
    private var uploadImageList = ArrayList<UploadImageEntity>()

    /**
     * Media from the last album result (request code 188). Uploads walk it by index, one request
     * at a time, through returnUploadImageResult.
     */
    private var selectImage = ArrayList<LocalMedia>()

    // 板面号list
    var boardList = ArrayList<AgentPlateNumberEntity>()

    // 箱子list
    private val box_list = ArrayList<Box>()

    // 退货箱子list
    private val retreatBoxList = ArrayList<Box>()

    // 塑料箱子list
    private val plasticBoxes = ArrayList<Box>()

    // 箱子list
    private val returnBoxList = ArrayList<Box>()

    // 额外费用list
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()

    // 杂项费用list
    private val chargeList = ArrayList<PurchaseChargeEntity>()

    // 收银相关 start
    private var accountList = ArrayList<Account>()

    /**
     * Single payment account used when isMultipleAccount is false. In the cashier callback an
     * empty or "0" id or the "credit" type sets its price to 0; buildBody sends paid_amount 0 for
     * an empty or "0" id.
     */
    private var account = Account()

    // 收银相关 end
    // 抹零
    private var floorAmount = "0"

    /**
     * Toggle for taps on the supplier field: when true and the field has text, a tap selects the
     * whole name; the next tap only moves the cursor to the end. Picking or typing sets it true
     * again, clearing the field sets it false.
     */
    private var isCheck = true

    /**
     * Kept so the supplier result (request code 2) can update the dialog while it is still
     * showing.
     */
    var purchaseCashierDialog: PurchaseCashierDialog? = null // 收银

    // 商品列表总金额
    private fun getGoodsTotalAmount(): Double
        {
            var amount = 0.0
            // Covers loose goods and every board's goods through getAllProductList, which builds a
            // new list on each call, so callers inside loops rebuild it every time.
            for (entity in getAllProductList()) {
                amount += NumberUtil.toDouble(entity.amount)
            }
            return amount
        }

    // 箱子总金额
    private fun getBoxListAmount(): Double
        {
            var amount = 0.0
            for (entity in box_list) {
                amount += entity.totalPrice
            }
            return amount
        }

    // 退货箱子总金额
    private fun getRetreatBoxListAmount(): Double
        {
            var amount = 0.0
            for (entity in this.retreatBoxList) {
                amount += entity.totalPrice
            }
            return amount
        }

    // 额外费用总金额
    private fun getTotalExtraChargeAmount(): Double
        {
            var amount = 0.0
            for (entity in this.extraChargeList) {
                amount += NumberUtil.toDouble(entity.amount)
            }
            return amount
        }

    // 杂项费用总金额
    private fun getTotalChargeAmount(): Double
        {
            var amount = 0.0
            for (entity in this.chargeList) {
                amount += NumberUtil.toDouble(entity.amount)
            }
            return amount
        }

    /**
     * Only the presenter is created here; views are wired later in initView, which runs when the
     * settings come back through returnPurchaseSettings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_order_new)
        purchaseOrderPresenter = PurchaseOrderNewPresenter(this)
        purchaseOrderPresenter.getPurchaseSettings()
    }

    /**
     * Any settings change event fetches the settings again, which reruns initView and onLoad on
     * the same views.
     */
    fun onEventMainThread(event: PurchaseSettingEvent) {
        purchaseOrderPresenter.getPurchaseSettings()
    }

    // 获取采购单设置  回调
    fun returnPurchaseSettings(it: PurchaseSettingsEntity) {
        // Settings are stored before initView and onLoad because both read PurchaseSettingsUtils
        // values such as the default warehouse and draft/formal modes.
        PurchaseSettingsUtils.setSystemSettings(it)
        initView()
        onLoad()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Marks the launch as a copy: initView reads intent_action to set isCopy, and onLoad reads
         * the serialized BuyOrderDetail under "object" to prefill the form.
         */
        fun startForCopy(context: Context, detail: BuyOrderDetail) {
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            intent.putExtra("intent_action", "copy")
            intent.putExtra("object", detail as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * Wires every view: supplier search, pickers, goods and board lists, batch switch, boxes,
     * charges, images and submit buttons. isCopy is decided first because the default warehouse
     * and date are skipped for a copy; updateCopyView fills those instead.
     */
    private fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tv_history).setOnClickListener(BuyListClickListener(this))
        if (intent.hasExtra("intent_action")) {
            val action = intent.getStringExtra("intent_action")
            if (action == "copy") {
                isCopy = true
            }
        }

        findViewById<ClearEditText>(R.id.et_supplier_name).filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Picking a suggestion stores it as supplier and writes its name with onSearchEnable off,
        // so the watcher neither clears the new supplier nor searches again; the copy-order button
        // is then re-evaluated.
        findViewById<SupplierPopListView>(R.id.pop_supplier).setOnItemClickListener(object : SupplierPopListView.OnItemClickListener {
            override fun OnItemClick(s: Supplier) {
                findViewById<SupplierPopListView>(R.id.pop_supplier).visibility = View.GONE
                isCheck = true
                supplier = Supplier(s?.supplier_id, s?.name)
                onSearchEnable = false
                findViewById<ClearEditText>(R.id.et_supplier_name).setText(s?.name)
                findViewById<ClearEditText>(R.id.et_supplier_name).requestFocus()
                findViewById<ClearEditText>(R.id.et_supplier_name).setSelection(findViewById<ClearEditText>(R.id.et_supplier_name).length())
                onSearchEnable = true
                setCopyOrderViewShow()
            }
        })
        // Creating a supplier passes the typed text as newContent; the result comes back as
        // request code 16 with a SupplierDetail.
        findViewById<SupplierPopListView>(R.id.pop_supplier).setOnAddClickListener(object : SupplierPopListView.OnAddClickListener {
            override fun OnAddClick() {
                findViewById<SupplierPopListView>(R.id.pop_supplier).visibility = View.GONE
                val intent = Intent()
                intent.setClass(this@PurchaseOrderNewActivity, SupplierDetailActivity::class.java)
                intent.putExtra("newContent", findViewById<ClearEditText>(R.id.et_supplier_name).text.toString())
                startActivityForResult(intent, 16)
            }
        })
        // Empty text drops the supplier and hides suggestions. Any real edit clears supplier and
        // asks the presenter for all matches (start 0, size Int.MAX_VALUE, the text, "0");
        // returnSupplierList may restore a supplier on an exact single match.
        findViewById<ClearEditText>(R.id.et_supplier_name).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                if (s == null || s.isEmpty()) {
                    supplier = null
                    isCheck = false
                    findViewById<SupplierPopListView>(R.id.pop_supplier).visibility = View.GONE
                    setCopyOrderViewShow()
                    return
                }
                isCheck = true
                if (onSearchEnable) {
                    supplier = null
                    purchaseOrderPresenter.getSupplierList(0, Int.MAX_VALUE, s.toString(), "0")
                }
            }
        })
        // Alternates between selecting the whole name and placing the cursor at the end. setText
        // of the same text with onSearchEnable off resets the selection without triggering a
        // search.
        findViewById<ClearEditText>(R.id.et_supplier_name).setOnClickListener {
            if (isCheck && !findViewById<ClearEditText>(R.id.et_supplier_name).text.isNullOrEmpty()) {
                onSearchEnable = false
                findViewById<ClearEditText>(R.id.et_supplier_name).requestFocus()
                findViewById<ClearEditText>(R.id.et_supplier_name).setSelectAllOnFocus(true)
                findViewById<ClearEditText>(R.id.et_supplier_name).setText(findViewById<ClearEditText>(R.id.et_supplier_name).text)
                findViewById<ClearEditText>(R.id.et_supplier_name).selectAll()
                onSearchEnable = true
                isCheck = !isCheck
            } else {
                if (!findViewById<ClearEditText>(R.id.et_supplier_name).text.isNullOrEmpty()) {
                    findViewById<ClearEditText>(R.id.et_supplier_name).setSelection(findViewById<ClearEditText>(R.id.et_supplier_name).length())
                }
                isCheck = !isCheck
            }
        }
        // The result comes back as request code 2 with SUPPLIER_ID and SUPPLIER_NAME extras.
        findViewById<RoundTextView>(R.id.tv_supplier_select).setOnClickListener {
            val intent = Intent(this@PurchaseOrderNewActivity, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            startActivityForResult(intent, 2)
        }
        // Default warehouse from purchase settings, skipped for copies because updateCopyView sets
        // the copied warehouse.
        if (!isCopy) {
            val wareHouseId = PurchaseSettingsUtils.getWareHouseId()
            if (TextUtils.isEmpty(wareHouseId)) {
                findViewById<TextView>(R.id.tv_warehouse_name).hint = "请选择仓库"
                warehouse = Warehouse()
            } else {
                val wareHouseName = PurchaseSettingsUtils.getWarehouseName()
                findViewById<TextView>(R.id.tv_warehouse_name).text = wareHouseName
                warehouse = Warehouse(wareHouseId, wareHouseName)
            }
        }
        // The result comes back as request code 3 with STORE_ID and STORE_NAME extras.
        findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val intent = Intent(this@PurchaseOrderNewActivity, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 3)
        }
        // Loads the supplier's recent order into the form through returnPurchaseRecentDetail.
        // Needs a supplier_id; setCopyOrderViewShow shows the button only while there are no
        // goods.
        findViewById<RoundTextView>(R.id.tv_copy_order).setOnClickListener {
            if (supplier?.supplier_id.isNullOrEmpty()) return@setOnClickListener
            purchaseOrderPresenter.getPurchaseRecentDetail(supplier?.supplier_id)
        }
        // isBoardSelectGood = false routes the picker result (request code 6) into goodsList; a
        // warehouse must be chosen first, and goodsList is passed along with the batch and
        // edit-amount flags.
        findViewById<RoundTextView>(R.id.tv_product_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                    ToastUtils.showShort("请先选择仓库")
                    return
                }
                isBoardSelectGood = false
                GoodsListPurchaseNewActivity.start(
                    this@PurchaseOrderNewActivity,
                    warehouse?.warehouse_id ?: "",
                    goodsList,
                    isBatchOn,
                    isCanEditAmount,
                    getProductSize(true))
            }
        })
        if (!isCopy) {
            findViewById<TextView>(R.id.tv_date).text = TimeUtil.getDate()
        }
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(DateClickListener(this))
        // 车辆
        findViewById<EditText>(R.id.et_car_number).filters = arrayOf<InputFilter>(EmojiInputFilter())
        //柜号
        findViewById<EditText>(R.id.et_container_no).filters = arrayOf<InputFilter>(EmojiInputFilter(), InputFilter.LengthFilter(20))
        // Tapping the title is handled by ConfirmBackClickListener with this activity.
        findViewById<TextView>(R.id.tv_title).setOnClickListener(ConfirmBackClickListener(this))

        findViewById<ClearEditText>(R.id.et_batch_number).filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Turning batch on requests an auto batch number and shows the board section when boards
        // are enabled. Turning it off clears boardList, so all boards and their goods are
        // discarded. Both adapters get the new state so their rows redraw.
        findViewById<Switch>(R.id.sv_batch_number).setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            isBatchOn = isChecked
            if (isChecked) {
                getPurchaseAutoBatch()
                //开启了板，显示添加板商品按钮
                if (SystemSetting.isOpenBoard()) {
                    findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.VISIBLE
                } else {
                    findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.GONE
                }
            } else {
                if (findViewById<RoundLinearLayout>(R.id.ll_batch_tips).visibility == View.VISIBLE) {
                    findViewById<RoundLinearLayout>(R.id.ll_batch_tips).visibility = View.GONE
                }
                //没有选中批次号时隐藏所有板
                boardList.clear()
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.GONE
            }
            agentOrderGoodPlateAdapter.isBatchOn = isBatchOn
            agentOrderGoodPlateAdapter.notifyDataSetChanged()
            purchaseOrderGoodAdapter.isBatchOn = isBatchOn
            purchaseOrderGoodAdapter.notifyDataSetChanged()
            findViewById<ClearEditText>(R.id.et_batch_number).visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
        // This screen finishes after opening the batch rule page, so entered order data is not
        // kept.
        findViewById<TextView>(R.id.tv_setting_auto_batch).setOnClickListener {
            PurchaseBatchRuleActivity.start(this@PurchaseOrderNewActivity)
            finish()
        }
        findViewById<TextView>(R.id.tv_no_more_batch_tips).setOnClickListener(BatchRuleClickListener(this))
        findViewById<RoundTextView>(R.id.tv_board_add).setOnClickListener { showBoardAddDialog() }
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_goods).addItemDecoration(SpaceItemDecoration(12f))
        purchaseOrderGoodAdapter = PurchaseOrderGoodNewAdapter(goodsList)
        purchaseOrderGoodAdapter.setEmptyView(getEmptyView())
        purchaseOrderGoodAdapter.addChildClickViewIds(R.id.iv_delete)
        // Deleting a loose good: in copy mode with boxes enabled, comparePlasticBox first merges
        // the copied counts into the loaded box list and copy mode ends. Box counts are subtracted
        // before removeAt because removeProductBox looks the good up by position; totals, shares
        // and the copy button are then refreshed.
        purchaseOrderGoodAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.iv_delete -> {
                    if (isCopy && isOpenMetarial) {
                        comparePlasticBox()
                        isCopy = false
                    }
                    removeProductBox(position, false)
                    purchaseOrderGoodAdapter.removeAt(position)
                    initGoodsView()
                    countShareFee()
                    setCopyOrderViewShow()
                }
            }
        }
        // Editing a loose good passes the other goods (the list without this one) to the keyboard
        // helper and -1 as parentPosition, which marks it as not on a board.
        purchaseOrderGoodAdapter.setOnItemClickListener { _, _, position ->
            val product = goodsList[position]
            val copyList = ArrayList<ProductBean>()
            copyList.addAll(goodsList)
            copyList.removeAt(position)
            showGoodEditDialog(product, -1, position, copyList)
        }
        findViewById<RecyclerView>(R.id.rv_goods).adapter = purchaseOrderGoodAdapter
        findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false

        /**
         * 加板商品
         */
        findViewById<RecyclerView>(R.id.rv_board_goods).addItemDecoration(SpaceItemDecoration(12f))
        findViewById<RecyclerView>(R.id.rv_board_goods).layoutManager = LinearLayoutManager(this)
        agentOrderGoodPlateAdapter = PurchaseOrderGoodPlateAdapter(boardList)
        agentOrderGoodPlateAdapter.setEmptyView(getEmptyView())
        agentOrderGoodPlateAdapter.isPurchase = true
        findViewById<RecyclerView>(R.id.rv_board_goods).adapter = agentOrderGoodPlateAdapter
        findViewById<RecyclerView>(R.id.rv_board_goods).isNestedScrollingEnabled = false
        agentOrderGoodPlateAdapter.addChildClickViewIds(R.id.iv_reset, R.id.tv_copy, R.id.iv_delete, R.id.tv_add)
        // Row buttons on a board. initPlatePosition is set to the board's position so a later
        // goods result (request code 6) lands on this board.
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            initPlatePosition = position
            val agentPlateNumberEntity = adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                R.id.iv_reset ->  // 重置板号
                {
                    // Clears only the board number; the board's goods stay.
                    agentPlateNumberEntity?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                R.id.tv_copy ->  // 复制板号
                    if (agentPlateNumberEntity != null) {
                        // The cloned board is inserted directly after the one it was copied from.
                        boardList.add(position + 1, CloneObjectUtils.cloneObject(agentPlateNumberEntity))
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                R.id.iv_delete -> showDeleteBoardDialog(position)
                R.id.tv_add -> {
                    // A board needs a number and a warehouse before goods can be picked;
                    // isBoardSelectGood = true sends the picker result into
                    // boardList[initPlatePosition], and getProductSize(false) passes the loose
                    // goods count.
                    if (TextUtils.isEmpty(agentPlateNumberEntity?.board_number)) {
                        ToastUtils.showShort("请先输入板号")
                        return@setOnItemChildClickListener
                    }
                    if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                        ToastUtils.showShort("请先选择仓库")
                        return@setOnItemChildClickListener
                    }
                    isBoardSelectGood = true
                    GoodsListPurchaseNewActivity.start(
                        this@PurchaseOrderNewActivity,
                        warehouse?.warehouse_id ?: "",
                        agentPlateNumberEntity?.product,
                        isBatchOn,
                        isCanEditAmount,
                        getProductSize(false))
                }
            }
        }
        // Callbacks for goods inside a board: parentPosition is the board in boardList, position
        // the good within that board's product list.
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object : PurchaseOrderGoodPlateAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, position: Int) {
                initPlatePosition = position
                // The good is edited against the rest of the same board's goods, not the loose
                // goods.
                val product = boardList[parentPosition].product[position]
                val copyList = ArrayList<ProductBean>()
                copyList.addAll(boardList[parentPosition].product)
                copyList.removeAt(position)
                showGoodEditDialog(product, parentPosition, position, copyList)
            }

            override fun onDelete(parentPosition: Int, position: Int) {
                // initPlatePosition must point at the board before removeProductBox, which reads
                // boardList[initPlatePosition].product[position]; the good is removed from the
                // board only after its boxes are subtracted.
                initPlatePosition = parentPosition
                //执行删除操作
                if (isCopy && isOpenMetarial) {
                    comparePlasticBox()
                    isCopy = false
                }
                removeProductBox(position, true)
                val data = agentOrderGoodPlateAdapter.data[parentPosition] as AgentPlateNumberEntity
                data.product.removeAt(position)
                initGoodsView()
                countShareFee()
                setCopyOrderViewShow()
            }
        })
        findViewById<RoundTextView>(R.id.tv_discount).setOnClickListener(DiscountClickListener(this))
        if (!isOpenMetarial) {
            findViewById<RoundLinearLayout>(R.id.ll_plastic_box).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_plastic_box).visibility = View.VISIBLE
        }
        // With boxes enabled it opens the box keyboard, first merging copied data into the loaded
        // box lists once (compareOtherBoxData, comparePlasticBox) and ending copy mode. Otherwise
        // it opens BoxDetailActivity with one row per box built from box_list and retreatBoxList.
        findViewById<RoundLinearLayout>(R.id.ll_plastic_box).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isOpenMetarial) {
                    if (isCopy) {
                        compareOtherBoxData()
                        comparePlasticBox()
                        initGoodsView()
                        isCopy = false
                    }
                    showBoxDialog()
                } else {
                    val intent_box_list = ArrayList<PlasticBoxDetailEntity>()
                    for (b in box_list) {
                        val con = PlasticBoxDetailEntity()
                        con.metarial_id = b.metarial_id
                        con.name = b.name
                        con.count = b.count
                        con.reCount = "0"
                        con.deposit = b.deposit
                        con.deposit_subtotal = b.deposit_subtotal
                        intent_box_list.add(con)
                    }
                    // Each returned box sets reCount on the row with the same metarial_id or adds
                    // a row with count "0". Example: box_list A×5 and returns A×2, B×1 give rows A
                    // 5/2 and B 0/1.
                    for (b in retreatBoxList) {
                        if (!intent_box_list.isNullOrEmpty() && intent_box_list.size > 0) {
                            var isNew = true
                            for (con in intent_box_list) {
                                if (b.metarial_id == con.metarial_id) {
                                    con.reCount = b.count
                                    isNew = false
                                    break
                                }
                            }
                            if (isNew) {
                                val con = PlasticBoxDetailEntity()
                                con.metarial_id = b.metarial_id
                                con.name = b.name
                                con.count = "0"
                                con.reCount = b.count
                                con.deposit = b.deposit
                                con.deposit_subtotal = b.deposit_subtotal
                                intent_box_list.add(con)
                            }
                        } else {
                            val con = PlasticBoxDetailEntity()
                            con.metarial_id = b.metarial_id
                            con.name = b.name
                            con.count = "0"
                            con.reCount = b.count
                            con.deposit = b.deposit
                            con.deposit_subtotal = b.deposit_subtotal
                            intent_box_list.add(con)
                        }
                    }
                    BoxDetailActivity.start(this@PurchaseOrderNewActivity, intent_box_list)
                }
            }
        })
        findViewById<RoundLinearLayout>(R.id.ll_extra_charge).setOnClickListener { PurchaseExtraChargeActivity.start(this@PurchaseOrderNewActivity, extraChargeList, isOpenExtraCharge, isBatchOn, isOpenShareFeeExtraCharge) }
        findViewById<RoundLinearLayout>(R.id.ll_charge).setOnClickListener { PurchaseChargeActivity.start(this@PurchaseOrderNewActivity, chargeList, isOpenCharge, false, isBatchOn, isOpenShareFeeCharge) }

        // 图片
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        // Images show in a three-column grid.
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager = GridLayoutManager(this@PurchaseOrderNewActivity, 3)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        // The add button goes through the album permission flow; delete removes the entry from
        // uploadImageList only.
        uploadImageAdapter?.setOnItemChildClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (view.id == R.id.iv_upload_image_item_add) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Preview uses only entries with a path, so position is checked against that filtered list
        // before opening it.
        uploadImageAdapter?.setOnItemClickListener { adapter13: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val imageList = ArrayList<LocalMedia>()
            for (bean in uploadImageList) {
                if (!bean.path.isNullOrEmpty()) {
                    val image = LocalMedia()
                    image.path = bean.path
                    imageList.add(image)
                }
            }
            if (position < imageList.size) {
                PictureSelector.create(this@PurchaseOrderNewActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, imageList)
            }
        }
        // The result comes back as request code 5 with EMPLOYEE_ID and EMPLOYEE_NAME extras.
        findViewById<LinearLayout>(R.id.ll_purchase_user).setOnClickListener {
            val intent = Intent(this@PurchaseOrderNewActivity, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }
        // Defaults to the logged-in user; for copies updateCopyView replaces it, since onLoad runs
        // after initView.
        employee = Employee(UserInfoCRUD.getmUserId(), UserInfoCRUD.getmUserName())
        findViewById<TextView>(R.id.tv_purchase_user).text = employee?.name
        findViewById<EditText>(R.id.et_note).filters = arrayOf<InputFilter>(EmojiInputFilter())

        // 底部按钮
        if (PurchaseSettingsUtils.isOpenDraftMode()) {
            findViewById<RoundTextView>(R.id.tv_draft).visibility = View.VISIBLE
        } else {
            findViewById<RoundTextView>(R.id.tv_draft).visibility = View.GONE
        }
        // Drafts skip the cashier dialog and are submitted as soon as checkData passes.
        findViewById<RoundTextView>(R.id.tv_draft).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!checkData(Constant.ORDER_STATE_DRAFT, true)) return
                purchaseOrderPresenter.submitPurchaseOrder(buildBody(Constant.ORDER_STATE_DRAFT))
            }
        })
        if (PurchaseSettingsUtils.isOpenFormalMode()) {
            findViewById<RoundTextView>(R.id.tv_purchase).visibility = View.VISIBLE
        } else {
            findViewById<RoundTextView>(R.id.tv_purchase).visibility = View.GONE
        }
        // Formal orders go through the cashier dialog, which submits only on confirm.
        findViewById<RoundTextView>(R.id.tv_purchase).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!checkData(Constant.ORDER_STATE_DEFAULT, true)) return
                showCashDialog(Constant.ORDER_STATE_DEFAULT)
            }
        })

        // 采购单设置Tips提示
        if (SpUtils.getBoolean("sp_is_show_purchase_top_tips", true)) findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tips_go).setOnClickListener {
            startActivity(Intent(this@PurchaseOrderNewActivity, SettingPurchaseActivity::class.java))
        }
        // Dismissing stores a false flag under sp_is_show_purchase_top_tips, so the tip stays
        // hidden on later openings too.
        findViewById<RoundTextView>(R.id.tv_tips_dismiss).setOnClickListener {
            //隐藏
            findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            SpUtils.put("sp_is_show_purchase_top_tips", false)
        }
        findViewById<TextView>(R.id.tv_tips).text = Html.fromHtml("顶部新增<font color='#FF6000'>采购设置</font>快捷入口，点击即可前往调整采购设置，采购管理更高效！")
    }

    /**
     * Opens the cashier dialog with current totals as text and the current account choice. On
     * every dismiss the floorAmount, account choice and date are copied back and totals
     * recomputed, confirmed or not. In single-account mode the account price becomes 0 for no
     * account, id "0" or a credit account, otherwise getTotalAmount. Only a confirm runs checkData
     * again and submits buildBody(state).
     */
    fun showCashDialog(state: String) {
        purchaseCashierDialog = PurchaseCashierDialog(this, false, supplier, findViewById<TextView>(R.id.tv_date).text.toString(), NumberUtils.toString(getTotalAmount()),
                NumberUtils.toString(getGoodsTotalAmount()), NumberUtils.toString(discountPrice), floorAmount, NumberUtils.toString(getTotalExtraChargeAmount()), NumberUtils.toString(boxAmount), NumberUtils.toString(boxNum), isMultipleAccount
                , account.account_id, account.name, account.account_type_id
                , accountList)
        purchaseCashierDialog?.setDismissListener(object : PurchaseCashierDialog.DismissListener {
            override fun onDismiss(isConfirm: Boolean, floorAmount: String, isMultipleAccount: Boolean, accountList: ArrayList<Account>, account_id: String?, name: String?, date: String) {
                this@PurchaseOrderNewActivity.floorAmount = floorAmount
                count()
                this@PurchaseOrderNewActivity.isMultipleAccount = isMultipleAccount
                this@PurchaseOrderNewActivity.accountList = accountList
                account.account_id = account_id
                account.name = name
                if (!isMultipleAccount) {
                    if (TextUtils.isEmpty(account.account_id) || "0" == account.account_id || account.account_type_id == "credit")
                        account.price = "0"
                    else
                        account.price = NumberUtils.toStringDecimal(getTotalAmount())
                }
                findViewById<TextView>(R.id.tv_date).text = date
                if (isConfirm) {
                    // checkData runs again so a supplier change made while the dialog was open
                    // (request code 2 updates it) is validated too.
                    if (checkData(Constant.ORDER_STATE_DEFAULT, true)) purchaseOrderPresenter.submitPurchaseOrder(buildBody(state))
                }
            }
        })
        purchaseCashierDialog?.getDefaultAccount()
    }

    /**
     * Each adapter gets its own freshly inflated empty view, since one View can have only one
     * parent.
     */
    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_common_empty_view, null)
        val imageView = view.findViewById<View>(R.id.image_empty) as ImageView
        val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.dip2px(this, 0f)
        val tv_empty = view.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView
        tv_empty.text = "请添加商品"
        return view
    }

    /**
     * Second setup stage after initView: reads the edit-amount setting, marks supplier and
     * warehouse as required, starts loading boxes when enabled, then either fills from the copied
     * order or refreshes the empty totals, and finally applies settings to the batch and optional
     * sections.
     */
    private fun onLoad() {
        isCanEditAmount = SystemSetting.isBuyCanEditAmount()

        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_supplier_label), ContextCompat.getColor(this, R.color.color_ff0000),
                "*")
        SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_warehouse_label), ContextCompat.getColor(this, R.color.color_ff0000),
                "*")

        //是否开启了原料箱功能
        if (isOpenMetarial) {
            // For copies, returnBoxData checks isCopy and leaves the copied box counts in
            // box_list.
            purchaseOrderPresenter.getBoxList()
        }

        if (isCopy) {
            val buyOrderDetail = intent.getSerializableExtra("object") as BuyOrderDetail
            updateCopyView(buyOrderDetail)
        } else
            initGoodsView()

        showSettingView()
    }

    /**
     * Refreshes box totals when boxes are enabled, shows the totals and extra sections only when
     * some loose or board good exists, then recomputes money with count. Any change to goods or
     * boards is followed by a call here.
     */
    private fun initGoodsView() {
        if (isOpenMetarial)
            countProductBox()
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_product_total).visibility = View.GONE

            findViewById<RoundLinearLayout>(R.id.ll_other_msg).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_product_total).visibility = View.VISIBLE

            findViewById<RoundLinearLayout>(R.id.ll_other_msg).visibility = View.VISIBLE
        }
        count()
    }

    /**
     * The copy-last-order button shows only with a chosen supplier_id and no goods at all, loose
     * or on boards.
     */
    private fun setCopyOrderViewShow() {
        if (!TextUtils.isEmpty(supplier?.supplier_id) && goodsList.isEmpty() && boardList.isEmpty())
            findViewById<RoundTextView>(R.id.tv_copy_order).visibility = View.VISIBLE
        else
            findViewById<RoundTextView>(R.id.tv_copy_order).visibility = View.GONE
    }

    /**
     * Spreads billAmount over all goods into share_fee, then recomputes discounts and cost prices
     * through calCostAmount. billAmount includes extra charges only with isOpenShareFeeExtraCharge
     * and other charges only with isOpenShareFeeCharge; with neither it is 0. Returns early with
     * no goods, so the last-good adjustments below never see an empty list.
     */
    internal fun countShareFee() {
        if (getAllProductList().isEmpty()) {
            return
        }
        var billAmount = 0.00
        if (isOpenShareFeeExtraCharge) {
            val totalExtraChargeAmount = getTotalExtraChargeAmount()
            billAmount += totalExtraChargeAmount
        }
        if (isOpenShareFeeCharge) {
            val totalChargeAmount = getTotalChargeAmount()
            billAmount += totalChargeAmount
        }

        val allShareFee: Double
        // Share type "0" goes by amount after each good's part of the discount. Example: goods 60
        // and 40, discount 10, billAmount 20 give goodsAmount 90; the first good's discount is
        // 60/100×10 = 6, base 54, share 20×54/90 = 12; the second gets 4, 36 and 8. A zero total
        // gives "0".
        if (PurchaseSettingsUtils.getShareCostType() == "0") {
            val goodsAmount = getGoodsTotalAmount() - NumberUtils.toDouble(discountPrice)
            for (good in getAllProductList()) {
                val discount = NumberUtils.mul(if (getGoodsTotalAmount() == 0.0) 0.0 else NumberUtils.div(NumberUtils.toString(good.amount), getGoodsTotalAmount()), NumberUtils.toString(discountPrice))
                val shareFeeBase = NumberUtils.sub(NumberUtils.toString(good.amount), discount)
                good.share_fee = if (goodsAmount == 0.0) "0" else NumberUtils.toStringDecimal(NumberUtils.mul(billAmount, NumberUtils.div(shareFeeBase, goodsAmount)))
            }
        } else if (PurchaseSettingsUtils.getShareCostType() == "1") {
            var total_share_ratio = 0.0
            for (good in getAllProductList()) {
                total_share_ratio += NumberUtils.toDouble(good.share_ratio)
            }
            for (good in getAllProductList()) {
                good.share_fee = if (total_share_ratio == 0.0) "0" else NumberUtils.toStringDecimal(NumberUtils.mul(billAmount, NumberUtils.div(NumberUtils.toString(good.share_ratio), total_share_ratio)))
            }
        }

        // The gap between the summed shares and billAmount is added to or taken from the last good
        // in getAllProductList order (loose goods first, then each board's goods), so the shares
        // add up to billAmount.
        allShareFee = getAllProductList().sumByDouble { NumberUtils.toDouble(it.share_fee) }
        if (allShareFee > billAmount) {
            getAllProductList()[getAllProductList().size - 1].let {
                it.share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(it.share_fee).minus((allShareFee - billAmount)))
            }
        } else if (allShareFee < billAmount) {
            getAllProductList()[getAllProductList().size - 1].let {
                it.share_fee = NumberUtils.toStringDecimal(billAmount.minus(allShareFee).plus(NumberUtils.toDouble(it.share_fee)))
            }
        }

        // Runs after the shares because cost prices include share_fee.
        calCostAmount()

        //订单商品
        agentOrderGoodPlateAdapter.notifyDataSetChanged()
        // Both lists are redrawn because goods on either may have new shares and costs.
        purchaseOrderGoodAdapter.notifyDataSetChanged()
    }

    /**
     *  商品成本分摊方式
     */
    private fun calCostAmount() {
        //非抽成零售净价
        val retailAmount = GoodUtil.getGoodsTotalPriceNoCommission(getAllProductList())
        //      分摊优惠金额
        getAllProductList().forEach {
            // Each good's discount_value is discountPrice scaled by
            // GoodUtil.getGoodAmountNoCommission of the good over
            // GoodUtil.getGoodsTotalPriceNoCommission of all goods; a zero total gives 0. Example:
            // a discount of 10 over goods at 60 and 40 gives 6 and 4.
            it.discount_value = NumberUtils.toStringDecimal(if (retailAmount == 0.0) 0.0 else NumberUtils.mul(NumberUtils.div(GoodUtil.getGoodAmountNoCommission(it), retailAmount), NumberUtils.toString(discountPrice)))
        }

        //商品优惠
        val   allDisCount = getAllProductList().sumByDouble { NumberUtils.toDouble(it.discount_value) }
        // Any gap between the summed discount_value entries and discountPrice is moved onto the
        // last good, so they add up to the order discount.
        if (allDisCount > NumberUtils.toDouble(discountPrice)) {
            getAllProductList()[getAllProductList().size - 1].let {
                it.discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(it.discount_value).minus((allDisCount - NumberUtils.toDouble(discountPrice))))
            }
        } else if (allDisCount < NumberUtils.toDouble(discountPrice)) {
            getAllProductList()[getAllProductList().size - 1].let {
                it.discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(discountPrice).minus(allDisCount).plus(NumberUtils.toDouble(it.discount_value)))
            }
        }
        //成本价 = （金额 + 分摊费用 - 分摊优惠）/ 数量
        getAllProductList().forEach {
            // total_cost_amount keeps amount + share_fee before the discount; cost_price is that
            // minus discount_value, per unit. Example: amount 60, share 12, discount 6, 6 packages
            // give total_cost_amount 72 and cost 66/6 = 11 before unit conversion.
            val vals= (NumberUtils.toDouble(it.amount) + NumberUtils.toDouble(it.share_fee)).toDouble()
            it.total_cost_amount = NumberUtils.toStringDecimal(vals)
            val costAmount = NumberUtils.sub(vals, NumberUtils.toString(it.discount_value))
            // The quantity is package_ for goods where TransformUtil.isFixedMultiUnit or isFixed
            // holds, otherwise netWeightWithUnit; the per-unit price goes through
            // UnitUtils.getPriceWithUnitInverse with the same test, and a zero quantity gives
            // cost_price "0".
            val num = if (TransformUtil.isFixedMultiUnit(it.is_fixed) || TransformUtil.isFixed(it.is_fixed)) NumberUtils.toString(it.package_) else NumberUtils.toStringDecimal(it.netWeightWithUnit)
            it.cost_price = if (NumberUtils.toDouble(num) == 0.0) "0" else UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed), NumberUtils.toString(NumberUtils.div(costAmount, num)))
        }
    }

    /**
     * 计算原料箱金额和数量
     */
    private fun countProductBox() {
        //计算箱单商品总金额
        boxAmount = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())

        //循环计算箱单数量
        boxNum = 0
        // Example: box_list counts 5 and 3 with one returned entry of 2 give boxNum 6; the label
        // shows the plain text at 0 and appends the count otherwise.
        for (box in box_list) {
            boxNum += NumberUtil.toInt(box.count)
        }
        for (box in retreatBoxList) {
            boxNum -= NumberUtil.toInt(box.count)
        }
        if (boxNum == 0)
            findViewById<TextView>(R.id.tv_plastic_box).text = "胶筐"
        else
            findViewById<TextView>(R.id.tv_plastic_box).text = "胶筐 $boxNum" + "个"
    }

    /**
     * 新增板号弹框
     */
    private fun showBoardAddDialog() {
        // A confirmed board number is appended as a new board with no goods; checkData later
        // rejects boards whose number fails RegularUtils.isInputLimit or that hold no goods.
        val commonInputDialog = CommonInputDialog.newInstance(
            "新增板号", hint = "输入板号"
        )
        commonInputDialog.show(supportFragmentManager, "common")
        commonInputDialog.setOnClickListener(object : CommonInputDialog.OnClickListener {
                override fun onConfirm(content: String) {
                    val agentPlateNumberEntity = AgentPlateNumberEntity().apply {
                        board_number = content
                    }
                    boardList.add(agentPlateNumberEntity)
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    // initGoodsView makes the totals section visible as soon as any board exists,
                    // even an empty one.
                    initGoodsView()
                    commonInputDialog.dismiss()
                }
            })
    }

    /**
     * 编辑商品
     */
    private fun showGoodEditDialog(
        goodsItem: ProductBean?,
        parentPosition: Int,
        position: Int,
        goodsSelectedListExclude: List<ProductBean> = ArrayList()
    ) {
        // The helper receives the good, the batch and edit-amount flags, whether any share fee is
        // on, and the other goods of the same list.
        val keyboardHelper = PurchaseKeyboardHelper(
            this,
            goodsItem,
            isBatchOn,
            isCanEditAmount,
            true,
            false,
            isOpenShareFeeCharge || isOpenShareFeeExtraCharge,
            goodsSelectedListExclude
        )

        keyboardHelper.setOnClickListener(object : PurchaseKeyboardHelper.OnClickListener {
            override fun onConfirm(count: String, weight: String, tare: String,
                                   price: String, commission: String, suggestPrice: String,
                                   sourceCode: String, amount: String, unitId: String?,
                                   unitLevel: String?, unitName: String?, shareFee: String?,
                                   isSourceChange: String?, isPackageChange: String?, isWeightChange: String?,
                                   isTareChange: String?, isCommissionChange: String?, isPriceChange: String?,
                                   isSuggestPriceChange: String?, isAmountChange: String?) {

                // Shares are recalculated for all goods only when the amount changed and the share
                // fee was left as it was. Example: amount 60→80 with share still 12 redistributes;
                // a typed share of 15 is kept and only costs are recomputed.
                val isAgentShareFee = NumberUtils.toDouble(amount) != NumberUtils.toDouble(goodsItem?.amount)
                        && NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(goodsItem?.share_fee)

                // Box counts for the old package count are removed before the good changes and
                // added back after, so box_list follows the new count. Example: a box at 10 from
                // this good alone goes to 0 and then to 12 when packages change from 10 to 12.
                removeProductBox(position, parentPosition != -1)

                goodsItem?.run {
                    package_ = count
                    this.weight = weight
                    this.tare = tare
                    this.price = price
                    this.buy_commission = commission
                    this.suggest_price = suggestPrice
                    this.source_code = sourceCode
                    this.amount = amount

                    //一品多单位才可修改单位
                    if (TransformUtil.isFixedMultiUnit(is_fixed)) {
                        this.unit_id = unitId
                        this.unit_level = unitLevel
                        this.unit_name = unitName
                    }

                    //金额改了而分摊费用没改时重新分摊，否则采用输入的分摊费用
                    if (isAgentShareFee) {
                        countShareFee()
                    }else {
                        this.share_fee = shareFee
                        calCostAmount()
                    }

                    // parentPosition -1 means the good is in goodsList; anything else means a
                    // board.
                    if (parentPosition != -1) {
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        purchaseOrderGoodAdapter.notifyDataSetChanged()
                    }
                    // When boxes are enabled, addProductBox also runs comparePlasticBox, which
                    // makes box_list hold the loaded plasticBoxes entries again.
                    addProductBox(position, parentPosition != -1)
                    initGoodsView()
                }
            }
        })
        keyboardHelper.show()
    }

    /**
     * 删除板号
     */
    private fun showDeleteBoardDialog(position: Int) {
        // Before the board is removed, each of its goods with a metarial_id has its package count
        // subtracted from the box_list entry with that id; totals, shares and the copy button are
        // then recalculated over the remaining goods.
        MaterialDialog.Builder(this)
            .title("提示")
            .content("删除此板号，里面的商品也会同时删除，确定删除？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog, which ->
                //检查此板的所有商品是否有耗材信息
                agentOrderGoodPlateAdapter.data[position].product.forEach { product ->
                    if (product.metarial_info != null && !TextUtils.isEmpty(product.metarial_info?.metarial_id)
                        && box_list.size > 0) {
                        //有耗材信息的品，计算下数量，总数量 = 总数量  -  此板中该耗材数量
                        for (box in box_list) {
                            if (box.metarial_id == product.metarial_info?.metarial_id) {
                                // Example: a box at 8 with a 3-package good on this board becomes
                                // 5.
                                box.count = NumberUtils.toInt(NumberUtils.sub(box.count, product.package_)).toString()
                                break
                            }
                        }
                    }
                }
                agentOrderGoodPlateAdapter.remove(position)
                initGoodsView()
                countShareFee()
                setCopyOrderViewShow()
            }.show()
    }

    /**
     * 返回采购规则批号
     */
    fun returnPurchaseRulesBatch(rule: String?) {
        // The batch field is read again at submit time, with whitespace removed.
        findViewById<ClearEditText>(R.id.et_batch_number).setText(rule)
    }

    /**
     * 返回塑料箱数据
     */
    fun returnBoxData(list: List<Box>) {
        // 记录塑料箱的原始数据
        plasticBoxes.clear()
        // plasticBoxes becomes the template that comparePlasticBox fills box_list from, and
        // returnBoxList the template that compareOtherBoxData fills retreatBoxList from; each is
        // filled from its own CloneObjectUtils.cloneObject call.
        plasticBoxes.addAll(CloneObjectUtils.cloneObject(list))

        returnBoxList.clear()
        returnBoxList.addAll(CloneObjectUtils.cloneObject(list))
        compareOtherBoxData()
        // Outside copy mode each current good's box count is added to box_list and carried onto
        // the loaded list. Before a reload (request codes 104/135) those counts were removed, so
        // they are counted once. In copy mode box_list keeps the copied counts.
        if (!isCopy) {
            goodsList.forEach { addProductBox(it) }
            for (index in boardList.indices) {
                boardList[index].product.forEach { addProductBox(it) }
            }
            comparePlasticBox()
        }

        initGoodsView()

    }

    /**
     * Rebuilds retreatBoxList from the loaded returnBoxList: each loaded box takes count and
     * deposit from the returned box with the same metarial_id, returned boxes whose id is no
     * longer loaded are dropped, and retreatBoxList then holds the same Box objects as
     * returnBoxList.
     */
    private fun compareOtherBoxData() {
        if (!isOpenMetarial) {
            return
        }
        returnBoxList.forEach { box ->
            for (i in retreatBoxList.indices) {
                if (retreatBoxList[i].metarial_id == box.metarial_id) {
                    box.count = retreatBoxList[i].count
                    box.deposit = retreatBoxList[i].deposit
                    break
                }
            }
        }
        retreatBoxList.clear()
        retreatBoxList.addAll(returnBoxList)
    }

    /**
     * 删除所有商品对应数量的塑料箱
     */
    private fun removeProductBox() {
        // Subtracts every good's package count from box_list, loose and board goods alike; the
        // reload path calls it so returnBoxData can add the counts back once.
        goodsList.forEach { removeProductBox(it) }
        for (index in boardList.indices) {
            boardList[index].product.forEach { removeProductBox(it) }
        }
    }

    /**
     * Positional form: does nothing unless boxes are enabled. Board goods are looked up in
     * boardList[initPlatePosition], so that index must already point at the right board; an empty
     * list is skipped.
     */
    private fun removeProductBox(position: Int, isBoardGood: Boolean) {
        if (!isOpenMetarial) {
            return
        }
        if (isBoardGood) {
            if (!boardList.isEmpty()) {
                removeProductBox(boardList[initPlatePosition].product[position])
            }
        } else {
            if (!goodsList.isEmpty()) {
                removeProductBox(goodsList[position])
            }
        }

    }

    /**
     * 删除相应数量的塑料箱
     */
    private fun removeProductBox(goodsItem: ProductBean) {
        // Only goods with a metarial_id affect boxes; the first box_list entry with that id loses
        // the good's package count, and a good whose box is absent changes nothing.
        if (goodsItem.metarial_info != null && !TextUtils.isEmpty(goodsItem.metarial_info?.metarial_id)) {
            if (box_list.size > 0) {
                for (box in box_list) {
                    if (box.metarial_id == goodsItem.metarial_info?.metarial_id) {
                        box.count = NumberUtils.toInt(NumberUtils.sub(box.count, goodsItem.package_)).toString()
                        break
                    }
                }
            }
        }
    }

    /**
     * 统计金额相关
     */
    internal fun count() {

        // Each charge button shows its total only when it is non-zero, otherwise its plain label.
        if (getTotalExtraChargeAmount() == 0.0) {
            findViewById<TextView>(R.id.tv_extra_charge).text = "垫付费用"
        }else {
            findViewById<TextView>(R.id.tv_extra_charge).text = "垫付 " + NumberUtil.toStringDecimal(getTotalExtraChargeAmount())+"元"
        }

        if (getTotalChargeAmount() == 0.0) {
            findViewById<TextView>(R.id.tv_charge).text = "采购费"
        }else {
            findViewById<TextView>(R.id.tv_charge).text = "采购费 " + NumberUtil.toStringDecimal(getTotalChargeAmount())+"元"
        }

        // The shown total comes from getTotalAmount; chargeList appears only on its button and is
        // not part of this total.
        findViewById<TextView>(R.id.tv_total_amount).text = NumberUtil.toStringDecimal(getTotalAmount())


        // Counts and weights are summed over loose goods and every board through GoodUtil.
        var totalCount = 0.0
        var totalWeight = 0.0

        if (!goodsList.isEmpty()) {
            totalCount += NumberUtils.toDouble(GoodUtil.getTotalCount2(goodsList))
            totalWeight += NumberUtils.toDouble(GoodUtil.getTotalNetWeight(goodsList))
        }

        if (!boardList.isEmpty()) {
            for (board in boardList) {
                totalCount += NumberUtils.toDouble(GoodUtil.getTotalCount2(board.product))
                totalWeight += NumberUtils.toDouble(GoodUtil.getTotalNetWeight(board.product))
            }
        }

        // Example: 12 pieces and 30.5 weight show both, pieces first and then the weight with
        // SystemSetting's unit; only one non-zero value shows alone.
        if (totalCount != 0.0 &&  totalWeight != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text =  NumberUtils.toStringDecimal(totalCount) + "件" + NumberUtils.toStringDecimal(totalWeight) + SystemSetting.getWeightUnit()
        }
        else if (totalCount != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text = NumberUtils.toStringDecimal(totalCount) + "件"
        }else if ( totalWeight != 0.0) {
            findViewById<TextView>(R.id.tv_product_count).text =  NumberUtils.toStringDecimal(totalWeight) + SystemSetting.getWeightUnit()
        }


        findViewById<TextView>(R.id.tv_product_original_amount).text = NumberUtils.toStringDecimal(getGoodsTotalAmount()).formatMoneyText(false) + '元'
        findViewById<TextView>(R.id.tv_discounts_price).text = "-" + NumberUtils.toStringDecimal(discountPrice).formatMoneyText(false) + '元'
        // Net goods amount is the goods total minus discountPrice, formatted by
        // NumberUtil.toString with 2.
        findViewById<TextView>(R.id.tv_product_total_amount).text = NumberUtil.toString(getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice), 2).formatMoneyText(false) + '元'
    }

    /**
     * Payable total = goods − discount + taken boxes − returned boxes + extra charges −
     * floorAmount. Example: goods 100, discount 10, boxes 20, returns 5, extra 8, floor 0.5 give
     * 112.5. chargeList is not included.
     */
    private fun getTotalAmount(): Double {
        return getGoodsTotalAmount() - NumberUtil.toDouble(discountPrice) +  // 商品总额
                getBoxListAmount() -  //塑料箱总额
                getRetreatBoxListAmount() +//退箱费
                getTotalExtraChargeAmount() -//垫付金额
                NumberUtils.toDouble(floorAmount) //抹零金额
    }

    /**
     * 所有商品集合（板外及板内）
     */
    internal fun getAllProductList(): ArrayList<ProductBean> {
        // Returns a new list holding the same ProductBean objects, loose goods first and then each
        // board in order, so setting fields on its items changes the real goods while adding or
        // removing items changes neither goodsList nor the boards.
        val productList = ArrayList<ProductBean>()
        productList.addAll(goodsList)
        for (board in boardList) {
            productList.addAll(board.product)
        }
        return productList
    }

    /**
     * 获取后台设据用户设定的是否自动批号
     */
    private fun getPurchaseAutoBatch() {
        // With auto batch on, the presenter is asked for the rule batch number; otherwise the
        // batch-rule tip shows unless the user dismissed it under sp_is_show_purchase_batch_tips.
        if (PurchaseSettingsUtils.isOpenAutoBatch()) {
            purchaseOrderPresenter.getPurchaseRulesBatch()
        }else {
            if (SpUtils.getBoolean("sp_is_show_purchase_batch_tips",true)) findViewById<RoundLinearLayout>(R.id.ll_batch_tips).visibility = View.VISIBLE
        }
    }

    /**
     * 更新塑料箱数量
     */
    private fun addProductBox(position: Int, isBoardGood: Boolean) {
        // Positional form reads the good from boardList[initPlatePosition] or goodsList, adds its
        // count, then runs comparePlasticBox so box_list is rebuilt from plasticBoxes.
        if (!isOpenMetarial) return
        if (isBoardGood) {
            if (boardList.isNotEmpty()) {
                val product = boardList[initPlatePosition].product
                val goodsItem = product[position]
                addProductBox(goodsItem)
            }
        } else {
            if (goodsList.isNotEmpty()) {
                val goodsItem = goodsList[position]
                addProductBox(goodsItem)
            }
        }
        comparePlasticBox()
    }

    /**
     * Adds the good's package count to the box_list entry with the same metarial_id, or appends a
     * new Box built from metarial_info when none matches or box_list is empty. Example: box A at 4
     * plus a good with 3 packages of A gives 7; a good of box B adds a new entry B with 3.
     */
    private fun addProductBox(goodsItem: ProductBean) {
        if (goodsItem.metarial_info != null) {
            val metarial_id = goodsItem.metarial_info?.metarial_id
            if (!TextUtils.isEmpty(metarial_id)) {
                if (box_list.size > 0) {
                    // isAdded ends true only when the loop passes every entry without a match; a
                    // match resets it to false and breaks.
                    var isAdded = false
                    for (box in box_list) {
                        if (box.metarial_id == goodsItem.metarial_info?.metarial_id) {
                            // 累加商品数量
                            var count = box.count
                            count = NumberUtils.toInt(NumberUtils.add(NumberUtils.toInt(count), goodsItem.package_)).toString()
                            box.count = count
                            isAdded = false
                            break
                        }
                        isAdded = true
                    }
                    if (isAdded) {
                        val addBox = Box()
                        // 箱数为商品数量
                        addBox.count = goodsItem.package_!!
                        // New entries need package_, deposit and name to be non-null, or the !!
                        // assertions throw.
                        addBox.metarial_id = goodsItem.metarial_info?.metarial_id!!
                        addBox.deposit = goodsItem.metarial_info?.deposit!!
                        addBox.name = goodsItem.metarial_info?.name!!
                        box_list.add(addBox)
                    }
                } else {
                    val addBox = Box()
                    // 箱数为商品数量
                    addBox.count = goodsItem.package_!!
                    addBox.metarial_id = goodsItem.metarial_info?.metarial_id!!
                    addBox.deposit = goodsItem.metarial_info?.deposit!!
                    addBox.name = goodsItem.metarial_info?.name!!
                    box_list.add(addBox)
                }
            }
        }
    }

    /**
     * 对比两个列表，更新数量和押金
     */
    private fun comparePlasticBox() {
        // Carries counts and deposits from box_list onto the loaded plasticBoxes entries with the
        // same metarial_id, then makes box_list hold those plasticBoxes objects. Boxes in box_list
        // with no loaded counterpart are dropped, and unmatched loaded boxes keep their loaded
        // values; since both lists share the objects afterwards, edits through box_list also
        // change plasticBoxes.
        for (temp in plasticBoxes) {
            for (i in 0 until box_list.size) {
                if (box_list[i].metarial_id == temp.metarial_id) {
                    temp.count = box_list[i].count
                    temp.deposit = box_list[i].deposit
                    break
                }
            }
        }
        box_list.clear()
        box_list.addAll(plasticBoxes)
    }

    /**
     * 弹出箱数自定义键盘
     */
    private fun showBoxDialog() {
        // On confirm both box lists are replaced with the keyboard's results and box and money
        // totals refreshed; shares are not recomputed because box money is not part of billAmount.
        val keyBoardHelperPurchaseBox = KeyBoardHelperPurchaseBox(this, box_list, retreatBoxList)
        keyBoardHelperPurchaseBox.onClickListener = object : KeyBoardHelperPurchaseBox.OnClickListener {
            override fun onConfirm(list: List<Box>, retreatList: List<Box>) {
                box_list.clear()
                box_list.addAll(list)
                retreatBoxList.clear()
                retreatBoxList.addAll(retreatList)
                countProductBox()
                count()
            }
        }

        keyBoardHelperPurchaseBox.show()
    }

    /**
     * 返回供应商联想词搜索结果，填充到下拉列表
     */
    fun returnSupplierList(list: List<Supplier>) {
        // An exact single match by name selects that supplier without showing the list; setting
        // the same text with onSearchEnable off keeps the watcher from clearing it. Otherwise the
        // scroll view jumps to the supplier row and the list shows every match returned.
        val et_supplier_name = findViewById<ClearEditText>(R.id.et_supplier_name)
        val pop_supplier = findViewById<SupplierPopListView>(R.id.pop_supplier)
        if (list.size == 1 && list[0].name == et_supplier_name.text.toString()) {
            onSearchEnable = false
            et_supplier_name.setText(et_supplier_name.text)
            et_supplier_name.setSelection(et_supplier_name.length())
            onSearchEnable = true
            supplier = Supplier()
            supplier?.supplier_id = list[0].supplier_id
            supplier?.name = list[0].name
            pop_supplier.visibility = View.GONE
        } else {
            val nsv_view = findViewById<NestedScrollView>(R.id.nsv_view)
            val ll_supplier = findViewById<LinearLayout>(R.id.ll_supplier)
            nsv_view.scrollTo(0, ll_supplier.top)
            pop_supplier.visibility = View.VISIBLE
            pop_supplier.setData(list)
        }
        setCopyOrderViewShow()
    }

    /**
     * 返回按钮点击事件处理（在执行finish前先提示）
     */
    override fun onBack() {
        // Asks before leaving only when goods or boards exist; charges, boxes and images alone
        // leave without a prompt.
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            finish()
        } else {
            MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("已添加了商品，返回后商品信息不保留。是否继续？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive { dialog, which ->
                        finish()
                    }.build().show()
        }
    }

    override fun onBackPressed() {
        onBack()
    }

    /**
     * 提交前所有数据合法性检查
     */
    private fun checkData(state: String, isShowTip: Boolean): Boolean {
        // Checks in order and stops at the first failure with a toast: supplier picked or typed,
        // warehouse, date, at least one good or board, each board number passing
        // RegularUtils.isInputLimit and each board holding goods, a batch number when batch is on,
        // then checkSupplier. Example: with a typed unknown supplier everything else passes first,
        // then the create dialog opens.
        val et_supplier_name = findViewById<ClearEditText>(R.id.et_supplier_name)
        if (supplier?.supplier_id.isNullOrEmpty() and et_supplier_name.text.isNullOrEmpty()) {
            ToastUtils.showShort("请选择供应商")
            return false
        }
        if (warehouse?.warehouse_id.isNullOrEmpty()) {
            ToastUtils.showShort("请选择仓库")
            return false
        }
        val tv_date = findViewById<TextView>(R.id.tv_date)
        if (tv_date.text.isNullOrEmpty()) {
            ToastUtils.showShort("请选择业务日期")
            return false
        }
        if (goodsList.isEmpty() and boardList.isEmpty()) {
            ToastUtils.showShort("请添加商品")
            return false
        }
        // 验证所有板号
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
        // 验证批次
        if (isBatchOn) {
            val et_batch_number = findViewById<ClearEditText>(R.id.et_batch_number)
            if (et_batch_number.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入批次号")
                return false
            }
        }
        // 验证供应商
        if (!checkSupplier(state)) return false

        return true
    }

    /**
     * 显示提示框
     */
    private fun showTipDialog(content: String, state: String) {
        // On confirm checkData runs again, which may still stop for the create-supplier dialog,
        // before buildBody(state) is submitted.
        val dialog = ConfirmCommonDialog.newInstance(Gravity.CENTER, content + "商品数量为0，开单后为无库存商品")
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                if (checkData(state, false)) {
                    purchaseOrderPresenter.submitPurchaseOrder(buildBody(state))
                }
            }

        })
        dialog.show(supportFragmentManager, "commonDialog")
    }

    /**
     * 校验供应商是否在已存在的供应商列表中
     */
    private fun checkSupplier(state: String): Boolean {
        // A typed name without a supplier_id asks to create that supplier and returns false so the
        // caller stops; confirming calls saveAddSupplier with the trimmed name and the pending
        // state, and returnSaveAddSupplier then submits.
        val et_supplier_name = findViewById<ClearEditText>(R.id.et_supplier_name)
        val isEmptyId = supplier?.supplier_id.isNullOrEmpty()
        val isEmptyName = et_supplier_name.text.isNullOrEmpty()
        if (isEmptyId and isEmptyName.not()) {
            val dialog = CommonChooseDialog.newInstance("此供应商不存在，请确认是否新建此供应商？")
            dialog.setRightListener(object : CommonChooseDialog.PositiveListener {
                override fun OnClick() {
                    purchaseOrderPresenter.saveAddSupplier(et_supplier_name.text.toString().trim(), state)
                }
            })
            dialog.show(supportFragmentManager, "dialog")
            return false
        } else {
            return true
        }
    }

    /**
     * 校验供应商是否在已存在的供应商列表中callback
     */
    fun returnSaveAddSupplier(state: String, supplier: Supplier) {
        // Stores the new supplier and submits at once, without rerunning checkData or showing the
        // cashier dialog.
        this.supplier = Supplier()
        this.supplier?.supplier_id = supplier.supplier_id
        this.supplier?.name = supplier.name
        purchaseOrderPresenter.submitPurchaseOrder(buildBody(state))
    }

    /**
     * Boards from the recent order are used only when boards and batch are both enabled and that
     * order had boards; batch is then forced on. Loose goods always replace goodsList. Shares are
     * recomputed with the current share flags, and showSettingView(false) refreshes the batch
     * section without requesting a new auto batch number.
     */
    fun returnPurchaseRecentDetail(it: BuyOrderDetail) {
        if (SystemSetting.isOpenBoard() && isOpenBatch && "1" == it.is_open_board) {
            this.isBatchOn = true
            boardList.clear()
            it.board_list?.let {
                boardList.addAll(it)
            }
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
        }
        goodsList.clear()
        it.products?.let {
            goodsList.addAll(it)
        }
        purchaseOrderGoodAdapter.isBatchOn = isBatchOn
        purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge or isOpenShareFeeExtraCharge
        // 计算分摊
        countShareFee()
        initGoodsView()
        setCopyOrderViewShow()
        showSettingView(false)

    }

    /**
     * Builds the request from the form. With several accounts each chosen account's id and price
     * are sent and paid_amount is the sum of their prices through NumberUtil.add; with one account
     * paid_amount is 0 for an empty or "0" id and getTotalAmount otherwise.
     */
    private fun buildBody(state: String): PurchaseOrderBody {
        val body = PurchaseOrderBody()
        body.warehouse_id = warehouse?.warehouse_id
        body.supplier_id = supplier?.supplier_id
        body.buy_user_id = employee?.user_id
        body.moreAccountFlag = if(isMultipleAccount) "1" else "0"
        if (isMultipleAccount) {
            val chooseList = arrayListOf<Account>()
            accountList?.let {
                for (temp in it) {
                    val item = Account()
                    item.setAccountId(temp.getAccount_id())
                    item.setPrice(temp.getPrice())
                    chooseList.add(item)
                }
            }
            body.choose = chooseList
            var money = 0.0
            for (account in chooseList) {
                money += NumberUtil.add(account.getPrice())
            }
            body.paid_amount = NumberUtil.toStringDecimal(money)
        } else {
            body.account_id = account.getAccount_id()
            if (TextUtils.isEmpty(account.getAccount_id()) || "0" == account.getAccount_id()) {
                body.paid_amount = "0"
            } else {
                body.paid_amount = NumberUtils.toStringDecimal(getTotalAmount())
            }
        }

        body.note = findViewById<EditText>(R.id.et_note).text.toString()
        body.is_can_edit_amount = SystemSetting.getIsCanEditAmount()
        body.state = state
        body.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
        body.car_number = findViewById<EditText>(R.id.et_car_number).text.toString()
        body.container_no = findViewById<EditText>(R.id.et_container_no).text.toString()

        // A positive discount is sent as type "1" with its value; zero or less sends type "0" and
        // value "0".
        if(NumberUtil.toDouble(discountPrice) > 0f) {
            body.discount_type = "1"
            body.discount_value = discountPrice
        } else {
            body.discount_type = "0"
            body.discount_value = "0"
        }
        body.floor_amount = floorAmount
        // Only uploaded images (non-empty filename) are sent; images stays unset when the list is
        // empty.
        if (uploadImageList.isNotEmpty()) {
            var addImageList = ArrayList<UploadImageEntity>()
            addImageList.clear()
            for (temp in uploadImageList) {
                if (!TextUtils.isEmpty(temp.filename)) {
                    addImageList.add(temp)
                }
            }
            body.images = addImageList
        }
        // "1" when the board setting and batch are both on, or when the setting is off but boards
        // exist; the infix and binds tighter than ||.
        body.is_open_board = if(SystemSetting.isOpenBoard() and isBatchOn
                || !SystemSetting.isOpenBoard() and boardList.isNotEmpty()) "1" else "0"
        // Each board becomes a PurchasePlateNumberParams with its id, number and goods converted
        // by initGoodParams.
        if (boardList.isNotEmpty()) {
            var boardListNew = ArrayList<PurchasePlateNumberParams>()
            for (plate in boardList) {
                val purchasePlateNumberParams = PurchasePlateNumberParams()
                purchasePlateNumberParams.board_id = plate.board_id
                purchasePlateNumberParams.board_number = plate.board_number
                var productList = ArrayList<PurchaseGoodItemParams>()
                for (good in plate.product){
                    val item = initGoodParams(good)
                    productList.add(item)
                }
                purchasePlateNumberParams.product = productList
                boardListNew.add(purchasePlateNumberParams)
            }
            body.board_list = boardListNew
        }

        if (goodsList.isNotEmpty()) {
            var productList = ArrayList<PurchaseGoodItemParams>()
            for (good in goodsList){
                val item = initGoodParams(good)
                productList.add(item)
            }
            body.products = productList
        }
        // Boxes are merged by metarial_id: taken boxes with count > 0 give basket_count; a
        // returned box with the same id adds return_count and return_deposit to that entry even at
        // count 0; other returned boxes are added only when count > 0. Example: taken A×5,
        // returned A×2 and B×3 give [A basket 5 return 2, B return 3].
        var retreat_list = ArrayList<Box>()
        for (item in box_list) {
            if (NumberUtil.toDouble(item.count) > 0) {
                val box = Box()
                box.metarial_id = item.metarial_id
                box.deposit = item.deposit
                box.name = item.name
                box.basket_count = item.count
                retreat_list.add(box)
            }
        }
        for (item in retreatBoxList) {
            if (retreat_list.isNotEmpty() && retreat_list.size > 0) {
                var isAdd = false

                for (objOld in retreat_list) {
                    if (item.metarial_id == objOld.metarial_id) {
                        objOld.return_count = item.count
                        objOld.return_deposit = item.deposit
                        isAdd = true
                        break
                    }
                }
                if (!isAdd) {
                    if (NumberUtil.toDouble(item.count) > 0) {
                        val box =  Box ()
                        box.metarial_id = item.metarial_id
                        box.return_deposit = item.deposit
                        box.name = item.name
                        box.return_count = item.count
                        retreat_list.add(box)
                    }
                }
            } else {
                if (NumberUtil.toDouble(item.count) > 0) {
                    val box = Box()
                    box.metarial_id = item.metarial_id
                    box.return_deposit = item.deposit
                    box.name = item.name
                    box.return_count = item.count
                    retreat_list.add(box)
                }
            }
        }
        if(retreat_list.isNotEmpty()) {
            body.metarials = retreat_list
        }

        if (chargeList.isNotEmpty()) {
            body.otherAmount = chargeList
        }
        if (extraChargeList.isNotEmpty()) {
            body.buy_others = extraChargeList
        }
        // 批次
        if(isBatchOn) {

            // All whitespace is removed from the batch number before sending.
            body.batch_number = findViewById<ClearEditText>(R.id.et_batch_number).text?.replace("\\s".toRegex(), "")
        }
        // 是否开启成本运费
        body.is_share_cost = if (isOpenShareFeeExtraCharge) "1" else "0"
        // is_share_cost follows the extra-charge share flag and is_share_cost_buy the charge share
        // flag.
        body.is_share_cost_buy = if (isOpenShareFeeCharge) "1" else "0"
        return body
    }

    /**
     * Converts one good: package_ via toStringDecimal, suggest_price only with batch on, unit_id
     * only for fixed multi-unit goods, and share_fee, total_cost_amount and cost_price only when
     * either share flag is on.
     */
    private fun initGoodParams(item: ProductBean): PurchaseGoodItemParams {
        val good = PurchaseGoodItemParams()
        good.product_id = item.product_id
        good.packageValue = NumberUtil.toStringDecimal(item.package_)
        good.weight= item.weight
        good.tare = item.tare
        good.price = item.price
        good.buy_commission = item.buy_commission
        if(isBatchOn) {
            good.suggest_price = item.suggest_price
        }
        good.source_code = item.source_code
        good.amount = item.amount
        // 固定多单位 为多单位时，传递unit_id
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            good.unit_id = item.unit_id
        }

        // 成本运费
        if (isOpenShareFeeExtraCharge or isOpenShareFeeCharge) {
            good.share_fee = item.share_fee
            good.total_cost_amount = item.total_cost_amount
            good.cost_price = item.cost_price
        }
        good.ledger_detail_id = item.ledger_detail_id
        return good
    }

    // Fills the screen from a copied purchase order
    private fun updateCopyView(data: BuyOrderDetail) {
        // Share flags are set first because the adapters and the final countShareFee read them.
        isOpenShareFeeCharge = TextUtils.equals("1", data.is_share_cost_buy)
        isOpenShareFeeExtraCharge = TextUtils.equals("1", data.is_share_cost)
        supplier = Supplier(data.supplier_id, data.supplier_name)
        // The copied supplier name is written with search off so the watcher keeps the copied
        // supplier.
        onSearchEnable = false
        findViewById<ClearEditText>(R.id.et_supplier_name).setText(data.supplier_name)
        findViewById<ClearEditText>(R.id.et_supplier_name).requestFocus()
        findViewById<ClearEditText>(R.id.et_supplier_name)
                .setSelection(findViewById<ClearEditText>(R.id.et_supplier_name).length())
        onSearchEnable = true

        warehouse = Warehouse(data.warehouse_id ?: "", data.warehouse_name ?: "")
        findViewById<TextView>(R.id.tv_warehouse_name).text = data.warehouse_name
        findViewById<TextView>(R.id.tv_date).text = data.tdate
        findViewById<EditText>(R.id.et_car_number).setText(data.car_number)
        findViewById<EditText>(R.id.et_container_no).setText(data.container_no)

        // Batch is on when the copy has a batch number or is marked batch-open; onLoad calls
        // showSettingView after this, which reflects it on the switch and field.
        isBatchOn = !data.batch_number.isNullOrEmpty() || data.isBatchOpen == true

        // Boards are taken only from orders with is_open_board "1".
        if (data.is_open_board == "1") {
            boardList.clear()
            data.board_list?.let { boardList.addAll(it) }
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
            agentOrderGoodPlateAdapter.notifyDataSetChanged()
        }

        goodsList.clear()
        if (data.products != null) {
            goodsList.addAll(data.products!!)
        }
        purchaseOrderGoodAdapter.isBatchOn = isBatchOn
        purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge or isOpenShareFeeExtraCharge
        purchaseOrderGoodAdapter.notifyDataSetChanged()

        discountPrice = data.discount_value

        // Each copied material row can give a taken box (basket_count > 0, with deposit) and a
        // returned box (return_count > 0, with return_deposit), reversing the merge done in
        // buildBody.
        box_list.clear()
        retreatBoxList.clear()
        data.metarials?.forEach { m ->
            if (NumberUtil.toDouble(m.basket_count) > 0) {
                val box = Box()
                box.metarial_id = m.metarial_id
                box.deposit = m.deposit
                box.name = m.name
                box.count = m.basket_count ?: ""
                box_list.add(box)
            }
            if (NumberUtil.toDouble(m.return_count) > 0) {
                val box = Box()
                box.metarial_id = m.metarial_id
                box.deposit = m.return_deposit
                box.name = m.name
                box.count = m.return_count ?: ""
                retreatBoxList.add(box)
            }
        }

        extraChargeList.clear()
        data.buy_others?.let { extraChargeList.addAll(it) }

        chargeList.clear()
        data.otherAmount?.let { chargeList.addAll(it) }

        employee = Employee(data.buy_user_id, data.buy_user_name)
        findViewById<TextView>(R.id.tv_purchase_user).text = data.buy_user_name

        // Copied images reuse their url as path and clear localPath; editing is allowed only when
        // images are enabled.
        uploadImageList.clear()
        data.images?.forEach {
            it.path = it.url
            it.localPath = ""
            uploadImageList.add(it)
        }
        uploadImageAdapter?.isEdit = isOpenImage
        uploadImageAdapter?.notifyDataSetChanged()

        findViewById<EditText>(R.id.et_note).setText(data.note)

        floorAmount = data.floor_amount ?: "0"

        // Several accounts are rebuilt from choose; a single account with an empty or "0" id gets
        // the credit label and type "credit", matching the cashier dialog's rule.
        isMultipleAccount = data.moreAccountFlag == "1"
        if (data.moreAccountFlag == "1") {
            accountList = ArrayList()
            data.choose?.forEach {
                val account = Account()
                account.account_id = it.account_id
                account.name = it.account_name
                account.price = it.price
                accountList.add(account)
            }
        } else {
            account.account_id = data.account_id
            if (!TextUtils.isEmpty(account.account_id) && "0" != account.account_id) {
                account.name = data.account_name
            } else {
                account.name = "赊账"
                account.account_type_id = "credit"
            }
            account.price = data.paid_amount
        }

        // Box totals, shares and money are recomputed last, once every list is filled.
        countProductBox()

        countShareFee()

        count()
    }

    /**
     * Applies settings in three batch cases: with both batch and no-batch allowed the switch shows
     * isBatchOn; with batch only, isBatchOn is forced true with a required label and no switch;
     * otherwise the switch is hidden and the field shows only if isBatchOn is already true.
     * Setting isChecked fires the initView switch listener when the state changes.
     */
    private fun showSettingView(findPurchaseAutoBatch: Boolean = true) {
        if (isOpenNoBatch && isOpenBatch) {
            findViewById<LinearLayout>(R.id.ll_batch_number).isVisible = true
            findViewById<TextView>(R.id.tv_batch_number_label).text = "批次号"
            findViewById<Switch>(R.id.sv_batch_number).isVisible = true
            findViewById<Switch>(R.id.sv_batch_number).isChecked = isBatchOn
            findViewById<RoundLinearLayout>(R.id.ll_batch_tips).isVisible = false
            findViewById<ClearEditText>(R.id.et_batch_number).visibility =
                    if (isBatchOn) View.VISIBLE else View.INVISIBLE
        } else if (isOpenBatch) {
            isBatchOn = true
            findViewById<LinearLayout>(R.id.ll_batch_number).isVisible = true
            findViewById<TextView>(R.id.tv_batch_number_label).text = "批次号*"
            SpanUtil.setTextColorSpan(
                    findViewById<TextView>(R.id.tv_batch_number_label), ContextCompat.getColor(
                    this, R.color.color_ff0000), "*")
            findViewById<ClearEditText>(R.id.et_batch_number).isVisible = true
            findViewById<Switch>(R.id.sv_batch_number).isVisible = false
            purchaseOrderGoodAdapter.isBatchOn = true
            agentOrderGoodPlateAdapter.setBatchOn(true)
            findViewById<RoundLinearLayout>(R.id.ll_batch_tips).isVisible = false
        } else {
            findViewById<Switch>(R.id.sv_batch_number).isVisible = false
            if (isBatchOn) {
                findViewById<LinearLayout>(R.id.ll_batch_number).isVisible = true
                findViewById<ClearEditText>(R.id.et_batch_number).isVisible = true
                findViewById<RoundLinearLayout>(R.id.ll_batch_tips).isVisible = false
                // The batch-rule tip shows here only for the recent-order path
                // (findPurchaseAutoBatch false), unless the user dismissed it.
                if (!findPurchaseAutoBatch && SpUtils.getBoolean("sp_is_show_purchase_batch_tips", true)) {
                    findViewById<RoundLinearLayout>(R.id.ll_batch_tips).isVisible = true
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_batch_number).isVisible = false
                findViewById<ClearEditText>(R.id.et_batch_number).visibility = View.INVISIBLE
            }
        }
        // The board section needs batch on plus existing boards or the board setting; charge and
        // image sections also stay visible when they already hold data even if their setting is
        // off.
        findViewById<RoundLinearLayout>(R.id.ll_board_goods).isVisible =
                (boardList.isNotEmpty() || SystemSetting.isOpenBoard()) && isBatchOn
        findViewById<RoundLinearLayout>(R.id.ll_extra_charge).isVisible = extraChargeList.isNotEmpty() || isOpenExtraCharge
        findViewById<RoundLinearLayout>(R.id.ll_charge).isVisible = chargeList.isNotEmpty() || isOpenCharge
        findViewById<LinearLayout>(R.id.ll_purchase_user).isVisible = isOpenPurchaseUser
        findViewById<LinearLayout>(R.id.ll_purchase_user).isEnabled = isOpenPurchaseUser
        findViewById<TextView>(R.id.tv_purchase_user).setCompoundDrawablesWithIntrinsicBounds(null, null,
                if (isOpenPurchaseUser) resources.getDrawable(R.drawable.ic_arrow_right) else null, null)
        findViewById<TextView>(R.id.tv_image_max).isVisible = isOpenImage
        findViewById<LinearLayout>(R.id.ll_image).isVisible = uploadImageList.isNotEmpty() || isOpenImage
        findViewById<RecyclerView>(R.id.rcy_image).isVisible = uploadImageList.isNotEmpty() || isOpenImage

        // 批次开启且需要自动批次时，获取自动批次号
        if (isBatchOn && findPurchaseAutoBatch) {
            // Requests an auto batch number only when batch is on and the caller did not pass
            // false.
            getPurchaseAutoBatch()
        }
    }

    /**
     * true returns the number of goods across all boards, false the size of goodsList; the
     * add-goods button passes true and a board's add button passes false.
     */
    private fun getProductSize(isBoardProductSize: Boolean): Int {
        return if (isBoardProductSize) {
            var productListSizeCount = 0.0
            boardList.forEach {
                productListSizeCount += NumberUtils.toDouble(it.product.size)
            }
            productListSizeCount.toInt()
        } else {
            goodsList.size
        }
    }

    /**
     * Once the album permission agreement is stored, it goes straight to judgePermission;
     * otherwise it shows the explanation and continues only when the dialog reports type 2.
     */
    private fun showPermissionDialog() {

        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {

            purchaseOrderPresenter.judgePermission((uploadImageList))
        } else {

            val confirmDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            confirmDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {

                        purchaseOrderPresenter.judgePermission(uploadImageList)
                    }
                }
            })

            confirmDialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * Chooses the file to upload: compressPath when compressed, cutPath when cut but not
     * compressed, otherwise the picked path.
     */
    private fun getImagePath(position: Int): String {
        return when {

            selectImage[position].isCut && !selectImage[position].isCompressed -> selectImage[position].cutPath

            !selectImage[position].isCompressed -> when {

                selectImage[position].isCut -> when {
                    selectImage[position].isCompressed -> selectImage[position].compressPath
                    else -> selectImage[position].path
                }

                else -> selectImage[position].path
            }
            else -> selectImage[position].compressPath
        }
    }

    /**
     * Picked path before any cut or compression, stored as localPath of the uploaded entry.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    /**
     * Records one upload result (url and filename from the map) and starts the next selected
     * image, so uploads run in order. Example: three picked images are uploaded as 0, 1 and 2,
     * each started by the previous result; the last one starts nothing.
     */
    fun returnUploadImageResult(position: Int, t: Map<String, String>) {

        val entity = UploadImageEntity().apply {
            path = t["url"]
            url = t["url"]
            localPath = getImagePrimaryPath(position)
            filename = t["filename"].orEmpty()
        }

        uploadImageList.add(entity)

        uploadImageAdapter?.notifyDataSetChanged()

        // upload the selected images one after another
        if (selectImage.size > position + 1) {
            purchaseOrderPresenter.uploadImageData(position + 1, getImagePath(position + 1))
        }
    }

    /**
     * Handles album results, box reloads after request codes 104 or 135, and the picker results
     * that return resultCode 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188: images picked from the album
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            // A fresh pick replaces selectImage and starts the chained upload at index 0.
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (!selectList.isEmpty() && selectList.size > 0) {
                selectImage.clear()
                selectImage.addAll(selectList)
                purchaseOrderPresenter.uploadImageData(0, getImagePath(0))
            }
        } else if (requestCode == 104 || requestCode == 135) {

            // boxes may have changed, reload them
            if (isOpenMetarial) {
                // Box counts of all goods are removed first so returnBoxData adds them onto the
                // reloaded list only once.
                removeProductBox()
                purchaseOrderPresenter.getBoxList()
            }
        } else if (resultCode == 1) {
            when (requestCode) {
                // supplier chosen
                2 -> {
                    supplier = Supplier(data?.getStringExtra("SUPPLIER_ID"), data?.getStringExtra("SUPPLIER_NAME"))

                    onSearchEnable = false
                    findViewById<ClearEditText>(R.id.et_supplier_name).setText(supplier?.name)
                    findViewById<ClearEditText>(R.id.et_supplier_name).setSelection(findViewById<ClearEditText>(R.id.et_supplier_name).length())
                    onSearchEnable = true

                    setCopyOrderViewShow()
                    // Keeps an open cashier dialog in step with the new supplier.
                    purchaseCashierDialog?.let {
                        if (it.isShowing) {
                            it.updateSupplier(supplier)
                        }
                    }
                }
                // warehouse chosen
                3 -> {
                    warehouse = Warehouse(data?.getStringExtra("STORE_ID"), data?.getStringExtra("STORE_NAME"))
                    findViewById<TextView>(R.id.tv_warehouse_name).text = warehouse?.name
                }
                // purchasing employee chosen
                5 -> {
                    employee = Employee(data?.getStringExtra("EMPLOYEE_ID"), data?.getStringExtra("EMPLOYEE_NAME"))
                    findViewById<TextView>(R.id.tv_purchase_user).text = employee?.name
                }
                // extra charges edited
                69 -> {
                    var feeList: ArrayList<PurchaseExtraChargeEntity> = data?.getSerializableExtra("ExtraChargeList") as ArrayList<PurchaseExtraChargeEntity>
                    // The share flag comes back with the list; both adapters learn whether any
                    // share is on before shares and totals are recomputed.
                    isOpenShareFeeExtraCharge = data!!.getBooleanExtra("isOpenShareFee", false);
                    purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged();
                    agentOrderGoodPlateAdapter.openShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    agentOrderGoodPlateAdapter.notifyDataSetChanged();
                    extraChargeList.clear()
                    extraChargeList.addAll(feeList)
                    countShareFee()
                    count()
                }
                // charges edited
                70 -> {
                    var feeList: ArrayList<PurchaseChargeEntity> = data?.getSerializableExtra("ChargeList") as ArrayList<PurchaseChargeEntity>
                    // Same steps as the extra-charge result, for chargeList and the charge share
                    // flag.
                    isOpenShareFeeCharge = data!!.getBooleanExtra("isOpenShareFee", false);
                    purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged();
                    agentOrderGoodPlateAdapter.openShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    agentOrderGoodPlateAdapter.notifyDataSetChanged();
                    chargeList.clear();
                    chargeList.addAll(feeList);
                    countShareFee()
                    count()
                }
                // goods chosen
                6 -> {
                    // Any goods result ends copy mode, so returnBoxData no longer keeps copied box
                    // counts.
                    val setGoodsList = data?.getSerializableExtra("goodsList") as ArrayList<ProductBean>
                    isCopy = false

                    // Goods for a board replace boardList[initPlatePosition]'s goods: boxes for
                    // the old goods are removed by position before the swap and added for the new
                    // goods after, keeping box_list in step. An out-of-range board index skips the
                    // update.
                    if (isBoardSelectGood) {
                        if (!boardList.isEmpty() && boardList.size > initPlatePosition) {
                            boardList[initPlatePosition].product.size.let {
                                for (it1 in 0 until it) {
                                    removeProductBox(it1, true)
                                }
                            }

                            boardList[initPlatePosition].product.clear()
                            boardList[initPlatePosition].product.addAll(setGoodsList)

                            boardList[initPlatePosition].product.size.let {
                                for (it1 in 0 until it) {
                                    addProductBox(it1, true)
                                }
                            }
                        }

                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        // Loose goods follow the same order: subtract boxes of the old goods,
                        // replace goodsList, then add boxes of the new goods.
                        goodsList.size.let {
                            for (it1 in 0 until it) {
                                removeProductBox(it1, false)
                            }
                        }

                        goodsList.clear()
                        goodsList.addAll(setGoodsList)

                        purchaseOrderGoodAdapter.notifyDataSetChanged()

                        goodsList.size.let {
                            for (it1 in 0 until it) {
                                addProductBox(it1, false)
                            }
                        }
                    }

                    countShareFee()
                    initGoodsView()
                    setCopyOrderViewShow()
                }
                // payment account(s) chosen
                49 -> {
                    if (data != null) {
                        // Several accounts clear the single account and keep the old accountList
                        // if none is returned; a single account replaces account and empties
                        // accountList.
                        isMultipleAccount = data.getBooleanExtra("isMultipleAccount", false)
                        if (isMultipleAccount) {
                            account.account_id = null
                            account.name = null
                            accountList = data.getSerializableExtra("accountList") as ArrayList<Account>? ?: accountList
                        } else {
                            accountList.clear()
                            account = data.getSerializableExtra("account") as Account
                        }
                    }
                }
                // supplier chosen from the supplier detail search
                16 -> {
                    // Result of the new-supplier screen opened from the suggestion list; the name
                    // is written with search off so the new supplier is kept.
                    val  supplierDetail = data?.getSerializableExtra("DETAIL") as SupplierDetail?
                    supplier = Supplier(supplierDetail?.supplier_id, supplierDetail?.name)

                    onSearchEnable = false
                    findViewById<ClearEditText>(R.id.et_supplier_name).setText(supplier?.name)
                    findViewById<ClearEditText>(R.id.et_supplier_name).setSelection(findViewById<ClearEditText>(R.id.et_supplier_name).length())
                    onSearchEnable = true

                    setCopyOrderViewShow()
                }
            }
        }
    }

    /**
     * Enables or disables only the formal purchase button; the draft button is unaffected.
     */
    fun setBtnEnable(enable : Boolean) {
        findViewById<RoundTextView>(R.id.tv_purchase).isEnabled = enable
    }
}
