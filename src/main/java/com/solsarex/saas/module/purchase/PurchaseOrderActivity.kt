/*
 * Runs a purchase-order entry screen. The user picks a supplier, warehouse, date and goods, either
 * loose or grouped under board numbers, and can add boxes issued and returned, extra charges,
 * purchase charges, images, a buyer, a floor amount and a payment account; the activity turns all
 * of this into a PurchaseOrderBody. onCreate only asks PurchaseOrderPresenter for the purchase
 * settings, and views are wired (initView) and data loaded (onLoad) only in
 * returnPurchaseSettings, so no listener or adapter exists before that callback. Other screens and
 * dialogs send edits back through onActivityResult and dialog listeners, which refill the shared
 * lists in place and then rerun countShareFee, initGoodsView or count to refresh per-item fees and
 * totals. Submitting goes through checkData, an optional detour to create the supplier
 * (checkSupplier, then returnSaveAddSupplier), and buildBody.
 */
package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solsarex.android.saas.sales.entity.PlasticBoxDetailEntity
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseGoodItemParams
import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody
import cn.solsarex.android.saas.sales.entity.PurchasePlateNumberParams
import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.PurchaseSettingsEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.SupplierDetail
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierDetailActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.module.buy.BuyListActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.RegularUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonChooseDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.dialog.PlateNumberAddDialog
import com.solsarex.saas.view.keyboard.purchase.PurchaseBoxDialog
import com.solsarex.saas.view.keyboard.purchase.PurchaseGoodEditDialog
import com.solsarex.saas.view.pop.SupplierPopListView

import kotlinx.android.synthetic.main.activity_purchase_order.*

import java.io.Serializable
import java.util.ArrayList

class PurchaseOrderActivity : Base2Activity() {
    private var supplier: Supplier? = null
    lateinit var purchaseOrderPresenter: PurchaseOrderPresenter
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodAdapter
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter
    private var isCopy = false
    private var warehouse: Warehouse? = null
    private var employee: Employee? = null
    /**
     * These feature flags are copied from PurchaseSettingsUtils when the activity object is
     * constructed and are never reassigned here. They gate which optional rows showSettingView
     * reveals and what the box, charge and batch flows offer.
     */
    private val isOpenBatch = PurchaseSettingsUtils.isOpenBatch()
    private val isOpenNoBatch = PurchaseSettingsUtils.isOpenNoBatch()
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()
    private val isOpenPurchaseUser = PurchaseSettingsUtils.isOpenPurchaseUser()
    private val isOpenImage = PurchaseSettingsUtils.isOpenImage()
    private val isOpenFloor = PurchaseSettingsUtils.isOpenFloor()
    /**
     * Holds goods that sit under no board. This exact list instance is handed to
     * PurchaseOrderGoodAdapter in initView, so every update clears and refills it in place instead
     * of reassigning it.
     */
    private var goodsList = ArrayList<ProductBean>()
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var selectImage = ArrayList<LocalMedia>()
    /**
     * Board entries, each with its own product list, shared by reference with
     * AgentOrderGoodPlateAdapter. getAllProductList puts loose goods first and then board products
     * in board order, and that order decides which item counts as "last" when rounding remainders
     * are assigned.
     */
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    var discountPrice: String? = null
    var isBatchOn = false //是否开启批次
    var isCanEditAmount = false
    /**
     * Records whether the goods picker was opened for a board or for the loose list. When it was a
     * board, initPlatePosition holds that board's index, so the "goodsList" result (request 6) is
     * written to the right place.
     */
    private var isBoardSelectGood = false
    private var initPlatePosition = 0
    /**
     * Say whether purchase charges and extra charges are spread over items as share fees. They are
     * set from the results of requests 70 and 69 or from a copied order. Together they switch the
     * adapters' share-fee display and decide whether initGoodParams sends share_fee,
     * total_cost_amount and cost_price.
     */
    private var isOpenShareFeeCharge = false
    private var isOpenShareFeeExtraCharge = false
    /**
     * When true, payment is split across accountList, whose prices are summed into paid_amount in
     * buildBody. When false, the single account field is used instead.
     */
    private var isMultipleAccount = false
    private var accountList: ArrayList<Account>? = null

    /**
     * box_list holds boxes issued with the order and retreatBoxList holds boxes returned; both are
     * matched by metarial_id. The two lists are summed separately, so the net box charge is
     * boxListAmount minus retreatBoxListAmount.
     */
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    /**
     * Staging copies of the box catalogue delivered by returnBoxData. compareBoxData copies
     * existing counts and deposits onto them and then makes them the new contents of box_list and
     * retreatBoxList.
     */
    private val plasticBoxes = ArrayList<Box>()
    private val returnBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()

    /**
     * The single payment account. It is replaced by the result of request 49 or by a copied order,
     * and buildBody reads its account_id and account_type_id to decide paid_amount.
     */
    private var account: Account = Account()

    /**
     * Sums amount over every loose and board item. It is recomputed on each read, so every use
     * walks all goods again.
     */
    private val goodsTotalAmount: Double
        get() {
            var total = 0.0
            for (bean in getAllProductList()) {
                total += NumberUtil.toDouble(bean.getAmount())
            }
            return total
        }

    /**
     * Adds the Box.totalPrice of each issued box. countProductBox and getTotalAmount take this
     * value minus retreatBoxListAmount.
     */
    private val boxListAmount: Double
        get() {
            var total = 0.0
            for (box in box_list) {
                total += box.totalPrice
            }
            return total
        }

    private val retreatBoxListAmount: Double
        get() {
            var total = 0.0
            for (box in retreatBoxList) {
                total += box.totalPrice
            }
            return total
        }

    /**
     * Sums the amounts of the extra charges. This total is added into getTotalAmount and, when
     * isOpenShareFeeExtraCharge is set, into the pool that countShareFee spreads.
     */
    private val totalExtraChargeAmount: Double
        get() {
            var total = 0.0
            for (entity in extraChargeList)
                total += NumberUtil.toDouble(entity.amount)
            return total
        }

    /**
     * Sums the amounts of the purchase charges. count displays it and countShareFee can spread it
     * when isOpenShareFeeCharge is set, but getTotalAmount does not add it.
     */
    private val totalChargeAmount: Double
        get() {
            var total = 0.0
            for (entity in chargeList)
                total += NumberUtil.toDouble(entity.amount)
            return total
        }

    /**
     * Only the layout and presenter are set up here. Listeners and adapters are created later in
     * returnPurchaseSettings, once the settings request answers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_order)
        purchaseOrderPresenter = PurchaseOrderPresenter(this)
        purchaseOrderPresenter.getPurchaseSettings()
    }

    /**
     * Stores the fetched settings before initView and onLoad run. onLoad reads SystemSetting
     * values and uses the adapters that initView creates, so the two calls must stay in this
     * order.
     */
    fun returnPurchaseSettings(it: PurchaseSettingsEntity) {
        PurchaseSettingsUtils.setSystemSettings(it)
        initView()
        onLoad()
    }

