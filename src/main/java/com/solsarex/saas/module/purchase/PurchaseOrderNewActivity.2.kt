package com.solsarex.saas.module.purchase

import android.content.Context
import android.content.Intent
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
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierDetailActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.basic.system.PurchaseBatchRuleActivity
import com.solsarex.saas.module.basic.system.SettingPurchaseActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.SupplierPopListView
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.decoration.SpaceItemDecoration

/**
 *  创建/修改
 *  进货管理
 */
class PurchaseOrderNewActivity : Base2Activity() {
    private var employee: Employee? = null

    /**
     * 只带板商品或普通商品
     */
    private var isBoardSelectGood = false

    /**
     * 从版商品选择的商品对于的板号的position
     */
    private var initPlatePosition = 0

    /**
     * 是否自动填写批次号
     */
    var isBatchOn = false

    /**
     * 从选择商品调整
     * 判断是否能修改重量，金额
     */
    private var isCanEditAmount = false
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    var boardList = ArrayList<AgentPlateNumberEntity>()
    var goodsList = ArrayList<ProductBean>()
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var supplier: Supplier? = null
    private var warehouse: Warehouse? = null

    /**
     * 是否为复制单据
     */
    private var isCopy = false

    /**
     * 是否启用物料管理
     */
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()

    /**
     * 是否启用其他费用
     */
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()

    /**
     * 是否启用服务费用
     */
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()

    /**
     * 是否开启其他费用分摊运费
     */
    private var isOpenShareFeeExtraCharge = false

    /**
     * 是否开启服务费用分摊运费
     */
    private var isOpenShareFeeCharge = false
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()

