package com.solsarex.saas.module.purchase

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.entity.PurchaseExtraChargeEntity
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.adapter.PurchaseOrderGoodPlateAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Supplier
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.roundview.RoundLinearLayout

class PurchaseOrderNewActivity : Base2Activity() {

    /**
     * Settings are read once when the activity is created, and later changes are not seen here.
     */
    private val isOpenBatch = PurchaseSettingsUtils.isOpenBatch()
    private val isOpenNoBatch = PurchaseSettingsUtils.isOpenNoBatch()
    private val isOpenExtraCharge = PurchaseSettingsUtils.isOpenExtraCharge()
    private val isOpenCharge = PurchaseSettingsUtils.isOpenPurchaseCharge()
    private val isOpenPurchaseUser = PurchaseSettingsUtils.isOpenPurchaseUser()
    private val isOpenImage = PurchaseSettingsUtils.isOpenImage()

    private lateinit var purchaseOrderGoodAdapter: PurchaseOrderGoodNewAdapter
    private lateinit var agentOrderGoodPlateAdapter: PurchaseOrderGoodPlateAdapter
    private var uploadImageAdapter: UploadImageCommonAdapter? = null

    private var discountPrice: String? = null
    private var supplier: Supplier? = null
    private var warehouse: Warehouse? = null
    private var employee: Employee? = null

    private var goodsList = ArrayList<ProductBean>()
    private var uploadImageList = ArrayList<UploadImageEntity>()
    private var boardList = ArrayList<AgentPlateNumberEntity>()
    private val box_list = ArrayList<Box>()
    private val retreatBoxList = ArrayList<Box>()
    private val extraChargeList = ArrayList<PurchaseExtraChargeEntity>()
    private val chargeList = ArrayList<PurchaseChargeEntity>()

    private var isBatchOn = false

    private var onSearchEnable = true

    private var isMultipleAccount: Boolean = false
    private var accountList: ArrayList<Account> = ArrayList()
    private var account = Account()
    private var floorAmount: String = "0"
    private var isOpenShareFeeCharge = false
    private var isOpenShareFeeExtraCharge = false

    // Fills the screen from a copied purchase order
    private fun updateCopyView(data: BuyOrderDetail) {
        isOpenShareFeeCharge = TextUtils.equals("1", data.is_share_cost_buy)
        isOpenShareFeeExtraCharge = TextUtils.equals("1", data.is_share_cost)
        supplier = Supplier(data.supplier_id, data.supplier_name)
        // Setting text fires text-change listeners synchronously, so the flag is off only while
        // the supplier name is filled in from code and back on right after.
        onSearchEnable = false
        findViewById<ClearEditText>(R.id.et_supplier_name).setText(data.supplier_name)
        findViewById<ClearEditText>(R.id.et_supplier_name).requestFocus()
        findViewById<ClearEditText>(R.id.et_supplier_name)
                .setSelection(findViewById<ClearEditText>(R.id.et_supplier_name).length())
        onSearchEnable = true

        // A null warehouse id or name becomes an empty string.
        warehouse = Warehouse(data.warehouse_id ?: "", data.warehouse_name ?: "")
        findViewById<TextView>(R.id.tv_warehouse_name).text = data.warehouse_name
        findViewById<TextView>(R.id.tv_date).text = data.tdate
        findViewById<EditText>(R.id.et_car_number).setText(data.car_number)
        findViewById<EditText>(R.id.et_container_no).setText(data.container_no)

        // Batch is on if the copy has a batch number or its isBatchOpen flag is true.
        isBatchOn = !data.batch_number.isNullOrEmpty() || data.isBatchOpen == true

        // Boards reload only when the copy has boards open. Otherwise boardList keeps whatever it
        // held before.
        if (data.is_open_board == "1") {
            boardList.clear()
            data.board_list?.let { boardList.addAll(it) }
            agentOrderGoodPlateAdapter.setBatchOn(isBatchOn)
            // Share fee is on when either charge type shares cost.
            agentOrderGoodPlateAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
            agentOrderGoodPlateAdapter.notifyDataSetChanged()
        }

        goodsList.clear()
        if (data.products != null) {
            goodsList.addAll(data.products!!)
        }
        purchaseOrderGoodAdapter.setBatchOn(isBatchOn)
        purchaseOrderGoodAdapter.setOpenShareFee(isOpenShareFeeCharge or isOpenShareFeeExtraCharge)
        purchaseOrderGoodAdapter.notifyDataSetChanged()

        discountPrice = data.discount_value

        box_list.clear()
        retreatBoxList.clear()
        // Only counts above zero create entries, so a material with both counts yields two Box
        // objects with the same metarial_id.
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

        uploadImageList.clear()
        // Copied images are changed in place so they point at the remote url and carry no local
        // file.
        data.images?.forEach {
            it.path = it.url
            it.localPath = ""
            uploadImageList.add(it)
        }
        uploadImageAdapter?.isEdit = isOpenImage
        uploadImageAdapter?.notifyDataSetChanged()

        findViewById<EditText>(R.id.et_note).setText(data.note)

        floorAmount = data.floor_amount ?: "0"

        isMultipleAccount = data.moreAccountFlag == "1"
        if (data.moreAccountFlag == "1") {
            // Multi-account replaces the list with a new one. Single-account mutates the existing
            // account field in place.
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
            // An empty or "0" account id is treated as credit ("赊账") with account_type_id
            // "credit".
            if (!TextUtils.isEmpty(account.account_id) && "0" != account.account_id) {
                account.name = data.account_name
            } else {
                account.name = "赊账"
                account.account_type_id = "credit"
            }
            account.price = data.paid_amount
        }

        // These recalculations run only after every list and account above has been refilled.
        countProductBox()

        countShareFee()

        count()
    }

