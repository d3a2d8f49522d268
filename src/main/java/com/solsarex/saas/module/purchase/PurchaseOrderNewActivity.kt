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

class PurchaseOrderNewActivity : Base2Activity() {

    private var onSearchEnable = true
    private var employee: Employee? = null
    private var warehouse: Warehouse? = null
    private var supplier: Supplier? = null
    private var boxAmount = 0.0
    private var boxNum = 0

    private lateinit var purchaseOrderPresenter: PurchaseOrderNewPresenter
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    var isBatchOn = false
    private var discountPrice: String? = null
    // 是否展示板面选商品
    private var isBoardSelectGood = false

    private var initPlatePosition = 0
    // 是否是复制
    private var isCopy = false

    var isCanEditAmount = false

    /**
     * These flags are read once, when the activity is constructed, so they hold whatever
     * PurchaseSettingsUtils had before returnPurchaseSettings stores the freshly fetched settings.
     */
    private val isOpenBatch = PurchaseSettingsUtils.isOpenBatch()
    private val isOpenNoBatch = PurchaseSettingsUtils.isOpenNoBatch()
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()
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

    private var uploadImageList = ArrayList<UploadImageEntity>()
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
     * Starts as an empty Account rather than null.
     */
    private var account = Account()
    // 收银相关 end
    // 抹零
    private var floorAmount = "0"

    private var isCheck = true

    var purchaseCashierDialog: PurchaseCashierDialog? = null // 收银

    // 商品列表总金额
    private val goodsTotalAmount: Double
        get() {
            // Recomputed on every read; an empty list gives 0.0. For amounts "1.5" and "2" the
            // total is 3.5.
            var amount = 0.0
            for (entity in getAllProductList()) {
                amount += NumberUtil.toDouble(entity.amount)
            }
            return amount
        }

    // 箱子总金额
    private val boxListAmount: Double
        get() {
            // Sums each box's totalPrice on every read; an empty box_list gives 0.0.
            var amount = 0.0
            for (entity in box_list) {
                amount += entity.totalPrice
            }
            return amount
        }

    // 退货箱子总金额
    private val retreatBoxListAmount: Double
        get() {
            var amount = 0.0
            for (entity in this.retreatBoxList) {
                amount += entity.totalPrice
            }
            return amount
        }

    // 额外费用总金额
    private val totalExtraChargeAmount: Double
        get() {
            // Recomputed on every read from the string amounts, as with the goods total.
            var amount = 0.0
            for (entity in this.extraChargeList) {
                amount += NumberUtil.toDouble(entity.amount)
            }
            return amount
        }

    // 杂项费用总金额
    private val totalChargeAmount: Double
        get() {
            var amount = 0.0
            for (entity in this.chargeList) {
                amount += NumberUtil.toDouble(entity.amount)
            }
            return amount
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_order_new)
        purchaseOrderPresenter = PurchaseOrderNewPresenter(this)
        // The view is not initialised here; initView runs only after the settings callback.
        purchaseOrderPresenter.getPurchaseSettings()
    }

    fun onEventMainThread(event: PurchaseSettingEvent) {
        // Each settings event refetches them, and the callback runs initView and onLoad again.
        purchaseOrderPresenter.getPurchaseSettings()
    }

    // 获取采购单设置  回调
    fun returnPurchaseSettings(it: PurchaseSettingsEntity) {
        // Settings are stored before initView and onLoad so anything they read from
        // PurchaseSettingsUtils is current.
        PurchaseSettingsUtils.setSystemSettings(it)
        initView()
        onLoad()
    }

    companion object {

        /**
         * No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            context.startActivity(intent)
        }

        fun startForCopy(context: Context, detail: BuyOrderDetail) {
            val intent = Intent(context, PurchaseOrderNewActivity::class.java)
            intent.putExtra("intent_action", "copy")
            // The cast selects the Serializable overload of putExtra, stored under "object"
            // alongside intent_action "copy".
            intent.putExtra("object", detail as Serializable)
            context.startActivity(intent)
        }


    }
}
