package com.solsarex.saas.module.sell

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.adapter.GoodsSalesAdapterNew
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SellPayQueryParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.ComparatorBoard
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import io.reactivex.rxjava3.disposables.Disposable

class SalesOrderActivity: ProgressActivity(), View.OnClickListener {

    /**
     * Lazy, so the adapter is built on first use, after every property initializer has run; a
     * plain initializer here would pass productList before it is assigned, because it is declared
     * further down.
     */
    private val goodsSelfAdapter: GoodsSalesAdapterNew by lazy {
        GoodsSalesAdapterNew(productList, true)
    }

    // 上传图片
    var uploadImageAdapter: UploadImageCommonAdapter? = null

    private var onCustomActionEnable: Boolean = true

    // 收款账户列表
    private var accountList: MutableList<Account>? = null
    // 选中的收款账户
    private var account: Account? = null

    // 是否拥有多个收款账户
    private var isMultipleAccount = false
    // 账户多选弹窗
    private var dialogAccount: AlertDialog? = null

    //sell order goods
    private val productList: ArrayList<GoodsItem> = ArrayList()

    private val goodsTempList: ArrayList<GoodsItem> = ArrayList()

    //箱数数据
    private val box_list: ArrayList<Box> = ArrayList()
    private val plasticBoxes: ArrayList<Box> = ArrayList()

    private var action: String? = null
    private var tag: String? = null


    private var totalPackage: Double = 0.0

    internal var isCheck: Boolean = true
    private var createTime: Long = 0

    //默认仓库
    private var warehouseId: String? = null
    private var warehouseName: String? = null
    private var warehouseShopId: String? = null


    //折扣
    private var discountPrice: String? = null

    //允许自定义搜索
    internal var onCustomSearchEnable = false // 默认不允许

    private var timer: Disposable? = null

    private var floorAmount = 0.0

    private var orderOriginalTotalTempAmount = 0.0

    private var selectDeliveryIndex: Int = 0
    private var employeeDeliveryManId: String? = null
    private var employeeDeliveryManName: String? = null
    internal var customerId: String? = null
    internal var customerName: String? = null
    private var employeeSellId: String? = null
    private var employeeSellName: String? = null
    private var precisionType: Int = 0

    var uploadImageList = ArrayList<UploadImageEntity>()
    var selectImage = ArrayList<LocalMedia>()

    //是否是复制单据
    private var isCopy: Boolean = false

    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var keyboardHelperSaleCustomized: KeyboardHelperSaleCustomized? = null
    private var keyboardHelperSaleNew: KeyboardHelper_Sale_New? = null

    //其他设置项
    private val roundingType: String = SystemSetting.getRoundingType()
    private val roundingMethod: String = SystemSetting.getRoundingMethod()
    private val precision: String = SystemSetting.getPrecision()

    private val isOpenPlasticBox = SalesSettingsUtils.isOpenPlasticBox()
    private val isOpenExtraCharge = SalesSettingsUtils.isOpenExtraCharge()
    private val isOpenFloorAmount = SalesSettingsUtils.isOpenFloorAmount()
    private val isGoodsFifo = SalesSettingsUtils.isGoodsFifo()
    private val isBatchFifo = SalesSettingsUtils.isBatchFifo()
    /**
     * True only when the stored value is exactly "1"; if no shop settings are saved, the null
     * result also gives false. This is a var, so it can be changed after construction, unlike the
     * other switches.
     */
    private var isOpenSaleFee = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_show_sell_fee == "1"
    /**
     * Read once when the activity is created, so a later change to the shop settings is not seen
     * until a new instance is made.
     */
    private val isOpenFeeChange = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)?.is_fee_can_change == "1"

    private var payDialog: DialogPlus? = null


    /**
     * Created on first use and bound to this activity.
     */
    private val presenter: SalesOrderActivityPresenter by lazy { SalesOrderActivityPresenter(this) }

    private var queryParams: SellPayQueryParams? = null
    private var realTime: Int = 1

    private var comparatorBoard: ComparatorBoard = ComparatorBoard()

    private var isRequestAccountList: Boolean = false

    private var agentExtraList: ArrayList<AgentChargeFee> = ArrayList()
    private val otherList: ArrayList<OtherFee> = ArrayList()
    private var saleExpensesList: ArrayList<AgentChargeFee> = ArrayList()

    private val isOpenTax = SystemSetting.isOpenTax()

    private var saleFeeAmount = 0.0

    /**
     * Returns the same list object as box_list, not a copy, so callers see later changes; the List
     * type gives them no add or remove.
     */
    fun getBoxList(): List<Box> = box_list

}
