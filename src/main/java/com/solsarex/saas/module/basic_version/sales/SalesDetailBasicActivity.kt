package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.adapter.BoxDetailShowAdapter
import com.solsarex.saas.adapter.OtherFeeDetailShowAdapter
import com.solsarex.saas.adapter.SalesActionsAdapter
import com.solsarex.saas.adapter.SalesOrderGoodAdapter
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import java.io.Serializable

class SalesDetailBasicActivity() : ProgressActivity(), PrinterObserver {

    companion object {

        fun startActivity(
            context: Activity?,
            sellId: String?,
            isHistoryEntry: Boolean? = false,
            isNewOrder: Boolean? = false
        ) {
            val intent = Intent(context, SalesDetailBasicActivity::class.java).apply {
                putExtra("ID", sellId)
                // The cast is needed because a nullable Boolean matches no primitive putExtra
                // overload; it selects the Serializable one, so a null value is stored as-is.
                putExtra("isHistoryEntry", isHistoryEntry as Serializable?)
                putExtra("isNewOrder", isNewOrder as Serializable?)
            }
            // With a null context no screen opens and nothing is reported. Request code 16 is what
            // the caller sees in onActivityResult.
            context?.startActivityForResult(intent, 16)
        }
    }

    private val presenter: SalesDetailBasicPresenter by lazy { SalesDetailBasicPresenter(this) }
    private val goodsItems = ArrayList<GoodsItem>()
    /**
     * The adapter shares goodsItems, so refill that list in place and notify the adapter;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private val goodAdapter: SalesOrderGoodAdapter by lazy { SalesOrderGoodAdapter(goodsItems) }
    /**
     * These three switches are read once, when the activity is constructed, so a setting changed
     * while this screen is open is ignored.
     */
    private val isOpenFloorAmount = SalesSettingsUtils.isOpenFloorAmount()
    private val isOpenPlasticBox = SalesSettingsUtils.isOpenPlasticBox()
    private val isOpenExtraCharge = SalesSettingsUtils.isOpenExtraCharge()
    private val boxList = ArrayList<Box>()
    /**
     * The same shared-list rule applies to boxList and otherList below.
     */
    private val boxDetailShowAdapter: BoxDetailShowAdapter by lazy { BoxDetailShowAdapter(boxList) }
    private val otherList = ArrayList<OtherFee>()
    private val otherFeeDetailShowAdapter: OtherFeeDetailShowAdapter by lazy { OtherFeeDetailShowAdapter(otherList) }
    private var uploadImageAdapter: SupplierLogUploadImageAdapter? = null
    private var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()
    private var uploadImageShowAdapter: SupplierLogUploadImageAdapter? = null
    private var selectImage = ArrayList<LocalMedia>()
    private var salesOrder: SalesOrder? = null
    private var sellId: String? = null
    private var accountList = ArrayList<Account>()
    private var accountId: String? = null
    private var accountName: String? = null
    private var customerId: String? = null
    private var isCheck = true
    private var isCanChange = false
    private var printSet: SaleOrderPrintSettingAllEntity.PrintSetBean? = null
    var printTemplateId: String? = null
    private var onCustomActionEnable = true
    private var onCustomSearchEnable = false
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    private var isMultipleAccount = false
    private var mFloorAmount: String? = null
    private var employeeSellId: String? = null
    private var isModifyOrder = false
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    private var receiveAmount: String? = null
    private val actionsAdapter: SalesActionsAdapter by lazy { SalesActionsAdapter() }
    private var warehouseId: String? = null
    private var printSettingEntities: ArrayList<SaleOrderPrintSettingEntity> = ArrayList()
}
