package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentOrderGoodPlateAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.bussiness.BuyController
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity
import com.solsarex.saas.module.buy.BuyReturnListActivity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.PurchaseSettingsUtils
import java.util.ArrayList

class PurchaseOrderDetailActivity : BaseActivity(), PrinterObserver {

    private fun onLoad() {
        // A missing id is sent as an empty string.
        buyController.getBuyDetail(purchaseId ?: "")
    }

    private fun initView() {
        purchaseId = intent.getStringExtra("ID")
        // The extra is read only when present, so isModify keeps its false default otherwise.
        if (intent.hasExtra("intent_boolean_value")) {
            isModify = intent.getBooleanExtra("intent_boolean_value", false)
        }
        // The title follows the mode chosen at launch.
        toolbar_title.text = if (isModify) "采购单修改" else "采购单详情"

        findViewById<LinearLayout>(R.id.ll_supplier).setOnClickListener {
            val intent = Intent(mContext, SupplierSelectActivity::class.java)
            intent.putExtra("isPurchaseSelect", true)
            // The request codes 2, 3 and 5 tell apart the supplier, warehouse and employee pickers
            // when their results return.
            startActivityForResult(intent, 2)
        }

        findViewById<LinearLayout>(R.id.ll_warehouse).setOnClickListener {
            val intent = Intent(mContext, WareHouseSelectActivity::class.java)
            intent.putExtra("filter_warehouse", "1")
            startActivityForResult(intent, 3)
        }

        findViewById<TextView>(R.id.tv_product_add).setOnClickListener {
            // Goods are always chosen within a warehouse, so the picker stays closed until one is
            // selected.
            if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                ToastUtils.showShort("请先选择仓库")
                return@setOnClickListener
            }
            // The flag records whether the current pick started from the main goods list (false)
            // or from a plate row (true).
            isBoardSelectGood = false
            GoodsListPurchaseActivity.start(
                this,
                warehouse?.warehouse_id ?: "",
                goodsList,
                isBatchOn(),
                isCanEditAmount(),
                getProductSize(true)
            )
        }

        findViewById<TextView>(R.id.tv_return_history).setOnClickListener {
            BuyReturnListActivity.start(this, purchaseId)
        }

        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener {
            showDateSelectDialog(findViewById<TextView>(R.id.tv_date).text.toString())
        }

        setOnDateSelectListener(object : BaseActivity.OnDateSelectListener {
            override fun onConfirm(date: String) {
                findViewById<TextView>(R.id.tv_date).text = date
            }
        })

        findViewById<EditText>(R.id.et_car_number).filters = arrayOf(EmojiInputFilter())
        // 集装箱号不允许输入表情
        findViewById<EditText>(R.id.et_container_no).filters =
            arrayOf(EmojiInputFilter(), InputFilter.LengthFilter(20))
        findViewById<EditText>(R.id.et_batch_number).filters = arrayOf(EmojiInputFilter())

        findViewById<TextView>(R.id.tv_board_add).setOnClickListener {
            showBoardAddDialog()
        }

        findViewById<TextView>(R.id.tv_board_add_top).setOnClickListener {
            showBoardAddDialog()
        }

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

        purchaseOrderGoodAdapter.setOnItemClickListener { _, _, position ->
            if (isCanChange || isModify) {
                val productBean = goodsList[position]
                val goodsSelectedListExclude = ArrayList<ProductBean>()
                goodsSelectedListExclude.addAll(this.goodsList)
                // The working list is a copy, so removing the tapped entry leaves goodsList
                // untouched. The dialog receives every other item but not the one being edited.
                goodsSelectedListExclude.removeAt(position)
                showGoodEditDialog(
                    productBean,
                    -1,
                    position,
                    goodsSelectedListExclude
                )
            }
        }

