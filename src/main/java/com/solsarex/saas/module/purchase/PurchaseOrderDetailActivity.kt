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

class PurchaseOrderDetailActivity : BaseActivity(), PrinterObserver{
    companion object {
        /**
         * With a null context nothing is started and no error is raised.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }

        /**
         * Modify and view openings use different request codes, so the caller can tell them apart
         * in onActivityResult. A null context starts nothing.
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
     * These flags are read once, when the activity is constructed, before onCreate asks for fresh
     * purchase settings. Settings saved later by onEventMainThread do not change them for this
     * instance.
     */
    private val isOpenMetarial: Boolean = PurchaseSettingsUtils.isOpenMetarial()
    private val isOpenExtraCharge: Boolean = PurchaseSettingsUtils.isOpenExtraCharge()
    private val isOpenCharge: Boolean = PurchaseSettingsUtils.isOpenPurchaseCharge()
    private val isOpenPurchaseUser: Boolean = PurchaseSettingsUtils.isOpenPurchaseUser()
    private val isOpenImage: Boolean = PurchaseSettingsUtils.isOpenImage()
    private val isOpenFloor: Boolean = PurchaseSettingsUtils.isOpenFloor()
    private var isOpenShareFeeExtraCharge: Boolean = false

    private var employee: Employee? = null
    private var supplier: Supplier? = null
    private var warehouse: Warehouse? = null
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodAdapter
    private lateinit var commonController: CommonController
    private lateinit var sellController: SellController
    private lateinit var buyController: BuyController
    private var goodsList: ArrayList<ProductBean> = ArrayList()
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()
    private var selectImage: ArrayList<LocalMedia> = ArrayList()
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private var purchaseId: String? = null
    private var orderDetail: BuyOrderDetail? = null
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    var isBatchOn: Boolean = false
    var isCanEditAmount: Boolean = false
    private var shareInfoVo: ShareInfoVo? = null

    private var account: Account = Account()

    private var accountList: ArrayList<Account>? = null
    private var isMultipleAccount: Boolean = false // 是否多账户

    private var dialog: DialogPlus? = null

    private var isModify: Boolean = false // 是否是修改采购单

    private var mSubmitFlag: Boolean = false

    var actions: ArrayList<String> = ArrayList()

    /**
     * 获得入库数量
     */
    private val goodsTotalAmount: Double
        get() {
            // This is recomputed on every read, with nothing cached. For example, amounts "2" and
            // "3.5" give 5.5.
            var count = 0.0
            for (productBean in getAllProductList()) {
                count += NumberUtil.toDouble(productBean.amount)
            }
            return count
        }

    /**
     * 获取box_list总额
     */
    private val boxListAmount: Double
        get() {
            // This sums each box's totalPrice on every read, so it always reflects the current
            // box_list contents.
            var amount = 0.0
            for (box in box_list) {
                amount += box.totalPrice
            }
            return amount
        }

    /**
     * 获取退货box_list总额
     */
    private val retreatBoxListAmount: Double
        get() {
            var amount = 0.0
            for (box in retreatBoxList) {
                amount += box.totalPrice
            }
            return amount
        }

    /**
     * 采购其他费用
     */
    private val totalExtraChargeAmount: Double
        get() {
            // Each entry's amount string is converted and summed. An empty list gives 0.0.
            var totalAmount = 0.0
            for (entity in extraChargeList) {
                totalAmount += NumberUtil.toDouble(entity.amount)
            }
            return totalAmount
        }

    /**
     * 采购扣款
     */
    private val totalChargeAmount: Double
        get() {
            var totalAmount = 0.0
            for (entity in chargeList) {
                totalAmount += NumberUtil.toDouble(entity.amount)
            }
            return totalAmount

        }

    var discountPrice:String?=null

    private var isOpenShareFeeCharge: Boolean = false

    private var initPlatePosition: Int = 0  //入库单商品对应板号值
    private var initParentPlatePosition: Int = 0 //入库单商品对应的父板号值
    private var initSonPlatePosition: Int = 0 //入库单商品对应的子板号值
    private lateinit var agentOrderGoodPlateAdapter: AgentOrderGoodPlateAdapter

    private var isBoardSelectGood: Boolean = false

    private var cloudPrintFlag: Boolean = false //是否自动云打印

    private var isCanChange: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before getPurchaseSettings so this screen is already listening when
        // the settings event is posted.
        register()
        commonController = CommonController(this)
        sellController = SellController(this)
        buyController = BuyController(this)
        // Nothing else starts loading. If this request never yields a system_buy_set event, the
        // screen stays uninitialised.
        commonController.getPurchaseSettings()
    }

    fun onEventMainThread(event: PurchaseSettingsEvent) {
        // The exact class name is compared, so a subclass instance ignores this event, and no
        // screen runs initView or onLoad twice for one settings reply.
        if (javaClass.name != PurchaseOrderDetailActivity::class.java.name) {
            return
        }
        when (event.type) {
            R.string.system_buy_set -> {
                if (event.data != null) {
                    PurchaseSettingsUtils.setSystemSettings(event.data)
                }
                // The view is built and the order loaded only after the settings reply arrives. If
                // the reply has no data, the previously stored settings stay in effect and loading
                // still goes ahead.
                initView()
                onLoad()
            }
        }
    }
}