    private fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "采购开单"
        toolbar_more.visibility = View.VISIBLE
        // The history button opens the order list and finishes this screen directly, without the
        // onBack confirmation, so any goods already entered are dropped.
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_histoty), null, null, null)
        toolbar_more.setOnClickListener {
            val intent = Intent(this@PurchaseOrderActivity, BuyListActivity::class.java)
            startActivity(intent)
            finish()
        }
        // The "copy" action marks copy mode. initView then leaves warehouse and date for
        // updateCopyView, and onLoad reads the BuyOrderDetail passed in the "object" extra.
        if (intent.hasExtra("intent_action")) {
            val action = intent.getStringExtra("intent_action")
            if (action == "copy") {
                isCopy = true
            }
        }
        et_supplier_name.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Picking a supplier from the popup stores its id and name. onSearchEnable is switched off
        // around setText so the text watcher neither clears supplier nor starts another search for
        // the name it just wrote.
        pop_supplier.setOnItemClickListener(object : SupplierPopListView.OnItemClickListener {
            override fun OnItemClick(supplier: Supplier) {
                pop_supplier.visibility = View.GONE
                isCheck = true
                this@PurchaseOrderActivity.supplier = Supplier(supplier?.supplier_id, supplier?.name)
                onSearchEnable = false
                et_supplier_name.setText(supplier?.name)
                et_supplier_name.requestFocus()
                et_supplier_name.setSelection(et_supplier_name.length())
                onSearchEnable = true
                setCopyOrderViewShow()
            }
        })
        pop_supplier.setOnAddClickListener(object : SupplierPopListView.OnAddClickListener{
            override fun OnAddClick() {
                pop_supplier.visibility = View.GONE
                val intent = Intent()
                intent.setClass(this@PurchaseOrderActivity, SupplierDetailActivity::class.java)
                startActivityForResult(intent, 16)
            }
        })
        // An empty field clears the supplier and hides the popup. Any other user edit sets
        // supplier to null and searches by the typed text, so the name only becomes a chosen
        // supplier after a popup pick, a selection result, or an exact single match in
        // returnSupplierList.
        et_supplier_name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                if (s == null || s.isEmpty()) {
                    supplier = null
                    isCheck = false
                    pop_supplier.visibility = View.GONE
                    setCopyOrderViewShow()
                    return
                } else {
                    isCheck = true
                }

                if (onSearchEnable) {
                    supplier = null
                    purchaseOrderPresenter.getSupplierList(0, Int.MAX_VALUE, s.toString(), "0")
                }
            }

        })
        // isCheck alternates on each tap. With text present, one tap selects all of it (the
        // setText runs with search disabled), and the next tap only moves the cursor to the end.
        et_supplier_name.setOnClickListener {
            if (isCheck && (et_supplier_name.text?.isEmpty() == false)) {
                onSearchEnable = false
                et_supplier_name.requestFocus()
                et_supplier_name.setSelectAllOnFocus(true)
                et_supplier_name.setText(et_supplier_name.text)
                et_supplier_name.selectAll()
                onSearchEnable = true
                isCheck = !isCheck
            } else {
                if (et_supplier_name.text?.isNotEmpty() == true)
                    et_supplier_name.setSelection(et_supplier_name.length())
                isCheck = !isCheck
            }
        }
        tv_supplier_select.setOnClickListener {
            val intent = Intent(this@PurchaseOrderActivity, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            startActivityForResult(intent, 2)
        }
        // Outside copy mode the warehouse defaults to the one stored in settings. When none is
        // stored an empty Warehouse is used, so the warehouse_id checks in the add-goods click and
        // in checkData fail until one is chosen.
        if (!isCopy) {
            val storeId = PurchaseSettingsUtils.getWareHouseId()
            if (TextUtils.isEmpty(storeId)) {
                tv_warehouse_name.hint = "请选择仓库"
                warehouse = Warehouse()
            } else {
                val storeName = PurchaseSettingsUtils.getWarehouseName()
                tv_warehouse_name.text = storeName
                warehouse = Warehouse(storeId, storeName)
            }
        }
        ll_warehouse.setOnClickListener {
            val intent = Intent(this@PurchaseOrderActivity, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 3)
        }
        tv_copy_order.setOnClickListener {
            if (supplier?.supplier_id.isNullOrEmpty()) return@setOnClickListener
            purchaseOrderPresenter.getPurchaseRecentDetail(supplier?.supplier_id)
        }
        // Goods can only be picked once a warehouse is set. The current goodsList is passed to the
        // picker, and its answer comes back as request 6 with isBoardSelectGood false.
        tv_product_add.setOnClickListener {
            if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                ToastUtils.showShort("请先选择仓库")
                return@setOnClickListener
            }
            isBoardSelectGood = false
            GoodsListPurchaseActivity.start(this@PurchaseOrderActivity, warehouse?.warehouse_id
                    ?: "", goodsList, isBatchOn, isCanEditAmount, getProductSize(true))
        }
        if (!isCopy)
            tv_date.text = TimeUtil.getDate()
        ll_date.setOnClickListener(DatePickerClickListener(this))
        et_car_number.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_container_no.filters = arrayOf<InputFilter>(EmojiInputFilter(), InputFilter.LengthFilter(20))
        et_batch_number.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Switching batch off also drops every board and its products. Switching it on asks for an
        // automatic batch number and shows the board section only when boards are enabled in
        // SystemSetting. Both adapters then redraw with the new batch state.
        sv_batch_number.setOnCheckedChangeListener { buttonView, isChecked ->
            isBatchOn = isChecked
            if (!isChecked) {
                boardList.clear()
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                ll_board_goods.visibility = View.GONE
            } else {
                getPurchaseAutoBatch()
                if (SystemSetting.isOpenBoard()) {
                    ll_board_goods.visibility = View.VISIBLE
                } else {
                    ll_board_goods.visibility = View.GONE
                }
            }
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            agentOrderGoodPlateAdapter.notifyDataSetChanged()
            purchaseOrderGoodAdapter.isBatchOn = isBatchOn
            purchaseOrderGoodAdapter.notifyDataSetChanged()
            et_batch_number.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
        tv_board_add.setOnClickListener { showBoardAddDialog() }
        tv_board_add_top.setOnClickListener { showBoardAddDialog() }
        rv_goods.layoutManager = LinearLayoutManager(this)
        purchaseOrderGoodAdapter = PurchaseOrderGoodAdapter(goodsList)
        rv_goods.adapter = purchaseOrderGoodAdapter
        rv_goods.isNestedScrollingEnabled = false

        rv_board_goods.layoutManager = LinearLayoutManager(this)
        agentOrderGoodPlateAdapter = AgentOrderGoodPlateAdapter(boardList)
        agentOrderGoodPlateAdapter.setPurchase(true)
        rv_board_goods.adapter = agentOrderGoodPlateAdapter
        rv_board_goods.isNestedScrollingEnabled = false
        // Editing a loose good: the other loose goods are passed to the dialog as an exclusion
        // list, and parentPosition -1 tells showGoodEditDialog that the item belongs to goodsList
        // rather than a board.
        purchaseOrderGoodAdapter.setOnItemClickListener { adapter, view, position -> // 编辑商品
            val goodsItem = goodsList[position]
            val list = ArrayList<ProductBean>().apply {
                addAll(goodsList)
                removeAt(position)
            }
            showGoodEditDialog(goodsItem, -1, position, list)
        }
        agentOrderGoodPlateAdapter.addChildClickViewIds(R.id.tv_board_delete, R.id.tv_good_add, R.id.tv_board_product_delete, R.id.ll_add_good)
        // initPlatePosition is stored on every child click, because the "goodsList" result for a
        // board (request 6) is written into boardList[initPlatePosition].
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter, view, position -> // 板号
            initPlatePosition = position
            val item: AgentPlateNumberEntity? = adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                R.id.tv_board_delete -> {
                    // Clears only the board number; the board keeps its products.
                    item?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                R.id.tv_board_product_delete -> {
                    showDeleteBoardDialog(position)
                }
                R.id.tv_good_add -> {
                    if (item != null) {
                        // Inserts a clone of the tapped board directly after it, so the copy holds
                        // the same number and products as separate entries.
                        boardList.add(position + 1, CloneObjectUtils.cloneObject(item))
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                }
                // Adding goods to a board requires both a board number and a warehouse. The
                // board's current products are passed to the picker so they can be edited there.
                R.id.ll_add_good -> {
                    if (item?.board_number.isNullOrEmpty()) {
                        ToastUtils.showShort("请先输入板号")
                        return@setOnItemChildClickListener
                    }
                    if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                        ToastUtils.showShort("请先选择仓库")
                        return@setOnItemChildClickListener
                    }
                    isBoardSelectGood = true
                    GoodsListPurchaseActivity.start(this@PurchaseOrderActivity, warehouse?.warehouse_id
                            ?: "", item?.product, isBatchOn, isCanEditAmount, getProductSize(false))
                }
            }
        }
        // A tap on a product inside a board opens the same edit dialog, with that board's other
        // products as the exclusion list and parentPosition set to the board index.
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object : AgentOrderGoodPlateAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, position: Int) {
                val goodsItem = boardList[parentPosition].product[position]
                val list = ArrayList<ProductBean>().apply {
                    addAll(boardList[parentPosition].product)
                    removeAt(position)
                }
                showGoodEditDialog(goodsItem, parentPosition, position, list)
            }

        })
        tv_discount.setOnClickListener(DiscountPriceClickListener(this))
        ll_plastic_box.setOnClickListener {
            // With materials enabled the box dialog edits counts directly. In copy mode the copied
            // boxes are first merged into the catalogue once, and isCopy is cleared so the merge
            // does not repeat. Otherwise a read-only detail list is built and shown.
            if (isOpenMetarial) {
                if (isCopy) {
                    compareBoxData()
                    initGoodsView()
                    isCopy = false
                }
                showBoxDialog()
            } else {
                // Merges issued and returned boxes by metarial_id into one row each. For example,
                // issued A×5 with returned A×2 and B×1 gives rows A (count 5, reCount 2) and B
                // (count 0, reCount 1).
                val list = java.util.ArrayList<PlasticBoxDetailEntity>()
                box_list.forEach { box ->
                    PlasticBoxDetailEntity().let {
                        it.metarial_id = box.metarial_id
                        it.name = box.name
                        it.count = box.count
                        it.reCount = "0"
                        it.deposit = box.deposit
                        it.deposit_subtotal = box.deposit_subtotal
                        list.add(it)
                    }
                }
                retreatBoxList.forEach { box ->
                    var isExist = false
                    if (list.isNotEmpty()) {
                        for (entity in list) {
                            if (box.metarial_id == entity.metarial_id) {
                                entity.reCount = box.count
                                isExist = true
                                break
                            }
                        }
                        if (!isExist) {
                            PlasticBoxDetailEntity().let {
                                it.metarial_id = box.metarial_id
                                it.name = box.name
                                it.count = "0"
                                it.reCount = box.count
                                it.deposit = box.deposit
                                it.deposit_subtotal = box.deposit_subtotal
                                list.add(it)
                            }
                        }
                    } else {
                        PlasticBoxDetailEntity().let {
                            it.metarial_id = box.metarial_id
                            it.name = box.name
                            it.count = "0"
                            it.reCount = box.count
                            it.deposit = box.deposit
                            it.deposit_subtotal = box.deposit_subtotal
                            list.add(it)
                        }
                    }
                }
                BoxDetailActivity.start(this@PurchaseOrderActivity, list)
            }
        }
        ll_extra_charge.setOnClickListener {
            PurchaseExtraChargeActivity.start(this@PurchaseOrderActivity, extraChargeList, isOpenExtraCharge, isBatchOn, isOpenShareFeeExtraCharge)
        }
        ll_charge.setOnClickListener {
            PurchaseChargeActivity.start(this@PurchaseOrderActivity, chargeList, isOpenCharge, isModify = false, isShowShareFee = isBatchOn, isOpenShareFee = isOpenShareFeeCharge)
        }

        /** 图片上传部分 **/
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        // Images are laid out three per row. The add cell and the delete icon are routed through
        // the child-click listener below.
        rcy_image.layoutManager = GridLayoutManager(this, 3)
        rcy_image.adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                // 获取权限
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Builds the preview list only from entries that have a path. The tapped position indexes
        // into that filtered list, so a preview opens only when the position falls within its
        // size.
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val localMedia = ArrayList<LocalMedia>()
            for (entity in uploadImageList) {
                val localPath = entity.path
                if (!(localPath.isNullOrEmpty())) {
                    val media = LocalMedia()
                    media.path = entity.path
                    localMedia.add(media)
                }
            }
            if (position < localMedia.size) { //点击选中时预览图片
                PictureSelector.create(this).openPreview().setImageEngine(GlideEngine.createGlideEngine()).startActivityPreview(position, false, localMedia)
            }
        }
        ll_purchase_user.setOnClickListener {
            val intent = Intent(this@PurchaseOrderActivity, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }
        et_note.filters = arrayOf<InputFilter>(EmojiInputFilter())
        ll_floor.setOnClickListener(FloorAmountClickListener(this))
        ll_account.setOnClickListener {
            // The account picker gets the current account, the multi-account state and the order
            // total after the floor amount, so it can split or check payments against that figure.
            PurchaseAccountListSelectActivity.start(this, account.account_id, isMultipleAccount, accountList, getTotalAmount(NumberUtil.toDouble(tv_floor_amount)))
        }
        btn_operate.setOnClickListener(OperateClickListener(this))
    }

    /**
     * Runs after initView. isCanEditAmount is read only now because the settings were just stored.
     * The box catalogue is requested when materials are on, and its answer arrives in
     * returnBoxData. showSettingView runs last so it sees the lists and batch state set by
     * updateCopyView.
     */
    private fun onLoad() {
        isCanEditAmount = SystemSetting.isBuyCanEditAmount()
        SpanUtil.setTextColorSpan(tv_supplier_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_warehouse_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_date_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_batch_number_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        if (isOpenMetarial)
            purchaseOrderPresenter.getBoxList()
        if (isCopy) {
            val buyOrderDetail: BuyOrderDetail = intent.getSerializableExtra("object") as BuyOrderDetail
            updateCopyView(buyOrderDetail)
        } else {
            initGoodsView()
        }
        showSettingView()
    }

    /**
     * Shows or hides the goods list, board list, totals, discount and bottom bar based on whether
     * any goods or boards exist, then refreshes the box amount (when materials are on) and the
     * totals through count.
     */
    private fun initGoodsView() {
        if (isOpenMetarial) {
            countProductBox()
        }
        if (goodsList.isEmpty()) {
            rv_goods.visibility = View.GONE
        } else {
            rv_goods.visibility = View.VISIBLE
        }
        if (boardList.isEmpty()) {
            rv_board_goods.visibility = View.GONE
        } else {
            rv_board_goods.visibility = View.VISIBLE
        }
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            ll_product_total.visibility = View.GONE
            ll_discount.visibility = View.GONE
            ll_control_view.visibility = View.GONE
            ll_bottom.visibility = View.GONE
        } else {
            ll_product_total.visibility = View.VISIBLE
            ll_discount.visibility = View.VISIBLE
            ll_control_view.visibility = View.VISIBLE
            ll_bottom.visibility = View.VISIBLE
        }
        count()
    }

    /***
     * 是否显示复制订单和分割线
     */
    private fun setCopyOrderViewShow() {
        // Shows the "copy recent order" action only when a supplier id is known and there are no
        // loose goods and no boards, so copying cannot overwrite goods already entered.
        if(supplier?.supplier_id.isNullOrEmpty() || !goodsList.isNullOrEmpty() || !boardList.isNullOrEmpty()) {
            tv_copy_order.visibility = View.GONE
            tv_copy_order_line.visibility = View.GONE
            return
        }
        tv_copy_order.visibility = View.VISIBLE
        tv_copy_order_line.visibility = View.VISIBLE
    }

    /**
     * Spreads the extra charges and/or purchase charges whose share switch is on over all items as
     * share_fee. It then hands off to calCostAmount and redraws both adapters. It returns early
     * with no items, so the cost fields are left as they were.
     */
    fun countShareFee() {
        val allProductList = getAllProductList()
        if (allProductList.isEmpty()) {
            return
        }
        //        获取是否设置分摊费用为是的金额总和
        var sharePrice = 0.0
        if (isOpenShareFeeExtraCharge) {
            sharePrice += totalExtraChargeAmount
        }
        if (isOpenShareFeeCharge) {
            sharePrice += totalChargeAmount
        }
        // Share type "0" weights each item by its amount after its slice of the discount. For
        // example, amounts 60 and 40 with discount 10 and pool 20 give net amounts 54 and 36 out
        // of 90, so the fees are 12 and 8.
        if (PurchaseSettingsUtils.getShareCostType() == "0") { //按金额
            val totalAmount = goodsTotalAmount - NumberUtils.toDouble(discountPrice)
            getAllProductList().forEach {
                val amount = it.amount //商品金额
                // itemPrice is this item's share of the discount, in proportion to its amount. The
                // zero test keeps the division from running when the goods total is 0.
                val itemPrice = NumberUtils.mul(if (goodsTotalAmount == -0.0) 0.0 else NumberUtils.div(NumberUtils.toString(amount), goodsTotalAmount), NumberUtils.toString(discountPrice))
                val itemTotalPrice = NumberUtils.sub(NumberUtils.toString(amount), itemPrice)
                if (totalAmount == 0.0) {
                    it.share_fee = "0"
                } else {
                    it.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(sharePrice, NumberUtils.div(itemTotalPrice, totalAmount)))
                }
            }

        } else if (PurchaseSettingsUtils.getShareCostType() == "1") { //按占比
            // Share type "1" splits the pool by share_ratio. For example, ratios 1 and 3 with pool
            // 20 give fees 5 and 15. If every ratio is 0, each fee is "0".
            var totalRatio = 0.0
            getAllProductList().forEach { totalRatio += NumberUtils.toDouble(it.share_ratio) }
            getAllProductList().forEach {
                it.let { bean ->
                    if (totalRatio == 0.0) {
                        bean.share_fee = "0"
                    } else {
                        bean.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(sharePrice, NumberUtils.div(NumberUtils.toString(bean.share_ratio), totalRatio)))
                    }
                }
            }
        }
        // Each fee goes through toStringDecimal, so the rounded fees may not add up exactly to the
        // pool. The gap is added to or taken from the last item in getAllProductList; for example,
        // 10 split three ways as 3.33 each leaves 0.01 for the last item, which becomes 3.34.
        var totalPrice = 0.0
        getAllProductList().forEach {
            totalPrice += NumberUtils.toDouble(it.share_fee)
        }
        if (totalPrice > sharePrice) {
            val last = getAllProductList()[getAllProductList().size - 1]
            last.share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(last.share_fee) - (totalPrice - sharePrice))
        } else if (totalPrice < sharePrice) {
            val last = getAllProductList()[getAllProductList().size - 1]
            last.share_fee = NumberUtils.toStringDecimal(sharePrice - totalPrice + NumberUtils.toDouble(last.share_fee))
        }
        calCostAmount()
        agentOrderGoodPlateAdapter.notifyDataSetChanged()
        purchaseOrderGoodAdapter.notifyDataSetChanged()
    }

    /**
     * Spreads the order discount over items as discount_value in proportion to their amount
     * without commission (via GoodUtil). The last item absorbs the rounding gap, the same way
     * countShareFee does. It then fills total_cost_amount and cost_price for every item.
     */
    private fun calCostAmount() {
        var discountValue: Double
        val goodsTotalPriceNoCommission = GoodUtil.getGoodsTotalPriceNoCommission(getAllProductList())
        for (bean in getAllProductList()) {
            discountValue = if (goodsTotalPriceNoCommission == 0.0) {
                0.0
            } else {
                NumberUtils.mul(NumberUtils.div(GoodUtil.getGoodAmountNoCommission(bean), goodsTotalPriceNoCommission), NumberUtils.toString(discountPrice))
            }
            bean.discount_value = NumberUtils.toStringDecimal(discountValue)
        }
        var totalDiscount = 0.0
        for (bean in getAllProductList()) {
            totalDiscount += NumberUtils.toDouble(bean.discount_value)
        }
        if (totalDiscount > NumberUtils.toDouble(discountPrice)) {
            val last = getAllProductList()[getAllProductList().size - 1]
            last.discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(last.discount_value) - (totalDiscount - NumberUtils.toDouble(discountPrice)))
        } else if (totalDiscount < NumberUtils.toDouble(discountPrice)) {
            val last = getAllProductList()[getAllProductList().size - 1]
            last.discount_value = NumberUtils.toStringDecimal(NumberUtils.toDouble(discountPrice) - totalDiscount + NumberUtils.toDouble(last.discount_value))
        }
        for (bean in getAllProductList()) {
            // For example, amount 60, share fee 12, discount_value 6 and package 10 on a fixed
            // item give a cost amount of 72, a numerator of 66 and 6.6 per package, which
            // UnitUtils then converts for the item's unit. An item whose weight or package is zero
            // gets cost_price "0".
            val costAmount = NumberUtils.toDouble(bean.amount) + NumberUtils.toDouble(bean.share_fee) //成本金额=总金额+分摊费用
            bean.total_cost_amount = NumberUtils.toStringDecimal(costAmount)
            val costPrice = NumberUtils.sub(costAmount, NumberUtils.toString(bean.discount_value)) //成本价=成本金额-优惠分摊
            // Fixed and fixed-multi-unit items are costed per package; all other items are costed
            // per net weight in the item's unit.
            var weight = if (TransformUtil.isFixedMultiUnit(bean.is_fixed) || TransformUtil.isFixed(bean.is_fixed)) {
                NumberUtils.toString(bean.package_)
            } else {
                NumberUtils.toStringDecimal(bean.netWeightWithUnit)
            }
            if (NumberUtils.toDouble(weight) == 0.0) {
                bean.cost_price = "0"
            } else {
                bean.cost_price = UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(bean.is_fixed) || TransformUtil.isFixedMultiUnit(bean.is_fixed), NumberUtils.toString(NumberUtils.div(costPrice, weight)))
            }
        }
    }

    private fun countProductBox() {
        // Shows the net box charge, which is issued boxes minus returned boxes.
        val total = NumberUtil.sub(boxListAmount, retreatBoxListAmount)
        tv_plastic_box_amount.text = "¥ " + NumberUtil.toStringDecimal(total)
    }

    /**
     * Refreshes the displayed goods total (after the discount), the extra charge total, the
     * purchase charge total and the grand total. The floor amount is read back from its own
     * TextView.
     */
    fun count() {
        tv_product_total_amount.text = String.format("¥%s", NumberUtil.toString(goodsTotalAmount - NumberUtil.toDouble(discountPrice), 2))
        tv_extra_charge_amount.text = "¥" + NumberUtil.toStringDecimal(totalExtraChargeAmount)
        tv_charge_amount.text = "¥" + NumberUtil.toStringDecimal(totalChargeAmount)
        tv_total_amount.text = NumberUtil.toStringDecimal(getTotalAmount(NumberUtil.toDouble(tv_floor_amount)))
    }

    /**
     * For example, goods 100 − discount 10 + boxes 30 − returned boxes 5 + extra charges 8 − floor
     * 3 gives 120. Purchase charges are not part of this sum.
     */
    fun getTotalAmount(floorAmount: Double): Double {
        return goodsTotalAmount - NumberUtil.toDouble(discountPrice) + boxListAmount - retreatBoxListAmount +
                totalExtraChargeAmount - floorAmount
    }

    /**
     * Returns a new list each call, but it holds the same ProductBean objects, so fees and costs
     * written through it land on the items inside goodsList and boardList.
     */
    fun getAllProductList(): ArrayList<ProductBean> {
        return ArrayList<ProductBean>().apply {
            addAll(goodsList)
            for (entity in boardList) {
                addAll(entity.product)
            }
        }
    }

    /**
     * 获取批次规则
     */
    private fun getPurchaseAutoBatch() {
        // A batch number is requested only when automatic batches are enabled; the presenter
        // answers through returnPurchaseRulesBatch, which fills the batch field.
        if (PurchaseSettingsUtils.isOpenAutoBatch()) {
            purchaseOrderPresenter.getPurchaseRulesBatch()
        }
    }

    /**
     * 自动生成批次号回调
     */
    fun returnPurchaseRulesBatch(rule: String?) {
        et_batch_number.setText(rule)
    }

    //    板号
    private fun showBoardAddDialog() {
        // The confirmed plate number becomes a new board with no products. The board list is shown
        // through initGoodsView, but checkData rejects the order until the board has goods.
        val plateNumberAddDialog = PlateNumberAddDialog()
        plateNumberAddDialog.setRightListener(object : PlateNumberAddDialog.RightListener {
            override fun onClick(plateNumber: String) {
                val entity = AgentPlateNumberEntity()
                entity.board_number = plateNumber
                boardList.add(entity)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
            }

        })
        plateNumberAddDialog.show(supportFragmentManager, "dialog")
    }

    /* ----------- 编辑商品部分开始 ----------- */
    private fun showGoodEditDialog(goodsItem: ProductBean?, parentPosition: Int, position: Int, goodsSelectedListExclude: List<ProductBean> = ArrayList()) {
        // Opens the purchase edit dialog for one item; the share-fee field is offered when either
        // share switch is on. parentPosition selects the board list or the loose list for redraws
        // and deletes, and position is the index within that list.
        PurchaseGoodEditDialog().showDialogForPurchase(this, goodsItem, isBatchOn, isCanEditAmount, true, false, isOpenShareFeeCharge || isOpenShareFeeExtraCharge, isBatchOn, goodsSelectedListExclude).setOnClickListener_2(object : PurchaseGoodEditDialog.OnClickListener {
            override fun onConfirm(count: String, weight: String, tare: String, price: String, commission: String, suggestPrice: String, sourceCode: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, shareFee: String, isSourceChange: String?, isPackageChange: String?, isWeightChange: String?, isTareChange: String?, isCommissionChange: String?, isPriceChange: String?, isSuggestPriceChange: String?, isAmountChange: String?) {
                // This local value shadows the dialog parameter of the same name. It is true only
                // when the amount changed while the share fee was left as it was; in that case
                // every fee is spread again. Otherwise the entered share fee is kept and only
                // costs are recomputed.
                var isAmountChange = false
                if (NumberUtils.toDouble(amount) != NumberUtils.toDouble(goodsItem?.amount)) {
                    isAmountChange = NumberUtils.toDouble(shareFee) == NumberUtils.toDouble(goodsItem?.share_fee)
                }
                goodsItem?.let {
                    it.package_ = count
                    it.weight = weight
                    it.tare = tare
                    it.price = price
                    it.buy_commission = commission
                    it.suggest_price = suggestPrice
                    it.source_code = sourceCode
                    it.amount = amount
                    if (TransformUtil.isFixedMultiUnit(it.is_fixed)) {
                        it.unit_id = unitId
                        it.unit_level = unitLevel
                        it.unit_name = unitName
                    }
                    if (isAmountChange) {
                        countShareFee()
                    } else {
                        it.share_fee = shareFee
                        calCostAmount()
                    }
                    if (parentPosition != -1) {
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        purchaseOrderGoodAdapter.notifyDataSetChanged()
                    }
                    initGoodsView()
                }
            }

            // After removing the item, initGoodsView runs before countShareFee so totals and
            // visibility match the shorter list. The copy action may then reappear if no goods
            // remain.
            override fun onDelete() {
                if (parentPosition != -1) {
                    boardList[parentPosition].product.removeAt(position)
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                } else {
                    purchaseOrderGoodAdapter.remove(position)
                }
                initGoodsView()
                countShareFee()
                setCopyOrderViewShow()
            }
        }).show()
    }

    /**
     * 删除板号提示弹窗
     */
    private fun showDeleteBoardDialog(position: Int) {
        // Confirming removes the board together with all its products, then refreshes totals,
        // spreads the share fees again and rechecks whether the copy action may show.
        MaterialDialog.Builder(this).title("提示").content("删除此板号，里面的商品也会同时删除，确定删除？").positiveText("确定").negativeText("取消").onPositive { dialog, which ->
            agentOrderGoodPlateAdapter.remove(position)
            initGoodsView()
            countShareFee()
            setCopyOrderViewShow()
        }.show()
    }
    /* ----------- 编辑商品部分结束 ----------- */

    fun returnBoxData(list: List<Box>) {
        // Receives the box catalogue. Each staging list is filled from its own cloneObject call,
        // because compareBoxData then writes issued and returned counts into the elements of each
        // list.
        plasticBoxes.clear()
        plasticBoxes.addAll(CloneObjectUtils.cloneObject(list))
        returnBoxList.clear()
        returnBoxList.addAll(CloneObjectUtils.cloneObject(list))
        compareBoxData()
        initGoodsView()
    }

    /**
     * Makes the full catalogue the box lists while keeping counts already entered. For example, a
     * catalogue A, B, C with box_list holding B×4 yields box_list A, B×4, C, where A and C keep
     * the catalogue's own count and deposit. It does nothing when materials are off.
     */
    private fun compareBoxData() {
        if (!isOpenMetarial) return
        plasticBoxes.forEach { box ->
            for (i in box_list.indices) {
                if (box_list[i].metarial_id == box.metarial_id) {
                    box.count = box_list[i].count
                    box.deposit = box_list[i].deposit
                    break
                }
            }
        }
        box_list.clear()
        box_list.addAll(plasticBoxes)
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
     * The dialog works on the current issued and returned lists. On confirm both lists are
     * replaced with the dialog's versions, then the box amount and totals are refreshed. Share
     * fees are not spread again here.
     */
    private fun showBoxDialog() {
        val boxDialog = PurchaseBoxDialog()
        boxDialog.createDialog(this, box_list, retreatBoxList).show()
        boxDialog.onClickListener = object : PurchaseBoxDialog.OnClickListener {
            override fun onConfirm(list: List<Box>, retreatBoxList: List<Box>) {
                this@PurchaseOrderActivity.box_list.clear()
                this@PurchaseOrderActivity.box_list.addAll(list)
                this@PurchaseOrderActivity.retreatBoxList.clear()
                this@PurchaseOrderActivity.retreatBoxList.addAll(retreatBoxList)
                countProductBox()
                count()
            }

        }
    }

    /**
     * onSearchEnable is false only while code writes into the supplier field, so the text watcher
     * skips searching. isCheck drives the select-all toggle on taps.
     */
    private var onSearchEnable = true
    private var isCheck = true

    /**
     * A single result whose name equals the typed text is taken as the supplier with no popup. Any
     * other result list scrolls to the supplier row and shows the popup, including an empty list.
     */
    fun returnSupplierList(list: List<Supplier>) {
        if (list.size == 1 && list[0].name == et_supplier_name.text.toString()) {
            onSearchEnable = false
            et_supplier_name.setText(et_supplier_name.text)
            et_supplier_name.setSelection(et_supplier_name.length())
            onSearchEnable = true
            this.supplier = Supplier()
            this.supplier?.supplier_id = list[0].supplier_id
            this.supplier?.name = list[0].name
            pop_supplier.visibility = View.GONE
            setCopyOrderViewShow()
            return
        }
        nsv_view.scrollTo(0, ll_supplier.top)
        pop_supplier.visibility = View.VISIBLE
        pop_supplier.setData(list)
    }

    /**
     * Leaves at once when there are no loose goods and no boards; otherwise it asks for
     * confirmation first, since the goods are not kept.
     */
    override fun onBack() {
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            finish()
        } else {
            MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("已添加了商品，返回后商品信息不保留。是否继续？")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive { _, _ -> finish() }
                    .build()
                    .show()
        }
    }

    override fun onBackPressed() {
        onBack()
    }

    /**
     * Checks run in order (supplier, warehouse, date, goods, boards, batch number, unknown
     * supplier) and stop at the first failure with a toast. A false result from checkSupplier may
     * only mean a dialog was opened to create the supplier, which continues on its own.
     */
    fun checkData(state: String, showTip: Boolean): Boolean {
        if (TextUtils.isEmpty(supplier?.supplier_id) && et_supplier_name.text.isNullOrEmpty()) {
            ToastUtils.showShort("请选择供应商")
            return false
        }
        if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
            ToastUtils.showShort("请选择仓库")
            return false
        }
        if (TextUtils.isEmpty(tv_date.text)) {
            ToastUtils.showShort("请选择业务日期")
            return false
        }
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            ToastUtils.showShort("请添加商品")
            return false
        }
        // Each board needs a number accepted by RegularUtils.isInputLimit and at least one
        // product.
        for (i in boardList.indices) {
            if (!RegularUtils.isInputLimit(boardList[i].board_number)) {
                ToastUtils.showShort("板号只允许输入中文、字母或阿拉伯数字")
                return false
            }
            if (boardList[i].product.isNullOrEmpty()) {
                ToastUtils.showShort("请添加板号下对应的商品")
                return false
            }
        }
        if (isBatchOn) {
            if (TextUtils.isEmpty(et_batch_number.text)) {
                ToastUtils.showShort("请输入批次号")
                return false
            }
        }
        if (!checkSupplier(state)) {
            return false
        }
        return true
    }

    /**
     * Confirming the notice runs checkData again and submits the body only if it passes.
     */
    private fun showTipDialog(content: String, state: String) {
        val dialog = ConfirmCommonDialog.newInstance(Gravity.CENTER, "${content}商品数量为0，开单后为无库存商品")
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
     * A typed name with no supplier id starts a "create this supplier?" dialog and returns false.
     * Accepting saves the supplier through the presenter, which then calls returnSaveAddSupplier
     * with the same state.
     */
    private fun checkSupplier(state: String): Boolean {
        val isSupplierIdEmpty = supplier?.supplier_id.isNullOrEmpty()
        val isSupplierNameEmpty = et_supplier_name.text.isNullOrEmpty()
        if (isSupplierIdEmpty && !isSupplierNameEmpty) {
            val commonChooseDialog = CommonChooseDialog.newInstance("此供应商不存在，请确认是否新建此供应商？")
            commonChooseDialog.setRightListener {
                purchaseOrderPresenter.saveAddSupplier(et_supplier_name.text.toString().trim(), state)
            }
            commonChooseDialog.show(supportFragmentManager, "dialog")
            return false
        }
        return true
    }

    /**
     * Stores the newly created supplier and submits straight away, without running checkData
     * again.
     */
    fun returnSaveAddSupplier(state: String, supplier: Supplier) {
        this.supplier = Supplier()
        this.supplier?.supplier_id = supplier.supplier_id
        this.supplier?.name = supplier.name
        purchaseOrderPresenter.submitPurchaseOrder(buildBody(state))
    }

    /**
     * Collects the screen state into a PurchaseOrderBody. Loose goods go to products and boards to
     * board_list, and both go through initGoodParams. Boxes are merged into metarials, and charge
     * lists and images are added only when not empty.
     */
    fun buildBody(state: String): PurchaseOrderBody {
        val body = PurchaseOrderBody()
        body.warehouse_id = warehouse?.warehouse_id
        body.supplier_id = supplier?.supplier_id
        body.buy_user_id = employee?.user_id
        // With multiple accounts, paid_amount is the sum of the chosen prices; for example, 50 and
        // 30.5 give 80.5.
        body.moreAccountFlag = if (isMultipleAccount) "1" else "0"
        if (isMultipleAccount) {
            val list = ArrayList<Account>()
            accountList?.forEach {
                val item = Account()
                item.accountId = it.account_id
                item.price = it.price
                list.add(item)
            }
            body.choose = list
            var totalPrice =0.0
            list.forEach {
                totalPrice += NumberUtil.add(it.price)
            }
            body.paid_amount = NumberUtil.toStringDecimal(totalPrice)
        } else {
            body.account_id = account.account_id
            // A missing account, id "0" or the credit type counts as on credit, so nothing is
            // paid. Any other account is taken to pay the full getTotalAmount.
            if (TextUtils.isEmpty(account.account_id)
                    || account.account_id == "0"
                    || account.account_type_id == "credit") {
                body.paid_amount = "0"
            } else {
                body.paid_amount = NumberUtils.toStringDecimal(getTotalAmount(NumberUtil.toDouble(tv_floor_amount)))
            }
        }
        body.note = et_note.text.toString()
        body.is_can_edit_amount = SystemSetting.getIsCanEditAmount()
        body.state = state
        body.tdate = tv_date.text.toString()
        body.car_number = et_car_number.text.toString()
        body.container_no = et_container_no.text.toString()
        // Only a positive discount is sent, as type "1"; zero, negative or unparsable values
        // become type "0" with value "0".
        if (NumberUtil.toDouble(discountPrice) > 0) {
            body.discount_type = "1"
            body.discount_value = discountPrice
        } else {
            body.discount_type = "0"
            body.discount_value = "0"
        }
        body.floor_amount = tv_floor_amount.text.toString()

        /** 上传图片 **/
        if (uploadImageList.isNotEmpty()) {
            val list = ArrayList<UploadImageEntity>()
            list.clear()
            uploadImageList.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    list.add(it)
                }
            }
            body.images = list
        }
        // Because && binds before ||, this is "1" when boards are enabled and batch is on, or when
        // boards are disabled but some boards still exist.
        body.is_open_board = if (SystemSetting.isOpenBoard() && isBatchOn || !SystemSetting.isOpenBoard() && boardList.isNotEmpty()) "1" else "0"
        if (boardList.isNotEmpty()) {
            val list = ArrayList<PurchasePlateNumberParams>()
            boardList.forEach { entity ->
                val params = PurchasePlateNumberParams()
                params.board_id = entity.board_id
                params.board_number = entity.board_number
                val productList = ArrayList<PurchaseGoodItemParams>()
                entity.product.forEach {
                    productList.add(initGoodParams(it))
                }
                params.product = productList
                list.add(params)
            }
            body.board_list = list
        }
        if (goodsList.isNotEmpty()) {
            val list = ArrayList<PurchaseGoodItemParams>()
            goodsList.forEach { bean ->
                list.add(initGoodParams(bean))
            }
            body.products = list
        }
        // Issued boxes with a count above zero become entries with basket_count.
        var metarialList = ArrayList<Box>()
        for (box in box_list) {
            if (NumberUtil.toDouble(box.count) > 0) {
                metarialList.add(Box().apply {
                    metarial_id = box.metarial_id
                    deposit = box.deposit
                    name = box.name
                    basket_count = box.count
                })
            }
        }
        // Returned boxes are merged by metarial_id into return_count. When issued entries exist,
        // an unmatched return is added whatever its count. When none exist, only returns with a
        // count above zero are added.
        for (box in retreatBoxList) {
            if (metarialList.isNotEmpty()) {
                var isExist = false
                for (i in metarialList.indices) {
                    if (box.metarial_id == metarialList[i].metarial_id) {
                        metarialList[i].return_count = box.count
                        isExist = true
                        break
                    }
                }
                if (!isExist) {
                    metarialList.add(Box().apply {
                        metarial_id = box.metarial_id
                        deposit = box.deposit
                        name = box.name
                        return_count = box.count
                    })
                }
            } else {
                if (NumberUtil.toDouble(box.count) > 0) {
                    metarialList.add(Box().apply {
                        metarial_id = box.metarial_id
                        deposit = box.deposit
                        name = box.name
                        return_count = box.count
                    })
                }
            }
        }
        if (metarialList.isNotEmpty()) {
            body.metarials = metarialList
        }
        if (chargeList.isNotEmpty()) body.otherAmount = chargeList
        if (extraChargeList.isNotEmpty()) body.buy_others = extraChargeList
        // All whitespace is stripped from the batch number before sending.
        if (isBatchOn) body.batch_number = et_batch_number.text.replace(Regex("\\s"), "")
        // is_share_cost follows the extra-charge switch and is_share_cost_buy follows the
        // purchase-charge switch.
        body.is_share_cost = if (isOpenShareFeeExtraCharge) "1" else "0" //是否有手续费
        body.is_share_cost_buy = if (isOpenShareFeeCharge) "1" else "0" //是否有采购费用
        return body
    }

    /**
     * Maps one item to its request form. suggest_price is sent only with batch on, unit_id only
     * for fixed-multi-unit items, and the cost fields only when a share switch is on.
     */
    private fun initGoodParams(item: ProductBean): PurchaseGoodItemParams {
            val params = PurchaseGoodItemParams()
            params.product_id = item.product_id
            params.packageValue = NumberUtil.toStringDecimal(item.package_)
            params.weight = item.weight
            params.tare = item.tare
            params.price = item.price
            params.buy_commission = item.buy_commission
            if (isBatchOn) params.suggest_price = item.suggest_price
            params.source_code = item.source_code
            params.amount = item.amount
            if (TransformUtil.isFixedMultiUnit(item.is_fixed))
                params.unit_id = item.unit_id
            if (isOpenShareFeeExtraCharge || isOpenShareFeeCharge) {
                params.share_fee = item.share_fee
                params.total_cost_amount = item.total_cost_amount
                params.cost_price = item.cost_price
            }
            params.ledger_detail_id = item.ledger_detail_id
            return params
    }

    /**
     * Loads the supplier's recent order into the current form. Boards are taken only when boards,
     * batch and the order's own board flag all agree. The loose goods are replaced, fees are
     * spread again, and showSettingView runs with false so no automatic batch number is requested.
     */
    fun returnPurchaseRecentDetail(it: BuyOrderDetail) {
        if (SystemSetting.isOpenBoard() && isOpenBatch && it.is_open_board == "1") {
            isBatchOn = true
            boardList.clear()
            it.board_list?.let {
                boardList.addAll(it)
            }
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
        }
        goodsList.clear()
        it.products?.let {
            goodsList.addAll(it)
        }
        purchaseOrderGoodAdapter.isBatchOn = isBatchOn
        purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
        countShareFee()
        initGoodsView()
        setCopyOrderViewShow()
        showSettingView(false)
    }

    /**
     * 更新界面显示，复制单据进来时调用
     */
    private fun updateCopyView(buyOrderDetail: BuyOrderDetail) {
        // Fills every field from the copied order. The share switches are set first so the
        // adapters and countShareFee use them, and the supplier text is written with search
        // disabled.
        isOpenShareFeeCharge = buyOrderDetail.is_share_cost_buy == "1"
        isOpenShareFeeExtraCharge = buyOrderDetail.is_share_cost == "1"

        supplier = Supplier(buyOrderDetail.supplier_id, buyOrderDetail.supplier_name)
        onSearchEnable = false
        et_supplier_name.setText(buyOrderDetail.supplier_name)
        et_supplier_name.requestFocus()
        et_supplier_name.setSelection(et_supplier_name.length())
        onSearchEnable = true
        warehouse = Warehouse(buyOrderDetail.warehouse_id
                ?: "", buyOrderDetail.warehouse_name ?: "")
        tv_warehouse_name.text = buyOrderDetail.warehouse_name
        tv_date.text = buyOrderDetail.tdate
        et_car_number.setText(buyOrderDetail.car_number)
        et_container_no.setText(buyOrderDetail.container_no)
        // Batch is on when the copied order carries a batch number or reports batch as open.
        isBatchOn = !(buyOrderDetail.batch_number.isNullOrEmpty()) || buyOrderDetail.isBatchOpen == true
        if (buyOrderDetail.is_open_board == "1") {
            boardList.clear()
            buyOrderDetail.board_list?.let { boardList.addAll(it) }
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
            agentOrderGoodPlateAdapter.notifyDataSetChanged()
        }
        goodsList.clear()
        goodsList.addAll(buyOrderDetail.products ?: ArrayList<ProductBean>())
        purchaseOrderGoodAdapter.isBatchOn = isBatchOn
        purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
        purchaseOrderGoodAdapter.notifyDataSetChanged()

        // The discount label is updated only when the copied order has one, but discountPrice
        // always takes the copied value.
        discountPrice = buyOrderDetail.discount_value
        if (!TextUtils.isEmpty(buyOrderDetail.discount_value))
            tv_discounts_price.text = String.format("-¥ %s", discountPrice)

        box_list.clear()
        retreatBoxList.clear()
        // Each copied material entry may feed both lists. A basket_count above zero becomes an
        // issued box and a return_count above zero becomes a returned box with the same
        // metarial_id.
        buyOrderDetail.metarials?.forEach { box ->
            if (NumberUtil.toDouble(box.basket_count) > 0) {
                box_list.add(Box().apply {
                    metarial_id = box.metarial_id
                    deposit = box.deposit
                    name = box.name
                    count = box.basket_count ?: ""
                })
            }
            if (NumberUtil.toDouble(box.return_count) > 0) {
                retreatBoxList.add(Box().apply {
                    metarial_id = box.metarial_id
                    deposit = box.deposit
                    name = box.name
                    count = box.return_count ?: ""
                })
            }
        }
        extraChargeList.clear()
        buyOrderDetail.buy_others?.let {
            extraChargeList.addAll(it)
        }
        chargeList.clear()
        buyOrderDetail.otherAmount?.let {
            chargeList.addAll(it)
        }
        employee = Employee(buyOrderDetail.buy_user_id, buyOrderDetail.buy_user_name)
        tv_purchase_user.text = buyOrderDetail.buy_user_name

        /** 图片上传部分 **/
        uploadImageList.clear()
        // Copied images point both path and url at the remote url and have no local path.
        buyOrderDetail.images?.forEach {
            it.path = it.url
            it.localPath = ""
            uploadImageList.add(it)
        }
        uploadImageAdapter?.isEdit = isOpenImage
        uploadImageAdapter?.notifyDataSetChanged()

        et_note.setText(buyOrderDetail.note)
        tv_floor_amount.text = buyOrderDetail.floor_amount

        // A copied order with "moreAccountFlag" "1" restores the account list. Otherwise a missing
        // or "0" account id is shown as credit with type "credit", which makes buildBody send
        // paid_amount "0".
        isMultipleAccount = buyOrderDetail.moreAccountFlag == "1"
        if (buyOrderDetail.moreAccountFlag == "1") {
            val list = ArrayList<Account>()
            buyOrderDetail.choose?.forEach {
                val item = Account()
                item.account_id = it.account_id
                item.name = it.account_name
                item.price = it.price
                list.add(item)
            }
            tv_account_value.text = "多账户"
            accountList = list
        } else {
            account.account_id = buyOrderDetail.account_id
            if (TextUtils.isEmpty(account.account_id) || account.account_id == "0") {
                account.name = "赊账"
                account.account_type_id = "credit"
            } else {
                account.name = buyOrderDetail.account_name
            }
            account.price = buyOrderDetail.paid_amount
            tv_account_value.text = account.name
        }
        countProductBox()
        countShareFee()
        count()
    }

    /**
     * 打开 / 关闭设置后，更新界面显示
     */
    private fun showSettingView(isAutoBatch: Boolean = true) {
        // Both flags are Booleans, so "and" is the non-short-circuit logical AND.
        if (isOpenBatch and isOpenNoBatch) {
            ll_batch_number.visibility = View.VISIBLE
            sv_batch_number.visibility = View.VISIBLE
            sv_batch_number.isChecked = isBatchOn
            if (isBatchOn) {
                et_batch_number.visibility = View.VISIBLE
            } else {
                et_batch_number.visibility = View.INVISIBLE
            }
        } else if (isOpenBatch) {
            isBatchOn = true
            ll_batch_number.visibility = View.VISIBLE
            et_batch_number.visibility = View.VISIBLE
            sv_batch_number.visibility = View.GONE
            purchaseOrderGoodAdapter.isBatchOn = true
            agentOrderGoodPlateAdapter.setBatchOn(true)
        } else {
            sv_batch_number.visibility = View.GONE
            if (isBatchOn) {
                ll_batch_number.visibility = View.VISIBLE
                et_batch_number.visibility = View.VISIBLE
            } else {
                ll_batch_number.visibility = View.GONE
                et_batch_number.visibility = View.INVISIBLE
            }
        }
        // Each optional row shows when its feature is enabled or when copied data already fills
        // it; the board section additionally needs batch on.
        ll_board_goods.visibility = if ((SystemSetting.isOpenBoard() || !(boardList.isNullOrEmpty())) && isBatchOn) View.VISIBLE else View.GONE
        ll_plastic_box.visibility = if (!(box_list.isNullOrEmpty()) || !(retreatBoxList.isNullOrEmpty()) || isOpenMetarial) View.VISIBLE else View.GONE
        ll_extra_charge.visibility = if (!(extraChargeList.isNullOrEmpty()) || isOpenExtraCharge) View.VISIBLE else View.GONE
        view_line.visibility = if (ll_plastic_box.visibility == View.GONE && ll_extra_charge.visibility == View.GONE) View.GONE else View.VISIBLE
        ll_charge.visibility = if (!(chargeList.isNullOrEmpty()) || isOpenCharge) View.VISIBLE else View.GONE
        ll_purchase_user.visibility = if (tv_purchase_user.text.isNullOrBlank() && !isOpenPurchaseUser) View.GONE else View.VISIBLE
        ll_purchase_user.isEnabled = isOpenPurchaseUser
        tv_purchase_user.setCompoundDrawablesWithIntrinsicBounds(null, null,
                if (isOpenPurchaseUser) resources.getDrawable(R.drawable.ic_arrow_right) else null, null)
        tv_image_max.visibility = if (isOpenImage) View.VISIBLE else View.GONE
        ll_image.visibility = if (uploadImageList.isNullOrEmpty() && !isOpenImage) View.GONE else View.VISIBLE
        rcy_image.visibility = if (uploadImageList.isNullOrEmpty() && !isOpenImage) View.GONE else View.VISIBLE
        // The floor row stays laid out (INVISIBLE, not GONE) when empty and disabled. It is
        // clickable only when the floor feature is on.
        ll_floor.visibility = if (NumberUtil.toDouble(tv_floor_amount) == 0.0 && !isOpenFloor) View.INVISIBLE else View.VISIBLE
        ll_floor.isEnabled = isOpenFloor
        if (isBatchOn && isAutoBatch){
            getPurchaseAutoBatch()
        }
    }

    /**
     * When true it returns the total number of products across all boards; when false it returns
     * the number of loose goods. The add-goods click passes true and the board add passes false.
     */
    private fun getProductSize(isBoardProductSize: Boolean): Int {
        return if (isBoardProductSize) {
            var productSize = 0.0
            boardList.forEach {
                productSize += NumberUtils.toDouble(it.product.size)
            }
            productSize.toInt()
        } else {
            goodsList.size
        }
    }

    /**
     * 获取相册权限
     */
    private fun showPermissionDialog() {
        // Once the album agreement flag is stored, the permission check runs directly. Otherwise
        // the explanation dialog must be confirmed with type 2 first.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            purchaseOrderPresenter.judgePermission(uploadImageList)
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        purchaseOrderPresenter.judgePermission(uploadImageList)
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * Chooses which file to upload for a selected image: the cut path when cropped but not
     * compressed, the compressed path whenever compressed, and otherwise the original path.
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed) {
            selectImage[position].compressPath
        } else if (selectImage[position].isCut && selectImage[position].isCompressed) {
            selectImage[position].compressPath
        } else {
            selectImage[position].path
        }
    }

    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    /**
     * Uploads run one at a time. Each callback records the image at that index (local path from
     * the original file, url and filename from the map) and then starts the upload of the next
     * selected image, until position + 1 reaches selectImage.size.
     */
    fun returnUploadImageResult(position: Int, map: Map<String, String>) {
        val uploadImageEntity = UploadImageEntity()
        uploadImageEntity.path = map["url"]
        uploadImageEntity.url = map["url"]
        uploadImageEntity.localPath = getImagePrimaryPath(position)
        uploadImageEntity.filename = map["filename"] ?: ""
        uploadImageList.add(uploadImageEntity)
        uploadImageAdapter?.notifyDataSetChanged()
        //如果上传图片大于一张就再次调用接口
        if (selectImage.size > position + 1) {
            purchaseOrderPresenter.uploadImageData(position + 1, getImagePath(position + 1))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-empty image selection replaces selectImage and starts the chained upload from
        // index 0.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val list = PictureSelector.obtainSelectorList(data)
            if (list.isNotEmpty() && list.isNotEmpty()) {
                selectImage.clear()
                selectImage.addAll(list)
                //上传第一张图片
                purchaseOrderPresenter.uploadImageData(0, getImagePath(0))
            }
        } else if (requestCode == 135) {
            // Request 135 reloads the box catalogue whatever the result code, provided materials
            // are on; the answer goes through returnBoxData.
            if (isOpenMetarial) purchaseOrderPresenter.getBoxList()
        } else if (resultCode == 1) {
            // The remaining requests count only when the result code is 1. Each one updates its
            // own part of the form, and these results refresh totals or fees only where the branch
            // calls them.
            when (requestCode) {
                2 -> { //供应商回调
                    supplier = Supplier(data?.getStringExtra("SUPPLIER_ID"), data?.getStringExtra("SUPPLIER_NAME"))
                    onSearchEnable = false
                    et_supplier_name.setText(supplier?.name)
                    et_supplier_name.setSelection(et_supplier_name.length())
                    onSearchEnable = true
                    setCopyOrderViewShow()
                }
                3 -> { //仓库回调
                    warehouse = Warehouse(data?.getStringExtra("STORE_ID"), data?.getStringExtra("STORE_NAME"))
                    tv_warehouse_name.text = warehouse?.name
                }
                5 -> {
                    this.employee = Employee(data?.getStringExtra("EMPLOYEE_ID"), data?.getStringExtra("EMPLOYEE_NAME"))
                    tv_purchase_user.text = employee?.name
                }
                6 -> {
                    // Picked goods replace either the board at initPlatePosition (when that index
                    // still exists) or the whole loose list. Copy mode is cleared, so the next box
                    // tap skips the copied-box merge.
                    val list = data?.getSerializableExtra("goodsList") as ArrayList<ProductBean>
                    isCopy = false
                    if (isBoardSelectGood) {
                        if (boardList.isNotEmpty() && boardList.size > initPlatePosition) {
                            boardList[initPlatePosition].product.clear()
                            boardList[initPlatePosition].product.addAll(list)
                        }
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    } else {
                        goodsList.clear()
                        goodsList.addAll(list)
                        purchaseOrderGoodAdapter.notifyDataSetChanged()
                    }
                    initGoodsView()
                    setCopyOrderViewShow()
                }

                16 -> {// 新增供应商回调
                    val detail = data?.getSerializableExtra("DETAIL") as SupplierDetail?
                    supplier = Supplier(detail?.getSupplier_id(), detail?.getName())
                    onSearchEnable = false
                    et_supplier_name.setText(supplier?.name)
                    et_supplier_name.setSelection(et_supplier_name.length())
                    onSearchEnable = true
                    setCopyOrderViewShow()
                }
                49 -> {
                    data?.let {
                        // Switching to multiple accounts clears the single account's id and name.
                        // Switching to one account empties accountList and shows the returned
                        // account's name.
                        isMultipleAccount = data.getBooleanExtra("isMultipleAccount", false)
                        if (isMultipleAccount) {
                            account.account_id = null
                            account.name = null
                            (data.getSerializableExtra("accountList") as ArrayList<Account>?)?.let {
                                accountList = it
                            }
                            tv_account_value.text = "多账户"
                        } else {
                            accountList?.clear()
                            account = data.getSerializableExtra("account") as Account
                            tv_account_value.text = account.name
                        }
                    }
                }
                69 -> {
                    val list = data?.getSerializableExtra("ExtraChargeList") as ArrayList<PurchaseExtraChargeEntity>
                    // The charge screens return both the list and whether it is shared. The
                    // adapters are redrawn for the new share state before the fees are spread
                    // again and the totals refreshed.
                    isOpenShareFeeExtraCharge = data!!.getBooleanExtra("isOpenShareFee", false)
                    purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged()
                    agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    this.extraChargeList.clear()
                    this.extraChargeList.addAll(list)
                    countShareFee()
                    count()
                }
                70 -> {
                    val list = data?.getSerializableExtra("ChargeList") as ArrayList<PurchaseChargeEntity>
                    isOpenShareFeeCharge = data!!.getBooleanExtra("isOpenShareFee", false)
                    purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFeeCharge || isOpenShareFeeExtraCharge
                    purchaseOrderGoodAdapter.notifyDataSetChanged()
                    agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge || isOpenShareFeeExtraCharge)
                    agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    this.chargeList.clear()
                    this.chargeList.addAll(list)
                    countShareFee()
                    count()
                }
            }
        }
    }

    /**
     * Lets callers, such as the presenter, enable or disable the submit button.
     */
    fun setBtnEnable(enabled: Boolean) {
        btn_operate.isEnabled = enabled
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PurchaseOrderActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Opens the screen in copy mode. The detail is passed as a Serializable under "object" and
         * read back in onLoad.
         */
        fun startForCopy(context: Context, buyOrderDetail: BuyOrderDetail) {
            val intent = Intent(context, PurchaseOrderActivity::class.java)
            intent.putExtra("intent_action", "copy")
            intent.putExtra("object", buyOrderDetail as Serializable)
            context.startActivity(intent)
        }
    }
}