    private fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tv_history).setOnClickListener(HistoryClickListener(this))
        // Copy mode is set only by startForCopy, which passes "copy" under this key. It keeps the
        // default warehouse and today's date from overwriting the copied order's values.
        if (intent.hasExtra("intent_action")) {
            val action = intent.getStringExtra("intent_action")
            if (action == "copy") {
                isCopy = true
            }
        }

        findViewById<ClearEditText>(R.id.et_supplier_name).filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Picking a supplier from the popup sets the field text. onSearchEnable is false around
        // setText so the text watcher neither clears the picked supplier nor starts another
        // search.
        findViewById<SupplierPopListView>(R.id.pop_supplier).setOnItemClickListener(object : SupplierPopListView.OnItemClickListener {
            override fun OnItemClick(s: Supplier?) {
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
        findViewById<SupplierPopListView>(R.id.pop_supplier).setOnAddClickListener(object : SupplierPopListView.OnAddClickListener {
            override fun OnAddClick() {
                findViewById<SupplierPopListView>(R.id.pop_supplier).visibility = View.GONE
                val intent = Intent()
                intent.setClass(this@PurchaseOrderNewActivity, SupplierDetailActivity::class.java)
                // The typed name is passed on so the new-supplier form starts with it. The result
                // comes back under request code 16.
                intent.putExtra("newContent", findViewById<ClearEditText>(R.id.et_supplier_name).text.toString())
                startActivityForResult(intent, 16)
            }
        })
        // Every edit made while searching is enabled drops the chosen supplier, so a supplier
        // counts as picked only after a popup or selector choice. Empty text also hides the popup
        // and resets isCheck.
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
                    // The typed text is the search keyword, and the popup is filled from the
                    // presenter's result.
                    purchaseOrderPresenter.getSupplierList(0, Int.MAX_VALUE, s.toString(), "0")
                }
            }
        })
        // isCheck alternates on each tap. One tap selects all the text so it can be replaced, and
        // the next moves the caret to the end.
        findViewById<ClearEditText>(R.id.et_supplier_name).setOnClickListener {
            if (isCheck && !findViewById<ClearEditText>(R.id.et_supplier_name).text.isNullOrEmpty()) {
                onSearchEnable = false
                findViewById<ClearEditText>(R.id.et_supplier_name).requestFocus()
                findViewById<ClearEditText>(R.id.et_supplier_name).setSelectAllOnFocus(true)
                // Setting the same text again would fire the watcher, so search is switched off
                // around it to keep the chosen supplier.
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
        findViewById<RoundTextView>(R.id.tv_supplier_select).setOnClickListener {
            val intent = Intent(this@PurchaseOrderNewActivity, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            startActivityForResult(intent, 2)
        }
        // A copied order keeps its own warehouse. Otherwise the warehouse comes from the purchase
        // settings. With no saved id, an empty Warehouse is kept, so warehouse is non-null but has
        // no id, and the empty-id checks before adding goods still block.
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
        findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val intent = Intent(this@PurchaseOrderNewActivity, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 3)
        }
        findViewById<RoundTextView>(R.id.tv_copy_order).setOnClickListener {
            // Copying the recent order needs a chosen supplier id. A supplier only typed in the
            // field has none.
            if (supplier?.supplier_id.isNullOrEmpty()) return@setOnClickListener
            purchaseOrderPresenter.getPurchaseRecentDetail(supplier?.supplier_id)
        }
        findViewById<RoundTextView>(R.id.tv_product_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                    ToastUtils.showShort("请先选择仓库")
                    return
                }
                // This flag tells where the chosen goods belong. False means the ordinary goods
                // list; true means the board at initPlatePosition.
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
        findViewById<TextView>(R.id.tv_title).setOnClickListener(TitleClickListener(this))

        findViewById<ClearEditText>(R.id.et_batch_number).filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Board goods exist only with batch numbers on. Turning the switch off clears boardList,
        // so every board and its goods are lost. Both adapters get the new flag and redraw.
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
        findViewById<TextView>(R.id.tv_setting_auto_batch).setOnClickListener {
            // The form is closed after opening the batch rule screen, so anything entered here is
            // lost.
            PurchaseBatchRuleActivity.start(this@PurchaseOrderNewActivity)
            finish()
        }
        findViewById<TextView>(R.id.tv_no_more_batch_tips).setOnClickListener(NoMoreBatchTipsClickListener(this))
        findViewById<RoundTextView>(R.id.tv_board_add).setOnClickListener { showBoardAddDialog() }
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_goods).addItemDecoration(SpaceItemDecoration(12f))
        purchaseOrderGoodAdapter = PurchaseOrderGoodNewAdapter(goodsList)
        purchaseOrderGoodAdapter.setEmptyView(getEmptyView())
        purchaseOrderGoodAdapter.addChildClickViewIds(R.id.iv_delete)
        purchaseOrderGoodAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int ->
            when (view.id) {
                R.id.iv_delete -> {
                    // On the first goods deletion in a copied order with materials on,
                    // comparePlasticBox runs once. isCopy is then cleared, so it never runs again,
                    // and later default-value checks also stop treating the order as a copy.
                    if (isCopy && isOpenMetarial) {
                        comparePlasticBox()
                        isCopy = false
                    }
                    // removeProductBox runs before removeAt, while position still points at the
                    // product being deleted.
                    removeProductBox(position, false)
                    purchaseOrderGoodAdapter.removeAt(position)
                    // Totals and shared fees are worked out again after every deletion so they
                    // match the remaining goods.
                    initGoodsView()
                    countShareFee()
                    setCopyOrderViewShow()
                }
            }
        }
        // The edit dialog gets the other goods without the edited one. Parent position -1 marks an
        // item from the ordinary goods list, not from a board.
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
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            initPlatePosition = position
            val agentPlateNumberEntity = adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                R.id.iv_reset ->  // 重置板号
                {
                    agentPlateNumberEntity?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                R.id.tv_copy ->  // 复制板号
                    if (agentPlateNumberEntity != null) {
                        // The clone goes right after the source board, and later positions shift
                        // by one.
                        boardList.add(position + 1, CloneObjectUtils.cloneObject(agentPlateNumberEntity))
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                R.id.iv_delete -> showDeleteBoardDialog(position)
                R.id.tv_add -> {
                    // Goods can be added to a board only after it has a board number and a
                    // warehouse is chosen.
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
        // This listener handles taps on goods inside a board. parentPosition is the board row and
        // position is the item within its product list.
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object : PurchaseOrderGoodPlateAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, position: Int) {
                initPlatePosition = position
                val product = boardList[parentPosition].product[position]
                val copyList = ArrayList<ProductBean>()
                copyList.addAll(boardList[parentPosition].product)
                copyList.removeAt(position)
                // As for ordinary goods, the dialog gets the board's other items, with the board
                // index as parent position.
                showGoodEditDialog(product, parentPosition, position, copyList)
            }

            override fun onDelete(parentPosition: Int, position: Int) {
                initPlatePosition = parentPosition
                //执行删除操作
                if (isCopy && isOpenMetarial) {
                    comparePlasticBox()
                    isCopy = false
                }
                // As with ordinary goods, the box removal runs before the item leaves the board's
                // product list.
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
        // With materials on, a copied order's box data is reconciled once, the first time the box
        // dialog opens.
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
                    // Issued and returned boxes are merged into one list keyed by metarial_id.
                    // count comes from box_list and reCount from retreatBoxList, and an id found
                    // only in returns gets count "0". For example, box_list A=5 and retreatBoxList
                    // A=2, B=1 give A(count 5, reCount 2) and B(count 0, reCount 1).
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
                    for (b in retreatBoxList) {
                        if (!intent_box_list.isNullOrEmpty() && intent_box_list.size > 0) {
                            var isNew = true
                            for (con in intent_box_list) {
                                // A match stops the search, so only the first entry with that id
                                // gets the return count.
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
        // The charge screens get the current list plus whether batch numbers and fee sharing are
        // on.
        findViewById<RoundLinearLayout>(R.id.ll_extra_charge).setOnClickListener { PurchaseExtraChargeActivity.start(this@PurchaseOrderNewActivity, extraChargeList, isOpenExtraCharge, isBatchOn, isOpenShareFeeExtraCharge) }
        findViewById<RoundLinearLayout>(R.id.ll_charge).setOnClickListener { PurchaseChargeActivity.start(this@PurchaseOrderNewActivity, chargeList, isOpenCharge, false, isBatchOn, isOpenShareFeeCharge) }

        // 图片
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager = GridLayoutManager(this@PurchaseOrderNewActivity, 3)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.image_info, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { adapter1: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            if (view.id == R.id.image_info) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Images without a path are left out of the preview list. The size check stops a tap past
        // its end from opening the preview.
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
        findViewById<LinearLayout>(R.id.ll_purchase_user).setOnClickListener {
            val intent = Intent(this@PurchaseOrderNewActivity, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }
        // The purchaser defaults to the logged-in user until another employee is chosen.
        employee = Employee(UserInfoCRUD.getmUserId(), UserInfoCRUD.getmUserName())
        findViewById<TextView>(R.id.tv_purchase_user).text = employee?.name
        findViewById<EditText>(R.id.et_note).filters = arrayOf<InputFilter>(EmojiInputFilter())

        // 底部按钮
        if (PurchaseSettingsUtils.isOpenDraftMode()) {
            findViewById<RoundTextView>(R.id.tv_draft).visibility = View.VISIBLE
        } else {
            findViewById<RoundTextView>(R.id.tv_draft).visibility = View.GONE
        }
        findViewById<RoundTextView>(R.id.tv_draft).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A draft is submitted straight after validation.
                if (!checkData(Constant.ORDER_STATE_DRAFT, true)) return
                purchaseOrderPresenter.submitPurchaseOrder(buildBody(Constant.ORDER_STATE_DRAFT))
            }
        })
        if (PurchaseSettingsUtils.isOpenFormalMode()) {
            findViewById<RoundTextView>(R.id.tv_purchase).visibility = View.VISIBLE
        } else {
            findViewById<RoundTextView>(R.id.tv_purchase).visibility = View.GONE
        }
        findViewById<RoundTextView>(R.id.tv_purchase).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A formal order goes through the cash dialog before it is submitted.
                if (!checkData(Constant.ORDER_STATE_DEFAULT, true)) return
                showCashDialog(Constant.ORDER_STATE_DEFAULT)
            }
        })

        // 采购单设置Tips提示
        if (SpUtils.getBoolean("sp_is_show_purchase_top_tips", true)) findViewById<LinearLayout>(R.id.ll_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tips_go).setOnClickListener {
            startActivity(Intent(this@PurchaseOrderNewActivity, SettingPurchaseActivity::class.java))
        }
        findViewById<RoundTextView>(R.id.tv_tips_dismiss).setOnClickListener {
            //隐藏
            findViewById<LinearLayout>(R.id.ll_tips).visibility = View.GONE
            SpUtils.put("sp_is_show_purchase_top_tips", false)
        }
        findViewById<TextView>(R.id.tv_tips).text = Html.fromHtml("顶部新增<font color='#FF6000'>采购设置</font>快捷入口，点击即可前往调整采购设置，采购管理更高效！")
    }

    /**
     * 供应商输入框点击时是否全选文字
     */
    private var isCheck = true
    /**
     * 是否自动查询
     */
    private var onSearchEnable = true

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PurchaseOrderNewActivity::class.java))
        }

        /**
         * 复制单据
         *
         * @param context
         * @param detail
         */
        fun startForCopy(context: Context, detail: BuyOrderDetail): Unit {
            // The "copy" action and the detail under "object" are the extras this screen reads to
            // build a copied order.
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            intent.putExtra("intent_action", "copy")
            intent.putExtra("object", detail)
            context.startActivity(intent)
        }
    }
}
