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

class PurchaseOrderDetailNewActivity : BaseActivity(), PrinterObserver {

    private var mSubmitFlag = false

    companion object {
        /**
         * Both request codes are sent from here, so the caller's onActivityResult can tell a
         * modify launch from a plain view launch.
         */
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                // 16 * 4 + 7 evaluates to 71, the request code used when isModify is true.
                context?.startActivityForResult(intent, 16 * 4 + 7)
            } else {
                context?.startActivityForResult(intent, 16)
            }
        }

        /**
         * Starts without a result and puts no "intent_boolean_value" extra, so the caller gets no
         * onActivityResult callback.
         */
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, PurchaseOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    // Settings are read once when the activity is created
    private val isOpenMetarial = PurchaseSettingsUtils.isOpenMetarial()

    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()

    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()

    private val isOpenPurchaseUser = PurchaseSettingsUtils.isOpenPurchaseUser()

    private val isOpenImage = PurchaseSettingsUtils.isOpenImage()

    private val isOpenFloor = PurchaseSettingsUtils.isOpenFloor()

    /**
     * The lateinit controllers are assigned in onCreate; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var buyController: BuyController
    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter

    private var account: Account? = Account()
    private var accountList = ArrayList<Account>()
    private var goodsList = ArrayList<ProductBean>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    private var selectImage = arrayListOf<LocalMedia>()
    private var isModify: Boolean = false
    var actions = ArrayList<String>()
    private var employee: Employee? = null
    private var supplier: Supplier? = null
    private var warehouse: Warehouse? = null
    private var boxNum = 0
    private var discountPrice: String? = null
    private var boxAmount = 0.0
    private val box_list = arrayListOf<Box>()
    var boxAdapter = PurchaseModifyBoxAdapter(ArrayList())
    private var floorAmount = "0"
    private val plasticBoxList = arrayListOf<Box>()
    private val returnBoxList = arrayListOf<Box>()
    private val retreatBoxList = arrayListOf<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()
    private lateinit var sellController: SellController
    private var isMultipleAccount = false
    var isBatchOn = false
    var isCanEditAmount = false
    private var isBoardSelectGood = false
    private var isCanChange = false
    private lateinit var commonController: CommonController
    private var isOpenShareFeeExtraCharge = false
    private var isOpenShareFeeCharge = false
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    private var initParentPlatePosition = 0
    private var initPlatePosition = 0
    private var initSonPlatePosition = 0
    private var purchaseCashierDialog: PurchaseCashierDialog? = null
    private var shareInfoVo: ShareInfoVo? = null
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()
    private var dialog: DialogPlus? = null
    private var cloudPrintFlag: Boolean = false
    private var purchaseId: String? = null
    private var orderDetail: BuyOrderDetail? = null

    /**
     * Sums the amount of every product from getAllProductList(); an empty list gives 0.0, and
     * "1.5" plus "2" gives 3.5.
     */
    private fun getGoodsTotalAmount(): Double {
        var amount = 0.0
        getAllProductList().forEach {
            amount += NumberUtil.toDouble(it.amount)
        }
        return amount
    }

    /**
     * Adds totalPrice across box_list; returns 0.0 when no boxes are present.
     */
    private fun getBoxListAmount(): Double {
        var amount = 0.0
        box_list.forEach {
            amount += it.totalPrice
        }
        return amount
    }

    private fun getRetreatBoxListAmount(): Double {
        var amount = 0.0
        retreatBoxList.forEach {
            amount += it.totalPrice
        }
        return amount
    }

    private fun getTotalExtraChargeAmount(): Double {
        var amount = 0.0
        extraChargeList.forEach {
            amount += NumberUtil.toDouble(it.amount)
        }
        return amount
    }

    private fun getTotalChargeAmount(): Double {
        var amount = 0.0
        chargeList.forEach {
            amount += NumberUtil.toDouble(it.amount)
        }
        return amount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // register() is called before the settings request, so the handler below is in place when
        // its PurchaseSettingsEvent is posted.
        register()
        commonController = CommonController(this)
        sellController = SellController(this)
        buyController = BuyController(this)
        // The view is not built here; initView and onLoad run only once the settings event
        // arrives.
        commonController.getPurchaseSettings()
    }

    fun onEventMainThread(event: PurchaseSettingsEvent) {
        // The exact class-name match makes a subclass instance ignore this event.
        if (javaClass.name != PurchaseOrderDetailNewActivity::class.java.name) return
        // Only replies of type system_buy_set are handled; other settings events fall through.
        if (event.type != R.string.system_buy_set) return
        // Stored settings are replaced only when data is present, but the view is still built and
        // loaded when it is null.
        if (event.data != null)
            PurchaseSettingsUtils.setSystemSettings(event.data)
        initView()
        onLoad()
    }

}
