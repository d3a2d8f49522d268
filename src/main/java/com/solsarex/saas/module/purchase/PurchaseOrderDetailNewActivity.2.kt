package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseModifyBoxAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.module.buy.BuyReturnListActivity
import com.solsarex.saas.module.buy.BuyReturnOrderActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.decoration.SpaceItemDecoration

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    companion object {
        /**
         * Modify mode and view mode use different request codes, 71 and 16, so the caller can tell
         * the two results apart.
         */
        fun start(context: Activity?, id: String, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, 71)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        /**
         * Started without a result and without the modify flag.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    /**
     * These positions record which row a pending server delete refers to. initParentPlatePosition
     * is -1 for the flat goods list, otherwise it is the board index.
     */
    private var initParentPlatePosition = 0
    private var initPlatePosition = 0
    private var initSonPlatePosition = 0
    private var isBatchOn = false
    private var isBoardSelectGood = false
    var isCanChange = false
    private var isCanEditAmount = false

    // 是否是修改采购单
    var isModify = false
    private var isOpenShareFeeCharge = false
    private var isOpenShareFeeExtraCharge = false
    var orderDetail: BuyOrderDetail? = null
    var purchaseId: String? = null
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var warehouse: Warehouse? = null
    /**
     * These settings are read once, when the activity is constructed. Later changes apply only to
     * a new instance.
     */
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()
    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    private var uploadImageList = ArrayList<UploadImageEntity>()
    /**
     * box_list holds ordinary boxes and retreatBoxList returned ones. Both are shown through
     * boxAdapter and both feed the recount after a delete.
     */
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    lateinit var boxAdapter: PurchaseModifyBoxAdapter

    private fun initView() {
        // 采购单id
        purchaseId = intent.getStringExtra("ID")

        // The extra is only read when present. The Context overload of start never sets it, so
        // that path stays in view mode with isModify false.
        if(intent.hasExtra("intent_boolean_value")) {
            isModify = intent.getBooleanExtra("intent_boolean_value", false)
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 整体
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = if(isModify)"采购单改单" else"采购单详情"

        // 供应商选择
        findViewById<RoundTextView>(R.id.tv_supplier_select).setOnClickListener {
            val intent = Intent(this, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            // Request codes 2, 3 and 5 identify the supplier, warehouse and employee pickers in
            // the result handling.
            startActivityForResult(intent, 2)
        }

        // 仓库选择
        findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val intent = Intent(this, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 3)
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 货物
        ////////////////////////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.tv_product_add).setOnClickListener {
            // The picker is scoped to a warehouse. Because of this guard, the "" fallback below is
            // never passed.
            if(TextUtils.isEmpty(this.warehouse?.warehouse_id)) {
                ToastUtils.showShort("请先选择仓库")
                return@setOnClickListener
            }
            // false routes the picked goods to the flat list. The board path sets it to true and
            // passes that board's own product list.
            this.isBoardSelectGood = false
            GoodsListPurchaseNewActivity.start(this, this.warehouse?.warehouse_id?:"", this.goodsList, isBatchOn(), isCanEditAmount(), getProductSize(true))
        }

        // 退货记录
        findViewById<TextView>(R.id.tv_return_history).setOnClickListener {
            BuyReturnListActivity.start(this, purchaseId)
        }

        // 单据日期
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(DateClickListener(this))

        // 车号
        findViewById<EditText>(R.id.et_car_number).filters = arrayOf<InputFilter>(EmojiInputFilter())
        // 集装箱号
        findViewById<EditText>(R.id.et_container_no).filters = arrayOf(EmojiInputFilter(), InputFilter.LengthFilter(20))
        // 批次号
        findViewById<EditText>(R.id.et_batch_number).filters = arrayOf(EmojiInputFilter())

        // 货物列表
        findViewById<RecyclerView>(R.id.rv_goods).addItemDecoration(SpaceItemDecoration(12.0f))
        findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(this)
        purchaseOrderGoodAdapter = PurchaseOrderGoodNewAdapter(goodsList)
        purchaseOrderGoodAdapter.setEmptyView(getEmptyView())
        purchaseOrderGoodAdapter.addChildClickViewIds(R.id.iv_delete)
        // 货物列表删除操作
        purchaseOrderGoodAdapter.setOnItemChildClickListener { adapter, view, position ->
            //非修改模式下不支持删除
            if(!this.isCanChange && !this.isModify) {
                return@setOnItemChildClickListener
            }
            if(view.id == R.id.iv_delete) {
                // In modify mode a row that already has an id is deleted through the server, and
                // its position is kept for the result. A parent position of -1 marks the flat
                // goods list rather than a board. Rows without an id are only removed locally.
                // Note that `and` evaluates both sides.
                if(isModify and !goodsList[position].id.isNullOrEmpty()) {
                    this.initSonPlatePosition = position
                    this.initParentPlatePosition = -1
                    this.buyController.buyModifyDelete(this.purchaseId, this.goodsList[position].product_id, this.goodsList[position]?.board_id)
                }else{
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
                return@setOnItemClickListener
            }
            // 修改操作
            val product: ProductBean = this.goodsList[position]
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
        findViewById<RecyclerView>(R.id.rv_board_goods).addItemDecoration(SpaceItemDecoration(12.0f))
        findViewById<RecyclerView>(R.id.rv_board_goods).layoutManager = LinearLayoutManager(this)
        agentOrderGoodPlateAdapter = PurchaseOrderGoodPlateAdapter(boardList)
        agentOrderGoodPlateAdapter.setEmptyView(getEmptyView())
        agentOrderGoodPlateAdapter.isPurchase = true
        findViewById<RecyclerView>(R.id.rv_board_goods).adapter = agentOrderGoodPlateAdapter
        findViewById<RecyclerView>(R.id.rv_board_goods).isNestedScrollingEnabled = false
        agentOrderGoodPlateAdapter.addChildClickViewIds(R.id.iv_board_delete,
            R.id.iv_board_number_copy, R.id.iv_delete, R.id.tv_good_add)
        // 板列表清空板号、删除、复制和新增货物
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter, view, position ->
            //非修改模式下不支持删除
            if(!this.isCanChange && !this.isModify) {
                return@setOnItemChildClickListener
            }
            // Recorded before the switch, so it is updated for every child click on a board,
            // including clearing and copying.
            this.initPlatePosition = position
            val item = adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                R.id.iv_board_delete -> {
                    // 清空板号
                    item?.board_number = null
                    // Clears the number only on the local item. No server call is made.
                    adapter.notifyItemChanged(position)
                }
                R.id.iv_delete -> {
                    // 删除板
                    showDeleteBoardDialog(position)
                }
                R.id.iv_board_number_copy -> {
                    // 复制板
                    if (item != null) {
                        // The clone is inserted right after its source. Every later row shifts by
                        // one, hence the full refresh.
                        boardList.add(position + 1, CloneObjectUtils.cloneObject(item))
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                }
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
                    // Unlike the flat-list picker, this one gets the board's own products, and
                    // getProductSize is called with false.
                    GoodsListPurchaseNewActivity.start(this, this.warehouse?.warehouse_id?:"", item?.product, isBatchOn(), isCanEditAmount(), getProductSize(false))
                }
            }
        }
        // 板商品列表删除和修改
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object : PurchaseOrderGoodPlateAdapter.OnItemChildClickListener {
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

            // Unlike onClick, this callback has no isCanChange/isModify check.
            override fun onDelete(parentPosition: Int, position: Int) {
                this@PurchaseOrderDetailNewActivity.initParentPlatePosition = parentPosition
                this@PurchaseOrderDetailNewActivity.initSonPlatePosition = position
                val product = this@PurchaseOrderDetailNewActivity.boardList[parentPosition].product[position]
                // Same rule as for the flat list: saved rows in modify mode go through the server,
                // keeping the board index and the product index within it. Unsaved rows are
                // removed from the board's own product list.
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
        findViewById<RoundTextView>(R.id.tv_discount).setOnClickListener(DiscountClickListener(this))

        ////////////////////////////////////////////////////////////////////////////////////////////
        // 胶筐
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 新增
        findViewById<RoundLinearLayout>(R.id.ll_plastic_basket_modify).visibility =
            if(isModify && isOpenMetarial) View.VISIBLE else View.GONE
        findViewById<RoundTextView>(R.id.tv_plastic_basket_add_modify).setOnClickListener {
            this.buyController.getBoxList()
        }

        // 列表
        findViewById<RecyclerView>(R.id.rv_plastic_basket_modify).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_plastic_basket_modify).addItemDecoration(
            SpaceItemDecoration(12.0f)
        )
        // boxAdapter is lateinit and is not created in this method, so it must be assigned before
        // initView runs. Otherwise this line throws UninitializedPropertyAccessException.
        findViewById<RecyclerView>(R.id.rv_plastic_basket_modify).adapter = boxAdapter
        boxAdapter.setEmptyView(getEmptyView("请添加胶筐"))
        // item点击
        boxAdapter.setOnItemClickListener { adapter, view, position ->
            showBoxDialog(
                isEdit = true,
                isReturn = boxAdapter.data[position].reCount?.isNotEmpty() ?: false && NumberUtils.toDouble(boxAdapter.data[position].reCount) > 0,
                metarialId = boxAdapter.data[position].metarial_id ?: throw NullPointerException()
            )
        }
        // 删除
        boxAdapter.setOnItemChildClickListener(object :
            PurchaseModifyBoxAdapter.OnItemChildClickListener {
            override fun onDelete(position: Int) {
                // 删除退货箱
                if (boxAdapter.data[position].reCount?.isNotEmpty()
                        ?: false && NumberUtils.toDouble(boxAdapter.data[position].reCount) > 0
                ) {
                    // The break is required: removing from the ArrayList and then stepping the
                    // withIndex iterator again would throw ConcurrentModificationException. Only
                    // the first entry with a matching metarial_id is removed.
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
                // Both totals are recomputed after either list changes.
                countProductBox()
                count()
            }

            override fun onClick(position: Int) {

            }
        })

        // 显示胶筐信息
        findViewById<LinearLayout>(R.id.ll_plastic_box).setOnClickListener {
            // In an editable order with the box setting on, tapping fetches the box list for
            // editing. Otherwise it opens the read-only detail, and only when either list has
            // entries.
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
            this.buyController.getBoxList()
        }


        ////////////////////////////////////////////////////////////////////////////////////////////
        // 杂费
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 显示杂费信息
        findViewById<LinearLayout>(R.id.ll_extra_charge).setOnClickListener {
            // The read-only entry ignores taps on an empty list. The modify and input entries
            // below open even when empty so charges can be added, editable only when the order is
            // changeable and the setting is on.
            if(extraChargeList.isEmpty()) {
                return@setOnClickListener
            }
            PurchaseExtraChargeActivity.start(this, extraChargeList, (isCanChange or isModify) and isOpenExtraCharge, isBatchOn(), isOpenShareFeeExtraCharge)
        }
        findViewById<LinearLayout>(R.id.ll_extra_charge_amount_modify).setOnClickListener {
            PurchaseExtraChargeActivity.start(this, extraChargeList, (isCanChange or isModify) and isOpenExtraCharge, isBatchOn(), isOpenShareFeeExtraCharge)
        }
        findViewById<RoundLinearLayout>(R.id.ll_extra_charge_input).setOnClickListener {
            PurchaseExtraChargeActivity.start(this, extraChargeList, (isCanChange or isModify) and isOpenExtraCharge, isBatchOn(), isOpenShareFeeExtraCharge)
        }


        ////////////////////////////////////////////////////////////////////////////////////////////
        // 费用
        ////////////////////////////////////////////////////////////////////////////////////////////

        // 显示费用信息
        findViewById<LinearLayout>(R.id.ll_charge).setOnClickListener {
            if(chargeList.isEmpty()) {
                return@setOnClickListener
            }
            // Unlike extra charges, the charge screen also receives isModify separately from the
            // editable flag.
            PurchaseChargeActivity.start(this, chargeList, (isCanChange or isModify) and isOpenCharge, isModify, isBatchOn(), isOpenShareFeeCharge)
        }
        findViewById<LinearLayout>(R.id.ll_charge_amount_modify).setOnClickListener {
            PurchaseChargeActivity.start(this, chargeList, (isCanChange or isModify) and isOpenCharge, isModify, isBatchOn(), isOpenShareFeeCharge)
        }
        findViewById<RoundLinearLayout>(R.id.ll_charge_input).setOnClickListener {
            PurchaseChargeActivity.start(this, chargeList, (isCanChange or isModify) and isOpenCharge, isModify, isBatchOn(), isOpenShareFeeCharge)
        }


        ////////////////////////////////////////////////////////////////////////////////////////////
        // 附件
        ////////////////////////////////////////////////////////////////////////////////////////////
        // 上传图片
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        // 附加照片列表
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        // 附加照片输入列表
        findViewById<RecyclerView>(R.id.rcy_image_input).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_image_input).adapter = uploadImageAdapter
        // 添加或删除图片
        uploadImageAdapter?.addChildClickViewIds(R.id.addImageIv, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.addImageIv) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // 图片预览
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = ArrayList<LocalMedia>()
            // The preview list contains only entries with a path, so its size can be smaller than
            // the adapter's. The bound check keeps the index in range.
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
        findViewById<RoundTextView>(R.id.tv_return).setOnClickListener {
            BuyReturnOrderActivity.start(this, orderDetail, null, false)
        }
        findViewById<RoundTextView>(R.id.tv_modify).setOnClickListener {
            //改单逻辑
            unregister()
            start(this, purchaseId ?: "", true)
        }
        findViewById<RoundTextView>(R.id.tv_sell_out).setOnClickListener {
            this.buyController.checkSellOut(this.purchaseId, this.warehouse?.warehouse_id) }
        findViewById<RoundTextView>(R.id.tv_cancel_sell_out).setOnClickListener { showSellOutDialog(false) }
        findViewById<TextView>(R.id.tv_account_modify).setOnClickListener { showCashDialog(Constant.ORDER_STATE_DEFAULT) }
        // The modify save posts the body built with state "0" directly, without checkData.
        findViewById<RoundTextView>(R.id.tv_save_modify).setOnClickListener { this.buyController.modifyBuyDetail(buildBody("0")) }
        // 草稿提交
        if (PurchaseSettingsUtils.isOpenDraftMode()) {
            findViewById<RoundTextView>(R.id.tv_draft_input).visibility = View.VISIBLE
        } else {
            findViewById<RoundTextView>(R.id.tv_draft_input).visibility = View.GONE
        }
        findViewById<RoundTextView>(R.id.tv_draft_input).setOnClickListener {
            // A draft is submitted straight after validation. A formal submit below goes through
            // the cash dialog first.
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
            if (checkData(Constant.ORDER_STATE_DEFAULT)) showCashDialog(Constant.ORDER_STATE_DEFAULT)
        }
    }

}