    /**
     * Three modes. With both settings on, batch is an optional switch. With only batch on, it is
     * mandatory: it is forced on and the label gets a red asterisk. With neither on, the switch is
     * hidden and the field shows only if isBatchOn was already true, for example from a copied
     * order.
     */
    private fun showSettingView(findPurchaseAutoBatch: Boolean = true) {
        if (isOpenNoBatch && isOpenBatch) {
            findViewById<LinearLayout>(R.id.ll_batch_number).isVisible = true
            findViewById<TextView>(R.id.tv_batch_number_label).text = "批次号"
            findViewById<Switch>(R.id.sv_batch_number).isVisible = true
            findViewById<Switch>(R.id.sv_batch_number).isChecked = isBatchOn
            findViewById<RoundLinearLayout>(R.id.ll_batch_tips).isVisible = false
            // INVISIBLE rather than GONE keeps the row's layout space when batch is off.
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
            purchaseOrderGoodAdapter.setBatchOn(true)
            agentOrderGoodPlateAdapter.setBatchOn(true)
            findViewById<RoundLinearLayout>(R.id.ll_batch_tips).isVisible = false
        } else {
            findViewById<Switch>(R.id.sv_batch_number).isVisible = false
            if (isBatchOn) {
                findViewById<LinearLayout>(R.id.ll_batch_number).isVisible = true
                findViewById<ClearEditText>(R.id.et_batch_number).isVisible = true
                findViewById<RoundLinearLayout>(R.id.ll_batch_tips).isVisible = false
                // The tips show only when auto batch is not requested and the user has not turned
                // them off in preferences (default is to show).
                if (!findPurchaseAutoBatch && SpUtils.getBoolean("sp_is_show_purchase_batch_tips", true)) {
                    findViewById<RoundLinearLayout>(R.id.ll_batch_tips).isVisible = true
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_batch_number).isVisible = false
                findViewById<ClearEditText>(R.id.et_batch_number).visibility = View.INVISIBLE
            }
        }
        // The board section needs batch on even when boards exist or the board setting is on.
        findViewById<RoundLinearLayout>(R.id.ll_board_goods).isVisible =
                (boardList.isNotEmpty() || SystemSetting.isOpenBoard()) && isBatchOn
        // A section stays visible when it already holds data, even with its setting off, so copied
        // charges and images are not hidden.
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
            getPurchaseAutoBatch()
        }
    }

    /**
     * In board mode this sums product.size over all boards and truncates to Int, e.g. 2.0 + 3.5
     * gives 5. Otherwise it is the goods row count.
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
}