        agentOrderGoodPlateAdapter.addChildClickViewIds(
            2131362807,
            R.id.tv_copy,
            R.id.iv_delete,
            R.id.btn_search_product
        )
        agentOrderGoodPlateAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!isCanChange && !isModify) return@setOnItemChildClickListener
            // The tapped plate row is recorded for every child click, including delete and copy,
            // before the view id is checked.
            initPlatePosition = position
            val agentPlateNumberEntity: AgentPlateNumberEntity? =
                adapter.getItem(position) as AgentPlateNumberEntity?
            when (view.id) {
                2131362807 -> { // 清空板号
                    agentPlateNumberEntity?.board_number = null
                    adapter.notifyItemChanged(position)
                }
                R.id.iv_delete -> { //删除板
                    showDeleteBoardDialog(position)
                }
                R.id.tv_copy -> { // 板号复制
                    if (agentPlateNumberEntity != null) {
                        val copyPlate: AgentPlateNumberEntity =
                            CloneObjectUtils.cloneObject(
                                agentPlateNumberEntity
                            )
                        // The clone has its board_id and every product id nulled, so the copy
                        // holds no record ids from the source plate.
                        copyPlate.board_id = null
                        for (item in copyPlate.product) {
                            item.id = null
                        }
                        // The copy is inserted directly after the plate it was taken from.
                        boardList.add(position + 1, copyPlate)
                        agentOrderGoodPlateAdapter.notifyDataSetChanged()
                    }
                }
                R.id.btn_search_product -> { //添加商品
                    if (TextUtils.isEmpty(agentPlateNumberEntity?.board_number)) {
                        ToastUtils.showShort("请先输入板号")
                        return@setOnItemChildClickListener
                    }
                    // A plate needs both a board number and a warehouse before products can be
                    // added to it.
                    if (TextUtils.isEmpty(warehouse?.warehouse_id)) {
                        ToastUtils.showShort("请先选择仓库")
                        return@setOnItemChildClickListener
                    }
                    // The plate picker works on this plate's own product list rather than
                    // goodsList.
                    isBoardSelectGood = true
                    // If the plate has no product list, the picker is not opened.
                    agentPlateNumberEntity?.product?.let { productList ->
                        GoodsListPurchaseActivity.start(
                            this,
                            warehouse?.warehouse_id ?: "",
                            productList,
                            isBatchOn(),
                            isCanEditAmount(),
                            getProductSize(false)
                        )
                    }

                }
            }
        }
        agentOrderGoodPlateAdapter.setOnItemChildClickListener(object :
            AgentOrderGoodPlateAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, position: Int) {
                if (!isCanChange && !isModify) return
                val productBean = boardList[parentPosition].product[position]
                val goodsSelectedListExclude = ArrayList<ProductBean>()
                goodsSelectedListExclude.addAll(this@PurchaseOrderDetailActivity.boardList[parentPosition].product)
                // Same exclusion as the main list, limited to the products of the tapped plate.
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
            DiscountClickListener(this)
        )
        findViewById<LinearLayout>(R.id.ll_plastic_box).setOnClickListener {
            // When the order is editable and materials are on, the box list is fetched for
            // editing. Otherwise a read-only view is built that merges issued boxes (count) with
            // returned boxes (reCount), one row per metarial_id.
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
                    // While the merged list is still empty, a returned box becomes its own row
                    // without matching. Once a row exists, later returned boxes are matched by
                    // metarial_id first.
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
                            // A match overwrites reCount, so a repeated metarial_id in
                            // retreatBoxList keeps only the last count. For example, issued A=5
                            // and returned A=2, B=1 give the rows A(5, 2) and B(0, 1).
                            if (item.metarial_id == boxItem.metarial_id) {
                                isHasBox = true
                                boxItem.reCount = item.count
                                break
                            }
                        }
                        // A returned box with no issued row is appended with count "0".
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
        findViewById<LinearLayout>(R.id.ll_extra_charge).setOnClickListener {
            PurchaseExtraChargeActivity.start(
                this,
                extraChargeList,
                (isCanChange or isModify) and isOpenExtraCharge,
                isBatchOn(),
                isOpenShareFeeExtraCharge
            )
        }
        findViewById<LinearLayout>(R.id.ll_charge).setOnClickListener {
            PurchaseChargeActivity.start(
                this,
                chargeList,
                (isCanChange or isModify) and isOpenCharge,
                isModify,
                isBatchOn(),
                isOpenShareFeeCharge
            )
        }
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_add, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_add) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val media: ArrayList<LocalMedia> = ArrayList()
            for (item in uploadImageList) {
                if (!item.path.isNullOrEmpty()) {
                    val localMedia = LocalMedia()
                    localMedia.path = item.path
                    media.add(localMedia)
                }
            }
            // Entries without a path are skipped when building the preview list. A tap at or
            // beyond the number of images with a path opens nothing.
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
        val tv_purchase_user = findViewById<LinearLayout>(R.id.ll_purchase_user)
        tv_purchase_user.setOnClickListener {
            val intent = Intent(mContext, EmployeeSelectActivity::class.java)
            startActivityForResult(intent, 5)
        }
        findViewById<EditText>(R.id.et_note).filters = arrayOf<InputFilter>(
            EmojiInputFilter()
        )
        findViewById<LinearLayout>(R.id.ll_floor).setOnClickListener(
            FloorClickListener(this)
        )
        // An editable order opens the account selector with the current total. A read-only order
        // only loads the usual account list.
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
                            and isBatchOn())
                ) {
                    // The threshold is the bottom edge of the plate section. With top 800 and
                    // height 300, the header shows once scrollY passes 1100.
                    if (scrollY > findViewById<LinearLayout>(R.id.ll_board_goods).top + findViewById<LinearLayout>(
                            R.id.ll_board_goods
                        ).height
                    ) {
                        findViewById<LinearLayout>(R.id.ll_board_goods_top).visibility =
                            View.VISIBLE
                        // INVISIBLE keeps the section's space, so its top and height, and with
                        // them the threshold, stay stable. GONE would collapse it and shift the
                        // content under the scroll.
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

    companion object {
        /**
         * Request code 71 marks a modify launch and 16 a detail launch, so the caller can tell
         * which one returned.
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

        /**
         * This launch sends no intent_boolean_value and expects no result, so the screen opens
         * with isModify false.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    var purchaseId: String? = null
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodAdapter
    private lateinit var buyController: BuyController
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter
    private var isCanChange = false
    var warehouse: Warehouse? = null
    /**
     * These settings are read once when the activity is created. Changes made while it is open are
     * not picked up.
     */
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge
    private var goodsList: ArrayList<ProductBean> = ArrayList<ProductBean>()
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList<AgentPlateNumberEntity>()
    private var initPlatePosition: Int = 0
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    private var account: Account = Account()
    private var accountList: ArrayList<Account>? = null

    /**
     * 批量开启
     */
    private var isBatchOn = false

    /**
     * 是否可以修改数量
     */
    private var isCanEditAmount = false

    /**
     * 是否可以多账户
     */
    private var isMultipleAccount = false

    /**
     * 是否开启分摊
     */
    private var isOpenShareFeeCharge = false
    private var isOpenShareFeeExtraCharge = false

    /**
     * 是否选择板子商品
     */
    private var isBoardSelectGood = false

    private var isModify = false
}
